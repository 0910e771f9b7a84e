// Stand-in for the StartApp ad SDK, which is not served: it lets the app run and shows no ad.
package com.startapp.android.publish.model;

public class AdPreferences {
	public AdPreferences setLatitude(double latitude) {
		return this;
	}

	public AdPreferences setLongitude(double longitude) {
		return this;
	}
}
