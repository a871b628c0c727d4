/*
 * Tests the adaptive triggers and the footstep haptics on the DualSense. Attacking a block sets a
 * right-trigger effect whose material sets its kind and whose time to break sets its strength, and
 * releasing the trigger clears it. Using a block resists the left trigger unless a bow, crossbow
 * or shield is held. Ticks drive the left trigger from blocking, the bow's draw and the crossbow's
 * charge. mine, use and tickLeft each return the effect last set on a trigger. emptyHands resets
 * the axes, hands and effects before each test.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.controller.input.GamepadInputs;
import dev.isxander.controlify.driver.sdl.dualsense.DualsenseTriggerEffect;
import dev.isxander.controlify.driver.sdl.dualsense.DualsenseTriggerEffect.Feedback;
import dev.isxander.controlify.driver.sdl.dualsense.DualsenseTriggerEffect.Vibration;
import host.Launcher;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1893;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_746;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TriggerManagerTest {
    /**
     * This is the block position that use claims to click.
     */
    private static final class_2338 TARGET = new class_2338(1, 65, 0);
    private static class_310 client;
    private static class_746 player;
    private static ControllerEntity controller;

    @BeforeAll
    static void start() throws Exception {
        client = Launcher.start();
        player = client.field_1724;
        controller = Launcher.dualSense();
    }

    @BeforeEach
    void emptyHands() {
        controller.input.axes.clear();
        player.mainHand = player.offHand = player.activeItem = new class_1799(null);
        player.effects.clear();
    }

    @Test
    void attackingABlockSetsTheMiningFeelUntilTheRightTriggerIsReleased() {
        Vibration crunchy = new Vibration((byte) 0, (byte) 7, (byte) 6);
        // A stone block of hardness 1.5 gives this vibration, which iron ore also gives below.
        assertEquals(crunchy, mine(block(class_2246.field_10340, 1.5f)));
        hold(GamepadInputs.RIGHT_TRIGGER_AXIS, 1f);
        assertEquals(crunchy, controller.dualSense.rightTriggerEffect);
        // 0.49 counts as released and clears the effect, while 1 keeps it.
        hold(GamepadInputs.RIGHT_TRIGGER_AXIS, 0.49f);
        assertNull(controller.dualSense.rightTriggerEffect);
    }

    @Test
    void resistanceFollowsTheTimeToBreakOnALogScale() {
        class_2680 granite = block(new class_2248("block.minecraft.granite"), 1.5f);
        // The time to break and the expected strength pair up as follows: 9 ticks gives 4, about
        // 32 gives 6, 45 gives 7, and 107 or 150 give 8.
        assertEquals(feedback(7), mine(granite)); // 45 ticks by hand

        player.mainHand.enchantments.put(class_1893.field_9131, 2); // Efficiency II: x5
        // 45 / 5 = 9 ticks.
        assertEquals(feedback(4), mine(granite));
        emptyHands();

        player.effects.put(class_1294.field_5917, new class_1293(1)); // Haste II: x1.4
        // 45 / 1.4 is about 32 ticks; emptyHands above cleared the enchanted stack.
        assertEquals(feedback(6), mine(granite));
        player.effects.put(class_1294.field_5901, new class_1293(0)); // and Mining Fatigue I: x0.3
        // 45 / (1.4 × 0.3) is about 107 ticks.
        assertEquals(feedback(8), mine(granite));
        emptyHands();

        // The same block now needs a tool.
        class_2680 needsATool = new class_2680(granite.method_26204(), 1.5f, true, Launcher.STONE_SOUNDS);
        player.mainHand = new class_1799(new class_1792());
        player.mainHand.miningSpeed = 5f;
        assertEquals(feedback(8), mine(needsATool)); // wrong tool: 150 ticks
        player.mainHand.suitable = true;
        // Once the tool counts as suitable, its speed of 5 gives 1.5 × 30 / 5 = 9 ticks.
        assertEquals(feedback(4), mine(needsATool));
        player.mainHand.miningSpeed = 100f;
        // A speed of 100 brings the time below one tick, and an instant break sets no effect;
        // neither does hardness 0.
        assertNull(mine(granite)); // breaks at once
        assertNull(mine(block(class_2246.field_10566, 0f)));
    }

    @Test
    void feelFollowsTheMaterialAndUnbreakableBlocksLock() {
        assertEquals(new Vibration((byte) 0, (byte) 7, (byte) 6), mine(block(new class_2248("block.minecraft.iron_ore"), 1.5f)));
        // At the same hardness, sand keeps the strength of granite but as plain feedback rather
        // than a vibration.
        assertEquals(feedback(7), mine(block(class_2246.field_10102, 1.5f))); // sand: smooth
        for (class_2248 springy : new class_2248[] {new class_2248("block.minecraft.oak_log"), new class_2248("block.minecraft.oak_planks")}) {
            // Logs and planks give a weaker 5 at the same hardness.
            assertEquals(feedback(5), mine(block(springy, 1.5f)));
        }
        for (class_2248 unbreakable : new class_2248[] {class_2246.field_9987, class_2246.field_10499, class_2246.field_10398,
                class_2246.field_10027, class_2246.field_10525, class_2246.field_10465}) {
            // A hardness of -1 means unbreakable, and it gets the maximum strength of 8.
            assertEquals(feedback(8), mine(block(unbreakable, -1f)));
        }
    }

    @Test
    void usingABlockResistsTheLeftTriggerUnlessABowCrossbowOrShieldIsHeld() {
        Feedback resistance = new Feedback((byte) 5, (byte) 6);
        // The block use resists with Feedback(5, 6), which stays while the left trigger is held
        // and clears once it is released.
        assertEquals(resistance, use());
        hold(GamepadInputs.LEFT_TRIGGER_AXIS, 1f);
        assertEquals(resistance, controller.dualSense.leftTriggerEffect);
        hold(GamepadInputs.LEFT_TRIGGER_AXIS, 0.49f);
        assertNull(controller.dualSense.leftTriggerEffect);

        for (class_1792 item : new class_1792[] {new class_1753(), new class_1764(), new class_1819()}) {
            // Each item is put in the off hand, and holding any one of them means no resistance at
            // all.
            player.offHand = new class_1799(item);
            assertNull(use());
        }
    }

    @Test
    void leftTriggerFollowsTheShieldTheBowsDrawAndTheCrossbowsCharge() {
        player.blocking = true;
        // Blocking with a shield gives strength 4 on each tick.
        assertEquals(feedback(4), tickLeft());
        player.blocking = false;

        player.activeItem = new class_1799(new class_1753());
        int[] forces = {1, 4, 7, 7};
        for (int i = 0; i < forces.length; i++) {
            // A bow use time of 0, 10, 20 or 30 gives 1, 4, 7 or 7; the strength is capped at 7
            // from 20 ticks.
            player.itemUseTime = i * 10;
            assertEquals(feedback(forces[i]), tickLeft());
        }
        player.activeItem = new class_1799(new class_1764());
        assertEquals(new Vibration((byte) 0, (byte) 5, (byte) 4), tickLeft());

        player.activeItem = new class_1799(null);
        // Even with the trigger fully pressed, having no active item clears the effect.
        hold(GamepadInputs.LEFT_TRIGGER_AXIS, 1f); // cleared though still pressed
        assertNull(controller.dualSense.leftTriggerEffect);
    }

    @Test
    void footstepsPlayTheStepSoundEveryNineTenthsOfAMetreWalkedOnTheGround() {
        player.velocity = new class_243(0, 0, 0);
        // A tick at zero speed restarts the distance count, so steps before this test don't carry
        // over.
        walk(1); // standing still: the count starts over
        player.velocity = new class_243(0.5, 0, 0);
        walk(1);
        assertNull(controller.hdHaptics.lastPlayed); // 0.5 m
        walk(1);
        // At 0.5 m per tick, the second tick reaches 1.0 m and passes 0.9 m, so the step sound
        // plays.
        assertEquals(Launcher.STONE_SOUNDS.method_10594(), controller.hdHaptics.lastPlayed);

        controller.hdHaptics.lastPlayed = null;
        player.sneaking = true;
        walk(2);
        player.sneaking = false;
        player.onGround = false;
        walk(2);
        player.onGround = true;
        player.velocity = new class_243(0.05, 0, 0);
        walk(2);
        // Sneaking covered 1.0 m, the airborne ticks 1.0 m and the slow walk 0.1 m. If any of
        // these metres counted while not allowed, 0.9 m would be passed and a step would play.
        assertNull(controller.hdHaptics.lastPlayed);
    }

    private static class_2680 block(class_2248 block, float hardness) {
        return new class_2680(block, hardness, false, Launcher.STONE_SOUNDS);
    }

    private static Feedback feedback(int strength) {
        return new Feedback((byte) 0, (byte) strength);
    }

    private static DualsenseTriggerEffect mine(class_2680 state) {
        Launcher.attack(client, state);
        return controller.dualSense.rightTriggerEffect;
    }

    private static DualsenseTriggerEffect use() {
        // Cleared first so that the result comes from this callback alone.
        controller.dualSense.setLeftTriggerEffect(null);
        UseBlockCallback.EVENT.invoker().interact(player, client.field_1687, class_1268.field_5808, new class_3965(TARGET));
        return controller.dualSense.leftTriggerEffect;
    }

    private static DualsenseTriggerEffect tickLeft() {
        client.tick();
        return controller.dualSense.leftTriggerEffect;
    }

    private static void hold(String axis, float value) {
        controller.input.axes.put(axis, value);
        client.tick();
    }

    private static void walk(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Only x moves, by the velocity's x per tick; y and z stay fixed.
            player.pos = new class_243(player.pos.x() + player.velocity.x(), 65, 0.5);
            client.tick();
        }
    }
}
