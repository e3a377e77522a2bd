/*
 * Form for posting a new item or editing an existing one. init picks the source from the extras:
 * an item to edit, a YouTube URL with its thumbnail, or a local file path, and fills the preview
 * and fields from it. Star, member, nameplate and tag choices are made in
 * PostOptionSelectActivity, started with the request codes below, and each result updates the
 * fields and calls updateSelections to redraw them. post validates the form, then a background
 * request sends buildPostMap to create or update the item, and dispatch returns the saved item as
 * the result.
 */
package kr.cysavik.photoping.android.module.post;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.IdolMember;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Tag;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.util.BitmapUtil;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 포스팅 작성/수정 화면. Posts a photo, GIF or YouTube link with its title, description, star,
 * members, nameplate and tags; with an item it edits or deletes that item instead.
 */
@EActivity(R.layout.activity_post_idol_media)
public class PostIdolMediaActivity extends BaseFragmentActivity {

    /**
     * These four codes must stay consecutive from 1003, because PostOptionSelectActivity uses them
     * as its type and indexes its title array by type minus REQUEST_GROUP, so 1003 maps to 0 and
     * 1006 to 3.
     */
    static final int REQUEST_GROUP = 1003;
    static final int REQUEST_MEMBER = 1004;
    static final int REQUEST_NAMEPLATE = 1005;
    static final int REQUEST_TAG = 1006;

    @Extra
    String youtubeUrl;

    @Extra
    boolean howdy;

    /**
     * A non-null item switches the screen to edit mode: edit title, delete button shown, star and
     * member rows hidden, and a PUT instead of a POST.
     */
    @Extra
    Item item;

    @Extra
    boolean vote;

    @Extra
    String filePath;

    @Extra
    String thumbnailUrl;

    /**
     * Star preselected by the launcher, where 0 or less means none. It is used as the star when
     * idolGroup is unset and as the group for tags.
     */
    @Extra
    long groupId;

    @ViewById(R.id.post_photo_optimal_resolution_imag_view)
    OptimalResolutionImageView postPhotoOptimalResolutionImagView;
    @ViewById(R.id.post_photo_youtube_label_text_view)
    TextView postPhotoYoutubeLabelTextView;
    @ViewById(R.id.post_photo_gif_label_text_view)
    TextView postPhotoGifLabelTextView;
    @ViewById(R.id.post_photo_limited_edit_text)
    EditText postPhotoLimitedEditText;
    @ViewById(R.id.post_photo_description_limited_edit_text)
    EditText postPhotoDescriptionLimitedEditText;
    @ViewById(R.id.post_nameplate_relative_layout)
    RelativeLayout postNameplateRelativeLayout;
    @ViewById(R.id.post_nameplate_optimal_resolution_image_view)
    OptimalResolutionImageView postNameplateOptimalResolutionImageView;
    @ViewById(R.id.post_star_name_above_border_view)
    View postStarNameAboveBorderView;
    @ViewById(R.id.post_star_name_relative_layout)
    RelativeLayout postStarNameRelativeLayout;
    @ViewById(R.id.post_star_name_text_view)
    TextView postStarNameTextView;
    @ViewById(R.id.post_member_above_border_view)
    View postMemberAboveBorderView;
    @ViewById(R.id.post_member_relative_layout)
    RelativeLayout postMemberRelativeLayout;
    @ViewById(R.id.post_member_names_text_view)
    TextView postMemberNamesTextView;
    @ViewById(R.id.post_tag_relative_layout)
    RelativeLayout postTagRelativeLayout;
    @ViewById(R.id.post_tag_text_view)
    TextView postTagTextView;
    @ViewById(R.id.post_delete_text_view)
    TextView postDeleteTextView;

    @RestService
    PostRestClient postRestClient;

    /**
     * Current selections, shown by updateSelections and sent by buildPostMap. The member and tag
     * lists are replaced whole by selection results.
     */
    IdolGroup idolGroup;
    ArrayList<IdolMember> idolMembers = new ArrayList<IdolMember>();
    /**
     * A value of 0 means no nameplate, and then nameplateid is left out of the request.
     */
    long nameplateId;
    String nameplateUrl;
    ArrayList<Tag> tags = new ArrayList<Tag>();

    @AfterInject
    void afterInject() {
        // Sends failed REST calls of this client to the shared error handler. It is set before any
        // request runs.
        postRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
    }

    @AfterViews
    void init() {
        if (actionBarFragment != null) {
            actionBarFragment.writeMode(getString(item == null ? R.string.post_title : R.string.post_edit_title));
            actionBarFragment.editMode(getString(R.string.post_done_button), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    post();
                }
            }, true);
        }
        // 안녕과 투표 응모 사진에는 스타를 고르지 않는다; an edit keeps the star of the item
        if (howdy || vote || item != null) {
            postStarNameAboveBorderView.setVisibility(View.GONE);
            postStarNameRelativeLayout.setVisibility(View.GONE);
            postMemberAboveBorderView.setVisibility(View.GONE);
            postMemberRelativeLayout.setVisibility(View.GONE);
        } else if (groupId > 0) {
            // The star is looked up locally. If the id is unknown, idolGroup stays null and post
            // will ask for a star.
            idolGroup = centralRepository.getIdolGroupById(groupId);
        }
        postDeleteTextView.setVisibility(item == null ? View.GONE : View.VISIBLE);

        if (item != null) {
            // Edit mode shows the existing item's media and text. Only the nameplate and tags are
            // copied into the selections, since this screen cannot change the star or members of
            // an edit.
            postPhotoOptimalResolutionImagView.displayFullSize(item.getPhoto());
            postPhotoYoutubeLabelTextView.setVisibility("youtube".equals(item.getResourceType()) ? View.VISIBLE : View.GONE);
            postPhotoGifLabelTextView.setVisibility(item.isGifType() ? View.VISIBLE : View.GONE);
            postPhotoLimitedEditText.setText(item.getName());
            postPhotoDescriptionLimitedEditText.setText(item.getDesc());
            if (item.getNamePlateInfo() != null && item.getNamePlateInfo().getResource() != null) {
                nameplateId = item.getNamePlateInfo().getId();
                nameplateUrl = item.getNamePlateInfo().getResource().getUrl();
            }
            if (item.getTagNodes() != null) {
                tags.addAll(item.getTagNodes());
            }
        } else if (youtubeUrl != null) {
            postPhotoOptimalResolutionImagView.display(thumbnailUrl);
            postPhotoYoutubeLabelTextView.setVisibility(View.VISIBLE);
            postPhotoGifLabelTextView.setVisibility(View.GONE);
        } else {
            postPhotoOptimalResolutionImagView.setImageBitmap(BitmapUtil.findSamepleSizeAndDecodeBitmap(filePath, 1024));
            postPhotoYoutubeLabelTextView.setVisibility(View.GONE);
            // A GIF is detected by its extension alone; photo.GIF matches after lowercasing.
            postPhotoGifLabelTextView.setVisibility(filePath.toLowerCase().endsWith(".gif") ? View.VISIBLE : View.GONE);
        }
        // Draws the selections set above, including the nameplate and tags of an edited item.
        updateSelections();
    }

    void updateSelections() {
        // Members are joined with a comma and a space, tags with a space and a hash each: members
        // A and B give "A, B", tags x and y give "#x #y".
        postStarNameTextView.setText(idolGroup == null ? "" : idolGroup.getName());
        StringBuilder names = new StringBuilder();
        for (IdolMember idolMember : idolMembers) {
            names.append(names.length() > 0 ? ", " : "").append(idolMember.getName());
        }
        postMemberNamesTextView.setText(names);
        StringBuilder tagNames = new StringBuilder();
        for (Tag tag : tags) {
            tagNames.append(tagNames.length() > 0 ? " " : "").append("#").append(tag.getName());
        }
        postTagTextView.setText(tagNames);
        // The image is only redrawn when a URL is set; no branch clears it.
        if (nameplateUrl != null) {
            postNameplateOptimalResolutionImageView.display(nameplateUrl);
        }
    }

    @Click(R.id.post_star_name_relative_layout)
    void postStarNameRelativeLayout() {
        PostOptionSelectActivity_.intent(this).type(REQUEST_GROUP).startForResult(REQUEST_GROUP);
    }

    @Click(R.id.post_member_relative_layout)
    void postMemberRelativeLayout() {
        // Members belong to a star, so the star must be chosen first.
        if (idolGroup == null) {
            PhotopingUtil.showErrorPopup(R.string.post_error_message_select_star, this);
            return;
        }
        PostOptionSelectActivity_.intent(this).type(REQUEST_MEMBER).groupId(idolGroup.getId()).idolMembers(idolMembers).startForResult(REQUEST_MEMBER);
    }

    @Click(R.id.post_nameplate_relative_layout)
    void postNameplateRelativeLayout() {
        PostOptionSelectActivity_.intent(this).type(REQUEST_NAMEPLATE).startForResult(REQUEST_NAMEPLATE);
    }

    @Click(R.id.post_tag_relative_layout)
    void postTagRelativeLayout() {
        // Tags come from the chosen star if there is one, else from the launch groupId, which may
        // be 0.
        long tagGroupId = idolGroup != null ? idolGroup.getId() : groupId;
        PostOptionSelectActivity_.intent(this).type(REQUEST_TAG).groupId(tagGroupId).tags(tags).startForResult(REQUEST_TAG);
    }

    @Click(R.id.post_delete_text_view)
    void postDeleteTextView() {
        PhotopingUtil.showDialogPopup(R.string.post_delete_confirm_message, this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestDeleteItem();
            }
        });
    }

    @OnActivityResult(REQUEST_GROUP)
    void groupSelectResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            IdolGroup selected = data.getParcelableExtra("idolGroup");
            // Picking a different star drops the members chosen for the old one; picking the same
            // star keeps them.
            if (!selected.equals(idolGroup)) {
                idolMembers.clear();
            }
            idolGroup = selected;
            updateSelections();
        }
    }

    @OnActivityResult(REQUEST_MEMBER)
    void memberSelectResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The returned list replaces the old one rather than merging into it.
            idolMembers = data.getParcelableArrayListExtra("idolMembers");
            updateSelections();
        }
    }

    @OnActivityResult(REQUEST_NAMEPLATE)
    void nameplateSelectResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            nameplateId = data.getLongExtra("nameplateId", 0);
            nameplateUrl = data.getStringExtra("nameplateUrl");
            updateSelections();
        }
    }

    @OnActivityResult(REQUEST_TAG)
    void tagSelectResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            tags = data.getParcelableArrayListExtra("tags");
            updateSelections();
        }
    }

    void post() {
        // A title of only spaces counts as empty.
        if (TextUtils.isEmpty(postPhotoLimitedEditText.getText().toString().trim())) {
            PhotopingUtil.showErrorPopup(R.string.post_error_message_empty_title, this);
            return;
        }
        // A new post needs a star unless it is a howdy or vote entry; edits skip this check.
        if (item == null && !howdy && !vote && idolGroup == null) {
            PhotopingUtil.showErrorPopup(R.string.post_error_message_select_star, this);
            return;
        }
        if (item == null) {
            requestPostItem();
        } else {
            requestPutItem();
        }
    }

    /**
     * Builds the multipart form for both create and update. Name, desc, nameplateid and tagids are
     * common to both. An edit returns after them, so group, members, flags and media are sent only
     * for a new post.
     */
    MultiValueMap<String, Object> buildPostMap() {
        MultiValueMap<String, Object> postMap = new LinkedMultiValueMap<String, Object>();
        postMap.add("name", postPhotoLimitedEditText.getText().toString().trim());
        postMap.add("desc", postPhotoDescriptionLimitedEditText.getText().toString().trim());
        if (nameplateId > 0) {
            postMap.add("nameplateid", String.valueOf(nameplateId));
        }
        List<Long> tagIds = new ArrayList<Long>();
        for (Tag tag : tags) {
            tagIds.add(tag.getId());
        }
        // tagids is sent even when the list is empty, so an edit that removes every tag still
        // sends the entry.
        postMap.add("tagids", PhotopingUtil.generateLongArrayParam(tagIds));
        if (item != null) {
            return postMap;
        }
        if (idolGroup != null || groupId > 0) {
            // idolGroup wins over the launch groupId: a chosen star 7 with groupId 3 sends 7.
            postMap.add("groupid", String.valueOf(idolGroup != null ? idolGroup.getId() : groupId));
        }
        List<Long> memberIds = new ArrayList<Long>();
        for (IdolMember idolMember : idolMembers) {
            memberIds.add(idolMember.getId());
        }
        postMap.add("memberids", PhotopingUtil.generateLongArrayParam(memberIds));
        postMap.add("howdy", String.valueOf(howdy));
        postMap.add("vote", String.valueOf(vote));
        // A YouTube post sends the link; any other post attaches the local file as the photo part.
        if (youtubeUrl != null) {
            postMap.add("youtubeurl", youtubeUrl);
        } else {
            postMap.add("photo", new FileSystemResource(filePath));
        }
        return postMap;
    }

    @Background(id = "requestPostItem")
    void requestPostItem() {
        showSpinner();
        // 유튜브 링크는 먼저 서버에서 검증한다
        if (youtubeUrl != null && postRestClient.checkYoutubeUrl(youtubeUrl) == null) {
            dismissSpinner();
            return;
        }
        Response response = postRestClient.postItem(buildPostMap());
        dismissSpinner();
        // A null response, or one without an item, leaves the form open for another try.
        if (response != null && response.getItem() != null) {
            dispatch(response.getItem());
        }
    }

    @Background(id = "requestPutItem")
    void requestPutItem() {
        showSpinner();
        Response response = postRestClient.putItem(item.getId(), buildPostMap());
        dismissSpinner();
        if (response != null && response.getItem() != null) {
            dispatch(response.getItem());
        }
    }

    @Background
    void requestDeleteItem() {
        showSpinner();
        Response response = postRestClient.deleteItem(item.getId());
        dismissSpinner();
        // Any non-null response counts as a successful delete.
        if (response != null) {
            afterDelete();
        }
    }

    /**
     * 올린 아이템을 결과로 돌려주고, 새 포스팅이면 메인 화면에서 그 아이템을 연다.
     */
    @UiThread
    void dispatch(Item item) {
        // The saved item goes back to the caller for both create and edit.
        setResult(RESULT_OK, new Intent().putExtra("item", item));
        // this.item is the field, not the parameter, and null means create. Without a root
        // activity the new item is only returned as the result.
        if (this.item == null && CentralRepository.rootFragmentActivity != null) {
            PhotopingUtil.dispatchIdolMediaFragment(item, CentralRepository.rootFragmentActivity.getFragmentStackManager());
        }
        finish();
    }

    @UiThread
    void afterDelete() {
        // The deleted flag lets the caller tell a deletion from an edit, whose result carries an
        // item instead.
        setResult(RESULT_OK, new Intent().putExtra("deleted", true));
        finish();
    }
}
