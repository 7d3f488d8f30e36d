// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: events of a shown full-screen ad (none ever shows).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
}
