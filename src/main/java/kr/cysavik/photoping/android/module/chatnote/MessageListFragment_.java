/*
 * Extends MessageListFragment to supply its dependencies, its layout and its list view, and to
 * move selected calls onto the main thread or a background executor. onCreate installs this
 * fragment's own view-change notifier while init_ registers the fragment as a listener and fills
 * the REST clients and the shared repository. onViewCreated later fires that notifier, so
 * onViewChanged binds the pull-to-refresh list and runs the setup hooks. UI methods are posted to
 * a main-looper Handler and request methods are queued on BackgroundExecutor; both then call the
 * superclass version. Instances come from builder(), which attaches an arguments Bundle.
 */
package kr.cysavik.photoping.android.module.chatnote;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.BackgroundExecutor.Task;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageListFragment_
    extends MessageListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Set only in onCreateView; findViewById returns null until then.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls;
     * even a caller already on the main thread gets a later, not immediate, run.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration inside init_ land on this fragment's notifier, and
        // restoring the previous one afterwards keeps later registrations elsewhere off it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so injected fields are already set when the parent's
        // onCreate uses them.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // A layout from the parent wins; fragment_messagelist is inflated only when the parent
        // returns null, with attachToRoot false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, bundle);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_messagelist, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is non-null here because this runs from onCreate, after the fragment is
        // attached.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        chatAndTalkRestClient = new ChatAndMessageRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // Called last so afterInject sees every injected field.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listener registered in init_, after the parent's own
        // onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageListFragment_.FragmentBuilder_ builder() {
        return new MessageListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks the list up through findViewById, which searches contentView_; a layout without
        // this id leaves the field null.
        pullToRefreshListView = ((PullToRefreshListView) hasViews.findViewById(R.id.pullToRefreshListView));
        // Base-fragment view setup runs before this fragment's init, so init can rely on it.
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void showSpinner() {
        // Each UI method here follows one pattern: wrap the call in a Runnable, post it to the
        // main handler and return at once.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the parent's implementation; calling
                // showSpinner on this object would post again without end.
                MessageListFragment_.super.showSpinner();
            }
        });
    }

    @Override
    public void showPostSelect(final int _pos, final String _asker) {
        // Parameters are final so the anonymous Runnable can capture them for the deferred call.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.showPostSelect(_pos, _asker);
            }
        });
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.showEmailVerifyPopup();
            }
        });
    }

    @Override
    public void showYoutubePostSelect(final int _pos, final String _asker) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.showYoutubePostSelect(_pos, _asker);
            }
        });
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.dismissSpinner();
            }
        });
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.executeListener(listener);
            }
        });
    }

    /**
     * Three-argument overload of showYoutubePostSelect, posted the same way with the id passed
     * through.
     */
    @Override
    public void showYoutubePostSelect(final int _pos, final String _asker, final long id) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.showYoutubePostSelect(_pos, _asker, id);
            }
        });
    }

    @Override
    public void refreshChatList() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.refreshChatList();
            }
        });
    }

    @Override
    public void afterEdited() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.afterEdited();
            }
        });
    }

    @Override
    public void showReportPopup(final long _targetUserId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.showReportPopup(_targetUserId);
            }
        });
    }

    @Override
    public void showReportCompletePopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.showReportCompletePopup();
            }
        });
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener listener) {
        // Each request method here is queued on BackgroundExecutor instead of running on the
        // caller's thread, so network work stays off the UI thread; the method returns before the
        // request finishes.
        BackgroundExecutor.execute(new Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MessageListFragment_.super.requestCheckEmailVerified(listener);
                } catch (Throwable e) {
                    // Throwables go to the default uncaught-exception handler, so a failing
                    // request is reported like a thread crash rather than dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestBlockChat(final long _userId) {
        BackgroundExecutor.execute(new Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MessageListFragment_.super.requestBlockChat(_userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestDeleteChat(final long _userId) {
        BackgroundExecutor.execute(new Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MessageListFragment_.super.requestDeleteChat(_userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestDeleteBlockChat(final long _userId) {
        BackgroundExecutor.execute(new Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MessageListFragment_.super.requestDeleteBlockChat(_userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestPostUserReport(final long _userId) {
        BackgroundExecutor.execute(new Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MessageListFragment_.super.requestPostUserReport(_userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Chat list retrieval runs in the background; any UI update afterwards has to come through the
     * posted methods above, such as refreshChatList.
     */
    @Override
    public void requestGetChatList() {
        BackgroundExecutor.execute(new Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MessageListFragment_.super.requestGetChatList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Nested builder for creating the fragment with an arguments Bundle attached.
     */
    public static class FragmentBuilder_ {

        /**
         * Created once per builder; each build call hands this same Bundle instance to its
         * fragment.
         */
        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returns a MessageListFragment_ typed as its parent, so the wiring in this class applies
         * to every fragment made here.
         */
        public MessageListFragment build() {
            MessageListFragment_ fragment_ = new MessageListFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
