/*
 * Volatile flag that GardeviaDiagnostics.trace reads from any thread.
 */
package com.gardevia.android.jr;

final class GardeviaDebug {
	static volatile boolean debugMode = false;
}
