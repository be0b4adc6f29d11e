/*
 * A task is built on the caller's thread, where it stamps the current time unless one is given and
 * captures the session, and is run later: an event becomes one JSON line appended by
 * GardeviaFlusher.store and is flushed at once when urgent, while control tasks store nothing. Any
 * exception is only reported, so a failed write drops that event.
 */
package com.gardevia.android.jr;

import org.json.JSONObject;

/** Records an event in the event store, or runs a control: (0, true) flushes, (0, false) schedules the update. */
final class GardeviaEventTask implements Runnable {
	private final int type;
	private final String id, value;
	private final long count, time, session;
	private final boolean duration, urgent;
	private boolean control, set;

	GardeviaEventTask(int type, String id, String value, long count, boolean duration, boolean urgent) {
		this(type, id, value, count, duration, urgent, System.currentTimeMillis());
	}

	GardeviaEventTask(int type, String id, String value, long count, boolean duration, boolean urgent, long time) {
		this.type = type;
		this.id = id;
		this.value = value;
		this.count = count;
		this.duration = duration;
		this.urgent = urgent;
		this.time = time;
		// An event queued before a new session opens therefore still carries the session it
		// happened in.
		this.session = SessionTimer.getSession();
	}

	GardeviaEventTask(int id, boolean set) {
		this(id, null, null, 0, false, false, 0);
		this.control = true;
		this.set = set;
	}

	@Override
	public void run() {
		try {
			if (control) {
				if (set)
					GardeviaFlusher.flush();
				else
					GardeviaBase.scheduleUpdate();
				return;
			}
			GardeviaFlusher.store(new JSONObject().put("type", type).put("id", id).put("value", value).put("count", count)
					.put("duration", duration).put("time", time).put("session", session).toString());
			if (urgent)
				GardeviaFlusher.flush();
		} catch (Exception ex) {
			GardeviaDiagnostics.report(ex);
		}
	}
}
