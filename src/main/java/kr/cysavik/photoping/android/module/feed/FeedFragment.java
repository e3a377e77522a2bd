/*
 * Shows two pull-to-refresh staggered grids of feed items, one for the user's own feed and one for
 * followed users, and only the grid chosen by mode is visible. init runs once the views are bound.
 * It wires the listeners, the navigation bar, the refresh handlers and the footers, then fetches
 * the active feed or redraws what is already held. Fetches run off the main thread: they store the
 * response in myFeeds or followFeeds and then hand off to the UI-thread init*Adapter methods,
 * which give the list to the adapter and update the footer. Both adapters build their items with
 * the shared getGenericView, getPopularView and getAdminView, chosen per item by viewgroup and
 * isPopularFeed.
 */
package kr.cysavik.photoping.android.module.feed;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Feed;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.util.PhotopingDispatchUtil;
import kr.cysavik.photoping.android.util.TimeUtils;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * FeedFragment_ inflates the layout named here in onCreateView when the base class returns no
 * view.
 */
@EFragment(R.layout.fragment_feed)
public class FeedFragment extends BaseFragment {

    /**
     * Gets its error handler in afterInject before any request is made; both fetch methods block
     * on it from a background thread.
     */
    @RestService
    FeedRestClient feedRestClient;

	/**
	 * A null list means the feed has not been loaded yet. After a fetch, the adapter holds this
	 * same list object, so clearing the adapter also empties this field.
	 */
	List<Feed> myFeeds;
	List<Feed> followFeeds;

	@ViewById
	PullToRefreshStaggeredGridView myFeedPullToRefreshStaggeredGridView;
	@ViewById
	PullToRefreshStaggeredGridView followFeedPullToRefreshStaggeredGridView;

	// 0: my feeds, 1: feeds of followed users
	int mode;

	/**
	 * Built in setListener and passed to the navigation bar by initGnb, so setListener must run
	 * before initGnb.
	 */
	View.OnClickListener myFeedOnClickListener;
	View.OnClickListener followFeedOnClickListener;
	View.OnClickListener alarmOnClickListener;

    /**
     * Created lazily by the first init*Adapter call and then reused, so later fetches only swap
     * the list.
     */
    MyFeedAdapter myFeedAdapter;
    FollowFeedAdapter followFeedAdapter;

    @Bean
    PhotopingDispatchUtil photopingDispatchUtil;

	/**
	 * Kept so that setFooterView can remove the previous footer before adding a new one; without
	 * that, each run of init would stack another footer.
	 */
	View myFeedFooter;
	View followFeedFooter;

    @AfterInject
    void afterInject() {
        // Set here, before views exist, so that the first request made from init already reports
        // errors through the common handler.
        feedRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
    }

	@AfterViews
	void init() {
		// Listeners must exist before initGnb hands them to the navigation bar. Footers must be in
		// place before the fetch or update code shows or hides their end content.
		setListener();
		initGnb();
		initPullToRefresh();
		setFooterView();
		showView(mode);
		// initData empties any list the adapters already share with myFeeds or followFeeds. A feed
		// loaded earlier therefore reaches the size check below as empty and is fetched again.
		initData();
		if(mode == 0){
			// When the activity is showing the new-feed mark, the held list is dropped to force a
			// fresh fetch.
			if(getRootFragmentActivity().isShowingFeedNewMark()) {
				myFeeds = null;
			}
			if(myFeeds == null || myFeeds.size() == 0){
				requestGetMyFeeds();
			}else{
				updateMyFeedView();
			}
		} else if(mode == 1) {
			if(getRootFragmentActivity().isShowingFeedNewMark()) {
				followFeeds = null;
			}
            if(followFeeds == null|| followFeeds.size() == 0){
				requestGetFollowFeeds();
			}else {
				updateFollowFeedView();
			}
		}
		// The mark is hidden only after it has been read, so the reload decision above still sees
		// it.
		getRootFragmentActivity().hideFeedNewMarkImageView();
	}

	void initData() {
		centralRepository.clearNextRequestKeyMap(); // shown again: each feed is loaded again from its first page
		// clear() empties the list object shared with myFeeds or followFeeds, not a copy. Both
		// guards prevent calling clear on a feed that was never loaded.
		if((myFeeds != null && myFeedAdapter != null)) {
            myFeedAdapter.clear();
        }
		if((followFeeds != null && followFeedAdapter != null)) {
            followFeedAdapter.clear();
        }
	}

	void setFooterView(){
		// On the first run the stored footer is still null, so nothing is removed.
		StaggeredGridView myFeedStaggeredGridView = myFeedPullToRefreshStaggeredGridView.getRefreshableView();
		myFeedStaggeredGridView.removeFooterView(myFeedFooter);
		myFeedFooter = getFooterView(inflater);
		myFeedStaggeredGridView.addFooterView(myFeedFooter);

		StaggeredGridView followFeedStaggeredGridView = followFeedPullToRefreshStaggeredGridView.getRefreshableView();
		followFeedStaggeredGridView.removeFooterView(followFeedFooter);
		followFeedFooter = getFooterView(inflater);
		followFeedStaggeredGridView.addFooterView(followFeedFooter);
	}

	void initGnb() {
		// Skipped once the fragment is no longer available. Any exception from the navigation
		// setup is swallowed so that init continues.
		try {
			if(!isNotAvailable()) {
				getRootFragmentActivity().feedModeGlobalNavi(myFeedOnClickListener, followFeedOnClickListener, alarmOnClickListener, mode);
			}
		} catch (Exception e) {
		}
	}

	void setListener(){
		myFeedOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the tab that is already active does nothing.
				if(mode != 0) {
					mode = 0;
					// Called again so that the navigation bar reflects the new mode.
					initGnb();
					myFeedPullToRefreshStaggeredGridView.setVisibility(View.VISIBLE);
					followFeedPullToRefreshStaggeredGridView.setVisibility(View.GONE);
					// Same rule as in init: fetch when nothing is held, otherwise only redraw.
					if(myFeeds == null || myFeeds.size() == 0){
						requestGetMyFeeds();
					}else{
						updateMyFeedView();
					}
				}
			}
		};

		followFeedOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mode != 1) {
					mode = 1;
					initGnb();
					myFeedPullToRefreshStaggeredGridView.setVisibility(View.GONE);
					followFeedPullToRefreshStaggeredGridView.setVisibility(View.VISIBLE);
					if(followFeeds == null|| followFeeds.size() == 0){
						requestGetFollowFeeds();
					}else {
						updateFollowFeedView();
					}
				}
			}
		};

		alarmOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photopingDispatchUtil.showAlarm(FeedFragment.this);
			}
		};

	}

	void initPullToRefresh(){
		myFeedPullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
	        @Override
	        public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
	        	centralRepository.clearNextRequestKeyMap(); // a refresh starts again from the first page
	        	requestGetMyFeeds();
	        }
	    });

		followFeedPullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
	        @Override
	        public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
	        	centralRepository.clearNextRequestKeyMap(); // a refresh starts again from the first page
	        	requestGetFollowFeeds();
	        }
	    });
	}

	@Background(id = "requestGetMyFeeds")
	void requestGetMyFeeds() {
		// The spinner appears only on the very first load; a refresh of an already loaded list
		// shows no spinner.
		if(myFeeds == null)
            showSpinner();
		Response response = feedRestClient.getMyFeeds(50);
        // On a null response or null feed list, the previous myFeeds is kept. The adapter step
        // still runs so that the spinner and the refresh indicator are dismissed.
        if (null != response &&  response.getFeeds() != null) {
			// Copied into a new ArrayList, which the adapter can later clear without touching the
			// response.
			myFeeds = new ArrayList<Feed>(response.getFeeds());
		}
		initMyFeedAdapter();
	}
	@Background(id = "requestGetFollowFeeds")
	void requestGetFollowFeeds() {
		if(followFeeds == null)
            showSpinner();
		Response response = feedRestClient.getFollowFeeds(50);
        if (null != response && null != response.getFeeds()) {
            followFeeds = new ArrayList<Feed>(response.getFeeds());
        }
		initFollowFeedAdapter();
	}

	@UiThread
    void initMyFeedAdapter() {
		// Dismissed before the availability check, so the spinner cannot stay up after the
		// fragment has gone.
		dismissSpinner();
		if(isNotAvailable()) return;

        if(myFeedAdapter == null) {
            myFeedAdapter = new MyFeedAdapter(inflater);
        }
        // Passes the list by reference; see myFeeds.
        myFeedAdapter.setList(myFeeds);

        // Both calls are posted to the main thread by FeedFragment_, so they run after this method
        // returns, in this order.
        updateMyFeedView();
		refreshMyFeedComplete();
	}

    @UiThread
    void initFollowFeedAdapter() {
		dismissSpinner();
		if(isNotAvailable()) return;

        if(followFeedAdapter == null) {
            followFeedAdapter = new FollowFeedAdapter(inflater);
        }
        followFeedAdapter.setList(followFeeds);

        updateFollowFeedView();
		refreshFollowFeedComplete();
	}

    @UiThread
    void updateMyFeedView(){
        // The adapter is attached only once; later updates just notify it.
        if(myFeedPullToRefreshStaggeredGridView.getRefreshableView().getAdapter() == null) {
            myFeedPullToRefreshStaggeredGridView.setAdapter(myFeedAdapter);
        }

        if (null != myFeedAdapter) {
            myFeedAdapter.notifyDataSetChanged();
        }

        // The end content appears only for a loaded but empty list. With null (not loaded) or a
        // list of 3 feeds, it is hidden.
        if (null != myFeeds && myFeeds.size() == 0) {
            showEndContent(myFeedFooter);
        } else {
            hideEndContent(myFeedFooter);
        }
    }

    @UiThread
    void updateFollowFeedView(){
        if(followFeedPullToRefreshStaggeredGridView.getRefreshableView().getAdapter() == null) {
            followFeedPullToRefreshStaggeredGridView.setAdapter(followFeedAdapter);
        }

        if (null != followFeedAdapter) {
            followFeedAdapter.notifyDataSetChanged();
        }

        if (null != followFeeds && followFeeds.size() == 0) {
            showEndContent(followFeedFooter);
        } else {
            hideEndContent(followFeedFooter);
        }
    }

	/**
	 * The parameter shadows the mode field; values other than 0 and 1 leave visibility unchanged.
	 */
	void showView(int mode) {
		if(mode == 0){
			myFeedPullToRefreshStaggeredGridView.setVisibility(View.VISIBLE);
			followFeedPullToRefreshStaggeredGridView.setVisibility(View.GONE);
		} else if(mode == 1) {
			myFeedPullToRefreshStaggeredGridView.setVisibility(View.GONE);
			followFeedPullToRefreshStaggeredGridView.setVisibility(View.VISIBLE);
		}
	}

	@UiThread
	void refreshMyFeedComplete(){
		// Ends the pull-to-refresh indicator started by the user's pull.
		myFeedPullToRefreshStaggeredGridView.onRefreshComplete();
	}
	@UiThread
	void refreshFollowFeedComplete(){
		followFeedPullToRefreshStaggeredGridView.onRefreshComplete();
	}

	/**
	 * Ignores the inflater it is given; items are inflated through the fragment's builders.
	 */
	class MyFeedAdapter extends BaseAdapter {

        List<Feed> list;

        MyFeedAdapter(LayoutInflater inflater) {

        }

        void setList(List<Feed> feeds) {
            this.list = feeds;
        }

        void clear() {
            list.clear();
            notifyDataSetChanged();
        }

		/**
		 * Admin is tested first, so an item whose viewgroup is "adm" is drawn as admin even if
		 * isPopularFeed would also match it.
		 */
		@Override
		public int getItemViewType(int position) {
			int type = IViewType.VIEWTYPE_MY_FEED;
			if(list != null && list.get(position).viewgroup.equals("adm")){
				type = IViewType.VIEWTYPE_ADMIN;
			} else if(list != null && isPopularFeed(list.get(position))){
				type = IViewType.VIEWTYPE_POPULAR;
			}
			return type;
		}

		@Override
		public int getViewTypeCount() {
			// Must cover every value getItemViewType can return, or view recycling across types
			// breaks.
			return IViewType.VIEWTYPE_COUNT;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
            if(list == null){
                return 0;
            } else {
                return list.size();
            }
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Admin is decided through getItemViewType, and popular is checked again directly on
			// the feed. Every other item falls through to the generic layout.
			Feed feed = list.get(position);
			if(getItemViewType(position) == IViewType.VIEWTYPE_ADMIN){
				return getAdminView(position, convertView, parent, feed);
			}else {
				if(isPopularFeed(feed)) {
					return getPopularView(position, convertView, parent, feed);
				}else{
					return getGenericView(position, convertView, parent, feed);
				}
			}
		}
	}

	/**
	 * Differs from MyFeedAdapter only in its default view type and in treating a null list as
	 * admin.
	 */
	class FollowFeedAdapter extends BaseAdapter {

        List<Feed> list;
		
		FollowFeedAdapter(LayoutInflater inflater) {
		}

        void setList(List<Feed> followFeeds) {
            this.list = followFeeds;
        }

		void clear() {
            list.clear();
            notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
			int type = IViewType.VIEWTYPE_FOLLOW_FEED;
			if(list == null || list.get(position).viewgroup.equals("adm")){
				type = IViewType.VIEWTYPE_ADMIN;
			} else if(isPopularFeed(list.get(position))){
				type = IViewType.VIEWTYPE_POPULAR;
			}
			return type;
		}

		@Override
		public int getViewTypeCount() {
			return IViewType.VIEWTYPE_COUNT;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
            if(null == list){
                return 0;
            }else{
                return list.size();
            }
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Feed feed = list.get(position);
			if(getItemViewType(position) == IViewType.VIEWTYPE_ADMIN){
				return getAdminView(position, convertView, parent, feed);
			}else {
				if(isPopularFeed(feed)) {
					return getPopularView(position, convertView, parent, feed);
				}else{
					return getGenericView(position, convertView, parent, feed);
				}
			}
		}
	}

	/**
	 * Every field is reset on each call, because a recycled convertView still carries the previous
	 * item's text, photos and listeners.
	 */
	View getGenericView(int position, View convertView, ViewGroup parent, final Feed feed){

		View view;
		if(convertView == null){
			view = inflater.inflate(R.layout.list_item_feed, parent, false);
		}else {
			view = convertView;
		}
		
		OptimalResolutionImageView feederProfileImageView = (OptimalResolutionImageView) view.findViewById(R.id.li_fe_feederProfileImageView);
		TextView contentTextView = (TextView) view.findViewById(R.id.li_fe_contentTextView);
		TextView createTimeTextView = (TextView) view.findViewById(R.id.li_fe_createTimeTextView);
		TextView pointTextView = (TextView) view.findViewById(R.id.li_fe_pointTextView);
		OptimalResolutionImageView[] photoImageViews = {
                (OptimalResolutionImageView) view.findViewById(R.id.li_fe_photoResourceImageView1),
                (OptimalResolutionImageView) view.findViewById(R.id.li_fe_photoResourceImageView2),
                (OptimalResolutionImageView) view.findViewById(R.id.li_fe_photoResourceImageView3)};
        TextView dataTextView = (TextView) view.findViewById(R.id.li_fe_dataTextView);
		
		// RGB part of the accent colour, used to highlight the feeder's nickname
		int textColor = (getResources().getColor(R.color.main_orange) & 0x00ffffff);
		// Formats the masked colour as six hex digits; for example, 0xFFFF8800 masked to
		// 0x00FF8800 becomes "#FF8800".
		String hexColor = String.format("#%06X", textColor);
		if(feed.getFeeder() != null){
			feederProfileImageView.setVisibility(View.VISIBLE);
			if(feed.getFeeder().getPhoto() != null) {
                feederProfileImageView.display(feed.getFeeder().getPhoto(), 80, 80);
            } else{
                feederProfileImageView.setImageResource(R.drawable.ic_launcher);
            }
			if(!TextUtils.isEmpty(feed.getText())) {
                String nickname = feed.getFeeder().getNickname();
                // Only the nickname is HTML-encoded; it is wrapped in bold coloured tags, and the
                // feed text is appended as is and parsed as HTML together with it.
                String textDisplay = String.format("<b><font color=\"%s\">%s</font></b>", hexColor, nickname == null ? null : TextUtils.htmlEncode(nickname));
                contentTextView.setText(Html.fromHtml(textDisplay+feed.getText()));
            } else {
                contentTextView.setText("");
            }
		}else {
			feederProfileImageView.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(feed.getText())) {
                contentTextView.setText(feed.getText());
            } else {
                contentTextView.setText("");
            }
		}
		if(feed.getCreateTime() != null){
			createTimeTextView.setText(TimeUtils.getInstance().timeAgo(feed.getCreateTime()));
		} else {
			createTimeTextView.setText("");
		}

		// Only positive points are shown: 5 becomes "+5", while 0 or below hides the view.
		if(feed.getPoint() > 0){
			pointTextView.setVisibility(View.VISIBLE);
			pointTextView.setText("+"+feed.getPoint());
		} else {
			pointTextView.setVisibility(View.GONE);
		}
		
		// All three photo slots are hidden and made unclickable first, so slots the current feed
		// does not fill stay empty.
		for(OptimalResolutionImageView imageView : photoImageViews) {
            imageView.setVisibility(View.GONE);
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        }

        if (null != feed.getPhotos()) {
            // Fills at most three slots; a feed with 5 photos shows its first 3.
            for (int i = 0; i < feed.getPhotos().size() && i < photoImageViews.length; i++) {
                photoImageViews[i].setVisibility(View.VISIBLE);
                photoImageViews[i].displayTargetWidthAndTargetHeight(feed.getPhotos().get(i), 120, 120);
            }
        }

		if(!TextUtils.isEmpty(feed.getData())){
			dataTextView.setVisibility(View.VISIBLE);
			dataTextView.setText("\""+feed.getData()+"\"");
		} else {
			dataTextView.setVisibility(View.GONE);
		}
		
		// Both the profile image and the text open the feeder's profile; without a feeder, a tap
		// does nothing.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(feed.getFeeder() != null){
					kr.cysavik.photoping.android.util.PhotopingUtil.dispatchProfileFragment(feed.getFeeder().getId(), getFragmentStackManager());
				}

			}
		};
		feederProfileImageView.setOnClickListener(onClickListener);
		contentTextView.setOnClickListener(onClickListener);
		
		// a single link opens from the whole item, several links open from their photos
		view.setOnClickListener(null);
		// Null uris leave the item with no link. With two or more, each of the first three gets
		// its own photo's listener, and any extras are ignored.
		if(null != feed.getUris()) {
			if(feed.getUris().size() == 1){
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						photopingDispatchUtil.redirectLocation(FeedFragment.this, feed.getUris().get(0), feed.getText());
					}
				});
			}else{
				view.setOnClickListener(null);
				for(int i = 0; i < feed.getUris().size() && i < photoImageViews.length; i++){
					final String uri = feed.getUris().get(i);
					photoImageViews[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							photopingDispatchUtil.redirectLocation(FeedFragment.this, uri, null);
						}
					});
				}
			}
		}
		return view;
	}
	
	/**
	 * Shows only the first photo, and the whole item opens feed.getUri.
	 */
	View getPopularView(int position, View convertView, ViewGroup parent, final Feed feed){

		View view;
		if(convertView == null){
			view = inflater.inflate(R.layout.list_item_popular_feed, parent, false);
		}else {
			view = convertView;
		}
		
		TextView contentTextView = (TextView) view.findViewById(R.id.li_fe_contentTextView);
		TextView createTimeTextView = (TextView) view.findViewById(R.id.li_fe_createTimeTextView);
		OptimalResolutionImageView photoImageView = (OptimalResolutionImageView) view.findViewById(R.id.li_fe_photoResourceImageView);
		ImageView dataImageView = (ImageView) view.findViewById(R.id.li_fe_dataImageView);
		
		if(!TextUtils.isEmpty(feed.getText())) {
            contentTextView.setText(feed.getText());
        } else {
            contentTextView.setText("");
        }
		
		if(feed.getCreateTime() != null){
			createTimeTextView.setText(TimeUtils.getInstance().timeAgo(feed.getCreateTime()));
		} else {
			createTimeTextView.setText("");
		}

        if (null != feed.getPhotos() && feed.getPhotos().size() > 0) {
            photoImageView.setVisibility(View.VISIBLE);
            photoImageView.displayTargetWidthAndTargetHeight(feed.getPhotos().get(0), 120, 120);
        } else {
            photoImageView.setVisibility(View.GONE);
        }

		// data holds the rank badge: "1", "2" or "3"
		if(!TextUtils.isEmpty(feed.getData())){
			dataImageView.setVisibility(View.VISIBLE);
			if(feed.getData().equals("1")){
				dataImageView.setImageResource(R.drawable.badge_best);
			} else if(feed.getData().equals("2")){
				dataImageView.setImageResource(R.drawable.badge_veryhot);
			} else if(feed.getData().equals("3")){
				dataImageView.setImageResource(R.drawable.badge_hot);
			} else {
				dataImageView.setVisibility(View.GONE);
			}
		} else {
			dataImageView.setVisibility(View.GONE);
		}
		
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the single getUri, not getUris, and passes no text.
				photopingDispatchUtil.redirectLocation(FeedFragment.this, feed.getUri(), null);
			}
		});
		
		return view;
	}
	

	/**
	 * Shows only the text, hiding the view when it is empty; the item gets no click handling.
	 */
	View getAdminView(int position, View convertView, ViewGroup parent, Feed feed){
		View view;
		if(convertView == null){
			view = inflater.inflate(R.layout.list_item_admin_feed, parent, false);
		}else {
			view = convertView;
		}
		
		TextView contentTextView = (TextView) view.findViewById(R.id.li_fe_contentTextView);
		
		if(!TextUtils.isEmpty(feed.getText())){
			contentTextView.setVisibility(View.VISIBLE);
			contentTextView.setText(feed.getText());
		}else {
			contentTextView.setVisibility(View.GONE);
		}
		
		return view;	
	}

}
