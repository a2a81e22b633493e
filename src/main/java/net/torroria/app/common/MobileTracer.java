/*
 * Records app events. onEventBegin and onEventEnd only write debug log lines, while onEvent counts
 * occurrences of each formatted message in a shared static map.
 */
package net.torroria.app.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobileTracer {
	private static final Map<String, Long> EventCounters = new HashMap<String, Long>();
	private static Logger log = Logger.getLog(MobileTracer.class);
	
	public static void onEventBegin(Context context, String msg, Object... args) {
		log.d("begin %s", String.format(msg, args));
	}

	public static void onEventEnd(Context context, String msg, Object... args) {
		log.d("end %s", String.format(msg, args));
	}
	
	public static void onEvent(Context context, String msg, Object... args) {
		String key = String.format(msg, args);
		// Locking the map makes the read-increment-put step atomic across threads. For example,
		// two calls to onEvent(ctx, "open %s", "map") leave the key "open map" at 2.
		synchronized (EventCounters) {
			Long counter = EventCounters.get(key);
			if (counter == null) {
				counter = 0L;
			}
			counter++;
			EventCounters.put(key, counter);
		}
	}
}
