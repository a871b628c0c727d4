/*
 * Fabric entry point that starts each feature once; microphone config loads before
 * MicrophoneManager.init reads its enabled flag.
 */
package com.example;

import net.fabricmc.api.ModInitializer;

public class ExampleMod implements ModInitializer {
    @Override
    public void onInitialize() {
        TriggerManager.init();
        TouchpadFeatures.init();
        GyroFlightControl.init();
        MicrophoneConfig.load();
        MicrophoneManager.init();
        MicrophoneFeatures.init();
    }
}
