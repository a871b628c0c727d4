package net.minecraft;

// Stand-in for Minecraft's class_1321 (TameableEntity): its owner and whether it sits, as the scene sets them.
public class class_1321 extends class_1309 {
    public class_1309 owner;
    public boolean sitting;

    public boolean method_6171(class_1309 entity) { return entity == owner; } // isOwner

    public boolean method_24345() { return sitting; } // isSitting
}
