/*
 * Extends ChatFragment to inject its dependencies and arguments and to move calls onto the right
 * thread, using the AndroidAnnotations runtime. onCreate makes this fragment's notifier current
 * while init_ reads contentId and idol from the arguments, creates the REST clients and
 * repository, runs afterInject and registers for view changes. onViewCreated then fires that
 * notifier, which calls baseFragmentAfterViews and then init. UI methods post the superclass
 * version to the main-thread Handler, and request methods run the superclass version on
 * BackgroundExecutor; FragmentBuilder_ fills the argument Bundle that injectFragmentArguments_
 * reads back.
 */
package kr.cysavik.photoping.android.module.chatnote;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.model.Chat;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatFragment_
    extends ChatFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by FragmentBuilder_ and injectFragmentArguments_, so renaming one side
     * alone would leave contentId or idol unset.
     */
    public final static String CONTENT_ID_ARG = "contentId";
    public final static String IDOL_ARG = "idol";
    /**
     * This is set in onCreateView, so findViewById returns null before the view exists.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The Handler is bound to the main looper, so every posted Runnable runs on the UI thread
     * whichever thread made the call.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped so that registerOnViewChangedListener in init_ attaches
        // to this fragment's own notifier. The old one is restored afterwards, and init_ runs
        // before super.onCreate so the injected fields are ready when the superclass runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // This returns null until onCreateView has stored a view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, the layout with this id is inflated without
        // attaching it to the container, so the fragment framework can attach it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(2130903148, container, false);
        }
        return contentView_;
    }

    /**
     * Arguments are read first and afterInject is called only after every field is assigned.
     * getActivity() must be non-null here, which holds when this is called from onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        chatAndTalkRestClient = new ChatAndMessageRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        afterInject();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated, so ChatFragment's own view setup finishes before
        // baseFragmentAfterViews and init run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChatFragment_ .FragmentBuilder_ builder() {
        return new ChatFragment_ .FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // If there are no arguments or a key is missing, the field keeps its current value. A key
        // that is present but holds a null value sets the field to null.
        if (args_!= null) {
            if (args_.containsKey(CONTENT_ID_ARG)) {
                // The cast expects the Long written by FragmentBuilder_.contentId; any other
                // Serializable under this key throws ClassCastException.
                contentId = ((Long) args_.getSerializable(CONTENT_ID_ARG));
            }
            if (args_.containsKey(IDOL_ARG)) {
                idol = ((Idol) args_.getParcelable(IDOL_ARG));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The base fragment's view setup runs before this fragment's init.
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void showEmailVerifyPopup() {
        // The call returns at once and the superclass method runs later on the main thread. Calls
        // posted from the same thread run in the order they were posted.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChatFragment_.super.showEmailVerifyPopup();
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        // All three arguments are final so the Runnable can capture them for the later call.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChatFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }

        }
        );
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        // Even the listener runs on the main thread, so its code may touch views.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChatFragment_.super.executeListener(listener);
            }

        }
        );
    }

    @Override
    public void showPostCommentCompletePopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChatFragment_.super.showPostCommentCompletePopup();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        // Like showSpinner, dismissal is queued on the main thread. A dismiss posted after a show
        // runs after it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChatFragment_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChatFragment_.super.showPostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChatFragment_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void showCommentInputFormAndKeyboard() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChatFragment_.super.showCommentInputFormAndKeyboard();
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChatFragment_.super.showYoutubePostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void afterPostComment() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChatFragment_.super.afterPostComment();
            }

        }
        );
    }

    @Override
    public void showReportCompletePopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChatFragment_.super.showReportCompletePopup();
            }

        }
        );
    }

    @Override
    public void cleanUpdate() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChatFragment_.super.cleanUpdate();
            }

        }
        );
    }

    @Override
    public void updateTalkAdapter() {
        // Background request methods can call this safely, because the adapter update is always
        // posted to the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChatFragment_.super.updateTalkAdapter();
            }

        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener onCheckEmailVerifiedFinished) {
        // The superclass request runs on a BackgroundExecutor thread and the caller returns at
        // once. Any Throwable, including errors, goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatFragment_.super.requestCheckEmailVerified(onCheckEmailVerifiedFinished);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestDeleteComment(final long talkId) {
        // Deleting a comment follows the same pattern: it runs in the background, and failures go
        // to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatFragment_.super.requestDeleteComment(talkId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestUnLikeChat(final Chat chat) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatFragment_.super.requestUnLikeChat(chat);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestLikeChat(final Chat chat) {
        // The Chat reference is captured as it is, so changes made to it before the task runs are
        // seen by the request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatFragment_.super.requestLikeChat(chat);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestTalkReport(final long talkId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatFragment_.super.requestTalkReport(talkId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestCheckChatLikes() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatFragment_.super.requestCheckChatLikes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestPostComment() {
        // The comment is posted in the background. The superclass can use the main-thread methods
        // above, such as afterPostComment or dismissSpinner, to update the UI.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatFragment_.super.requestPostComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestGetListData() {
        // List loading runs off the main thread. Callers must not expect the data to be loaded
        // when this call returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ChatFragment_.super.requestGetListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        /**
         * The constructor is private, so builders come only from ChatFragment_.builder().
         */
        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * A null contentId is still stored under the key, so the fragment receives null instead of
         * keeping its default.
         */
        public ChatFragment_ .FragmentBuilder_ contentId(Long contentId) {
            args_.putSerializable(CONTENT_ID_ARG, contentId);
            return this;
        }

        public ChatFragment_ .FragmentBuilder_ idol(Idol idol) {
            args_.putParcelable(IDOL_ARG, idol);
            return this;
        }

        /**
         * Each call creates a new fragment and gives it this builder's Bundle as its arguments.
         */
        public ChatFragment_ build() {
            ChatFragment_ fragment_ = new ChatFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
