package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

// Stand-in for Minecraft's class_2378 (Registry): values under their keys.
public class class_2378<T> {
    private final Map<class_5321<T>, class_6880.class_6883<T>> entries = new HashMap<>();

    /**
     * Returns this registry; Minecraft's static register returns the value.
     */
    public class_2378<T> register(class_5321<T> key, T value) {
        entries.put(key, new class_6880.class_6883<>(key, value));
        return this;
    }

    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key) { // getEntry
        return Optional.ofNullable(entries.get(key));
    }
}
