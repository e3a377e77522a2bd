/*
 * Builds the header of a single media item's screen: the writer's profile, the content (a YouTube
 * player, an animated GIF or a still image), a nameplate title, a rank badge, a description, rows
 * of tappable tag buttons, and like, share and report actions. AndroidAnnotations injects the
 * views and the REST client, so the full constructor stores the item and list state, afterInject
 * wires the error handler, and init draws everything once the views are bound. updateView repeats
 * those steps for a new item. Network calls run in @Background methods and redraws in @UiThread
 * methods, and the like, likeCount and likeRequesting fields carry like state between them.
 */
package kr.cysavik.photoping.android.module.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.io.FileDownloadListener;
import kr.cysavik.photoping.android.io.SimpleDownload_;
import kr.cysavik.photoping.android.io.StoreImageLoader;
import kr.cysavik.photoping.android.model.IdolMember;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Like;
import kr.cysavik.photoping.android.model.Nameplate;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Tag;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.popup.LoginPopupActivity_;
import kr.cysavik.photoping.android.module.share.SharePopupActivity_;
import kr.cysavik.photoping.android.util.FragmentStackManager;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.PopupConfirmListener;
import kr.cysavik.photoping.android.util.TimeUtils;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.YoutubeFragment;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@EViewGroup(2130903169)
public class IdolMediaHeaderLinearLayout extends LinearLayout {


    @ViewById
    OptimalResolutionImageView writerOptimalResolutionImageView;

    @ViewById
    TextView writerNickname, writerDescription;

    @ViewById
    OptimalResolutionImageView contentOptimalResoultionImageView;

    @ViewById
    GifImageView contentGifImageView;

    @ViewById
    TextView idolMediaTitleTextView;

    @ViewById
    ImageView idolMediaPopularSelectedImageView, idolMediaHeartImageView;

    @ViewById
    TextView idolMediaPopularSelectedDateTextView, idolMediaHeartCountTextView;

    @ViewById
    TextView idolMediaDescription;

    @ViewById
    RelativeLayout nameplateRelativeLayout, idolMediaPopularSelectedRelativeLayout;

    @ViewById
    LinearLayout idolMediaTagLinearLayout;
    
    @ViewById
    FrameLayout youtubeFrameLayout;
    
    /**
     * Injected bean, used here for the login state and for looking up idol members by id.
     */
    @Bean
    CentralRepository centralRepository;

    /**
     * REST client whose error handler is set in afterInject; every like and report call goes
     * through it.
     */
    @RestService
    IdolMediaRestClient idolMediaRestClient;

    Context context;

    /**
     * Host fragment that starts the share and detail activities, so their results come back to it.
     */
    IdolMediaFragment fragment;

    FragmentStackManager fragmentStackManager;

    Item item;

    /**
     * Like state from the server, null until the first like response arrives; heart taps are
     * ignored while it is null.
     */
    Like like;

    StoreImageLoader storeImageLoader;

    /**
     * List the item was opened from, forwarded to the detail screen together with the paging key
     * and search fields.
     */
    ArrayList<Item> items;

    String listNextRequestKey;

    ApiType apiType;

    YoutubeFragment youtubeFragment;
    
    /**
     * Counter shown next to the heart, changed locally on each tap rather than re-read from the
     * server.
     */
    int likeCount;

    /**
     * Written on background threads and read on the UI thread, hence volatile; it blocks a second
     * heart tap until the first request has returned.
     */
    volatile boolean likeRequesting;

    /**
     * Item whose tags are currently drawn; it is compared by reference, so a new Item object
     * always triggers a redraw.
     */
    Item tagsItem;

    long userId;

    long searchInfoId;

    String keyword;

    /**
     * Used by the generated subclass; the fields below stay unset on this path.
     */
    public IdolMediaHeaderLinearLayout(Context context) {
        super(context);
    }

    /**
     * Stores the screen state before injection and view binding run. items must be an ArrayList or
     * null, because the cast below throws for other List types.
     */
    public IdolMediaHeaderLinearLayout(Context context, IdolMediaFragment fragment, FragmentStackManager fragmentStackManager, ApiType apiType, Item item, List<Item> items, String listNextRequestKey, long userId, long searchInfoId, String keyword) {
        this(context);
        this.context = context;
        this.apiType = apiType;
        this.fragment = fragment;
        this.fragmentStackManager = fragmentStackManager;
        this.item = item;
        this.items = (ArrayList<Item>) items;
        this.listNextRequestKey = listNextRequestKey;
        this.userId = userId;
        this.searchInfoId = searchInfoId;
        this.keyword = keyword;

        storeImageLoader = new StoreImageLoader();
    }

    /**
     * Opens the list of users who liked the item, only when the local count is above zero, so a
     * count of 0 opens nothing.
     */
    @Click
    void idolMediaHeartCountImageView() {
        if(likeCount > 0) {
            UserListFragment userListFragment = UserListFragment_.builder().item(item).build();
            fragmentStackManager.linkToCurrentStack(userListFragment);
        }
    }

    @Click
    void writerRelativeLayout() {
        // Opens the writer's profile; item and its writer must be non-null here.
        PhotopingUtil.dispatchProfileFragment(item.getWriter().getId(), fragmentStackManager);
    }

    // 하트 버튼 클릭
    @Click
    void idolMediaHeartImageView() {
        // Logged-out users are sent to the login popup instead. The null check covers taps that
        // arrive before injection has finished.
        if(centralRepository != null && centralRepository.isLoggedIn()) {     // 로그인이 되어있을때만 하트 누를 수 있음.
            // The request and the local count change run together: likeCount moves by one at once,
            // and the background call then redraws the heart from the server's like state.
            if (like != null && !likeRequesting) {
                likeRequesting = true;
                if (like.isLiked()) {    // 좋아요 해제 실행

                    requestUnlike();
                    likeCount--;

                    PhotopingUtil.showUnLikePopup(this.context);

                } else {     // 좋아요 실행

                    requestLike();
                    likeCount++;

                    PhotopingUtil.showLikePopup(this.context);
                }
            }
        }else {
            LoginPopupActivity_
                    .intent(context)
                    .start();
        }
    }

    // 하트 버튼 백그라운드 통신- 좋아요 실행
    @Background
    void requestLike() {
        // Runs off the UI thread. A null response or a missing like leaves the heart image
        // unchanged, but likeRequesting is still reset so the user can tap again.
        Response response = idolMediaRestClient.postLike(item.getId());
        if (response != null && response.getLike() != null) {
            like = response.getLike();
            GZLog.d("likeItem status : %s , likeItem targetid : %d ", response.getLike().getStatus(), response.getLike().getTargetId());

            refreshIdolMediaHeartImageAndLikeCount(likeCount);
        }
        likeRequesting = false;
    }

    // 하트 버튼 백그라운드 통신- 좋아요 해제 실행
    @Background
    void requestUnlike() {
        // Mirrors requestLike with a delete call; the redraw shows whatever like state the server
        // returned.
        Response response = idolMediaRestClient.deleteLike(item.getId());
        if (response != null && response.getLike() != null) {
            like = response.getLike();
            GZLog.d("likeItem status : %s , likeItem targetid : %d ", response.getLike().getStatus(), response.getLike().getTargetId());

            refreshIdolMediaHeartImageAndLikeCount(likeCount);
        }
        likeRequesting = false;
    }
    

    @AfterInject
    void afterInject() {
        // Reuses the app-wide error handler for this client; context must be an Activity, or the
        // cast throws.
        idolMediaRestClient.setRestErrorHandler(CommonRestErrorHandler_
                .getInstance((Activity) context));
    }

    @AfterViews
    void init() {
        // likeCount has to be seeded before setView and the like check, because the redraw after
        // the check shows this value.
        likeCount = item.getLikeCount();
        
        setView();

        setIdolMediaTags();

        // Last step because it runs in the background and only touches the heart once its response
        // arrives.
        requestCheckLike();
    }

    @UiThread
    void updateView(Item item, List<Item> itemList, String listNextRequestKey) {
        // Runs on the UI thread so a background caller can swap in a new item; the same three
        // steps as init follow, and because the item is a new object the tags are rebuilt.
        this.item = item;
        this.items = (ArrayList<Item>) itemList;
        this.listNextRequestKey = listNextRequestKey;
        likeCount = item.getLikeCount();

        setView();

        setIdolMediaTags();

        requestCheckLike();
    }

    @UiThread
    void setView() {

        // Writer photo is requested at 80 by 80.
        writerOptimalResolutionImageView.display(item.getWriter().getPhoto(), 80, 80);
        writerNickname.setText(item.getWriter().getNickname());
        writerDescription.setText(item.getWriter().getDesc());
        
        // Exactly one of the three content views is left visible: "youtube" and "gif" are matched
        // exactly, and any other resource type, null included, falls to the still image.
        if("youtube".equals(item.getResourceType())) {    // youtube 일 때
        	contentOptimalResoultionImageView.setVisibility(View.GONE);
        	contentGifImageView.setVisibility(View.GONE);
        	youtubeFrameLayout.setVisibility(View.VISIBLE);
        	
        	showYoutube(item.getResourceUrl());
        } else if("gif".equals(item.getResourceType())) {
        	contentOptimalResoultionImageView.setVisibility(View.GONE);
        	contentGifImageView.setVisibility(View.VISIBLE);
        	youtubeFrameLayout.setVisibility(View.GONE);

            setGifView();

        }else {    	// 이미지 일 때
        	contentOptimalResoultionImageView.setVisibility(View.VISIBLE);
        	contentGifImageView.setVisibility(View.GONE);
        	youtubeFrameLayout.setVisibility(View.GONE);
        	
        	contentOptimalResoultionImageView.displayFullSize(item.getPhoto());
        }
        
        idolMediaTitleTextView.setText(item.getName());

        Nameplate nameplate = item.getNamePlateInfo();

        // The nameplate background is loaded only when its URL has no "@"; otherwise the layout's
        // own background stays, while the text and shadow colours below are applied in both cases.
        if(!nameplate.getResource().getUrl().contains("@")) {
            storeImageLoader.displayBackground(context, nameplate.getResource(), nameplateRelativeLayout);
        }

        idolMediaTitleTextView.setTextColor(nameplate.getTextColor());
        idolMediaTitleTextView.setShadowLayer(1, 1, 1, nameplate.getShadowColor());

        // Ranks 1 to 3 show the badge, its date and a matching image; 0 or anything above 3 hides
        // the whole badge.
        int id = item.getRankHistory();
        if (id == 0 || id > 3) {//잘못 된 id가 들어올 시 GONE로 처리
            idolMediaPopularSelectedRelativeLayout.setVisibility(View.GONE);
        } else {
            idolMediaPopularSelectedRelativeLayout.setVisibility(View.VISIBLE);
            
            idolMediaPopularSelectedDateTextView.setText(
                    TimeUtils.getInstance().getIdolMediaRankFormat(item.getRankDate())   // 최애 에 대한 열렸던날 반환
            );

            switch (id) {    // 최애 모양 변경 ( 리소스 )
                case 1:
                    idolMediaPopularSelectedImageView.setImageResource(2130837714);
                    break;
                case 2:
                    idolMediaPopularSelectedImageView.setImageResource(2130837715);
                    break;
                case 3:
                    idolMediaPopularSelectedImageView.setImageResource(2130837716);
                    break;
            }
        }
        idolMediaDescription.setText(item.getDesc());
    }
    
    /**
     * Fetches a shared player fragment; when none is available nothing plays and the frame stays
     * empty.
     */
    void showYoutube(String url) {
    	youtubeFragment = PhotopingUtil.getYoutubeFragment();
    	
    	if(youtubeFragment != null) {
    		youtubeFragment.play(url);
    	}
    }

    void setGifView() {
        final int baseSize = 720;
        // For a 1080 px wide device the factor is 1080/720 = 1.5, and 1.5 × 720 gives back 1080,
        // so the width ends up as the device width.
        final int imageWidth = (int) ((float) CentralRepository.getDeviceWidth() / (float) baseSize * baseSize);  // 베이스 사이즈(720)기준으로 현재 디바이스 사이즈를 나눠서 배수를 구하고, 다시 720을 곱해서 차이를 없애줌
        // Height follows the photo's ratio: with width 1080 and a ratio of 0.75 the view is 810 px
        // high.
        final int imageHeight = (int) (imageWidth * item.getPhoto().getRatio());

        contentGifImageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
        // Each item's download is saved under its own file name. When the file has arrived, it is
        // decoded into a GifDrawable, shown on the UI thread and the file deleted. A failed decode or
        // download only logs, and the GIF view stays empty.
        SimpleDownload_.getInstance_(context).download(item.getResourceUrl(), "giftmpfile" + item.getId() + ".gif", false, new FileDownloadListener() {
            @Override
            public void onSuccess(File targetFile) {
                try {
                    GifDrawable gifDrawable = new GifDrawable(targetFile);
                    showGif(gifDrawable);
                } catch (IOException e) {
                    GZLog.e("can not create gif asset.");
                }
                // Deleted after decoding whether or not the decode succeeded.
                targetFile.delete();
            }

            @Override
            public void onFailed(String errorMsg) {
                GZLog.e("gif download error msg : " + errorMsg);
            }
        });
    }

    @UiThread
    void showGif(GifDrawable gifDrawable) {
        try {
            // Errors from setting the drawable, including a missing method on the running
            // platform, are swallowed, so the GIF view just stays empty.
            contentGifImageView.setBackgroundDrawable(gifDrawable);
        } catch (Exception e) {

        } catch(NoSuchMethodError e) {

        }
    }

    // 초기 좋아요 체크 여부
    // 로그인 유저일 경우에만 통신, 로그인이 되어 있지 않다면 좋아요 개수만 뿌려줌
    @Background
    void requestCheckLike() {
        // Only logged-in users get a server check; otherwise the count comes straight from the
        // item and the heart image is left as laid out.
        if (centralRepository.isLoggedIn()) { // 로그인이 되어있으면

            Response response = idolMediaRestClient.getLike(item.getId());
            if (response != null && response.getLike() != null) {
                like = response.getLike();

                GZLog.d("likeItem status : %s , likeItem targetid : %d ", response.getLike().getStatus(), response.getLike().getTargetId());
                
                refreshIdolMediaHeartImageAndLikeCount(likeCount);
            }
        } else { // 로그인이 안되어있을 때
            // This method runs on a background thread, so the text update is posted to the view's
            // UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    idolMediaHeartCountTextView.setText("x" + item.getLikeCount());
                }
            });
        }
    }

    /**
     * The parameter shadows the field, so the count shown is the value passed by the caller. like
     * must be non-null here; every caller sets it just before.
     */
    @UiThread
    void refreshIdolMediaHeartImageAndLikeCount(int likeCount) {
        // 좋아요 했을 때 이미지 변경
        if (like.isLiked()) {
            idolMediaHeartImageView.setImageResource(2130837572);
        } else {
            idolMediaHeartImageView.setImageResource(2130837571);
        }

        idolMediaHeartCountTextView.setText("x" + likeCount);

        // Tells the root activity to refresh its categories after each like redraw, when that
        // activity exists.
        if(CentralRepository.rootFragmentActivity != null)
            CentralRepository.rootFragmentActivity.categoryUpdate();
    }

    @Click
    void idolMediaShareImageView() {
        // The share popup gets the item and its result returns to the host fragment, which also
        // changes its comment input form here.
        Intent intent = SharePopupActivity_.intent(context)
                .item(item)
                .get();
        fragment.startActivityForResult(intent, 1014);
        fragment.hideCommentInputForm(false);
    }

    /**
     * Both the still image and the GIF view share this handler.
     */
    @Click({R.id.contentOptimalResoultionImageView, R.id.contentGifImageView})
    void contentOptimalResoultionImageView() {
        Intent intent = new Intent(context, IdolMediaDetailActivity_.class);

        // With a list, the detail screen receives the whole list and the paging and search state
        // so it can page through items.
        if(items != null) {
            intent.putExtra("item", item)
                    .putExtra("apiType", apiType)
                    .putParcelableArrayListExtra("items", items)
                    .putExtra("listNextRequestKey", listNextRequestKey)
                    .putExtra("userId", userId)
                    .putExtra("searchInfoId", searchInfoId)
                    .putExtra("keyword", keyword);
        } else if(item != null && item.getPhoto() != null){
            // Without a list, only this photo's URL is sent, at the resolution picked from its
            // width and height, and the screen is flagged as single. With neither a list nor a
            // photo the intent goes out without extras.
            ArrayList<String> photoUrl = new ArrayList<String>();
            photoUrl.add(item.getPhoto().getUrl(PhotopingUtil.getOptimalResolution(item.getPhoto().getWidth(), item.getPhoto().getHeight())));

            intent.putStringArrayListExtra("photoUrls", photoUrl)
                    .putExtra("single", true)
                    .putExtra("name", item.getName())
                    .putExtra("desc", item.getDesc());
        }

        fragment.startActivityForResult(intent, 1010);
    }

    @UiThread
    void setIdolMediaTags() {
        if (item != null) {
            List<Tag> tagNodes = item.getTagNodes();

            List<IdolMember> idolMembers = null;
            String members = item.getMembers();
            List<Long> memberIds = new ArrayList<>();
            // members is read as a delimited id list inside one leading and one trailing
            // character, e.g. "[3,15]" becomes "3,15". Strings shorter than two characters are
            // ignored.
            if (members != null && members.length() > 1) {
                members = members.substring(1, members.length() - 1);
                GZLog.d("convert memberIds : %s", members);

                String[] memberArray = members.split(",");
                // The semicolon split runs only when the comma split returns an empty array.
                if (memberArray.length == 0) {
                    memberArray = members.split(";");
                }
                for (String member : memberArray) {
                    // Entries that fail to parse are dropped silently; in "[3, 15]" the part " 15"
                    // keeps its space, throws, and only 3 is kept.
                    try {
                        long id = Long.parseLong(member);
                        memberIds.add(id);

                    } catch (NumberFormatException e) { //파싱 에러

                    }
                }

            }
            // Idol member 가 있으면 채워주자
            if (memberIds.size() > 0) {
                idolMembers = centralRepository.getIdolMembers(memberIds);
                GZLog.d("idol members: %s", idolMembers.toString());
            }

            // With no tags and no members the row is hidden. Its old children and tagsItem stay as
            // they were.
            if ((tagNodes == null || tagNodes.size() == 0)
                    && (idolMembers == null || idolMembers.size() == 0)) {
                // 아무 태그도 없으면 그냥 사라져라..
                idolMediaTagLinearLayout.setVisibility(View.GONE);
            } else {

                // 이 아이템의 태그가 이미 그려져 있으면 다시 그리지 않는다.
                if (idolMediaTagLinearLayout.getChildCount() > 0 && tagsItem == item) {
                    return;
                }
                tagsItem = item;
                idolMediaTagLinearLayout.setVisibility(View.VISIBLE);
                idolMediaTagLinearLayout.removeAllViews();

                // 태그 버튼 레이아웃 params 선언
                LayoutParams tagButtonParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, // width
                        getResources().getDimensionPixelSize(2131165251) // height
                );
                // 태그 버튼을 담은 relative layout 생성
                // parent relative layout 사용
                LayoutParams tagButtonBoxParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);


                int tagLeftPaddingWidth = getResources().getDimensionPixelSize(2131165249);
                int tagMarginWidth = getResources().getDimensionPixelSize(2131165221);

                // 태그마다 Relative Layout 을 담는다.
                List<RelativeLayout> relativeLayoutList = new ArrayList<RelativeLayout>();


                // Member buttons are laid out in their own populateViews pass before the plain
                // tags, so the tags always start on a new row below the members.
                if (idolMembers != null) {
                    // 아이돌 맴버 태그
                    for (int i = 0; i < idolMembers.size(); i++) {
                        final IdolMember idolMember = idolMembers.get(i);
                        String memberName = idolMember.getName();

                        if (!TextUtils.isEmpty(memberName)) {
                            RelativeLayout relativeLayout = new RelativeLayout(getContext());
                            relativeLayout.setLayoutParams(tagButtonBoxParams);
                            // The string tag marks the box's kind; plain tags use "tag" and
                            // members "idolMember".
                            relativeLayout.setTag("idolMember");

                            // 그 안에 들어가는 버튼들 정의
                            Button certerPartyMemberButton = new Button(getContext());
                            certerPartyMemberButton.setBackgroundResource(2130837663);
                            certerPartyMemberButton.setText(memberName);
                            certerPartyMemberButton.setGravity(Gravity.CENTER_VERTICAL);
                            certerPartyMemberButton.setTextColor(getResources().getColor(2131361892));
                            certerPartyMemberButton.setTextSize(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    13.5f);
                            certerPartyMemberButton.setInputType(InputType.TYPE_CLASS_TEXT); // 한줄 출력용.
                            certerPartyMemberButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping a member opens that member's media screen.
                                    PhotopingUtil.dispatchWarmingMediaActivity(context, idolMember);
                                }
                            });

                            certerPartyMemberButton.setLayoutParams(tagButtonParams);
                            certerPartyMemberButton.setPadding(tagLeftPaddingWidth, 0, tagMarginWidth, 0);

                            relativeLayout.addView(certerPartyMemberButton);

                            relativeLayoutList.add(relativeLayout);
                        }
                    }
                    populateViews(idolMediaTagLinearLayout, relativeLayoutList, this.getContext());

                    // Cleared so the plain-tag pass below does not add the member boxes a second
                    // time.
                    relativeLayoutList.clear();
                }

                if(tagNodes != null && tagNodes.size() > 0) {
                    // 일반태그 뿌려주자
                    for (int i = 0; i < tagNodes.size(); i++) {
                        final Tag tag = tagNodes.get(i);
                        final String tagName = tag.getName();

                        if (!TextUtils.isEmpty(tagName)) {
                            RelativeLayout relativeLayout = new RelativeLayout(getContext());
                            relativeLayout.setLayoutParams(tagButtonBoxParams);
                            relativeLayout.setTag("tag");

                            // 그 안에 들어가는 버튼들 정의
                            Button certerPartyTagButton = new Button(getContext());
                            certerPartyTagButton.setBackgroundResource(2130837664);
                            certerPartyTagButton.setText(tagName);
                            // The Tag object is stored on the button as well; the click listener
                            // uses the captured final tag.
                            certerPartyTagButton.setTag(tag);
                            certerPartyTagButton.setGravity(Gravity.CENTER_VERTICAL);
                            certerPartyTagButton.setTextColor(getResources().getColor(2131361892));
                            certerPartyTagButton.setTextSize(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    13.5f);
                            certerPartyTagButton.setInputType(InputType.TYPE_CLASS_TEXT); // 한줄 출력용.
                            certerPartyTagButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping a tag opens a search for that tag on the fragment
                                    // stack.
                                    PhotopingUtil.dispatchIdolMediaSearchFragment(tag, fragmentStackManager);
                                }
                            });

                            certerPartyTagButton.setLayoutParams(tagButtonParams);
                            certerPartyTagButton.setPadding(tagLeftPaddingWidth, 0, tagMarginWidth, 0);
                            relativeLayout.addView(certerPartyTagButton);

                            relativeLayoutList.add(relativeLayout);
                        }
                    }
                    populateViews(idolMediaTagLinearLayout, relativeLayoutList, this.getContext());
                }


                idolMediaTagLinearLayout.requestLayout();
            }
        }
    }

    /**
     * Packs the boxes into horizontal rows like wrapped words. Each box is measured, its width is
     * added to a running total, and once the total reaches the usable width the current row is
     * closed and a new one started with that box. Each box built in setIdolMediaTags holds exactly
     * one button, which this code relies on.
     */
    private void populateViews(LinearLayout parentLinearLayout, List<RelativeLayout> children, Context context) {

        // Usable width is the device width minus a fixed dimension.
        int deviceWidth = CentralRepository.getDeviceWidth() - getResources().getDimensionPixelSize(2131165271);

        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout rowLayout;
        LayoutParams layoutParams = null;
        rowLayout = new LinearLayout(context);
        rowLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        rowLayout.setGravity(Gravity.LEFT);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams rowLayoutParams = (LayoutParams) rowLayout.getLayoutParams();
        // This top margin is set only on the first row; later rows are created without it.
        rowLayoutParams.topMargin = getResources().getDimensionPixelSize(2131165221);


        int currentWidth = 0;
        for (int i = 0; i < children.size(); i++) {

            RelativeLayout parent = children.get(i);

            int marginDpWidth = getResources().getDimensionPixelSize(2131165221);

            Button btnTag = null;
            if (parent.getChildCount() == 1) {
                btnTag = (Button) parent.getChildAt(0);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) btnTag.getLayoutParams();
                layoutParams1.rightMargin = marginDpWidth;
            }

            // Labels longer than 20 characters keep their first 17 plus "...", so a 25-character
            // name becomes 20 characters.
            if (btnTag.getText().length() > 20) {
                btnTag.setText(btnTag.getText().subSequence(0, 17).toString() + "...");
            }
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) btnTag.getLayoutParams();
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // measure(0, 0) measures without constraints, giving the button's natural width for
            // the text set above.
            btnTag.measure(0, 0);

            // The box is as wide as the button plus the margin, so boxes sit edge to edge in a
            // row.
            parent.setLayoutParams(new RelativeLayout.LayoutParams(
                    (btnTag.getMeasuredWidth() + marginDpWidth),
                    getResources().getDimensionPixelSize(2131165249))
            );
            parent.measure(0, 0);

            // layoutParams stays null until the first wrap, so boxes in the first row are added
            // with their own params. From the first wrap on, each box gets fresh params carrying a
            // top margin.
            if (layoutParams != null) {
                layoutParams = setLayoutParams(parent);
            }

            currentWidth += parent.getMeasuredWidth();

            // 한 줄이 가득 차면 새 줄을 만든다.
            if (currentWidth >= deviceWidth) {
                parentLinearLayout.addView(rowLayout);
                rowLayout = new LinearLayout(context);
                rowLayout.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setGravity(Gravity.LEFT);
                layoutParams = setLayoutParams(parent);
                rowLayout.addView(parent, layoutParams);
                currentWidth = parent.getMeasuredWidth();
                continue;
            }
            if (layoutParams != null)
                rowLayout.addView(parent, layoutParams);
            else
                rowLayout.addView(parent);
        }
        // Adds the last, unfinished row, which the loop never closes.
        parentLinearLayout.addView(rowLayout);
    }

    /**
     * Builds row params sized to the box's measured size with a top margin; it must run after the
     * box has been measured.
     */
    private LayoutParams setLayoutParams(RelativeLayout child) {
        LayoutParams layoutParams;
        layoutParams = new LayoutParams(child.getMeasuredWidth(), child.getMeasuredHeight());
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(2131165231), 0, 0);
        return layoutParams;
    }

    @Click
    void idolMediaReportImageButton() {
        // Reporting needs a login; otherwise the login popup opens.
        if (centralRepository.isLoggedIn()) {
            showReportPopup(item.getId());
        }else {
            LoginPopupActivity_
                    .intent(context)
                    .start();
        }
    }

    @Background
    void requestPostItemReport(long id) {
        // The completion popup is shown only when the server took the report.
        if (idolMediaRestClient.postItemReport(id) == null) {
            return;
        }
        showReportCompletePopup();

        GZLog.d("Report complete ID : %d", id);
    }

    @UiThread
    void showReportPopup(final long id) {
        // Confirmation popup; the report is sent in the background only when the user confirms.
        PhotopingUtil.showErrorPopup(context.getString(2131231498), context.getString(2131231497), context, new PopupConfirmListener() {
            @Override
            public void success() {
                requestPostItemReport(id);
            }
        });
    }

    @UiThread
    void showReportCompletePopup() {
        // Runs on the UI thread because requestPostItemReport calls it from a background thread.
        PhotopingUtil.showReportCompletePopup(context);
    }
}
