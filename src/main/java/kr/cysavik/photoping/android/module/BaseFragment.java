package kr.cysavik.photoping.android.module;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Feed;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.module.popup.EmailVerifyPopupActivity_;
import kr.cysavik.photoping.android.module.popup.LoginPopupActivity_;
import kr.cysavik.photoping.android.module.post.PostSelectActivity_;
import kr.cysavik.photoping.android.module.post.YoutubePostSelectActivity_;
import kr.cysavik.photoping.android.util.FragmentStackManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;

/**
 * Base of the app's fragments: spinner, footer, the post gate and access to the root activity.
 */
@EFragment
public class BaseFragment extends Fragment {

    /**
     * A piece of work handed to a fragment to run later on the main thread.
     */
    public interface ExecuteListener {
        void execute();
    }

    @SystemService
    public LayoutInflater inflater;
    @RestService
    protected AccountRestClient accountRestClient;
    @Bean
    protected CentralRepository centralRepository;

    ProgressDialog progress;

    /**
     * Each screen shown starts with the bottom bar and the default Post button; one with a Post
     * button of its own (howdy, poll) sets it in its init, which runs after this.
     */
    @AfterViews
    public void baseFragmentAfterViews() {
        if (getRootFragmentActivity() != null) {
            getRootFragmentActivity().showFooterLinearLayout();
            getRootFragmentActivity().changeToDefaultPostButton();
        }
    }

    public RootFragmentActivity getRootFragmentActivity() {
        if (getActivity() instanceof RootFragmentActivity) {
            return (RootFragmentActivity) getActivity();
        }
        return null;
    }

    public FragmentStackManager getFragmentStackManager() {
        RootFragmentActivity activity = getRootFragmentActivity();
        return activity == null ? null : activity.getFragmentStackManager();
    }

    /**
     * True while the fragment has no live activity or view to draw on.
     */
    public boolean isNotAvailable() {
        return getActivity() == null || !isAdded() || getView() == null;
    }

    /**
     * A list footer holding a loading mark and the "end of list" content, hidden at first.
     */
    public View getFooterView(LayoutInflater inflater) {
        View footer = inflater.inflate(R.layout.view_list_footer, null);
        hideEndContent(footer);
        return footer;
    }

    public void showEndContent(View footer) {
        if (footer != null) {
            footer.findViewById(R.id.endContentRelativeLayout).setVisibility(View.VISIBLE);
        }
    }

    public void hideEndContent(View footer) {
        if (footer != null) {
            footer.findViewById(R.id.endContentRelativeLayout).setVisibility(View.GONE);
        }
    }

    /**
     * A feed row announcing that a photo was picked as popular (view group "pop").
     */
    public boolean isPopularFeed(Feed feed) {
        return "pop".equals(feed.viewgroup);
    }

    @UiThread
    public void showSpinner() {
        if (isNotAvailable()) {
            return;
        }
        if (progress == null) {
            progress = new ProgressDialog(getActivity());
            progress.setCancelable(false);
            progress.setMessage(getString(R.string.processing));
        }
        if (!progress.isShowing()) {
            try {
                progress.show();
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    @UiThread
    public void dismissSpinner() {
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @UiThread
    public void executeListener(ExecuteListener executeListener) {
        if (executeListener != null) {
            executeListener.execute();
        }
    }

    /**
     * Runs the listener only for a logged-in user whose e-mail is verified; otherwise opens the
     * login popup or the e-mail verification popup.
     */
    @Background
    public void requestCheckEmailVerified(ExecuteListener executeListener) {
        if (!centralRepository.isLoggedIn()) {
            showLoginPopup();
        } else if (!CentralRepository.account.isEmailVerified()) {
            showEmailVerifyPopup();
        } else {
            executeListener(executeListener);
        }
    }

    /**
     * Starting an activity is safe from the background thread that calls this.
     */
    void showLoginPopup() {
        if (getActivity() != null) {
            LoginPopupActivity_.intent(getActivity()).start();
        }
    }

    @UiThread
    public void showEmailVerifyPopup() {
        if (!isNotAvailable()) {
            EmailVerifyPopupActivity_.intent(getActivity()).start();
        }
    }

    @UiThread
    public void showPostSelect(int mode, String informationMessage) {
        if (!isNotAvailable()) {
            PostSelectActivity_.intent(getActivity()).mode(mode).postInformationMessage(informationMessage).start();
        }
    }

    @UiThread
    public void showYoutubePostSelect(int mode, String informationMessage, long groupId) {
        if (!isNotAvailable()) {
            YoutubePostSelectActivity_.intent(getActivity()).mode(mode).postInformationMessage(informationMessage).groupId(groupId).start();
        }
    }

    @UiThread
    public void showYoutubePostSelect(int type, String redirectionUrl) {
        if (!isNotAvailable()) {
            YoutubePostSelectActivity_.intent(getActivity()).mode(type).redirectionUrl(redirectionUrl).start();
        }
    }
}
