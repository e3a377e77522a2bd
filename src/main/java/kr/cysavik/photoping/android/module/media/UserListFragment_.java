/*
 * Extends UserListFragment to wire its dependencies and views, and moves selected calls onto the
 * main thread or a background executor. onCreate installs this fragment's view-change notifier
 * while init_ runs, so the listener registration lands on it. init_ then reads the arguments,
 * creates the REST clients and repository, and calls afterInject. Once the view exists,
 * onViewChanged binds the grid view and calls baseFragmentAfterViews and then init. UI methods are
 * posted to a main-looper Handler and request methods run through BackgroundExecutor, each one
 * delegating to the superclass body.
 */
package kr.cysavik.photoping.android.module.media;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.social.SocialRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserListFragment_
    extends UserListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared with the builder; changing one here also changes what the builder writes,
     * and both must agree for the arguments to arrive.
     */
    public final static String COMMENT_ARG = "comment";
    public final static String ITEM_ARG = "item";
    public final static String SOCIAL_ARG = "social";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * the wrapper.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces, which is restored after
        // super.onCreate so other components keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so the arguments, clients and repository are already set when the
        // superclass onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView has stored a view this returns null instead of throwing, so an early
        // lookup yields null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass supplies no view; attachToRoot is false because the
            // fragment manager attaches the returned view itself.
            contentView_ = inflater.inflate(2130903190, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Relies on getActivity being non-null, which holds here because init_ is called from
        // onCreate.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        idolMediaRestClient = new IdolMediaRestClient_();
        socialRestClient = new SocialRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // Called after every injected field is assigned but before any view exists, so afterInject
        // must not touch views.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the HasViews, whose findViewById searches
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserListFragment_$FragmentBuilder_ builder() {
        return new UserListFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the inflated layout lacks this id; baseFragmentAfterViews and init then run with
        // a null grid view.
        pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.refresh_staggeredgridview));
        baseFragmentAfterViews();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments every field keeps its default, and each key is checked separately, so
        // any subset of the three may be supplied.
        if (args!= null) {
            if (args.containsKey(ITEM_ARG)) {
                item = ((Item) args.getParcelable(ITEM_ARG));
            }
            if (args.containsKey(COMMENT_ARG)) {
                comment = ((Comment) args.getParcelable(COMMENT_ARG));
            }
            if (args.containsKey(SOCIAL_ARG)) {
                social = ((Social) args.getParcelable(SOCIAL_ARG));
            }
        }
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long itemId) {
        // Posting always defers the call, even from the main thread, so the superclass body runs
        // after this method returns rather than inside it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UserListFragment_.super.showYoutubePostSelect(mode, informationMessage, itemId);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UserListFragment_.super.showYoutubePostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UserListFragment_.super.showEmailVerifyPopup();
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UserListFragment_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UserListFragment_.super.showPostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UserListFragment_.super.executeListener(listener);
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UserListFragment_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void updateList() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UserListFragment_.super.updateList();
            }

        }
        );
    }

    @Override
    public void refreshComplete() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UserListFragment_.super.refreshComplete();
            }

        }
        );
    }

    @Override
    public void initAdapter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UserListFragment_.super.initAdapter();
            }

        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener listener) {
        // Runs the superclass body off the caller's thread with no delay; this method returns
        // before the check completes, and results must come back through the listener.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                UserListFragment_.super.requestCheckEmailVerified(listener);
            }

        }
        );
    }

    @Override
    public void requestGetLikers() {
        // Unlike the email check, this task carries an id, so BackgroundExecutor can tell it apart
        // from other queued tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestGetLikers", 0, "") {


            @Override
            public void execute() {
                UserListFragment_.super.requestGetLikers();
            }

        }
        );
    }

}
