/*
 * Tests the capture loop end to end. It feeds a WAV of five sounds, two of them too short to
 * count, and expects exactly a whistle, a blow and a voice, once each and in that order. It then
 * fires the client-stopping event and checks that the capture thread is gone.
 */
package com.example;

import static com.example.MicrophoneManager.MicEvent.BLOW;
import static com.example.MicrophoneManager.MicEvent.VOICE;
import static com.example.MicrophoneManager.MicEvent.WHISTLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.Launcher;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;

class MicrophoneManagerTest {
    @Test
    void eachHeldSoundFiresItsEventOnceAndClientStoppingEndsTheCapture() throws Exception {
        Mic.hears(Mic.noise(50, 300, 0.06, 0.25), Mic.silence(0.2), // a puff, too short for a blow
                Mic.noise(1000, 2500, 0.1, 0.2), Mic.silence(0.2), // a word, too short for a voice
                Mic.noise(1000, 1000, 0.4, 0.35), Mic.silence(0.2), // a whistle
                Mic.noise(50, 300, 0.6, 0.25), Mic.silence(0.2), // a blow
                Mic.noise(1000, 2500, 0.6, 0.2), Mic.silence(0.2)); // a voice
        // Events are added from the capture thread while the test thread reads the list, so a
        // concurrent list is used.
        List<MicrophoneManager.MicEvent> heard = new CopyOnWriteArrayList<>();
        Files.deleteIfExists(Path.of("config", "controlify-addon-mic.properties")); // the defaults
        class_310 client = Launcher.start();
        MicrophoneManager.addListener((event, intensity) -> heard.add(event));

        // The WAV lasts 0.06 + 0.1 + 0.4 + 0.6 + 0.6 + 5 × 0.2 = 2.76 s, so 3.2 s leaves time for
        // the last event.
        Thread.sleep(3200);
        assertEquals(List.of(WHISTLE, BLOW, VOICE), heard);
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
        // The thread gets 200 ms to exit before capturing checks for it by name.
        Thread.sleep(200);
        assertFalse(Mic.capturing());
    }
}
