/*
 * Holds three public static invert flags for the gyro axes and keeps them in a properties file in
 * the Fabric config directory. load replaces the flags with stored values, or creates the file
 * from the current values when it is absent. save writes all three back; GyroFlightControl calls
 * it after every invert toggle, so the file always follows the last change.
 */
package com.example;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public class GyroFlightConfig {

    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("controlify-addon-gyro-flight.properties");

    public static boolean invertPitch = false;
    public static boolean invertRoll = false;
    public static boolean invertYaw = false;

    private GyroFlightConfig() {}

    public static void load() {
        // When no file exists, writing the current values (all false at startup) creates one for
        // the user to edit.
        if (!Files.exists(CONFIG_PATH)) {
            save();
            return;
        }

        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(CONFIG_PATH)) {
            props.load(in);
        } catch (IOException e) {
            System.out.println("[GyroFlightConfig] Failed to load config, using defaults: " + e.getMessage());
            // On a read error the flags keep whatever values they already hold.
            return;
        }

        // A missing key falls back to the current value, but any text other than true (ignoring
        // case) reads as false, so invertPitch=yes turns the flag off.
        invertPitch = Boolean.parseBoolean(props.getProperty("invertPitch", String.valueOf(invertPitch)));
        invertRoll = Boolean.parseBoolean(props.getProperty("invertRoll", String.valueOf(invertRoll)));
        invertYaw = Boolean.parseBoolean(props.getProperty("invertYaw", String.valueOf(invertYaw)));
    }

    public static void save() {
        Properties props = new Properties();
        props.setProperty("invertPitch", String.valueOf(invertPitch));
        props.setProperty("invertRoll", String.valueOf(invertRoll));
        props.setProperty("invertYaw", String.valueOf(invertYaw));

        try {
            // The parent directory is created first so a first save works even when the config
            // directory does not exist yet; failures are only logged.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (OutputStream out = Files.newOutputStream(CONFIG_PATH)) {
                props.store(out, "Controlify Addon - Gyro Flight Control Invert Settings");
            }
        } catch (IOException e) {
            System.out.println("[GyroFlightConfig] Failed to save config: " + e.getMessage());
        }
    }
}
