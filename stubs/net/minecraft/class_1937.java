package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's class_1937 (World): the blocks the scene places, and whether the sky shows.
public class class_1937 {
    public final Map<class_2338, class_2680> blocks = new HashMap<>();
    public boolean skyVisible = true;
    private final class_5455 registries = new class_5455();

    public class_2680 method_8320(class_2338 pos) { return blocks.get(pos); } // getBlockState

    public class_5455 method_30349() { return registries; } // getRegistryManager

    public boolean method_8311(class_2338 pos) { return skyVisible; } // isSkyVisible
}
