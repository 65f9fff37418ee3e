/* Stand-in for the ad SDK's AdManager: no registry serves the SDK, and ads are not rebuilt. */
package net.youmi.android;

import android.content.Context;

public class AdManager {
	/** Does nothing: there is no ad service to sign in to. */
	public static void init(Context context, String appId, String appSecret,
			int requestInterval, boolean testMode) {
	}
}
