package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's class_1309 (LivingEntity): the stacks in hand, the item in use and the status effects.
public class class_1309 extends class_1297 {
    public class_1799 mainHand = new class_1799(null);
    public class_1799 offHand = new class_1799(null);
    public class_1799 activeItem = new class_1799(null); // the stack being used, empty when none
    public int itemUseTime;
    public boolean blocking;
    public final Map<class_6880<class_1291>, class_1293> effects = new HashMap<>();

    public class_1799 method_6047() { return mainHand; } // getMainHandStack

    public class_1799 method_6079() { return offHand; } // getOffHandStack

    public class_1799 method_5998(class_1268 hand) { // getStackInHand
        // A null hand gives the off hand here; Minecraft throws instead.
        return hand == class_1268.field_5808 ? mainHand : offHand;
    }

    public boolean method_6039() { return blocking; } // isBlocking

    public boolean method_6115() { return !activeItem.method_7960(); } // isUsingItem

    public class_1799 method_6030() { return activeItem; } // getActiveItem

    public int method_6048() { return itemUseTime; } // getItemUseTime

    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); } // getStatusEffect
}
