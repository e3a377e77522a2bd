package kr.cysavik.photoping.android.model;

/**
 * The signed-in user's relation to one idol group; favorite is nonzero when it is a favorite.
 */
public class UserIdolGroupStat {

    private long groupId;
    private int favorite;
    private boolean receiveBirthdayAlarm;

    public long getGroupId() {
        return groupId;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setReceiveBirthdayAlarm(boolean receiveBirthdayAlarm) {
        this.receiveBirthdayAlarm = receiveBirthdayAlarm;
    }

    public boolean isReceiveBirthdayAlarm() {
        return receiveBirthdayAlarm;
    }
}
