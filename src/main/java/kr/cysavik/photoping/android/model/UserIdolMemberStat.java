package kr.cysavik.photoping.android.model;

/**
 * The signed-in user's relation to one idol member; favorite is nonzero when it is a favorite.
 */
public class UserIdolMemberStat {

    private long memberId;
    private int favorite;
    private boolean receiveBirthdayAlarm;

    public long getMemberId() {
        return memberId;
    }

    public int getFavorite() {
        return favorite;
    }

    public boolean isReceiveBirthdayAlarm() {
        return receiveBirthdayAlarm;
    }

    public void setReceiveBirthdayAlarm(boolean receiveBirthdayAlarm) {
        this.receiveBirthdayAlarm = receiveBirthdayAlarm;
    }

    /**
     * The stat of a member the user has no relation with: not a favorite, no birthday alarm.
     */
    public static UserIdolMemberStat getDefault(long memberId) {
        UserIdolMemberStat userIdolMemberStat = new UserIdolMemberStat();
        userIdolMemberStat.memberId = memberId;
        return userIdolMemberStat;
    }
}
