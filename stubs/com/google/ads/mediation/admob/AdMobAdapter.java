// Stand-in for Google Mobile Ads (an ad service, not rebuilt here):
// names the network extras in an AdRequest.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
