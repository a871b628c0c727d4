package net.minecraft;

// Stand-in for Minecraft's class_124 (Formatting): the colours that messages are given.
public enum class_124 {
    field_1060("GREEN"),
    field_1061("RED");

    private final String name;

    class_124(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
