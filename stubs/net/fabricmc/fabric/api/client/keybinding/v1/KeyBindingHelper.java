package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

// Stand-in for Fabric API's KeyBindingHelper: the host reports presses to every key binding (class_304.byId).
public final class KeyBindingHelper {
    /**
     * Registers nothing here, unlike Fabric API, which adds the binding to the game's key list.
     */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        return keyBinding;
    }
}
