// Stand-in for the AdMob SDK's AdRequest: holds the test devices of a request; no network.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

    public enum ErrorCode {
        INVALID_REQUEST
    }

    private final Set<String> testDevices = new HashSet<String>();

    public void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }
}
