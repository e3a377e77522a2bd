package kr.cysavik.photoping.android;

/**
 * Keys shared between screens.
 */
public class Const {

    /**
     * Intent extra naming the vote (long id) a vote detail screen shows.
     */
    public static final String FLAG_VOTE_ID = "voteId";
}
