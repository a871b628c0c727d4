package host;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import javax.sound.sampled.AudioSystem;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import dev.isxander.controlify.Controlify;
import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.controller.gyro.GyroStateC;
import dev.isxander.controlify.controller.input.GamepadInputs;
import dev.isxander.controlify.controller.touchpad.Touchpads;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1321;
import net.minecraft.class_1646;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2498;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_7430;
import net.minecraft.class_746;
import nl.enjarai.doabarrelroll.api.event.RollEvents;
import nl.enjarai.doabarrelroll.api.rotation.RotationInstant;
import org.joml.Vector2f;

// Plays the host's part, as Fabric Loader and Minecraft would: loads the mod's main entrypoints from
// fabric.mod.json, connects one stand-in DualSense, makes a client with a player in a world and runs a short
// scene tick by tick that reaches each of the mod's jobs. What the mod does shows in the stand-ins' prints.
public class Launcher {
    public static final class_2498 STONE_SOUNDS = new class_2498(new class_3414("block.stone.step"));

    public static void main(String[] args) throws Exception {
        class_310 client = start();
        class_746 player = client.field_1724;
        class_638 world = client.field_1687;
        ControllerEntity dualSense = dualSense();

        say("in a cave: a goat horn in the off hand, a sitting wolf of the player's, a villager in the crosshair");
        world.skyVisible = false;
        player.offHand = new class_1799(new class_7430());
        class_1321 wolf = new class_1321();
        wolf.owner = player;
        wolf.sitting = true;
        wolf.pos = new class_243(4, 65, 3);
        class_1646 villager = new class_1646();
        villager.pos = new class_243(0.5, 65, 3);
        world.entities.add(wolf);
        world.entities.add(villager);
        client.field_1765 = new class_3966(villager);
        String mic = System.getProperty("dualsense.mic");
        if (mic != null) {
            say("the microphone hears " + mic);
            ticks(client, (int) (AudioSystem.getAudioFileFormat(new File(mic)).getFrameLength() / 800) + 10); // 800 samples a tick
        }

        say("the player attacks iron ore by hand, then lets go of the right trigger");
        attack(client, new class_2680(new class_2248("block.minecraft.iron_ore"), 3.0f, true, STONE_SOUNDS));
        dualSense.input.axes.put(GamepadInputs.RIGHT_TRIGGER_AXIS, 1.0f);
        ticks(client, 1);
        dualSense.input.axes.put(GamepadInputs.RIGHT_TRIGGER_AXIS, 0.0f);
        ticks(client, 1);
        say("the player attacks bedrock, then dirt");
        attack(client, new class_2680(class_2246.field_9987, -1.0f, false, STONE_SOUNDS));
        attack(client, new class_2680(class_2246.field_10566, 0.0f, false, STONE_SOUNDS));

        say("the player opens a chest, then lets go of the left trigger");
        class_3965 chest = new class_3965(new class_2338(0, 65, 1));
        // The returned result is dropped; in Fabric API any result other than PASS stops the
        // block's normal use.
        UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, chest);
        dualSense.input.axes.put(GamepadInputs.LEFT_TRIGGER_AXIS, 1.0f);
        ticks(client, 1);
        dualSense.input.axes.put(GamepadInputs.LEFT_TRIGGER_AXIS, 0.0f);
        ticks(client, 1);

        say("the player blocks with a shield, draws a bow, charges a crossbow");
        player.mainHand = new class_1799(new class_1819());
        player.blocking = true;
        ticks(client, 2);
        player.blocking = false;
        player.activeItem = player.mainHand = new class_1799(new class_1753());
        for (player.itemUseTime = 0; player.itemUseTime <= 20; player.itemUseTime += 5) {
            ticks(client, 1);
        }
        player.activeItem = player.mainHand = new class_1799(new class_1764());
        ticks(client, 2);
        player.activeItem = new class_1799(null);
        ticks(client, 1);

        say("the player walks 2 m on stone");
        player.velocity = new class_243(0.25, 0, 0);
        for (int i = 0; i < 8; i++) {
            player.pos = new class_243(player.pos.x() + 0.25, 65, 0.5);
            ticks(client, 1);
        }
        player.velocity = new class_243(0, 0, 0);

        say("a finger slides down the touchpad, then lifts");
        Touchpads.Touchpad pad = dualSense.touchpad.touchpads()[0];
        for (float y = -1.0f; y <= 1.0f; y += 1.0f) {
            pad.fingers.clear();
            pad.fingers.add(new Touchpads.Finger(new Vector2f(0.5f, y), 0.8f));
            ticks(client, 1);
        }
        pad.fingers.clear();
        ticks(client, 1);
        say("the FOV is back to " + client.field_1690.method_41808().method_41753());

        say("the player flies rolling with gyro flight on, inverts the pitch, then turns gyro flight off");
        RollEvents.rolling = true;
        dualSense.gyro.state = new GyroStateC(2.0f, -1.0f, 4.0f);
        class_304.byId.get("key.controlify-addon.toggle_gyro_flight").press();
        ticks(client, 1);
        class_304.byId.get("key.controlify-addon.invert_gyro_pitch").press();
        ticks(client, 1);
        class_304.byId.get("key.controlify-addon.toggle_gyro_flight").press();
        ticks(client, 1);

        say("the client stops");
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
    }

    // The host's start: the client, the mod's entrypoints, a DualSense, a player on stone in a world
    public static class_310 start() throws Exception {
        class_310 client = new class_310();
        try (Reader json = new InputStreamReader(Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Only the main entrypoints run, each as a plain class name; Fabric Loader also runs
            // client entrypoints on a client and accepts object entries and Class::member
            // references.
            for (JsonElement entrypoint : JsonParser.parseReader(json).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
            }
        }
        Controlify.instance().getControllerManager().orElseThrow().getConnectedControllers().add(new ControllerEntity());
        client.field_1687 = new class_638();
        client.field_1724 = new class_746();
        client.field_1724.pos = new class_243(0.5, 65, 0.5);
        client.field_1761 = new class_636();
        for (int x = -1; x <= 4; x++) {
            client.field_1687.blocks.put(new class_2338(x, 64, 0), new class_2680(class_2246.field_10340, 1.5f, true, STONE_SOUNDS));
        }
        return client;
    }

    public static ControllerEntity dualSense() {
        return Controlify.instance().getControllerManager().orElseThrow().getConnectedControllers().get(0);
    }

    // Puts the block in front of the player, in the crosshair, and attacks it
    public static void attack(class_310 client, class_2680 state) {
        class_2338 pos = new class_2338(1, 65, 0);
        client.field_1687.blocks.put(pos, state);
        client.field_1765 = new class_3965(pos);
        // The result is dropped, whereas in Fabric API a result other than PASS cancels the
        // attack.
        AttackBlockCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, class_1268.field_5808, pos, class_2350.field_11036);
    }

    // Client ticks at 20 a second, each followed by a frame whose camera Do a Barrel Roll modifies while rolling
    private static void ticks(class_310 client, int count) throws InterruptedException {
        // One frame per tick and a fixed 50 ms sleep, whereas Minecraft renders frames apart from
        // ticks and paces its 20 ticks a second by elapsed time.
        for (int i = 0; i < count; i++) {
            client.tick();
            if (RollEvents.shouldRoll()) {
                System.out.println("[DoABarrelRoll] camera: " + RollEvents.cameraRotation(new RotationInstant(10, 90, 0)));
            }
            Thread.sleep(50);
        }
    }

    private static void say(String what) {
        System.out.println("[Scene] " + what);
    }
}
