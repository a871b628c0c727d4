package dev.isxander.controlify;

import java.util.Optional;

import dev.isxander.controlify.controllermanager.ControllerManager;

// Stand-in for Controlify's entry point: its controller manager, which the host connects controllers to.
public class Controlify {
    private static final Controlify INSTANCE = new Controlify();
    private final ControllerManager controllerManager = new ControllerManager();

    public static Controlify instance() { return INSTANCE; }

    public Optional<ControllerManager> getControllerManager() { return Optional.of(controllerManager); }
}
