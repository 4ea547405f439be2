/*
 * Shared helpers for the tests: startServer and whileServerFails drive ParkServer, and waitFor
 * pumps the paused main looper while the app's background calls finish.
 */
package ofx.dbhpark;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import parkserver.ParkServer;

/** Starts the server stand-in once per JVM and waits, bounded, for the app's network answers. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startServer() {
        ParkServer.start();
    }

    /** Runs the steps while the server stand-in answers with that status's error page (0: drops the connection). */
    public static void whileServerFails(int status, Runnable steps) {
        ParkServer.fail(status);
        try {
            steps.run();
        } finally {
            ParkServer.fail(null);
        }
    }

    /** Runs the paused main looper (and its clock) until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advancing the looper's clock by 50 ms runs delayed posts, and the real 20 ms sleep
            // gives network threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and every later sleep then throws at once, so
                // the loop keeps polling without pausing until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // One more check after the loop lets an answer that lands right at the deadline still
        // pass.
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }
}
