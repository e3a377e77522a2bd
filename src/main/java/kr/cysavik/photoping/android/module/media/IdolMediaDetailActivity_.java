/*
 * Subclass of IdolMediaDetailActivity that wires it up at runtime using the AndroidAnnotations
 * API. onCreate runs init_, which reads the intent extras into fields, creates the REST clients
 * and repository, then calls afterInject. super.onCreate runs after that, and setContentView then
 * triggers onViewChanged, which binds the view fields, attaches the click listeners and finally
 * calls init. The spinner and view-pager methods are posted to a main-looper handler, and the
 * request methods run on BackgroundExecutor. Each posted runnable or task reaches the real
 * superclass code through the static access$ methods and the private super* wrappers, because
 * calling the overridden method again would just post it once more.
 */
package kr.cysavik.photoping.android.module.media;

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
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.idol.IdolRestClient_;
import kr.cysavik.photoping.android.module.profile.ProfileRestClient_;
import kr.cysavik.photoping.android.module.search.SearchRestClient_;
import kr.cysavik.photoping.android.module.social.SocialRestClient_;
import kr.cysavik.photoping.android.widget.HackyViewPager;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdolMediaDetailActivity_
    extends IdolMediaDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The extra keys must match exactly the strings the builder writes, since injectExtras_ looks
     * each one up by these constants.
     */
    public final static String CURRENT_PAGE_EXTRA = "currentPage";
    public final static String KEYWORD_EXTRA = "keyword";
    public final static String SOCIAL_EXTRA = "social";
    public final static String IDOL_GROUP_ID_EXTRA = "idolGroupId";
    public final static String SAVE_ONLY_EXTRA = "saveOnly";
    public final static String DESC_EXTRA = "desc";
    public final static String ITEMS_EXTRA = "items";
    public final static String LIST_NEXT_REQUEST_KEY_EXTRA = "listNextRequestKey";
    public final static String API_TYPE_EXTRA = "apiType";
    public final static String PHOTO_CAPTIONS_EXTRA = "photoCaptions";
    public final static String SINGLE_EXTRA = "single";
    public final static String PHOTO_URLS_EXTRA = "photoUrls";
    public final static String ITEM_EXTRA = "item";
    public final static String NAME_EXTRA = "name";
    public final static String SEARCH_INFO_ID_EXTRA = "searchInfoId";
    public final static String USER_ID_EXTRA = "userId";
    public final static String HIDE_LIKE_BUTTON_EXTRA = "hideLikeButton";
    /**
     * Collects the listeners registered during init_, so that setContentView can notify this
     * activity once the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Because the handler is bound to the main looper, posted UI updates run on the UI thread
     * whichever thread calls showSpinner, dismissSpinner or updateViewPager.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // static accessors used by the runnables to reach the superclass implementations
    static void access$0(IdolMediaDetailActivity_ activity) {
        activity.superDismissSpinner();
    }

    /**
     * Gives the runnable holding a position a way to reach the superclass updateViewPager.
     */
    static void access$1(IdolMediaDetailActivity_ activity, int position) {
        activity.superUpdateViewPager(position);
    }

    static void access$2(IdolMediaDetailActivity_ activity) {
        activity.superShowSpinner();
    }

    static void access$3(IdolMediaDetailActivity_ activity) {
        activity.superRequestPostLike();
    }

    static void access$4(IdolMediaDetailActivity_ activity, int page) {
        activity.superRequestGetItems(page);
    }

    static void access$5(IdolMediaDetailActivity_ activity) {
        activity.superRequestDummy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap sends the registration made in init_ to this activity's own notifier.
        // The previous notifier is restored afterwards, so that other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run before super.onCreate so that extras, the inflater and the clients are
        // already set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires notifyViewChanged, so view fields stay null and init is not called until
        // this line has run.
        setContentView(2130903046);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The adapter uses this inflater to create every pager page.
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        profileRestClient = new ProfileRestClient_();
        searchRestClient = new SearchRestClient_();
        idolRestClient = new IdolRestClient_();
        idolMediaRestClient = new IdolMediaRestClient_();
        socialRestClient = new SocialRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        // afterInject comes last so it can rely on every injected extra and client.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listeners, so each call rebinds the view
        // fields, re-attaches listeners and calls init again.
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
     * All three factories return a fresh builder. Extras are set on it before calling start or
     * startForResult.
     */
    public static IdolMediaDetailActivity_$IntentBuilder_ intent(Context context) {
        return new IdolMediaDetailActivity_$IntentBuilder_(context);
    }

    public static IdolMediaDetailActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new IdolMediaDetailActivity_$IntentBuilder_(fragment);
    }

    public static IdolMediaDetailActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IdolMediaDetailActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK versions below 5 is a first, non-repeated back press sent to onBackPressed.
        // The key event is still passed on to super in every case.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout has no such id, and these fields are then
        // assigned null without a check.
        loveImageButton = ((ImageButton) hasViews.findViewById(R.id.loveImageButton));
        captionRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.captionRelativeLayout));
        imagesHackyViewPager = ((HackyViewPager) hasViews.findViewById(R.id.imagesHackyViewPager));
        saveImageButton = ((ImageButton) hasViews.findViewById(R.id.saveImageButton));
        scrollButtonsRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.scrollButtonsRelativeLayout));
        buttonsRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.buttonsRelativeLayout));
        shareImageButton = ((ImageButton) hasViews.findViewById(R.id.shareImageButton));
        loadingProgressBar = ((ProgressBar) hasViews.findViewById(R.id.loadingProgressBar));
        captionTextView = ((TextView) hasViews.findViewById(R.id.captionTextView));
        {
            View view = hasViews.findViewById(R.id.leftImageButton);
            if (view!= null) {
                // A listener is attached only when the view exists in the current layout. Each
                // listener object keeps a reference to this activity.
                view.setOnClickListener(new IdolMediaDetailActivity_$1(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.rightImageButton);
            if (view!= null) {
                view.setOnClickListener(new IdolMediaDetailActivity_$2(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.saveImageButton);
            if (view!= null) {
                view.setOnClickListener(new IdolMediaDetailActivity_$3(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.shareImageButton);
            if (view!= null) {
                view.setOnClickListener(new IdolMediaDetailActivity_$4(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.loveImageButton);
            if (view!= null) {
                view.setOnClickListener(new IdolMediaDetailActivity_$5(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.closeImageButton);
            if (view!= null) {
                view.setOnClickListener(new IdolMediaDetailActivity_$6(this));
            }
        }
        // init runs after every field above is bound, so it can use any of the bound views.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // When the intent has no extras, every field keeps its initial value.
        if (extras_!= null) {
            // Each field is overwritten only when its key is present. For example, an intent
            // without "single" leaves single at its previous value.
            if (extras_.containsKey(PHOTO_CAPTIONS_EXTRA)) {
                // The cast is unchecked. A non-list value stored under this key fails only later,
                // when the list is used.
                photoCaptions = ((List<String> ) extras_.getSerializable(PHOTO_CAPTIONS_EXTRA));
            }
            if (extras_.containsKey(SINGLE_EXTRA)) {
                single = extras_.getBoolean(SINGLE_EXTRA);
            }
            if (extras_.containsKey(IDOL_GROUP_ID_EXTRA)) {
                idolGroupId = extras_.getLong(IDOL_GROUP_ID_EXTRA);
            }
            if (extras_.containsKey(API_TYPE_EXTRA)) {
                apiType = ((ApiType) extras_.getSerializable(API_TYPE_EXTRA));
            }
            if (extras_.containsKey(NAME_EXTRA)) {
                name = extras_.getString(NAME_EXTRA);
            }
            if (extras_.containsKey(SOCIAL_EXTRA)) {
                social = extras_.getParcelable(SOCIAL_EXTRA);
            }
            if (extras_.containsKey(USER_ID_EXTRA)) {
                userId = extras_.getLong(USER_ID_EXTRA);
            }
            if (extras_.containsKey(PHOTO_URLS_EXTRA)) {
                photoUrls = ((List<String> ) extras_.getSerializable(PHOTO_URLS_EXTRA));
            }
            if (extras_.containsKey(KEYWORD_EXTRA)) {
                keyword = extras_.getString(KEYWORD_EXTRA);
            }
            if (extras_.containsKey(CURRENT_PAGE_EXTRA)) {
                currentPage = extras_.getInt(CURRENT_PAGE_EXTRA);
            }
            if (extras_.containsKey(ITEM_EXTRA)) {
                item = extras_.getParcelable(ITEM_EXTRA);
            }
            if (extras_.containsKey(LIST_NEXT_REQUEST_KEY_EXTRA)) {
                listNextRequestKey = extras_.getString(LIST_NEXT_REQUEST_KEY_EXTRA);
            }
            if (extras_.containsKey(SEARCH_INFO_ID_EXTRA)) {
                searchInfoId = extras_.getLong(SEARCH_INFO_ID_EXTRA);
            }
            if (extras_.containsKey(DESC_EXTRA)) {
                desc = extras_.getString(DESC_EXTRA);
            }
            if (extras_.containsKey(SAVE_ONLY_EXTRA)) {
                saveOnly = extras_.getBoolean(SAVE_ONLY_EXTRA);
            }
            if (extras_.containsKey(ITEMS_EXTRA)) {
                items = extras_.getParcelableArrayList(ITEMS_EXTRA);
            }
            if (extras_.containsKey(HIDE_LIKE_BUTTON_EXTRA)) {
                hideLikeButton = extras_.getBoolean(HIDE_LIKE_BUTTON_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // When a new intent is set, extras are read again into the same fields. Keys absent from
        // the new intent keep the values taken from the old one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissSpinner() {
        // The call returns right away. The spinner actually changes later, when the main looper
        // runs the posted runnable.
        handler_.post(new IdolMediaDetailActivity_$7(this));
    }

    @Override
    public void updateViewPager(final int position) {
        // The runnable captures the position now, and it is applied later on the main thread.
        handler_.post(new IdolMediaDetailActivity_$8(this, position));
    }

    @Override
    public void showSpinner() {
        handler_.post(new IdolMediaDetailActivity_$9(this));
    }

    @Override
    public void requestPostLike() {
        // The task is queued with an empty id, zero delay and an empty serial, and the superclass
        // like request then runs off the UI thread.
        BackgroundExecutor.execute(new IdolMediaDetailActivity_$10(this, "", 0, ""));
    }

    @Override
    public void requestGetItems(int page) {
        // Unlike the other two tasks, this one is tagged with the id "requestGetItems" and carries
        // the requested page number.
        BackgroundExecutor.execute(new IdolMediaDetailActivity_$11(this, "requestGetItems", 0, "", page));
    }

    @Override
    public void requestDummy() {
        BackgroundExecutor.execute(new IdolMediaDetailActivity_$12(this, "", 0, ""));
    }

    /**
     * These private wrappers are the only way the static access$ methods can reach the superclass
     * implementations without calling the posting overrides again.
     */
    private void superDismissSpinner() {
        super.dismissSpinner();
    }

    private void superUpdateViewPager(int position) {
        super.updateViewPager(position);
    }

    private void superShowSpinner() {
        super.showSpinner();
    }

    private void superRequestPostLike() {
        super.requestPostLike();
    }

    private void superRequestGetItems(int page) {
        super.requestGetItems(page);
    }

    private void superRequestDummy() {
        super.requestDummy();
    }

}
