// Stand-in for Google Mobile Ads (not served here): names the network extras in an AdRequest.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
