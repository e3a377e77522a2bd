/*
 * Builds and drives the header of a user's profile page: cover photo, avatar, name, staff or level
 * badge, upload and follow counts, favourite group logos, and the taps that lead to following,
 * messaging, follow lists, uploads and photo editing. The AndroidAnnotations subclass injects the
 * repository and REST clients, calls afterInejct, then inflates the layout and calls init, which
 * sizes the cover, fills the fields, wires the cover menu, builds the logo row and sets the
 * new-message marker. The user and userDetail fields are shared by all of these; update and
 * requestDeleteCoverPhoto replace both and rerun updateInfo. Network calls run in @Background
 * methods and hand view changes back through @UiThread methods, and the follow button's tag
 * records which follow image it currently shows.
 */
package kr.cysavik.photoping.android.module.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Resource;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.model.UserDetail;
import kr.cysavik.photoping.android.model.UserIdolGroupStat;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.module.chatnote.MessageFragment_;
import kr.cysavik.photoping.android.module.chatnote.MessageListFragment_;
import kr.cysavik.photoping.android.module.list.MediaStaggeredListFragment_;
import kr.cysavik.photoping.android.module.megaphone.MegaphoneActivity_;
import kr.cysavik.photoping.android.module.popup.EditableOrOpposablePhotoPopupActivity_;
import kr.cysavik.photoping.android.module.popup.EmailVerifyPopupActivity_;
import kr.cysavik.photoping.android.module.popup.LoginPopupActivity_;
import kr.cysavik.photoping.android.util.FragmentStackManager;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.QueryStringBuilder;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * A class for profile header layout
 */
@EViewGroup(value = R.layout.component_profile_header_linear_layout)
public class ProfileHeaderLinearLayout extends LinearLayout {
    /**
     * Shown only on the viewer's own profile; updateInfo toggles it.
     */
    @ViewById
    Button megaphoneButton;
    /**
     * New-message marker, visible only when the repository reports unread messages and the profile
     * is the viewer's own.
     */
    @ViewById
    ImageView profileMessageNewImageButton;
    /**
     * profileFollowImageButton carries its current drawable id as its tag, which the click handler
     * reads to choose follow or unfollow.
     */
    @ViewById
    ImageButton profileFollowImageButton, profileFavoriteStarNextImageButton;
    @ViewById
    RelativeLayout profileFavoriteStarRelativeLayout, adminSignRelativeLayout;
    @ViewById
    LinearLayout profileAddStarPhotosLinearLayout, profileFavoriteStarLogoLinearLayout;
    @ViewById
    TextView profileFollowingCountTextView, profileFollowerCountTextView,
            profileAddFavoriteStarsTextView, profileDescriptionTextView, profileUploadedCountTextView,
            profileLevelTextView, profileAdminTextView, profileNameTextView;
    @ViewById
    ImageView profileFavoriteStarLogoEtcImageView;
    @ViewById
    OptimalResolutionImageView coverPhotoOptimalResolutionImageView;
    @ViewById
    FrameLayout coverFrameLayout;

    @Bean
    CentralRepository centralRepository;
    @RestService
    ProfileRestClient profileRestClient;
    @RestService
    AccountRestClient accountRestClient;
    @ViewById
    OptimalResolutionImageView profileOptimalResolutionImageView;
    /**
     * These four fields are set only by the five-argument constructor; afterInejct, init and the
     * click handlers read them.
     */
    Context context;
    FragmentStackManager fragmentStackManager;
    Fragment fragment;
    /**
     * Recomputed on each updateLogos call from the screen width.
     */
    int maximumLogoCount;



    /**
     * Labels filled in afterInejct; index 0, 1, 2 match the cases handled by the cover menu in
     * setListeners.
     */
    String[] coverImageContextMenu = new String[3];

    User user;
    UserDetail userDetail;

    boolean init;


    /**
     * Leaves context, user, userDetail, fragment and fragmentStackManager null, while afterInejct
     * and init read them.
     */
    public ProfileHeaderLinearLayout(Context context) {
        super(context);
    }

    public ProfileHeaderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The constructor that supplies the state the rest of the class reads.
     */
    public ProfileHeaderLinearLayout(Context context, User user, UserDetail userDetail,
                                     Fragment fragment, FragmentStackManager fragmentStackManager) {
        super(context);
        this.user = user;
        this.context = context;
        this.fragment = fragment;
        this.userDetail = userDetail;
        this.fragmentStackManager = fragmentStackManager;
    }

    /**
     * Runs after injection but before views are bound, so it may touch only the REST client and
     * context. The error handler is attached only when a fragment was given.
     */
    @AfterInject
    void afterInejct() {
        if(fragment != null) {
            profileRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(fragment.getActivity()));
        }
        coverImageContextMenu[0] = context.getString(R.string.global_edit_from_camera);
        coverImageContextMenu[1] = context.getString(R.string.global_edit_from_library);
        coverImageContextMenu[2] = context.getString(R.string.global_delete_profile_cover);
    }

    /**
     * Order matters: the cover size is set before updateInfo loads the image, and logos are looked
     * up in the repository from the ids taken from userDetail.
     */
    @AfterViews
    void init() {
        setCoverFrameLayout();
        updateInfo();
        setListeners();
        updateLogos(centralRepository.getFavoriteIdolGroups(getFavoriteIdolGroupIds()));
        checkProfileMessageNewImageButton();
    }


    void setCoverFrameLayout() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) coverFrameLayout.getLayoutParams();

        //set compare point(720:300)
        float cmp = (float) CentralRepository.getDeviceWidth() / 720;
        lp.width = (int) (cmp * 720);
        lp.height = (int) (cmp * 300);

        coverFrameLayout.setLayoutParams(lp);
    }

    @UiThread
    public void checkProfileMessageNewImageButton() {
        // Compares userDetail's id rather than user's; both conditions must hold to show the
        // marker.
        if(centralRepository.isExistNewMessage() && centralRepository.isMe(userDetail.getId())) profileMessageNewImageButton.setVisibility(View.VISIBLE);
        else profileMessageNewImageButton.setVisibility(View.GONE);
    }

    private void setListeners() {
        // Only the owner gets a cover menu; other viewers' cover taps do nothing here.
        if(centralRepository.isMe(user.getId())) {
            coverPhotoOptimalResolutionImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(fragment.getActivity()).setItems(coverImageContextMenu, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0:
                                    // Both edit choices use request code 1011, so the hosting
                                    // fragment receives the result; camera adds
                                    // isProfileCoverFile, library omits it.
                                    EditableOrOpposablePhotoPopupActivity_.intent(fragment).isProfileCoverCrop(true).isProfileCover(true).isProfileCoverFile(true).startForResult(1011);
                                    break;
                                case 1:
                                    EditableOrOpposablePhotoPopupActivity_.intent(fragment).isProfileCoverCrop(true).isProfileCover(true).startForResult(1011);
                                    break;
                                case 2:
                                    requestDeleteCoverPhoto();
                                    break;
                            }
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * Runs off the UI thread: sends photoDelete=yes as a form map, takes both user and userDetail
     * from the reply, and updateInfo posts the redraw back to the UI thread.
     */
    @Background
    void requestDeleteCoverPhoto() {
        UserDetail.PostCoverPhoto postCoverPhoto = new UserDetail.PostCoverPhoto();
        postCoverPhoto.setPhotoDelete("yes");

        Response response = accountRestClient.updateCoverPhoto(QueryStringBuilder.buildMultiValueMap(postCoverPhoto));
        user = response.getUser();
        userDetail = response.getUserDetail();
        updateInfo();
    }

    /**
     * Collects group ids whose favorite flag is nonzero, in the order of the stats; returns an
     * empty list when there are none.
     */
    public ArrayList<Long> getFavoriteIdolGroupIds(){
        ArrayList<Long> ids = new ArrayList<Long>();

        for(UserIdolGroupStat groupStat : userDetail.getIdolGroupStats()){
            if(groupStat.getFavorite()!=0) ids.add(groupStat.getGroupId());
        }
        return ids;
    }

    /**
     * Refreshes only the text, images and buttons of updateInfo; the logo row and message marker
     * are left as they were.
     */
    public void update(User user, UserDetail userDetail){
        this.user = user;
        this.userDetail = userDetail;
        updateInfo();
    }

    @UiThread
    void updateInfo() {
        // A null cover clears the image so a deleted cover does not remain on screen; 300 matches
        // the cover's reference height.
        if(userDetail.getCoverPhoto() != null)
            coverPhotoOptimalResolutionImageView.displayMatchDevice(userDetail.getCoverPhoto(), 300);
        else coverPhotoOptimalResolutionImageView.setImageDrawable(null);

        if (centralRepository.isMe(user.getId())) {
            profileFollowImageButton.setVisibility(View.GONE);
            megaphoneButton.setVisibility(View.VISIBLE);
        } else {
            megaphoneButton.setVisibility(View.GONE);

            // Setting the image also sets the tag, so the click handler sees the matching state.
            if (userDetail.isFollowing()) changeFollowedImage(profileFollowImageButton);
            else changeUnFollowedImage(profileFollowImageButton);

            profileFollowImageButton.setVisibility(View.VISIBLE);
        }

        profileNameTextView.setText(user.getNickname());

        // Staff profiles swap the level for the admin sign and hide the favourite star row and the
        // add-star-photos row.
        if (user.isStaff()) {
            adminSignRelativeLayout.setVisibility(View.VISIBLE);
            profileAdminTextView.setVisibility(View.VISIBLE);
            profileLevelTextView.setVisibility(View.GONE);
            profileFavoriteStarRelativeLayout.setVisibility(View.GONE);
            profileAddStarPhotosLinearLayout.setVisibility(View.GONE);
        } else {
            adminSignRelativeLayout.setVisibility(View.GONE);
            profileAdminTextView.setVisibility(View.GONE);
            profileLevelTextView.setVisibility(View.VISIBLE);
            // The level label shows the heart point count as plain text.
            profileLevelTextView.setText(user.getHeartPoint() + "");
            profileFavoriteStarRelativeLayout.setVisibility(View.VISIBLE);
        }

        //set Uploaded Image
        if (user.getPhoto() != null) {
            profileOptimalResolutionImageView.display(user.getPhoto(), 144, 144);

            // The listener is replaced on each updateInfo and reads user when tapped, so it
            // follows the latest update.
            profileOptimalResolutionImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(centralRepository.isMe(user.getId())) {
                        // Menu index 0 opens profile editing with the user as an extra, 1 picks a
                        // new image, 2 adds isProfileFile; all three return under request code
                        // 1011.
                        new AlertDialog.Builder(fragment.getActivity()).setItems(CentralRepository.PROFILE_IMAGE_MENU, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                switch (i) {
                                    case 0:
                                        fragment.startActivityForResult(ProfileEditActivity_.intent(context).get().putExtra(ProfileEditActivity_.USER_EXTRA, user), 1011);
                                        break;
                                    case 1:
                                        EditableOrOpposablePhotoPopupActivity_.intent(fragment).isProfileImage(true).startForResult(1011);
                                        break;
                                    case 2:
                                        EditableOrOpposablePhotoPopupActivity_.intent(fragment).isProfileImage(true).isProfileFile(true).startForResult(1011);
                                        break;
                                }
                            }
                        }).show();
                    }
                    else EditableOrOpposablePhotoPopupActivity_.intent(context).isProfileImage(false).start();
                }
            });
        } else {
            // Without a photo, the owner goes straight to choosing one instead of seeing the menu.
            profileOptimalResolutionImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(centralRepository.isMe(user.getId()))
                        EditableOrOpposablePhotoPopupActivity_.intent(fragment).isProfileImage(true).startForResult(1011);
                    else EditableOrOpposablePhotoPopupActivity_.intent(context).isProfileImage(false).start();
                }
            });
        }

        // A null or empty description hides the text view instead of leaving a blank line.
        if(user.getDesc()!= null && !user.getDesc().isEmpty()) {
            profileDescriptionTextView.setText(user.getDesc());
            profileDescriptionTextView.setVisibility(View.VISIBLE);
        }
        else profileDescriptionTextView.setVisibility(View.GONE);

        profileUploadedCountTextView.setText(userDetail.getUploadedItemCount() + "");
        profileFollowerCountTextView.setText(userDetail.getFollowerCount() + "");
        profileFollowingCountTextView.setText(userDetail.getFolloweeCount() + "");

        // Lets the root activity refresh its categories after every header refresh, when that
        // activity exists.
        if (CentralRepository.rootFragmentActivity != null)
            CentralRepository.rootFragmentActivity.categoryUpdate();
    }

    @UiThread
    void updateLogos(List<Idol> idolGroups) {
        // Integer division floors the count; for example a width of 1080, an arrow width of 120
        // and a logo size of 80 give 960 / 80 = 12 logos.
        maximumLogoCount = (CentralRepository.getDeviceWidth() - getResources().getDimensionPixelSize(R.dimen.rightarrowimage_big_buttonwidth)) / getResources().getDimensionPixelSize(R.dimen.idol_small_logo_size);

        if (idolGroups.size() > 0) {
            profileFavoriteStarLogoLinearLayout.setVisibility(View.VISIBLE);
            profileAddFavoriteStarsTextView.setVisibility(View.GONE);
            profileFavoriteStarNextImageButton.setVisibility(View.VISIBLE);


            // The extra image appears only when some groups do not fit; INVISIBLE keeps its space
            // in the row otherwise.
            if(idolGroups.size() > maximumLogoCount) {
                profileFavoriteStarLogoEtcImageView.setVisibility(View.VISIBLE);
            }
            else {
                profileFavoriteStarLogoEtcImageView.setVisibility(View.INVISIBLE);
            }

            // Stops at the list size or the fitting count, whichever is smaller; every item is
            // cast to IdolGroup for its profile image.
            for (int i = 0; i < idolGroups.size() && i < maximumLogoCount; i++) {
                Resource preview = ((IdolGroup) idolGroups.get(i)).getProfileImage();

                OptimalResolutionImageView optimalResolutionImageView = new OptimalResolutionImageView(getContext());
                // Added before sizing because a child's layout params exist only after addView
                // gives it the parent's default LinearLayout params, which the cast below needs.
                profileFavoriteStarLogoLinearLayout.addView(optimalResolutionImageView);

                //set around dimens
                optimalResolutionImageView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.clip_image);
                optimalResolutionImageView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.clip_image);
                ((LinearLayout.LayoutParams) optimalResolutionImageView.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.clip_image);

                optimalResolutionImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                optimalResolutionImageView.setDisplayerCircle(true);
                optimalResolutionImageView.setSquare(true);
                // Each logo is drawn as a square, centre-cropped circle.
                optimalResolutionImageView.display(preview, 60, 60);
            }
        } else {
            // With no favourite groups the prompt to add stars replaces the logos and the next
            // arrow.
            profileAddFavoriteStarsTextView.setVisibility(View.VISIBLE);
            profileFavoriteStarNextImageButton.setVisibility(View.GONE);
        }
    }

    @Background
    public void requestFollow(long targetId, ImageButton follow) {
        // The image flips only after the REST call returns; changeFollowedImage then posts the
        // change to the UI thread.
        profileRestClient.follow(targetId);
        changeFollowedImage(follow);
    }

    @Background
    public void requestUnFollow(long targetId, ImageButton follow) {
        profileRestClient.unFollow(targetId);
        changeUnFollowedImage(follow);
    }

    @UiThread
    public void changeFollowedImage(ImageButton follow) {
        follow.setImageResource(R.drawable.btn_eachpage_following);
        follow.setTag(R.drawable.btn_eachpage_following);
    }

    @UiThread
    public void changeUnFollowedImage(ImageButton follow) {
        follow.setImageResource(R.drawable.btn_eachpage_follow);
        follow.setTag(R.drawable.btn_eachpage_follow);
    }

    @Click
    void profileFollowImageButton() {
        if (centralRepository.isLoggedIn()) {
            // The tag is set by updateInfo whenever this button is visible. The popup shows at
            // once, before the background request finishes.
            if ((int)profileFollowImageButton.getTag() == R.drawable.btn_eachpage_following) {
                requestUnFollow(user.getId(), profileFollowImageButton);
                PhotopingUtil.showUnFollowPopup(context);
            }
            else if ((int)profileFollowImageButton.getTag() == R.drawable.btn_eachpage_follow) {
                requestFollow(user.getId(), profileFollowImageButton);
                PhotopingUtil.showFollowPopup(context);
            }
        }
        else LoginPopupActivity_.intent(context).start();
    }

    @UiThread
    void dispatchMessageFragment() {
        // The owner sees the message list and has unread messages marked read, with the markers
        // here and in the root activity hidden; others open a conversation with this user.
        if (centralRepository.isMe(userDetail.getId())) {
            fragmentStackManager.linkToCurrentStack(MessageListFragment_.builder().build());

            centralRepository.readExistMessage();
            profileMessageNewImageButton.setVisibility(View.GONE);
            if(CentralRepository.rootFragmentActivity != null) CentralRepository.rootFragmentActivity.hideProfileNewMarkImageView();
        } else
            fragmentStackManager.linkToCurrentStack(MessageFragment_.builder().userId(userDetail.getId()).otherUser(user).build());
    }

    @UiThread
    protected void showEmailVerifyPopup() {
        EmailVerifyPopupActivity_.intent(getContext()).start();
    }

    @Click({R.id.profileMessageNewImageButton,
            R.id.profileMessageRelativeLayout})
    void linkToChatListFragment() {
        // Messaging requires a logged-in account with a verified email; otherwise the login or
        // verification popup is shown.
        if (centralRepository.isLoggedIn()) {
            //이메일 인증이 되었으면
            if (CentralRepository.account.isEmailVerified()) {
                dispatchMessageFragment();
            } else { //안됬으면
                showEmailVerifyPopup();
            }
        } else {
            LoginPopupActivity_.intent(context).start();
        }
    }

    @Click
    void profileFollowerRelativeLayout() {
        if (centralRepository.isLoggedIn()) {
            // follower(true) lists this user's followers; the following row below passes false for
            // the accounts they follow.
            FollowListFragment follow = FollowListFragment_.builder().userId(user.getId()).follower(true).build();
            fragmentStackManager.linkToCurrentStack(follow);
        } else LoginPopupActivity_.intent(context).start();
    }

    @Click
    void profileFollowingRelativeLayout() {
        if (centralRepository.isLoggedIn()) {
            FollowListFragment follow = FollowListFragment_.builder().userId(user.getId()).follower(false).build();
            fragmentStackManager.linkToCurrentStack(follow);
        } else LoginPopupActivity_.intent(context).start();
    }

    @Click
    void profileUploadedRelativeLayout() {
        // Unlike the follow lists, the uploads list opens without a login check.
        fragmentStackManager.linkToCurrentStack(MediaStaggeredListFragment_.builder().title(getContext().getString(R.string.global_menu_protogram_upload_photos)).userId(user.getId()).apiType(ApiType.UPLOADED_ITEM).build());
    }

    /**
     * The favourite stars row opens the list of this user's favourite groups.
     */
    @Click({R.id.profileFavoriteStarRelativeLayout, R.id.profileFavoriteStarNextImageButton})
    void linkToFavoriteGroupList() {
        // Ids are recomputed from the current userDetail, so the list reflects the latest update.
        fragmentStackManager.linkToCurrentStack(FavoriteGroupListFragment_.builder().favoriteIdolGroupIds(getFavoriteIdolGroupIds()).build());
    }

    /**
     * Public so callers can remove the add-star-photos row.
     */
    public void hideProfileAddStarPhotosRelativeLayout() {
        profileAddStarPhotosLinearLayout.setVisibility(View.GONE);
    }

    @Click
    void megaphoneButton()
    {
        // Started from the context; the button is visible only on the owner's profile.
        MegaphoneActivity_.intent(context).start();
    }
}
