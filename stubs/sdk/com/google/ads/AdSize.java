// Stand-in for the AdMob SDK's AdSize: the banner sizes the app asks for, in dp (width -1 = full width).
package com.google.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize IAB_MRECT = new AdSize(300, 250);

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
