/*
 * An adlib sub-view that shows an AdMob smart banner and tells the rotating container when to move
 * on. initAdmobView builds the AdView and a listener that sets bGotAd and calls rotateReset on
 * success, or rotateThreadedDelayed on failure if no ad has arrived. query attaches the banner,
 * loads it and schedules a 5-second check that rotates if nothing arrived or else clears bGotAd.
 * loadInterstitial separately shows a full-screen ad as soon as it loads and reports its life
 * cycle to a Handler.
 */
package kr.cysavik.photoping.android.module.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.mocoplex.adlib.SubAdlibAdViewCore;

import kr.cysavik.photoping.android.util.GZLog;

public class SubAdlibAdViewAdmob extends SubAdlibAdViewCore {
	
	static String admobID = "YOUR_ADMOB_AD_UNIT_ID";
	static String admobInterstitialID = "YOUR_ADMOB_AD_UNIT_ID";
	protected AdView ad;
	private AdRequest request = new AdRequest();
	/**
	 * Set by onReceiveAd and cleared by the timeout check in query, so each query starts with no
	 * ad recorded.
	 */
	protected boolean bGotAd = false;

	public SubAdlibAdViewAdmob(Context context) {
	    this(context, null);
	}
	
	public SubAdlibAdViewAdmob(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    initAdmobView();
	}
	
	public void initAdmobView(){
		GZLog.d("INIT ADMOB");
		// The cast requires the view's context to be an Activity.
		this.ad = new AdView((Activity)getContext(), AdSize.SMART_BANNER, admobID);
	    setGravity(Gravity.CENTER);
	    ad.setAdListener(new AdListener() {

	         @Override
	         public void onDismissScreen(Ad ad) {
	         }
	         @Override
	         public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
	            // 광고 실패, 다른 광고 표시하기 위해 아래 함수 호출
	             if(!bGotAd)
	                 rotateThreadedDelayed();
	         }
	         @Override
	         public void onLeaveApplication(Ad ad) {
	         }
	         @Override
	         public void onPresentScreen(Ad ad) {
	         }
	         @Override
	         public void onReceiveAd(Ad ad) {
	             	bGotAd=true;
	                rotateReset();
	         }
	      });
	}
	
	@Override
	public void query() {
		// Rebuilds the banner after onDestroy has nulled it.
		if(ad == null){
			initAdmobView();
		}
	    // Detaches all children first so the banner has no parent when it is added.
	    removeAllViews();
	    addView(ad);
        // The same request object is reused on every query.
        ad.loadAd(request);
        
        (new Handler()).postDelayed(new Runnable() {
	
	           @Override
	           public void run() {
	               if (bGotAd == false) {
	                SubAdlibAdViewAdmob.this.rotateThreadedDelayed();
	                  return;
	               } else {
	                SubAdlibAdViewAdmob.this.bGotAd = false;
	               }
	           }
	        }, 5000);
	}
	
   @Override
   public void onDestroy() {
      if (this.ad != null) {
         removeView(this.ad);
         this.ad.destroy();
         // Nulled so the next query builds a fresh banner.
         this.ad = null;
      }
      super.onDestroy();
   }

	@Override
	public void clearAdView() {
		if (this.ad != null) {
	         // Detaches the banner but keeps it, unlike onDestroy, so query can add it again.
	         removeView(this.ad);
	      }
		super.clearAdView();
	}

	@Override
	public void onResume() {
		   super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	public static void loadInterstitial(Context context, final Handler handler){
		// The context must be an Activity because of the cast. The handler gets what 1 with arg1 0
		// when the ad is presented, and what 1 with arg1 0xff when it is dismissed.
		final InterstitialAd interAd = new InterstitialAd((Activity)context, admobInterstitialID);
		AdRequest request = new AdRequest();
		interAd.loadAd(request);
		interAd.setAdListener(new AdListener() {
			@Override
			public void onReceiveAd(Ad ad) {
				// Shown as soon as it loads, with no further check by the caller.
				interAd.show();
			}
			
			@Override
			public void onPresentScreen(Ad ad) {
				Message msg=Message.obtain(handler, 1, 0, 0);
				msg.sendToTarget();
			}
			
			@Override
			public void onLeaveApplication(Ad ad) {
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
			}
			
			@Override
			public void onDismissScreen(Ad ad) {
				Message msg=Message.obtain(handler, 1, 0xff, 0);
				msg.sendToTarget();								
			}
		});
	}

}
