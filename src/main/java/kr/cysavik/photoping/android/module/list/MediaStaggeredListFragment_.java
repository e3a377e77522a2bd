/*
 * Subclass of MediaStaggeredListFragment that wires it up through AndroidAnnotations. It injects
 * Bundle arguments, REST clients and the repository, binds the grid view, and moves selected
 * methods onto the main thread or a background executor. onCreate runs init_ while this fragment's
 * own notifier is installed. onCreateView then keeps the root view, and onViewCreated notifies,
 * which runs onViewChanged to look the grid up through findViewById. UI methods are posted to a
 * main-looper Handler, so they run later rather than inline. requestGetItems and
 * requestCheckEmailVerified run on BackgroundExecutor.
 */
package kr.cysavik.photoping.android.module.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.media.IdolMediaRestClient_;
import kr.cysavik.photoping.android.module.profile.ProfileRestClient_;
import kr.cysavik.photoping.android.module.search.SearchRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MediaStaggeredListFragment_
    extends MediaStaggeredListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared with the builder and must match on both sides.
     */
    public final static String API_TYPE_ARG = "apiType";
    public final static String IDOL_GROUP_ARG = "idolGroup";
    public final static String KEYWORD_ARG = "keyword";
    public final static String SEARCH_INFO_ID_ARG = "searchInfoId";
    public final static String TAG_ID_ARG = "tagId";
    public final static String TITLE_ARG = "title";
    public final static String USER_ID_ARG = "userId";
    private View contentView_;
    /**
     * Tied to the main looper, so posted UI calls run on the UI thread even when called from a
     * background task.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so that listeners registered during init_ attach to this
        // fragment's notifier. It is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so every injected field is already set when the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null until onCreateView has stored the root view; onViewChanged depends on this
     * lookup.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout returned by the base class wins, and fragment_media_staggered_list is inflated
        // only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_media_staggered_list, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to this
        // fragment's own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected first and afterInject is called last, so it sees the arguments
        // and all dependencies.
        injectFragmentArguments_();
        // getActivity is used here, so this needs the fragment to be attached, as it is during
        // onCreate.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        profileRestClient = new ProfileRestClient_();
        searchRestClient = new SearchRestClient_();
        idolMediaRestClient = new IdolMediaRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, so the base setup finishes before onViewChanged binds
        // views and runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MediaStaggeredListFragment_$FragmentBuilder_ builder() {
        return new MediaStaggeredListFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The grid is bound before baseFragmentAfterViews and init, which run in that order.
        pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(kr.cysavik.photoping.android.R.id.pull_to_refresh_grid_view));
        baseFragmentAfterViews();
        init();
    }

    private void injectFragmentArguments_() {
        // A null Bundle leaves every field unchanged. Otherwise a field is overwritten only when
        // its key is present.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(USER_ID_ARG)) {
                userId = args_.getLong(USER_ID_ARG);
            }
            if (args_.containsKey(SEARCH_INFO_ID_ARG)) {
                searchInfoId = args_.getLong(SEARCH_INFO_ID_ARG);
            }
            if (args_.containsKey(TAG_ID_ARG)) {
                tagId = args_.getLong(TAG_ID_ARG);
            }
            if (args_.containsKey(IDOL_GROUP_ARG)) {
                idolGroup = ((IdolGroup) args_.getParcelable(IDOL_GROUP_ARG));
            }
            if (args_.containsKey(KEYWORD_ARG)) {
                keyword = args_.getString(KEYWORD_ARG);
            }
            if (args_.containsKey(API_TYPE_ARG)) {
                apiType = ((ApiType) args_.getSerializable(API_TYPE_ARG));
            }
        }
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        // Posting defers the call to a later turn of the main loop, even when the caller is
        // already on the main thread.
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                MediaStaggeredListFragment_.super.executeListener(listener);
            }
        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                MediaStaggeredListFragment_.super.dismissSpinner();
            }
        }
        );
    }

    @Override
    public void showPostSelect(final int type, final String url) {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                MediaStaggeredListFragment_.super.showPostSelect(type, url);
            }
        }
        );
    }

    @Override
    public void showSpinner() {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                MediaStaggeredListFragment_.super.showSpinner();
            }
        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int type, final String url, final long sourceId) {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                MediaStaggeredListFragment_.super.showYoutubePostSelect(type, url, sourceId);
            }
        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int type, final String url) {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                MediaStaggeredListFragment_.super.showYoutubePostSelect(type, url);
            }
        }
        );
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                MediaStaggeredListFragment_.super.showEmailVerifyPopup();
            }
        }
        );
    }

    @Override
    public void initAdatper() {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                MediaStaggeredListFragment_.super.initAdatper();
            }
        }
        );
    }

    @Override
    public void refreshComplete() {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                MediaStaggeredListFragment_.super.refreshComplete();
            }
        }
        );
    }

    @Override
    public void updateView() {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                MediaStaggeredListFragment_.super.updateView();
            }
        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener listener) {
        // Runs off the calling thread. Any exception from the base check is caught and dropped, so
        // the listener is never reached on failure.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MediaStaggeredListFragment_.super.requestCheckEmailVerified(listener);
                } catch (Exception e) {
                }
            }
        }
        );
    }

    @Override
    public void requestGetItems() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MediaStaggeredListFragment_.super.requestGetItems();
                } catch (Exception e) {
                    // On failure the requesting flag is reset. dismissSpinner and refreshComplete
                    // resolve to this class's overrides, so they are posted to the main thread
                    // instead of touching views from the background thread.
                    requesting = false;
                    dismissSpinner();
                    refreshComplete();
                }
            }
        }
        );
    }

}
