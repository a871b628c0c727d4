package net.minecraft;

// Stand-in for Minecraft's class_1890 (EnchantmentHelper).
public class class_1890 {
    public static int method_8225(class_6880<class_1887> enchantment, class_1799 stack) { // getLevel
        return enchantment instanceof class_6880.class_6883<class_1887> entry
                ? stack.enchantments.getOrDefault(entry.key(), 0) : 0;
    }
}
