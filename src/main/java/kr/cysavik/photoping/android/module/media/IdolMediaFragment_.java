/*
 * Subclass of IdolMediaFragment that fills in its fields and moves its work onto the right threads
 * around the parent's logic. onCreate installs this fragment's own view-change notifier and runs
 * init_, which copies Bundle arguments into fields, creates the REST clients, fetches the
 * repository and download singletons, calls afterInject and registers this fragment as a listener.
 * After the view exists, onViewCreated fires the notifier, which calls onViewChanged, and that
 * runs baseFragmentAfterViews and then init. UI-facing overrides post the parent method to a
 * main-looper Handler, while request* overrides run the parent method on BackgroundExecutor.
 */
package kr.cysavik.photoping.android.module.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.io.SimpleDownload_;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdolMediaFragment_
    extends IdolMediaFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The argument keys are shared with the builder, so a key written there and read in
     * injectFragmentArguments_ is always the same string.
     */
    public final static String POST_HOWDY_ARG = "postHowdy";
    public final static String ITEM_ARG = "item";
    /**
     * Set only in onCreateView; until then findViewById returns null.
     */
    private View contentView_;
    /**
     * Receives the listener registration made in init_, because onCreate makes it the current
     * notifier while init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String LIST_NEXT_REQUEST_KEY_ARG = "listNextRequestKey";
    /**
     * Bound to the main looper, so posted work runs on the UI thread after any messages already
     * queued, even when the caller is itself on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    public final static String KEYWORD_ARG = "keyword";
    public final static String SEARCH_INFO_ID_ARG = "searchInfoId";
    public final static String POST_VOTE_ARG = "postVote";
    public final static String ITEMS_ARG = "items";
    public final static String USER_ID_ARG = "userId";
    public final static String API_TYPE_ARG = "apiType";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before init_, so that registerOnViewChangedListener adds this
        // fragment to its own notifier. Restoring the previous notifier after super.onCreate
        // leaves the global notifier as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees the injected arguments
        // and collaborators.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent takes precedence. The fixed layout below is inflated only
        // when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Passing false leaves the inflated view unattached, because the framework adds the
            // returned view to the container itself.
            contentView_ = inflater.inflate(2130903148, container, false);
        }
        return contentView_;
    }

    /**
     * Calls getActivity(), so it needs the fragment to be attached, which holds when onCreate
     * runs. afterInject is called only after every field has been assigned.
     */
    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        idolMediaRestClient = new IdolMediaRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        simpleDownload = SimpleDownload_.getInstance_(getActivity());
        afterInject();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification comes after super.onViewCreated, so the parent's own view setup
        // finishes before onViewChanged runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IdolMediaFragment_$FragmentBuilder_ builder() {
        return new IdolMediaFragment_$FragmentBuilder_();
    }

    /**
     * Each field is overwritten only when its key is present; a null Bundle skips them all. For
     * example, a builder that set only item and apiType leaves postVote, userId and the other
     * fields at their initial values.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(ITEM_ARG)) {
                item = ((Item) args.getParcelable(ITEM_ARG));
            }
            if (args.containsKey(POST_VOTE_ARG)) {
                postVote = args.getBoolean(POST_VOTE_ARG);
            }
            if (args.containsKey(ITEMS_ARG)) {
                items = args.getParcelableArrayList(ITEMS_ARG);
            }
            if (args.containsKey(POST_HOWDY_ARG)) {
                postHowdy = args.getBoolean(POST_HOWDY_ARG);
            }
            if (args.containsKey(SEARCH_INFO_ID_ARG)) {
                searchInfoId = args.getLong(SEARCH_INFO_ID_ARG);
            }
            if (args.containsKey(USER_ID_ARG)) {
                userId = args.getLong(USER_ID_ARG);
            }
            if (args.containsKey(KEYWORD_ARG)) {
                keyword = args.getString(KEYWORD_ARG);
            }
            if (args.containsKey(LIST_NEXT_REQUEST_KEY_ARG)) {
                listNextRequestKey = args.getString(LIST_NEXT_REQUEST_KEY_ARG);
            }
            if (args.containsKey(API_TYPE_ARG)) {
                apiType = ((ApiType) args.getSerializable(API_TYPE_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent always sees the result first. Request code 1010 then passes resultCode and
        // data on to mediaDetailResult, 1014 calls mediaShareResult with neither, and any other
        // code reaches only the parent.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  1010 :
                mediaDetailResult(resultCode, data);
                break;
            case  1014 :
                mediaShareResult();
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs the base fragment's view setup before this fragment's init, so init can rely on
        // whatever the base has prepared.
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        // Returns at once; the parent's executeListener runs later on the main thread with the
        // captured listener.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.executeListener(listener);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.showYoutubePostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showPostCommentCompletePopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.showPostCommentCompletePopup();
            }

        }
        );
    }

    /**
     * This overload also carries groupId, but it is queued onto the same main-thread handler as
     * the two-argument version.
     */
    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        // Handler messages run in the order they are posted, so a showSpinner followed by
        // dismissSpinner on one thread is applied in that order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.showPostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void showCommentInputFormAndKeyboard() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.showCommentInputFormAndKeyboard();
            }

        }
        );
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.showEmailVerifyPopup();
            }

        }
        );
    }

    @Override
    public void refreshComplete() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.refreshComplete();
            }

        }
        );
    }

    @Override
    public void processResponse(final Response response) {
        // The response is captured by reference and handled later on the main thread, so the
        // caller's thread has moved on before the parent processes it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.processResponse(response);
            }

        }
        );
    }

    @Override
    public void afterPostComment() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.afterPostComment();
            }

        }
        );
    }

    @Override
    public void showReportCompletePopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.showReportCompletePopup();
            }

        }
        );
    }

    @Override
    public void updateTalkAdapter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.updateTalkAdapter();
            }

        }
        );
    }

    @Override
    public void clearThenRequestComments() {
        // The parent's clear-and-reload runs on the main thread, not on the thread that asked for
        // it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.clearThenRequestComments();
            }

        }
        );
    }

    @Override
    public void hideCommentInputForm(final boolean clear) {
        // The clear flag is captured when the call is made and passed through unchanged when the
        // posted task runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.hideCommentInputForm(clear);
            }

        }
        );
    }

    @Override
    public void showAD() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.showAD();
            }

        }
        );
    }

    @Override
    public void refreshCommentCount() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaFragment_.super.refreshCommentCount();
            }

        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener listener) {
        // The task runs on a BackgroundExecutor thread with zero delay, and this method returns
        // before the parent's check has started.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestCheckEmailVerified(listener);
                } catch (Throwable e) {
                    // Any Throwable from the parent call goes to the default uncaught-exception
                    // handler, so it is not lost inside the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void requestPostItemCommentReport(final long itemId, final long commentId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestPostItemCommentReport(itemId, commentId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void requestLikeComment(final Comment comment) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestLikeComment(comment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void requestDeleteComment(final long commentId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestDeleteComment(commentId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void requestCheckComment() {
        // This task carries its method name as its id, as requestPostComment's does.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestCheckComment", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestCheckComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void requestGetListData() {
        // The parent's list request runs off the calling thread, so the caller does not wait for
        // it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestGetListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void requestUnLikeComment(final Comment comment) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestUnLikeComment(comment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void requestPostComment() {
        // The parent's comment post runs in the background; follow-up UI work such as
        // afterPostComment goes back through the main-thread handler when it is invoked.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestPostComment", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestPostComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void requestCheckCommentLikes() {
        // Like the other request methods, it hands the parent call to the background executor and
        // forwards any failure to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestCheckCommentLikes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
