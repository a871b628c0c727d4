package net.minecraft;

// Stand-in for Minecraft's class_2350 (Direction): the face that the host reports attacked.
public enum class_2350 {
    /**
     * Only UP exists here, unlike Minecraft's Direction, which has all six faces.
     */
    field_11036 // UP
}
