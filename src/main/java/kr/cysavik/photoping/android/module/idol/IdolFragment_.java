/*
 * Subclass of IdolFragment that injects its dependencies and views and moves selected methods onto
 * the right thread. onCreate reads the idol argument and sets the inflater, REST clients and
 * repository before the superclass's own onCreate runs. Once the view exists, onViewChanged looks
 * up the tab buttons, grid and root layout, then calls the setup hooks. UI methods are overridden
 * to post a runnable on a main-looper Handler, and request methods to queue a BackgroundExecutor
 * task. Each runnable or task calls a static access$ method, which calls a private forwarder that
 * runs the inherited body on that thread.
 */
package kr.cysavik.photoping.android.module.idol;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.media.IdolMediaRestClient_;
import kr.cysavik.photoping.android.module.social.SocialRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdolFragment_
    extends IdolFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which the idol parcelable is read from the fragment's arguments bundle.
     */
    public final static String IDOL_ARG = "idol";
    /**
     * Root view kept from onCreateView; findViewById reads from it and returns null until it is
     * set.
     */
    private View contentView_;
    /**
     * Collects the listeners registered during init_ and tells them once the view has been
     * created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread called
     * the overridden method.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Accessors used by the runnables and background tasks to reach the superclass implementations
    static void access$0(IdolFragment_ fragment) {
        fragment.superDismissSpinner();
    }

    static void access$1(IdolFragment_ fragment, int mode, String informationMessage) {
        fragment.superShowYoutubePostSelect(mode, informationMessage);
    }

    static void access$10(IdolFragment_ fragment, BaseFragment.ExecuteListener executeListener) {
        fragment.superRequestCheckEmailVerified(executeListener);
    }

    static void access$11(IdolFragment_ fragment) {
        fragment.superRequestMoreMedia();
    }

    static void access$12(IdolFragment_ fragment, long itemId) {
        fragment.superRequestGetItem(itemId);
    }

    static void access$13(IdolFragment_ fragment) {
        fragment.superRequestMoreGetSocials();
    }

    static void access$14(IdolFragment_ fragment) {
        fragment.superRequestGetMediasAndGetSocials();
    }

    static void access$2(IdolFragment_ fragment, int mode, String informationMessage, long groupId) {
        fragment.superShowYoutubePostSelect(mode, informationMessage, groupId);
    }

    static void access$3(IdolFragment_ fragment) {
        fragment.superShowEmailVerifyPopup();
    }

    static void access$4(IdolFragment_ fragment, int mode, String informationMessage) {
        fragment.superShowPostSelect(mode, informationMessage);
    }

    static void access$5(IdolFragment_ fragment, BaseFragment.ExecuteListener executeListener) {
        fragment.superExecuteListener(executeListener);
    }

    static void access$6(IdolFragment_ fragment) {
        fragment.superShowSpinner();
    }

    static void access$7(IdolFragment_ fragment) {
        fragment.superRefreshComplete();
    }

    static void access$8(IdolFragment_ fragment) {
        fragment.superRefreshMediaListView();
    }

    static void access$9(IdolFragment_ fragment, Response response) {
        fragment.superDispatchIdolMediaFragment(response);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only for init_ and super.onCreate, so registration
        // in init_ attaches here. The previous notifier is restored afterwards, leaving any outer
        // creation unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the superclass's creation code already sees
        // idol, the inflater, the clients and the repository.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lets the view-changed listener look up views in the content view; before onCreateView has
     * stored one, every lookup gives null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; only when it returns null is idol_fragment
        // inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.idol_fragment, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this fragment with the notifier that onCreate made current, so onViewChanged
        // fires from onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read first and services set next; afterInject runs last, after every field
        // set here.
        injectFragmentArguments_();
        // getActivity() is non-null here because a fragment's onCreate follows its attachment to
        // an activity.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        idolMediaRestClient = new IdolMediaRestClient_();
        idolRestClient = new IdolRestClient_();
        socialRestClient = new SocialRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the superclass has finished, so view lookups happen once
        // the content view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IdolFragment_$FragmentBuilder_ builder() {
        return new IdolFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mediaButton = ((Button) hasViews.findViewById(R.id.media_button));
        socialButton = ((Button) hasViews.findViewById(R.id.social_button));
        membersButton = ((Button) hasViews.findViewById(R.id.members_button));
        socialNewMarkImageView = ((ImageView) hasViews.findViewById(R.id.social_new_image_view));
        chatButton = ((Button) hasViews.findViewById(R.id.chat_button));
        chatNewMarkImageView = ((ImageView) hasViews.findViewById(R.id.chat_new_image_view));
        groupTabRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.groupTabRelativeLayout));
        groupMediaPtrStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.groupMediaPtrGridView));
        groupRootLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.groupRoot));
        // The views are assigned before both hooks run, and the base fragment's hook runs before
        // this fragment's afterViews.
        baseFragmentAfterViews();
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or missing key leaves idol as it was.
        if (args_!= null) {
            if (args_.containsKey(IDOL_ARG)) {
                idol = args_.getParcelable(IDOL_ARG);
            }
        }
    }

    @Override
    public void dismissSpinner() {
        // Posting rather than calling lets any thread ask. The superclass body runs later on the
        // main thread, after messages already queued.
        handler_.post(new IdolFragment_$1(this));
    }

    /**
     * Like dismissSpinner, the UI overrides up to dispatchIdolMediaFragment capture their
     * arguments in a runnable and post it. Each returns before the superclass body has run, so
     * callers cannot rely on its effect right after the call.
     */
    @Override
    public void showYoutubePostSelect(int mode, String informationMessage) {
        handler_.post(new IdolFragment_$2(this, mode, informationMessage));
    }

    @Override
    public void showYoutubePostSelect(int mode, String informationMessage, long groupId) {
        handler_.post(new IdolFragment_$3(this, mode, informationMessage, groupId));
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new IdolFragment_$4(this));
    }

    @Override
    public void showPostSelect(int mode, String informationMessage) {
        handler_.post(new IdolFragment_$5(this, mode, informationMessage));
    }

    @Override
    public void executeListener(BaseFragment.ExecuteListener executeListener) {
        handler_.post(new IdolFragment_$6(this, executeListener));
    }

    @Override
    public void showSpinner() {
        handler_.post(new IdolFragment_$7(this));
    }

    @Override
    public void refreshComplete() {
        handler_.post(new IdolFragment_$8(this));
    }

    @Override
    public void refreshMediaListView() {
        handler_.post(new IdolFragment_$9(this));
    }

    @Override
    public void dispatchIdolMediaFragment(Response response) {
        handler_.post(new IdolFragment_$10(this, response));
    }

    @Override
    public void requestCheckEmailVerified(BaseFragment.ExecuteListener executeListener) {
        // Request overrides queue a BackgroundExecutor task instead, so the superclass body runs
        // off the calling thread with no delay.
        BackgroundExecutor.execute(new IdolFragment_$11(this, "", 0, "", executeListener));
    }

    @Override
    public void requestMoreMedia() {
        // The id "requestMoreMedia" lets this task be cancelled by name. The empty serial places
        // it in no serial queue, so repeated calls may run at the same time.
        BackgroundExecutor.execute(new IdolFragment_$12(this, "requestMoreMedia", 0, ""));
    }

    @Override
    public void requestGetItem(long itemId) {
        // The item fetch has an empty id and serial; the item id itself travels inside the task.
        BackgroundExecutor.execute(new IdolFragment_$13(this, "", 0, "", itemId));
    }

    @Override
    public void requestMoreGetSocials() {
        // Same scheme as requestMoreMedia under its own id, with an empty serial as well.
        BackgroundExecutor.execute(new IdolFragment_$14(this, "requestMoreGetSocials", 0, ""));
    }

    @Override
    public void requestGetMediasAndGetSocials() {
        // Loads media and socials in one background task, named so it can be cancelled by id.
        BackgroundExecutor.execute(new IdolFragment_$15(this, "requestGetMediasAndGetSocials", 0, ""));
    }

    /**
     * The private forwarders reach the superclass bodies that the overrides above hide. The static
     * accessors call them from the runnables and tasks, so the inherited code runs on the chosen
     * thread.
     */
    private void superDismissSpinner() {
        super.dismissSpinner();
    }

    private void superShowYoutubePostSelect(int mode, String informationMessage) {
        super.showYoutubePostSelect(mode, informationMessage);
    }

    private void superRequestCheckEmailVerified(BaseFragment.ExecuteListener executeListener) {
        super.requestCheckEmailVerified(executeListener);
    }

    private void superRequestMoreMedia() {
        super.requestMoreMedia();
    }

    private void superRequestGetItem(long itemId) {
        super.requestGetItem(itemId);
    }

    private void superRequestMoreGetSocials() {
        super.requestMoreGetSocials();
    }

    private void superRequestGetMediasAndGetSocials() {
        super.requestGetMediasAndGetSocials();
    }

    private void superShowYoutubePostSelect(int mode, String informationMessage, long groupId) {
        super.showYoutubePostSelect(mode, informationMessage, groupId);
    }

    private void superShowEmailVerifyPopup() {
        super.showEmailVerifyPopup();
    }

    private void superShowPostSelect(int mode, String informationMessage) {
        super.showPostSelect(mode, informationMessage);
    }

    private void superExecuteListener(BaseFragment.ExecuteListener executeListener) {
        super.executeListener(executeListener);
    }

    private void superShowSpinner() {
        super.showSpinner();
    }

    private void superRefreshComplete() {
        super.refreshComplete();
    }

    private void superRefreshMediaListView() {
        super.refreshMediaListView();
    }

    private void superDispatchIdolMediaFragment(Response response) {
        super.dispatchIdolMediaFragment(response);
    }

}
