/*
 * Drives DualSense adaptive-trigger effects and footstep haptics from game events. A block attack
 * computes a resistance profile from how long the crosshair block would take to break and sets the
 * right trigger; a block use sets a fixed left-trigger feedback unless a dynamic-left item is
 * held. At the end of each client tick the dynamic left effect is refreshed from the player's
 * blocking or item-use state, footstep distance is accumulated into step-sound haptics, and
 * non-dynamic effects are cleared once their trigger axis drops below the press threshold. The
 * static flags are shared by all connected controllers, so one set of flags tracks every pad at
 * once.
 */
package com.example;

import dev.isxander.controlify.Controlify;
import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.controller.dualsense.DualSenseComponent;
import dev.isxander.controlify.controller.input.GamepadInputs;
import dev.isxander.controlify.driver.sdl.dualsense.DualsenseTriggerEffect;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3965;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7924;

/**
 * Manages DualSense trigger effects based on game interactions.
 */
public class TriggerManager {
    /**
     * Axis values at or above this count as pressed; tick clears an effect only after its axis
     * falls below it, so 0.49 releases while 0.5 keeps the effect.
     */
    private static final float TRIGGER_PRESS_THRESHOLD = 0.5f;
    /**
     * Break time in ticks that maps to full resistance on the log2 scale: 100 ticks gives 1.0, and
     * 10 ticks gives log2(10)/log2(100) = 0.5.
     */
    private static final float MAX_TICKS_REFERENCE = 100.0f;
    /**
     * Ticks of item use after which draw force stops rising and stays at the maximum.
     */
    private static final int BOW_MAX_DRAW_TICKS = 20;
    /**
     * Draw force is interpolated between this value and the maximum below, so it always stays in
     * 1..7.
     */
    private static final byte BOW_DRAW_MIN_FORCE = 1;
    private static final byte BOW_DRAW_MAX_FORCE = 7;
    private static final byte CROSSBOW_STEP_FORCE = 5;
    private static final byte SHIELD_BLOCK_FORCE = 4;
    /**
     * Ground distance that must build up before one step haptic is played.
     */
    private static final double STEP_DISTANCE = 0.9; // meters threshold
    /**
     * Set when this class places an effect on that trigger, so tick only sends a clear for
     * triggers it has taken over.
     */
    private static boolean leftActive = false;
    private static boolean rightActive = false;
    /**
     * Marks the left effect as owned by updateDynamicLeftTrigger; while it is true, tick's release
     * check leaves the left trigger alone even when it is not pressed.
     */
    private static boolean leftDynamicActive = false;
    /**
     * Cached enchantment entry, valid only for the world object stored alongside it.
     */
    private static class_6880<class_1887> efficiencyEntryCache;
    private static class_1937 cachedWorld;
    /**
     * Null until the first tick with a player; that tick only records the position, so no distance
     * is counted from an unknown start.
     */
    private static class_243 lastPos = null;
    private static double distanceSinceStep = 0.0;

    public static void init() {
        // Apply right trigger resistance based on mining feel when the player left-clicks a block
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            // The profile is read from the client's current crosshair target at the moment of the
            // attack, not from the pos argument.
            applyRightResistance();
            return class_1269.field_5811; // allow normal handling
        });

        // Apply left trigger resistance when the player uses a block
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Skipping here stops the fixed feedback from briefly overwriting the effect that
            // updateDynamicLeftTrigger sends on the next tick.
            if (!isHoldingDynamicLeftItem(player)) {
                applyLeftResistance(); // skip base resistance if dynamic effect is coming
            }
            return class_1269.field_5811; // allow normal handling
        });

        // Each tick, update dynamic effects and release trigger effects once the trigger is let go
        ClientTickEvents.END_CLIENT_TICK.register(TriggerManager::tick);
    }

    /**
     * Both the player and the world must exist; after that, dynamic effects are updated before the
     * release check, so an effect set this tick is already flagged dynamic and survives that
     * check.
     */
    private static void tick(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null) {
            return;
        }

        updateDynamicLeftTrigger(client);
        tickFootsteps(client, player);

        Controlify.instance().getControllerManager().ifPresent(manager -> {
            for (ControllerEntity controller : manager.getConnectedControllers()) {
                controller.dualSense().ifPresent(dualSense -> {
                    controller.input().ifPresent(input -> {
                        float leftTriggerValue = input.stateNow().getAxisState(GamepadInputs.LEFT_TRIGGER_AXIS);
                        float rightTriggerValue = input.stateNow().getAxisState(GamepadInputs.RIGHT_TRIGGER_AXIS);
                        boolean leftPressed = leftTriggerValue >= TRIGGER_PRESS_THRESHOLD;
                        boolean rightPressed = rightTriggerValue >= TRIGGER_PRESS_THRESHOLD;

                        // Only non-dynamic left effects are released here; a dynamic effect is
                        // cleared by updateDynamicLeftTrigger once its use condition ends.
                        if (leftActive && !leftDynamicActive && !leftPressed) {
                            dualSense.setLeftTriggerEffect(null);
                            leftActive = false;
                        }
                        if (rightActive && !rightPressed) {
                            dualSense.setRightTriggerEffect(null);
                            rightActive = false;
                        }
                    });
                });
            }
        });
    }

    /**
     * Sums straight-line movement between successive tick positions while grounded, moving and not
     * method_5715. At 0.5 per tick the sum reaches 1.0 ≥ 0.9 on the second tick, plays one step
     * and restarts at zero.
     */
    private static void tickFootsteps(class_310 client, class_746 player) {
        class_243 pos = player.method_19538();
        if (lastPos == null) {
            lastPos = pos;
            return;
        }

        boolean grounded = player.method_24828();
        // The threshold of 0.003 on the squared value equals a speed of about 0.055 per tick.
        boolean moving = player.method_18798().method_37268() > 0.003; // squared horizontal speed

        if (grounded && moving && !player.method_5715()) {
            distanceSinceStep += lastPos.method_1022(pos);

            if (distanceSinceStep >= STEP_DISTANCE) {
                // Reset to zero rather than subtracting 0.9, so the excess distance is dropped.
                distanceSinceStep = 0.0;
                class_2338 underfoot = player.method_24515().method_10074();
                class_2680 state = client.field_1687.method_8320(underfoot);
                class_3414 stepSound = state.method_26231().method_10594();
                playHaptic(stepSound);
            }
        } else {
            // Any tick that fails the condition restarts the count, so a haptic needs 0.9 of
            // uninterrupted ground movement.
            distanceSinceStep = 0.0;
        }

        // Updated on every tick, counted or not, so later distances never include airborne or idle
        // movement.
        lastPos = pos;
    }

    /**
     * A null sound returns early; otherwise the sound is sent to every connected controller that
     * has an hdHaptics component, whether or not it is a DualSense.
     */
    private static void playHaptic(class_3414 sound) {
        if (sound == null) {
            return;
        }
        Controlify.instance().getControllerManager().ifPresent(manager -> {
            for (ControllerEntity controller : manager.getConnectedControllers()) {
                controller.hdHaptics().ifPresent(haptics -> haptics.playHaptic(sound));
            }
        });
    }

    /**
     * Checks both hands for any of the three item classes; the use-block callback relies on this
     * to skip the base left resistance.
     */
    private static boolean isHoldingDynamicLeftItem(class_1657 player) {
        class_1799 main = player.method_6047();
        class_1799 off = player.method_6079();
        return main.method_7909() instanceof class_1753 || off.method_7909() instanceof class_1753
                || main.method_7909() instanceof class_1764 || off.method_7909() instanceof class_1764
                || main.method_7909() instanceof class_1819 || off.method_7909() instanceof class_1819;
    }

    /**
     * Checks run in a fixed priority order, method_6039 first and then the two item-use cases, and
     * the first match returns. Because it runs every tick, the matching effect is re-sent each
     * tick while its condition holds.
     */
    private static void updateDynamicLeftTrigger(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null) {
            return;
        }

        // Shield block: constant resistance while blocking
        if (player.method_6039()) { // isBlocking
            setDynamicLeftEffect(new DualsenseTriggerEffect.Feedback((byte) 0, SHIELD_BLOCK_FORCE));
            return;
        }

        // Bow draw: scale resistance as the user holds longer
        if (player.method_6115() && player.method_6030().method_7909() instanceof class_1753) {
            int useTicks = player.method_6048(); // getTicksUsingItem
            // Example: 10 use ticks give t = 0.5 and force round(1 + 0.5 × 6) = 4; 20 or more
            // ticks give 7.
            float t = Math.min(1f, (float) useTicks / BOW_MAX_DRAW_TICKS);
            byte force = (byte) Math.round(BOW_DRAW_MIN_FORCE + t * (BOW_DRAW_MAX_FORCE - BOW_DRAW_MIN_FORCE));
            setDynamicLeftEffect(new DualsenseTriggerEffect.Feedback((byte) 0, force));
            return;
        }

        // Crossbow charging feedback (vibration during charge)
        if (player.method_6115() && player.method_6030().method_7909() instanceof class_1764) {
            setDynamicLeftEffect(new DualsenseTriggerEffect.Vibration((byte) 0, CROSSBOW_STEP_FORCE, (byte) 4));
            return;
        }

        // If nothing is active, clear previous dynamic effect
        if (leftDynamicActive) {
            Controlify.instance().getControllerManager().ifPresent(manager -> {
                for (ControllerEntity controller : manager.getConnectedControllers()) {
                    controller.dualSense().ifPresent(dualSense -> dualSense.setLeftTriggerEffect(null));
                }
            });
            leftDynamicActive = false;
            leftActive = false;
        }
    }

    /**
     * Sets both flags even when no controller has a DualSense component, so the release check in
     * tick then skips the left trigger.
     */
    private static void setDynamicLeftEffect(DualsenseTriggerEffect effect) {
        Controlify.instance().getControllerManager().ifPresent(manager -> {
            for (ControllerEntity controller : manager.getConnectedControllers()) {
                controller.dualSense().ifPresent(dualSense -> dualSense.setLeftTriggerEffect(effect));
            }
        });
        leftDynamicActive = true;
        leftActive = true;
    }

    /**
     * Fixed feedback with start 5 and force 6; leftActive is set only if at least one connected
     * controller has a DualSense component.
     */
    private static void applyLeftResistance() {
        Controlify.instance().getControllerManager().ifPresent(manager -> {
            for (ControllerEntity controller : manager.getConnectedControllers()) {
                controller.dualSense().ifPresent(dualSense -> {
                    dualSense.setLeftTriggerEffect(new DualsenseTriggerEffect.Feedback((byte) 5, (byte) 6));
                    leftActive = true;
                });
            }
        });
    }

    private static void applyRightResistance() {
        // Fetches the global client instance because the profile needs the crosshair target and
        // the local player, not the callback's arguments.
        class_310 client = class_310.method_1551();
        ResistanceProfile profile = computeProfile(client);
        Controlify.instance().getControllerManager().ifPresent(manager -> {
            for (ControllerEntity controller : manager.getConnectedControllers()) {
                controller.dualSense().ifPresent(dualSense -> {
                    setRightEffect(dualSense, profile);
                    rightActive = true;
                });
            }
        });
    }

    /**
     * A locked profile gets force 8, and zero resistance clears the effect. Otherwise force =
     * max(2, round(r × 8)): r = 0.5 gives 4, and r = 0.1 rounds to 1 and is raised to 2. SPRINGY
     * subtracts 2 with a floor of 1, so 4 becomes 2 and 2 becomes 1.
     */
    private static void setRightEffect(DualSenseComponent dualSense, ResistanceProfile profile) {
        if (profile.locked()) {
            // Hard clamp
            dualSense.setRightTriggerEffect(new DualsenseTriggerEffect.Feedback((byte) 0, (byte) 8));
            return;
        }

        if (profile.resistance() <= 0f) {
            // Clear out any lingering resistance so immediate mining feels free
            dualSense.setRightTriggerEffect(null);
            return;
        }

        byte startPos = 0;
        byte force = (byte) Math.max(2, Math.round(profile.resistance() * 8f));
        switch (profile.feel()) {
            case CRUNCHY -> dualSense.setRightTriggerEffect(new DualsenseTriggerEffect.Vibration(startPos, force, (byte) 6));
            case SMOOTH -> dualSense.setRightTriggerEffect(new DualsenseTriggerEffect.Feedback(startPos, force));
            case SPRINGY -> dualSense.setRightTriggerEffect(new DualsenseTriggerEffect.Feedback(startPos, (byte) Math.max(1, force - 2)));
            case NONE -> dualSense.setRightTriggerEffect(new DualsenseTriggerEffect.Feedback(startPos, force));
        }
    }

    /**
     * Only a block hit yields nonzero resistance; a missing player or world, or any other kind of
     * target, gives zero resistance with feel NONE.
     */
    private static ResistanceProfile computeProfile(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) {
            return new ResistanceProfile(0f, false, MaterialFeel.NONE);
        }

        class_239 target = client.field_1765;
        if (target instanceof class_3965 blockHit && target.method_17783() == class_239.class_240.field_1332) {
            class_2338 pos = blockHit.method_17777();
            class_2680 state = client.field_1687.method_8320(pos);
            class_2248 block = state.method_26204();
            // Blocks in the fixed list get a locked, full profile before any hardness is read.
            if (isUnbreakable(block)) {
                return new ResistanceProfile(1f, true, MaterialFeel.NONE);
            }

            float hardness = state.method_26214(client.field_1687, pos); // world-aware destroy speed baseline
            // Zero or negative hardness means no resistance, though the block's feel is still
            // reported.
            if (hardness <= 0f) {
                return new ResistanceProfile(0f, false, feelFor(block));
            }

            class_1799 tool = client.field_1724.method_6047();
            float toolMultiplier = getToolMultiplier(tool, state);
            float efficiencyMultiplier = getEfficiencyMultiplier(tool, client.field_1687);
            float statusMultiplier = getStatusMultiplier(client);

            // The tool counts as correct when the state does not require one or the held stack
            // reports itself suitable for it.
            boolean correctTool = !state.method_29291() || tool.method_7951(state); // requiresTool
            float effectiveMultiplier = correctTool ? toolMultiplier : 1f; // base speed when wrong tool

            // Simplifies to eff × status × multiplier / hardness / 30 (or /100 with the wrong
            // tool). Example: hardness 1.5 with every multiplier at 1 and the correct tool gives
            // 1/45 per tick, so 45 ticks, resistance log2(45)/log2(100) ≈ 0.83 and right-trigger
            // force 7.
            float damagePerTick = (efficiencyMultiplier * statusMultiplier) / (hardness * (1f / effectiveMultiplier)) / (correctTool ? 30f : 100f);
            // Guards the reciprocal: non-positive damage is treated as an effectively endless
            // break time.
            float ticksToBreak = damagePerTick <= 0f ? Float.MAX_VALUE : 1f / damagePerTick;

            // Breaks within one tick give zero resistance; setRightEffect then clears the trigger.
            if (ticksToBreak <= 1f) {
                return new ResistanceProfile(0f, false, feelFor(block));
            }

            // Logarithmic scale: MAX_TICKS_REFERENCE ticks or more maps to full resistance
            float resistance = (float) (Math.log(ticksToBreak) / Math.log(2));
            resistance /= (float) (Math.log(MAX_TICKS_REFERENCE) / Math.log(2));
            // Break times between 1 and 100 ticks map into 0..1; longer times are clamped to 1.
            resistance = Math.max(0f, Math.min(1f, resistance));
            return new ResistanceProfile(resistance, false, feelFor(block));
        }

        return new ResistanceProfile(0f, false, MaterialFeel.NONE);
    }

    /**
     * Identity comparison against a fixed set of six blocks; a match produces a locked profile.
     */
    private static boolean isUnbreakable(class_2248 block) {
        return block == class_2246.field_9987 // BEDROCK
                || block == class_2246.field_10499 // BARRIER
                || block == class_2246.field_10398 // END_PORTAL_FRAME
                || block == class_2246.field_10027 // END_PORTAL
                || block == class_2246.field_10525 // COMMAND_BLOCK
                || block == class_2246.field_10465; // STRUCTURE_BLOCK
    }

    /**
     * Non-positive speeds fall back to 1 so the later division stays finite.
     */
    private static float getToolMultiplier(class_1799 tool, class_2680 state) {
        float speed = tool.method_7924(state);
        return speed <= 0 ? 1.0f : speed;
    }

    /**
     * Returns level² + 1, so level 3 gives 10; level 0 or a missing registry entry gives 1.
     */
    private static float getEfficiencyMultiplier(class_1799 tool, class_1937 world) {
        class_6880<class_1887> efficiencyEntry = efficiencyEntry(world);
        if (efficiencyEntry == null) {
            return 1.0f;
        }
        int level = class_1890.method_8225(efficiencyEntry, tool);
        return level > 0 ? level * level + 1 : 1.0f;
    }

    /**
     * Re-resolved whenever the world object changes. A null result is cached but retried on the
     * next call, because the null check fails again.
     */
    private static class_6880<class_1887> efficiencyEntry(class_1937 world) {
        if (efficiencyEntryCache == null || cachedWorld != world) {
            cachedWorld = world;
            efficiencyEntryCache = world.method_30349().method_30530(class_7924.field_41265)
                    .method_40264(class_1893.field_9131)
                    .orElse(null);
        }
        return efficiencyEntryCache;
    }

    /**
     * Each Haste amplifier a multiplies by 1 + 0.2(a + 1), so amplifier 1 gives 1.4; Fatigue
     * multiplies by 0.3^min(a + 1, 4), so amplifier 0 gives 0.3 and amplifier 5 is capped at
     * 0.0081.
     */
    private static float getStatusMultiplier(class_310 client) {
        float multiplier = 1.0f;
        class_1293 haste = client.field_1724.method_6112(class_1294.field_5917);
        if (haste != null) {
            multiplier *= 1.0f + 0.2f * (haste.method_5578() + 1); // amplifier +1
        }
        class_1293 fatigue = client.field_1724.method_6112(class_1294.field_5901);
        if (fatigue != null) {
            int amp = Math.min(fatigue.method_5578() + 1, 4);
            multiplier *= Math.pow(0.3, amp);
        }
        return multiplier;
    }

    /**
     * Substring checks on the method_9539 string run in order, so a name containing both "ore" and
     * "log" is CRUNCHY.
     */
    private static MaterialFeel feelFor(class_2248 block) {
        if (block == class_2246.field_10340 // STONE
                || block.method_9539().contains("ore")
                || block == class_2246.field_28888) { // DEEPSLATE
            return MaterialFeel.CRUNCHY;
        }
        if (block == class_2246.field_10566 // DIRT
                || block == class_2246.field_10102 // SAND
                || block == class_2246.field_10255) { // GRAVEL
            return MaterialFeel.SMOOTH;
        }
        if (block.method_9539().contains("log") || block.method_9539().contains("planks")) {
            return MaterialFeel.SPRINGY;
        }
        return MaterialFeel.NONE;
    }

    /**
     * Resistance lies in 0..1; a locked profile takes priority over resistance and feel in
     * setRightEffect.
     */
    private record ResistanceProfile(float resistance, boolean locked, MaterialFeel feel) {}

    private enum MaterialFeel {
        CRUNCHY,
        SMOOTH,
        SPRINGY,
        NONE
    }
}
