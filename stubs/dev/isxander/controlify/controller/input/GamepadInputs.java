package dev.isxander.controlify.controller.input;

// Stand-in for Controlify's GamepadInputs: the trigger axes, by name.
public final class GamepadInputs {
    public static final String LEFT_TRIGGER_AXIS = "left_trigger";
    public static final String RIGHT_TRIGGER_AXIS = "right_trigger";
}
