/*
 * Shows the recommended users held in the shared repository and lets the user follow them one by
 * one or all at once. After injection it sets the common error handler and reads the users. Once
 * views exist it wraps each user in a FollowUser and, on a background thread, asks the server
 * which ones are already followed, then fills the adapter on the UI thread. Row taps come back
 * through requestFollow or requestUnFollow, which swap the button image and tag. Destroying the
 * activity clears the repository's recommended users.
 */
package kr.cysavik.photoping.android.module.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.FollowUser;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.user_follow_recommend_activity)
public class UserRecommendActivity extends Activity {

	@RestService
	ProfileRestClient profileRestClient;

	@Bean
	CentralRepository centralRepository;

	@ViewById
	ListView listView;

	@SystemService
	LayoutInflater inflater;

	/**
	 * Null means there is nothing to show; then init skips loading and followAllButton does
	 * nothing.
	 */
	List<User> recommendUser;

	/**
	 * The list the adapter shows. It gains entries only when the follow check returns follow data.
	 */
	List<FollowUser> followUsers;

	FollowListAdapter followListAdapter;

	private ProgressDialog progress;

	@AfterInject
	void afterInject() {
		profileRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
		recommendUser = centralRepository.getRecommendUsers();
	}

	@AfterViews
	void init() {
		if (recommendUser != null) {
			// Passes a fresh list, not the field, so the field receives rows only after the check
			// succeeds.
			List<FollowUser> followUsers = initList();
			requestCheckFollows(followUsers);
		}
	}

	@UiThread
	void initAdapter() {
		// Adapter 초기화
		if (followListAdapter == null) {
			followListAdapter = new FollowListAdapter(UserRecommendActivity.this, inflater);
		}
		// Adapter set data
		followListAdapter.setList(followUsers);
		// 리스트 업데이트
		updateList();
	}

	void updateList() {
		if (listView.getAdapter() == null) {
			listView.setAdapter(followListAdapter);
		}
		followListAdapter.notifyDataSetChanged();
	}

	/**
	 * Creates the field list on first use but returns a separate list with one FollowUser per
	 * user, in recommendUser order.
	 */
	List<FollowUser> initList() {
		if (followUsers == null) {
			followUsers = new ArrayList<FollowUser>();
		}
		List<FollowUser> followUsers = new ArrayList<FollowUser>();
		for (User user : recommendUser) {
			FollowUser followUser = new FollowUser();
			followUser.setUser(user);
			followUsers.add(followUser);
		}
		return followUsers;
	}

	@Click
	void closeImageView() {
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (centralRepository != null) {
			GZLog.d("Remove recommendUsers");
			centralRepository.setRecommendUsers(null);
		}
		super.onDestroy();
	}

	@Click
	void followAllButton() {
		if (recommendUser == null) {
			return;
		}
		requestBulkFollows();
	}

	@Background
	void requestBulkFollows() {
		// showSpinner is posted to the UI thread, so the network call below runs without waiting
		// for the dialog to appear.
		showSpinner();
		String ids = PhotopingUtil.generateLongArrayParam(getUserIds());
		Response response = profileRestClient.bulkFollows(ids);
		if (response != null) {
			// Posted with a 1200 ms delay, while dismissSpinner below uses 1000 ms, so the dialog
			// closes about 200 ms before the activity finishes.
			afterBulkFollows();
		}
		dismissSpinner();
	}

	@UiThread(delay = 1200)
	void afterBulkFollows() {
		finish();
	}

	/**
	 * Ids come out in recommendUser order, the order the follow check's results are matched
	 * against.
	 */
	List<Long> getUserIds() {
		List<Long> ids = new ArrayList<Long>();
		for (User user : recommendUser) {
			ids.add(user.getId());
		}
		return ids;
	}

	@Background
	void requestCheckFollows(List<FollowUser> followUsers) {
		String ids = PhotopingUtil.generateLongArrayParam(getUserIds());
		Response response = profileRestClient.checkFollows(ids);
		// Follows are matched to users by index, so the response must list them in the same order
		// as getUserIds and have no more entries than users.
		if (response != null && response.getFollows() != null) {
			for (int i = 0; i < response.getFollows().size(); i++) {
				followUsers.get(i).setFollow(response.getFollows().get(i));
			}
			this.followUsers.addAll(followUsers);
		}
		// Runs even when the check fails, so the list is then attached with no rows.
		initAdapter();
	}

	/**
	 * Marks the row as following and sets the btn_follow tag, which makes the next tap on that
	 * button unfollow.
	 */
	@Background(id = "requestFollow")
	public void requestFollow(FollowUser followUser, ImageButton button) {
		profileRestClient.follow(followUser.getUser().getId());
		followUser.getFollow().setStatus("following");
		changeFollowedImage(button);
	}

	@Background(id = "requestUnFollow")
	public void requestUnFollow(FollowUser followUser, ImageButton button) {
		// Mirror of requestFollow: status becomes nonfollowing and the tag becomes btn_unfollow,
		// so the next tap follows.
		profileRestClient.unFollow(followUser.getUser().getId());
		followUser.getFollow().setStatus("nonfollowing");
		changeUnFollowedImage(button);
	}

	@UiThread
	public void changeFollowedImage(ImageButton button) {
		button.setImageResource(R.drawable.btn_follow);
		// The tag carries the follow state that FollowListAdapterClickListener reads; the image
		// alone is not checked.
		button.setTag(R.drawable.btn_follow);
	}

	@UiThread
	public void changeUnFollowedImage(ImageButton button) {
		button.setImageResource(R.drawable.btn_unfollow);
		button.setTag(R.drawable.btn_unfollow);
	}

	@UiThread
	protected void showSpinner() {
		// Get progress dialog open. Hooray!
		if (progress == null) {
			// Created once and reused on later calls; it cannot be cancelled by the user, so only
			// dismissSpinner closes it.
			progress = new ProgressDialog(UserRecommendActivity.this);
			progress.setOwnerActivity(UserRecommendActivity.this);
			progress.setCancelable(false);
			progress.setMessage(getString(R.string.loading_message));
		}
		if (progress != null && !progress.isShowing()) {
			GZLog.d("progress showing");
			try {
				// show() throws BadTokenException when the activity's window is no longer valid;
				// it is ignored so the background flow keeps going.
				progress.show();
			} catch (WindowManager.BadTokenException e) {
			}
		}
	}

	/**
	 * Runs 1000 ms after being posted and does nothing if the dialog was never shown or was
	 * already dismissed.
	 */
	@UiThread(delay = 1000)
	protected void dismissSpinner() {
		GZLog.d("progress dismiss called");
		if (progress != null && progress.isShowing()) {
			try {
				progress.dismiss();
			} catch (Exception e) {
			}
		}
	}
}
