package net.minecraft;

// Stand-in for Minecraft's class_1657 (PlayerEntity): prints the messages it is sent.
public class class_1657 extends class_1309 {
    public void method_7353(class_2561 message, boolean overlay) { // sendMessage
        System.out.println("[Player] " + (overlay ? "action bar: " : "chat: ") + message);
    }
}
