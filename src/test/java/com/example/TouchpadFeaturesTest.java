/*
 * Tests the touchpad features: one finger on the first touchpad sets the FOV and the light-bar
 * colour from its position, and lifting it brings the FOV back. A finger at (-1, 1) gives FOV 30
 * and 0x00ffff, and one at (1, 0) gives 50 and 0xff8080. Each change takes effect only on the next
 * client tick.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.controller.touchpad.Touchpads.Finger;
import host.Launcher;
import net.minecraft.class_310;
import net.minecraft.class_7172;
import org.joml.Vector2f;
import org.junit.jupiter.api.Test;

class TouchpadFeaturesTest {
    @Test
    void fingerHeightZoomsItsPositionColoursTheLightBarAndLiftingRestoresTheFov() throws Exception {
        class_310 client = Launcher.start();
        ControllerEntity controller = Launcher.dualSense();
        class_7172<Integer> fov = client.field_1690.method_41808();
        List<Finger> fingers = controller.touchpad.touchpads()[0].fingers;

        fingers.add(new Finger(new Vector2f(-1, 1), 1)); // bottom left
        client.tick();
        assertEquals(30, fov.method_41753());
        assertEquals(0x00ffff, controller.led.rgb);

        // The same finger is replaced rather than a second one added, so one touch is still being
        // read.
        fingers.set(0, new Finger(new Vector2f(1, 0), 1)); // middle right
        client.tick();
        assertEquals(50, fov.method_41753());
        assertEquals(0xff8080, controller.led.rgb);

        fingers.clear();
        client.tick();
        // After lifting, only the FOV is checked, back at 70; the light bar is not checked.
        assertEquals(70, fov.method_41753());
    }
}
