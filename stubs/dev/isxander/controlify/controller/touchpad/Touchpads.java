package dev.isxander.controlify.controller.touchpad;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joml.Vector2fc;

// Stand-in for Controlify's Touchpads: a pad and the fingers on it, as the host last set them.
public final class Touchpads {
    public record Finger(Vector2fc position, float pressure) {
    }

    public static class Touchpad {
        public final List<Finger> fingers = new CopyOnWriteArrayList<>();

        public List<Finger> fingersNow() { return fingers; }
    }
}
