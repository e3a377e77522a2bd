/*
 * Wires a ProfileFragment with its arguments, collaborators and views, and sends selected
 * superclass methods to the main thread or to a background executor. In onCreate, init_ runs while
 * this fragment's own notifier is installed. It reads userId, creates the REST clients and
 * repository, and calls afterInject. onCreateView keeps the superclass view, or inflates
 * fragment_profile when that is null. onViewCreated then fires the notifier, which binds the grid
 * view and runs baseFragmentAfterViews and init. FragmentBuilder_ creates instances with a userId
 * argument already set.
 */
package kr.cysavik.photoping.android.module.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragment.ExecuteListener;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.intro.IntroRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFragment_
    extends ProfileFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Same text as the literal key that FragmentBuilder_.userId writes and
     * injectFragmentArguments_ reads.
     */
    public static final String USER_ID_ARG = "userId";
    /**
     * Root view returned by onCreateView; it stays null before that, so view lookups fail until
     * then.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted Runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment as a listener on whichever notifier is current, so this
        // one must be installed first; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so userId and the clients are already assigned when the
        // superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored a root view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null superclass view takes precedence; the layout is inflated only as a fallback,
        // with attachToRoot false.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_profile, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Calls getActivity, so init_ depends on the fragment being attached when onCreate runs.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        introRestClient = new IntroRestClient_();
        profileRestClient = new ProfileRestClient_();
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // Called only after every field above has been assigned.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dispatches to onViewChanged on this fragment, because init_ registered it with this
        // notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProfileFragment_ .FragmentBuilder_ builder() {
        return new ProfileFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookup goes through findViewById above, which searches contentView_; binding happens
        // before baseFragmentAfterViews and init so both see the grid view.
        pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.gridView));
        baseFragmentAfterViews();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle or no userId key, userId keeps whatever value it already had.
        if (args_!= null) {
            if (args_.containsKey("userId")) {
                userId = args_.getLong("userId");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes each result by its request code; only editProfileResult receives resultCode, and
        // unmatched codes get no handling beyond super.
        switch (requestCode) {
            case 100:
                albumResult(data);
                break;
            case 101:
                cameraResult(data);
                break;
            case 4:
                cropResult(data);
                break;
            case 1011:
                editProfileResult(resultCode, data);
                break;
            case 1008:
                favoriteCheckResult();
                break;
        }
    }

    @Override
    public void showEmailVerifyPopup() {
        // Posting makes the call return at once, and the superclass method runs later on the main
        // thread, even when called from the main thread already.
        handler_.post(new Runnable() {


            public void run() {
                ProfileFragment_ .super.showEmailVerifyPopup();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            public void run() {
                ProfileFragment_ .super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            public void run() {
                ProfileFragment_ .super.showSpinner();
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {


            public void run() {
                ProfileFragment_ .super.showYoutubePostSelect(mode, informationMessage, groupId);
            }

        }
        );
    }

    @Override
    public void executeListener(final ExecuteListener listener) {
        handler_.post(new Runnable() {


            public void run() {
                ProfileFragment_ .super.executeListener(listener);
            }

        }
        );
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            public void run() {
                ProfileFragment_ .super.showPostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            public void run() {
                ProfileFragment_ .super.showYoutubePostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void refresh() {
        handler_.post(new Runnable() {


            public void run() {
                ProfileFragment_ .super.refresh();
            }

        }
        );
    }

    @Override
    public void initAdapter() {
        // Also deferred through the handler, so callers cannot rely on the adapter being set up
        // when this returns.
        handler_.post(new Runnable() {


            public void run() {
                ProfileFragment_ .super.initAdapter();
            }

        }
        );
    }

    @Override
    public void updateView() {
        handler_.post(new Runnable() {


            public void run() {
                ProfileFragment_ .super.updateView();
            }

        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final ExecuteListener listener) {
        // Runs the superclass request on a BackgroundExecutor thread; the call returns before the
        // request finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                ProfileFragment_ .super.requestCheckEmailVerified(listener);
            }

        }
        );
    }

    @Override
    public void requestGetUser() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                ProfileFragment_ .super.requestGetUser();
            }

        }
        );
    }

    @Override
    public void requestUpdateCoverPhoto() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                ProfileFragment_ .super.requestUpdateCoverPhoto();
            }

        }
        );
    }

    @Override
    public void requestUpdateCheck() {
        // Unlike the other tasks, this one carries an id, which BackgroundExecutor can use to
        // identify it, for example to cancel it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestUpdateCheck", 0, "") {


            @Override
            public void execute() {
                ProfileFragment_ .super.requestUpdateCheck();
            }

        }
        );
    }

    /**
     * Collects fragment arguments in a Bundle that build hands to the new fragment.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        FragmentBuilder_() {
            args_ = new Bundle();
        }

        public ProfileFragment_ .FragmentBuilder_ userId(long userId) {
            args_.putLong("userId", userId);
            return this;
        }

        /**
         * Declared to return ProfileFragment, but the instance is ProfileFragment_, so the
         * injection and threading wiring above still applies.
         */
        public ProfileFragment build() {
            ProfileFragment_ fragment_ = new ProfileFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
