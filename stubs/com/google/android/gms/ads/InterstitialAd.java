// Stand-in for Google Mobile Ads' InterstitialAd: the type alone, as FlashMain declares a field of it and calls nothing.
package com.google.android.gms.ads;

public class InterstitialAd {
}
