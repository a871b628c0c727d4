/*
 * Registers four key bindings and polls them after every client tick: one flips gyro control, and
 * the others flip a GyroFlightConfig invert flag and save it. While gyro control is on and
 * RollEvents.shouldRoll() holds, a late camera modifier replaces the incoming rotation with the
 * latest controller gyro pitch, yaw and roll, scaled by fixed per-axis sensitivities and signed by
 * the invert flags. gyroEnabled is the state shared between the tick handler and the modifier.
 */
package com.example;

import dev.isxander.controlify.Controlify;
import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.controller.gyro.GyroStateC;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import nl.enjarai.doabarrelroll.api.event.RollEvents;
import nl.enjarai.doabarrelroll.api.rotation.RotationInstant;

// Gyro flight control: the toggle key switches DualSense gyro control of the
// camera rotation on and off while rolling. Uses doabarrelroll's RollEvents to
// modify the camera rotation.
public class GyroFlightControl {
    /**
     * Off at every launch; unlike the invert flags it is never written to the config file.
     */
    private static boolean gyroEnabled = false;

    /**
     * Per-axis multipliers on the raw gyro reading; roll is scaled more, so a reading of 10 gives
     * pitch 15 but roll 20.
     */
    private static final double PITCH_SENSITIVITY = 1.5;
    private static final double YAW_SENSITIVITY = 1.5;
    private static final double ROLL_SENSITIVITY = 2.0;

    private static class_304 toggleKeyBinding;
    private static class_304 invertPitchKeyBinding;
    private static class_304 invertRollKeyBinding;
    private static class_304 invertYawKeyBinding;

    private GyroFlightControl() {}

    public static void init() {
        // Loading here, before the tick handler or the camera modifier is registered, means both
        // see stored invert values from their first call.
        GyroFlightConfig.load();

        // All four bindings share the same field_16237 code and category and differ only in their
        // translation key.
        toggleKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.controlify-addon.toggle_gyro_flight",
                class_3675.class_307.field_1668,
                class_3675.field_16237.method_1444(),
                "category.controlify-addon"));

        invertPitchKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.controlify-addon.invert_gyro_pitch",
                class_3675.class_307.field_1668,
                class_3675.field_16237.method_1444(),
                "category.controlify-addon"));
        invertRollKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.controlify-addon.invert_gyro_roll",
                class_3675.class_307.field_1668,
                class_3675.field_16237.method_1444(),
                "category.controlify-addon"));
        invertYawKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.controlify-addon.invert_gyro_yaw",
                class_3675.class_307.field_1668,
                class_3675.field_16237.method_1444(),
                "category.controlify-addon"));

        // Toggles are polled once per client tick, at the tick's end.
        ClientTickEvents.END_CLIENT_TICK.register(GyroFlightControl::handleToggle);

        // The listener checks gyroEnabled and shouldRoll each time the event fires, and only when
        // both pass does it hand a modifier to useModifier.
        RollEvents.LATE_CAMERA_MODIFIERS.register(context -> {
            // Only apply gyro control when active
            if (!gyroEnabled) return;

            // Only apply if actually rolling
            if (!RollEvents.shouldRoll()) return;

            // The second argument is a supplier returning the current gyroEnabled value; the
            // modifier lambda ignores its ctx argument.
            context.useModifier((rotation, ctx) -> applyGyroRotation(rotation), () -> gyroEnabled);
        });
    }

    /**
     * Each binding is checked on its own in the same call, so several can flip in one tick and
     * each sends its own message.
     */
    private static void handleToggle(class_310 client) {
        if (toggleKeyBinding.method_1436()) {
            gyroEnabled = !gyroEnabled;
            notify(client, "Gyro flight control: " + (gyroEnabled ? "ON" : "OFF"), gyroEnabled);
        }
        if (invertPitchKeyBinding.method_1436()) {
            GyroFlightConfig.invertPitch = !GyroFlightConfig.invertPitch;
            GyroFlightConfig.save();
            notify(client, "Gyro pitch inverted: " + GyroFlightConfig.invertPitch, GyroFlightConfig.invertPitch);
        }
        if (invertRollKeyBinding.method_1436()) {
            GyroFlightConfig.invertRoll = !GyroFlightConfig.invertRoll;
            GyroFlightConfig.save();
            notify(client, "Gyro roll inverted: " + GyroFlightConfig.invertRoll, GyroFlightConfig.invertRoll);
        }
        if (invertYawKeyBinding.method_1436()) {
            GyroFlightConfig.invertYaw = !GyroFlightConfig.invertYaw;
            GyroFlightConfig.save();
            notify(client, "Gyro yaw inverted: " + GyroFlightConfig.invertYaw, GyroFlightConfig.invertYaw);
        }
    }

    private static void notify(class_310 client, String message, boolean positive) {
        // No message is shown while client.field_1724 is null; otherwise positive picks field_1060
        // for true and field_1061 for false.
        if (client.field_1724 == null) return;
        client.field_1724.method_7353(
            class_2561.method_43470(message).method_27692(positive ? class_124.field_1060 : class_124.field_1061),
            true);
    }

    private static RotationInstant applyGyroRotation(RotationInstant rotation) {
        // Read gyro delta from DualSense
        double[] gyroDelta = readGyroDelta();
        // With no gyro reading available the rotation passes through unchanged rather than being
        // zeroed.
        if (gyroDelta == null) return rotation;

        // Map gyro axes to camera rotation:
        // Gyro X (pitch) -> camera pitch (looking up/down), optionally inverted
        // Gyro Y (yaw) -> camera yaw (left/right), optionally inverted
        // Gyro Z (roll) -> camera roll (barrel roll), optionally inverted
        double pitchDelta = gyroDelta[0] * PITCH_SENSITIVITY * (GyroFlightConfig.invertPitch ? -1 : 1);
        // Example: gyro yaw 4.0 with invertYaw true gives 4.0 * 1.5 * -1 = -6.0.
        double yawDelta = gyroDelta[1] * YAW_SENSITIVITY * (GyroFlightConfig.invertYaw ? -1 : 1);
        double rollDelta = gyroDelta[2] * ROLL_SENSITIVITY * (GyroFlightConfig.invertRoll ? -1 : 1);

        // The result holds only the scaled gyro values, e.g. readings (2, 4, 1) with no inverts
        // become (3.0, 6.0, 2.0).
        return rotation
                .multiply(0.0, 0.0, 0.0) // discard the incoming rotation
                .add(pitchDelta, yawDelta, rollDelta);
    }

    /**
     * Returns pitch, yaw and roll in that order, or null when there is no controller manager or no
     * connected controller with a gyro.
     */
    private static double[] readGyroDelta() {
        // Read the gyro state of the connected controllers through the Controlify API
        double[] result = new double[3];
        // One-element arrays let the lambdas record results, since locals captured by a lambda
        // must be effectively final.
        final boolean[] found = {false};

        Controlify.instance().getControllerManager().ifPresent(manager -> {
            // Every connected controller with a gyro writes the same three slots, so with several
            // the last one iterated supplies the values.
            for (ControllerEntity controller : manager.getConnectedControllers()) {
                controller.gyro().ifPresent(gyro -> {
                    GyroStateC state = gyro.getState();
                    result[0] = state.pitch();
                    result[1] = state.yaw();
                    result[2] = state.roll();
                    found[0] = true;
                });
            }
        });

        return found[0] ? result : null;
    }
}
