package net.minecraft;

// Stand-in for Minecraft's class_6880 (RegistryEntry) and its class_6883 (Reference): a value under its key.
public interface class_6880<T> {
    T comp_349(); // value

    record class_6883<T>(class_5321<T> key, T comp_349) implements class_6880<T> {
    }
}
