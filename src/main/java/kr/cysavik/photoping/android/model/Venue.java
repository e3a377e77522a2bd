package kr.cysavik.photoping.android.model;

/**
 * A place near the user (a Foursquare venue): its name and street address.
 */
public class Venue {

    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
