package net.minecraft;

// Stand-in for Minecraft's class_1646 (VillagerEntity).
public class class_1646 extends class_1309 {
}
