/*
 * Wraps IdolMediaHeaderLinearLayout so that its view-changing methods run on the main thread and
 * its network methods run on BackgroundExecutor workers. A constructor runs init_, which fills the
 * repository and REST client fields and calls afterInject while this instance's notifier is
 * current. build then calls onFinishInflate, which inflates the children and fires onViewChanged,
 * where view fields and click listeners are bound and init runs last. So afterInject sees injected
 * fields but no views, and init sees both. Each UI override posts a Runnable to handler_ and
 * returns at once, so a caller must not expect the view to have changed when the call returns.
 */
package kr.cysavik.photoping.android.module.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.util.FragmentStackManager;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * AndroidAnnotations subclass of IdolMediaHeaderLinearLayout. It injects the repository and the
 * REST client, inflates view_idol_media_header into itself, binds views and click handlers, posts
 * UI methods to the main thread and queues request methods on BackgroundExecutor. Create it
 * through build().
 */
public final class IdolMediaHeaderLinearLayout_
    extends IdolMediaHeaderLinearLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the children are inflated and bound once, even if onFinishInflate
     * is called a second time.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier: init_ registers this view on it, and notifyViewChanged on it calls
     * back into onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper when the instance is created, so a post from a worker thread
     * reaches the UI thread whatever thread built the view.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Constructors only inject; they do not inflate, so code that is not inflating from XML should
     * go through build() or the view fields stay null.
     */
    public IdolMediaHeaderLinearLayout_(Context context) {
        super(context);
        init_();
    }

    /**
     * The base constructor runs first with the screen's state, then init_ injects the repository
     * and client; no child views exist yet at this point.
     */
    public IdolMediaHeaderLinearLayout_(Context context, IdolMediaFragment fragment, FragmentStackManager fragmentStackManager, ApiType apiType, Item item, List<Item> items, String listNextRequestKey, long userId, long searchInfoId, String keyword) {
        super(context, fragment, fragmentStackManager, apiType, item, items, listNextRequestKey, userId, searchInfoId, keyword);
        init_();
    }

    /**
     * Construction runs injection and afterInject, then the explicit onFinishInflate inflates and
     * binds the children, so the returned view is ready to use.
     */
    public static IdolMediaHeaderLinearLayout build(Context context) {
        IdolMediaHeaderLinearLayout_ instance = new IdolMediaHeaderLinearLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same sequence as the one-argument build, carrying the item, list, paging key and ids into
     * the base constructor.
     */
    public static IdolMediaHeaderLinearLayout build(Context context, IdolMediaFragment fragment, FragmentStackManager fragmentStackManager, ApiType apiType, Item item, List<Item> items, String listNextRequestKey, long userId, long searchInfoId, String keyword) {
        IdolMediaHeaderLinearLayout_ instance = new IdolMediaHeaderLinearLayout_(context, fragment, fragmentStackManager, apiType, item, items, listNextRequestKey, userId, searchInfoId, keyword);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the children once; build() calls this directly because a view made in code never
     * gets it from the framework.
     */
    @Override
    public void onFinishInflate() {
        // On the first call only: inflating with this as the root attaches the layout's views as
        // children of this LinearLayout, then notifyViewChanged calls onViewChanged to bind them.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), 2130903169, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The base onFinishInflate runs after binding, so it already sees the view fields that the
        // layout provides.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current so registerOnViewChangedListener attaches this
        // view to it, then restores the previous one so an enclosing component being built keeps
        // its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The repository comes from CentralRepository_.getInstance_, while a fresh REST client is
        // created for each header view.
        centralRepository = CentralRepository_.getInstance_(getContext());
        idolMediaRestClient = new IdolMediaRestClient_();
        // afterInject runs with both fields set but before any view is bound, so it must not touch
        // view fields.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids the layout lacks, so any of these fields can be null;
        // a cast fails only if the view has another type.
        writerOptimalResolutionImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.writerOptimalResolutionImageView));
        writerNickname = ((TextView) hasViews.findViewById(R.id.writerNickname));
        writerDescription = ((TextView) hasViews.findViewById(R.id.writerDescription));
        contentOptimalResoultionImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.contentOptimalResoultionImageView));
        contentGifImageView = ((GifImageView) hasViews.findViewById(R.id.contentGifImageView));
        idolMediaTitleTextView = ((TextView) hasViews.findViewById(R.id.idolMediaTitleTextView));
        idolMediaPopularSelectedImageView = ((ImageView) hasViews.findViewById(R.id.idolMediaPopularSelectedImageView));
        idolMediaHeartImageView = ((ImageView) hasViews.findViewById(R.id.idolMediaHeartImageView));
        idolMediaPopularSelectedDateTextView = ((TextView) hasViews.findViewById(R.id.idolMediaPopularSelectedDateTextView));
        idolMediaHeartCountTextView = ((TextView) hasViews.findViewById(R.id.idolMediaHeartCountTextView));
        idolMediaDescription = ((TextView) hasViews.findViewById(R.id.idolMediaDescription));
        nameplateRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.nameplateRelativeLayout));
        idolMediaPopularSelectedRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.idolMediaPopularSelectedRelativeLayout));
        idolMediaTagLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.idolMediaTagLinearLayout));
        youtubeFrameLayout = ((FrameLayout) hasViews.findViewById(R.id.youtubeFrameLayout));
        {
            // Each listener is attached only when its view exists; a missing view leaves that
            // click unhandled without an error.
            View view = hasViews.findViewById(R.id.idolMediaHeartCountImageView);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IdolMediaHeaderLinearLayout_.this.idolMediaHeartCountImageView();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.writerRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IdolMediaHeaderLinearLayout_.this.writerRelativeLayout();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.idolMediaHeartImageView);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IdolMediaHeaderLinearLayout_.this.idolMediaHeartImageView();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.idolMediaShareImageView);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IdolMediaHeaderLinearLayout_.this.idolMediaShareImageView();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.contentOptimalResoultionImageView);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IdolMediaHeaderLinearLayout_.this.contentOptimalResoultionImageView();
                    }

                }
                );
            }
        }
        {
            // The GIF view shares the still-image handler, so a tap on either content view runs
            // contentOptimalResoultionImageView().
            View view = hasViews.findViewById(R.id.contentGifImageView);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IdolMediaHeaderLinearLayout_.this.contentOptimalResoultionImageView();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.idolMediaReportImageButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IdolMediaHeaderLinearLayout_.this.idolMediaReportImageButton();
                    }

                }
                );
            }
        }
        // init runs only after every field and listener above is bound.
        init();
    }

    @Override
    public void updateView(final Item item, final List<Item> itemList, final String listNextRequestKey) {
        // Posting defers the base call even when already on the main thread, so it runs after the
        // current message; the final parameters capture the values passed now.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaHeaderLinearLayout_.super.updateView(item, itemList, listNextRequestKey);
            }

        }
        );
    }

    @Override
    public void setView() {
        // Messages posted through handler_ run in the order they were posted, so a setView posted
        // after updateView runs after it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaHeaderLinearLayout_.super.setView();
            }

        }
        );
    }

    @Override
    public void showGif(final GifDrawable gifDrawable) {
        // The drawable is captured and passed to the base showGif on the main thread, since views
        // may only be changed there.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaHeaderLinearLayout_.super.showGif(gifDrawable);
            }

        }
        );
    }

    @Override
    public void refreshIdolMediaHeartImageAndLikeCount(final int likeCount) {
        // likeCount is captured by value; if several counts are posted, they apply in order and
        // the last one posted is what stays on screen.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaHeaderLinearLayout_.super.refreshIdolMediaHeartImageAndLikeCount(likeCount);
            }

        }
        );
    }

    @Override
    public void setIdolMediaTags() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaHeaderLinearLayout_.super.setIdolMediaTags();
            }

        }
        );
    }

    @Override
    public void showReportPopup(final long id) {
        // The id is captured as passed and reaches the base showReportPopup on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaHeaderLinearLayout_.super.showReportPopup(id);
            }

        }
        );
    }

    @Override
    public void showReportCompletePopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaHeaderLinearLayout_.super.showReportCompletePopup();
            }

        }
        );
    }

    @Override
    public void requestLike() {
        // Each request is queued with an empty id, no delay and an empty serial, so it is not run
        // in series with other tasks and no ordering between requestLike and requestUnlike is set
        // here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    IdolMediaHeaderLinearLayout_.super.requestLike();
                } catch (Throwable e) {
                    // A Throwable from the base request goes to the default uncaught handler on
                    // this worker thread, which on Android normally ends the process, instead of
                    // being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestUnlike() {
        // Queued the same way as requestLike, on the executor's pool with no serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    IdolMediaHeaderLinearLayout_.super.requestUnlike();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestCheckLike() {
        // Runs the base like check off the main thread; any view update must come back through one
        // of the posted UI methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    IdolMediaHeaderLinearLayout_.super.requestCheckLike();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestPostItemReport(final long id) {
        // id is final so the task reports the id given at call time, even if the task starts
        // later.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    IdolMediaHeaderLinearLayout_.super.requestPostItemReport(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
