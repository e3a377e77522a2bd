/*
 * Edits the user's favourite idols of one kind. setFavoriteData loads them from centralRepository
 * on a background thread into favorites, and the drag-sort list shows that list. Dragging reorders
 * favorites and a confirmed tap removes an entry. The done button posts the ids in their current
 * order, plus birthday alarm ids for members. A non-null response stores the returned account,
 * refreshes the root activity's side menu and finishes with RESULT_OK. The add button opens the
 * group picker; when it returns OK, the list is reloaded from the repository.
 */
package kr.cysavik.photoping.android.module.category;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolMember;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.UserIdolGroupStat;
import kr.cysavik.photoping.android.model.UserIdolMemberStat;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.idol.IdolFavoriteCheckActivity_;
import kr.cysavik.photoping.android.module.idol.IdolRestClient;
import kr.cysavik.photoping.android.util.PhotopingUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Edits the user's favourite idols of one kind (type 0: groups, 1: members): order by dragging,
 * remove by tapping a row, birthday alarms of members; the action bar button saves.
 */
@EActivity(R.layout.activity_favorite_category_edit)
public class FavoriteCategoryEditActivity extends BaseFragmentActivity {

    /**
     * Request code that pairs the picker launch with onActivityResult.
     */
    static final int REQUEST_ADD_FAVORITE_GROUP = 1012;

    /**
     * 0 means groups; any other value is treated as members.
     */
    @Extra
    int type;
    @Extra
    String title;

    @RestService
    IdolRestClient groupRestClient;

    @ViewById
    DragSortListView favoriteDragSortListView;

    /**
     * The order of this list is the order that is posted. The listeners read this field at call
     * time, so they follow it after setFavoriteData swaps in a new list.
     */
    List<Idol> favorites = new ArrayList<Idol>();
    List<UserIdolGroupStat> favoriteIdolGroupStats = new ArrayList<UserIdolGroupStat>();
    /**
     * Only stats whose favourite flag is non-zero are kept, and the member alarm ids are read from
     * them.
     */
    List<UserIdolMemberStat> favoriteIdolMemberStats = new ArrayList<UserIdolMemberStat>();
    FavoriteCategoryEditActivity$FavoriteEditAdapter favoriteEditAdapter;

    @AfterViews
    void init() {
        groupRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
        // Falls back to the generic edit title when no title extra was passed.
        changeTitle(title != null ? title : getString(R.string.CATEGORY_FAVORITE_EDIT_TITLE));
        if (actionBarFragment != null) {
            actionBarFragment.editMode(getString(R.string.COMMON_EDIT_DONE_BUTTON_TITLE), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type decides which request the done button sends.
                    if (type == 0) {
                        requestPostIdolGroupFavorites();
                    } else {
                        requestPostIdolMemberFavorites();
                    }
                }
            }, true);
        }

        favoriteEditAdapter = new FavoriteCategoryEditActivity$FavoriteEditAdapter(this, inflater);
        favoriteEditAdapter.setList(favorites);
        favoriteDragSortListView.setAdapter(favoriteEditAdapter);
        favoriteDragSortListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Removes the dragged item first, then inserts it at the target index. For
                // example, [A, B, C] dropped from 0 to 2 becomes [B, C] and then [B, C, A].
                favorites.add(to, favorites.remove(from));
                favoriteEditAdapter.notifyDataSetChanged();
            }
        });
        favoriteDragSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                PhotopingUtil.showDialogPopup(R.string.FAVORITE_REMOVE_CONFIRM_MESSAGE, FavoriteCategoryEditActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes by the position captured at the tap, once the user confirms.
                        favorites.remove(position);
                        favoriteEditAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

        // Only groups can be added here; members are picked on their own pages.
        Button favoriteAddMoreButton = (Button) findViewById(R.id.favoriteAddMoreButton);
        favoriteAddMoreButton.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        favoriteAddMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets a copy of the current favourites as its preselection, so it
                // cannot change this list.
                IdolFavoriteCheckActivity_.intent(FavoriteCategoryEditActivity.this).add(true)
                        .selectedIdolsTemp(new ArrayList<Idol>(favorites)).startForResult(REQUEST_ADD_FAVORITE_GROUP);
            }
        });

        setFavoriteData();
    }

    @OnActivityResult(REQUEST_ADD_FAVORITE_GROUP)
    void onActivityResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // Reloading replaces the current list, including any reorders or removals not yet
            // saved.
            setFavoriteData();
        }
    }

    /**
     * Reads the signed-in account's favourites of this activity's kind.
     */
    @Background
    void setFavoriteData() {
        // Built in fresh lists and swapped in at the end, so the adapter never sees a half-filled
        // list.
        List<Idol> idols = new ArrayList<Idol>();
        List<UserIdolMemberStat> memberStats = new ArrayList<UserIdolMemberStat>();
        if (centralRepository.isLoggedIn()) {
            if (type == 0) {
                idols.addAll(centralRepository.getFavoriteIdolGroups());
            } else {
                idols.addAll(centralRepository.getFavoriteIdolMembers());
                // Reads the stats from the static account rather than through the repository
                // getters.
                for (UserIdolMemberStat userIdolMemberStat : CentralRepository.account.getFavoriteIdolMemberStats()) {
                    if (userIdolMemberStat.getFavorite() != 0) {
                        memberStats.add(userIdolMemberStat);
                    }
                }
            }
        }
        // Drops every null entry that the repository lists may contain.
        idols.removeAll(Collections.singleton(null));
        favorites = idols;
        favoriteIdolMemberStats = memberStats;
        // Hands the new list to the adapter on the UI thread.
        updateFavoriteList();
    }

    @UiThread
    void updateFavoriteList() {
        favoriteEditAdapter.setList(favorites);
        favoriteEditAdapter.notifyDataSetChanged();
    }

    /**
     * Only members have birthdays.
     */
    boolean isReceivableBirthdayAlarm(Idol idol) {
        return idol instanceof IdolMember;
    }

    /**
     * Linear search through the stats of the current type; an idol with no stat gets false.
     */
    boolean receiveBirthdayAlarm(long idolId) {
        if (type == 0) {
            for (UserIdolGroupStat userIdolGroupStat : favoriteIdolGroupStats) {
                if (userIdolGroupStat.getGroupId() == idolId) {
                    return userIdolGroupStat.isReceiveBirthdayAlarm();
                }
            }
        } else {
            for (UserIdolMemberStat userIdolMemberStat : favoriteIdolMemberStats) {
                if (userIdolMemberStat.getMemberId() == idolId) {
                    return userIdolMemberStat.isReceiveBirthdayAlarm();
                }
            }
        }
        return false;
    }

    List<Long> getFavoriteIds() {
        // Keeps the order of favorites, which is the order after dragging.
        List<Long> ids = new ArrayList<Long>();
        for (Idol idol : favorites) {
            ids.add(idol.getId());
        }
        return ids;
    }

    @Background
    void requestPostIdolGroupFavorites() {
        showSpinner();
        MultiValueMap<String, Object> param = new LinkedMultiValueMap<String, Object>();
        param.add("groupIds", PhotopingUtil.generateLongArrayParam(getFavoriteIds()));
        processResponse(groupRestClient.postIdolGroupFavorites(param));
    }

    @Background
    void requestPostIdolMemberFavorites() {
        showSpinner();
        List<Long> alarmIds = new ArrayList<Long>();
        // Collects the members whose stat has the birthday alarm on. For example, favourites 5 and
        // 7 with the alarm on only for 7 send memberIds [5, 7] and alarmIds [7].
        for (Idol idol : favorites) {
            if (receiveBirthdayAlarm(idol.getId())) {
                alarmIds.add(idol.getId());
            }
        }
        MultiValueMap<String, Object> param = new LinkedMultiValueMap<String, Object>();
        param.add("memberIds", PhotopingUtil.generateLongArrayParam(getFavoriteIds()));
        param.add("alarmIds", PhotopingUtil.generateLongArrayParam(alarmIds));
        processResponse(groupRestClient.postIdolMembersFavorites(param));
    }

    void processResponse(Response response) {
        // The spinner is dismissed even when there is no response; in that case the screen stays
        // open.
        dismissSpinner();
        if (response != null) {
            if (response.getAccount() != null) {
                centralRepository.setAccount(response.getAccount());
            }
            // Called from a background request, so the menu refresh and finish are posted to the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (CentralRepository.rootFragmentActivity != null) {
                        CentralRepository.rootFragmentActivity.updateCategory();
                    }
                    // Tells the caller that the favourites changed.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }
    }
}
