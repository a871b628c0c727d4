package dev.isxander.controlify.controller.dualsense;

import java.util.Objects;

import dev.isxander.controlify.driver.sdl.dualsense.DualsenseTriggerEffect;

// Stand-in for Controlify's DualSenseComponent: keeps the effect each adaptive trigger was last given, and
// prints each change.
public class DualSenseComponent {
    public DualsenseTriggerEffect leftTriggerEffect;
    public DualsenseTriggerEffect rightTriggerEffect;

    public void setLeftTriggerEffect(DualsenseTriggerEffect effect) {
        if (!Objects.equals(effect, leftTriggerEffect)) System.out.println("[DualSense] left trigger: " + (effect == null ? "off" : effect));
        leftTriggerEffect = effect;
    }

    public void setRightTriggerEffect(DualsenseTriggerEffect effect) {
        if (!Objects.equals(effect, rightTriggerEffect)) System.out.println("[DualSense] right trigger: " + (effect == null ? "off" : effect));
        rightTriggerEffect = effect;
    }
}
