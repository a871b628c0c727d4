package net.minecraft;

// Stand-in for Minecraft's class_2498 (BlockSoundGroup).
public record class_2498(class_3414 stepSound) {
    public class_3414 method_10594() { return stepSound; } // getStepSound
}
