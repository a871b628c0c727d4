package net.minecraft;

// Stand-in for Minecraft's class_1792 (Item).
public class class_1792 {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
