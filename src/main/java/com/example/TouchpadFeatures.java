package com.example;

import dev.isxander.controlify.Controlify;
import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.controller.led.LEDComponent;
import dev.isxander.controlify.controller.touchpad.Touchpads;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;
import net.minecraft.class_7172;

import org.joml.Vector2fc;

/**
 * Demonstrates reading DualSense touchpad input, mapping finger position to both FOV and LED color.
 * When the user is NOT touching the pad, the FOV is restored to its original value.
 */
public class TouchpadFeatures {

    /**
     * Prints on every tick that a finger is down, so leave this off outside of testing.
     */
    private static final boolean DEBUG_LOG = true;

    // Zoom steps:
    // - 30: very zoomed in
    // - original (stored): normal
    private static final int FOV_ZOOMED_IN = 30;
    /**
     * These bound the stored FOV before interpolation; for example, a stored 120 zooms from 110
     * down to 30.
     */
    private static final int FOV_CLAMP_MIN = 10;
    private static final int FOV_CLAMP_MAX = 110;

    // Store FOV when we start zooming, so we can restore it when touching stops
    private static Integer storedFov = null;
    /**
     * This is set only after a touched tick, so a reset restores the FOV only when a touch session
     * actually ran.
     */
    private static boolean wasTouching = false;

    private TouchpadFeatures() {
    }

    /**
     * Each call registers one more tick listener, so call this only once.
     */
    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(TouchpadFeatures::onClientTick);
    }

    private static void onClientTick(class_310 client) {
        // A one-element array is used because a lambda can only capture effectively final locals.
        boolean[] touchedThisTick = {false};

        Controlify.instance().getControllerManager().ifPresent(manager -> {
            for (ControllerEntity controller : manager.getConnectedControllers()) {
                controller.touchpad().ifPresent(touchpadComponent -> {
                    Touchpads.Touchpad[] pads = touchpadComponent.touchpads();
                    if (pads.length == 0) {
                        return;
                    }
                    // Only the first touchpad and the first finger are read; other fingers are
                    // ignored.
                    List<Touchpads.Finger> fingers = pads[0].fingersNow();
                    if (fingers.isEmpty()) {
                        return;
                    }
                    Touchpads.Finger finger = fingers.get(0);
                    Vector2fc pos = finger.position();
                    // Clamped values drive the zoom and colour mapping, while the debug line
                    // prints the raw position.
                    float x = clamp(pos.x(), -1f, 1f); // -1 left to +1 right
                    float y = clamp(pos.y(), -1f, 1f); // -1 top (near) to +1 bottom

                    if (DEBUG_LOG) {
                        System.out.printf("[TouchpadFeatures] raw finger pos = (%.3f, %.3f), pressure=%.3f%n", pos.x(), pos.y(), finger.pressure());
                    }

                    // Simple mapping: closer to top => normal FOV, closer to bottom => more zoom.
                    applyZoom(client, y);
                    // Every touching controller calls applyZoom, so with several controllers the
                    // last one in iteration order sets the FOV.
                    controller.led().ifPresent(led -> applyLedFeedback(led, x, y));

                    touchedThisTick[0] = true;
                });
            }
        });

        // If we weren't touching at all on any controller this tick, restore FOV
        if (!touchedThisTick[0]) {
            // This runs on every idle tick and clears storedFov, so the next touch captures
            // whatever FOV is current then.
            resetZoomIfNeeded(client);
        } else {
            wasTouching = true;
        }
    }

    /**
     * Maps y from -1..1 onto the range from the stored FOV down to 30. With a stored FOV of 70,
     * y=-1 gives 70, y=0 gives 50 and y=1 gives 30.
     */
    private static void applyZoom(class_310 client, float normalizedY) {
        if (client.field_1690 == null) {
            return;
        }
        class_7172<Integer> fovOption = client.field_1690.method_41808(); // getFov()
        // The FOV is captured only on the first touched tick; reading it again later would pick up
        // the already zoomed value and drift.
        if (storedFov == null) {
            storedFov = fovOption.method_41753(); // getValue()
        }

        // normalizedY is -1 at top, +1 at bottom; convert to 0..1 where 0 = top
        float t = (normalizedY + 1f) / 2f;
        int baseFov = clamp(storedFov, FOV_CLAMP_MIN, FOV_CLAMP_MAX);
        int targetFov = Math.round(lerp(baseFov, FOV_ZOOMED_IN, t)); // t=0 -> normal (stored), t=1 -> zoomed in

        fovOption.method_41748(targetFov); // setValue(int)
        if (DEBUG_LOG) {
            System.out.printf("[TouchpadFeatures] normalizedY=%.3f t=%.3f baseFov=%d targetFov=%d actualFov=%d%n", normalizedY, t, baseFov, targetFov, fovOption.method_41753());
        }
    }

    private static void resetZoomIfNeeded(class_310 client) {
        // Restores only when a touch session captured a value; the state is cleared either way.
        if (wasTouching && storedFov != null) {
            if (client.field_1690 != null) {
                client.field_1690.method_41808().method_41748(storedFov);
            }
        }
        storedFov = null;
        wasTouching = false;
    }

    /**
     * Packed as 0xRRGGBB. For example, x=1 and y=-1 gives r=255, g=0 and b=255.
     */
    private static void applyLedFeedback(LEDComponent ledComponent, float x, float y) {
        // X axis drives red, Y axis drives green, inverse interaction drives blue
        int r = toChannel(x);                 // x positive => more red
        int g = toChannel(y);                 // y positive => more green
        int b = toChannel(-x * y);               // inverse interaction drives blue; higher when opposite signs

        int rgb = (r << 16) | (g << 8) | b;
        ledComponent.setAll(rgb);
    }

    private static int toChannel(float normalized) {
        // Map -1..1 into 0..255
        float clamped = clamp(normalized, -1f, 1f);
        // -1 maps to 0, 0 maps to 128 (127.5 rounds up), and 1 maps to 255.
        return Math.round(((clamped + 1f) / 2f) * 255f);
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
