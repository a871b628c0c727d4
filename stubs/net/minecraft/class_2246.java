package net.minecraft;

// Stand-in for Minecraft's class_2246 (Blocks): the blocks that the mod names.
public class class_2246 {
    /**
     * Blocks here hold only a translation key, unlike Minecraft, where hardness and sounds come
     * from each block's settings.
     */
    public static final class_2248 field_9987 = new class_2248("block.minecraft.bedrock");
    public static final class_2248 field_10499 = new class_2248("block.minecraft.barrier");
    public static final class_2248 field_10398 = new class_2248("block.minecraft.end_portal_frame");
    public static final class_2248 field_10027 = new class_2248("block.minecraft.end_portal");
    public static final class_2248 field_10525 = new class_2248("block.minecraft.command_block");
    public static final class_2248 field_10465 = new class_2248("block.minecraft.structure_block");
    public static final class_2248 field_10340 = new class_2248("block.minecraft.stone");
    public static final class_2248 field_28888 = new class_2248("block.minecraft.deepslate");
    public static final class_2248 field_10566 = new class_2248("block.minecraft.dirt");
    public static final class_2248 field_10102 = new class_2248("block.minecraft.sand");
    public static final class_2248 field_10255 = new class_2248("block.minecraft.gravel");
}
