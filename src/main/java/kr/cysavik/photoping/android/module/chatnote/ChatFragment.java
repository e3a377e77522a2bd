/*
 * Shows a group's talks and keeps them up to date. reload resets the paging state and calls
 * requestGetListData, which fetches talks on a background thread, records the newest talk id and
 * parks the page in loadedTalks. updateTalkAdapter then merges that page into chats on the UI
 * thread: it replaces the list after a reload, skips ids already shown and starts a like check.
 * Both threads use chats, so the merge and the like check synchronize on it. Post and delete clear
 * the form and reload; likes update one talk in place.
 */
package kr.cysavik.photoping.android.module.chatnote;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Chat;
import kr.cysavik.photoping.android.model.ChatAndMessage;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.comment.BaseCommentFragment;
import kr.cysavik.photoping.android.module.comment.BaseCommentFragment$ChatAdapter;
import kr.cysavik.photoping.android.util.PhotopingUtil;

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
 * The talk room of an idol group (contentId is the group id): newest talks first, older pages as
 * the list reaches its end. Talks can be liked, replied to and reported; a long press on one's own
 * talk deletes it.
 */
@EFragment(R.layout.fragment_comment)
public class ChatFragment extends BaseCommentFragment {

    @FragmentArg
    Long contentId;
    @FragmentArg
    Idol idol;

    @RestService
    ChatAndMessageRestClient chatAndTalkRestClient;

    /**
     * Only Chat objects are added here, and getTalkIds depends on that by casting every entry.
     */
    List<ChatAndMessage> chats = new ArrayList<ChatAndMessage>();
    /**
     * Kept across view recreation, so talks already loaded stay in the list.
     */
    BaseCommentFragment$ChatAdapter chatAdapter;
    /**
     * Talks loaded in the background, merged into chats on the main thread.
     */
    List<Chat> loadedTalks;
    /**
     * Set by reload and cleared by the next merge, which is why that merge empties the list first.
     */
    boolean replaceList;
    /**
     * Set when a merge adds nothing; it blocks further requests until reload resets it.
     */
    boolean isLastPage;

    @AfterInject
    void afterInject() {
        chatAndTalkRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
    }

    @AfterViews
    void init() {
        // Binds the shared comment views before any of them is used below.
        initCommentViews(getView());
        if (getRootFragmentActivity() != null) {
            getRootFragmentActivity().titleGlobalNavi(idol != null ? idol.getName() : getString(R.string.GROUP_TAB_CHAT));
        }
        // Only the talk list is used here; the comment list stays hidden.
        commentSwipeListView.setVisibility(View.GONE);
        chatListView.setVisibility(View.VISIBLE);
        // The list inside was built from the same attributes, so it starts out gone as well.
        chatListView.getRefreshableView().setVisibility(View.VISIBLE);
        // The adapter is created only once, so a recreated view reuses the same list of talks.
        if (chatAdapter == null) {
            chatAdapter = new BaseCommentFragment$ChatAdapter(this, inflater);
            chatAdapter.setList(chats);
        }
        chatListView.setAdapter(chatAdapter);
        chatListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh starts the room over from its newest talks.
                reload();
            }
        });
        chatListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object chat = parent.getItemAtPosition(position);
                // Only the user's own talks can be deleted. Returning false for any other row
                // leaves the long press unhandled.
                if (chat instanceof Chat && ((Chat) chat).isMe()) {
                    confirmDeleteTalk((Chat) chat);
                    return true;
                }
                return false;
            }
        });
        reload();
    }

    void confirmDeleteTalk(final Chat chat) {
        // Deletion happens only after the user confirms.
        PhotopingUtil.showDialogPopup(R.string.error_message_comment_delete_content, getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteComment(chat.getId());
            }
        });
    }

    /**
     * Loads the room again from its newest talks.
     */
    void reload() {
        // The stored next-page keys are cleared before the flags are reset and the request is
        // sent.
        centralRepository.clearNextRequestKeyMap();
        isLastPage = false;
        replaceList = true;
        requestGetListData();
    }

    /**
     * Loads the next page of talks; the first call after reload brings the newest.
     */
    @Override
    @Background
    protected void requestGetListData() {
        // Once a page adds nothing new, further calls do nothing until reload.
        if (isLastPage) {
            return;
        }
        Response response = chatAndTalkRestClient.getTalks(contentId);
        if (response != null && response.getTalks() != null) {
            List<Chat> talks = response.getTalks();
            // Keeps the largest talk id seen. For example, with 40 stored and a page of 42 and 41,
            // 42 is stored.
            for (Chat talk : talks) {
                if (talk.getId() > centralRepository.getRecentTalkId(contentId)) {
                    centralRepository.setRecentTalkId(contentId, talk.getId());
                }
            }
            centralRepository.readExistTalk(contentId);
            // Handed to the UI thread through this field rather than as an argument.
            loadedTalks = talks;
        }
        // Runs even when there is no response, so the refresh indicator still stops.
        updateTalkAdapter();
    }

    List<Long> getTalkIds() {
        List<Long> ids = new ArrayList<Long>();
        // Iterates a copy; callers take the lock on chats first.
        for (ChatAndMessage chat : new ArrayList<ChatAndMessage>(chats)) {
            ids.add(((Chat) chat).getId());
        }
        return ids;
    }

    /**
     * Marks the talks the user likes; the likes come back in the order of the ids sent.
     */
    @Background
    void requestCheckChatLikes() {
        List<ChatAndMessage> snapshot;
        List<Long> ids;
        // The snapshot and the ids are taken under one lock, so index i refers to the same talk in
        // both.
        synchronized (chats) {
            snapshot = new ArrayList<ChatAndMessage>(chats);
            ids = getTalkIds();
        }
        // Skipped when logged out or when there are no talks.
        if (centralRepository.isLoggedIn() && !ids.isEmpty()) {
            Response response = chatAndTalkRestClient.checkTalkLikes(PhotopingUtil.generateLongArrayParam(ids));
            if (response != null && response.getLikes() != null) {
                // Stops at the shortest of the three lists, so a short reply marks only the first
                // talks.
                for (int i = 0; i < response.getLikes().size() && i < ids.size() && i < snapshot.size(); i++) {
                    ((Chat) snapshot.get(i)).setLiked(response.getLikes().get(i).isLiked());
                }
                // loadedTalks is already null here, so this call only redraws.
                updateTalkAdapter();
            }
        }
    }

    /**
     * Merges the talks loaded last (replacing the list after a reload) and redraws. A page that
     * adds nothing new ends the paging.
     */
    @Override
    @UiThread
    protected void updateTalkAdapter() {
        // With nothing loaded, the call only redraws the list and stops the refresh indicator.
        if (loadedTalks != null) {
            synchronized (chats) {
                if (replaceList) {
                    chats.clear();
                    replaceList = false;
                }
                // Ids are taken before adding, so talks already shown are skipped.
                List<Long> ids = getTalkIds();
                int size = chats.size();
                for (Chat talk : loadedTalks) {
                    if (!ids.contains(talk.getId())) {
                        chats.add(talk);
                    }
                }
                // A page that adds nothing ends the paging. For example, 20 shown plus a page of
                // 20 already-known talks leaves the size at 20, so isLastPage is set.
                isLastPage = chats.size() == size;
            }
            // Cleared so that later redraws, such as after a like, do not merge the same page
            // again.
            loadedTalks = null;
            // Each merge is followed by a like check on the whole list.
            requestCheckChatLikes();
        }
        chatAdapter.notifyDataSetChanged();
        chatListView.onRefreshComplete();
    }

    /**
     * Empties the form and the list, then loads the room again.
     */
    @UiThread
    void cleanUpdate() {
        hideCommentInputForm(true);
        reload();
    }

    @Override
    protected void postComment() {
        requestPostComment();
    }

    @Background
    void requestPostComment() {
        // Reads the input on the background thread; empty text returns before the spinner is
        // shown.
        String text = commentInputLimitedEditText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        showSpinner();
        MultiValueMap<String, Object> param = new LinkedMultiValueMap<String, Object>();
        param.add("contentId", String.valueOf(contentId));
        param.add("text", text);
        // The receiver is sent only while the reply label is visible.
        if (!TextUtils.isEmpty(receiverId) && commentReplyTextView.getVisibility() == View.VISIBLE) {
            param.add("receiverId", receiverId);
        }
        if (!TextUtils.isEmpty(filePath)) {
            // An attached photo is sent as a file part.
            param.add("photo", new FileSystemResource(filePath));
        }
        // The result is not checked; the form is hidden and the room reloaded either way.
        chatAndTalkRestClient.postTalk(param);
        dismissSpinner();
        afterPostComment();
        cleanUpdate();
    }

    @Override
    @UiThread
    protected void afterPostComment() {
        hideCommentInputForm(true);
    }

    @Override
    protected void deleteComment(long talkId) {
        requestDeleteComment(talkId);
    }

    @Background
    void requestDeleteComment(long talkId) {
        // The room is reloaded whatever the delete returned.
        chatAndTalkRestClient.deleteTalk(talkId);
        cleanUpdate();
    }

    @Override
    protected void reportComment(long talkId) {
        requestTalkReport(talkId);
    }

    @Background
    void requestTalkReport(long talkId) {
        // A null reply shows no completion popup.
        if (chatAndTalkRestClient.postTalkReport(talkId) == null) {
            return;
        }
        showReportCompletePopup();
    }

    @UiThread
    void showReportCompletePopup() {
        PhotopingUtil.showReportCompletePopup(getActivity());
    }

    @Override
    @Background
    protected void requestLikeChat(Chat chat) {
        Response response = chatAndTalkRestClient.postTalkLike(chat.getId());
        if (response != null && response.getLike() != null) {
            // Liked comes from the server, but the count is raised locally by one.
            chat.setLiked(response.getLike().isLiked());
            chat.setLikeCount(chat.getLikeCount() + 1);
        }
        updateTalkAdapter();
    }

    @Override
    @Background
    protected void requestUnLikeChat(Chat chat) {
        Response response = chatAndTalkRestClient.deleteTalkLike(chat.getId());
        if (response != null && response.getLike() != null) {
            chat.setLiked(response.getLike().isLiked());
            // The count is lowered locally but never below zero.
            if (chat.getLikeCount() > 0) {
                chat.setLikeCount(chat.getLikeCount() - 1);
            }
        }
        updateTalkAdapter();
    }
}
