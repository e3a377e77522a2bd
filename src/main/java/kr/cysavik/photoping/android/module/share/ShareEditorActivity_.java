/*
 * Extends ShareEditorActivity to carry out its annotations: onCreate reads intent extras into the
 * fields and calls afterInject, then setting the content view binds the three views and calls
 * init. This order means init always sees shareName and shareWebUrl already derived. The static
 * intent methods hand out the builder that writes the extras read here.
 */
package kr.cysavik.photoping.android.module.share;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Social;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareEditorActivity_
    extends ShareEditorActivity
    implements HasViews, OnViewChangedListener
{

    public final static String ITEM_EXTRA = "item";
    public final static String SERVICE_PROVIDER_ID_EXTRA = "serviceProviderId";
    public final static String SOCIAL_EXTRA = "social";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in while init_ and super.onCreate run, so the
        // listener registration lands on it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override below notifies onViewChangedNotifier_ directly, so view
        // binding and init run from this call.
        setContentView(R.layout.activity_share_editor);
    }

    private void init_(Bundle savedInstanceState) {
        // Registering first, then injecting, then afterInject keeps derived strings ready before
        // any view callback.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content-view change repeats view binding and init, resetting texts, hint,
        // selection and listeners.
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

    public static ShareEditorActivity_$IntentBuilder_ intent(Context context) {
        return new ShareEditorActivity_$IntentBuilder_(context);
    }

    public static ShareEditorActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new ShareEditorActivity_$IntentBuilder_(fragment);
    }

    public static ShareEditorActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ShareEditorActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are found by their layout ids, which differ from the field names they fill.
        shareEditorEditText = ((EditText) hasViews.findViewById(R.id.share_editor_contents_edittext));
        shareEditorTitleTextView = ((TextView) hasViews.findViewById(R.id.share_editor_title_textview));
        shareEditorIconImageView = ((ImageView) hasViews.findViewById(R.id.share_editor_icon_imageview));
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Absent keys keep field defaults: null for item and social, 0 for serviceProviderId,
        // which matches no case in init.
        if (extras_!= null) {
            if (extras_.containsKey(ITEM_EXTRA)) {
                item = ((Item) extras_.getParcelable(ITEM_EXTRA));
            }
            if (extras_.containsKey(SERVICE_PROVIDER_ID_EXTRA)) {
                serviceProviderId = extras_.getInt(SERVICE_PROVIDER_ID_EXTRA);
            }
            if (extras_.containsKey(SOCIAL_EXTRA)) {
                social = ((Social) extras_.getParcelable(SOCIAL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the extras are re-read here; afterInject and init do not run again, so shareName
        // and shareWebUrl keep the values from the first intent.
        injectExtras_();
    }

}
