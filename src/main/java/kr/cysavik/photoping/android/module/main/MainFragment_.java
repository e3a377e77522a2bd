/*
 * Subclass that fills in MainFragment's view, bean and click bindings, and moves several
 * BaseFragment calls onto the right thread. onCreate registers this object as a view-change
 * listener and injects the inflater, account client, repository and dispatch helper. onCreateView
 * keeps the root view for findViewById, and onViewCreated then fires onViewChanged. onViewChanged
 * binds the view fields, hooks the view-all click, and finally calls baseFragmentAfterViews and
 * init. UI-facing base methods are posted to the main looper, while the e-mail verification check
 * runs on a background executor. Instances come from builder().
 */
package kr.cysavik.photoping.android.module.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.util.PhotopingDispatchUtil_;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainFragment_
    extends MainFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while this fragment is being created; only onViewCreated
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so anything posted from any thread runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registration in init_ lands on it. The
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection comes before super.onCreate, so the fields are already set when the base
        // class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the root view, so lookups made that early
        // find nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view if it supplies one; otherwise inflates the home layout
        // unattached, leaving the container to add it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs getActivity(), which is available here because onCreate runs on an attached
        // fragment.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // The account client is created per fragment, while the repository and dispatch helper
        // come from their getInstance_ factories.
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        photopingDispatchUtil = PhotopingDispatchUtil_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view source, so ids are looked up in
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainFragment_.FragmentBuilder_ builder() {
        return new MainFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields must be bound before init() below, because the update methods use these views
        // directly.
        mainEventBannerOptimalResolutionImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.mainEventBannerOptimalResolutionImageView));
        hotPhotosRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.hotPhotosRelativeLayout));
        hotPhotosLeftOptimalResolutionImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.hotPhotosLeftOptimalResolutionImageView));
        hotPhotosRightOptimalResolutionImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.hotPhotosRightOptimalResolutionImageView));
        mainRankingLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.mainRankingLinearLayout));
        mainRankingAllViewButton = ((Button) hasViews.findViewById(R.id.mainRankingAllViewButton));
        {
            View view = hasViews.findViewById(R.id.mainRankingAllViewButton);
            // The click hook is attached only when the button exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MainFragment_.this.mainRankingAllViewButton();
                    }

                }
                );
            }
        }
        // The base class's after-views setup runs before this fragment's own init.
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener executeListener) {
        // Posted rather than run directly, so a caller on any thread gets the base behaviour on
        // the UI thread. The call returns before that work runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.executeListener(executeListener);
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        // Posted like the others, so spinner changes take their turn in the main queue with other
        // posted work.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.showEmailVerifyPopup();
            }

        }
        );
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        // The arguments are final so the posted runnable can capture them; they are used when it
        // runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.showPostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int type, final String redirectionUrl) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.showYoutubePostSelect(type, redirectionUrl);
            }

        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener executeListener) {
        // Runs the base check off the UI thread with zero delay. Any throwable is handed to the
        // default uncaught-exception handler rather than staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MainFragment_.super.requestCheckEmailVerified(executeListener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Holds an argument bundle created empty; with no setters, build() always attaches an empty
     * Bundle.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public MainFragment build() {
            // Creates the subclass so that the bindings above take effect, though the return type
            // is the base class.
            MainFragment_ fragment_ = new MainFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
