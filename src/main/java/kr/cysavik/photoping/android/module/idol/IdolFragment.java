/*
 * Shows one Idol's page: requestGetMediasAndGetSocials fetches photos, socials and, for a group,
 * its fan counts in the background, takes members from the repository, and swaps all lists in
 * through executeListener before redrawing. The tab buttons only change type and redraw.
 * requestMoreMedia and requestMoreGetSocials append pages and set the isLast flags that
 * updateFooter shows. onResume and pull-to-refresh both clear the repository's next-request key
 * map and reload. centralRepository, from BaseFragment, also holds the stored social id per idol
 * and the flags behind the new marks.
 */
package kr.cysavik.photoping.android.module.idol;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.IdolMember;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.MemberFavoriteCount;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.chatnote.ChatFragment_;
import kr.cysavik.photoping.android.module.media.IdolMediaRestClient;
import kr.cysavik.photoping.android.module.social.SocialRestClient;
import kr.cysavik.photoping.android.module.wiki.WikiFragment_;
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

/**
 * Page of one idol group (or member): a grid that shows its photos (type 0), its social posts (type 1)
 * or its members (type 2), plus a button to the group's chat and a row to its wiki.
 */
@EFragment(R.layout.idol_fragment)
public class IdolFragment extends BaseFragment {

    /**
     * Page size for every photo and social request; a shorter page marks that list's last one (49
     * gives true, 50 gives false).
     */
    static final int REQUEST_COUNT = 50;

    /**
     * Read from the Bundle filled by IdolFragment_$FragmentBuilder_; whether it is an IdolMember
     * decides every endpoint used.
     */
    @FragmentArg
    Idol idol;

    @RestService
    IdolRestClient idolRestClient;
    @RestService
    IdolMediaRestClient idolMediaRestClient;
    @RestService
    SocialRestClient socialRestClient;

    @ViewById(R.id.media_button)
    Button mediaButton;
    @ViewById(R.id.social_button)
    Button socialButton;
    @ViewById(R.id.members_button)
    Button membersButton;
    @ViewById(R.id.social_new_image_view)
    ImageView socialNewMarkImageView;
    @ViewById(R.id.chat_button)
    Button chatButton;
    @ViewById(R.id.chat_new_image_view)
    ImageView chatNewMarkImageView;
    @ViewById
    RelativeLayout groupTabRelativeLayout;
    @ViewById(R.id.groupMediaPtrGridView)
    PullToRefreshStaggeredGridView groupMediaPtrStaggeredGridView;
    @ViewById(R.id.groupRoot)
    LinearLayout groupRootLinearLayout;

    // 0: photos, 1: socials, 2: members
    int type;

    /**
     * Null until the first load ends; afterViews uses that to show the spinner instead of drawing.
     */
    List<Item> items;
    List<Social> socials;
    List<IdolMember> idolMembers;
    /**
     * Set only from a group response that carries counts; otherwise the previous value stays, so
     * on a member page it stays null.
     */
    List<MemberFavoriteCount> memberFavoriteCounts;

    /**
     * Set from the size of each arriving page, and forced true by requestMoreMedia when nothing
     * more arrives.
     */
    boolean isLastMediaPage;
    boolean isLastSocialPage;
    /**
     * The last item id a more-request was sent after; it blocks a repeat for the same page and is
     * reset to 0 by each full reload that brings photos.
     */
    long requestedMediaContentId;

    View groupFooterView;
    /**
     * Kept across view re-creation, so afterViews reattaches the same adapter instead of making a
     * new one.
     */
    IdolFragment$GroupAdapter groupAdapter;

    @AfterInject
    void afterInject() {
        // With a handler set, a failing AndroidAnnotations REST call passes the exception to it
        // and returns null, which is why every request below checks its response for null.
        idolRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
        idolMediaRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
        socialRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
    }

    @AfterViews
    void afterViews() {
        getRootFragmentActivity().titleGlobalNavi(idol.getName());

        mediaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeType(0);
            }
        });
        socialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before changeType, so refreshMediaListView already sees the repository's
                // updated social state; the social mark itself is hidden while type is 1.
                centralRepository.readExistSocial(idol.getId());
                changeType(1);
            }
        });
        membersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeType(2);
            }
        });
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centralRepository.readExistTalk(idol.getId());
                // The mark hides at once instead of waiting for the next redraw to read
                // isExistNewTalk.
                chatNewMarkImageView.setVisibility(View.GONE);
                getFragmentStackManager().linkToCurrentStack(ChatFragment_.builder().contentId(idol.getId()).idol(idol).build());
            }
        });
        getView().findViewById(R.id.groupWikiRelativeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentStackManager().linkToCurrentStack(WikiFragment_.builder().contentId(idol.getId()).idol(idol).build());
            }
        });

        StaggeredGridView gridView = groupMediaPtrStaggeredGridView.getRefreshableView();
        // Removing the earlier footer before adding a new one keeps one footer if afterViews runs
        // again on the same grid.
        gridView.removeFooterView(groupFooterView);
        groupFooterView = inflater.inflate(R.layout.view_group_footer, null);
        gridView.addFooterView(groupFooterView);
        groupMediaPtrStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                centralRepository.clearNextRequestKeyMap();
                requestGetMediasAndGetSocials();
            }
        });

        if (groupAdapter == null) {
            groupAdapter = new IdolFragment$GroupAdapter(this);
        }
        groupMediaPtrStaggeredGridView.setAdapter(groupAdapter);

        // With lists already loaded they draw at once, while onResume still fetches fresh ones.
        if (items == null) {
            showSpinner();
        } else {
            refreshMediaListView();
        }
    }

    /**
     * Each time the page shows (Back, its tab, a screen on top closed), its lists are loaded again
     * as the server holds them now.
     */
    @Override
    public void onResume() {
        super.onResume();
        // No request is made while the fragment is hidden.
        if (!isHidden()) {
            centralRepository.clearNextRequestKeyMap();
            requestGetMediasAndGetSocials();
        }
    }

    void changeType(int type) {
        // No request is made: the tab draws from lists already loaded, and updateFooter switches
        // to that tab's last-page flag.
        this.type = type;
        refreshMediaListView();
    }

    /**
     * Shows "no more" under the grid once the current list has no further page, and the loading
     * spinner while it has one. Members always come in one piece.
     */
    void updateFooter() {
        if (groupFooterView == null) {
            return;
        }
        // Example: type 1 after a load of 30 socials has isLastSocialPage true, so "no more"
        // shows; type 2 takes this branch every time.
        if ((type == 0 && isLastMediaPage) || (type == 1 && isLastSocialPage) || type == 2) {
            groupFooterView.findViewById(R.id.loadingProgressBar).setVisibility(View.GONE);
            groupFooterView.findViewById(R.id.noMoreResultLayout).setVisibility(View.VISIBLE);
        } else {
            groupFooterView.findViewById(R.id.loadingProgressBar).setVisibility(View.VISIBLE);
            groupFooterView.findViewById(R.id.noMoreResultLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Loads the first page of photos and socials (a member's, when the page is a member's) and the
     * members with their fan counts; the lists change on the main thread, where the grid reads them.
     */
    @Background(id = "requestGetMediasAndGetSocials")
    void requestGetMediasAndGetSocials() {
        long idolId = idol.getId();
        // An IdolMember switches every call to the member endpoints and skips the group lookup,
        // the fan counts and the member list.
        boolean member = idol instanceof IdolMember;

        final Response mediaResponse = member ? idolRestClient.getMemberItems(idolId, REQUEST_COUNT) : idolRestClient.getGroupItems(idolId, REQUEST_COUNT);
        final Response socialResponse = member ? socialRestClient.getSocialsByMemberId(idolId, REQUEST_COUNT)
                : socialRestClient.getSocialsByGroupId(idolId, REQUEST_COUNT);
        if (socialResponse != null && socialResponse.getSocials() != null) {
            for (Social social : socialResponse.getSocials()) {
                // Raises the stored social id to this page's largest: stored 40, page ids 45 then
                // 42 gives 45; ids at or below it change nothing.
                if (social.getId() > centralRepository.getRecentSocialId(idolId)) {
                    centralRepository.setRecentSocialId(idolId, social.getId());
                }
            }
        }

        IdolGroup idolGroup = member ? null : centralRepository.getIdolGroupById(idolId);
        // Members come from the repository's local group data, not the server; an unknown group
        // id, or a member page, gives an empty list.
        final List<IdolMember> members = idolGroup != null ? centralRepository.getIdolMembersByIdolGroup(idolGroup) : new ArrayList<IdolMember>();
        final Response groupResponse = member ? null : idolRestClient.getIdolGroup(idolId);

        executeListener(new ExecuteListener() {
            @Override
            public void execute() {
                // A failed photo request keeps the previous list and flags; only a first load that
                // fails falls back to an empty list, so code after it can read items without a
                // null check.
                if (mediaResponse != null && mediaResponse.getItems() != null) {
                    items = new ArrayList<Item>(mediaResponse.getItems());
                    isLastMediaPage = items.size() < REQUEST_COUNT;
                    // A fresh first page clears the guard, so requestMoreMedia may again ask for
                    // the page after any item id.
                    requestedMediaContentId = 0;
                } else if (items == null) {
                    items = new ArrayList<Item>();
                }
                if (socialResponse != null && socialResponse.getSocials() != null) {
                    socials = new ArrayList<Social>(socialResponse.getSocials());
                    isLastSocialPage = socials.size() < REQUEST_COUNT;
                } else if (socials == null) {
                    socials = new ArrayList<Social>();
                }
                idolMembers = members;
                if (groupResponse != null && groupResponse.getMemberFavoriteCounts() != null) {
                    memberFavoriteCounts = groupResponse.getMemberFavoriteCounts();
                }
                groupAdapter.notifyDataSetChanged();
                dismissSpinner();
                refreshComplete();
                refreshMediaListView();
            }
        });
    }

    /**
     * The next page of photos, after the last one shown; a short or empty page ends the list.
     */
    @Background(id = "requestMoreMedia")
    void requestMoreMedia() {
        // Needs more pages and at least one shown item; otherwise it falls to the end and marks
        // the photos finished.
        if (!isLastMediaPage && items != null && items.size() > 0) {
            long contentId = items.get(items.size() - 1).getId();
            // Same last id as the previous more-request: that page was already asked for, so it
            // returns with no request and the flags untouched.
            if (contentId == requestedMediaContentId) {
                return;
            }
            requestedMediaContentId = contentId;
            final Response response = idol instanceof IdolMember ? idolRestClient.getMemberItems(idol.getId(), REQUEST_COUNT, contentId)
                    : idolRestClient.getGroupItems(idol.getId(), REQUEST_COUNT, contentId);
            // Only a non-empty page is appended. Example: 50 shown and 20 return gives 70 shown
            // and isLastMediaPage true.
            if (response != null && response.getItems() != null && response.getItems().size() > 0) {
                executeListener(new ExecuteListener() {
                    @Override
                    public void execute() {
                        items.addAll(response.getItems());
                        isLastMediaPage = response.getItems().size() < REQUEST_COUNT;
                        groupAdapter.notifyDataSetChanged();
                        refreshMediaListView();
                    }
                });
                return;
            }
        }
        // Reached with no request made, a null response or an empty page; refreshComplete then
        // shows "no more" through updateFooter.
        isLastMediaPage = true;
        refreshComplete();
    }

    /**
     * The social list has no paging parameter, so the next call brings whatever the server serves
     * next; posts already shown are left out, and a call that adds nothing ends the list.
     */
    @Background(id = "requestMoreGetSocials")
    void requestMoreGetSocials() {
        if (!isLastSocialPage && socials != null) {
            final Response response = idol instanceof IdolMember ? socialRestClient.getSocialsByMemberId(idol.getId(), REQUEST_COUNT)
                    : socialRestClient.getSocialsByGroupId(idol.getId(), REQUEST_COUNT);
            if (response != null && response.getSocials() != null) {
                // Built on a copy so the shown list is not changed off the main thread; socials is
                // swapped for it inside the listener.
                final List<Social> moreSocials = new ArrayList<Social>(socials);
                for (Social social : response.getSocials()) {
                    if (!containsSocial(moreSocials, social.getId())) {
                        moreSocials.add(social);
                    }
                }
                // A call that adds no new post falls through and ends the list.
                if (moreSocials.size() > socials.size()) {
                    executeListener(new ExecuteListener() {
                        @Override
                        public void execute() {
                            // Example: 50 shown, 50 returned of which 30 were shown gives 70
                            // shown; 50 came back, so isLastSocialPage stays false.
                            isLastSocialPage = response.getSocials().size() < REQUEST_COUNT;
                            socials = moreSocials;
                            groupAdapter.notifyDataSetChanged();
                            refreshMediaListView();
                        }
                    });
                    return;
                }
            }
        }
        isLastSocialPage = true;
        refreshComplete();
    }

    boolean containsSocial(List<Social> list, long socialId) {
        for (Social social : list) {
            if (social.getId() == socialId) {
                return true;
            }
        }
        return false;
    }

    @Background
    void requestGetItem(long itemId) {
        // Opens the item on the main thread only when one arrives; a null response or a null item
        // does nothing.
        Response response = idolMediaRestClient.getItem(itemId);
        if (response != null && response.getItem() != null) {
            dispatchIdolMediaFragment(response);
        }
    }

    @UiThread
    void dispatchIdolMediaFragment(Response response) {
        PhotopingUtil.dispatchIdolMediaFragment(response.getItem(), getFragmentStackManager());
    }

    @UiThread
    void refreshComplete() {
        groupMediaPtrStaggeredGridView.onRefreshComplete();
        updateFooter();
    }

    /**
     * Redraws the grid for the current type, along with the tab states and the new marks.
     */
    @UiThread
    void refreshMediaListView() {
        mediaButton.setSelected(type == 0);
        socialButton.setSelected(type == 1);
        membersButton.setSelected(type == 2);
        // The social mark hides while the social tab is open and otherwise follows
        // isExistNewSocial; the chat mark follows isExistNewTalk.
        socialNewMarkImageView.setVisibility(type != 1 && centralRepository.isExistNewSocial(idol.getId()) ? View.VISIBLE : View.GONE);
        chatNewMarkImageView.setVisibility(centralRepository.isExistNewTalk(idol.getId()) ? View.VISIBLE : View.GONE);

        // Attaches the adapter only if the grid has none yet.
        if (groupMediaPtrStaggeredGridView.getRefreshableView().getAdapter() == null) {
            groupMediaPtrStaggeredGridView.setAdapter(groupAdapter);
        }
        groupAdapter.notifyDataSetChanged();
        updateFooter();
    }
}
