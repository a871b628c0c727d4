package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's class_5455 (DynamicRegistryManager): a world's registries, here the enchantments.
public class class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

    public class_5455() {
        registries.put(class_7924.field_41265, new class_2378<class_1887>().register(class_1893.field_9131, new class_1887()));
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) { // get
        return (class_2378<E>) registries.get(key);
    }
}
