/*
 * Opens a 16 kHz mono 16-bit signed little-endian capture line on the first mixer whose name or
 * description matches the searched strings, then reads it on a daemon thread in 640-sample
 * windows. Each window is reduced to RMS, zero-crossing rate and a Goertzel tonal ratio. A whistle
 * test runs first and can end the window early; blow and voice then track how long their
 * conditions have held. The start times and cooldown stamps are touched only from the capture
 * thread, which also calls the listeners.
 */
package com.example;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;

// DualSense microphone capture pipeline. Reads audio from the DualSense's mic through a
// javax.sound.sampled.TargetDataLine on a dedicated capture thread, analyzes each frame
// of audio, detects blow / whistle / voice patterns, then fires typed events to listeners.
public class MicrophoneManager {

    public enum MicEvent {
        BLOW,
        WHISTLE,
        VOICE
    }

    public interface MicEventListener {
        /**
         * Called on the capture thread with the window's RMS (0 to 1) as intensity; a listener
         * that blocks delays analysis of later windows.
         */
        void onMicEvent(MicEvent event, float intensity);
    }

    private static final int SAMPLE_RATE = 16000;
    private static final int SAMPLE_SIZE_BITS = 16;
    private static final int CHANNELS = 1;
    private static final int BYTES_PER_SAMPLE = SAMPLE_SIZE_BITS / 8;

    // Analysis window: 40ms of audio at 16kHz mono 16-bit = 1280 bytes
    private static final int ANALYSIS_WINDOW_MS = 40;
    /**
     * Integer math: 16000 * 40 / 1000 = 640 samples per window.
     */
    private static final int FRAME_SAMPLES = SAMPLE_RATE * ANALYSIS_WINDOW_MS / 1000;

    /**
     * Copy-on-write lets the capture thread iterate while addListener runs from another thread
     * without a ConcurrentModificationException.
     */
    private static final CopyOnWriteArrayList<MicEventListener> listeners = new CopyOnWriteArrayList<>();
    private static Thread captureThread;
    /**
     * volatile so a shutdown from another thread is seen at the capture loop's next condition
     * check.
     */
    private static volatile boolean running = false;
    private static TargetDataLine line;

    /**
     * -1 means no run is being tracked; otherwise it holds the wall-clock time of the first
     * matching window in the current run.
     */
    private static long blowStartTime = -1;
    private static long voiceStartTime = -1;

    /**
     * Starting at 0 lets the first event of each kind pass the cooldown check at once, since the
     * current time is far larger than cooldownMs.
     */
    private static long lastBlowFire = 0;
    private static long lastWhistleFire = 0;
    private static long lastVoiceFire = 0;

    // Verbose per-window DSP readout, printed at most every DEBUG_LOG_INTERVAL_MS.
    private static final boolean DEBUG_LOG = true;
    /**
     * 250 ms is about six windows, so the readout appears for roughly one window in seven.
     */
    private static final long DEBUG_LOG_INTERVAL_MS = 250;
    private static long lastDebugLog = 0;

    private MicrophoneManager() {}

    public static void init() {
        // MicrophoneConfig must already be loaded; ExampleMod calls MicrophoneConfig.load before
        // this.
        if (!MicrophoneConfig.enabled) {
            System.out.println("[MicrophoneManager] Microphone features disabled in config.");
            return;
        }
        if (!start()) {
            System.out.println("[MicrophoneManager] No DualSense microphone found; microphone features inactive.");
            return;
        }
        // The stop hook is registered only after capture started, so a failed start registers
        // nothing.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> shutdown());
    }

    /**
     * Listeners may be added before or after capture starts; a listener added twice is called
     * twice.
     */
    public static void addListener(MicEventListener listener) {
        listeners.add(listener);
    }

    private static boolean start() {
        // Returns false when no matching mixer exists, the mixer rejects the format, or opening
        // fails; running and the capture thread are set only after the line has started.
        Mixer.Info target = findDualSenseMixer();
        if (target == null) {
            return false;
        }

        // Signed and little-endian, which is what the byte decoding in captureLoop assumes.
        AudioFormat format = new AudioFormat(SAMPLE_RATE, SAMPLE_SIZE_BITS, CHANNELS, true, false);
        try {
            Mixer mixer = AudioSystem.getMixer(target);
            DataLine.Info info = new DataLine.Info(TargetDataLine.class, format);
            if (!mixer.isLineSupported(info)) {
                return false;
            }
            line = (TargetDataLine) mixer.getLine(info);
            // The line buffer holds four windows: 640 * 2 * 4 = 5120 bytes.
            line.open(format, FRAME_SAMPLES * BYTES_PER_SAMPLE * 4);
            line.start();
        } catch (LineUnavailableException e) {
            System.out.println("[MicrophoneManager] Failed to open DualSense mic: " + e.getMessage());
            return false;
        }

        running = true;
        captureThread = new Thread(MicrophoneManager::captureLoop, "dualsense-mic-capture");
        // Daemon so this thread does not keep the JVM alive on exit.
        captureThread.setDaemon(true);
        captureThread.start();
        System.out.println("[MicrophoneManager] Capturing microphone from: " + target.getName());
        return true;
    }

    public static void shutdown() {
        // running is cleared before the line is touched, so the loop ends at its next condition
        // check.
        running = false;
        if (line != null) {
            line.stop();
            line.close();
            line = null;
        }
    }

    /**
     * Matching is case-insensitive on both name and description; the first matching mixer offering
     * any capture line wins, and the exact format is checked later in start.
     */
    private static Mixer.Info findDualSenseMixer() {
        for (Mixer.Info info : AudioSystem.getMixerInfo()) {
            String name = info.getName().toLowerCase();
            String desc = info.getDescription().toLowerCase();
            boolean looksLikeDualSense =
                    name.contains("wireless controller") || name.contains("dualsense")
                            || desc.contains("wireless controller") || desc.contains("dualsense");
            if (!looksLikeDualSense) {
                continue;
            }
            Mixer mixer = AudioSystem.getMixer(info);
            // With a null format the support check is on the line type alone.
            DataLine.Info lineInfo = new DataLine.Info(TargetDataLine.class, null);
            if (mixer.isLineSupported(lineInfo)) {
                return info;
            }
        }
        return null;
    }

    private static void captureLoop() {
        // Both buffers are reused every pass; slots past sampleCount may hold an older window, but
        // analyze reads only the first count samples.
        byte[] buffer = new byte[FRAME_SAMPLES * BYTES_PER_SAMPLE];
        short[] samples = new short[FRAME_SAMPLES];

        while (running) {
            // read blocks until the buffer fills unless the line stops; a result of zero or less
            // just loops to the running check.
            int read = line.read(buffer, 0, buffer.length);
            if (read <= 0) {
                continue;
            }

            // An odd byte count drops the trailing half sample.
            int sampleCount = read / BYTES_PER_SAMPLE;
            for (int i = 0; i < sampleCount; i++) {
                // Little-endian: the low byte is masked to 0..255 and the high byte stays signed
                // so the shift restores the sign, e.g. bytes 0x34, 0x12 give 4660.
                int lo = buffer[i * BYTES_PER_SAMPLE] & 0xFF;
                int hi = buffer[i * BYTES_PER_SAMPLE + 1];
                samples[i] = (short) ((hi << 8) | lo);
            }

            // Analysis and any fired listeners run inline before the next read.
            analyze(samples, sampleCount);
        }
    }

    private static void analyze(short[] samples, int count) {
        // RMS amplitude (0 = silence, 1 = full scale)
        double sumSq = 0;
        // Zero-crossing rate
        int zcr = 0;
        for (int i = 0; i < count; i++) {
            // Dividing by 32768 maps samples into [-1, 1), so a full-scale square wave gives rms
            // 1.
            double s = samples[i] / 32768.0;
            sumSq += s * s;
            // A sign change counts as a crossing, with zero treated as positive: samples 5, -3, 0
            // give two crossings.
            if (i > 0 && (samples[i] >= 0) != (samples[i - 1] >= 0)) {
                zcr++;
            }
        }
        double rms = Math.sqrt(sumSq / count);
        // The rate is per sample, not per second: 64 crossings in 640 samples is 0.1.
        double zcrRate = (double) zcr / count;

        // Wall-clock milliseconds drive both the sustain timers and the cooldowns.
        long now = System.currentTimeMillis();

        // Whistle = near-pure tone. Detect with a Goertzel scan over 800-6000 Hz and compare
        // the strongest bin against the overall RMS.
        double bestFreqMagnitude = goertzelPeakMagnitude(samples, count, 800, 6000, 100);
        // The 0.0001 keeps the ratio finite in silence. A bin-centred sine of amplitude A gives a
        // Goertzel magnitude near A and RMS A/√2, so a ratio near 1.41; broadband sound spreads
        // its energy and scores lower.
        double tonalConfidence = bestFreqMagnitude / (rms + 0.0001);

        if (DEBUG_LOG && now - lastDebugLog > DEBUG_LOG_INTERVAL_MS) {
            lastDebugLog = now;
            System.out.printf(
                    "[MicrophoneManager] rms=%.4f zcr=%.4f whistleConfidence=%.2f (thresholds: blowRms>%.2f blowZcr<%.2f | whistleRms>%.2f whistleConf>%.2f | voiceRms>%.2f voiceZcr %.2f-%.2f)%n",
                    rms, zcrRate, tonalConfidence,
                    MicrophoneConfig.blowMinRms, MicrophoneConfig.blowMaxZcr,
                    MicrophoneConfig.whistleMinRms, MicrophoneConfig.whistleTonalConfidence,
                    MicrophoneConfig.voiceMinRms, MicrophoneConfig.voiceMinZcr, MicrophoneConfig.voiceMaxZcr);
        }

        boolean isWhistle = rms > MicrophoneConfig.whistleMinRms
                && tonalConfidence > MicrophoneConfig.whistleTonalConfidence;

        // A whistle window resets blow/voice tracking so it doesn't also fire as speech/blow.
        if (isWhistle) {
            // A whistle needs only one matching window, with no sustain period, and is limited
            // only by the cooldown.
            if (now - lastWhistleFire > MicrophoneConfig.cooldownMs) {
                lastWhistleFire = now;
                fire(MicEvent.WHISTLE, (float) rms);
            }
            // Both trackers reset even while WHISTLE is in cooldown, so a held whistle keeps blow
            // and voice from building up.
            blowStartTime = -1;
            voiceStartTime = -1;
            return;
        }

        // Blow = loud, low zero-crossing rate, sustained
        boolean isBlow = rms > MicrophoneConfig.blowMinRms && zcrRate < MicrophoneConfig.blowMaxZcr;
        // With defaults and windows at t=0, 40, 80, 120, 160, sustained reaches 160 > 150 at the
        // fifth window, so BLOW fires there.
        if (isBlow) {
            if (blowStartTime < 0) {
                blowStartTime = now;
            }
            long sustained = now - blowStartTime;
            if (sustained > MicrophoneConfig.blowSustainMs && now - lastBlowFire > MicrophoneConfig.cooldownMs) {
                lastBlowFire = now;
                fire(MicEvent.BLOW, (float) rms);
                // After firing, a continuous blow must build a fresh sustain period and also pass
                // the cooldown before firing again.
                blowStartTime = -1;
            }
        } else {
            // One non-matching window breaks the run and the timer starts over.
            blowStartTime = -1;
        }

        // Voice/shout = loud, zero-crossing rate within the voice band, sustained
        boolean isVoice = rms > MicrophoneConfig.voiceMinRms
                && zcrRate >= MicrophoneConfig.voiceMinZcr
                && zcrRate <= MicrophoneConfig.voiceMaxZcr;
        // Blow and voice are tested independently, so a window with rms above 0.1 and zcrRate from
        // 0.08 up to 0.15 counts toward both.
        if (isVoice) {
            if (voiceStartTime < 0) {
                voiceStartTime = now;
            }
            long sustained = now - voiceStartTime;
            if (sustained > MicrophoneConfig.voiceSustainMs && now - lastVoiceFire > MicrophoneConfig.cooldownMs) {
                lastVoiceFire = now;
                fire(MicEvent.VOICE, (float) rms);
                voiceStartTime = -1;
            }
        } else {
            voiceStartTime = -1;
        }
    }

    /**
     * Scans minFreqHz to maxFreqHz inclusive in stepHz steps; 800 to 6000 by 100 gives 53
     * frequencies, each a full pass over the window.
     */
    private static double goertzelPeakMagnitude(short[] samples, int count, int minFreqHz, int maxFreqHz, int stepHz) {
        double best = 0;
        for (int freq = minFreqHz; freq <= maxFreqHz; freq += stepHz) {
            double magnitude = goertzel(samples, count, freq);
            if (magnitude > best) {
                best = magnitude;
            }
        }
        return best;
    }

    private static double goertzel(short[] samples, int count, int targetFreqHz) {
        // The target is rounded to the nearest DFT bin; at 640 samples bins are 25 Hz apart, so
        // 1000 Hz gives k = 40 and the 100 Hz scan step visits every fourth bin.
        double k = Math.round(count * targetFreqHz / (double) SAMPLE_RATE);
        double omega = (2.0 * Math.PI / count) * k;
        double coeff = 2.0 * Math.cos(omega);
        double q1 = 0, q2 = 0;
        for (int i = 0; i < count; i++) {
            double s = samples[i] / 32768.0;
            // After the loop q1 and q2 hold the last two recurrence states, which are all the bin
            // power needs.
            double q0 = coeff * q1 - q2 + s;
            q2 = q1;
            q1 = q0;
        }
        // The bin power scaled by 2 / count gives a bin-centred sine's amplitude, e.g. about 0.5
        // for a half-scale tone.
        return 2 * Math.sqrt(q1 * q1 + q2 * q2 - coeff * q1 * q2) / count;
    }

    private static void fire(MicEvent event, float intensity) {
        // Every fire is printed, whatever DEBUG_LOG is set to.
        System.out.printf("[MicrophoneManager] FIRED %s (intensity=%.4f)%n", event, intensity);
        // Listeners run one by one in registration order on the capture thread, not on the client
        // thread.
        for (MicEventListener listener : listeners) {
            listener.onMicEvent(event, intensity);
        }
    }
}
