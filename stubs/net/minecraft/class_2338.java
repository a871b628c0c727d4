package net.minecraft;

// Stand-in for Minecraft's class_2338 (BlockPos).
public record class_2338(int x, int y, int z) {
    public class_2338 method_10074() { return new class_2338(x, y - 1, z); } // down
}
