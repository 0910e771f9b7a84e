// Stand-in for the StartApp ad SDK, which is not served: it lets the app run and shows no ad.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
