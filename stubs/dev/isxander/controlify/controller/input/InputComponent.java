package dev.isxander.controlify.controller.input;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for Controlify's InputComponent: one state, the axes as the host last set them (0 when unset).
public class InputComponent {
    public final Map<String, Float> axes = new ConcurrentHashMap<>();

    public InputComponent stateNow() { return this; }

    public float getAxisState(String axis) { return axes.getOrDefault(axis, 0f); }
}
