package kr.cysavik.photoping.android.model;

/**
 * How many users chose one idol member as a favorite; id is the member id.
 */
public class MemberFavoriteCount {

    private long id;
    private int count;

    public long getId() {
        return id;
    }

    public int getCount() {
        return count;
    }
}
