package kr.cysavik.photoping.android.model;

/**
 * The rank row of an idol group; newGroup marks a group the server has not ranked yet. Rows are
 * equal when their group ids are.
 */
public class IdolGroupRank {

    private long groupId;
    private boolean newGroup;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public boolean isNewGroup() {
        return newGroup;
    }

    public void setNewGroup(boolean newGroup) {
        this.newGroup = newGroup;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IdolGroupRank && ((IdolGroupRank) o).groupId == groupId;
    }

    @Override
    public int hashCode() {
        return (int) (groupId ^ (groupId >>> 32));
    }
}
