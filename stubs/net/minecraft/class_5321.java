package net.minecraft;

// Stand-in for Minecraft's class_5321 (RegistryKey).
public record class_5321<T>(String id) {
}
