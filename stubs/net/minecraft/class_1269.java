package net.minecraft;

// Stand-in for Minecraft's class_1269 (ActionResult).
public enum class_1269 {
    /**
     * Only PASS exists here, unlike Minecraft's ActionResult, which also has SUCCESS and FAIL.
     */
    field_5811 // PASS
}
