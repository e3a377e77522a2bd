/*
 * Lists the users returned by one of four likers endpoints, chosen from the fragment arguments:
 * social takes precedence over item, and a set comment selects that comment's likers. init shows
 * this screen's grid, adds a footer and either loads the list or, when users is still held from an
 * earlier view, only reattaches the adapter. requestGetLikers fetches on a worker thread and hands
 * the result to the main thread, where users is replaced and initAdapter sets up or refreshes the
 * grid. A pull to refresh repeats the fetch.
 */
package kr.cysavik.photoping.android.module.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.social.SocialRestClient;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * Users who liked an item or a social post, or, with comment set, one of their comments. A tap
 * opens the user's profile.
 */
@EFragment(R.layout.fragment_user_list)
public class UserListFragment extends BaseFragment {

    @FragmentArg
    Item item;
    @FragmentArg
    Comment comment;
    @FragmentArg
    Social social;

    @RestService
    IdolMediaRestClient idolMediaRestClient;
    @RestService
    SocialRestClient socialRestClient;

    @ViewById(R.id.refresh_staggeredgridview)
    PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

    /**
     * Null until the first fetch finishes and never null after it, because a failed first fetch
     * stores an empty list.
     */
    List<User> users;
    UserAdapter userAdapter;
    /**
     * init removes the footer it added last time before adding a new one.
     */
    View footer;

    @AfterInject
    void afterInject() {
        // With the shared error handler set, a failed call reports through it and returns null
        // here instead of throwing.
        idolMediaRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
        socialRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
    }

    @AfterViews
    void init() {
        if (getRootFragmentActivity() != null) {
            getRootFragmentActivity().titleGlobalNavi(getString(R.string.user_list_likers_title));
        }
        // The layout is shared with the profile lists; this screen shows only its own grid.
        getView().findViewById(R.id.pullToRefreshStaggeredGridView).setVisibility(View.GONE);
        pullToRefreshStaggeredGridView.setVisibility(View.VISIBLE);

        StaggeredGridView gridView = pullToRefreshStaggeredGridView.getRefreshableView();
        gridView.removeFooterView(footer);
        footer = getFooterView(inflater);
        gridView.addFooterView(footer);
        pullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                requestGetLikers();
            }
        });

        // users is a field, so when the view is recreated while this fragment instance lives, the
        // stored list is shown without a new request.
        if (users == null) {
            requestGetLikers();
        } else {
            initAdapter();
        }
    }

    @Background(id = "requestGetLikers")
    void requestGetLikers() {
        Response response = null;
        // Example: social and comment set calls socialRestClient.getCommentLikers(social id,
        // comment id); only item set calls idolMediaRestClient.getLikers(item id); neither set
        // leaves response null.
        if (social != null) {
            response = comment != null ? socialRestClient.getCommentLikers(social.getId(), comment.getId()) : socialRestClient.getLikers(social.getId());
        } else if (item != null) {
            response = comment != null ? idolMediaRestClient.getCommentLikers(item.getId(), comment.getId()) : idolMediaRestClient.getLikers(item.getId());
        }
        // A null response or null user list gives null here, which keeps the current list;
        // otherwise the users are copied into a new list.
        final List<User> likers = response != null && response.getUsers() != null ? new ArrayList<User>(response.getUsers()) : null;
        // The grid reads the list, so it changes on the main thread.
        executeListener(new ExecuteListener() {
            @Override
            public void execute() {
                // Replace on success; on failure keep what is shown, except on the first load,
                // where an empty list is stored so the grid has something to read.
                if (likers != null || users == null) {
                    users = likers != null ? likers : new ArrayList<User>();
                }
                if (userAdapter != null) {
                    userAdapter.notifyDataSetChanged();
                }
                refreshComplete();
                // initAdapter also creates and attaches the adapter on the first load, so the
                // notify above only matters on later refreshes.
                initAdapter();
            }
        });
    }

    @UiThread
    void initAdapter() {
        if (userAdapter == null) {
            userAdapter = new UserAdapter();
        }
        // The adapter is attached once; later calls only notify it of the new list.
        if (pullToRefreshStaggeredGridView.getRefreshableView().getAdapter() == null) {
            pullToRefreshStaggeredGridView.setAdapter(userAdapter);
        }
        updateList();
    }

    @UiThread
    void updateList() {
        userAdapter.notifyDataSetChanged();
        showEndContent(footer);
    }

    @UiThread
    void refreshComplete() {
        pullToRefreshStaggeredGridView.onRefreshComplete();
    }

    class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero while users is null, so the grid can be attached before the first fetch
            // finishes.
            return users == null ? 0 : users.size();
        }

        @Override
        public User getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the user's id.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused, so each call rebinds the name, photo and click listener; both
                // photo branches set an image, so a recycled row never keeps another user's
                // picture.
                convertView = inflater.inflate(R.layout.item_user_list, parent, false);
            }
            final User user = getItem(position);
            OptimalResolutionImageView photoImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.idolProfileOptimalResolutionImageView);
            TextView nameTextView = (TextView) convertView.findViewById(R.id.idolNameTextView);

            nameTextView.setText(user.getNickname());
            if (user.getPhoto() != null) {
                photoImageView.display(user.getPhoto(), 80, 80);
            } else {
                photoImageView.setImageResource(R.drawable.profile_no_img_3);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's user and is replaced whenever the row is
                    // rebound.
                    PhotopingUtil.dispatchProfileFragment(user.getId(), getFragmentStackManager());
                }
            });
            return convertView;
        }
    }
}
