package net.minecraft;

// Stand-in for Minecraft's class_7430 (GoatHornItem).
public class class_7430 extends class_1792 {
}
