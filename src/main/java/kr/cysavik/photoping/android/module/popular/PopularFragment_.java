/*
 * Extends PopularFragment to supply its dependencies, bind its views and route its methods onto
 * the correct threads. During onCreate, init_ registers this fragment for view callbacks, creates
 * the REST clients, fetches the central repository and calls afterInject, all before the
 * superclass onCreate runs. After the view exists, onViewCreated fires onViewChanged, which looks
 * up the top button and grid view, binds the click handler, and then calls baseFragmentAfterViews
 * and init. UI-facing overrides are posted to the main looper, while the request methods run the
 * superclass work on BackgroundExecutor threads.
 */
package kr.cysavik.photoping.android.module.popular;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.PopularItem;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.media.IdolMediaRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public final class PopularFragment_
        extends PopularFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while init_ runs, so that onViewCreated can notify them
     * once the content view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so every Runnable posted through it touches views on the UI thread
     * whichever thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands here, then restores
        // the previous one so later registrations elsewhere do not.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection must come before super.onCreate so the superclass already sees the REST
        // clients and repository when its own onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored a view, so lookups made before then find
        // nothing rather than failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; the popular_fragment layout is inflated only
        // when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.popular_fragment, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Relies on getActivity() being non-null, which holds here because init_ runs from
        // onCreate while the fragment is attached.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        popularRestClient = new PopularRestClient_();
        idolMediaRestClient = new IdolMediaRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // Runs only after every field above is set, so afterInject can use all of them.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, which init_ registered, now that findViewById can
        // resolve views against contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PopularFragment_.FragmentBuilder_ builder() {
        return new PopularFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through findViewById and yields null if the layout lacks that id.
        topButton = ((Button) hasViews.findViewById(R.id.top_button));
        pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.fragment_staggered_grid_view));
        View view_top_button = hasViews.findViewById(R.id.top_button);
        // The click handler is attached only when the button exists, so a layout without it does
        // not cause a NullPointerException here.
        if (view_top_button != null) {
            view_top_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopularFragment_.this.topButton();
                }
            });
        }
        // Base-fragment view setup runs before init, so init can depend on whatever it prepares.
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        // Posting defers the call even when already on the main thread, so this method returns
        // before the superclass version has run.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PopularFragment_.super.showYoutubePostSelect(mode, informationMessage);
            }
        });
    }

    @Override
    public void showSpinner() {
        // Like every posted override below, it is queued behind earlier posts, so UI calls take
        // effect in the order they were made.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PopularFragment_.super.showSpinner();
            }
        });
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PopularFragment_.super.dismissSpinner();
            }
        });
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PopularFragment_.super.showEmailVerifyPopup();
            }
        });
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PopularFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }
        });
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PopularFragment_.super.showPostSelect(mode, informationMessage);
            }
        });
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener executeListener) {
        // The listener runs later on the main thread, not on the calling thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PopularFragment_.super.executeListener(executeListener);
            }
        });
    }

    @Override
    public void dispatchIdolMediaFragment(final Response response) {
        // Lets background request code hand its Response to the superclass dispatch safely,
        // because the dispatch is run on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PopularFragment_.super.dispatchIdolMediaFragment(response);
            }
        });
    }

    @Override
    public void initAdatper() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PopularFragment_.super.initAdatper();
            }
        });
    }

    @Override
    public void showGif(final GifImageView gifImageView, final GifDrawable gifDrawable) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PopularFragment_.super.showGif(gifImageView, gifDrawable);
            }
        });
    }

    @Override
    public void updateView() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PopularFragment_.super.updateView();
            }
        });
    }

    @Override
    public void refreshIdolMediaHeartImageAndLikeCount(final PopularItem item, final RelativeLayout relativeLayout, final TextView likeCountTextView) {
        // The views passed in are updated only when the posted Runnable runs on the main thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PopularFragment_.super.refreshIdolMediaHeartImageAndLikeCount(item, relativeLayout, likeCountTextView);
            }
        });
    }

    @Override
    public void refreshComplete() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PopularFragment_.super.refreshComplete();
            }
        });
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener executeListener) {
        // The empty id and serial, together with zero delay, run this task at once without
        // grouping it with any other task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PopularFragment_.super.requestCheckEmailVerified(executeListener);
                } catch (Throwable e) {
                    // Any failure in the background work, including Errors, is handed to the
                    // process-wide default uncaught-exception handler instead of ending silently
                    // on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestLike(final Item item, final PopularItem popularItem, final RelativeLayout relativeLayout, final TextView likeCountTextView) {
        // The view arguments are only carried through; this body runs on a background thread, and
        // the superclass must post any UI change back.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PopularFragment_.super.requestLike(item, popularItem, relativeLayout, likeCountTextView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestGetPopulars() {
        // Tasks that share the serial "REQUEST_POPULARS" run one after another rather than at the
        // same time, and the matching id lets them be cancelled as a group.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("REQUEST_POPULARS", 0, "REQUEST_POPULARS") {
            @Override
            public void execute() {
                try {
                    PopularFragment_.super.requestGetPopulars();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestUnlike(final Item item, final PopularItem popularItem, final RelativeLayout relativeLayout, final TextView likeCountTextView) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PopularFragment_.super.requestUnlike(item, popularItem, relativeLayout, likeCountTextView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestGetItem(final long itemId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PopularFragment_.super.requestGetItem(itemId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Creates fragment instances with an arguments Bundle attached, which keeps them rebuildable
     * by the fragment framework.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        public FragmentBuilder_() {
            // No setters exist, so every fragment is built with an empty arguments Bundle.
            args_ = new Bundle();
        }

        public PopularFragment_ build() {
            PopularFragment_ fragment_ = new PopularFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

}
