/*
 * Shows the notice board as a pull-to-refresh staggered grid and loads it page by page. init wires
 * the refresh listener and makes the first, clearing request. requestGetNotices fetches on a
 * background thread, then hands off to initAdapter, updateView and refreshComplete, which each run
 * on the UI thread. The adapter asks for the next, appending page when it draws the last row while
 * hasMore is set. The notices list and hasMore are shared between that background fetch and the
 * adapter's getView.
 */
package kr.cysavik.photoping.android.module.notice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Notice;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.web.WebActivity_;
import kr.cysavik.photoping.android.util.TimeUtils;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * The notice board (GET /infos/notices/). A tap opens the notice's page. Pages come in order
 * through the next-request key; pull-down reloads the list.
 */
@EActivity(R.layout.activity_notice)
public class NoticeActivity extends BaseFragmentActivity {

    /**
     * Page size passed to getNotices on every request.
     */
    static final int NOTICE_COUNT = 20;

    @RestService
    NoticeRestClient noticeRestClient;

    @ViewById(R.id.notice_list_pull_to_refresh_staggered_gridview)
    PullToRefreshStaggeredGridView noticeListPullToRefreshStaggeredGridView;

    /**
     * Always reassigned to a freshly built list after a fetch rather than changed in place.
     */
    List<Notice> notices = new ArrayList<Notice>();
    NoticeAdapter noticeAdapter;
    /**
     * Footer row added to the grid in init and also returned by the adapter's getFooterView.
     */
    View footer;
    // True while the server gave a key for the next page.
    boolean hasMore;

    @AfterInject
    void afterInject() {
        // AfterInject runs before AfterViews, so the shared REST error handler is on the client
        // before the first getNotices call.
        noticeRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
    }

    @AfterViews
    void init() {
        changeTitle(getString(R.string.NOTICE_BOARD_TITLE));
        // Opening the board clears the repository's new-notice-version flag.
        centralRepository.setExistNewNoticeVersion(false);
        StaggeredGridView gridView = noticeListPullToRefreshStaggeredGridView.getRefreshableView();
        footer = inflater.inflate(R.layout.view_list_footer, null);
        // The footer's end-of-content part stays hidden on this screen.
        footer.findViewById(R.id.endContentRelativeLayout).setVisibility(View.GONE);
        gridView.addFooterView(footer);
        noticeListPullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                requestGetNotices(true);
            }
        });
        // The first load clears, so the list starts from the first page.
        requestGetNotices(true);
    }

    /**
     * clear starts the list over; otherwise the page is added after the rows shown. The new list
     * is built apart and handed to the adapter on the UI thread.
     */
    @Background
    void requestGetNotices(boolean clear) {
        if (clear) {
            showSpinner();
            // A reload starts again from the first page.
            centralRepository.clearNextRequestKeyMap();
        }
        // Blocking network call; the Background annotation keeps it off the UI thread.
        Response response = noticeRestClient.getNotices(NOTICE_COUNT);
        // On a null response or a missing notice list, notices and hasMore keep their old values,
        // but the steps below still run so the spinner and the refresh indicator end.
        if (response != null && response.getNotices() != null) {
            List<Notice> list = new ArrayList<Notice>();
            // Example: with 20 rows shown and a page of 20 arriving, an appending call yields 40
            // rows, while a clearing call yields just the 20 new ones.
            if (!clear) {
                list.addAll(notices);
            }
            list.addAll(response.getNotices());
            notices = list;
            // A null or empty next key ends paging, so getView will not ask for more.
            hasMore = !TextUtils.isEmpty(response.getNextRequestKey());
        }
        dismissSpinner();
        initAdapter();
        refreshComplete();
    }

    @UiThread
    void initAdapter() {
        // Created once and reused across reloads.
        if (noticeAdapter == null) {
            noticeAdapter = new NoticeAdapter(inflater);
        }
        noticeAdapter.setList(notices);
        updateView();
    }

    @UiThread
    void updateView() {
        // The adapter is attached only on the first pass; later passes just notify it.
        if (noticeListPullToRefreshStaggeredGridView.getRefreshableView().getAdapter() == null) {
            noticeListPullToRefreshStaggeredGridView.setAdapter(noticeAdapter);
        }
        noticeAdapter.notifyDataSetChanged();
    }

    @UiThread
    void refreshComplete() {
        noticeListPullToRefreshStaggeredGridView.onRefreshComplete();
    }

    class NoticeAdapter extends GenericBaseAdapter<Notice> {

        NoticeAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected View getFooterView() {
            return footer;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_notice, parent, false);
            }
            final Notice notice = getItem(position);
            // hasMore is cleared before the request so that redrawing the last row cannot start
            // the same page again; the fetch sets it again from the new key. Example: if
            // getCount() returns 20, drawing position 19 triggers the load.
            if (position == getCount() - 1 && hasMore) {
                hasMore = false;
                requestGetNotices(false);
            }
            ((TextView) convertView.findViewById(R.id.noticeTitleTextView)).setText(notice.getTitle());
            ((TextView) convertView.findViewById(R.id.noticePostTimeTextView)).setText(
                    TimeUtils.getInstance().getFormatted(getString(R.string.NOTICE_POST_DATE_FORMAT), notice.getCreateTime()));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A notice with no URL does nothing on tap.
                    if (notice.getUrl() != null) {
                        WebActivity_.intent(NoticeActivity.this).url(notice.getUrl()).start();
                    }
                }
            });
            return convertView;
        }
    }
}
