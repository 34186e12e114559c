// Stand-in for Google Mobile Ads (not served here): a request that no ad ever answers.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }

        /** The name the app calls build() by. */
        public AdRequest d() {
            return build();
        }
    }
}
