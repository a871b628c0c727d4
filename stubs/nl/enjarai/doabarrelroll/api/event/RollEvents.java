package nl.enjarai.doabarrelroll.api.event;

import net.fabricmc.fabric.api.event.Event;
import nl.enjarai.doabarrelroll.api.rotation.RotationInstant;

// Stand-in for Do a Barrel Roll's RollEvents: whether the player rolls (set by the host), the late camera
// modifiers event, and the host's part of a frame, which applies the modifiers to the camera rotation.
public final class RollEvents {
    public static boolean rolling;
    public static final Event<LateCameraModifiers> LATE_CAMERA_MODIFIERS =
            new Event<>(listeners -> context -> listeners.forEach(listener -> listener.useModifiers(context)));

    public static boolean shouldRoll() { return rolling; }

    public static RotationInstant cameraRotation(RotationInstant rotation) {
        RollContext context = new RollContext();
        LATE_CAMERA_MODIFIERS.invoker().useModifiers(context);
        return context.apply(rotation);
    }

    public interface LateCameraModifiers {
        void useModifiers(RollContext context);
    }
}
