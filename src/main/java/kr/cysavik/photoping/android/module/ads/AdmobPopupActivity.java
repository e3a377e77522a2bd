/*
 * Shows an AdMob medium-rectangle ad in a popup activity whose layout depends on the int extra
 * mode. Mode 0 is a start screen with a spinner and a close control, and mode 1 is a finish screen
 * with a message and buttons. onCreate creates the AdView, then init, once the views are bound,
 * adds it to the layout and requests an ad with this activity as listener. The ad callbacks
 * dismiss the spinner and either reveal the popup or finish. Spinner calls are skipped unless the
 * activity is between onStart and onStop.
 */
package kr.cysavik.photoping.android.module.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import kr.cysavik.photoping.android.util.GZLog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(0x7f030001)
public class AdmobPopupActivity extends Activity implements AdListener{
	
	@ViewById
	RelativeLayout adRelativeLayout;
	
	@ViewById
	RelativeLayout adTopRelativeLayout;
	@ViewById
	RelativeLayout adCloseRelativeLayout;
	
	@ViewById
	RelativeLayout buttonRelativeLayout;
	
	@ViewById
	RelativeLayout adBottomRelativeLayout;
	@ViewById
	TextView adSaveTextView;
	@ViewById
	TextView appFinishMessageTextView;
	
	@ViewById
	RelativeLayout adPopupRelativeLayout;
	@ViewById
	RelativeLayout adPopupRootRelativeLayout;

	/**
	 * 0 selects the start layout and 1 the finish layout; any other value leaves the layout as
	 * inflated.
	 */
	@Extra
	int mode;
	
    /**
     * Created in onCreate, attached and loaded in init, and destroyed in onDestroy.
     */
    AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs in onCreate, so adView exists before init adds it to the layout.
		setAd();
	}
	
	void setAd(){
		GZLog.d("Start AD");
	    // Create an ad.
	    adView = new AdView(this, AdSize.IAB_MRECT, "YOUR_ADMOB_AD_UNIT_ID");
	}
	
	@AfterViews
	void init(){

		adRelativeLayout.setVisibility(View.VISIBLE);

		// If init runs again, an ad already in the layout is not added or requested a second time.
		if(adRelativeLayout.getChildCount() == 0){
		    adRelativeLayout.addView(adView);
			AdRequest adRequest = new AdRequest();
			adRequest.addTestDevice("YOUR_TEST_DEVICE_ID"); 
			
		    adView.setAdListener(this);
		    adView.loadAd(adRequest);
		}
		
	    // The modes swap these heights: start mode uses the start height for the bottom and the
	    // finish height for the top, and finish mode reverses that.
	    int adAppFinishHeight = getResources().getDimensionPixelSize(0x7f070093);
	    int adAppStartHeight = getResources().getDimensionPixelSize(0x7f070057);
	    int adAppFinishBottomHeight = getResources().getDimensionPixelSize(0x7f0700b1);
	    
	    //시작 mode
	    if(mode == 0){
	        // The popup stays hidden and the spinner shows until onReceiveAd reveals it or a
	        // failure finishes the activity.
	        showSpinner();
	    	adBottomRelativeLayout.getLayoutParams().height = adAppStartHeight;
	    	adTopRelativeLayout.getLayoutParams().height = adAppFinishHeight;
	    	adPopupRootRelativeLayout.setBackgroundColor(Color.BLACK);
	    	adPopupRelativeLayout.setVisibility(View.GONE);
	    	adCloseRelativeLayout.setVisibility(View.VISIBLE);
	    	adSaveTextView.setVisibility(View.VISIBLE);
	    	appFinishMessageTextView.setVisibility(View.GONE);
	    	buttonRelativeLayout.setVisibility(View.GONE);
	    }
	    //종료 mode
	    else if(mode == 1){
	    	adTopRelativeLayout.getLayoutParams().height = adAppStartHeight;
	    	adBottomRelativeLayout.getLayoutParams().height = adAppFinishBottomHeight;
	    	// A translucent black backdrop, unlike the solid black of start mode.
	    	adPopupRootRelativeLayout.setBackgroundColor(Color.parseColor("#70000000"));
	    	adPopupRelativeLayout.setVisibility(View.VISIBLE);
	    	adCloseRelativeLayout.setVisibility(View.GONE);
	    	adSaveTextView.setVisibility(View.GONE);
	    	appFinishMessageTextView.setVisibility(View.VISIBLE);
	    	buttonRelativeLayout.setVisibility(View.VISIBLE);
	    }
	}
	
	@Override
	public void onDismissScreen(Ad ad) {
		// Dismissing the ad screen, failing to receive an ad and leaving the app all dismiss the
		// spinner and close this activity.
		dismissSpinner();
		finish();
	}
	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
		
		dismissSpinner();
		GZLog.d("AD receive fail");
		finish();
	}
	@Override
	public void onLeaveApplication(Ad ad) {
		dismissSpinner();
		finish();	
	}
	@Override
	public void onPresentScreen(Ad ad) {
	}
	@Override
	public void onReceiveAd(Ad ad) {
		dismissSpinner();
		// Reveals the popup hidden in start mode; in finish mode it is already visible.
		adPopupRelativeLayout.setVisibility(View.VISIBLE);
		GZLog.d("AD receive success");
	}
	
	   @Override
	   protected void onDestroy() {
	      if (adView != null) {
	         adView.destroy();
	      }
	      // Errors while dismissing are ignored because the activity is being torn down anyway.
	      if (progress != null && progress.isShowing()) {
	         try {
	            progress.dismiss();
	         } catch (Exception e) {
	         }
	      }
	      super.onDestroy();
	   }
	   
	   
	   @Click({0x7f0b0039, 0x7f0b0040})
		void closeADPopupView(){
			// Closes without setting a result, unlike finishButton.
			finish();
		}
	   
	   @Click 
	   void finishButton(){
		   // RESULT_OK lets the caller tell the finish button apart from a close.
		   setResult(RESULT_OK);
		   finish();
	   }
	   
		private ProgressDialog progress;

		@UiThread
		protected void showSpinner() {
			// Does nothing unless the activity is started (see onStart and onStop).
			if(isNotAvailable()){
				return;
			}
			// Created once and reused; it cannot be cancelled, so only dismissSpinner removes it.
			if(progress == null){
				progress = new ProgressDialog(this);
				progress.setOwnerActivity(this);
				progress.setCancelable(false);
				progress.setMessage(getString(0x7f0801ca));
			}

			if(progress !=null && !progress.isShowing()){
				GZLog.d("progress showing");
				try{
					// A BadTokenException is ignored, so the dialog is simply not shown.
					progress.show();
				}catch(WindowManager.BadTokenException e){}

			}
		}

		@UiThread
		protected void dismissSpinner() {
			if(isNotAvailable()){
				return;
			}
			GZLog.d("progress dismiss called");
			if (progress != null && progress.isShowing()) {
				try {
					progress.dismiss();
				} catch (Exception e) {

				}
			}
		}

		/**
		 * True only between onStart and onStop; it gates both spinner methods.
		 */
		private boolean available;

		public boolean isAvailable() {
			return available;
		}

		public boolean isNotAvailable() {
			return !isAvailable();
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
}
