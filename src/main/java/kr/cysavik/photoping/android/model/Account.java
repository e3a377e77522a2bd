/*
 * Account extends User with the signed-in user's contact details, linked social ids, favourites
 * and fan-level groups, all readable through getters only. The nested request bodies are filled
 * through setters only. The social login bodies extend Device, so they also carry the device
 * token, version, type and ln. Each social join body adds email, nickname and a photo to its
 * matching login.
 */
package kr.cysavik.photoping.android.model;

import java.util.List;

/**
 * The signed-in user's own account, as the server returns it on join, login and linking. The
 * nested classes are the request bodies of those calls.
 */
public class Account extends User {

    /**
     * These fields have getters but no setters, so nothing in this class changes them once they
     * are set.
     */
    private String email;
    private boolean emailVerified;
    private String facebookId;
    private String twitterId;
    private String weiboId;
    /**
     * The getters return the stored lists themselves, not copies, so a caller that changes one
     * changes this account.
     */
    private List<UserIdolMemberStat> favoriteIdolMemberStats;
    private List<Long> favoriteIdolGroupIds;
    private List<Long> goldFanLevelGroupIds;
    private List<Long> silverFanLevelGroupIds;
    private RecentInfo recentInfo;

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public List<UserIdolMemberStat> getFavoriteIdolMemberStats() {
        return favoriteIdolMemberStats;
    }

    public List<Long> getFavoriteIdolGroupIds() {
        return favoriteIdolGroupIds;
    }

    public List<Long> getGoldFanLevelGroupIds() {
        return goldFanLevelGroupIds;
    }

    public List<Long> getSilverFanLevelGroupIds() {
        return silverFanLevelGroupIds;
    }

    public RecentInfo getRecentInfo() {
        return recentInfo;
    }

    /**
     * The newest ids of the user's feeds and messages, used to mark what is new.
     */
    public static class RecentInfo {

        /**
         * Each id is 0 when unset, as for any long field.
         */
        private long myFeedRecentId;
        private long followFeedRecentId;
        private long messageRecentId;

        public long getMyFeedRecentId() {
            return myFeedRecentId;
        }

        public long getFollowFeedRecentId() {
            return followFeedRecentId;
        }

        public long getMessageRecentId() {
            return messageRecentId;
        }
    }

    /**
     * The device fields every join and login sends, so the server can reach the device.
     */
    public static class Device {

        private String deviceToken;
        private String deviceVersion;
        private String deviceType;
        private String ln;

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setLn(String ln) {
            this.ln = ln;
        }
    }

    /**
     * The email sign-up body: the Device fields plus email, password, nickname and photo.
     */
    public static class Join extends Device {

        private String email;
        private String password;
        private String nickname;
        /**
         * The photo is a Spring Resource, so it can be sent as a file part of a multipart body.
         */
        private org.springframework.core.io.Resource photo;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhoto(org.springframework.core.io.Resource photo) {
            this.photo = photo;
        }
    }

    public static class FacebookLogin extends Device {

        /**
         * The subclasses reuse this field for their own service's token.
         */
        private String accesstoken;

        public void setAccesstoken(String accesstoken) {
            this.accesstoken = accesstoken;
        }
    }

    /**
     * Twitter login takes accesstoken from FacebookLogin and adds the token secret, and it
     * inherits the Device fields too.
     */
    public static class TwitterLogin extends FacebookLogin {

        private String accesstokenSecret;

        public void setAccesstokenSecret(String accesstokenSecret) {
            this.accesstokenSecret = accesstokenSecret;
        }
    }

    /**
     * Weibo login takes accesstoken from FacebookLogin and adds uid.
     */
    public static class WeiboLogin extends FacebookLogin {

        private String uid;

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * Facebook sign-up: the login body plus email, nickname and photo; unlike Join it has no
     * password.
     */
    public static class FacebookJoin extends FacebookLogin {

        private String email;
        private String nickname;
        private org.springframework.core.io.Resource photo;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhoto(org.springframework.core.io.Resource photo) {
            this.photo = photo;
        }
    }

    /**
     * Twitter sign-up: token and secret from TwitterLogin plus the same profile fields.
     */
    public static class TwitterJoin extends TwitterLogin {

        private String email;
        private String nickname;
        private org.springframework.core.io.Resource photo;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhoto(org.springframework.core.io.Resource photo) {
            this.photo = photo;
        }
    }

    /**
     * Weibo sign-up: token and uid from WeiboLogin plus the same profile fields.
     */
    public static class WeiboJoin extends WeiboLogin {

        private String email;
        private String nickname;
        private org.springframework.core.io.Resource photo;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhoto(org.springframework.core.io.Resource photo) {
            this.photo = photo;
        }
    }

    /**
     * Request body of a password change: the current password and the new one.
     */
    public static class Password {

        /**
         * password is checked against the account by the server before newPassword replaces it.
         */
        private String password;
        private String newPassword;

        public void setPassword(String password) {
            this.password = password;
        }

        public void setNewPassword(String newPassword) {
            this.newPassword = newPassword;
        }
    }
}
