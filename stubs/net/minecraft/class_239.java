package net.minecraft;

// Stand-in for Minecraft's class_239 (HitResult): what the crosshair is on.
public abstract class class_239 {
    public abstract class_240 method_17783(); // getType

    // HitResult.Type
    public enum class_240 {
        /**
         * There is no MISS type here, unlike Minecraft's HitResult.Type.
         */
        field_1332, // BLOCK
        field_1331 // ENTITY
    }
}
