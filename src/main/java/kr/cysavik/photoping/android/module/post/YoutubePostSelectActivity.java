package kr.cysavik.photoping.android.module.post;

import android.text.TextUtils;

import kr.cysavik.photoping.android.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 하단 포스트 버튼의 선택 화면: 사진/GIF 또는 유튜브 링크.
 * A redirectionUrl handed in is offered as the YouTube link to post.
 */
@EActivity(R.layout.activity_youtube_post_select)
public class YoutubePostSelectActivity extends PostSelectActivity {

    @Extra
    String redirectionUrl;

    @AfterViews
    void afterViews() {
        if (!TextUtils.isEmpty(redirectionUrl)) {
            showYoutubeLinkDialog(redirectionUrl);
        }
    }

    @Override
    void postYoutube() {
        showYoutubeLinkDialog(redirectionUrl);
    }
}
