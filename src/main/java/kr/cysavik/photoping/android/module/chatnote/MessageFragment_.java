/*
 * A MessageFragment subclass that fills the fragment's arguments and collaborators before the
 * superclass onCreate runs. It inflates fragment_message when the superclass supplies no view, and
 * fires its after-view callbacks once onViewCreated has finished. Many UI methods are overridden
 * to post the superclass work onto the main looper, and the request methods are overridden to run
 * the superclass work on BackgroundExecutor. The calls happen in order: onCreate runs init_, then
 * onCreateView sets contentView_, then onViewCreated notifies onViewChanged, which runs
 * baseFragmentAfterViews and init. FragmentBuilder_ writes the same two argument keys that
 * injectFragmentArguments_ reads back.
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
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageFragment_
    extends MessageFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * The builder and injectFragmentArguments_ write these keys out as literals, so renaming a key
     * means changing all three places together.
     */
    public final static String USER_ID_ARG = "userId";
    public final static String OTHER_USER_ARG = "otherUser";
    /**
     * Holds the root view from onCreateView; until then it is null, and findViewById answers null.
     */
    private View contentView_;
    /**
     * Collects the listener that init_ registers while this notifier is installed as the current
     * one in onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread from any calling thread.
     * Because post always queues, the overriding methods return before that work runs, even when
     * called on the main thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so that the registration in init_ lands here; the
        // previous notifier is put back after super.onCreate, which leaves other components'
        // registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the superclass already sees the arguments, rest clients
        // and repository when its onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Guards calls made before onCreateView or when no view was created, returning null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may build its own view; the layout is inflated only when it returns null,
        // and with attachToRoot false because the fragment machinery attaches the view to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_message, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        // Needs an attached activity; init_ runs from onCreate, where getActivity is available.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        chatAndTalkRestClient = new ChatAndMessageRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // Runs only after every field above has been assigned, so afterInject can rely on all of
        // them.
        afterInject();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the view hierarchy exists when onViewChanged runs
        // baseFragmentAfterViews and init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageFragment_ .FragmentBuilder_ builder() {
        return new MessageFragment_ .FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        // With no arguments Bundle both fields keep their prior values; each key is checked on its
        // own, so a Bundle holding only otherUser still leaves userId unchanged.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("userId")) {
                userId = args_.getLong("userId");
            }
            if (args_.containsKey("otherUser")) {
                otherUser = ((User) args_.getParcelable("otherUser"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new ShowEmailVerifyPopupRunnable(this));
    }

    @Override
    public void showCommentInputFormAndKeyboard() {
        // The posted runnable calls MessageFragment_.super rather than the method itself; calling
        // the override would post again on every run and the superclass work would never happen.
        handler_.post(new Runnable() {


            public void run() {
                MessageFragment_ .super.showCommentInputFormAndKeyboard();
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int _mode, final String informationMessage, final long id) {
        handler_.post(new Runnable() {


            public void run() {
                MessageFragment_ .super.showYoutubePostSelect(_mode, informationMessage, id);
            }

        }
        );
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        // The listener runs later on the main thread; the caller does not wait for it.
        handler_.post(new ExecuteListenerRunnable(this, listener));
    }

    @Override
    public void showPostSelect(final int _mode, final String informationMessage) {
        handler_.post(new Runnable() {


            public void run() {
                MessageFragment_ .super.showPostSelect(_mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showPostCommentCompletePopup() {
        handler_.post(new Runnable() {


            public void run() {
                MessageFragment_ .super.showPostCommentCompletePopup();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            public void run() {
                MessageFragment_ .super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int _mode, final String informationMessage) {
        // This two-argument overload goes through a separate runnable class and the bridge method,
        // while the three-argument overload above uses an anonymous runnable.
        handler_.post(new ShowYoutubePostSelectRunnable(this, _mode, informationMessage));
    }

    @Override
    public void showSpinner() {
        handler_.post(new ShowSpinnerRunnable(this));
    }

    @Override
    public void cleanUpdate() {
        handler_.post(new Runnable() {


            public void run() {
                MessageFragment_ .super.cleanUpdate();
            }

        }
        );
    }

    @Override
    public void updateTalkAdapter() {
        handler_.post(new Runnable() {


            public void run() {
                MessageFragment_ .super.updateTalkAdapter();
            }

        }
        );
    }

    @Override
    public void afterPostComment() {
        handler_.post(new Runnable() {


            public void run() {
                MessageFragment_ .super.afterPostComment();
            }

        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener _executeListener) {
        // The superclass check runs on a BackgroundExecutor thread, with the caller's listener
        // passed along unchanged.
        BackgroundExecutor.execute(new MessageFragment_.RequestCheckEmailVerified_Task("", 0, "", _executeListener));
    }

    @Override
    public void requestGetListData() {
        BackgroundExecutor.execute(new MessageFragment_.RequestGetListData_Task("", 0, ""));
    }

    @Override
    public void requestPostMessage() {
        BackgroundExecutor.execute(new MessageFragment_.RequestPostMessage_Task("", 0, ""));
    }

    // Let the separate main-thread runnables reach the superclass implementations.
    void superShowEmailVerifyPopup() {
        super.showEmailVerifyPopup();
    }

    void superExecuteListener(BaseFragment.ExecuteListener listener) {
        super.executeListener(listener);
    }

    void superShowYoutubePostSelect(int mode, String informationMessage) {
        super.showYoutubePostSelect(mode, informationMessage);
    }

    void superShowSpinner() {
        super.showSpinner();
    }

    /**
     * Fills one Bundle through chained calls; build attaches it to a new fragment and returns that
     * fragment as its MessageFragment type.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public MessageFragment_ .FragmentBuilder_ userId(long userId) {
            args_.putLong("userId", userId);
            return this;
        }

        public MessageFragment_ .FragmentBuilder_ otherUser(User otherUser) {
            args_.putParcelable("otherUser", otherUser);
            return this;
        }

        public MessageFragment build() {
            MessageFragment_ fragment_ = new MessageFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

    /**
     * Each task's execute calls the superclass method directly, so the work runs once on the
     * background thread instead of queuing another task through the override.
     */
    private class RequestCheckEmailVerified_Task
        extends BackgroundExecutor.Task
    {

        private final BaseFragment.ExecuteListener executeListener;

        RequestCheckEmailVerified_Task(String id, int delay, String serial, BaseFragment.ExecuteListener executeListener) {
            super(id, delay, serial);
            this.executeListener = executeListener;
        }

        @Override
        public void execute() {
            MessageFragment_.super.requestCheckEmailVerified(executeListener);
        }

    }


    private class RequestGetListData_Task
        extends BackgroundExecutor.Task
    {


        RequestGetListData_Task(String id, int delay, String serial) {
            super(id, delay, serial);
        }

        @Override
        public void execute() {
            MessageFragment_.super.requestGetListData();
        }

    }


    private class RequestPostMessage_Task
        extends BackgroundExecutor.Task
    {


        RequestPostMessage_Task(String id, int delay, String serial) {
            super(id, delay, serial);
        }

        @Override
        public void execute() {
            MessageFragment_.super.requestPostMessage();
        }

    }

}
