/*
 * Tests the microphone config file and the manager's start-up checks in a fixed order, because
 * every step rewrites the same file and changes the static config values. Step one deletes the
 * file so that starting writes the defaults, with no microphone available. Step two writes chosen
 * values and reloads them. Step three disables the feature, supplies a microphone and checks that
 * init still starts no capture.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import host.Launcher;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MicrophoneConfigTest {
    private static final Path CONFIG = Path.of("config", "controlify-addon-mic.properties");

    @Test
    @Order(1)
    void startingWritesTheDefaultsAndWithNoDeviceNothingIsCaptured() throws Exception {
        Files.deleteIfExists(CONFIG);
        assertTrue(Prints.during(Launcher::start).contains("No DualSense microphone found"));
        // Mic.capturing looks for a live thread named "dualsense-mic-capture".
        assertFalse(Mic.capturing());
        String saved = Files.readString(CONFIG);
        assertTrue(saved.contains("enabled=true") && saved.contains("cooldownMs=1500") && saved.contains("whistleRadius=10.0"), saved);
    }

    @Test
    @Order(2)
    void savedValuesAreReadBackAndOneThatIsNotANumberFallsBackToItsDefault() throws Exception {
        // "soon" is not a number, so cooldownMs must fall back to its default of 1500, while the
        // other two keys are read normally.
        Files.writeString(CONFIG, "whistleRadius=4.5\nblowFeatureEnabled=false\ncooldownMs=soon\n");
        MicrophoneConfig.load();
        assertEquals(4.5, MicrophoneConfig.whistleRadius);
        assertFalse(MicrophoneConfig.blowFeatureEnabled);
        assertEquals(1500, MicrophoneConfig.cooldownMs);
    }

    @Test
    @Order(3)
    void disabledKeepsTheMicrophoneFromStarting() throws Exception {
        Files.writeString(CONFIG, "enabled=false\n");
        // A WAV is supplied here so that a microphone exists, leaving enabled=false as the only
        // reason for nothing to be captured.
        Mic.hears(Mic.silence(1));
        // Loaded before init so that init sees enabled=false.
        MicrophoneConfig.load();
        assertTrue(Prints.during(MicrophoneManager::init).contains("Microphone features disabled in config."));
        assertFalse(Mic.capturing());
    }
}
