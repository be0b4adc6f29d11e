/*
 * Debug-only traces and always-logged exception reports, both under the GARDEVIA_JR tag.
 */
package com.gardevia.android.jr;

import android.util.Log;

final class GardeviaDiagnostics {
	static void trace(String msg) {
		if (GardeviaDebug.debugMode)
			Log.d("GARDEVIA_JR", msg);
	}

	static void report(Exception ex) {
		Log.e("GARDEVIA_JR", ex.toString(), ex);
	}
}
