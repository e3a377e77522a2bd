package kr.cysavik.photoping.android.model;

/**
 * A user row of a follow list together with the signed-in user's follow state for that user.
 */
public class FollowUser {

    private User user;
    private Follow follow;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Follow getFollow() {
        return follow;
    }

    public void setFollow(Follow follow) {
        this.follow = follow;
    }
}
