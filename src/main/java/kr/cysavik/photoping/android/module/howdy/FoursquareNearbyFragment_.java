/*
 * Subclass of FoursquareNearbyFragment that supplies its dependencies, binds its views and sends
 * selected methods to the right thread. onCreate fills the fields, onCreateView inflates the
 * layout, and onViewCreated triggers onViewChanged, which binds the list and reload button before
 * calling baseFragmentAfterViews and init. UI-facing overrides are posted to a main-looper
 * Handler, while getNearbyPlaces and requestCheckEmailVerified run on BackgroundExecutor.
 */
package kr.cysavik.photoping.android.module.howdy;

import android.content.Context;
import android.location.LocationManager;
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

public final class FoursquareNearbyFragment_
        extends FoursquareNearbyFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewCreated fires it to call onViewChanged on this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper so posted Runnables run on the UI thread whichever thread calls the
     * overrides.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ runs, so
        // registerOnViewChangedListener records this fragment with its own notifier; the previous
        // one is restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null until onCreateView has stored the content view, so lookups made earlier find
     * nothing.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view takes precedence; the layout is inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_foursquare_nearby_layout, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Uses getActivity(), so the fragment must be attached when onCreate runs.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        locationManager = ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE));
        accountRestClient = new AccountRestClient_();
        foursquareRestClient = new FoursquareRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FoursquareNearbyFragment_$FragmentBuilder_ builder() {
        return new FoursquareNearbyFragment_$FragmentBuilder_();
    }

    /**
     * Runs once views exist: fields are bound first, then baseFragmentAfterViews and init, so init
     * can rely on nearbyListView being set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        nearbyListView = ((ListView) hasViews.findViewById(R.id.foursquare_nearby_list));
        View view_reload = hasViews.findViewById(R.id.foursquare_nearby_button_reload);
        // The reload button is optional; without it no listener is attached. Clicking it starts
        // getNearbyPlaces, which leaves the UI thread.
        if (view_reload!= null) {
            view_reload.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    getNearbyPlaces();
                }

            }
            );
        }
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void dismissSpinner() {
        // Posting defers the superclass call to the main thread; posts from one thread keep their
        // order, so a showSpinner queued before dismissSpinner also runs first.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FoursquareNearbyFragment_ .super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FoursquareNearbyFragment_ .super.executeListener(listener);
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FoursquareNearbyFragment_ .super.showSpinner();
            }

        }
        );
    }

    @Override
    public void showPostSelect(final int selection, final String gifUrl) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FoursquareNearbyFragment_ .super.showPostSelect(selection, gifUrl);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int position, final String playtime) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FoursquareNearbyFragment_ .super.showYoutubePostSelect(position, playtime);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int position, final String playtime, final long duration) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FoursquareNearbyFragment_ .super.showYoutubePostSelect(position, playtime, duration);
            }

        }
        );
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FoursquareNearbyFragment_ .super.showEmailVerifyPopup();
            }

        }
        );
    }

    /**
     * Adapter updates are moved onto the main thread, so code on the background worker can call
     * this without touching views off the UI thread.
     */
    @Override
    public void updateNearbyListViewAdapter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FoursquareNearbyFragment_ .super.updateNearbyListViewAdapter();
            }

        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener listener) {
        // The superclass request runs on a worker thread from BackgroundExecutor, and this method
        // returns to the caller at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FoursquareNearbyFragment_ .super.requestCheckEmailVerified(listener);
                } catch (final Throwable e) {
                    // Any Throwable is wrapped and rethrown from the main thread, so the failure
                    // surfaces there instead of ending silently in the worker.
                    handler_.post(new Runnable() {


                        @Override
                        public void run() {
                            throw new RuntimeException(e);
                        }

                    }
                    );
                }
            }

        }
        );
    }

    @Override
    public void getNearbyPlaces() {
        // Same background-and-rethrow pattern as requestCheckEmailVerified, so the place lookup
        // does not block the UI thread that the reload click arrives on.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FoursquareNearbyFragment_ .super.getNearbyPlaces();
                } catch (final Throwable e) {
                    handler_.post(new Runnable() {


                        @Override
                        public void run() {
                            throw new RuntimeException(e);
                        }

                    }
                    );
                }
            }

        }
        );
    }

}
