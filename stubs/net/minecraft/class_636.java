package net.minecraft;

// Stand-in for Minecraft's class_636 (ClientPlayerInteractionManager): prints each interaction it is asked for.
public class class_636 {
    /**
     * Each only prints and returns field_5811; Minecraft's sends interactions to the server.
     */
    public class_1269 method_2919(class_1657 player, class_1268 hand) { // interactItem
        System.out.println("[Interaction] use the item in " + hand + ": " + player.method_5998(hand).method_7909());
        return class_1269.field_5811;
    }

    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) { // interactBlock
        System.out.println("[Interaction] use the block at " + hit.method_17777() + " with " + hand);
        return class_1269.field_5811;
    }

    public class_1269 method_2905(class_1657 player, class_1297 entity, class_1268 hand) { // interactEntity
        System.out.println("[Interaction] use the " + entity + " with " + hand);
        return class_1269.field_5811;
    }
}
