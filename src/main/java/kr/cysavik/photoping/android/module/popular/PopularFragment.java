/*
 * Shows a ranked list of popular items in a one-column pull-to-refresh grid, where each row can be
 * liked or unliked or opened in full. On first view, or on a pull, requestGetPopulars runs off the
 * UI thread: it fetches the ranks, wraps each in a PopularItem (initList), marks the liked state
 * when the user is logged in (requestCheckLikes), then binds the adapter on the UI thread
 * (initAdatper, then updateView). itemRanks and popularItems are written by background work and
 * read by the adapter on the UI thread. Both lists keep the server's rank order, so index i means
 * the same entry in each. Like taps change a PopularItem in the background and repaint the tapped
 * row's views on the UI thread.
 */
package kr.cysavik.photoping.android.module.popular;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler;
import kr.cysavik.photoping.android.io.SimpleDownload;
import kr.cysavik.photoping.android.io.SimpleDownload_;
import kr.cysavik.photoping.android.io.StoreImageLoader;
import kr.cysavik.photoping.android.model.IdolSummary;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.ItemRank;
import kr.cysavik.photoping.android.model.Like;
import kr.cysavik.photoping.android.model.PopularItem;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.AbstractListAdapter;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.media.IdolMediaRestClient;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.TypeFaceManager;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@EFragment(R.layout.popular_fragment)
public class PopularFragment extends BaseFragment {

	@ViewById
	Button topButton;

	@ViewById
	PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

	/**
	 * Built in initHeaderAndFooter; the old one is detached before a new one is attached, so
	 * rebuilding the views leaves a single footer.
	 */
	View footer;

	PopularListAdapter popularListAdapter;

	StoreImageLoader storeImageLoader;

	/**
	 * Raw ranking from the server; null or empty means nothing has loaded yet, and init uses that
	 * test to choose between fetching and rebinding.
	 */
	List<ItemRank> itemRanks;

	/**
	 * One entry per rank, in the same order, holding the like count and liked flag that taps
	 * change locally.
	 */
	List<PopularItem> popularItems;

	/**
	 * Set only by a pull gesture, so it stays null until the first pull; until then
	 * refreshComplete only dismisses the spinner.
	 */
	PullToRefreshBase<StaggeredGridView> refreshBase;

	@RestService
	PopularRestClient popularRestClient;

	@RestService
	IdolMediaRestClient idolMediaRestClient;

	@AfterInject
	void afterInject() {
		// Both clients report REST failures through the same shared error handler.
		popularRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(getActivity()));
		idolMediaRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(getActivity()));
	}

	@AfterViews
	void init() {
		this.storeImageLoader = new StoreImageLoader();
		// One column (the layout sets no item margin) makes the staggered grid behave as a plain vertical list.
		this.pullToRefreshStaggeredGridView.getRefreshableView().setColumnCount(1);

		initGnb();
		initHeaderAndFooter();
		initPullToRefresh();

		// When the fields still hold ranks from an earlier load, the recreated views rebind them
		// without a network call.
		if (itemRanks == null || itemRanks.size() == 0) {
			requestGetPopulars();
		} else {
			updateView();
		}
	}

	/**
	 * The shared serial id makes overlapping requests (say two quick pulls) run one after another,
	 * so they never write itemRanks and popularItems at the same time.
	 */
	@Background(id = "REQUEST_POPULARS", serial = "REQUEST_POPULARS")
	void requestGetPopulars() {

		// The spinner shows only on the first load; a refresh shows the pull indicator instead.
		if (itemRanks == null || itemRanks.size() == 0) {
			showSpinner();
		}

		Response response = popularRestClient.getPopulars();

		// On a null response the old list stays on screen and only the indicators are cleared.
		if (response != null && response.getItemRanks() != null) {
			itemRanks = response.getItemRanks();

			// initList must come before requestCheckLikes, which writes into popularItems by
			// index; binding comes last so the first draw already shows the like states.
			initList();
			requestCheckLikes();
			initAdatper();
		}

		// Runs whether the fetch succeeded or not, so neither the spinner nor the pull indicator
		// stays up.
		refreshComplete();
	}

	@UiThread
	void refreshComplete() {
		if (refreshBase != null) {
			refreshBase.onRefreshComplete();
		}
		dismissSpinner();
	}

	void initList() {

		// A new list replaces the old one, so liked flags and counts changed by earlier taps are
		// discarded and rebuilt from the fresh response.
		this.popularItems = new ArrayList<PopularItem>();

		for (int i = 0; i < itemRanks.size(); i++) {
			ItemRank itemRank = itemRanks.get(i);

			PopularItem popularItem = new PopularItem();
			popularItem.setItemRank(itemRank);
			// The count is copied so like taps can change it locally while the ranked item keeps
			// the server value.
			popularItem.setLikeCount(itemRank.getItem().getLikeCount());

			this.popularItems.add(popularItem);
		}
	}

	void initPullToRefresh() {
		pullToRefreshStaggeredGridView.setOnRefreshListener(new OnRefreshListener<StaggeredGridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				// Keeps the gesture's view so refreshComplete can end its indicator.
				refreshBase = refreshView;
				requestGetPopulars();
			}
		});
	}

	@UiThread
	void initAdatper() {
		if (isNotAvailable())
			return;

		// The adapter is created once; later loads only swap in the new list.
		if (this.popularListAdapter == null) {
			this.popularListAdapter = new PopularListAdapter(this, inflater);
		}
		this.popularListAdapter.setList(popularItems);

		updateView();
	}

	void initHeaderAndFooter() {
		StaggeredGridView gridView = pullToRefreshStaggeredGridView.getRefreshableView();
		gridView.removeFooterView(this.footer);
		this.footer = getFooterView(inflater);
		gridView.addFooterView(this.footer);
	}

	@UiThread
	void updateView() {
		// The adapter is attached only the first time; later calls find it set and just call
		// notifyDataSetChanged.
		if (pullToRefreshStaggeredGridView.getRefreshableView().getAdapter() == null)
			pullToRefreshStaggeredGridView.setAdapter(this.popularListAdapter);

		if (this.popularListAdapter != null) {
			this.popularListAdapter.notifyDataSetChanged();
		}
	}

	void initGnb() {
		getRootFragmentActivity().titleGlobalNavi(getString(R.string.main_bottom_button_pop));
	}

	List<Long> getItemIds() {
		List<Long> itemIds = new ArrayList<Long>();

		// Ids are added in rank order, so id i belongs to popularItems entry i.
		for (ItemRank itemRank : itemRanks) {
			itemIds.add(itemRank.getItem().getId());
		}
		return itemIds;
	}

	void requestCheckLikes() {
		// For a logged-out user this does nothing and every item keeps the liked state it was
		// created with.
		if (centralRepository.isLoggedIn()) {

			// PhotopingUtil joins all item ids into a single request parameter.
			String itemIdsToParams = PhotopingUtil.generateLongArrayParam(getItemIds());

			Response responseOfLikes = popularRestClient.checkLikes(itemIdsToParams);

			if (responseOfLikes == null || responseOfLikes.getLikes() == null)
				return;

			// The i-th Like is applied to the i-th popular item, so this depends on the server
			// answering in the order the ids were sent.
			for (int i = 0; i < responseOfLikes.getLikes().size(); i++) {
				Like like = responseOfLikes.getLikes().get(i);
				if (like.isLiked()) {
					popularItems.get(i).setLiked(true);
				} else {
					popularItems.get(i).setLiked(false);
				}
				GZLog.d("likeItem status : %s , likeItem targetid : %d", like.getStatus(), like.getTargetId());
			}
		} // end if login
	}

	/**
	 * The count rises only if the item was not yet marked liked. Example: 5 and unliked becomes 6
	 * and liked; 5 and already liked stays 5. A null response changes nothing.
	 */
	@Background
	void requestLike(Item item, PopularItem popularItem, RelativeLayout imageViewHeart, TextView textViewLikeCount) {
		Response response = idolMediaRestClient.postLike(item.getId());
		if (response == null || response.getLike() == null)
			return;

		GZLog.d("likeItem status : %s , likeItem targetid : %d ", response.getLike().getStatus(), response.getLike()
				.getTargetId());

		if (!popularItem.isLiked())
			popularItem.setLikeCount(popularItem.getLikeCount() + 1);
		popularItem.setLiked(true);
		// This method runs in the background, so the repaint is handed to a @UiThread method.
		refreshIdolMediaHeartImageAndLikeCount(popularItem, imageViewHeart, textViewLikeCount);

	}

	/**
	 * The count falls only if the item was marked liked, and never below zero. Example: 5 and
	 * liked becomes 4; 0 and liked stays 0.
	 */
	@Background
	void requestUnlike(Item item, PopularItem popularItem, RelativeLayout imageViewHeart, TextView textViewLikeCount) {
		Response response = idolMediaRestClient.deleteLike(item.getId());
		if (response == null || response.getLike() == null)
			return;

		GZLog.d("likeItem status : %s , likeItem targetid : %d ", response.getLike().getStatus(), response.getLike()
				.getTargetId());

		if (popularItem.isLiked())
			popularItem.setLikeCount(Math.max(0, popularItem.getLikeCount() - 1));
		popularItem.setLiked(false);
		refreshIdolMediaHeartImageAndLikeCount(popularItem, imageViewHeart, textViewLikeCount);

	}

	/**
	 * Fetches the full item, then opens its media screen on the UI thread; a missing item means no
	 * navigation happens.
	 */
	@Background
	void requestGetItem(long id) {
		Response response = idolMediaRestClient.getItem(id);
		if (response == null || response.getItem() == null)
			return;

		dispatchIdolMediaFragment(response);
	}

	@UiThread
	void dispatchIdolMediaFragment(Response response) {
		PhotopingUtil.dispatchIdolMediaFragment(response.getItem(), getFragmentStackManager());
	}

	/**
	 * Repaints one row's heart and count from the PopularItem, then asks the shared root activity,
	 * when it is set, to run categoryUpdate.
	 */
	@UiThread
	void refreshIdolMediaHeartImageAndLikeCount(final PopularItem item,
			RelativeLayout imageViewHeart, TextView textViewLikeCount) {
		if (item.isLiked()) {
			imageViewHeart.setBackgroundResource(R.drawable.big_heart_btn);
		} else {
			imageViewHeart.setBackgroundResource(R.drawable.big_heart_btn_disable);
		}
		textViewLikeCount.setText(item.getLikeCount() + "");
		if (CentralRepository.rootFragmentActivity != null) {
			CentralRepository.rootFragmentActivity.categoryUpdate();
		}
	}

	void setGifView(final GifImageView gifImageView, Item item) {
		int deviceWidth = CentralRepository.getDeviceWidth();
		int originWidth = 720;
		int originHeight = 720;
		float scale = (float) deviceWidth / originWidth;
		// Because originHeight equals originWidth, width works out to the device width. Example:
		// 1080 px gives scale 1.5 and width 1080, and a photo ratio of 0.75 gives height 810.
		int width = (int) (scale * originHeight);
		int height = (int) (width * item.getPhoto().getRatio());
		gifImageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		String resourceUrl = item.getResourceUrl();

		// Each GIF row downloads to a file name built from its item id; the file goes once it is
		// decoded. A failed download or decode leaves the view empty.
		SimpleDownload_.getInstance_(getActivity()).download(resourceUrl, "giftmpfile" + item.getId() + ".gif", false,
				new SimpleDownload.DownloadContentResponse() {

					@Override
					public void onSuccess(File file) {
						GifDrawable gifFromFile = null;
						try {
							gifFromFile = new GifDrawable(file);
							showGif(gifImageView, gifFromFile);
						} catch (IOException e) {
						}
						// The file is deleted whether or not decoding succeeded.
						file.delete();
					}

					@Override
					public void onError(int statusCode, String message) {
					}
				});

	}

	/**
	 * Any failure while setting the drawable is swallowed, which leaves the GIF view blank.
	 */
	@UiThread
	void showGif(final GifImageView gifImageView, GifDrawable gifFromFile) {
		try {
			gifImageView.setBackgroundDrawable(gifFromFile);
		} catch (Exception e2) {
		} catch (NoSuchMethodError e) {
		}
	}

	/**
	 * Binds each PopularItem to a popular_piece row.
	 */
	class PopularListAdapter extends AbstractListAdapter<PopularItem> {

		public PopularListAdapter(PopularFragment fragment, LayoutInflater inflater) {
			super(fragment, inflater);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			// A recycled row still holds the previous item's state, so every image, visibility and
			// listener below is set again on each call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.popular_piece, null);
			}
			if (position < 10) {
				convertView.setBackgroundColor(Color.WHITE);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}

			// Each lookup goes through TypeFaceManager.setTypeface, and its return value is used
			// as the view with that id.
			final GifImageView gifImageViewThumbnail = TypeFaceManager.setTypeface(fragment, convertView,
					R.id.gifImageViewThumbnail);
			final ImageView imageViewThumbnail = TypeFaceManager.setTypeface(fragment, convertView,
					R.id.imageViewThumbnail);
			TypeFaceManager.setTypeface(fragment, convertView, R.id.imageViewNowOrder);
			TypeFaceManager.setTypeface(fragment, convertView, R.id.imageViewLaterOrder);
			TextView textViewOrderValue = TypeFaceManager.setTypeface(fragment, convertView, R.id.textViewOrderValue);

			TextView textViewTitleValue = TypeFaceManager.setTypeface(fragment, convertView, R.id.textViewTitleValue);
			final TextView textViewLikeCountValue = TypeFaceManager.setTypeface(fragment, convertView,
					R.id.textViewLikeCountValue);

			final RelativeLayout imageViewHeart = TypeFaceManager.setTypeface(fragment, convertView,
					R.id.imageViewHeart);
			TextView textViewChangeRatioValue = TypeFaceManager.setTypeface(fragment, convertView,
					R.id.textViewChangeRatioValue);

			TextView textViewIdolValue = TypeFaceManager.setTypeface(fragment, convertView, R.id.textViewIdolValue);
			TextView textViewNicknameValue = TypeFaceManager.setTypeface(fragment, convertView,
					R.id.textViewNicknameValue);

			ImageView imageViewNowOrder = TypeFaceManager.setTypeface(fragment, convertView, R.id.imageViewNowOrder);
			ImageView imageViewLaterOrder = TypeFaceManager.setTypeface(fragment, convertView, R.id.imageViewLaterOrder);

			ImageView imageViewOrderChangeMensuration = TypeFaceManager.setTypeface(fragment, convertView,
					R.id.imageViewOrderChangeMensuration);
			ImageView imageViewOrderChangeMensurationSeven = TypeFaceManager.setTypeface(fragment, convertView,
					R.id.imageViewOrderChangeMensurationSeven);

			// Every row starts in static-image mode; only a GIF item with a usable GIF resource
			// switches to the animated view.
			gifImageViewThumbnail.setVisibility(View.GONE);
			imageViewThumbnail.setVisibility(View.VISIBLE);

			final PopularItem senser = this.list.get(position);

			// If getResponseOfGifItem returns null, the static view stays visible but this method
			// loads nothing into it.
			if (senser.getItemRank().getItem().isGifType()) {
				Item responseOfGifItem = PhotopingUtil.getResponseOfGifItem(senser.getItemRank().getItem());
				if (responseOfGifItem != null) {
					gifImageViewThumbnail.setVisibility(View.VISIBLE);
					imageViewThumbnail.setVisibility(View.GONE);
					// The download uses the ranked item's own resource URL and photo ratio, not
					// the looked-up GIF item.
					setGifView(gifImageViewThumbnail, senser.getItemRank().getItem());
				}
			} else {
				Item responseOfGifItem = PhotopingUtil.getResponseOfPngItem(senser.getItemRank().getItem());
				if (responseOfGifItem != null) {
					storeImageLoader.displayImage(
							responseOfGifItem.getResourceUrl(),
							imageViewThumbnail,
							StoreImageLoader.getOptionImageIcon(R.drawable.tmp_pop_img01,
									R.drawable.tmp_pop_img01, R.drawable.tmp_pop_img01,
									(int) fragment.getResources().getDimension(R.dimen.img_round)));
				}
			}

			// rank badge images by position
			if ((position + 1) == 1) {
				// Position 0 is rank 1. Ranks 1 to 4 each get their own badge; positions 4 to 9
				// (ranks 5 to 10) share the 00a pair, and every later row uses the 00b pair.
				imageViewNowOrder.setImageResource(R.drawable.tmp_ba_mensuration01_1a);
				imageViewLaterOrder.setImageResource(R.drawable.list_ba_mensuration01_2a);
			} else if ((position + 1) == 2) {
				imageViewNowOrder.setImageResource(R.drawable.tmp_ba_mensuration01_2a);
				imageViewLaterOrder.setImageResource(R.drawable.list_ba_mensuration01_1a);
			} else if ((position + 1) == 3) {
				imageViewNowOrder.setImageResource(R.drawable.tmp_ba_mensuration01_3a);
				imageViewLaterOrder.setImageResource(R.drawable.list_ba_mensuration01_2a);
			} else if ((position + 1) == 4) {
				imageViewNowOrder.setImageResource(R.drawable.tmp_ba_mensuration01_4a);
				imageViewLaterOrder.setImageResource(R.drawable.list_ba_mensuration01_3a);
			} else if ((position + 1) < 11) {
				imageViewNowOrder.setImageResource(R.drawable.tmp_ba_mensuration00_00a);
				imageViewLaterOrder.setImageResource(R.drawable.list_ba_mensuration00_00a);
			} else {
				imageViewNowOrder.setImageResource(R.drawable.tmp_ba_mensuration00_00b);
				imageViewLaterOrder.setImageResource(R.drawable.list_ba_mensuration00_00b);
			}

			// The seven marker shows only on the top row, and the change marker below only on the
			// first four rows.
			if (position == 0) {
				imageViewOrderChangeMensurationSeven.setVisibility(View.VISIBLE);
			} else {
				imageViewOrderChangeMensurationSeven.setVisibility(View.INVISIBLE);
			}

			if (position == 0 || position == 1 || position == 2 || position == 3) {
				imageViewOrderChangeMensuration.setVisibility(View.VISIBLE);
			} else {
				imageViewOrderChangeMensuration.setVisibility(View.INVISIBLE);
			}

			// Html.fromHtml draws the arrow in color, a red up arrow when the rank type is rising
			// and a blue down arrow otherwise, followed by the rank value.
			textViewOrderValue.setText(Html.fromHtml(senser.getItemRank().getRankType().isRise() ? "<font color='#ff5556'>↑</font>"
					+ senser.getItemRank().getRankValue() : "<font color='#209bfa'>↓</font>"
					+ senser.getItemRank().getRankValue()));

			textViewTitleValue.setText(senser.getItemRank().getItem().getMetaData().getTitle());
			textViewLikeCountValue.setText(senser.getLikeCount() + "");

			if (senser.isLiked()) {
				imageViewHeart.setBackgroundResource(R.drawable.list_btn_heart01);
			} else {
				imageViewHeart.setBackgroundResource(R.drawable.list_btn_heart02);
			}

			textViewChangeRatioValue.setText(Html.fromHtml(senser.getItemRank().getChangeRank()
					.isRise() ? "<font color='#ff5556'>▲</font>"
					+ senser.getItemRank().getChangeRankValue() : "<font color='#209bfa'>▼</font>"
					+ senser.getItemRank().getChangeRankValue()));

			StringBuffer sb = new StringBuffer();

			// Idol names are joined with a comma between neighbours. Example: A, B, C gives "A, B,
			// C"; one idol gives just its name; an empty list gives empty text.
			for (int i = 0; i < senser.getItemRank().getIdolIds().size(); i++) {
				IdolSummary idolSummary = senser.getItemRank().getIdolIds().get(i);

				sb.append(idolSummary.getKrName());
				if (i + 1 < senser.getItemRank().getIdolIds().size())
					sb.append(", ");
			}

			textViewNicknameValue.setText(senser.getItemRank().getWriterName());
			textViewIdolValue.setText(sb.toString());

			// The position is captured for the listeners, which read the list again at click time
			// and so act on whatever entry is at that index then.
			final int itemPosition = position;

			imageViewHeart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					handleCommon(itemPosition);
				}

				void handleCommon(int position) {
					PopularItem senser = list.get(position);
					// A logged-out user gets the login dialog instead of a request.
					if (!centralRepository.isLoggedIn()) {
						PhotopingUtil.dispatchLoginSelectFragmentDialog(getFragmentStackManager());
						return;
					}
					// The local liked flag decides which request is sent, so each tap toggles the
					// like.
					if (senser.isLiked()) {
						requestUnlike(senser.getItemRank().getItem(), senser, imageViewHeart,
								textViewLikeCountValue);
					} else {
						requestLike(senser.getItemRank().getItem(), senser, imageViewHeart, textViewLikeCountValue);
					}
				}

			});

			imageViewThumbnail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the static thumbnail opens the item; this method sets no click listener
					// on the GIF view.
					requestGetItem(list.get(itemPosition).getItemRank().getItem().getId());
				}

			});

			return convertView;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Click
	void topButton() {

		if (pullToRefreshStaggeredGridView != null && pullToRefreshStaggeredGridView.getRefreshableView() != null)
			pullToRefreshStaggeredGridView.getRefreshableView().resetToTop();
		if (popularListAdapter != null) {
			popularListAdapter.notifyDataSetInvalidated();
			popularListAdapter.notifyDataSetChanged();
		}
	}

}
