/*
 * Builds the app's exit-confirm AlertDialog. Builder sets the message in its constructor; setView
 * can wrap a prepared ad view in a centered LinearLayout, and it wires OK and cancel to dismiss
 * the dialog and then call the matching CloseListener method.
 */
package kr.cysavik.photoping.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.util.GZLog;

/**
 * 앱 종료를 묻는 대화상자. 미리 받아둔 광고 뷰를 가운데 보여준다.
 */
public class AdmobDialog {

	/**
	 * 종료(확인) / 취소 버튼을 누르고 대화상자가 닫힌 뒤 불림.
	 */
	public static class CloseListener {

		/**
		 * The default bodies only log; callers subclass CloseListener to act after the dialog
		 * closes.
		 */
		public void onPositiveClickAfter() {
			GZLog.d("exit dialog positive");
		}

		public void onNegativeClickAfter() {
			GZLog.d("exit dialog negative");
		}
	}

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
			setMessage(R.string.EXIT_CONFIRM_MESSAGE);
		}

		/**
		 * 광고 뷰(없으면 null)와 버튼 리스너를 정함.
		 */
		public Builder setView(View adView, final CloseListener closeListener) {
			if (adView != null) {
				// A view can have only one parent, so an ad view still attached elsewhere is
				// detached first; otherwise addView would throw.
				if (adView.getParent() instanceof ViewGroup) {
					((ViewGroup) adView.getParent()).removeView(adView);
				}
				LinearLayout container = new LinearLayout(getContext());
				container.setGravity(Gravity.CENTER);
				container.addView(adView);
				setView(container);
			}
			// Both buttons call closeListener without a null check, so one must be given.
			setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					closeListener.onPositiveClickAfter();
				}
			});
			setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					closeListener.onNegativeClickAfter();
				}
			});
			return this;
		}
	}
}
