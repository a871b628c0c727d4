package net.minecraft;

// Stand-in for Minecraft's class_1893 (Enchantments): the keys that the mod names.
public class class_1893 {
    public static final class_5321<class_1887> field_9131 = new class_5321<>("efficiency"); // EFFICIENCY
}
