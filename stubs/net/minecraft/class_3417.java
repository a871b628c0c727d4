package net.minecraft;

// Stand-in for Minecraft's class_3417 (SoundEvents): the sounds that the mod names.
public class class_3417 {
    public static final class_6880.class_6883<class_3414> field_14564 = // AMBIENT_CAVE
            new class_6880.class_6883<>(new class_5321<>("ambient.cave"), new class_3414("ambient.cave"));
}
