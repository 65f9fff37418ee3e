/* Stand-in for the ad SDK's banner: a plain view in place of the ad. */
package net.youmi.android;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
}
