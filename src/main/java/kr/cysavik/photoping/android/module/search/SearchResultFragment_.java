/*
 * Subclass of SearchResultFragment that injects its dependencies, binds its views and routes calls
 * to the right thread. onCreate reads the keyword argument, creates the REST clients and the
 * repository, and then calls afterInject. Once the view exists, onViewCreated triggers
 * onViewChanged, which binds widgets and listeners before calling baseFragmentAfterViews and init.
 * UI-facing overrides post runnables to a main-looper handler, and the two request methods hand
 * tasks to BackgroundExecutor. The posted runnables reach the access$ bridges, which invoke the
 * super implementations, so the superclass logic runs on the main thread without re-entering these
 * overrides.
 */
package kr.cysavik.photoping.android.module.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchResultFragment_
    extends SearchResultFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument key matching the literal "keyword" read in injectFragmentArguments_, so the two
     * must stay equal.
     */
    public final static String KEYWORD_ARG = "keyword";
    /**
     * Root view returned by onCreateView. It is null until then, which is why findViewById answers
     * null before the view exists.
     */
    private View contentView_;
    /**
     * Private notifier for this fragment's view-change listeners. onCreate installs it temporarily
     * so that the registration in init_ lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper regardless of the creating thread, so every post below runs on the
     * UI thread.
     */
    private android.os.Handler handler_ = new android.os.Handler(Looper.getMainLooper());

    // Static bridges used by the runnables and tasks to reach the superclass implementations.
    static void access$0(SearchResultFragment_ fragment, BaseFragment.ExecuteListener executeListener) {
        fragment.superExecuteListener(executeListener);
    }

    static void access$1(SearchResultFragment_ fragment) {
        fragment.superDismissSpinner();
    }

    static void access$10(SearchResultFragment_ fragment, BaseFragment.ExecuteListener executeListener) {
        fragment.superRequestCheckEmailVerified(executeListener);
    }

    static void access$11(SearchResultFragment_ fragment) {
        fragment.superRequestGetSearch();
    }

    static void access$2(SearchResultFragment_ fragment, int searchType, String keywords) {
        fragment.superShowYoutubePostSelect(searchType, keywords);
    }

    static void access$3(SearchResultFragment_ fragment, int searchType, String keywords) {
        fragment.superShowPostSelect(searchType, keywords);
    }

    static void access$4(SearchResultFragment_ fragment, int searchType, String keywords, long pingIndex) {
        fragment.superShowYoutubePostSelect(searchType, keywords, pingIndex);
    }

    static void access$5(SearchResultFragment_ fragment) {
        fragment.superShowEmailVerifyPopup();
    }

    static void access$6(SearchResultFragment_ fragment) {
        fragment.superShowSpinner();
    }

    static void access$7(SearchResultFragment_ fragment) {
        fragment.superUpdateSearchResultView();
    }

    static void access$8(SearchResultFragment_ fragment) {
        fragment.superInitSearchResultAdapter();
    }

    static void access$9(SearchResultFragment_ fragment) {
        fragment.superRefreshComplete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registerOnViewChangedListener call inside
        // init_ attaches to it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the keyword and clients are already set when
        // the superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view. Only when it returns null is the search result
        // layout inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_result, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Both this line and the repository lookup dereference getActivity, so init_ needs the
        // fragment attached to an activity.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        searchRestClient = new SearchRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // Called last, after the arguments and every injected field are set.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on the registered listeners, which include this fragment, once the
        // superclass has finished its own view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchResultFragment_$FragmentBuilder_ builder() {
        return new SearchResultFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields end up null when an id is missing from the layout. Only the listener setup
        // below checks for that.
        searchBarSearchButton = ((Button) hasViews.findViewById(R.id.search_bar_search_button));
        searchResultPullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.search_result_pull_to_refresh_staggered_grid_view));
        searchBarEditText = ((EditText) hasViews.findViewById(R.id.search_bar_edit_text));
        {
            View view = hasViews.findViewById(R.id.search_bar_search_button);
            if (view!= null) {
                view.setOnClickListener(new SearchResultFragment_$1(this));
            }
        }
        {
            TextView view = ((TextView) hasViews.findViewById(R.id.search_bar_edit_text));
            if (view!= null) {
                view.addTextChangedListener(new SearchResultFragment_$2(this));
            }
        }
        // Runs only after all widgets and listeners are bound: base-class view setup first, then
        // this fragment's init.
        baseFragmentAfterViews();
        init();
    }

    private void injectFragmentArguments_() {
        // With no arguments or no keyword key, keyword keeps whatever value the superclass gave
        // it.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("keyword")) {
                keyword = args_.getString("keyword");
            }
        }
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener executeListener) {
        // Calls from any thread are queued on the main thread. The runnable reaches
        // super.executeListener through access$0 rather than this override, so it does not post
        // itself again.
        handler_.post(new SearchResultFragment_$3(this, executeListener));
    }

    @Override
    public void dismissSpinner() {
        // Like the overrides below, this returns immediately, and the superclass method runs later
        // on the main thread in the order posted.
        handler_.post(new SearchResultFragment_$4(this));
    }

    @Override
    public void showYoutubePostSelect(final int searchType, final String keywords) {
        handler_.post(new SearchResultFragment_$5(this, searchType, keywords));
    }

    @Override
    public void showPostSelect(final int searchType, final String keywords) {
        handler_.post(new SearchResultFragment_$6(this, searchType, keywords));
    }

    @Override
    public void showYoutubePostSelect(final int searchType, final String keywords, final long pingIndex) {
        handler_.post(new SearchResultFragment_$7(this, searchType, keywords, pingIndex));
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new SearchResultFragment_$8(this));
    }

    @Override
    public void showSpinner() {
        handler_.post(new SearchResultFragment_$9(this));
    }

    @Override
    public void updateSearchResultView() {
        handler_.post(new SearchResultFragment_$10(this));
    }

    @Override
    public void initSearchResultAdapter() {
        handler_.post(new SearchResultFragment_$11(this));
    }

    @Override
    public void refreshComplete() {
        handler_.post(new SearchResultFragment_$12(this));
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener executeListener) {
        // Hands the work to BackgroundExecutor with a task that carries the listener, so this
        // returns at once and the work happens off the caller's thread.
        BackgroundExecutor.execute(new SearchResultFragment_$13(this, "", 0, "", executeListener));
    }

    @Override
    public void requestGetSearch() {
        // Queued the same way, with the id string "requestGetSearch". access$11 exposes the
        // superclass request.
        BackgroundExecutor.execute(new SearchResultFragment_$14(this, "requestGetSearch", 0, ""));
    }

    /**
     * Each super* helper calls the superclass method directly. The access$ bridges need these
     * because a super call can only be made from inside this class.
     */
    private void superExecuteListener(BaseFragment.ExecuteListener executeListener) {
        super.executeListener(executeListener);
    }

    private void superDismissSpinner() {
        super.dismissSpinner();
    }

    private void superRequestCheckEmailVerified(BaseFragment.ExecuteListener executeListener) {
        super.requestCheckEmailVerified(executeListener);
    }

    private void superRequestGetSearch() {
        super.requestGetSearch();
    }

    private void superShowYoutubePostSelect(int searchType, String keywords) {
        super.showYoutubePostSelect(searchType, keywords);
    }

    private void superShowPostSelect(int searchType, String keywords) {
        super.showPostSelect(searchType, keywords);
    }

    private void superShowYoutubePostSelect(int searchType, String keywords, long pingIndex) {
        super.showYoutubePostSelect(searchType, keywords, pingIndex);
    }

    private void superShowEmailVerifyPopup() {
        super.showEmailVerifyPopup();
    }

    private void superShowSpinner() {
        super.showSpinner();
    }

    private void superUpdateSearchResultView() {
        super.updateSearchResultView();
    }

    private void superInitSearchResultAdapter() {
        super.initSearchResultAdapter();
    }

    private void superRefreshComplete() {
        super.refreshComplete();
    }

}
