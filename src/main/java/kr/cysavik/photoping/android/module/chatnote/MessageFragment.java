/*
 * Shows a one-to-one conversation page by page and sends new messages to the same user. reload
 * resets paging, requestGetListData fetches in the background into loadedMessages, and
 * updateTalkAdapter merges that page into messages on the main thread, skipping ids already shown.
 * The replaceList and isLastPage flags carry state from reload, through the background call, to
 * the main-thread update. A successful send clears the form and reloads from the newest message.
 */
package kr.cysavik.photoping.android.module.chatnote;

import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.ChatAndMessage;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.comment.BaseCommentFragment;
import kr.cysavik.photoping.android.module.comment.BaseCommentFragment$MessageAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * One-to-one conversation with otherUser (userId): newest messages first, older pages as the list
 * reaches its end, and the input form to send a message with an optional photo.
 */
@EFragment(R.layout.fragment_message)
public class MessageFragment extends BaseCommentFragment {

    @FragmentArg
    long userId;
    @FragmentArg
    User otherUser;

    @RestService
    ChatAndMessageRestClient chatAndTalkRestClient;

    /**
     * The adapter is built on this same list, so it is changed in place and never reassigned.
     */
    List<ChatAndMessage> messages = new ArrayList<ChatAndMessage>();
    BaseCommentFragment$MessageAdapter messageAdapter;
    /**
     * Messages loaded in the background, added to messages on the main thread.
     */
    List<ChatAndMessage> loadedMessages;
    /**
     * Set by reload and used up by the next main-thread update, which clears messages once before
     * adding the fresh page.
     */
    boolean replaceList;
    boolean isLastPage;

    @AfterInject
    void afterInject() {
        // Runs after injection and before the views are bound, so the error handler is in place
        // before init makes its first request.
        chatAndTalkRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
    }

    @AfterViews
    void init() {
        initCommentViews(getView());
        if (getRootFragmentActivity() != null && otherUser != null) {
            getRootFragmentActivity().titleGlobalNavi(otherUser.getNickname());
        }
        if (messageAdapter == null) {
            // Created only once, so a recreated view reuses the adapter and its list; the reload
            // below then replaces the contents.
            messageAdapter = new BaseCommentFragment$MessageAdapter(this, inflater, messages, otherUser);
        }
        chatListView.setAdapter(messageAdapter);
        chatListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }
        });
        reload();
    }

    @Override
    protected User getChatUser() {
        return otherUser;
    }

    /**
     * Loads the conversation again from its newest message.
     */
    void reload() {
        centralRepository.clearNextRequestKeyMap();
        isLastPage = false;
        replaceList = true;
        requestGetListData();
    }

    /**
     * Loads the next page of messages; the first call after reload brings the newest.
     */
    @Override
    @Background
    protected void requestGetListData() {
        // Returns without calling updateTalkAdapter, so no refresh indicator is completed here;
        // reload clears the flag first, so pull-to-refresh always gets through.
        if (isLastPage) {
            return;
        }
        Response response = chatAndTalkRestClient.getChats(userId);
        if (response != null && response.getChats() != null) {
            loadedMessages = response.getChats();
        }
        updateTalkAdapter();
    }

    /**
     * Adds the messages loaded last (replacing the list after a reload) and redraws. A page that
     * adds nothing ends the paging.
     */
    @Override
    @UiThread
    protected void updateTalkAdapter() {
        if (loadedMessages != null) {
            if (replaceList) {
                messages.clear();
                replaceList = false;
            }
            // Size before merging. Example: with 20 messages and a page of 20 whose ids are all
            // present, the size stays 20, so isLastPage becomes true. After a reload the list was
            // just cleared, so an empty page also ends the paging.
            int size = messages.size();
            for (ChatAndMessage message : loadedMessages) {
                if (!containsMessage(message.getId())) {
                    messages.add(message);
                }
            }
            isLastPage = messages.size() == size;
            loadedMessages = null;
        }
        // Runs even when nothing loaded, so the pull-to-refresh spinner also stops after a failed
        // request.
        messageAdapter.notifyDataSetChanged();
        chatListView.onRefreshComplete();
    }

    boolean containsMessage(long messageId) {
        for (ChatAndMessage message : messages) {
            if (message.getId() == messageId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empties the form and loads the conversation again.
     */
    @UiThread
    void cleanUpdate() {
        // Runs on the main thread because it is called from the background sending thread;
        // clearing drops the text, the reply target and the photo.
        hideCommentInputForm(true);
        reload();
    }

    @Override
    protected void postComment() {
        requestPostMessage();
    }

    @Background
    void requestPostMessage() {
        String text = commentInputLimitedEditText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        showSpinner();
        MultiValueMap<String, Object> param = new LinkedMultiValueMap<String, Object>();
        param.add("text", text);
        if (!TextUtils.isEmpty(filePath)) {
            param.add("photo", new FileSystemResource(filePath));
        }
        Response response = chatAndTalkRestClient.postChat(userId, param);
        // Dismissed before the check, so the spinner also closes on failure; a null response
        // leaves the form as typed for another try.
        dismissSpinner();
        if (response != null) {
            afterPostComment();
            cleanUpdate();
        }
    }
}
