package dev.isxander.controlify.controller.gyro;

// Stand-in for Controlify's GyroComponent: the gyro state that the host last set.
public class GyroComponent {
    public GyroStateC state = new GyroStateC(0, 0, 0);

    public GyroStateC getState() { return state; }
}
