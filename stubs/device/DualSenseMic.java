package device;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.sound.sampled.spi.MixerProvider;

// Stand-in for the DualSense's microphone as the sound system sees it: one mixer, "DualSense Wireless
// Controller", with a TargetDataLine. It is there only while the system property dualsense.mic names a WAV
// file (16 kHz mono 16-bit signed little-endian), as if a controller were plugged in; its line hands out that
// file's samples at the pace of real time, then silence until it is closed.
public class DualSenseMic extends MixerProvider {
    private static final AudioFormat FORMAT = new AudioFormat(16000, 16, 1, true, false);
    private static final int BYTES_PER_SECOND = 32000;
    private static final DataLine.Info LINE_INFO = new DataLine.Info(TargetDataLine.class, FORMAT);
    private static final Mixer.Info INFO =
            new Mixer.Info("DualSense Wireless Controller", "stand-in", "DualSense microphone", "1") {};

    @Override
    public Mixer.Info[] getMixerInfo() {
        return System.getProperty("dualsense.mic") == null ? new Mixer.Info[0] : new Mixer.Info[] {INFO};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info != INFO || System.getProperty("dualsense.mic") == null) {
            throw new IllegalArgumentException("No such mixer: " + info);
        }
        return new Device();
    }

    private static class Device extends NoControls implements Mixer {
        public Mixer.Info getMixerInfo() { return INFO; }
        public Line.Info[] getSourceLineInfo() { return new Line.Info[0]; }
        public Line.Info[] getTargetLineInfo() { return new Line.Info[] {LINE_INFO}; }
        public Line.Info[] getSourceLineInfo(Line.Info info) { return new Line.Info[0]; }
        public Line.Info[] getTargetLineInfo(Line.Info info) { return getTargetLineInfo(); }
        public boolean isLineSupported(Line.Info info) { return info.matches(LINE_INFO); }
        public int getMaxLines(Line.Info info) { return 1; }
        public Line[] getSourceLines() { return new Line[0]; }
        public Line[] getTargetLines() { return new Line[0]; }
        public void synchronize(Line[] lines, boolean maintainSync) {}
        public void unsynchronize(Line[] lines) {}
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
        public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
        /**
         * Open and close do nothing and isOpen is always true; a real Mixer stays closed until it
         * is opened.
         */
        public void open() {}
        public void close() {}
        public boolean isOpen() { return true; }

        public Line getLine(Line.Info info) {
            if (!isLineSupported(info)) {
                throw new IllegalArgumentException("Not supported: " + info);
            }
            return new Microphone();
        }
    }

    private static class Microphone extends NoControls implements TargetDataLine {
        private AudioInputStream samples;
        private volatile boolean open;
        private long startNanos;
        private long delivered;

        /**
         * Ignores the format and buffer size passed in; a real TargetDataLine opens in the
         * requested format or throws if it cannot.
         */
        public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
            String file = System.getProperty("dualsense.mic");
            try {
                samples = AudioSystem.getAudioInputStream(new File(file));
            } catch (IOException | UnsupportedAudioFileException e) {
                throw new LineUnavailableException("cannot read " + file + ": " + e.getMessage());
            }
            if (!samples.getFormat().matches(FORMAT)) {
                throw new LineUnavailableException(file + " is not 16 kHz mono 16-bit signed little-endian");
            }
            open = true;
        }

        public void open(AudioFormat format) throws LineUnavailableException { open(format, 0); }
        public void open() throws LineUnavailableException { open(FORMAT, 0); }

        public void start() {
            startNanos = System.nanoTime();
            delivered = 0;
        }

        // Waits until len bytes' worth of time has passed since start, then hands out the file's next samples
        public int read(byte[] b, int off, int len) {
            // Unlike a real line, len is not checked to be a whole number of frames, and after the
            // file ends zeros keep coming.
            long dueNanos = startNanos + (delivered + len) * 1_000_000_000L / BYTES_PER_SECOND;
            try {
                Thread.sleep(Math.max(0, (dueNanos - System.nanoTime()) / 1_000_000));
            } catch (InterruptedException e) {
                return 0;
            }
            if (!open) {
                return 0;
            }
            int filled = 0;
            try {
                for (int n; filled < len && (n = samples.read(b, off + filled, len - filled)) > 0; ) {
                    filled += n;
                }
            } catch (IOException e) {
                System.out.println("[DualSenseMic] " + e.getMessage());
            }
            Arrays.fill(b, off + filled, off + len, (byte) 0);
            delivered += len;
            return len;
        }

        public void close() {
            open = false;
            try {
                samples.close();
            } catch (IOException ignored) {
            }
        }

        public boolean isOpen() { return open; }
        /**
         * stop does nothing and isRunning follows open alone; a real line pauses on stop and runs
         * only between start and stop.
         */
        public void stop() {}
        public void drain() {}
        public void flush() {}
        public boolean isRunning() { return open; }
        public boolean isActive() { return open; }
        public AudioFormat getFormat() { return FORMAT; }
        public int getBufferSize() { return 0; }
        public int available() { return 0; }
        public int getFramePosition() { return (int) (delivered / 2); }
        public long getLongFramePosition() { return delivered / 2; }
        public long getMicrosecondPosition() { return delivered * 1_000_000 / BYTES_PER_SECOND; }
        public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
        public Line.Info getLineInfo() { return LINE_INFO; }
    }

    // The Line members that neither the mixer nor its line has a use for
    private abstract static class NoControls {
        public Control[] getControls() { return new Control[0]; }
        public boolean isControlSupported(Control.Type control) { return false; }
        public Control getControl(Control.Type control) { throw new IllegalArgumentException("No controls"); }
        /**
         * Listeners are dropped, so no OPEN, CLOSE, START or STOP events reach them as they would
         * from a real line.
         */
        public void addLineListener(LineListener listener) {}
        public void removeLineListener(LineListener listener) {}
    }
}
