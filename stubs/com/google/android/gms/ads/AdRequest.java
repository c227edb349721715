/*
 * Stand-in for the ad service's request. The ad service is not rebuilt here: a request carries
 * nothing and AdView.loadAd takes it as it is.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
