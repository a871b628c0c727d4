package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

// Stand-in for Minecraft's class_310 (MinecraftClient): the player, world, crosshair target, options and
// interaction manager that the host sets, and a tick that runs the tasks handed to the client thread, then
// Fabric API's END_CLIENT_TICK.
public class class_310 {
    private static class_310 instance;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public class_746 field_1724; // player
    public class_638 field_1687; // world
    public class_239 field_1765; // crosshairTarget
    public class_315 field_1690 = new class_315(); // options
    public class_636 field_1761; // interactionManager

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; } // getInstance

    public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
