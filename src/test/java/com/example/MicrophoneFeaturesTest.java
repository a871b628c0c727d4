/*
 * Tests each reaction in MicrophoneFeatures within a small host world. start writes a WAV
 * containing a whistle, a blow and a voice, each followed by silence, and deletes the config so
 * the defaults apply. It then places a sitting pet owned by the player and a lit candle. Before
 * each test the config is reloaded, the player stands under cover facing the villager, and a goat
 * horn is in the main hand. Most tests call onMicEvent directly through hear; the first lets real
 * capture deliver the events.
 */
package com.example;

import static com.example.MicrophoneManager.MicEvent.BLOW;
import static com.example.MicrophoneManager.MicEvent.VOICE;
import static com.example.MicrophoneManager.MicEvent.WHISTLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import host.Launcher;
import net.minecraft.class_1321;
import net.minecraft.class_1646;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5540;
import net.minecraft.class_636;
import net.minecraft.class_7430;
import net.minecraft.class_746;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MicrophoneFeaturesTest {
    /**
     * These constants are the printed lines, or their prefixes, that each reaction produces.
     */
    private static final String HORN = "[Interaction] use the item in MAIN_HAND: class_7430";
    private static final String CANDLE = "[Interaction] use the block at";
    private static final String PET = "[Interaction] use the class_1321";
    private static final String VILLAGER = "[Interaction] use the class_1646";
    /**
     * A volume of 0.50 matches the 0.5f intensity that hear passes.
     */
    private static final String ECHO = "[Sound] ambient.cave at the class_746 (volume 0.50";
    private static final class_2338 CANDLE_POS = new class_2338(1, 65, 0);
    private static class_310 client;
    private static class_746 player;
    private static final class_1646 villager = new class_1646();

    @BeforeAll
    static void start() throws Exception {
        // One 1000 Hz sine for 0.3 s is a whistle, 50 to 300 Hz for 0.4 s is a blow and 1000 to
        // 2500 Hz for 0.5 s is a voice. The WAV lasts 1.8 s in all, and it is written before
        // Launcher.start.
        Mic.hears(Mic.noise(1000, 1000, 0.3, 0.35), Mic.silence(0.2), Mic.noise(50, 300, 0.4, 0.25), Mic.silence(0.2),
                Mic.noise(1000, 2500, 0.5, 0.2), Mic.silence(0.2));
        Files.deleteIfExists(Path.of("config", "controlify-addon-mic.properties")); // the defaults
        client = Launcher.start();
        player = client.field_1724;
        class_1321 pet = new class_1321();
        pet.owner = player;
        pet.sitting = true;
        // This position lies inside the default whistle radius of 10.
        pet.pos = new class_243(3.5, 65, 0.5);
        client.field_1687.entities.add(pet);
        class_2680 candle = new class_2680(new class_5540("block.minecraft.candle"), 0.1f, false, Launcher.STONE_SOUNDS);
        candle.lit = true;
        client.field_1687.blocks.put(CANDLE_POS, candle);
    }

    @BeforeEach
    void inACaveWithAHornFacingTheVillager() {
        // Reloading restores any switches a test turned off, from the file that start rewrote with
        // the defaults.
        MicrophoneConfig.load();
        client.field_1687.skyVisible = false;
        client.field_1765 = new class_3966(villager);
        player.mainHand = new class_1799(new class_7430());
    }

    @Test
    void eachSoundTheMicrophoneHearsGetsItsReaction() throws Exception {
        String printed = Prints.during(() -> {
            // 50 ticks of 50 ms each make 2.5 s, longer than the 1.8 s WAV, so all three sounds
            // are heard.
            for (int i = 0; i < 50; i++) {
                client.tick();
                Thread.sleep(50);
            }
        });
        // The whistle gives PET, the blow gives HORN and the voice gives VILLAGER and the cave
        // echo. The check uses contains only, so the order is not tested. The echo is matched
        // loosely because its volume comes from the measured intensity, not 0.5.
        for (String reaction : new String[] {PET, HORN, VILLAGER, "[Sound] ambient.cave"}) {
            assertTrue(printed.contains(reaction), reaction);
        }
    }

    @Test
    void blowSoundsAGoatHornInEitherHandElseBlowsOutALitCandleWithAnEmptyMainHand() throws Exception {
        // The horn moves to the off hand behind a plain item, so it is found only because onBlow
        // checks both hands.
        player.offHand = player.mainHand;
        player.mainHand = new class_1799(new class_1792());
        assertTrue(hear(BLOW).contains("[Interaction] use the item in OFF_HAND: class_7430"));
        player.offHand = new class_1799(null);

        client.field_1765 = new class_3965(CANDLE_POS);
        // Both hands are now free of a horn, but the main hand still holds the plain item, so the
        // candle stays lit.
        assertEquals("", hear(BLOW)); // a hand full
        player.mainHand = new class_1799(null);
        assertTrue(hear(BLOW).startsWith(CANDLE));
        // This is the block below the player's feet, which is not a candle, so the blow has no
        // effect.
        client.field_1765 = new class_3965(client.field_1724.method_24515().method_10074()); // stone
        assertEquals("", hear(BLOW));
    }

    @Test
    void whistleStandsUpOnlyTheSittingPetsOfThePlayerWithinTheRadius() throws Exception {
        // standing is owned but not sitting, strays sits with no owner, and far is owned and
        // sitting but at x = 12, outside the radius. Only the pet placed in start qualifies.
        class_1321 standing = new class_1321(), strays = new class_1321(), far = new class_1321();
        standing.owner = far.owner = player;
        strays.sitting = far.sitting = true;
        standing.pos = strays.pos = new class_243(2, 65, 2);
        far.pos = new class_243(12, 65, 0.5);
        client.field_1687.entities.addAll(List.of(standing, strays, far));
        // With a limit of -1, split keeps trailing empties, so the number of parts minus 1 is the
        // number of pet interactions.
        assertEquals(1, hear(WHISTLE).split("use the class_1321", -1).length - 1);
        // These pets are removed so that later whistles don't see them.
        client.field_1687.entities.removeAll(List.of(standing, strays, far));
    }

    @Test
    void voiceOpensTheTradesOfTheVillagerInTheCrosshairAndEchoesOnlyUnderCover() throws Exception {
        client.field_1687.skyVisible = true;
        // Under open sky the whole output must be the villager interaction, with no echo.
        assertEquals(VILLAGER + " with MAIN_HAND\n", hear(VOICE));
        client.field_1687.skyVisible = false;
        // With a block in the crosshair no villager is targeted, so the voice gives the echo
        // alone.
        client.field_1765 = new class_3965(CANDLE_POS);
        assertTrue(hear(VOICE).startsWith(ECHO));
    }

    @Test
    void eachSwitchTurnsItsReactionOffAndWithoutAnInteractionManagerNothingHappens() throws Exception {
        MicrophoneConfig.goatHornFeatureEnabled = false;
        player.mainHand = new class_1799(null);
        player.offHand = new class_1799(new class_7430());
        client.field_1765 = new class_3965(CANDLE_POS);
        // With the horn switch off, the horn in the off hand is skipped and the blow falls through
        // to the candle.
        assertTrue(hear(BLOW).startsWith(CANDLE)); // not the horn
        MicrophoneConfig.blowFeatureEnabled = MicrophoneConfig.whistleFeatureEnabled = false;
        assertEquals("", hear(BLOW) + hear(WHISTLE));
        MicrophoneConfig.caveEchoFeatureEnabled = false;
        // The crosshair is still on the candle, so with the echo off a voice does nothing.
        assertEquals("", hear(VOICE));
        client.field_1765 = new class_3966(villager);
        MicrophoneConfig.villagerVoiceFeatureEnabled = false;
        assertEquals("", hear(VOICE));
        player.offHand = new class_1799(null);

        MicrophoneConfig.load();
        class_636 interactions = client.field_1761;
        // With no interaction manager, onMicEvent returns before any branch, whatever the switches
        // say.
        client.field_1761 = null;
        assertEquals("", hear(BLOW) + hear(WHISTLE) + hear(VOICE));
        // Restored so that later tests can interact again.
        client.field_1761 = interactions;
    }

    // The reaction to an event, as the client thread runs it
    private static String hear(MicrophoneManager.MicEvent event) throws Exception {
        // This runs on the test thread and skips init's hand-off to the client thread. The regex
        // drops any line starting with "[MicrophoneManager]", whatever the capture is doing
        // meanwhile.
        return Prints.during(() -> MicrophoneFeatures.onMicEvent(event, 0.5f))
                .replaceAll("\\[MicrophoneManager].*\n", ""); // the capture thread's own prints
    }
}
