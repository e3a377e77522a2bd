/*
 * Subclass of IdolSocialFragment that fills in its dependencies and fragment arguments and sends
 * many of its methods onto other threads. onCreate installs this instance's view-change notifier
 * while init_ injects the Social argument, the inflater, the REST clients and the shared helpers,
 * then calls afterInject. After onViewCreated, the notifier calls onViewChanged, which runs
 * baseFragmentAfterViews and then init. UI overrides post small Runnables to a main-looper
 * Handler, and request overrides submit tasks to BackgroundExecutor. Those helpers reach the real
 * logic through the package-private super$ methods, because calling the public overrides would
 * only queue the work again.
 */
package kr.cysavik.photoping.android.module.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.io.SimpleDownload_;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdolSocialFragment_
    extends IdolSocialFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key read by injectFragmentArguments_; whoever builds the fragment must store the
     * Social parcelable under this key for it to be injected.
     */
    public final static String SOCIAL_ARG = "social";
    /**
     * View returned by onCreateView; it is null until then, and findViewById returns null while it
     * is unset.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance; onCreate makes it the current one only while init_ runs, so
     * the registration inside init_ attaches to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every Runnable posted through it runs on the UI thread
     * whichever thread calls the posting method.
     */
    Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier before init_ so registerOnViewChangedListener targets
        // it; the previous one is put back after super.onCreate, leaving the global current
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so injected fields and social are already set when the
        // base onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Guards calls made before onCreateView has produced a view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; the fallback inflation below happens only when
        // it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // layout resource of this fragment
            contentView_ = inflater.inflate(2130903148, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // Arguments are read first, so social is already in place when afterInject runs.
        injectFragmentArguments_();
        // Needs the fragment to be attached: getActivity() is dereferenced here and in both
        // getInstance_ lookups below.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // The REST clients are created new for each fragment, whereas the repository and
        // downloader come from getInstance_ with the activity.
        accountRestClient = new AccountRestClient_();
        socialRestClient = new SocialRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        simpleDownload = SimpleDownload_.getInstance_(getActivity());
        // afterInject runs only once every field above has been assigned.
        afterInject();
        // Registers with whichever notifier is current, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call is what leads to onViewChanged, so view-dependent setup waits until the base
        // onViewCreated has finished.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IdolSocialFragment_$FragmentBuilder_ builder() {
        // Returns a new builder on each call.
        return new IdolSocialFragment_$FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or key leaves social unchanged instead of clearing it; a parcelable
        // under the key that is not a Social would fail the cast.
        if (args!= null) {
            if (args.containsKey(SOCIAL_ARG)) {
                social = ((Social) args.getParcelable(SOCIAL_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base handling always runs first; then request code 1010 passes the result code to
        // mediaDetailResult, 1014 calls mediaShareResult with neither resultCode nor data, and
        // other codes get nothing extra.
        switch (requestCode) {
            case 1010:
                mediaDetailResult(resultCode);
                break;
            case 1014:
                mediaShareResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // baseFragmentAfterViews precedes init, so the base class's view setup is done before this
        // fragment's own.
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void dismissSpinner() {
        // Posting instead of calling directly lets this be invoked from background tasks; the
        // Runnable reaches the real implementation through super$dismissSpinner.
        handler_.post(new IdolSocialFragment_$1(this));
    }

    @Override
    public void showSpinner() {
        handler_.post(new IdolSocialFragment_$2(this));
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        // The three-argument overload has its own Runnable, separate from the two-argument one, so
        // each carries exactly the parameters its super$ call needs.
        handler_.post(new IdolSocialFragment_$3(this, mode, informationMessage, groupId));
    }

    @Override
    public void showPostCommentCompletePopup() {
        // This one goes through two posts: $4 runs and then queues $4$1, so the popup shows after
        // whatever was already queued on the main thread when $4 ran.
        handler_.post(new IdolSocialFragment_$4(this));
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new IdolSocialFragment_$5(this, mode, informationMessage));
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new IdolSocialFragment_$6(this, mode, informationMessage));
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        // Arguments to these posting methods are captured and used later, so a mutable object such
        // as listener or response is seen in the state it has when the Runnable runs, not when it
        // was posted.
        handler_.post(new IdolSocialFragment_$7(this, listener));
    }

    @Override
    public void showCommentInputFormAndKeyboard() {
        handler_.post(new IdolSocialFragment_$8(this));
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new IdolSocialFragment_$9(this));
    }

    @Override
    public void clear() {
        handler_.post(new IdolSocialFragment_$10(this));
    }

    @Override
    public void refreshCommentCount() {
        handler_.post(new IdolSocialFragment_$11(this));
    }

    @Override
    public void updateTalkAdapter() {
        handler_.post(new IdolSocialFragment_$12(this));
    }

    @Override
    public void refreshComplete() {
        handler_.post(new IdolSocialFragment_$13(this));
    }

    @Override
    public void processResponse(final Response response) {
        handler_.post(new IdolSocialFragment_$14(this, response));
    }

    @Override
    public void showReportCompletePopup() {
        handler_.post(new IdolSocialFragment_$15(this));
    }

    @Override
    public void afterPostComment() {
        handler_.post(new IdolSocialFragment_$16(this));
    }

    @Override
    public void hideCommentInputForm(final boolean clear) {
        handler_.post(new IdolSocialFragment_$17(this, clear));
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener listener) {
        // Request methods run on BackgroundExecutor threads, not the handler; each task is built
        // with delay 0, so it is submitted without waiting.
        BackgroundExecutor.execute(new IdolSocialFragment_$18(this, "", 0, "", listener));
    }

    @Override
    public void requestLikeComment(final Comment comment) {
        BackgroundExecutor.execute(new IdolSocialFragment_$19(this, "", 0, "", comment));
    }

    @Override
    public void requestDeleteComment(final long commentId) {
        BackgroundExecutor.execute(new IdolSocialFragment_$20(this, "", 0, "", commentId));
    }

    @Override
    public void requestUnLikeComment(final Comment comment) {
        BackgroundExecutor.execute(new IdolSocialFragment_$21(this, "", 0, "", comment));
    }

    @Override
    public void requestCheckComment() {
        // This is the only request given a non-empty id, so this check can be referred to by that
        // id in BackgroundExecutor, for example to cancel it.
        BackgroundExecutor.execute(new IdolSocialFragment_$22(this, "requestCheckComment", 0, ""));
    }

    @Override
    public void requestPostComment() {
        BackgroundExecutor.execute(new IdolSocialFragment_$23(this, "", 0, ""));
    }

    @Override
    public void requestGetListData() {
        BackgroundExecutor.execute(new IdolSocialFragment_$24(this, "", 0, ""));
    }

    @Override
    public void requestPostSocialCommentReport(final long socialId, final long commentId) {
        // Both ids are captured by the task and passed on unchanged to the base report request.
        BackgroundExecutor.execute(new IdolSocialFragment_$25(this, "", 0, "", socialId, commentId));
    }

    @Override
    public void requestCheckCommentLikes() {
        BackgroundExecutor.execute(new IdolSocialFragment_$26(this, "", 0, ""));
    }

    /**
     * These methods are package-private so helpers in this package can call them; each delegates
     * straight to the base class and does no thread switching itself, so a caller must already be
     * on the thread the work needs.
     */
    void super$dismissSpinner() {
        super.dismissSpinner();
    }

    void super$showSpinner() {
        super.showSpinner();
    }

    void super$clear() {
        super.clear();
    }

    void super$refreshCommentCount() {
        super.refreshCommentCount();
    }

    void super$updateTalkAdapter() {
        super.updateTalkAdapter();
    }

    void super$refreshComplete() {
        super.refreshComplete();
    }

    void super$processResponse(Response response) {
        super.processResponse(response);
    }

    void super$showReportCompletePopup() {
        super.showReportCompletePopup();
    }

    void super$afterPostComment() {
        super.afterPostComment();
    }

    void super$hideCommentInputForm(boolean clear) {
        super.hideCommentInputForm(clear);
    }

    void super$requestCheckEmailVerified(BaseFragment.ExecuteListener listener) {
        super.requestCheckEmailVerified(listener);
    }

    void super$requestLikeComment(Comment comment) {
        super.requestLikeComment(comment);
    }

    void super$showYoutubePostSelect(int mode, String informationMessage, long groupId) {
        super.showYoutubePostSelect(mode, informationMessage, groupId);
    }

    void super$requestDeleteComment(long commentId) {
        super.requestDeleteComment(commentId);
    }

    void super$requestUnLikeComment(Comment comment) {
        super.requestUnLikeComment(comment);
    }

    void super$requestCheckComment() {
        super.requestCheckComment();
    }

    void super$requestPostComment() {
        super.requestPostComment();
    }

    void super$requestGetListData() {
        super.requestGetListData();
    }

    void super$requestPostSocialCommentReport(long socialId, long commentId) {
        super.requestPostSocialCommentReport(socialId, commentId);
    }

    void super$requestCheckCommentLikes() {
        super.requestCheckCommentLikes();
    }

    void super$showPostCommentCompletePopup() {
        super.showPostCommentCompletePopup();
    }

    void super$showPostSelect(int mode, String informationMessage) {
        super.showPostSelect(mode, informationMessage);
    }

    void super$showYoutubePostSelect(int mode, String informationMessage) {
        super.showYoutubePostSelect(mode, informationMessage);
    }

    void super$executeListener(BaseFragment.ExecuteListener listener) {
        super.executeListener(listener);
    }

    void super$showCommentInputFormAndKeyboard() {
        super.showCommentInputFormAndKeyboard();
    }

    void super$showEmailVerifyPopup() {
        super.showEmailVerifyPopup();
    }

}
