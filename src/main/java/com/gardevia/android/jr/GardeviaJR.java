/*
 * Public analytics class; it only supplies "Android" as the platform sent with uploads.
 */
package com.gardevia.android.jr;

public final class GardeviaJR extends GardeviaBase {
	@Override
	String getPlatformName() {
		return "Android";
	}
}
