package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's class_638 (ClientWorld): the entities the scene puts in it.
public class class_638 extends class_1937 {
    public final List<class_1297> entities = new ArrayList<>();

    public Iterable<class_1297> method_18112() { return entities; } // getEntities
}
