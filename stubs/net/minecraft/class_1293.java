package net.minecraft;

// Stand-in for Minecraft's class_1293 (StatusEffectInstance).
public record class_1293(int amplifier) {
    public int method_5578() { return amplifier; } // getAmplifier
}
