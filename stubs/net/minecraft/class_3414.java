package net.minecraft;

// Stand-in for Minecraft's class_3414 (SoundEvent): a sound known by its id.
public record class_3414(String id) {
    @Override
    public String toString() { return id; }
}
