/*
 * Adds intent extra injection and view binding to PostSelectActivity. onCreate injects the extras
 * before calling the parent's onCreate, and then sets the layout. Each setContentView override
 * notifies onViewChanged, which binds the message text view and two click handlers and finally
 * calls init. The static intent methods return a builder whose extra keys match the constants
 * here.
 */
package kr.cysavik.photoping.android.module.post;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostSelectActivity_
    extends PostSelectActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must equal the ones the intent builder writes; otherwise the fields keep their
     * defaults.
     */
    public final static String MODE_EXTRA = "mode";
    public final static String POST_INFORMATION_MESSAGE_EXTRA = "postInformationMessage";
    public final static String GROUP_ID_EXTRA = "groupId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current while init_ and the parent's onCreate run, so
        // the listener registered in init_ lands on it. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so view binding and init run only after
        // the extras are in place.
        setContentView(2130903063);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the views and calls init again.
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

    public static PostSelectActivity_$IntentBuilder_ intent(Context context) {
        return new PostSelectActivity_$IntentBuilder_(context);
    }

    public static PostSelectActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new PostSelectActivity_$IntentBuilder_(fragment);
    }

    public static PostSelectActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new PostSelectActivity_$IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This view is bound before init is called at the end of this method, so init can use it.
        postInformationMessageTextView = ((TextView) hasViews.findViewById(2131427491));
        {
            View view = hasViews.findViewById(2131427490);
            // The click handler is attached only when the layout contains the view; without it,
            // that action has no trigger.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PostSelectActivity_.this.postYoutube();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(2131427489);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PostSelectActivity_.this.postImage();
                    }

                }
                );
            }
        }
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys present in the extras overwrite fields; missing keys keep the field defaults,
        // and with no extras at all every field is left unchanged.
        if (extras_!= null) {
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = extras_.getInt(MODE_EXTRA);
            }
            if (extras_.containsKey(POST_INFORMATION_MESSAGE_EXTRA)) {
                postInformationMessage = extras_.getString(POST_INFORMATION_MESSAGE_EXTRA);
            }
            if (extras_.containsKey(GROUP_ID_EXTRA)) {
                groupId = extras_.getLong(GROUP_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again keeps the fields in step with a replacing intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

}
