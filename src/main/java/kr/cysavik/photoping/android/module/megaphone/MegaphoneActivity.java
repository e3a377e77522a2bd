/*
 * Lets the signed-in user write a megaphone message and shows the list held in
 * CentralRepository.getCurrentMegaphones, which is read, not fetched, here. init puts the editor
 * in a grid header and starts requestGetMe, which calls getMe on a worker thread and then reloads
 * the list and ends the refresh; a pull repeats this. The action bar button runs post, which
 * checks the text, disables the button and sends the message in the background. Success shows a
 * toast and closes the screen 1500 ms later; failure re-enables the button.
 */
package kr.cysavik.photoping.android.module.megaphone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Megaphone;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.QueryStringBuilder;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * Writes a megaphone message (POST /infos/megaphone/) that runs on every user's ticker. The editor
 * heads a list of the messages the ticker is showing now.
 */
@EActivity(R.layout.activity_megaphone)
public class MegaphoneActivity extends BaseFragmentActivity {

    @RestService
    AccountRestClient accountRestClient;
    @RestService
    MegaphoneRestClient megaphoneRestClient;

    @ViewById(R.id.megaphone_pull_to_refresh_staggered_gridview)
    PullToRefreshStaggeredGridView megaphonePullToRefreshStaggeredGridView;

    /**
     * Both live in the header view, not the activity layout, so they are set only in init.
     */
    EditText megaphoneEditText;
    TextView megaphoneEditTextWriterTextView;
    MegaphoneAdapter megaphoneAdapter;

    @AfterInject
    void afterInject() {
        accountRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
        megaphoneRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
    }

    @AfterViews
    void init() {
        // The editor is added as a grid header, so it scrolls with the list as its first row.
        View header = inflater.inflate(R.layout.view_megaphone_header, null);
        megaphoneEditText = (EditText) header.findViewById(R.id.megaphoneEditText);
        megaphoneEditTextWriterTextView = (TextView) header.findViewById(R.id.megaphoneEditTextWriterTextView);
        megaphonePullToRefreshStaggeredGridView.getRefreshableView().addHeaderView(header);
        megaphonePullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                requestGetMe();
            }
        });
        initGnb();
        requestGetMe();
    }

    @UiThread
    void initGnb() {
        // Without the action bar fragment, neither the title nor the post button is set up, and
        // post is never reached.
        if (actionBarFragment == null) {
            return;
        }
        actionBarFragment.writeMode(getString(R.string.MEGAPHONE_TITLE));
        actionBarFragment.editMode(getString(R.string.MEGAPHONE_USE_BUTTON_TITLE), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        }, true);
    }

    void post() {
        // Trimmed, so a message of only spaces counts as empty and is refused with an error popup;
        // the trimmed text is what gets sent.
        String message = megaphoneEditText.getText().toString().trim();
        if (message.isEmpty()) {
            PhotopingUtil.showErrorPopup(R.string.MEGAPHONE_POST_ERROR_MESSAGE_MISSING_REQUIRED_INFO_TEXT, this);
            return;
        }
        // The button stays disabled while the request runs, so another tap cannot post again; only
        // failPosting turns it back on.
        actionBarFragment.setEnableEditButton(false);
        requestPostMegaphone(message);
    }

    /**
     * Confirms the session (a signed-out user gets the error handler's message) before the list
     * is shown again.
     */
    @Background
    void requestGetMe() {
        // The response is not read; initAdapter and refreshComplete are reached whenever getMe
        // returns.
        accountRestClient.getMe();
        initAdapter();
        refreshComplete();
    }

    @UiThread
    void initAdapter() {
        if (megaphoneAdapter == null) {
            megaphoneAdapter = new MegaphoneAdapter(inflater);
        }
        // The list is reloaded from the repository on every call, so each refresh shows the
        // repository's current megaphones.
        megaphoneAdapter.setList(centralRepository.getCurrentMegaphones());
        // The adapter is attached once; later calls only notify it.
        if (megaphonePullToRefreshStaggeredGridView.getRefreshableView().getAdapter() == null) {
            megaphonePullToRefreshStaggeredGridView.setAdapter(megaphoneAdapter);
        }
        updateView();
    }

    @UiThread
    void updateView() {
        // The writer label shows the nickname only when an account is loaded; otherwise it keeps
        // its previous text.
        if (CentralRepository.account != null) {
            megaphoneEditTextWriterTextView.setText(CentralRepository.account.getNickname());
        }
        megaphoneAdapter.notifyDataSetChanged();
    }

    @UiThread
    void refreshComplete() {
        megaphonePullToRefreshStaggeredGridView.onRefreshComplete();
    }

    @Background
    void requestPostMegaphone(String message) {
        // The spinner covers the whole request and is dismissed before the result is checked, on
        // both outcomes.
        showSpinner();
        Megaphone.Post post = new Megaphone.Post();
        post.setText(message);
        // QueryStringBuilder turns the Post object into form fields; a null response means the
        // error handler took the failure.
        Response response = megaphoneRestClient.postMegaphone(QueryStringBuilder.buildMultiValueMap(post));
        dismissSpinner();
        if (response != null) {
            afterPost();
        } else {
            failPosting();
        }
    }

    @UiThread
    void afterPost() {
        Toast.makeText(this, R.string.MEGAPHONE_POST_COMPLETION_MESSAGE, Toast.LENGTH_SHORT).show();
        // finish runs 1500 ms after this, once the toast has been shown.
        lazyActivityFinish();
    }

    /**
     * The error handler has told why; the message stays for another try.
     */
    @UiThread
    void failPosting() {
        actionBarFragment.setEnableEditButton(true);
    }

    @UiThread(delay = 1500)
    void lazyActivityFinish() {
        finish();
    }

    class MegaphoneAdapter extends GenericBaseAdapter<Megaphone> {

        MegaphoneAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected View getFooterView() {
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_megaphone, parent, false);
            }
            Megaphone megaphone = getItem(position);
            OptimalResolutionImageView photoImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.megaphoneItemOptimalResolutionImageView);
            TextView textView = (TextView) convertView.findViewById(R.id.megaphoneItemNameTextView);
            // Falls back to the default picture when the writer or their photo is missing.
            if (megaphone.getWriter() != null && megaphone.getWriter().getPhoto() != null) {
                photoImageView.display(megaphone.getWriter().getPhoto(), 60, 60);
            } else {
                photoImageView.setImageResource(R.drawable.default_profile_image);
            }
            // Example: a writer with nickname "abc" and text "hello" gives "abc : hello"; with no
            // writer only "hello" is shown.
            String writer = megaphone.getWriter() != null ? megaphone.getWriter().getNickname() + " : " : "";
            textView.setText(writer + megaphone.getText());
            return convertView;
        }
    }
}
