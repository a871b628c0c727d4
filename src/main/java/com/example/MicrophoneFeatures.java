package com.example;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1321;
import net.minecraft.class_1646;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5540;
import net.minecraft.class_7430;
import net.minecraft.class_746;

// Gameplay reactions to the DualSense microphone: blowing sounds a goat horn or blows out a candle, whistling
// calls sitting pets, and speaking opens a villager's trades and echoes in caves. Each has its switch in
// MicrophoneConfig.
public class MicrophoneFeatures {

    private MicrophoneFeatures() {}

    public static void init() {
        // Events arrive on the capture thread: act on them on the client thread
        MicrophoneManager.addListener((event, intensity) ->
                class_310.method_1551().execute(() -> onMicEvent(event, intensity)));
    }

    static void onMicEvent(MicrophoneManager.MicEvent event, float intensity) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null || client.field_1761 == null) {
            return;
        }

        switch (event) {
            case BLOW -> onBlow(client, player);
            case WHISTLE -> onWhistle(client, player);
            case VOICE -> onVoice(client, player, intensity);
        }
    }

    private static void onBlow(class_310 client, class_746 player) {
        if (MicrophoneConfig.goatHornFeatureEnabled) {
            for (class_1268 hand : class_1268.values()) { // main hand, then off hand
                if (player.method_5998(hand).method_7909() instanceof class_7430) { // getStackInHand: a goat horn
                    client.field_1761.method_2919(player, hand); // interactItem: sound it
                    return;
                }
            }
        }

        class_239 target = client.field_1765;
        if (MicrophoneConfig.blowFeatureEnabled
                && target instanceof class_3965 blockHit && target.method_17783() == class_239.class_240.field_1332
                && class_5540.method_35245(client.field_1687.method_8320(blockHit.method_17777())) // isLitCandle
                && player.method_6047().method_7960()) { // empty main hand
            client.field_1761.method_2896(player, class_1268.field_5808, blockHit); // interactBlock: blow it out
        }
    }

    private static void onWhistle(class_310 client, class_746 player) {
        if (!MicrophoneConfig.whistleFeatureEnabled) {
            return;
        }
        for (class_1297 entity : client.field_1687.method_18112()) { // getEntities
            if (entity instanceof class_1321 pet && pet.method_6171(player) && pet.method_24345() // isOwner, isSitting
                    && pet.method_5739(player) <= MicrophoneConfig.whistleRadius) { // distanceTo
                client.field_1761.method_2905(player, pet, class_1268.field_5808); // interactEntity: stand up
            }
        }
    }

    private static void onVoice(class_310 client, class_746 player, float intensity) {
        if (MicrophoneConfig.villagerVoiceFeatureEnabled
                && client.field_1765 instanceof class_3966 entityHit
                && entityHit.method_17782() instanceof class_1646 villager) { // getEntity
            client.field_1761.method_2905(player, villager, class_1268.field_5808); // interactEntity: open trades
        }
        if (MicrophoneConfig.caveEchoFeatureEnabled && !client.field_1687.method_8311(player.method_24515())) { // isSkyVisible
            player.method_5783(class_3417.field_14564.comp_349(), intensity, 1.0f); // playSound: AMBIENT_CAVE
        }
    }
}
