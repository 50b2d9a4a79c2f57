// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: only what the app calls.
// Only its class is named, as the key of a request's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
