package net.minecraft;

// Stand-in for Minecraft's class_1297 (Entity): a position, velocity and flags that the scene sets.
public class class_1297 {
    public class_243 pos = new class_243(0, 0, 0);
    public class_243 velocity = new class_243(0, 0, 0);
    public boolean onGround = true;
    public boolean sneaking = false;

    public class_243 method_19538() { return pos; } // getPos

    public class_2338 method_24515() { // getBlockPos
        return new class_2338((int) Math.floor(pos.x()), (int) Math.floor(pos.y()), (int) Math.floor(pos.z()));
    }

    public class_243 method_18798() { return velocity; } // getVelocity

    public boolean method_24828() { return onGround; } // isOnGround

    public boolean method_5715() { return sneaking; } // isSneaking

    public float method_5739(class_1297 other) { return (float) pos.method_1022(other.pos); } // distanceTo

    /**
     * Only prints; Minecraft's version plays it at the entity's position, and not for a silent
     * entity.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) { // playSound
        System.out.printf("[Sound] %s at the %s (volume %.2f, pitch %.2f)%n", sound, this, volume, pitch);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
