/*
 * Gives action-bar activities a shared spinner, title change and keyboard hiding. An available
 * flag is true only between onStart and onStop, and showSpinner skips its work outside that
 * window. After views exist, the action bar fragment is reset to its default look.
 */
package kr.cysavik.photoping.android.module;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;

/**
 * Base of the activities that carry the action bar fragment: title, spinner and keyboard hiding.
 */
@EActivity
public class BaseFragmentActivity extends FragmentActivity {

    @SystemService
    public LayoutInflater inflater;
    @Bean
    protected CentralRepository centralRepository;
    /**
     * Null in layouts without an action bar fragment, so each use checks it first.
     */
    @FragmentById
    protected ActionBarFragment actionBarFragment;

    ProgressDialog progress;
    /**
     * True from onStart to onStop; read through isNotAvailable.
     */
    boolean available;

    @AfterViews
    public void baseFragmentActivityAfterViews() {
        if (actionBarFragment != null) {
            actionBarFragment.restore();
        }
    }

    public void changeTitle(String title) {
        if (actionBarFragment != null) {
            actionBarFragment.titleMode(title);
        }
    }

    /**
     * A touch on the view hides the soft keyboard.
     */
    public void addHideKeyboardListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard only when a view holds focus, because the window token comes
                // from that view.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                // Returning false leaves the touch unconsumed, so the view still handles it
                // normally.
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        available = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        available = false;
    }

    public boolean isNotAvailable() {
        return !available;
    }

    @UiThread
    public void showSpinner() {
        // While the activity is stopped no dialog is shown, since showing one then can fail.
        if (isNotAvailable()) {
            return;
        }
        if (progress == null) {
            // Created once and reused, so repeated calls never stack dialogs.
            progress = new ProgressDialog(this);
            progress.setOwnerActivity(this);
            progress.setCancelable(false);
            progress.setMessage(getString(R.string.processing));
        }
        if (!progress.isShowing()) {
            // show can throw BadTokenException when the window is no longer valid; it is caught so
            // the spinner simply does not appear.
            try {
                progress.show();
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    @UiThread
    public void dismissSpinner() {
        // Any error from dismiss is swallowed, so a closing window does not crash the app.
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
