package net.minecraft;

// Stand-in for Minecraft's class_5540 (AbstractCandleBlock).
public class class_5540 extends class_2248 {
    public class_5540(String translationKey) { super(translationKey); }

    /**
     * Tests the block class, not Minecraft's candle tags.
     */
    public static boolean method_35245(class_2680 state) { // isLitCandle
        return state.method_26204() instanceof class_5540 && state.lit;
    }
}
