/*
 * Tests that a toggle key hands the camera rotation to the controller's gyro, but only while
 * rolling, and that the invert keys flip their axes and survive a save and load. start deletes the
 * config file so the defaults apply, launches the client and fixes the gyro at (1, 2, 3). Each
 * test begins with rolling on and every invert flag off. Keys are pressed by id and take effect on
 * the next client tick, whose printed output press returns. Each test leaves gyro flight off, so
 * neither depends on the other's toggle state.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import dev.isxander.controlify.controller.gyro.GyroStateC;
import host.Launcher;
import net.minecraft.class_304;
import net.minecraft.class_310;
import nl.enjarai.doabarrelroll.api.event.RollEvents;
import nl.enjarai.doabarrelroll.api.rotation.RotationInstant;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GyroFlightControlTest {
    /**
     * The file that the invert keys save to and GyroFlightConfig.load reads back.
     */
    private static final Path CONFIG = Path.of("config", "controlify-addon-gyro-flight.properties");
    /**
     * With gyro flight off, or while not rolling, cameraRotation must return this value unchanged.
     */
    private static final RotationInstant INCOMING = new RotationInstant(10, 90, 0);
    private static class_310 client;

    @BeforeAll
    static void start() throws Exception {
        Files.deleteIfExists(CONFIG);
        client = Launcher.start();
        // Every expected rotation below follows from this fixed state, so changing it means
        // changing those numbers.
        Launcher.dualSense().gyro.state = new GyroStateC(1, 2, 3);
    }

    @BeforeEach
    void rolling() {
        RollEvents.rolling = true;
        // The flags are static and outlive a test, so they are cleared here rather than relying on
        // the file.
        GyroFlightConfig.invertPitch = GyroFlightConfig.invertRoll = GyroFlightConfig.invertYaw = false;
    }

    @Test
    void toggleKeyHandsTheCameraToTheGyroWhileRolling() throws Exception {
        assertEquals(INCOMING, RollEvents.cameraRotation(INCOMING));
        assertTrue(press("toggle_gyro_flight").contains("[Player] action bar: Gyro flight control: ON (GREEN)"));
        // The expected (1.5, 3.0, 6.0) comes from the gyro state (1, 2, 3), not from INCOMING.
        assertEquals(new RotationInstant(1.5, 3.0, 6.0), RollEvents.cameraRotation(INCOMING));

        // Rolling is checked on every call: with it false the incoming rotation passes through
        // even though the toggle is on.
        RollEvents.rolling = false;
        assertEquals(INCOMING, RollEvents.cameraRotation(INCOMING));
        RollEvents.rolling = true;
        assertTrue(press("toggle_gyro_flight").contains("[Player] action bar: Gyro flight control: OFF (RED)"));
        assertEquals(INCOMING, RollEvents.cameraRotation(INCOMING));
    }

    @Test
    void invertKeysFlipTheirAxesAndASavedConfigLoadsBack() throws Exception {
        press("toggle_gyro_flight");
        press("invert_gyro_pitch");
        press("invert_gyro_yaw");
        assertTrue(press("invert_gyro_roll").contains("Gyro roll inverted: true"));
        // With all three axes inverted, each component is the negation of the (1.5, 3.0, 6.0) seen
        // un-inverted.
        assertEquals(new RotationInstant(-1.5, -3.0, -6.0), RollEvents.cameraRotation(INCOMING));
        press("toggle_gyro_flight");

        // The invert presses alone must have written the file, because nothing here saves it
        // explicitly.
        String saved = Files.readString(CONFIG);
        assertTrue(saved.contains("invertPitch=true") && saved.contains("invertYaw=true") && saved.contains("invertRoll=true"), saved);
        // Clearing the flags first means the next assertion can pass only if load read them from
        // the file.
        GyroFlightConfig.invertPitch = GyroFlightConfig.invertRoll = GyroFlightConfig.invertYaw = false;
        GyroFlightConfig.load();
        assertTrue(GyroFlightConfig.invertPitch && GyroFlightConfig.invertYaw && GyroFlightConfig.invertRoll);
    }

    private static String press(String key) throws Exception {
        // Binding ids are "key.controlify-addon." plus the short name that the tests pass.
        class_304.byId.get("key.controlify-addon." + key).press();
        // The press acts on this tick, so its action-bar message is in the returned text.
        return Prints.during(client::tick);
    }
}
