package dev.isxander.controlify.controller.gyro;

// Stand-in for Controlify's GyroStateC: the gyro's pitch, yaw and roll.
public record GyroStateC(float pitch, float yaw, float roll) {
}
