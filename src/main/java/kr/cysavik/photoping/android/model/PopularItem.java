package kr.cysavik.photoping.android.model;

/**
 * A row of the popular list: the ranked item and its like state, which the row changes locally.
 */
public class PopularItem {

    private ItemRank itemRank;
    private int likeCount;
    private boolean liked;

    public ItemRank getItemRank() {
        return itemRank;
    }

    public void setItemRank(ItemRank itemRank) {
        this.itemRank = itemRank;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
