package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's class_304 (KeyBinding): counts the presses that the host reports until they are read.
public class class_304 {
    public static final Map<String, class_304> byId = new HashMap<>();
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        byId.put(translationKey, this);
    }

    public void press() { timesPressed++; }

    public boolean method_1436() { // wasPressed
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
