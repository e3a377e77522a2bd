/*
 * Shows one user's profile, chosen by the userId argument: a ProfileHeaderLinearLayout_ header
 * above a pull-to-refresh grid of the user's uploaded items. requestGetUser fetches the user, the
 * detail and the items off the main thread. It then passes control to initAdapter and updateView
 * on the main thread, which build or update the header, bind ItemAdapter and show or hide the
 * footer. The user, userDetail and items fields are written by the background work and read by the
 * view code, and they outlive a rebuilt view, so a returning screen draws old data while it
 * reloads. Album, camera and crop results upload a new cover photo; profile-edit and
 * favourite-check results trigger a reload.
 */
package kr.cysavik.photoping.android.module.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.camera.ImageCropperActivity_;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.model.UserDetail;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.intro.IntroRestClient;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.QueryStringBuilder;
import kr.cysavik.photoping.android.widget.DynamicOptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.core.io.FileSystemResource;

/**
 * A user's profile: the ProfileHeaderLinearLayout header over a grid of the photos the user
 * uploaded.
 */
@EFragment(R.layout.fragment_profile)
public class ProfileFragment extends BaseFragment {

    static final int REQUEST_ALBUM = 100;
    static final int REQUEST_CAMERA = 101;
    static final int REQUEST_CROP = 4;
    static final int REQUEST_EDIT_PROFILE = 1011;
    static final int REQUEST_FAVORITE_CHECK = 1008;

    @FragmentArg
    long userId;

    @RestService
    IntroRestClient introRestClient;
    @RestService
    ProfileRestClient profileRestClient;

    @ViewById(R.id.gridView)
    PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

    /**
     * Null until the first successful getUser; updateView draws nothing while it is null.
     */
    User user;
    UserDetail userDetail;
    /**
     * Replaced only when both the user request and the items request succeed; a failure keeps the
     * last list.
     */
    List<Item> items = new ArrayList<Item>();

    /**
     * Built by the first updateView after each view creation and updated in place afterwards.
     */
    ProfileHeaderLinearLayout header;
    ItemAdapter itemAdapter;
    View footer;

    /**
     * Set on the main thread by cropResult and read by the background upload that cropResult
     * starts.
     */
    String coverFilePath;

    @AfterInject
    void afterInject() {
        // Errors from all three REST clients go to the shared CommonRestErrorHandler.
        profileRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
        introRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
        accountRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
    }

    @AfterViews
    void init() {
        // Its own bar; the user's nickname shows in it once the user is loaded (updateView).
        getRootFragmentActivity().titleGlobalNavi("");
        // A recreated view has a new grid, so the header and footer are attached again.
        header = null;
        StaggeredGridView gridView = pullToRefreshStaggeredGridView.getRefreshableView();
        gridView.removeFooterView(footer);
        // This footer is the one ItemAdapter returns and updateView shows or hides.
        footer = getFooterView(inflater);
        gridView.addFooterView(footer);
        pullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // A pull reloads the user, the detail and the items, just as the first load does.
                requestGetUser();
            }
        });
        // Built again (Back, its tab), it draws the user it holds while loading him as a pull does.
        if (user != null) {
            initAdapter();
        }
        requestGetUser();
    }

    @UiThread
    void refresh() {
        requestGetUser();
    }

    @Background
    void requestGetUser() {
        // The spinner covers only the first load; pulls and reloads keep the old content visible.
        if (user == null) {
            showSpinner();
        }
        centralRepository.clearNextRequestKeyMap();
        Response response = profileRestClient.getUser(userId);
        // User and detail must both be present. Otherwise the items are not fetched and all three
        // fields keep their last values.
        if (response != null && response.getUser() != null && response.getUserDetail() != null) {
            user = response.getUser();
            userDetail = response.getUserDetail();
            Response itemsResponse = profileRestClient.getUploadedItems(userId, 50);
            if (itemsResponse != null && itemsResponse.getItems() != null) {
                items = itemsResponse.getItems();
            }
        }
        // initAdapter runs even after a failure, so the pull indicator is still stopped.
        dismissSpinner();
        initAdapter();
    }

    /**
     * Favourite groups may have changed: idol group data is refreshed before the profile.
     */
    @Background(id = "requestUpdateCheck")
    void requestUpdateCheck() {
        // Sends the repository's five stored version numbers.
        Response response = introRestClient.updateCheck(centralRepository.getIdolMemberVer(), centralRepository.getIdolGroupRankVer(), centralRepository.getIdolGroupVer(), centralRepository.getItemHotVer(), centralRepository.getSearchInfoVer());
        // Only a response with both an idol group version and its groups rebuilds the group map
        // and saves it.
        if (response != null && response.getIdolGroupVer() != null && response.getIdolGroups() != null) {
            centralRepository.convertIdolGroupsToMap(response);
            centralRepository.persistence();
        }
        // The profile is reloaded whether or not the groups changed.
        requestGetUser();
    }

    @UiThread
    void initAdapter() {
        // Skips all view work when isNotAvailable() holds; the fields stay set for the next call.
        if (isNotAvailable()) {
            return;
        }
        // One adapter per fragment instance; later loads only swap its list.
        if (itemAdapter == null) {
            itemAdapter = new ItemAdapter(inflater);
        }
        itemAdapter.setList(items);
        updateView();
        pullToRefreshStaggeredGridView.onRefreshComplete();
    }

    @UiThread
    void updateView() {
        // If no load has succeeded yet, user is still null and the grid stays without header and
        // adapter.
        if (isNotAvailable() || user == null) {
            return;
        }
        // A hidden fragment leaves the shared title bar alone.
        if (!isHidden()) {
            getRootFragmentActivity().titleGlobalNavi(user.getNickname());
        }
        if (header == null) {
            header = ProfileHeaderLinearLayout_.build(getActivity(), user, userDetail, this, getFragmentStackManager());
            pullToRefreshStaggeredGridView.getRefreshableView().addHeaderView(header);
        } else {
            header.update(user, userDetail);
        }
        // The adapter is attached after the header has been added, and only while the grid has no
        // adapter.
        if (pullToRefreshStaggeredGridView.getRefreshableView().getAdapter() == null) {
            pullToRefreshStaggeredGridView.setAdapter(itemAdapter);
        }
        itemAdapter.notifyDataSetChanged();
        // An empty list, for example a user with no uploads, shows the footer's end content.
        if (items.size() == 0) {
            showEndContent(footer);
        } else {
            hideEndContent(footer);
        }
    }

    @OnActivityResult(REQUEST_ALBUM)
    void albumResult(Intent data) {
        // The result code is not checked here, only whether the data carries a uri.
        if (data != null && data.getData() != null) {
            startCrop(data.getData());
        }
    }

    @OnActivityResult(REQUEST_CAMERA)
    void cameraResult(Intent data) {
        // A capture without an output file hands back the picture's uri.
        if (data != null && data.getData() != null) {
            startCrop(data.getData());
        }
    }

    void startCrop(Uri uri) {
        Intent intent = new Intent(getActivity(), ImageCropperActivity_.class);
        intent.setData(uri);
        // The cover keeps the 720:300 shape of the header's cover frame.
        intent.putExtra("cropWidth", 720);
        intent.putExtra("cropHeight", 300);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The cropper answers with a file name in the cache directory; only a path that stays inside
     * that directory is uploaded as the cover.
     */
    @OnActivityResult(REQUEST_CROP)
    void cropResult(Intent data) {
        // A cancelled or empty crop stops here.
        if (data == null || data.getStringExtra("filePath") == null) {
            return;
        }
        try {
            String base = getActivity().getCacheDir().getCanonicalPath();
            String path = new File(base, data.getStringExtra("filePath")).getCanonicalPath();
            // Example: "cover.png" resolves to the cache path plus /cover.png and is uploaded.
            // Both "../cover.png" and the cache directory itself fail, because the path must start
            // with the directory plus a separator.
            if (path.startsWith(base + File.separator)) {
                coverFilePath = path;
                requestUpdateCoverPhoto();
            }
        } catch (IOException e) {
        }
    }

    @Background
    void requestUpdateCoverPhoto() {
        // Every cover upload shows the spinner, unlike requestGetUser after the first load.
        showSpinner();
        UserDetail.PostCoverPhoto postCoverPhoto = new UserDetail.PostCoverPhoto();
        postCoverPhoto.setPhoto(new FileSystemResource(coverFilePath));
        Response response = accountRestClient.updateCoverPhoto(QueryStringBuilder.buildMultiValueMap(postCoverPhoto));
        // On success the header is redrawn with the returned user and detail; otherwise the old
        // cover stays.
        if (response != null && response.getUser() != null && response.getUserDetail() != null) {
            user = response.getUser();
            userDetail = response.getUserDetail();
            updateView();
        }
        dismissSpinner();
    }

    @OnActivityResult(REQUEST_EDIT_PROFILE)
    void editProfileResult(int resultCode, Intent data) {
        // A cancelled edit causes no reload.
        if (resultCode == Activity.RESULT_OK) {
            requestGetUser();
        }
    }

    @OnActivityResult(REQUEST_FAVORITE_CHECK)
    void favoriteCheckResult() {
        // Always reloads after the favourites screen returns, whatever its result.
        requestUpdateCheck();
    }

    class ItemAdapter extends GenericBaseAdapter<Item> {

        ItemAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected View getFooterView() {
            return footer;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.component_media_item, parent, false);
            }
            final Item item = getItem(position);
            TextView nameTextView = (TextView) convertView.findViewById(R.id.photo_title_text_view);
            DynamicOptimalResolutionImageView photoImageView = (DynamicOptimalResolutionImageView) convertView.findViewById(R.id.photo_image_view);
            ImageView playImageView = (ImageView) convertView.findViewById(R.id.play_image_view);
            // YouTube items get the play icon, gif items the list-video icon, and others none.
            // Each branch sets visibility, so a recycled cell loses the previous item's icon.
            if ("youtube".equals(item.getResourceType())) {
                playImageView.setImageResource(R.drawable.btn_play);
                playImageView.setVisibility(View.VISIBLE);
            } else if ("gif".equals(item.getResourceType())) {
                playImageView.setImageResource(R.drawable.ic_list_video);
                playImageView.setVisibility(View.VISIBLE);
            } else {
                playImageView.setVisibility(View.GONE);
            }
            nameTextView.setText(item.getName());
            // The height ratio is set before the image is requested, so the cell takes its height
            // from the photo's ratio.
            photoImageView.setHeightRatio(item.getPhoto().getRatio());
            photoImageView.displayPinterest(item.getPhoto());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getFragmentStackManager() != null) {
                        // Chooses the media fragment for the item and pushes it on the current
                        // stack.
                        PhotopingUtil.dispatchIdolMediaFragment(item, getFragmentStackManager());
                    }
                }
            });
            return convertView;
        }
    }
}
