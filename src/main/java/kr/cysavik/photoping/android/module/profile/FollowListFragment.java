/*
 * Fragment that lists the followers or followees of userId, with a follow button on each row. init
 * sets up pull-to-refresh and the footer, then loads data unless followUsers already holds rows. A
 * load fetches users on a background thread, asks checkFollows for each user's follow state, and
 * stores the merged rows in fetchedFollowUsers. initAdapter then runs on the UI thread, copies
 * those rows into followUsers and redraws the grid and footer. Follow and unfollow calls run in
 * the background, then switch the button image and tag on the UI thread.
 */
package kr.cysavik.photoping.android.module.profile;

import android.view.View;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.FollowUser;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EFragment(2130903190)
public class FollowListFragment
        extends BaseFragment
{

    @ViewById
    PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

    @RestService
    ProfileRestClient profileRestClient;

    FollowListAdapter followListAdapter;

    @FragmentArg
    long userId;

    @FragmentArg
    boolean follower;

    List<User> users;
    List<FollowUser> followUsers;
    List<FollowUser> fetchedFollowUsers;

    View footer;

    @AfterInject
    void afterInject()
    {
        // Installs the shared error handler on the injected client, so errors from every
        // profileRestClient call below go through it.
        profileRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
    }

    @AfterViews
    void init()
    {
        initPullToRefresh();
        setFooterView();
        // While followUsers is non-null no new request is made here and the list is only redrawn;
        // pull-down requests fresh data.
        if(followUsers == null)
        {
            request();
        }
        else
        {
            followListAdapter.notifyDataSetInvalidated();
            updateList();
            refreshComplete();
        }
    }

    void setFooterView()
    {
        // The previous footer is removed before a fresh one is added, so running init again on the
        // same grid does not stack footers.
        pullToRefreshStaggeredGridView.getRefreshableView().removeFooterView(footer);
        footer = getFooterView(inflater);
        pullToRefreshStaggeredGridView.getRefreshableView().addFooterView(footer);
    }

    void initPullToRefresh()
    {
        pullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView)
            {
                // Pull-down reloads the whole list; pull-up does nothing.
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView)
            {
            }
        });
    }

    @UiThread
    void refreshComplete()
    {
        pullToRefreshStaggeredGridView.onRefreshComplete();
    }

    void request()
    {
        // follower picks the endpoint: true loads followers of userId, false loads followees.
        if(follower)
        {
            requestGetFollowers();
        }
        else
        {
            requestGetFollowees();
        }
    }

    @Background(id = "requestGetFollowers")
    void requestGetFollowers()
    {
        Response response = profileRestClient.getFollowers(userId, 50);
        processResponse(response);
    }

    @Background(id = "requestGetFollowees")
    void requestGetFollowees()
    {
        Response response = profileRestClient.getFollowees(userId, 50);
        processResponse(response);
    }

    void processResponse(Response response)
    {
        // A null response or user list skips the follow check, but initAdapter still runs, so the
        // refresh indicator is cleared and the current rows stay.
        if(response != null && response.getUsers() != null)
        {
            users = response.getUsers();
            requestCheckFollows(initList());
        }
        initAdapter();
    }

    List<FollowUser> initList()
    {
        if(followUsers == null)
        {
            // Created once; later loads refill this same list, which the adapter keeps.
            followUsers = new ArrayList<FollowUser>();
        }
        // Builds fresh rows in the same order as users, so row i pairs with result i of the follow
        // check; followUsers itself is not filled here.
        List<FollowUser> tempList = new ArrayList<FollowUser>();
        for(User user : users)
        {
            FollowUser followUser = new FollowUser();
            followUser.setUser(user);
            tempList.add(followUser);
        }
        return tempList;
    }

    List<Long> getUserIds()
    {
        // Ids keep the order of users, which requestCheckFollows relies on to match results to
        // rows.
        List<Long> userIds = new ArrayList<Long>();
        for(User user : users)
        {
            userIds.add(user.getId());
        }
        return userIds;
    }

    void requestCheckFollows(List<FollowUser> listForAppend)
    {
        String userIds = PhotopingUtil.generateLongArrayParam(getUserIds());
        Response response = profileRestClient.checkFollows(userIds);
        if(response != null && response.getFollows() != null)
        {
            // Results are matched by index: with three users and three results, row 0 gets result
            // 0, and so on. More results than rows throws IndexOutOfBoundsException; fewer leaves
            // trailing rows with no follow set.
            for(int i = 0;i < response.getFollows().size(); i++)
            {
                listForAppend.get(i).setFollow(response.getFollows().get(i));
            }
            // Rows are replaced (on the UI thread, in initAdapter) only when the follow check
            // returns data; otherwise the fetched users are not shown.
            fetchedFollowUsers = listForAppend;
        }
    }

    @Background(id = "requestFollow")
    public void requestFollow(FollowUser followUser, ImageButton button)
    {
        // The return value of the server call is not checked; the local status and button are
        // updated after it in either case.
        profileRestClient.follow(followUser.getUser().getId());
        followUser.getFollow().setStatus("following");
        changeFollowedImage(button);
    }

    @Background(id = "requestUnFollow")
    public void requestUnFollow(FollowUser followUser, ImageButton button)
    {
        profileRestClient.unFollow(followUser.getUser().getId());
        followUser.getFollow().setStatus("nonfollowing");
        changeUnFollowedImage(button);
    }

    @UiThread
    public void changeFollowedImage(ImageButton button)
    {
        // Image and tag get the same value, so the row's click listener can read the shown state
        // back from the tag and unfollow on the next click.
        button.setImageResource(2130837568);
        button.setTag(2130837568);
    }

    @UiThread
    public void changeUnFollowedImage(ImageButton button)
    {
        // Sets the value the click listener treats as not followed, so the next click follows
        // again.
        button.setImageResource(2130837567);
        button.setTag(2130837567);
    }

    @UiThread
    void initAdapter()
    {
        // When isNotAvailable() is true nothing happens, and any rows in fetchedFollowUsers wait
        // for a later call.
        if(!isNotAvailable())
        {
            if(followListAdapter == null)
            {
                // Built once around followUsers, so later loads appear after
                // notifyDataSetChanged.
                followListAdapter = new FollowListAdapter(this, inflater);
                // followUsers can still be null here when no response has carried users, since
                // only initList or this branch creates it.
                if(followUsers == null)
                {
                    followUsers = new ArrayList<FollowUser>();
                }
                followListAdapter.setList(followUsers);
            }
            if(fetchedFollowUsers != null)
            {
                // Refills followUsers in place and clears the stored rows, so a later call without
                // new data does not apply them twice.
                followUsers.clear();
                followUsers.addAll(fetchedFollowUsers);
                fetchedFollowUsers = null;
            }

            updateList();
            refreshComplete();
        }
    }

    @UiThread
    void updateList()
    {
        // The adapter is attached only when the grid has none; later calls just notify it.
        if(pullToRefreshStaggeredGridView.getRefreshableView().getAdapter() == null)
        {
            pullToRefreshStaggeredGridView.setAdapter(followListAdapter);
        }
        followListAdapter.notifyDataSetChanged();

        // With no rows the footer's end content is shown, e.g. for a user with no followers;
        // otherwise it is hidden.
        if(followUsers.size() == 0)
        {
            showEndContent(footer);
        }
        else
        {
            hideEndContent(footer);
        }
    }
}
