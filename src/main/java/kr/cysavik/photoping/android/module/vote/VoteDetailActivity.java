/*
 * Shows one poll. init sets the screen title and adds a VoteFragment for voteId only when the
 * frame holds no fragment yet. The subclass injects voteId and calls init once the layout is set.
 */
package kr.cysavik.photoping.android.module.vote;

import kr.cysavik.photoping.android.Const;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 투표 상세: the poll Const.FLAG_VOTE_ID names, shown by a VoteFragment.
 */
@EActivity(R.layout.activity_vote_detail)
public class VoteDetailActivity extends BaseFragmentActivity {

    /**
     * If the starting intent has no such extra, this stays at the long default of 0.
     */
    @Extra(Const.FLAG_VOTE_ID)
    long voteId;

    @AfterViews
    void init() {
        changeTitle(getString(R.string.vote_title));
        // The null check keeps a fragment the manager restored after recreation and avoids
        // stacking a second one on top.
        if (getSupportFragmentManager().findFragmentById(R.id.voteDetailFrameLayout) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.voteDetailFrameLayout, VoteFragment_.builder().voteId(voteId).build())
                    .commit();
        }
    }
}
