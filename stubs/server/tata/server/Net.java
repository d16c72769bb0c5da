// Test side of the app's server stand-in (see TaTaServer): Volley answers on its own threads and delivers on
// the main looper, which Robolectric runs only when a test idles it. These idle it until the work is done.
package tata.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import java.util.function.BooleanSupplier;

public final class Net {
	private Net() {
	}

	/** Idles the main looper until done holds (e.g. a list shows rows, a next activity was started); 15 s at most. */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for the app's requests");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Idles the main looper until every Volley request sent so far got its answer shown (replies may send more). */
	public static void idleNetwork() {
		int[] quiet = {0};
		idleUntil(() -> (quiet[0] = volleyWaiting() ? quiet[0] + 1 : 0) >= 5);
	}

	private static boolean volleyWaiting() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if ((t instanceof NetworkDispatcher || t instanceof CacheDispatcher) && t.getState() != Thread.State.WAITING)
				return false;
		return true;
	}
}
