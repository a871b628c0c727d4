package net.minecraft;

// Stand-in for Minecraft's class_1291 (StatusEffect).
public class class_1291 {
}
