package net.minecraft;

// Stand-in for Minecraft's class_1294 (StatusEffects): the effects that the mod names.
public class class_1294 {
    public static final class_6880<class_1291> field_5917 = // HASTE
            new class_6880.class_6883<>(new class_5321<>("haste"), new class_1291());
    public static final class_6880<class_1291> field_5901 = // MINING_FATIGUE
            new class_6880.class_6883<>(new class_5321<>("mining_fatigue"), new class_1291());
}
