package kr.cysavik.photoping.android.model;

/**
 * An idol group. A group made by a user is a poll: it then has a writer, a cover photo, likes and
 * a voteStatus ("new", "hot"). activeMemberIds is a comma-separated list of member ids, e.g.
 * "12,15".
 */
public class IdolGroup extends Idol {

    public static final Creator<IdolGroup> CREATOR = new JsonCreator<IdolGroup>(IdolGroup.class);

    private String activeMemberIds;
    private IdolGroupRank idolGroupRank;
    private int likeCount;
    private User writer;
    private Photo userCoverPhoto;
    private String voteStatus;
    private String desc;

    public String getActiveMemberIds() {
        return activeMemberIds;
    }

    public IdolGroupRank getIdolGroupRank() {
        return idolGroupRank;
    }

    public void setIdolGroupRank(IdolGroupRank idolGroupRank) {
        this.idolGroupRank = idolGroupRank;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public User getWriter() {
        return writer;
    }

    public Photo getUserCoverPhoto() {
        return userCoverPhoto;
    }

    public String getVoteStatus() {
        return voteStatus;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isMember(long memberId) {
        if (activeMemberIds != null) {
            for (String id : activeMemberIds.split(",")) {
                if (id.trim().equals(String.valueOf(memberId))) {
                    return true;
                }
            }
        }
        return false;
    }
}
