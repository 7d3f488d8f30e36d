// Stand-in for the Google Mobile Ads SDK's AdMobAdapter: used only as the key for an ad request's extras bundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
