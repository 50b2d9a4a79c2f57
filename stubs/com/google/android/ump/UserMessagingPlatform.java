// Stand-in for the Google User Messaging Platform (ad consent), not rebuilt here: only what the app calls.
// No consent form is ever required: the dismissed listener is called at once with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError error);
	}

	private static final ConsentInformation INFORMATION = new ConsentInformation();

	public static ConsentInformation getConsentInformation(Context context) {
		return INFORMATION;
	}

	public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
		listener.onConsentFormDismissed(null);
	}
}
