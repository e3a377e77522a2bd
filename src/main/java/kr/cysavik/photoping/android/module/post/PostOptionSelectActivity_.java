/*
 * Adds launch-extra injection, collaborator setup, view binding and thread routing on top of
 * PostOptionSelectActivity. onCreate swaps in this activity's OnViewChangedNotifier so that init_
 * registers the listener and fills fields before the parent's onCreate runs. It then sets the
 * layout, whose notification drives onViewChanged to bind the list view and action bar fragment
 * and call init. The spinner and showOptions overrides run the parent code on the main thread, and
 * the two request methods run it on a background executor. The nested IntentBuilder_ builds a
 * launch Intent whose extra keys are the ones injectExtras_ reads.
 */
package kr.cysavik.photoping.android.module.post;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.IdolMember;
import kr.cysavik.photoping.android.model.Nameplate;
import kr.cysavik.photoping.android.model.Tag;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.idol.IdolRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostOptionSelectActivity_
    extends PostOptionSelectActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each key matches the name of the parent field it fills, and IntentBuilder_ writes extras
     * under the same keys.
     */
    public final static String TYPE_EXTRA = "type";
    public final static String GROUP_ID_EXTRA = "groupId";
    public final static String IDOL_MEMBERS_EXTRA = "idolMembers";
    public final static String TAGS_EXTRA = "tags";
    /**
     * Holds this activity's view-changed listener; it fires only from the setContentView overrides
     * below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is static shared state: it is swapped in so the registration inside init_
        // lands on this activity's notifier, and the previous one is put back afterwards so other
        // components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so extras, the rest clients and the repository are set, and
        // afterInject has run, by the time the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override below triggers onViewChanged, so
        // views are bound only from this point on.
        setContentView(R.layout.activity_post_option_select);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        postRestClient = new PostRestClient_();
        idolRestClient = new IdolRestClient_();
        // Obtained through getInstance_ with this activity as context, unlike the two clients
        // above, which are constructed directly.
        centralRepository = CentralRepository_.getInstance_(this);
        // Called last so it sees every injected field.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each variant notifies only after the content is in place, so a second setContentView
        // call binds the views and runs init again.
        super.setContentView(layoutResID);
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

    public static PostOptionSelectActivity_.IntentBuilder_ intent(Context context) {
        return new PostOptionSelectActivity_.IntentBuilder_(context);
    }

    public static PostOptionSelectActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PostOptionSelectActivity_.IntentBuilder_(fragment);
    }

    public static PostOptionSelectActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PostOptionSelectActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair the platform does not dispatch onBackPressed itself, so a first,
        // non-repeated back press is forwarded to it here; on newer platforms the check is false
        // and only the default key handling runs.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null.
        postOptionListView = ((ListView) hasViews.findViewById(R.id.postOptionListView));
        // Resolved by id through the support fragment manager; the result is null if no fragment
        // is registered under that id.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.action_bar_fragment));
        // The parent's after-views setup runs first, then this screen's init.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @SuppressWarnings("unchecked")
    private void injectExtras_() {
        // Without extras every field keeps its default; with extras only the keys present are
        // written.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getInt(TYPE_EXTRA);
            }
            if (extras_.containsKey(GROUP_ID_EXTRA)) {
                groupId = extras_.getLong(GROUP_ID_EXTRA);
            }
            if (extras_.containsKey(IDOL_MEMBERS_EXTRA)) {
                // Raw ArrayList cast: element types are not checked here, so the lists must have
                // been stored as IdolMember and Tag parcelables, as IntentBuilder_ does.
                idolMembers = ((ArrayList) extras_.getParcelableArrayList(IDOL_MEMBERS_EXTRA));
            }
            if (extras_.containsKey(TAGS_EXTRA)) {
                tags = ((ArrayList) extras_.getParcelableArrayList(TAGS_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the new intent's extras; fields whose keys the new intent lacks keep their
        // earlier values, and views are not rebound.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissSpinner() {
        // Posted even when called on the main thread, so the parent's code runs on a later loop
        // pass, not before this method returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostOptionSelectActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostOptionSelectActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void showOptions(final List<Nameplate> nameplates) {
        // The list is captured by reference and read only when the runnable runs, so changes made
        // to it before then are seen.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostOptionSelectActivity_.super.showOptions(nameplates);
            }

        }
        );
    }

    @Override
    public void requestGetNameplates() {
        // Runs the parent request off the main thread; any Throwable is caught and only logged, so
        // a failure shows up in the log and not to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PostOptionSelectActivity_.super.requestGetNameplates();
                } catch (Throwable e) {
                    Log.e("PostOptionSelectActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void requestGetTags() {
        // Same background pattern as requestGetNameplates.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PostOptionSelectActivity_.super.requestGetTags();
                } catch (Throwable e) {
                    Log.e("PostOptionSelectActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Collects extras into an Intent for this activity; setters return this for chaining, and
     * start or startForResult ends the chain.
     */
    public static class IntentBuilder_ {

        private final Intent intent_;
        private Fragment fragment_;
        private Context context_;
        /**
         * The constructor used sets at most one of fragment_ and fragmentSupport_; they matter
         * only for startForResult.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, PostOptionSelectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, PostOptionSelectActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, PostOptionSelectActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public PostOptionSelectActivity_.IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set earlier instead of adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Always launches from the context, even when the builder was made from a fragment.
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Results are routed first to the support fragment, then the framework fragment, then
            // an Activity context; any other context starts the activity with no result ever
            // delivered.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent_, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent_, requestCode);
                } else {
                    if (context_ instanceof Activity) {
                        ((Activity) context_).startActivityForResult(intent_, requestCode);
                    } else {
                        context_.startActivity(intent_);
                    }
                }
            }
        }

        public PostOptionSelectActivity_.IntentBuilder_ type(int type) {
            intent_.putExtra(TYPE_EXTRA, type);
            return this;
        }

        public PostOptionSelectActivity_.IntentBuilder_ groupId(long groupId) {
            intent_.putExtra(GROUP_ID_EXTRA, groupId);
            return this;
        }

        public PostOptionSelectActivity_.IntentBuilder_ idolMembers(ArrayList<IdolMember> idolMembers) {
            intent_.putParcelableArrayListExtra(IDOL_MEMBERS_EXTRA, idolMembers);
            return this;
        }

        public PostOptionSelectActivity_.IntentBuilder_ tags(ArrayList<Tag> tags) {
            intent_.putParcelableArrayListExtra(TAGS_EXTRA, tags);
            return this;
        }

    }

}
