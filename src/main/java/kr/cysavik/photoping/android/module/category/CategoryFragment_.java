/*
 * Subclass of CategoryFragment that fills its fields and views at fixed lifecycle points and
 * reroutes a set of its calls to other threads. onCreate installs this fragment's own notifier
 * while init_ registers the fragment as a listener and sets the inflater, rest client and
 * repository. onCreateView stores the root view so findViewById can search it, and onViewCreated
 * fires the notifier. That reaches onViewChanged, which binds the list view and then runs
 * baseFragmentAfterViews and init. UI methods are posted to the main looper,
 * requestCheckEmailVerified runs on BackgroundExecutor, and builder() creates instances.
 */
package kr.cysavik.photoping.android.module.category;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryFragment_
    extends CategoryFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate and is fired once the view exists in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread the
     * caller is on.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view kept from onCreateView; it stays null until then, which findViewById relies on.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own, so the registration inside init_
        // attaches to it; the previous notifier is restored afterwards so later registrations
        // elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the fields are already set when the superclass
        // onCreate body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView, or if it produced no view, lookups return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; fragment_category is inflated only when it
        // returns null, with attachToRoot false because the fragment's container adds the returned
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_category, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        centralRepository = CentralRepository_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass so its view setup is done before onViewChanged binds views and
        // calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CategoryFragment_ .FragmentBuilder_ builder() {
        return new CategoryFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before baseFragmentAfterViews and init so both see the list view; it is null if
        // the layout lacks the id.
        categoryListView = ((ListView) hasViews.findViewById(R.id.categoryListView));
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void showEmailVerifyPopup() {
        // Returns at once; the superclass body runs later on the main thread, in posting order.
        // The UI methods below follow the same pattern.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CategoryFragment_.super.showEmailVerifyPopup();
            }
        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CategoryFragment_.super.dismissSpinner();
            }
        }
        );
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        // Parameters are final so the posted runnable can capture them; their values are read when
        // the runnable runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CategoryFragment_.super.showPostSelect(mode, informationMessage);
            }
        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CategoryFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }
        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int type, final String redirectionUrl) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CategoryFragment_.super.showYoutubePostSelect(type, redirectionUrl);
            }
        }
        );
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener executeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CategoryFragment_.super.executeListener(executeListener);
            }
        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CategoryFragment_.super.showSpinner();
            }
        }
        );
    }

    @Override
    public void updateFavoriteList() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CategoryFragment_.super.updateFavoriteList();
            }
        }
        );
    }

    @Override
    public void updateUserInfo() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CategoryFragment_.super.updateUserInfo();
            }
        }
        );
    }

    @Override
    public void update() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CategoryFragment_.super.update();
            }
        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener executeListener) {
        // The superclass request runs on a BackgroundExecutor thread, so the caller does not wait
        // for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CategoryFragment_.super.requestCheckEmailVerified(executeListener);
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught-exception handler instead of
                    // ending silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Creates instances of this subclass, so the wiring above applies to every fragment built
     * here.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            // Nothing ever adds to this bundle, so built fragments get empty arguments.
            args_ = new Bundle();
        }

        public CategoryFragment build() {
            // Declared return type is CategoryFragment, but the object is this subclass.
            CategoryFragment_ fragment_ = new CategoryFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
