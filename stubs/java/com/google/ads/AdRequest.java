// Stand-in for the old AdMob SDK (com.google.ads): a request for an ad, with no options.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
