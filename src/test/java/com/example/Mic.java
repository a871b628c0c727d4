package com.example;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

// Sounds for the stand-in DualSense microphone, 16 kHz mono 16-bit
final class Mic {
    private static final int RATE = 16000;
    /**
     * A fixed seed gives the same phases, and so the same sound, on every run.
     */
    private static final Random PHASES = new Random(1);

    // Writes the sounds, one after another, to a WAV that the microphone will hear
    static void hears(double[]... sounds) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (double[] sound : sounds) {
            for (double sample : sound) {
                // Clamped to -1..1, then scaled to signed 16-bit: 0.5 gives 16384.
                int value = (int) Math.round(Math.max(-1, Math.min(1, sample)) * 32767);
                // Low byte first, matching the little-endian format below; write keeps only the
                // low 8 bits of each int.
                bytes.write(value);
                bytes.write(value >> 8);
            }
        }
        File wav = new File("mic.wav");
        // One mono 16-bit sample is one frame, so the frame count is half the byte count.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(bytes.toByteArray()),
                new AudioFormat(RATE, 16, 1, true, false), bytes.size() / 2), AudioFileFormat.Type.WAVE, wav);
        System.setProperty("dualsense.mic", wav.getPath());
    }

    // Sines every 50 Hz from lowHz to highHz at random phases, together as loud as rms: one sine is a tone
    static double[] noise(int lowHz, int highHz, double seconds, double rms) {
        double[] sound = silence(seconds);
        // Matches the loop's count, since both step by 50: 1000 to 2500 gives 31 sines.
        int sines = (highHz - lowHz) / 50 + 1;
        for (int hz = lowHz; hz <= highHz; hz += 50) {
            double phase = PHASES.nextDouble() * 2 * Math.PI;
            for (int i = 0; i < sound.length; i++) {
                // Each sine peaks at rms * sqrt(2 / sines), so the sum has the wanted rms: one
                // sine at 0.35 peaks near 0.495.
                sound[i] += rms * Math.sqrt(2.0 / sines) * Math.sin(2 * Math.PI * hz * i / RATE + phase);
            }
        }
        return sound;
    }

    static double[] silence(double seconds) {
        return new double[(int) (seconds * RATE)];
    }

    static boolean capturing() {
        // Capture is seen only by its thread's name.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().equals("dualsense-mic-capture"));
    }
}
