package dev.isxander.controlify.controller.haptic;

import net.minecraft.class_3414;

// Stand-in for Controlify's HDHapticComponent: keeps and prints each sound it plays on the haptic motors.
public class HDHapticComponent {
    public class_3414 lastPlayed;

    public void playHaptic(class_3414 sound) {
        lastPlayed = sound;
        System.out.println("[HDHaptics] play " + sound);
    }
}
