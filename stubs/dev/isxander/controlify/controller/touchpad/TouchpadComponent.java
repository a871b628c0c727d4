package dev.isxander.controlify.controller.touchpad;

// Stand-in for Controlify's TouchpadComponent: the DualSense's one touchpad.
public class TouchpadComponent {
    private final Touchpads.Touchpad[] touchpads = {new Touchpads.Touchpad()};

    public Touchpads.Touchpad[] touchpads() { return touchpads; }
}
