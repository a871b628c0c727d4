/*
 * Captures everything printed to System.out while an action runs, returns it, and then echoes it
 * to the original stream so that test logs still show it.
 */
package com.example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

// What the stand-ins print while an action runs
final class Prints {
    interface Action {
        void run() throws Exception;
    }

    static String during(Action action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes sure every println reaches the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            // The original stream is restored even when the action throws; in that case the
            // captured text is neither echoed nor returned.
            System.setOut(out);
        }
        out.print(printed);
        return printed.toString();
    }
}
