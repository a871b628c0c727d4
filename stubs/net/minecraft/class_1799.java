package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's class_1799 (ItemStack): an item (none when empty) with the mining speed, tool rule
// and enchantment levels that the scene gives it.
public class class_1799 {
    private final class_1792 item;
    public float miningSpeed = 1.0f;
    public boolean suitable;
    public final Map<class_5321<class_1887>, Integer> enchantments = new HashMap<>();

    public class_1799(class_1792 item) { this.item = item; }

    public class_1792 method_7909() { return item; } // getItem

    public boolean method_7960() { return item == null; } // isEmpty

    public float method_7924(class_2680 state) { return miningSpeed; } // getMiningSpeedMultiplier

    public boolean method_7951(class_2680 state) { return suitable; } // isSuitableFor
}
