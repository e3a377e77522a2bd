// Stand-in for the AdMob SDK's Ad: the common type of the banner and the interstitial that listeners receive.
package com.google.ads;

public interface Ad {
}
