package net.minecraft;

// Stand-in for Minecraft's class_746 (ClientPlayerEntity).
public class class_746 extends class_1657 {
}
