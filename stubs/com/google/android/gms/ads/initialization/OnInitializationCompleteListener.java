// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: only what the app calls.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus initializationStatus);
}
