/*
 * Static helpers that move between activities and fragment stacks, build dialogs and toast popups,
 * convert sizes and file URIs, walk view trees, and parse text and JSON. Many methods read or
 * clear static state in CentralRepository, such as maintenance, alert, rootFragmentActivity and
 * maxTextureSize, so their result depends on what other code stored there first. The
 * server-message dialogs consume that state: each shown message clears its field, so the next call
 * moves on to whatever is still pending. Media-detail dispatchers and getResponseOfPngItem pick an
 * image size through getOptimalResolution before using a photo URL.
 */
package kr.cysavik.photoping.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.io.SimpleDownload_;
import kr.cysavik.photoping.android.model.IdolMember;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Photo;
import kr.cysavik.photoping.android.model.Resource;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.model.Tag;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.idol.IdolFragment_;
import kr.cysavik.photoping.android.module.list.MediaStaggeredListFragment_;
import kr.cysavik.photoping.android.module.media.IdolMediaDetailActivity_;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment_;
import kr.cysavik.photoping.android.module.popup.LoginPopupActivity_;
import kr.cysavik.photoping.android.module.profile.ProfileFragment_;
import kr.cysavik.photoping.android.module.social.IdolSocialFragment_;
import kr.cysavik.photoping.android.module.web.WebActivity_;
import kr.cysavik.photoping.android.widget.ClickSpan;
import kr.cysavik.photoping.android.widget.YoutubeFragment;
import kr.cysavik.photoping.android.widget.YoutubeFragment_;

public class PhotopingUtil {

	/**
	 * Activity 특정 스택부터 없애면서 메인으로 인텐트뜨게하는 메서드
	 */
	public static void dispatchMain(Activity from) {
		// With a null activity nothing happens. Otherwise every activity in
		// CentralRepository.shouldFinishedActivites is finished first. Then the main activity is
		// started with FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing instance of it in
		// the task are closed. Last, the calling activity is finished.
		if (from != null) {

			// 특정액티비티 finish 시키기
			for (Activity activity : CentralRepository.shouldFinishedActivites) {
				activity.finish();
			}

			Intent intent = new Intent(from, RootFragmentActivity_.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			from.startActivity(intent);
			from.finish();
		}
	}

	/**
	 * 로그인 이후 메인 화면으로 이동
	 */
	public static void afterLogin(Activity from) {
		// 새 계정의 환영팝업 띄우기
		CentralRepository_.getInstance_(CentralRepository.rootFragmentActivity).setIsShowingWelcomePopup(true);

		// The welcome flag is stored before the main activity is launched. Unlike dispatchMain,
		// the activities in shouldFinishedActivites are not finished here, and from must not be
		// null.
		Intent intent = new Intent(from, RootFragmentActivity_.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		from.startActivity(intent);
		from.finish();
	}

	/**
	 * 회원가입 이후 메인 화면으로 이동
	 */
	public static void afterJoin(Activity from, boolean isSns) {
		// 새 계정의 환영팝업 띄우기
		CentralRepository_.getInstance_(CentralRepository.rootFragmentActivity).setIsShowingWelcomePopup(true);

		Intent intent = new Intent(from, RootFragmentActivity_.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The main activity receives joined=true and social=isSns as extras, which is the only
		// difference from afterLogin.
		intent.putExtra("joined", true);
		intent.putExtra("social", isSns);
		from.startActivity(intent);
		from.finish();
	}

	/**
	 * 텍스트 크기를 디바이스 길이값을 이용해 정해주기 위해 720을 기준으로 길이값을 비율로 정해줌. return value : 실재 사용되어야 할
	 * pixel 단위 값
	 */
	public static int getScaledPixel(int pixel) {
		// Scale is device width over a 720-pixel reference. Example: width 1080 gives 1.5, so 20
		// becomes 30. Width 1000 gives about 1.389, so 10 becomes 13.89 and is truncated to 13.
		float optimizedScale = (float) CentralRepository.getDeviceWidth() / (float) 720;
		return (int) (pixel * optimizedScale);
	}

	/**
	 * pixel 단위를 dp로 바꿔줌
	 */
	public static int pxToDp(int px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to nearest for positive values: 100 px at density
		// 3.0 is 33.33 + 0.5 = 33.83, giving 33 dp.
		return (int) (px / metrics.density + 0.5f);
	}

	/**
	 * dp단위를 pixel 단위로 바꿔줌
	 */
	public static int dpToPx(int dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Same rounding in the other direction: 10 dp at density 2.625 is 26.25 + 0.5 = 26.75,
		// giving 26 px.
		return (int) (dp * metrics.density + 0.5f);
	}

	/**
	 * TextView 에서 단어에 대해 링크걸어주는 메서드
	 * 
	 */
	public static void clickify(TextView view, final String clickableText, final ClickSpan.OnClickListener listener) {
		CharSequence text = view.getText();
		String string = text.toString();
		ClickSpan span = new ClickSpan(listener);

		// Only the first occurrence of clickableText is linked. When it is absent, the method
		// returns without touching the view. end is computed before the check but is not used when
		// start is -1.
		int start = string.indexOf(clickableText);
		int end = start + clickableText.length();
		if (start == -1)
			return;

		// If the view already holds Spannable text, the span is added in place. Otherwise the text
		// is copied into a SpannableString, which must be set back on the view for the span to
		// take effect.
		if (text instanceof Spannable) {
			((Spannable) text).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			SpannableString s = SpannableString.valueOf(text);
			s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.setText(s);
		}

		// LinkMovementMethod is installed unless the view already uses one, so touches on the span
		// reach its listener.
		MovementMethod m = view.getMovementMethod();
		if ((m == null) || !(m instanceof LinkMovementMethod)) {
			view.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Activity 내부에서 키보드를 숨기기 위한 메서드
	 */
	public static void hideKeyboard(Activity activity) {
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

			// The window token comes from the focused view. With no focused view there is no
			// token, and the keyboard is left as it is.
			if (activity.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	/**
	 * EditText 에 포커스를 잡고 키보드를 보이게 하기 위한 메서드
	 */
	public static void showKeyboard(final EditText targetEditText) {
		if (targetEditText != null) {
			// new Handler() binds to the calling thread's Looper, so this must be called on a
			// thread that has one, normally the main thread. The focus request and showSoftInput
			// run 100 ms later on that thread, not immediately.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					targetEditText.requestFocus();
					InputMethodManager imm = (InputMethodManager) targetEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(targetEditText, 0);
				}
			}, 100);
		}
	}

	/**
	 * 재귀적으로 특정 뷰 하위 모든 자식 뷰들에 onTouchListener 를 설정해줌
	 */
	public static void addOnTouchListenerRecursively(View v, View.OnTouchListener l) {
		// The listener is set on the view itself, then depth-first on every descendant, so all of
		// them share one listener instance.
		v.setOnTouchListener(l);
		if (v instanceof ViewGroup) {
			for (int nestedIndex = 0; nestedIndex < ((ViewGroup) v).getChildCount(); nestedIndex++) {
				View nested = ((ViewGroup) v).getChildAt(nestedIndex);
				PhotopingUtil.addOnTouchListenerRecursively(nested, l);
			}
		}
	}

	/**
	 * 재귀적으로 특정 뷰 하위 모든 자식 뷰들에 onClickListener 를 설정해줌
	 */
	public static void addOnClickListenerRecursive(View v, View.OnClickListener l) {
		// Same walk as addOnTouchListenerRecursively. Setting a click listener also makes each of
		// these views clickable.
		v.setOnClickListener(l);
		if (v instanceof ViewGroup) {
			for (int nestedIndex = 0; nestedIndex < ((ViewGroup) v).getChildCount(); nestedIndex++) {
				View nested = ((ViewGroup) v).getChildAt(nestedIndex);
				PhotopingUtil.addOnClickListenerRecursive(nested, l);
			}
		}
	}

	/**
	 * Naver wtf api 의 응답값을 파싱해주기 위한 메서드
	 */
	public static List<String> parseNaverWtfJson(String jsonString) {
		// Expected shape: items is an array whose first element is a list of entries. Each entry
		// is an array whose first element is an array whose first element is the word. Example:
		// {"items":[[[["ab"]],[["cd"]]]]} gives [ab, cd]. Elements of items after the first are
		// ignored, an empty items array gives an empty list, and a response without items fails at
		// getAsJsonArray.
		jsonString = jsonString.trim();

		JsonObject jsonObject = new Gson().fromJson(jsonString, JsonObject.class);
		JsonArray row = jsonObject.get("items").getAsJsonArray();

		List<String> wtfList = new ArrayList<String>();
		if (row.size() > 0) {
			for (JsonElement element : row.get(0).getAsJsonArray()) {
				String word = element.getAsJsonArray().get(0).getAsJsonArray().get(0).getAsString();
				wtfList.add(word);
			}
			return wtfList;
		} else {
			return wtfList;
		}
	}

	/**
	 * AsyncTask 실행 메서드 3.0 이상, 미만으로 나뉘어 AsyncTask 의 용법이 달라짐을 명시적으로 구분해주기 위해 작성된 메서드
	 */
	public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
		// From API 11, execute() runs tasks one at a time on a shared serial executor. Here the
		// task is sent instead to THREAD_POOL_EXECUTOR, so it can run alongside others. Older
		// versions use plain execute().
		if (Build.VERSION.SDK_INT >= 11) {
			// thread pool로 실행
			runAsyncTaskInMultipleThreads(asyncTask, params);
		} else {
			asyncTask.execute(params);
		}
	}

	/**
	 * 3.0 이상에서만 실행되는 AsyncTask thread pooling 메서드
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <T> void runAsyncTaskInMultipleThreads(AsyncTask<T, ?, ?> asyncTask, T... params) {
		// The Honeycomb annotation is there because executeOnExecutor only exists from API 11.
		// Callers that may run on older devices should go through executeAsyncTask.
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	/**
	 * span 에서 underline 이 걸리는 문제를 해결하기 위해 URLSpan 을 밑줄 없는 span 으로 바꿔주는 메서드
	 */
	public static void removeUnderlines(Spannable p_Text) {
		// Each span's start and end are read before removeSpan, because a removed span no longer
		// has a position in the text. The replacement keeps the same URL and range and is set with
		// flags 0.
		URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

		for (URLSpan span : spans) {
			int start = p_Text.getSpanStart(span);
			int end = p_Text.getSpanEnd(span);
			p_Text.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			p_Text.setSpan(span, start, end, 0);
		}
	}

	/**
	 * Delegates with a null column, so MediaStore.Images.Media.DATA is read. URIs that are neither
	 * content nor file give "unknown".
	 */
	public static String getUriToFilePath(Uri contentUri, ContentResolver contentResolver) {
		return getUriToFilePath(contentUri, null, contentResolver);
	}

	/**
	 * Without a column name, MediaStore.Images.Media.DATA is used. The result is "unknown" when
	 * the scheme is neither content nor file, or when the query returns no cursor, no row or no such
	 * column.
	 */
	public static String getUriToFilePath(Uri contentUri, String columnName, ContentResolver contentResolver) {
		if (columnName == null) {
			columnName = MediaStore.Images.Media.DATA;
		}

		String attachment = "unknown";

		// For content URIs the whole row is queried with no projection. The first row's cell is
		// parsed as a Uri and only its path is kept, so a plain path such as /sdcard/a.jpg comes
		// back unchanged. The cursor is closed after a successful read.
		if ("content".equals(contentUri.getScheme())) {
			Cursor cursor = contentResolver.query(contentUri, null, null, null, null);
			if (cursor == null) {
				return attachment;
			}
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(columnName);
				if (columnIndex >= 0) {
					attachment = Uri.parse(cursor.getString(columnIndex)).getPath();
				}
			}
			cursor.close();
		} else if ("file".equals(contentUri.getScheme())) { // file:///
			// A file URI yields its path through the one-argument overload.
			attachment = getUriToFilePath(contentUri);
		}

		return attachment;
	}

	public static String getUriToFilePath(Uri uri) {
		String pathPrefix = "file";
		if (pathPrefix.equals(uri.getScheme())) {
			return uri.getPath();
		}

		return null;
	}

	public static String getFileExtension(String filepath) {
		// The result keeps the leading dot: "a/b.jpg" gives ".jpg". Without a dot it is "".
		int idx = filepath.lastIndexOf(".");
		if (idx < 0) {
			return "";
		}
		return filepath.substring(idx);
	}

	/**
	 * 문자열에서 패턴과 일치하는 마지막 부분의 첫 번째 그룹을 반환하는 메서드
	 * 
	 * @param matchPattern
	 *            : 정규식 패턴
	 * @param remoteText
	 *            : string to be parsed
	 */
	public static String getLastMatch(String matchPattern, String remoteText) {

		String lastMatch = null;
		Pattern pattern = Pattern.compile(matchPattern);
		Matcher matcher = pattern.matcher(remoteText);

		// Each find() resumes after the previous match and overwrites lastMatch, so the result is
		// group 1 of the last match. Example: pattern id=(\d+) on "id=1 id=22" gives 22. No match
		// gives null. The pattern needs at least one group, or group(1) throws.
		while (matcher.find()) {
			lastMatch = matcher.group(1);
			GZLog.d("matched string: " + lastMatch);
		}
		return lastMatch;
	}

	/**
	 * 하위 모든 뷰의 clickable 을 설정하되 tag 가 'wrapper' 인 뷰는 예외처리하기 위한 메서드
	 */
	public static void toggleClickableRecursively(View view, boolean bool) {
		// A view tagged wrapper keeps its clickable state, but the walk still descends into it, so
		// its children are changed. The tag is compared through toString, so any tag object whose
		// string is wrapper counts.
		if (view.getTag() == null || !"wrapper".equals(view.getTag().toString())) {
			view.setClickable(bool);
		}

		if (view instanceof ViewGroup) {
			// Do same for every child of the view
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				View ChildView = vg.getChildAt(i);
				toggleClickableRecursively(ChildView, bool);
			}
			return;
		}
	}

	/**
	 * 하위 뷰들에 disabled color 처리를 위해 enabled 여부를 설정하는 메서드, tag 가 'wrapper' 인 뷰는 제외
	 */
	public static void toggleEnabledRecursively(View view, boolean bool) {
		// Same rule as toggleClickableRecursively, applied to enabled: wrapper-tagged views keep
		// their state while their descendants are updated.
		if (view.getTag() == null || !"wrapper".equals(view.getTag().toString())) {
			view.setEnabled(bool);
		}

		if (view instanceof ViewGroup) {
			// Do same for every child of the view
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				View ChildView = vg.getChildAt(i);
				toggleEnabledRecursively(ChildView, bool);
			}
			return;
		}
	}

	/**
	 * 예약된 maintenance 가 있으면 서버 메시지를 보여줌
	 */
	public static void showMaintenencePopup(Context context) {
		// The stored maintenance message is shown at most once. The field is cleared right after
		// the dialog is shown, so a later call does nothing until new maintenance data is stored.
		// The button's listener is empty, so pressing it only closes the dialog.
		if (CentralRepository.maintenance != null) {
			AlertDialog dialog = new AlertDialog.Builder(context).setTitle(CentralRepository.maintenance.getTitle()).setMessage(CentralRepository.maintenance.getMessage())
					.setPositiveButton(2131231245, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
			dialog.show();
			CentralRepository.maintenance = null;
		}
	}

	/**
	 * 서버에서 받은 maintenance 메시지 처리하는 메서드
	 */
	public static void showMaintenencePopup(final String title, final String message, Context context) {
		// The stored maintenance is cleared even though title and message come from the caller;
		// this is how showServerMessage consumes it. An empty or null message shows the title as
		// the body, with no title bar.
		CentralRepository.maintenance = null;
		if (TextUtils.isEmpty(message)) {
			// title value 를 message 로 출력
			AlertDialog dialog = new AlertDialog.Builder(context).setMessage(title).setPositiveButton(2131231245, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			}).create();
			dialog.show();

		} else {
			AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(2131231245, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			}).create();
			dialog.show();
		}
	}

	public static void showAlertPopup(final String title, final String message, Context context, DialogInterface.OnClickListener confirmAction) {
		// Clears the stored alert the same way, then shows one positive button that runs
		// confirmAction.
		CentralRepository.alert = null;
		if (TextUtils.isEmpty(message)) {
			// title value 를 message 로 출력
			AlertDialog dialog = new AlertDialog.Builder(context).setMessage(title).setPositiveButton(2131230922, confirmAction).create();
			dialog.show();

		} else {
			AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(2131230922, confirmAction).create();
			dialog.show();
		}

	}

	public static void showServerMessage(Context context, DialogInterface.OnClickListener confirmAction) {
		// Maintenance takes precedence over alert, and confirmAction is passed only to the alert
		// dialog. Each popup clears its own field. So when both are set, one call shows
		// maintenance and the next call shows the alert. With neither set, nothing is shown.
		if (CentralRepository.maintenance != null) {
			showMaintenencePopup(CentralRepository.maintenance.getTitle(), CentralRepository.maintenance.getMessage(), context);
		} else if (CentralRepository.alert != null) {
			showAlertPopup(CentralRepository.alert.getTitle(), CentralRepository.alert.getMessage(), context, confirmAction);
		}
	}

	/**
	 * 제목, 메시지와 확인/취소 버튼이 있는 에러팝업을 보여주는 메서드
	 */
	public static void showErrorPopup(String pTitle, String pMessage, Context pContext, DialogInterface.OnClickListener confirm) {
		// The negative button's listener is empty, so it only dismisses the dialog. confirm runs
		// on the positive button.
		AlertDialog dialog = new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage).setPositiveButton(2131230922, confirm).setNegativeButton(2131230921, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create();
		dialog.show();
	}

	/**
	 * 에러 메시지를 공통 얼럿창으로 보여주는 메서드
	 */
	public static void showErrorPopup(String resultText, Activity activity) {
		// Title and button text come from fixed string resources. Only the body text is supplied
		// by the caller.
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(2131230920).setMessage(resultText).setPositiveButton(2131230919, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).create();
		dialog.show();
	}

	/**
	 * 문자열 리소스의 메시지를 error popup 으로 보여주는 메서드
	 */
	public static void showErrorPopup(int message, Activity activity) {
		// message is a string resource id, read through the builder's int overload of setMessage.
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(2131230919, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).create();
		dialog.show();
	}

	public static void showErrorPopup(int message, Activity activity, DialogInterface.OnClickListener onDialogClick) {
		// Like the overload above, but onDialogClick runs when the single button is pressed.
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(2131230919, onDialogClick).create();
		dialog.show();
	}

	public static void showDialogPopup(final int message, final Activity activity, DialogInterface.OnClickListener onDialogClick) {
		// Any exception while building or showing the dialog is caught and dropped. The caller
		// then gets no dialog and no signal.
		try {
			AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(2131230919, onDialogClick).setNegativeButton(2131230997, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).create();
			dialog.show();
		} catch (Exception e) {

		}

	}

	public static void showDialogPopup(final String message, String positiveText, String negativeText, final Activity activity, DialogInterface.OnClickListener onPossitiveClick,
			DialogInterface.OnClickListener onNegativeClick) {
		// Same silent catch as the overload above. Here both button labels and both listeners come
		// from the caller.
		try {
			AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(positiveText, onPossitiveClick).setNegativeButton(negativeText, onNegativeClick)
					.create();
			dialog.show();
		} catch (Exception e) {

		}
	}

	public static void showDialogConfirmOnlyPopup(String message, final Activity activity) {
		// The single button's listener is empty, so pressing it only closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(2131230919, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
		dialog.show();
	}

	public static void showDialogConfirmOnlyPopup(String message, final Activity activity, DialogInterface.OnClickListener onDialogClick) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(2131230919, onDialogClick).create();
		dialog.show();
	}

	/**
	 * Photo 정보를 이용해 미디어 상세 보기 액티비티를 실행시켜 주는 유틸 메서드
	 */
	public static void dispatchIdolMediaDetailActivity(Context context, Photo photo, boolean isHideComment) {
		dispatchIdolMediaDetailActivity(context, photo, isHideComment, false);
	}

	/**
	 * Photo 정보를 이용해 미디어 상세 보기 액티비티를 실행시켜 주는 유틸 메서드
	 */
	public static void dispatchIdolMediaDetailActivity(Context context, Photo photo, boolean isHideComment, boolean isSaveOnly) {
		// A null photo does nothing. The extras carry a one-element photoUrls list whose URL is
		// sized by getOptimalResolution. They also carry the single flag taken from isHideComment
		// and the saveOnly flag.
		if (photo != null) {
			Intent photoIntent = new Intent(context, IdolMediaDetailActivity_.class);
			ArrayList<String> photoUrls = new ArrayList<String>();
			photoUrls.add(photo.getUrl(getOptimalResolution(photo.getWidth(), photo.getHeight())));
			photoIntent.putStringArrayListExtra("photoUrls", photoUrls);
			photoIntent.putExtra("single", isHideComment);
			photoIntent.putExtra("saveOnly", isSaveOnly);
			context.startActivity(photoIntent);
		}
	}

	/**
	 * Resource 정보를 이용해 미디어 상세 보기 액티비티를 실행시켜 주는 유틸 메서드
	 */
	public static void dispatchIdolMediaDetailActivity(Context context, Resource resource, boolean isHideComment, boolean isSaveOnly) {
		if (resource != null) {
			Intent photoIntent = new Intent(context, IdolMediaDetailActivity_.class);
			ArrayList<String> photoUrls = new ArrayList<String>();
			// Resource URLs go in unchanged, with no size selection.
			photoUrls.add(resource.getUrl());
			photoIntent.putStringArrayListExtra("photoUrls", photoUrls);
			photoIntent.putExtra("single", isHideComment);
			photoIntent.putExtra("saveOnly", isSaveOnly);
			context.startActivity(photoIntent);
		}
	}

	/**
	 * Item 정보를 이용해 미디어 상세 보기 액티비티를 실행시켜 주는 유틸 메서드
	 */
	public static void dispatchIdolMediaDetailActivity(Context context, Item item, boolean isHideComment) {
		dispatchIdolMediaDetailActivity(context, item, isHideComment, false);
	}

	public static void dispatchIdolMediaDetailActivity(Context context, Item item, boolean isHideComment, boolean isHideLikeButton) {
		// Both the item and its photo are required; otherwise nothing starts. Besides the sized
		// URL, the activity gets the item itself, its name and description, and the hideLikeButton
		// flag.
		if (item != null && item.getPhoto() != null) {
			Intent photoIntent = new Intent(context, IdolMediaDetailActivity_.class);
			ArrayList<String> photoUrls = new ArrayList<String>();
			photoUrls.add(item.getPhoto().getUrl(getOptimalResolution(item.getPhoto().getWidth(), item.getPhoto().getHeight())));
			photoIntent.putStringArrayListExtra("photoUrls", photoUrls);
			photoIntent.putExtra("item", item);
			photoIntent.putExtra("single", isHideComment);
			photoIntent.putExtra("name", item.getName());
			photoIntent.putExtra("desc", item.getDesc());
			photoIntent.putExtra("hideLikeButton", isHideLikeButton);
			context.startActivity(photoIntent);
		}
	}

	/**
	 * ExternalStorageDirectory 경로를 브로드캐스트 하여 새 파일이 갤러리에 보이도록 해주는 메서드
	 */
	public static void startExtMediaScan(Context context) {
		// Broadcasts ACTION_MEDIA_MOUNTED for the whole external storage root as a file URI,
		// rather than for a single file.
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
		context.sendBroadcast(scanIntent);
	}

	/**
	 * 파일경로를 브로드캐스트 하여 새 파일이 갤러리에 보이도록 해주는 메서드
	 */
	public static void startFileMediaScan(Context context, String filepath) {
		// filepath is parsed directly with Uri.parse and set as the intent data.
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(filepath));
		context.sendBroadcast(scanIntent);
	}

	/**
	 * 이미지를 공유하기 위한 인텐트를 생성하기 전 이미지를 내려받아 저장하는 메서드
	 */
	public static void shareItem(final Context context, String url, final String title, final String desc) {
		String filename = "share.png";

		// The download's result text is used as the local file path. It is first sent to the media
		// scanner, then handed to PhotopingCommon.shareIntent with title and desc. The error and
		// offline callbacks are empty, so a failed download shares nothing.
		SimpleDownload_.getInstance_(context).download(url, filename, true, new PhotopingHttpListener(url) {

			@Override
			public void success(String resultText) {
				// scanMedia
				PhotopingUtil.startFileMediaScan(context, resultText);
				PhotopingCommon.shareIntent(title, desc, context, resultText);
			}

			@Override
			public void error(String errorCode) {

			}

			@Override
			public void offline() {

			}
		});
	}

	/**
	 * 쿼리파라미터 중 long 배열형태로 전달해야 하는 api 의 요청을 위해 string 으로 변환시켜주는 유틸 메서드
	 */
	public static String generateLongArrayParam(List<Long> ids) {
		// Every id is preceded by a comma, and one more comma closes the string. Example: [3, 7]
		// gives ",3,7," and an empty list gives ",".
		StringBuilder builder = new StringBuilder();
		for (int idx = 0; idx < ids.size(); idx++) {
			builder.append(",").append(ids.get(idx));
		}
		return builder.append(",").toString();
	}

	/**
	 * FragmentStackManager 에서 미디어 상세보기 프래그먼트 실행해주기 위한 유틸메서드
	 */
	public static void dispatchIdolMediaFragment(Item item, FragmentStackManager fragmentStackManager) {

		// This and the next two dispatchers each build a fragment through its generated builder
		// and push it onto the given manager's current stack.
		IdolMediaFragment fragment = IdolMediaFragment_.builder().item(item).build();
		fragmentStackManager.linkToCurrentStack(fragment);
	}

	public static void dispatchIdolSocialFragment(Social social, FragmentStackManager fragmentStackManager) {

		fragmentStackManager.linkToCurrentStack(IdolSocialFragment_.builder().social(social).build());
	}

	public static void dispatchProfileFragment(long userId, FragmentStackManager fragmentStackManager) {

		fragmentStackManager.linkToCurrentStack(ProfileFragment_.builder().userId(userId).build());
	}

	/**
	 * Uri 로 넘어온 문자열을 파일 패스로 변환시켜주는 메서드
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		String filePath = null;
		String uriString = uri.getScheme();
		// Unlike getUriToFilePath, only the DATA column is queried and the cell is returned as
		// stored. A missing column throws from getColumnIndexOrThrow, after the finally block
		// closes the cursor. No row, a null cursor or any other scheme gives null.
		if (ContentResolver.SCHEME_CONTENT.equals(uriString)) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				try {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					if (cursor.moveToFirst()) {
						filePath = cursor.getString(columnIndex);
					}
				} finally {
					cursor.close();
				}
			}
		} else if (ContentResolver.SCHEME_FILE.equals(uriString)) {
			filePath = uri.getPath();
		}
		return filePath;
	}

	/**
	 * 앨범에서 이미지를 고르기 위한 ACTION_GET_CONTENT 인텐트를 만드는 메서드, 외부 저장소가 마운트되지 않았으면 null
	 */
	public static Intent createAlbumActionIntent() {
		Intent photoActionIntent = null;
		final String state = Environment.getExternalStorageState();
		// An intent is built only when external storage is mounted. Otherwise the result is null,
		// and callers must check it before starting it.
		if (state.contentEquals(Environment.MEDIA_MOUNTED)) {
			photoActionIntent = new Intent();
			photoActionIntent.setAction(Intent.ACTION_GET_CONTENT);
			photoActionIntent.setType("image/*");
		}

		return photoActionIntent;
	}

	/**
	 * 좋아요 팝업 띄우기
	 */
	public static void showLikePopup(Context context) {
		// Each of these popups pairs an icon drawable with a message string and shows them through
		// showPopup.
		showPopup(context, generatePopupView(context, 2130837852, 2131231146));
	}

	public static void showUnLikePopup(Context context) {
		showPopup(context, generatePopupView(context, 2130837853, 2131231148));
	}

	public static void showFollowPopup(Context context) {
		showPopup(context, generatePopupView(context, 2130837850, 2131231317));
	}

	public static void showUnFollowPopup(Context context) {
		showPopup(context, generatePopupView(context, 2130837851, 2131231318));
	}

	public static void showPostCommentCompletePopup(Context context) {
		showPopup(context, generatePopupView(context, 2130837849, 2131231149));
	}

	public static void showShopPurchaseCompletePopup(Context context) {
		showPopup(context, generatePopupView(context, 2130837849, 2131231568));
	}

	public static void showReportCompletePopup(Context context) {
		showPopup(context, generatePopupView(context, 2130837849, 2131231496));

	}

	public static void showAddedFavoriteStarPopup(Context context) {
		// Uses the text-only layout overload, with no icon.
		showPopup(context, generatePopupView(context, 2131231069));
	}

	private static View generatePopupView(Context context, int iconImgId, int contentStringId) {
		// Inflates the icon-and-text layout with no parent, then fills the icon and the content
		// text. The layout must contain the toast_img and content views.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(2130903186, null);

		ImageView iconView = (ImageView) layout.findViewById(R.id.toast_img);
		TextView textView = (TextView) layout.findViewById(R.id.content);

		iconView.setImageResource(iconImgId);
		textView.setText(contentStringId);

		return layout;
	}

	private static View generatePopupView(Context context, int iconImgId, int contentStringId, int subContentStringId) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Two-line variant: the second line is the sub-content string formatted with the integer 1
		// as its argument.
		View layout = inflater.inflate(2130903187, null);

		ImageView iconView = (ImageView) layout.findViewById(R.id.toast_img);
		TextView textView1 = (TextView) layout.findViewById(R.id.content1);
		TextView textView2 = (TextView) layout.findViewById(R.id.content2);

		iconView.setImageResource(iconImgId);
		textView1.setText(contentStringId);
		textView2.setText(context.getString(subContentStringId, Integer.valueOf(1)));

		return layout;
	}

	private static View generatePopupView(Context context, int strId) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Text-only layout: only the content view is filled.
		View layout = inflater.inflate(2130903185, null);

		TextView textView1 = (TextView) layout.findViewById(R.id.content);

		textView1.setText(strId);
		
		return layout;
	}
	
	private static void showPopup(Context context, View generatedView) {
		// Shows a custom-view Toast centered on screen for the short duration. The toast is not
		// kept, so nothing here can cancel it later.
		Toast toast = new Toast(context);
		toast.setView(generatedView);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 리사이징하려는 사진의 가로, 세로값을 기기 해상도를 고려해 최적의 size 값으로 사용하기 위해 호출하는 메서드
	 */
	public static Photo.Type getOptimalResolution(int width, int height) {

		// Square images of 68 px or less, or wider than CentralRepository.maxTextureSize, use the
		// square thumbnail; other square images use the square original. For other shapes, a
		// longer side above maxTextureSize picks SMALL; otherwise the shorter side decides.
		// Example with maxTextureSize 2048: 800x1200 has min 800 > 612, so ORIGINAL. 400x600 gives
		// SMALL, 200x300 gives THUMBNAIL, and 1000x3000 gives SMALL because 3000 > 2048.
		int minValue = Math.min(width, height);
		int maxValue = Math.max(width, height);
		Photo.Type type;
		if (width == height) {
			// 정방형
			if (width <= 68) {
				type = Photo.Type.PHOTO_DATA_TYPE_SQUARE_THUMNAIL;
			} else {
				if (width > CentralRepository.maxTextureSize) {
					type = Photo.Type.PHOTO_DATA_TYPE_SQUARE_THUMNAIL;
				} else {
					type = Photo.Type.PHOTO_DATA_TYPE_SQUARE_ORIGINAL;
				}
			}
		} else {
			if (maxValue > CentralRepository.maxTextureSize) {
				type = Photo.Type.PHOTO_DATA_TYPE_SMALL;
			} else {
				if (minValue <= 300) {
					type = Photo.Type.PHOTO_DATA_TYPE_THUMBNAIL;
				} else if (minValue <= 612) {
					type = Photo.Type.PHOTO_DATA_TYPE_SMALL;
				} else {
					type = Photo.Type.PHOTO_DATA_TYPE_ORIGINAL;
				}
			}
		}

		return type;
	}

	/**
	 * 약관 보는 페이지 띄우는 메서드
	 */
	public static void showTerms(Context context) {
		// The terms URL is read from the repository instance, logged, and opened in WebActivity
		// with the caller's context.
		String json = CentralRepository_.getInstance_(CentralRepository.context).getTermsUrl();
		GZLog.d("terms url : %s", json);
		WebActivity_.intent(context).url(json).start();
	}
	
	/**
	 * 문자열에서 URL을 찾아 반환한다.
	 */
	public static String findUrl(String text) {
		GZLog.d("parse before text : %s", text);
		// Only the first match is returned, because the loop body returns on its first pass. The
		// result is the whole match (group 0), or null when no URL is found. Both the input and
		// the match are logged.
		String regExp = "(ht|f)tp(s?)\\:\\/\\/[0-9a-zA-Z]([-.\\w]*[0-9a-zA-Z])*(:(0-9)*)*(\\/?)([a-zA-Z0-9\\-\u200c\u200b\\.\\?\\,\\'\\/\\\\\\+&amp;%\\$#_=]*)?";
		Pattern pattern = Pattern.compile(regExp);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			String findText = matcher.group(0);
			GZLog.d("parse after text : %s", findText);
			return findText;
		}
		return null;
	}
	
	/**
	 * 유투브 Fragment를 리턴하는 메서드
	 */
	public static YoutubeFragment getYoutubeFragment() {
		// Returns null when no root activity is stored. Otherwise a new fragment replaces whatever
		// is in FrameLayoutYoutubeFragment of the root activity. commitAllowingStateLoss does not
		// throw if the activity state is already saved. The commit runs later, so the returned
		// fragment may not be attached yet.
		YoutubeFragment youtubeFragment = null;

		if (CentralRepository.rootFragmentActivity != null) {
			youtubeFragment = YoutubeFragment_.builder().build();
			FragmentTransaction ft = CentralRepository.rootFragmentActivity.getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.FrameLayoutYoutubeFragment, youtubeFragment).commitAllowingStateLoss();
		}

		return youtubeFragment;
	}
	
	public static String getAppName(Context context){
		String appName = "";
		if("GIRLPHOTOPING".contains("GIRL")){
			appName = context.getString(2131231093);
		}else if("GIRLPHOTOPING".contains("BOY")){
			appName = context.getString(2131230934);
		}else if("GIRLPHOTOPING".contains("KACTOR")){
			appName = context.getString(2131231729);
		}else if("GIRLPHOTOPING".contains("KACTRESS")){
			appName = context.getString(2131231730);
		}
		
		return appName;
	}
	
	public static String getBugReportDefalutContent(Context context){
		String headString = "";
		
		if("GIRLPHOTOPING".contains("GIRL")){
			headString = "Girl Idol Photoping - Android\n";
		}else if("GIRLPHOTOPING".contains("BOY")){
			headString = "Boy Idol Photoping - Android\n";
		}else if("GIRLPHOTOPING".contains("KACTOR")){
			headString = "K-Actor Photoping - Android\n";
		}else if("GIRLPHOTOPING".contains("KACTRESS")){
			headString = "K-Actress Photoping - Android\n";
		}
		
		String model = context.getString(2131230935) + "\n\n";
		
		return headString + model;
	}
	
	public static String getUserAgent() {
		// The agent is a product prefix, then /Android/, then CentralRepository.versionCode; it is
		// logged before it is returned.
		String userAgent = "";
		if("GIRLPHOTOPING".contains("GIRL")){
			userAgent = "GirlIdolPhotoPing/Android/" + CentralRepository.versionCode;
		}else if("GIRLPHOTOPING".contains("BOY")){
			userAgent = "BoyIdolPhotoPing/Android/" + CentralRepository.versionCode;
		}else if("GIRLPHOTOPING".contains("KACTOR")){
			userAgent = "KactorPhotoPing/Android/" + CentralRepository.versionCode;
		}else if("GIRLPHOTOPING".contains("KACTRESS")){
			userAgent = "KactressPhotoPing/Android/" + CentralRepository.versionCode;
		}
		
		GZLog.d("User Agent : %s", userAgent);
		
		return userAgent;
	}
	
	public static boolean isLocaleChina() {
		// Exact Locale equality with zh_CN: zh_TW, or zh without a country, gives false.
		return Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE);
	}

	/**
	 * showServerMessage 의 확인 버튼 리스너.
	 */
	public static abstract class ShowMessageListener implements DialogInterface.OnClickListener {

		public abstract void onClickMessageListener();

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog and button arguments are dropped, so subclasses only implement the
			// no-argument callback.
			onClickMessageListener();
		}
	}

	/**
	 * 멤버 태그를 눌렀을 때 그 멤버의 미디어 화면을 현재 스택에 띄움.
	 */
	public static void dispatchWarmingMediaActivity(Context context, IdolMember idolMember) {
		// Uses the root activity's own stack manager rather than one passed in, so
		// CentralRepository.rootFragmentActivity must be set. The pushed fragment is built for the
		// given member.
		CentralRepository.rootFragmentActivity.getFragmentStackManager().linkToCurrentStack(IdolFragment_.builder().idol(idolMember).build());
	}

	/**
	 * 태그로 찾은 미디어 목록을 현재 스택에 띄움.
	 */
	public static void dispatchIdolMediaSearchFragment(Tag tag, FragmentStackManager fragmentStackManager) {
		// The list fragment shows the tag's name as its title and loads by tag id with
		// ApiType.TAG_ITEM.
		fragmentStackManager.linkToCurrentStack(MediaStaggeredListFragment_.builder().title(tag.getName()).tagId(tag.getId()).apiType(ApiType.TAG_ITEM).build());
	}

	/**
	 * 로그인이 필요할 때 로그인 방법을 고르는 팝업을 띄움.
	 */
	public static void dispatchLoginSelectFragmentDialog(FragmentStackManager fragmentStackManager) {
		// The login popup is an activity started from the stored root activity, which must not be
		// null.
		LoginPopupActivity_.intent(CentralRepository.rootFragmentActivity).start();
	}

	/**
	 * GIF 로 보여줄 아이템: GIF 파일 주소가 있는 GIF 아이템이면 그대로, 아니면 null.
	 */
	public static Item getResponseOfGifItem(Item item) {
		return item != null && item.isGifType() && !TextUtils.isEmpty(item.getResourceUrl()) ? item : null;
	}

	/**
	 * 정지 이미지로 보여줄 아이템: resourceUrl 을 사진 주소로 바꾼 사본. 사진이 없으면 null.
	 */
	public static Item getResponseOfPngItem(Item item) {
		if (item == null || item.getPhoto() == null) {
			return null;
		}
		// The copy is made by a Gson round trip. The item becomes a JSON tree, resourceUrl is
		// overwritten with the sized photo URL, and a new Item is parsed from the tree, so the
		// original keeps its own value. The property name must match the field Gson writes, and
		// fields Gson skips, such as transient ones, are not carried over.
		Gson gson = new Gson();
		JsonObject json = gson.toJsonTree(item).getAsJsonObject();
		json.addProperty("resourceUrl", item.getPhoto().getUrl(getOptimalResolution(item.getPhoto().getWidth(), item.getPhoto().getHeight())));
		return gson.fromJson(json, Item.class);
	}
}
