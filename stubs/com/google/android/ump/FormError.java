// Stand-in for the Google User Messaging Platform (ad consent), not rebuilt here: only what the app calls.
package com.google.android.ump;

public class FormError {
}
