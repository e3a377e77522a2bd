package kr.cysavik.photoping.android.model;

import java.util.List;

/**
 * An item's place in the popular ranking: its rank and the change since the last ranking, each
 * with a direction.
 */
public class ItemRank {

    private Item item;
    private RankType rankType;
    private int rankValue;
    private RankType changeRank;
    private int changeRankValue;
    private List<IdolSummary> idolIds;
    private String writerName;

    public Item getItem() {
        return item;
    }

    public RankType getRankType() {
        return rankType;
    }

    public int getRankValue() {
        return rankValue;
    }

    public RankType getChangeRank() {
        return changeRank;
    }

    public int getChangeRankValue() {
        return changeRankValue;
    }

    public List<IdolSummary> getIdolIds() {
        return idolIds;
    }

    public String getWriterName() {
        return writerName;
    }

    public enum RankType {
        RISE, FALL;

        public boolean isRise() {
            return this == RISE;
        }
    }
}
