// Stand-in for Play Services' AdRequest: an empty request made by AdRequest.Builder().build()
// (a() is the short name of build()).
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }

        public AdRequest a() {
            return build();
        }
    }
}
