package net.minecraft;

// Stand-in for Minecraft's class_1764 (CrossbowItem).
public class class_1764 extends class_1792 {
}
