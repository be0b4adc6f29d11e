/*
 * Session ids are the start time that opened them.
 */
package com.gardevia.android.jr;

/** A start within continueMillis after the last stop continues the session; a later one opens a new one. */
final class SessionTimer {
	private static long continueMillis = 30000, lastStop, session;

	static synchronized void start(long time) {
		// With 30000 ms, a stop at 1000 followed by a start at 40000 opens session 40000, while a
		// start at 20000 keeps the old one.
		if (session == 0 || (lastStop > 0 && time - lastStop > continueMillis))
			session = time;
		lastStop = 0;
	}

	static synchronized void stop(long time) {
		lastStop = time;
	}

	static synchronized void setContinueMillis(long ms) {
		continueMillis = ms;
	}

	static synchronized long getSession() {
		return session;
	}
}
