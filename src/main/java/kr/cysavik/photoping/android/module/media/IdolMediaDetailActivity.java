/*
 * Keeps three possible picture sources: a list of items (or a single item), one social post, or
 * plain photoUrls. Most methods test them in that order, so a later source applies only when the
 * earlier ones are absent. currentPage is the shared pointer: the pager listener sets it, and the
 * caption, heart, save and share paths all read it. Like state lives in like; it is cleared on
 * every page change, refilled by requestDummy in the background and replaced by requestPostLike.
 * Reaching the last list page starts requestGetItems, which appends items on the UI thread and can
 * mark the list as finished.
 */
package kr.cysavik.photoping.android.module.media;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.io.FileDownloadListener;
import kr.cysavik.photoping.android.io.SimpleDownload_;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Like;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.idol.IdolRestClient;
import kr.cysavik.photoping.android.module.popup.LoginPopupActivity_;
import kr.cysavik.photoping.android.module.profile.ProfileRestClient;
import kr.cysavik.photoping.android.module.search.SearchRestClient;
import kr.cysavik.photoping.android.module.share.SharePopupActivity_;
import kr.cysavik.photoping.android.module.social.SocialRestClient;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.widget.HackyViewPager;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.client.NextRequestKeyInterceptor;

/**
 * Full-screen viewer. Pages through a list of items (paged further by apiType), one social post,
 * or plain photo URLs. Items can be liked, saved and shared. Leaving a list hands the list, the
 * item shown last and the paging key back to the caller (request 1010).
 */
@EActivity(R.layout.activity_idol_media_detail)
public class IdolMediaDetailActivity extends BaseFragmentActivity {

    /**
     * Page size asked of each list endpoint.
     */
    static final int REQUEST_COUNT = 30;

    @Extra
    ArrayList<Item> items;
    @Extra
    Item item;
    @Extra
    Social social;
    @Extra
    List<String> photoUrls;
    @Extra
    List<String> photoCaptions;
    /**
     * Chooses the endpoint in requestGetItems. When no type matches, group items are fetched by
     * idolGroupId instead.
     */
    @Extra
    ApiType apiType;
    /**
     * Paging key for the next request. Each answer replaces it, and finishWithResult returns it.
     * When it is null, no header is set.
     */
    @Extra
    String listNextRequestKey;
    @Extra
    long userId;
    @Extra
    long searchInfoId;
    @Extra
    long idolGroupId;
    @Extra
    String keyword;
    @Extra
    String name;
    @Extra
    String desc;
    /**
     * Starting page. init overwrites it when item is found in items.
     */
    @Extra
    int currentPage;
    /**
     * One picture only: no paging arrows.
     */
    @Extra
    boolean single;
    /**
     * Only the save button; no like or share.
     */
    @Extra
    boolean saveOnly;
    @Extra
    boolean hideLikeButton;

    @RestService
    ProfileRestClient profileRestClient;
    @RestService
    SearchRestClient searchRestClient;
    @RestService
    IdolRestClient idolRestClient;
    @RestService
    IdolMediaRestClient idolMediaRestClient;
    @RestService
    SocialRestClient socialRestClient;

    @ViewById
    HackyViewPager imagesHackyViewPager;
    @ViewById
    ImageButton loveImageButton;
    @ViewById
    ImageButton saveImageButton;
    @ViewById
    ImageButton shareImageButton;
    @ViewById
    RelativeLayout captionRelativeLayout;
    @ViewById
    TextView captionTextView;
    @ViewById
    RelativeLayout scrollButtonsRelativeLayout;
    @ViewById
    RelativeLayout buttonsRelativeLayout;
    @ViewById
    ProgressBar loadingProgressBar;

    IdolMediaDetailActivity$DetailImagesViewPagerAdapter detailImagesViewPagerAdapter;
    /**
     * Like state for the page shown. It stays null until requestDummy answers, and while null a
     * heart tap does nothing.
     */
    Like like;
    /**
     * Counts page turns and is handed back to the caller.
     */
    int viewChangeCount;
    /**
     * Set when a fetch brings nothing new or no key, which stops any further fetches.
     */
    boolean isLastPage;
    /**
     * Prevents a second fetch while one is running. It is set in the page listener and cleared on
     * the UI thread after the fetch.
     */
    boolean isLoadingItems;

    @AfterInject
    void afterInject() {
        // All five REST clients report errors to the same common handler for this activity.
        profileRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
        searchRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
        idolRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
        idolMediaRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
        socialRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
    }

    @AfterViews
    void init() {
        if (photoUrls == null) {
            // An empty list keeps the size checks in getCurrentImageUrl from failing when no plain
            // URLs are passed.
            photoUrls = new ArrayList<String>();
        }
        if (items != null && item != null) {
            for (int i = 0; i < items.size(); i++) {
                // Matches by id and keeps the last match. If item is not in the list, currentPage
                // stays as given.
                if (items.get(i).getId() == item.getId()) {
                    currentPage = i;
                }
            }
        }

        detailImagesViewPagerAdapter = new IdolMediaDetailActivity$DetailImagesViewPagerAdapter(this);
        imagesHackyViewPager.setAdapter(detailImagesViewPagerAdapter);
        // The start page is set before the listener is attached, so it does not count as a page
        // change. init refreshes that page itself at the end.
        imagesHackyViewPager.setCurrentItem(currentPage);
        imagesHackyViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                viewChangeCount++;
                // Clears the old page's like so a tap made before the new state arrives cannot
                // toggle the previous item.
                like = null;
                updateViewPager(position);
                requestDummy();
                // Fetches only on reaching the last item. For example, with 30 items held,
                // arriving at position 29 calls requestGetItems(30).
                if (items != null && position == items.size() - 1 && !isLastPage && !isLoadingItems) {
                    isLoadingItems = true;
                    requestGetItems(items.size());
                }
            }
        });

        scrollButtonsRelativeLayout.setVisibility(single ? View.GONE : View.VISIBLE);
        // Decided once, from the start page. Items and single items qualify through
        // getCurrentItem, posts through social, and plain photos never show the heart.
        boolean likeable = getCurrentItem() != null || social != null;
        loveImageButton.setVisibility(likeable && !saveOnly && !hideLikeButton ? View.VISIBLE : View.GONE);
        shareImageButton.setVisibility(saveOnly ? View.GONE : View.VISIBLE);

        updateViewPager(currentPage);
        requestDummy();
    }

    /**
     * The item on the page shown, or null for social posts and plain photos.
     */
    Item getCurrentItem() {
        // Falls back to item when there is no list or when currentPage is past its end.
        if (items != null && currentPage < items.size()) {
            return items.get(currentPage);
        }
        return item;
    }

    String getCurrentImageUrl() {
        Item currentItem = getCurrentItem();
        if (currentItem != null && currentItem.getPhoto() != null) {
            // Asks the photo for the size that getOptimalResolution picks from its width and
            // height; social photos are resolved the same way.
            return currentItem.getPhoto().getUrl(PhotopingUtil.getOptimalResolution(currentItem.getPhoto().getWidth(), currentItem.getPhoto().getHeight()));
        } else if (social != null && social.getPhoto() != null) {
            return social.getPhoto().getUrl(PhotopingUtil.getOptimalResolution(social.getPhoto().getWidth(), social.getPhoto().getHeight()));
        } else if (currentPage < photoUrls.size()) {
            return photoUrls.get(currentPage);
        }
        return null;
    }

    /**
     * Redraws caption, arrows and heart for the page at position.
     */
    @UiThread
    void updateViewPager(int position) {
        String caption;
        if (items != null && position < items.size()) {
            caption = items.get(position).getName();
        } else if (social != null) {
            caption = social.getTitle();
        } else if (photoCaptions != null && position < photoCaptions.size()) {
            caption = photoCaptions.get(position);
        } else {
            caption = TextUtils.isEmpty(name) ? desc : name;
        }
        captionTextView.setText(caption);
        captionRelativeLayout.setVisibility(TextUtils.isEmpty(caption) ? View.GONE : View.VISIBLE);

        findViewById(R.id.leftImageButton).setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        // Uses the adapter's count, so the right arrow reappears once appendItems makes the list
        // longer.
        findViewById(R.id.rightImageButton).setVisibility(position < detailImagesViewPagerAdapter.getCount() - 1 ? View.VISIBLE : View.INVISIBLE);

        // A null like shows the empty heart.
        loveImageButton.setImageResource(like != null && like.isLiked() ? R.drawable.button_idolmedia_heart_clicked : R.drawable.button_idolmedia_heart);
    }

    @Click
    void leftImageButton() {
        // The arrows are invisible at either end, so these taps only move within the list.
        imagesHackyViewPager.setCurrentItem(currentPage - 1, true);
    }

    @Click
    void rightImageButton() {
        imagesHackyViewPager.setCurrentItem(currentPage + 1, true);
    }

    @Click
    void saveImageButton() {
        String url = getCurrentImageUrl();
        if (url == null) {
            return;
        }
        showSpinner();
        // The file name carries the current time in milliseconds so saves do not reuse a name.
        // Both outcomes switch to the UI thread before touching the spinner or toasts.
        SimpleDownload_.getInstance_(this).download(url, "photoping_" + System.currentTimeMillis() + ".jpg", true, new FileDownloadListener() {
            @Override
            public void onSuccess(final File targetFile) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissSpinner();
                        // The media scan lets other apps find the saved file.
                        PhotopingUtil.startFileMediaScan(IdolMediaDetailActivity.this, "file://" + targetFile.getAbsolutePath());
                        Toast.makeText(IdolMediaDetailActivity.this, R.string.SAVE_IMAGE_COMPLETE_MESSAGE, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissSpinner();
                        Toast.makeText(IdolMediaDetailActivity.this, R.string.SAVE_IMAGE_ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Click
    void shareImageButton() {
        Item currentItem = getCurrentItem();
        if (currentItem != null) {
            SharePopupActivity_.intent(this).item(currentItem).start();
        } else if (getCurrentImageUrl() != null) {
            // Posts and plain photos are shared by URL, with the post's title and desc or else the
            // name and desc extras.
            PhotopingUtil.shareItem(this, getCurrentImageUrl(), social != null ? social.getTitle() : name, social != null ? social.getDesc() : desc);
        }
    }

    @Click
    void loveImageButton() {
        // Signed-out users get the login popup, and no request is sent.
        if (!centralRepository.isLoggedIn()) {
            LoginPopupActivity_.intent(this).start();
            return;
        }
        if (like == null) {
            return;
        }
        // The popup announces the change about to be made: unlike when the item is liked now.
        if (like.isLiked()) {
            PhotopingUtil.showUnLikePopup(this);
        } else {
            PhotopingUtil.showLikePopup(this);
        }
        requestPostLike();
    }

    @Click
    void closeImageButton() {
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * A list goes back to the caller with the item shown last; a social post comes back without
     * data (it may have been liked here); plain pictures are cancelled.
     */
    void finishWithResult() {
        if (social != null) {
            setResult(Activity.RESULT_OK);
        } else if (items != null && !items.isEmpty()) {
            Intent data = new Intent();
            // The caller reads these keys back. items includes anything appended here, and the key
            // lets the caller keep paging from where the viewer stopped.
            data.putParcelableArrayListExtra("items", items);
            data.putExtra("item", getCurrentItem());
            data.putExtra("listNextRequestKey", listNextRequestKey);
            data.putExtra("viewChangeCount", viewChangeCount);
            setResult(Activity.RESULT_OK, data);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Likes the item or social post shown, or takes the like back.
     */
    @Background
    void requestPostLike() {
        Item currentItem = getCurrentItem();
        // Item and like are captured up front, because the user may turn the page while the
        // request runs.
        Like currentLike = like;
        if (currentLike == null) {
            return;
        }
        Response response;
        if (currentItem != null) {
            // Liked now means delete, otherwise post.
            response = currentLike.isLiked() ? idolMediaRestClient.deleteLike(currentItem.getId()) : idolMediaRestClient.postLike(currentItem.getId());
        } else if (social != null) {
            response = currentLike.isLiked() ? socialRestClient.unLike(social.getId()) : socialRestClient.like(social.getId());
        } else {
            return;
        }
        if (response != null && response.getLike() != null) {
            // the item handed back counts the change, as the item page's own heart does
            if (currentItem != null && response.getLike().isLiked() != currentLike.isLiked()) {
                // Only a real change moves the count. If the server answers with the same state,
                // the count stays as it was.
                currentItem.setLikeCount(currentItem.getLikeCount() + (response.getLike().isLiked() ? 1 : -1));
            }
            // The answer is kept only if the same item is still shown. For social posts both sides
            // are null, so the answer always applies.
            if (currentItem == getCurrentItem()) {
                like = response.getLike();
            }
        }
        // updateViewPager is marked for the UI thread, so calling it from this background method
        // is allowed.
        updateViewPager(currentPage);
    }

    /**
     * Loads whether the signed-in user likes the item or social post shown, for the heart.
     */
    @Background
    void requestDummy() {
        Item currentItem = getCurrentItem();
        // There is nothing to check for plain photos or signed-out users, so the heart stays
        // empty.
        if ((currentItem == null && social == null) || !centralRepository.isLoggedIn()) {
            return;
        }
        Response response = currentItem != null ? idolMediaRestClient.getLike(currentItem.getId()) : socialRestClient.checkLike(social.getId());
        // Dropped if the page changed while the request ran, just as requestPostLike does.
        if (response != null && response.getLike() != null && currentItem == getCurrentItem()) {
            like = response.getLike();
            updateViewPager(currentPage);
        }
    }

    /**
     * Fetches the list's next items, from the list the viewer was opened on, and appends those
     * not shown yet. page is the number of items held when the last one was reached. The list's
     * key, then each answer's, asks for the page after the items held; an answer with no key or
     * nothing new ends the list.
     */
    @Background(id = "requestGetItems")
    void requestGetItems(int page) {
        // page is items.size(). A zero would make items.get(page - 1) below fail, and without a
        // list there is nothing to extend.
        if (items == null || page == 0) {
            return;
        }
        if (listNextRequestKey != null) {
            // The key goes into a header on the profile and search clients only. The group
            // endpoint instead pages by the last held item's id, e.g. items.get(29) when 30 are
            // held.
            profileRestClient.setHeader(NextRequestKeyInterceptor.NEXT_REQUEST_KEY_HEADER, listNextRequestKey);
            searchRestClient.setHeader(NextRequestKeyInterceptor.NEXT_REQUEST_KEY_HEADER, listNextRequestKey);
        }
        Response response = null;
        if (apiType == ApiType.UPLOADED_ITEM) {
            response = profileRestClient.getUploadedItems(userId, REQUEST_COUNT);
        } else if (apiType == ApiType.SEARCH_ITEM) {
            response = searchRestClient.getSearchItems(searchInfoId, keyword, REQUEST_COUNT);
        } else if (apiType == ApiType.TAG_ITEM) {
            response = searchRestClient.getSearchByTagId(searchInfoId, REQUEST_COUNT);
        } else if (idolGroupId != 0) {
            response = idolRestClient.getGroupItems(idolGroupId, REQUEST_COUNT, items.get(page - 1).getId());
        }
        List<Item> newItems = new ArrayList<Item>();
        if (response != null && response.getItems() != null) {
            // The new key is taken even when every returned item is already held.
            listNextRequestKey = response.getNextRequestKey();
            for (Item newItem : response.getItems()) {
                if (!containsItem(newItem.getId())) {
                    newItems.add(newItem);
                }
            }
        }
        // For example, 30 returned items that are all duplicates end the list, and so does a null
        // key.
        isLastPage = newItems.isEmpty() || listNextRequestKey == null;
        if (!newItems.isEmpty()) {
            appendItems(newItems);
        }
        // Posted after appendItems' runnable, so the flag clears only once the new items are in
        // the list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoadingItems = false;
            }
        });
    }

    boolean containsItem(long itemId) {
        // Linear scan by id, so each fetched item costs one pass over the held list.
        for (Item listItem : items) {
            if (listItem.getId() == itemId) {
                return true;
            }
        }
        return false;
    }

    void appendItems(final List<Item> newItems) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Items are added on the UI thread, and the adapter is told right away, because
                // ViewPager needs its adapter's data and count to change together.
                items.addAll(newItems);
                detailImagesViewPagerAdapter.notifyDataSetChanged();
                updateViewPager(currentPage);
            }
        });
    }
}
