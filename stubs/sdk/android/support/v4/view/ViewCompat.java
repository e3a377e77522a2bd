// Stand-in for support-v4's ViewCompat: r7's members plus hasTransientState and postOnAnimation, which StaggeredGridView 1.0.5 calls (later support releases, not served as a jar).
package android.support.v4.view;

import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

public class ViewCompat {

	public static final int OVER_SCROLL_ALWAYS = 0;
	public static final int OVER_SCROLL_IF_CONTENT_SCROLLS = 1;
	public static final int OVER_SCROLL_NEVER = 2;

	public static boolean canScrollHorizontally(View v, int direction) {
		return v.canScrollHorizontally(direction);
	}

	public static boolean canScrollVertically(View v, int direction) {
		return v.canScrollVertically(direction);
	}

	public static int getOverScrollMode(View v) {
		return v.getOverScrollMode();
	}

	public static void setOverScrollMode(View v, int mode) {
		v.setOverScrollMode(mode);
	}

	public static void onPopulateAccessibilityEvent(View v, AccessibilityEvent event) {
		v.onPopulateAccessibilityEvent(event);
	}

	public static void onInitializeAccessibilityEvent(View v, AccessibilityEvent event) {
		v.onInitializeAccessibilityEvent(event);
	}

	public static void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
		v.onInitializeAccessibilityNodeInfo((AccessibilityNodeInfo) info.getImpl());
	}

	public static void setAccessibilityDelegate(View v, AccessibilityDelegateCompat delegate) {
		v.setAccessibilityDelegate(delegate == null ? null : (View.AccessibilityDelegate) delegate.getBridge());
	}

	/**
	 * Calls View directly, which needs API 16; the support library's ViewCompat returns false on
	 * older releases instead.
	 */
	public static boolean hasTransientState(View v) {
		return v.hasTransientState();
	}

	/**
	 * Calls View directly, which needs API 16; the support library falls back to a delayed post on
	 * older releases.
	 */
	public static void postOnAnimation(View v, Runnable action) {
		v.postOnAnimation(action);
	}
}
