package net.minecraft;

// Stand-in for Minecraft's class_5250 (MutableText): a string and its colour.
public class class_5250 implements class_2561 {
    private final String text;
    private class_124 formatting;

    public class_5250(String text) { this.text = text; }

    public class_5250 method_27692(class_124 formatting) { // formatted
        // Only the last formatting is kept here; Minecraft merges each into the style.
        this.formatting = formatting;
        return this;
    }

    @Override
    public String toString() { return formatting == null ? text : text + " (" + formatting + ")"; }
}
