package net.minecraft;

// Stand-in for Minecraft's class_243 (Vec3d).
public record class_243(double x, double y, double z) {
    public double method_1022(class_243 other) { // distanceTo
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public double method_37268() { return x * x + z * z; } // horizontalLengthSquared
}
