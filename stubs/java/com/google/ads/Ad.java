// Stand-in for the old AdMob SDK (com.google.ads), which is not served: an ad that a listener hears of.
package com.google.ads;

public interface Ad {
}
