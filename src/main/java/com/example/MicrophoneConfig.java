/*
 * Public static settings for microphone capture and sound detection, kept in a properties file in
 * the Fabric config directory. Fields start at their defaults; load overwrites each from the file,
 * or writes the defaults out when the file is absent, and save writes every field.
 * MicrophoneManager checks enabled once in init but reads the cooldown and threshold fields on
 * every analysis window, so runtime changes take effect on the next window.
 */
package com.example;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public class MicrophoneConfig {

    /**
     * Uses its own file name, separate from the gyro settings file in the same directory.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("controlify-addon-mic.properties");

    /**
     * MicrophoneManager.init checks this once; when false it opens no audio line and registers no
     * shutdown hook.
     */
    public static boolean enabled = true;

    // Per-feature enable/disable toggles
    public static boolean blowFeatureEnabled = true;
    public static boolean goatHornFeatureEnabled = true;
    public static boolean villagerVoiceFeatureEnabled = true;
    public static boolean whistleFeatureEnabled = true;
    public static boolean caveEchoFeatureEnabled = true;

    // Cooldown (ms) between two fires of the same mic event
    public static long cooldownMs = 1500;

    // Blow detection: loud, low zero-crossing rate, sustained
    public static double blowMinRms = 0.1;
    /**
     * Compared as crossings per sample: with 640-sample windows, 0.15 allows at most 95 crossings.
     */
    public static double blowMaxZcr = 0.15;
    /**
     * The blow condition must hold for longer than this across consecutive windows; at 40 ms per
     * window BLOW fires on about the fifth matching window.
     */
    public static long blowSustainMs = 150;

    // Whistle detection: narrow-band tonal
    public static double whistleMinRms = 0.04;
    /**
     * Threshold on the peak-Goertzel-to-RMS ratio; a bin-centred pure tone scores about 1.41, so a
     * value above that lets almost nothing through.
     */
    public static double whistleTonalConfidence = 1.2;
    public static double whistleRadius = 10.0;

    // Voice/shout detection: zero-crossing rate within a speech band, sustained
    public static double voiceMinRms = 0.06;
    /**
     * Both voice bounds are inclusive; with 640 samples the defaults accept about 52 to 192
     * crossings.
     */
    public static double voiceMinZcr = 0.08;
    public static double voiceMaxZcr = 0.3;
    /**
     * Longer than blowSustainMs, so at 40 ms windows VOICE fires on about the seventh matching
     * window against blow's fifth.
     */
    public static long voiceSustainMs = 200;

    private MicrophoneConfig() {}

    public static void load() {
        // A missing file is created from the current defaults and nothing is read back.
        if (!Files.exists(CONFIG_PATH)) {
            save();
            return;
        }

        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(CONFIG_PATH)) {
            props.load(in);
        } catch (IOException e) {
            System.out.println("[MicrophoneConfig] Failed to load config, using defaults: " + e.getMessage());
            // A read failure leaves every field at its current value.
            return;
        }

        // Each key falls back to the field's current value, so keys absent from an older file keep
        // their defaults; load does not save, so those keys stay missing from the file until save
        // runs.
        enabled = getBool(props, "enabled", enabled);
        blowFeatureEnabled = getBool(props, "blowFeatureEnabled", blowFeatureEnabled);
        goatHornFeatureEnabled = getBool(props, "goatHornFeatureEnabled", goatHornFeatureEnabled);
        villagerVoiceFeatureEnabled = getBool(props, "villagerVoiceFeatureEnabled", villagerVoiceFeatureEnabled);
        whistleFeatureEnabled = getBool(props, "whistleFeatureEnabled", whistleFeatureEnabled);
        caveEchoFeatureEnabled = getBool(props, "caveEchoFeatureEnabled", caveEchoFeatureEnabled);

        cooldownMs = getLong(props, "cooldownMs", cooldownMs);

        blowMinRms = getDouble(props, "blowMinRms", blowMinRms);
        blowMaxZcr = getDouble(props, "blowMaxZcr", blowMaxZcr);
        blowSustainMs = getLong(props, "blowSustainMs", blowSustainMs);

        whistleMinRms = getDouble(props, "whistleMinRms", whistleMinRms);
        whistleTonalConfidence = getDouble(props, "whistleTonalConfidence", whistleTonalConfidence);
        whistleRadius = getDouble(props, "whistleRadius", whistleRadius);

        voiceMinRms = getDouble(props, "voiceMinRms", voiceMinRms);
        voiceMinZcr = getDouble(props, "voiceMinZcr", voiceMinZcr);
        voiceMaxZcr = getDouble(props, "voiceMaxZcr", voiceMaxZcr);
        voiceSustainMs = getLong(props, "voiceSustainMs", voiceSustainMs);
    }

    /**
     * Writes all 17 settings, so a file created on first run lists every key that load reads.
     */
    public static void save() {
        Properties props = new Properties();
        props.setProperty("enabled", String.valueOf(enabled));
        props.setProperty("blowFeatureEnabled", String.valueOf(blowFeatureEnabled));
        props.setProperty("goatHornFeatureEnabled", String.valueOf(goatHornFeatureEnabled));
        props.setProperty("villagerVoiceFeatureEnabled", String.valueOf(villagerVoiceFeatureEnabled));
        props.setProperty("whistleFeatureEnabled", String.valueOf(whistleFeatureEnabled));
        props.setProperty("caveEchoFeatureEnabled", String.valueOf(caveEchoFeatureEnabled));

        props.setProperty("cooldownMs", String.valueOf(cooldownMs));

        props.setProperty("blowMinRms", String.valueOf(blowMinRms));
        props.setProperty("blowMaxZcr", String.valueOf(blowMaxZcr));
        props.setProperty("blowSustainMs", String.valueOf(blowSustainMs));

        props.setProperty("whistleMinRms", String.valueOf(whistleMinRms));
        props.setProperty("whistleTonalConfidence", String.valueOf(whistleTonalConfidence));
        props.setProperty("whistleRadius", String.valueOf(whistleRadius));

        props.setProperty("voiceMinRms", String.valueOf(voiceMinRms));
        props.setProperty("voiceMinZcr", String.valueOf(voiceMinZcr));
        props.setProperty("voiceMaxZcr", String.valueOf(voiceMaxZcr));
        props.setProperty("voiceSustainMs", String.valueOf(voiceSustainMs));

        try {
            // Parent directories are created first; a write failure is only logged and the
            // in-memory values stay as they are.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (OutputStream out = Files.newOutputStream(CONFIG_PATH)) {
                props.store(out, "Controlify Addon - DualSense Microphone Feature Config");
            }
        } catch (IOException e) {
            System.out.println("[MicrophoneConfig] Failed to save config: " + e.getMessage());
        }
    }

    private static boolean getBool(Properties props, String key, boolean def) {
        // Any value other than true, ignoring case, reads as false rather than as the default.
        return Boolean.parseBoolean(props.getProperty(key, String.valueOf(def)));
    }

    private static double getDouble(Properties props, String key, double def) {
        try {
            // Unparseable or blank text falls back to def instead of throwing, e.g. blowMinRms=abc
            // keeps 0.1.
            return Double.parseDouble(props.getProperty(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long getLong(Properties props, String key, long def) {
        try {
            // A decimal such as cooldownMs=1500.0 is rejected by Long.parseLong and falls back to
            // def.
            return Long.parseLong(props.getProperty(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
