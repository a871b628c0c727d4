package net.minecraft;

// Stand-in for Minecraft's class_2680 (BlockState): a block with the hardness, tool rule and sounds the scene gives it.
public class class_2680 {
    private final class_2248 block;
    private final float hardness;
    private final boolean toolRequired;
    private final class_2498 sounds;
    public boolean lit;

    public class_2680(class_2248 block, float hardness, boolean toolRequired, class_2498 sounds) {
        this.block = block;
        this.hardness = hardness;
        this.toolRequired = toolRequired;
        this.sounds = sounds;
    }

    public class_2248 method_26204() { return block; } // getBlock

    public float method_26214(class_1937 world, class_2338 pos) { return hardness; } // getHardness

    public boolean method_29291() { return toolRequired; } // isToolRequired

    public class_2498 method_26231() { return sounds; } // getSoundGroup
}
