/*
 * Describes a user for display through read-only fields, filled through the JsonCreator-backed
 * CREATOR. The nested PostProfile is a separate, write-only request body for changing a profile;
 * it shares no state with User, and each of its fields stays null until its setter is called.
 */
package kr.cysavik.photoping.android.model;

/**
 * A user as other users see it.
 */
public class User extends JsonParcelable {

    /**
     * The Creator that rebuilds User instances from a Parcel, delegating to JsonCreator with this
     * class.
     */
    public static final Creator<User> CREATOR = new JsonCreator<User>(User.class);

    private long id;
    private String nickname;
    private Photo photo;
    private String desc;
    /**
     * heartPoint and staff are primitives, so missing values read as 0 and false.
     */
    private int heartPoint;
    private boolean staff;

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getDesc() {
        return desc;
    }

    public int getHeartPoint() {
        return heartPoint;
    }

    public boolean isStaff() {
        return staff;
    }

    /**
     * Request body of a profile change; photoDelete "yes" puts back the default photo.
     */
    public static class PostProfile {

        private String nickname;
        private String desc;
        private String photoDelete;
        /**
         * The new image as a Spring Resource; null when the request carries no new photo.
         */
        private org.springframework.core.io.Resource photo;

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setPhotoDelete(String photoDelete) {
            this.photoDelete = photoDelete;
        }

        public void setPhoto(org.springframework.core.io.Resource photo) {
            this.photo = photo;
        }
    }
}
