/*
 * Extends PostVoteActivity to wire it up. It reads intent extras into filePath and vote, and
 * creates the inflater, a VoteRestClient_ and a CentralRepository_. Views are bound after the
 * layout is set, and selected methods are redirected to other threads. onCreate sets the layout
 * last; that call fires onViewChanged, which runs the parent's init. UI methods are posted to the
 * main thread through handler_, while the three request methods run the parent's code on
 * BackgroundExecutor.
 */
package kr.cysavik.photoping.android.module.vote;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostVoteActivity_
    extends PostVoteActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared with PostVoteActivity_$IntentBuilder_, which writes them. Renaming one side
     * breaks injection without an error, since missing keys are skipped.
     */
    public static final String FILE_PATH_EXTRA = "filePath";
    public static final String VOTE_EXTRA = "vote";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registrations during init_ and the parent's onCreate go to this
        // activity's notifier. The previous notifier is restored right after. setContentView comes
        // last, so onViewChanged fires only once fields and extras are set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_write_vote);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity so later notifyViewChanged calls reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the parent's onCreate runs, so filePath and vote are already set
        // there.
        injectExtras_();
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        voteRestClient = new VoteRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
    }

    /**
     * Each setContentView overload notifies after the content is set, so views are looked up only
     * once they exist. A second call binds them again and runs init again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PostVoteActivity_$IntentBuilder_ intent(Context context) {
        return new PostVoteActivity_$IntentBuilder_(context);
    }

    public static PostVoteActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new PostVoteActivity_$IntentBuilder_(fragment);
    }

    public static PostVoteActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PostVoteActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Platforms before API 5 do not route the back key to onBackPressed()
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Repeat count 0 limits the call to the first event of a held key.
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds the fields from the new content and attaches reset to the delete TextView. Only then
     * does it run baseFragmentActivityAfterViews and init, so both see bound views. The action bar
     * fragment is found through the support FragmentManager, not the view tree.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        voteTitleTextView = ((TextView) hasViews.findViewById(R.id.vote_title_TextView));
        postDeleteTextView = ((TextView) hasViews.findViewById(R.id.post_delete_TextView));
        voteDescriptionTextView = ((TextView) hasViews.findViewById(R.id.vote_description_TextView));
        votePhotoOptimalResolutionImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.vote_photo_OptimalResolutionImageView));
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.action_bar_fragment));
        // Looked up again, apart from postDeleteTextView; when the layout lacks this id, no
        // listener is set.
        View view_vote_delete_write_post_TextView = hasViews.findViewById(R.id.post_delete_TextView);
        if (view_vote_delete_write_post_TextView!= null) {
            view_vote_delete_write_post_TextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PostVoteActivity_.this.reset();
                }

            }
            );
        }
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Each field is assigned only if its key is present, so a missing extra keeps the field's
     * earlier value instead of clearing it.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(FILE_PATH_EXTRA)) {
                filePath = extras_.getString(FILE_PATH_EXTRA);
            }
            if (extras_.containsKey(VOTE_EXTRA)) {
                vote = ((IdolGroup) extras_.getParcelable(VOTE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading after setIntent lets a replacement intent update filePath and vote; with no
        // extras Bundle nothing changes.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Posting means the parent's code runs after the current main-thread work finishes, even when
     * called on the main thread.
     */
    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostVoteActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostVoteActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showCompleteDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostVoteActivity_.super.showCompleteDialog();
            }

        }
        );
    }

    /**
     * response is final so the runnable can capture it; the parent receives the same object on the
     * main thread.
     */
    @Override
    public void dispatch(final Response response) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostVoteActivity_.super.dispatch(response);
            }

        }
        );
    }

    @Override
    public void updateView() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostVoteActivity_.super.updateView();
            }

        }
        );
    }

    @Override
    public void afterDelete() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostVoteActivity_.super.afterDelete();
            }

        }
        );
    }

    @Override
    public void afterPut() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostVoteActivity_.super.afterPut();
            }

        }
        );
    }

    /**
     * The parent's request code runs off the main thread, so this method returns at once, before
     * the request finishes.
     */
    @Override
    public void requestPostVote() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                PostVoteActivity_.super.requestPostVote();
            }

        }
        );
    }

    @Override
    public void requestPutVote() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                PostVoteActivity_.super.requestPutVote();
            }

        }
        );
    }

    @Override
    public void requestDeleteVote() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                PostVoteActivity_.super.requestDeleteVote();
            }

        }
        );
    }

}
