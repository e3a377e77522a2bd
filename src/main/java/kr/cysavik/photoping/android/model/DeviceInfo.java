package kr.cysavik.photoping.android.model;

/**
 * The device registration sent to the server for push messages; deleteToken names a registration
 * to drop.
 */
public class DeviceInfo {

    private String deviceToken;
    private String deviceVersion;
    private String ln;
    private String deviceType;
    private String deleteToken;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeleteToken(String deleteToken) {
        this.deleteToken = deleteToken;
    }
}
