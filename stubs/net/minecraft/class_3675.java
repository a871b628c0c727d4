package net.minecraft;

// Stand-in for Minecraft's class_3675 (InputUtil).
public class class_3675 {
    public static final class_306 field_16237 = new class_306(-1); // UNKNOWN_KEY

    // InputUtil.Key
    public record class_306(int code) {
        public int method_1444() { return code; } // getCode
    }

    // InputUtil.Type
    public enum class_307 {
        /**
         * Only KEYSYM exists here; Minecraft also has SCANCODE and MOUSE.
         */
        field_1668 // KEYSYM
    }
}
