/*
 * Lists the user's conversations and lets the user open, block, unblock, report or delete them.
 * requestGetChatList fetches the whole list in the background into loadedMessageLists, and
 * refreshChatList swaps it into messageLists on the main thread, so every load replaces the list
 * rather than adding a page. Edit mode is toggled from the action bar and redraws the rows without
 * a request. Confirming a report keeps its listener in reportListener, and the background report
 * call runs it after a non-null answer.
 */
package kr.cysavik.photoping.android.module.chatnote;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.MessageList;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.util.PhotopingUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * The user's one-to-one conversations. A row opens the conversation; in edit mode (the action bar
 * button) each row offers block or unblock, report and delete.
 */
@EFragment(R.layout.fragment_messagelist)
public class MessageListFragment extends BaseFragment {

    @RestService
    ChatAndMessageRestClient chatAndTalkRestClient;

    @ViewById
    PullToRefreshListView pullToRefreshListView;

    /**
     * The adapter is built on this same list, so refreshChatList changes it in place and never
     * reassigns it.
     */
    List<MessageList> messageLists = new ArrayList<MessageList>();
    /**
     * Conversations loaded in the background, shown on the main thread.
     */
    List<MessageList> loadedMessageLists;
    /**
     * Kept when the view is recreated; init creates it only when it is null.
     */
    MessageListFragment$ChatListAdapter chatListAdapter;
    boolean editMode;
    /**
     * Run after the report of the user shown in the report popup has been sent.
     */
    BaseFragment.ExecuteListener reportListener;

    @AfterInject
    void afterInject() {
        chatAndTalkRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
    }

    @AfterViews
    void init() {
        // Each new view starts outside edit mode, whatever mode the previous view was in.
        editMode = false;
        afterEdited();
        if (chatListAdapter == null) {
            chatListAdapter = new MessageListFragment$ChatListAdapter(this, inflater, messageLists);
        }
        pullToRefreshListView.setAdapter(chatListAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestGetChatList();
            }
        });
        requestGetChatList();
    }

    /**
     * Sets the action bar for the current mode: the title with an edit button, or a done button
     * while editing.
     */
    @UiThread
    void afterEdited() {
        if (getRootFragmentActivity() == null) {
            return;
        }
        getRootFragmentActivity().titleGlobalNavi(getString(R.string.PROFILE_MESSAGE_TITLE));
        String buttonTitle = getString(editMode ? R.string.CHAT_LIST_EDIT_DONE_BUTTON_TITLE : R.string.NAVI_EDIT_BUTTON_TITLE);
        // The click flips the mode, redraws the action bar with the other button title, and
        // redraws the existing rows without a network request.
        getRootFragmentActivity().editModeGlobalNavi(buttonTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = !editMode;
                afterEdited();
                refreshChatList();
            }
        }, editMode);
    }

    /**
     * Opens the conversation with the user of the row tapped.
     */
    void friendProfile(User targetUser) {
        // The tapped user supplies both the id the conversation is loaded and sent by, and the
        // user shown in its title.
        getFragmentStackManager().linkToCurrentStack(MessageFragment_.builder().userId(targetUser.getId()).otherUser(targetUser).build());
    }

    @Background
    void requestGetChatList() {
        // Clears the stored next-request keys before each full load.
        centralRepository.clearNextRequestKeyMap();
        Response response = chatAndTalkRestClient.getChatList();
        if (response != null && response.getMessageLists() != null) {
            // readExistMessage is called only when a list arrived.
            centralRepository.readExistMessage();
            loadedMessageLists = response.getMessageLists();
        }
        // Called even after a failed request, so the pull-to-refresh spinner stops and the old
        // rows stay.
        refreshChatList();
    }

    @UiThread
    void refreshChatList() {
        // Null means nothing new arrived, so the rows shown stay as they are.
        if (loadedMessageLists != null) {
            messageLists.clear();
            messageLists.addAll(loadedMessageLists);
            loadedMessageLists = null;
        }
        chatListAdapter.notifyDataSetChanged();
        pullToRefreshListView.onRefreshComplete();
    }

    @Background
    void requestBlockChat(long userId) {
        if (chatAndTalkRestClient.postBlockChat(userId) == null) {
            requestGetChatList();
        }
    }

    @Background
    void requestDeleteBlockChat(long userId) {
        if (chatAndTalkRestClient.deleteBlockChat(userId) == null) {
            requestGetChatList();
        }
    }

    @Background
    void requestDeleteChat(long userId) {
        // The result is ignored, and the list is reloaded either way, so the rows match the server
        // after success or failure.
        chatAndTalkRestClient.deleteChats(userId);
        requestGetChatList();
    }

    /**
     * Asks before reporting targetUser; listener runs once the report is sent.
     */
    void setupUserReportPopup(User targetUser, BaseFragment.ExecuteListener listener) {
        // This is a single field, so a second report popup opened before the first is confirmed
        // replaces the listener, and the confirmed report runs the later one.
        reportListener = listener;
        showReportPopup(targetUser.getId());
    }

    @UiThread
    void showReportPopup(final long targetUserId) {
        PhotopingUtil.showErrorPopup(getString(R.string.CHAT_LIST_REPORT_ALERT_TITLE), getString(R.string.CHAT_LIST_REPORT_ALERT_MESSAGE),
                getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPostUserReport(targetUserId);
                    }
                });
    }

    @Background
    void requestPostUserReport(long userId) {
        // A null response ends the report here, with no completion popup and no listener call.
        if (chatAndTalkRestClient.postUserReport(userId) == null) {
            return;
        }
        // Posted to the main thread, while the listener is handed to executeListener from this
        // background thread.
        showReportCompletePopup();
        executeListener(reportListener);
    }

    @UiThread
    void showReportCompletePopup() {
        PhotopingUtil.showReportCompletePopup(getActivity());
    }

    /**
     * Asks before leaving the conversation with targetUser; listener runs on confirmation.
     */
    void setupConversationInformAndExecuteDeleteListener(User targetUser, final BaseFragment.ExecuteListener listener) {
        // Nothing is deleted here; the caller's listener runs only from the dialog's click
        // listener, and it must not be null.
        PhotopingUtil.showDialogPopup(R.string.CHAT_LIST_DELETE_ALERT_MESSAGE, getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.execute();
            }
        });
    }
}
