/*
 * Shows a header with the idol's image, name and group description above a pull-to-refresh list of
 * links fetched for a member or a group. When the views are ready, init sets the title, builds the
 * header and footer, sets the adapter and loads the links, and each pull reloads them.
 * requestGetLinks fetches in the background and hands its Response to processResponse on the UI
 * thread. That method replaces links and ends the refresh indicator whether or not links came
 * back. When PostWikiActivity returns RESULT_OK, the idol from its result replaces the field and
 * the header is rebound.
 */
package kr.cysavik.photoping.android.module.wiki;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.IdolMember;
import kr.cysavik.photoping.android.model.Link;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 아이돌 위키: 그룹이나 멤버의 소개와 관련 사이트 링크 목록. The header's edit button writes the entry
 * in the display language.
 */
@EFragment(R.layout.fragment_wiki)
public class WikiFragment extends BaseFragment {

    // 위키 언어: 0 한국어, 1 日本語, 2 English, 3 中文
    static final String[] LANGUAGES = {"ko", "ja", "en", "zh"};

    /**
     * Passed to centralRepository.readExistWiki in init and not used elsewhere here.
     */
    @FragmentArg
    long contentId;

    /**
     * The idol's runtime type picks the link endpoint and whether a description is shown; a
     * successful edit replaces it.
     */
    @FragmentArg
    Idol idol;

    @ViewById
    PullToRefreshListView pullToRefreshListView;

    @RestService
    WikiRestClient wikiRestClient;

    WikiFragment$LinkAdapter linkAdapter;
    View wikiHeaderView;
    View wikiFooterView;
    /**
     * Starts empty and is replaced as a whole by each successful response, never merged.
     */
    List<Link> links = new ArrayList<Link>();

    @AfterInject
    void afterInject() {
        // With the common handler installed, failed link requests return null and processResponse
        // skips the update.
        wikiRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
    }

    @AfterViews
    void init() {
        centralRepository.readExistWiki(contentId);
        // The title is set only when a root activity exists.
        if (getRootFragmentActivity() != null) {
            getRootFragmentActivity().titleGlobalNavi(idol.getName());
        }
        updateHeaderAndFooter();
        initAdapter();
        // Each pull reloads links, and processResponse ends the pull either way.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestGetLinks();
            }
        });
        requestGetLinks();
    }

    @UiThread
    void updateHeaderAndFooter() {
        ListView listView = pullToRefreshListView.getRefreshableView();
        // Header and footer are inflated and attached only once, with wikiHeaderView serving as
        // the flag; later calls after an edit only rebind their contents.
        if (wikiHeaderView == null) {
            wikiHeaderView = inflater.inflate(R.layout.view_wiki_header, null);
            listView.addHeaderView(wikiHeaderView);
            wikiFooterView = getFooterView(inflater);
            listView.addFooterView(wikiFooterView);
        }
        // Without a profile image the header image view is left as it was.
        if (idol.getProfileImage() != null) {
            ((OptimalResolutionImageView) wikiHeaderView.findViewById(R.id.wikiGroupImageOptimalResolutionImageView)).display(idol.getProfileImage().getUrl());
        }
        ((TextView) wikiHeaderView.findViewById(R.id.wikiGroupTitleTextView)).setText(idol.getName());
        ((TextView) wikiHeaderView.findViewById(R.id.wikiGroupDescriptionTextView)).setText(idol instanceof IdolGroup ? ((IdolGroup) idol).getDesc() : "");
        // The listener is handed to requestCheckEmailVerified, which decides when PostWikiActivity
        // is opened with the display language and request code 1.
        wikiHeaderView.findViewById(R.id.wikiEditButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheckEmailVerified(new ExecuteListener() {
                    @Override
                    public void execute() {
                        PostWikiActivity_.intent(WikiFragment.this).idol(idol).languageCode(getLanguageCode()).startForResult(1);
                    }
                });
            }
        });
    }

    /**
     * The entry saved: the header shows the idol as the server now holds it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK carries the "idol" extra set by PostWikiActivity.afterPost; other results
        // leave the header as is.
        if (resultCode == Activity.RESULT_OK) {
            idol = data.getParcelableExtra("idol");
            updateHeaderAndFooter();
        }
    }

    /**
     * Maps CentralRepository.displayLanguage to an index into LANGUAGES by prefix, and the first
     * match wins: "zh-Hant" matches "zh" and gives 3, while "ja" gives 1.
     */
    static Integer getLanguageCode() {
        for (int i = 0; i < LANGUAGES.length; i++) {
            // displayLanguage is "zh-Hans" or "zh-Hant" for Chinese
            if (CentralRepository.displayLanguage != null && CentralRepository.displayLanguage.startsWith(LANGUAGES[i])) {
                return i;
            }
        }
        // No match, such as "fr", or a null displayLanguage falls back to 2, English.
        return 2;
    }

    @UiThread
    void initAdapter() {
        linkAdapter = new WikiFragment$LinkAdapter(this, inflater);
        pullToRefreshListView.setAdapter(linkAdapter);
    }

    /**
     * The id names this task in BackgroundExecutor, and the blocking fetch stays off the UI
     * thread.
     */
    @Background(id = "requestGetLinks")
    void requestGetLinks() {
        Response response;
        // Members query by member id; every other idol queries by group id.
        if (idol instanceof IdolMember) {
            response = wikiRestClient.getMemberLinks(idol.getId());
        } else {
            response = wikiRestClient.getGroupLinks(idol.getId());
        }
        processResponse(response);
    }

    @UiThread
    void processResponse(Response response) {
        // A null response or a missing link list keeps the old links, and refreshComplete still
        // runs so the pull indicator is released.
        if (response != null && response.getLinks() != null) {
            links = response.getLinks();
            updateView();
        }
        refreshComplete();
    }

    @UiThread
    void updateView() {
        // Skips the update when the fragment is no longer usable, since the response can arrive
        // after it has gone.
        if (isNotAvailable()) {
            return;
        }
        linkAdapter.setList(links);
    }

    @UiThread
    void refreshComplete() {
        if (!isNotAvailable()) {
            pullToRefreshListView.onRefreshComplete();
        }
    }
}
