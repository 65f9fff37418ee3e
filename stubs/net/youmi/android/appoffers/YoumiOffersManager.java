/* Stand-in for the ad SDK's offer wall: it only logs that the wall was asked for. */
package net.youmi.android.appoffers;

import android.content.Context;
import android.util.Log;

public class YoumiOffersManager {
	public static void showOffers(Context context, int type, Object listener) {
		Log.i("YoumiOffersManager", "offer wall asked for, type " + type);
	}
}
