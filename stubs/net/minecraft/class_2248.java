package net.minecraft;

// Stand-in for Minecraft's class_2248 (Block): a block known by its translation key.
public class class_2248 {
    private final String translationKey;

    public class_2248(String translationKey) { this.translationKey = translationKey; }

    public String method_9539() { return translationKey; } // getTranslationKey

    @Override
    public String toString() { return translationKey; }
}
