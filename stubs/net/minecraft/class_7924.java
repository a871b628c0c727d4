package net.minecraft;

// Stand-in for Minecraft's class_7924 (RegistryKeys): the registries that the mod names.
public class class_7924 {
    public static final class_5321<class_2378<class_1887>> field_41265 = new class_5321<>("enchantment"); // ENCHANTMENT
}
