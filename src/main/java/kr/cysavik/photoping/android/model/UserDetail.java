package kr.cysavik.photoping.android.model;

import java.util.List;

/**
 * A user's profile page data: counts, cover photo, idol relations and whether the signed-in user
 * follows them.
 */
public class UserDetail {

    private long id;
    private Photo coverPhoto;
    private List<UserIdolGroupStat> idolGroupStats;
    private boolean following;
    private int uploadedItemCount;
    private int followerCount;
    private int followeeCount;

    public long getId() {
        return id;
    }

    public Photo getCoverPhoto() {
        return coverPhoto;
    }

    public List<UserIdolGroupStat> getIdolGroupStats() {
        return idolGroupStats;
    }

    public boolean isFollowing() {
        return following;
    }

    public int getUploadedItemCount() {
        return uploadedItemCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getFolloweeCount() {
        return followeeCount;
    }

    /**
     * Request body of a cover photo change; photoDelete "yes" removes the cover photo,
     * photo sets a new one.
     */
    public static class PostCoverPhoto {

        private String photoDelete;
        private org.springframework.core.io.Resource photo;

        public void setPhotoDelete(String photoDelete) {
            this.photoDelete = photoDelete;
        }

        public void setPhoto(org.springframework.core.io.Resource photo) {
            this.photo = photo;
        }
    }
}
