package dev.isxander.controlify.driver.sdl.dualsense;

// Stand-in for Controlify's DualSense trigger effects: steady resistance from a position, or a vibration.
public interface DualsenseTriggerEffect {
    record Feedback(byte position, byte strength) implements DualsenseTriggerEffect {
    }

    record Vibration(byte position, byte amplitude, byte frequency) implements DualsenseTriggerEffect {
    }
}
