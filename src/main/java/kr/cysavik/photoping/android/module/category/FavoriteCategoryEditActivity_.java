/*
 * Extends FavoriteCategoryEditActivity to fill in its fields, bind its views and move selected
 * methods onto the right thread. onCreate installs this activity's notifier while init_ registers
 * the listener, reads the launch extras and sets the inflater, REST client and repository before
 * the superclass onCreate runs. Setting the layout then fires onViewChanged, which binds the
 * drag-sort list and the action bar fragment and then calls the after-views hooks. Spinner and
 * list updates are posted to the main looper, and the favorite requests run on BackgroundExecutor.
 * IntentBuilder_ writes the type and title extras that injectExtras_ reads back.
 */
package kr.cysavik.photoping.android.module.category;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobeta.android.dslv.DragSortListView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.idol.IdolRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoriteCategoryEditActivity_
    extends FavoriteCategoryEditActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_ (writer) and injectExtras_ (reader); changing one side
     * alone leaves the fields at their defaults.
     */
    public static final String TITLE_EXTRA = "title";
    public static final String TYPE_EXTRA = "type";
    /**
     * Holds the listeners registered while it is the current static notifier, which in this class
     * is only this activity's own registration made in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Handler on the main looper, so posted work runs on the UI thread whichever thread calls, and
     * always later rather than inline.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so registerOnViewChangedListener in init_ lands on it; the
        // previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras, REST client and repository are already in
        // place when the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the overridden setContentView fires
        // onViewChanged, so views are bound at this point and not earlier.
        setContentView(kr.cysavik.photoping.android.R.layout.activity_favorite_category_edit);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        groupRestClient = new IdolRestClient_();
        // Repository is obtained through getInstance_ with this activity as context, not
        // constructed here.
        centralRepository = CentralRepository_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is attached, so findViewById in onViewChanged can see the new
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for building the launch Intent from an Activity/Context, a framework Fragment
     * or a support Fragment.
     */
    public static FavoriteCategoryEditActivity_ .IntentBuilder_ intent(Context context) {
        return new FavoriteCategoryEditActivity_ .IntentBuilder_(context);
    }

    public static FavoriteCategoryEditActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new FavoriteCategoryEditActivity_ .IntentBuilder_(fragment);
    }

    public static FavoriteCategoryEditActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FavoriteCategoryEditActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Devices before API level 5 have no onBackPressed dispatch of their own
                if (SdkVersionHelper.getSdkInt() < 5 && event.getRepeatCount() == 0) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
        // Whatever branch ran, the key event is always passed on to the superclass handler.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks the list up in the views just set; the cast gets null if the layout has no view
        // with this id.
        favoriteDragSortListView = ((DragSortListView) hasViews.findViewById(kr.cysavik.photoping.android.R.id.favoriteDragSortListView));
        // Taken from the support FragmentManager, so the fragment must be declared in the layout
        // under this id.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(kr.cysavik.photoping.android.R.id.actionBarFragment));
        // The base after-views hook runs before init(), so init sees both bound views and whatever
        // the base hook sets up.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void injectExtras_() {
        // With no extras Bundle, type and title keep their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // containsKey guards each field so a missing key leaves the field unchanged instead of
            // writing 0 or null.
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getInt(TYPE_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so type and title follow the replacement Intent; this only happens when
        // setIntent is called.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 1012 is routed to the one-argument onActivityResult(resultCode);
            // any other code stops after the superclass call.
            case 1012:
                onActivityResult(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void showSpinner() {
        // Deferred to the main thread, so the spinner appears only after the current message
        // finishes, even when called from the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FavoriteCategoryEditActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FavoriteCategoryEditActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void updateFavoriteList() {
        // List refresh is posted to the UI thread, so it is safe to call from the background tasks
        // below.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FavoriteCategoryEditActivity_.super.updateFavoriteList();
            }

        }
        );
    }

    @Override
    public void requestPostIdolGroupFavorites() {
        // Runs the superclass request off the UI thread; any Throwable is wrapped so it can leave
        // execute(), which declares no checked exceptions.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FavoriteCategoryEditActivity_.super.requestPostIdolGroupFavorites();
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            }

        }
        );
    }

    @Override
    public void setFavoriteData() {
        // Unlike the two request methods, no wrapping: an exception thrown here leaves execute()
        // as it is.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                FavoriteCategoryEditActivity_.super.setFavoriteData();
            }

        }
        );
    }

    @Override
    public void requestPostIdolMemberFavorites() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FavoriteCategoryEditActivity_.super.requestPostIdolMemberFavorites();
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            }

        }
        );
    }

    /**
     * Collects the extras and the launch target for FavoriteCategoryEditActivity_; the Intent is
     * created once per builder and changed in place.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // Targets this subclass, not the base activity, so extras injection and view binding
            // happen on launch.
            intent_ = new Intent(context, FavoriteCategoryEditActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            // The Intent is built against the fragment's host activity, which is also used by
            // start().
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, FavoriteCategoryEditActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, FavoriteCategoryEditActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier rather than adding to them.
         */
        public FavoriteCategoryEditActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Plain start with the stored context; no result is delivered back.
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Launch target order: support fragment, then framework fragment, then an Activity
            // context; a non-Activity context falls back to startActivity and the request code is
            // lost.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent_, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent_, requestCode);
                } else {
                    if (context_ instanceof android.app.Activity) {
                        ((android.app.Activity) context_).startActivityForResult(intent_, requestCode);
                    } else {
                        context_.startActivity(intent_);
                    }
                }
            }
        }

        public FavoriteCategoryEditActivity_.IntentBuilder_ type(int type) {
            // Calling type again overwrites the earlier value under the same key.
            intent_.putExtra(TYPE_EXTRA, type);
            return this;
        }

        public FavoriteCategoryEditActivity_.IntentBuilder_ title(String title) {
            intent_.putExtra(TITLE_EXTRA, title);
            return this;
        }

    }

}
