package dev.isxander.controlify.controller;

import java.util.Optional;

import dev.isxander.controlify.controller.dualsense.DualSenseComponent;
import dev.isxander.controlify.controller.gyro.GyroComponent;
import dev.isxander.controlify.controller.haptic.HDHapticComponent;
import dev.isxander.controlify.controller.input.InputComponent;
import dev.isxander.controlify.controller.led.LEDComponent;
import dev.isxander.controlify.controller.touchpad.TouchpadComponent;

// Stand-in for Controlify's ControllerEntity: a DualSense, which has every component.
public class ControllerEntity {
    public final DualSenseComponent dualSense = new DualSenseComponent();
    public final InputComponent input = new InputComponent();
    public final HDHapticComponent hdHaptics = new HDHapticComponent();
    public final GyroComponent gyro = new GyroComponent();
    public final TouchpadComponent touchpad = new TouchpadComponent();
    public final LEDComponent led = new LEDComponent();

    /**
     * Each accessor gives a present Optional, while Controlify's gives an empty one for a
     * component the controller lacks.
     */
    public Optional<DualSenseComponent> dualSense() { return Optional.of(dualSense); }

    public Optional<InputComponent> input() { return Optional.of(input); }

    public Optional<HDHapticComponent> hdHaptics() { return Optional.of(hdHaptics); }

    public Optional<GyroComponent> gyro() { return Optional.of(gyro); }

    public Optional<TouchpadComponent> touchpad() { return Optional.of(touchpad); }

    public Optional<LEDComponent> led() { return Optional.of(led); }
}
