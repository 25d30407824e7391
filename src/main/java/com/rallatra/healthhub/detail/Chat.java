/*
 * Loads the signed-in user's contacts and, for the contact in peerId, the message history, which
 * fill two RecyclerViews. The send button posts the field's text. peerId is the shared state that
 * decides where everything goes: openChat sets it before loading history, and pushed or sent
 * messages are shown only while it still names their conversation. Each request callback captures
 * the receiver it was made for and compares it with peerId when the reply lands, so late replies
 * for another conversation change nothing. The conversation passed in the "id" argument is opened
 * only after the contact list has arrived, so its row can be highlighted.
 */
package com.rallatra.healthhub.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rallatra.healthhub.DialogCallback;
import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.AssociatedChatUsers;
import com.rallatra.healthhub.api.pojo.ChatHistory;
import com.rallatra.healthhub.api.pojo.ChatList;
import com.rallatra.healthhub.api.pojo.ChatMessage;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.detail.adapter.ChatDetailAdapter;
import com.rallatra.healthhub.detail.adapter.ChatListAdapter;
import com.rallatra.healthhub.detail.listener.Interface.MultipleRecycleViewClickListener;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Chat: the user's contacts, and the conversation with the chosen one with a field to send a
 * message. The optional argument "id" is the contact whose conversation opens first. A pushed
 * message reaches the open page through processMessage.
 */
public class Chat extends ParentFragment {
    /**
     * This is the signed-in user's id. It is sent as "user_id" on every request and compared with
     * a message's id to tell the user's own messages apart.
     */
    String userId;
    /**
     * The contact whose conversation is shown, or null before one is chosen.
     */
    String peerId;
    ChatListAdapter chatListAdapter;
    ChatDetailAdapter chatDetailAdapter;
    RecyclerView chatDetailRecyclerView;
    EditText editTextMessage;

    /**
     * Ignores every click; the overloads with more positions are never used by the chat adapters.
     */
    public static class Clicks implements MultipleRecycleViewClickListener {
        @Override
        public void onClick(View view, int position) {
        }

        @Override
        public void onClick(View view, int position, int secondPosition) {
        }

        @Override
        public void onClick(View view, int position, int secondPosition, int thirdPosition) {
        }

        @Override
        public void onClick(View view, int... positions) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_fragment_chat, container, false);
        userId = MySharedPreferenceClass.getMyUserId(getActivity());
        if (getArguments() != null) {
            peerId = getArguments().getString("id");
        }

        RecyclerView chatListRecyclerView = rootView.findViewById(R.id.chat_list_recycleview);
        chatListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only the one-position click is overridden, so tapping a contact row opens that contact's
        // conversation.
        chatListAdapter = new ChatListAdapter(getActivity(), new ArrayList<ChatList>(), new Clicks() {
            @Override
            public void onClick(View view, int position) {
                openChat(chatListAdapter.getDataset().get(position).id);
            }
        });
        chatListRecyclerView.setAdapter(chatListAdapter);

        chatDetailRecyclerView = rootView.findViewById(R.id.chat_detail_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps a short conversation at the bottom, next to the input field.
        layoutManager.setStackFromEnd(true);
        chatDetailRecyclerView.setLayoutManager(layoutManager);
        // A plain Clicks, so tapping a message does nothing.
        chatDetailAdapter = new ChatDetailAdapter(getActivity(), new ArrayList<ChatMessage>(), new Clicks());
        chatDetailRecyclerView.setAdapter(chatDetailAdapter);

        editTextMessage = rootView.findViewById(R.id.editTextMessage);
        rootView.findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });

        // Also opens the conversation given in "id", once the contacts are loaded.
        getChatList();
        return rootView;
    }

    /**
     * Shows a pushed message: in place when it comes from the open conversation, else by opening
     * the sender's conversation, which holds it.
     */
    public void processMessage(String id, String message, String createdDate) {
        // With no conversation open, peerId is null and the check falls through. A null id is then
        // dropped.
        if (peerId != null && peerId.equals(id)) {
            addMessage(id, message, createdDate);
        } else if (id != null) {
            openChat(id);
        }
    }

    /**
     * Highlights the contact in the list, if it is there, and loads the conversation with it.
     */
    void openChat(String id) {
        peerId = id;
        List<ChatList> contacts = chatListAdapter.getDataset();
        // Clearing the highlight first means no row is highlighted when the contact is missing
        // from the list. With duplicate ids, the last match wins: matches at 1 and 4 leave 4
        // checked.
        chatListAdapter.setLastCheckedPosition(-1);
        for (int i = 0; i < contacts.size(); i++) {
            // id must be non-null here, or this throws.
            if (id.equals(contacts.get(i).id)) {
                chatListAdapter.setLastCheckedPosition(i);
            }
        }
        chatListAdapter.notifyDataSetChanged();
        // This must come after peerId is set, because getChatDetail reads it for "receiver_id".
        getChatDetail();
    }

    void addMessage(String id, String message, String createdDate) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.id = id;
        chatMessage.messageContent = message;
        chatMessage.created = createdDate;
        // Only the user's own messages get a picture, the one stored in shared preferences. A
        // peer's message keeps profilePic unset.
        if (id.equals(userId)) {
            chatMessage.profilePic = MySharedPreferenceClass.getMyImage(getActivity());
        }
        chatDetailAdapter.getDataset().add(chatMessage);
        // The new item sits at getItemCount() − 1. With 5 messages before the add, both calls use
        // index 5.
        chatDetailAdapter.notifyItemInserted(chatDetailAdapter.getItemCount() - 1);
        chatDetailRecyclerView.scrollToPosition(chatDetailAdapter.getItemCount() - 1);
    }

    void getChatList() {
        // While a progress dialog is running, the contact list is not requested at all and stays
        // empty.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            Map<String, String> map = new HashMap<>();
            map.put("user_id", userId);
            Call<AssociatedChatUsers> call = BasicBuilder.getClient().create(BasicRequest.class).getChatList(map);
            call.enqueue(new DialogCallback<AssociatedChatUsers>(parentDialogListener) {
                @Override
                protected void onBody(AssociatedChatUsers body) {
                    // A null list still ends in notifyDataSetChanged, so the list redraws as it
                    // is.
                    if (body.chatList != null) {
                        chatListAdapter.getDataset().addAll(body.chatList);
                    }
                    chatListAdapter.notifyDataSetChanged();
                    // The contact given on opening, as from a patient's message button.
                    if (peerId != null) {
                        openChat(peerId);
                    }
                }
            });
        }
    }

    void getChatDetail() {
        // Unlike getChatList, the request is sent even while a dialog is already showing. Only a
        // second dialog is avoided.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
        }
        final String receiverId = peerId;
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("receiver_id", receiverId);
        Call<ChatHistory> call = BasicBuilder.getClient().create(BasicRequest.class).getChatDetail(map);
        call.enqueue(new DialogCallback<ChatHistory>(parentDialogListener) {
            @Override
            protected void onBody(ChatHistory body) {
                // A reply for a conversation that is no longer open is dropped.
                if (!receiverId.equals(peerId)) {
                    return;
                }
                // Clearing before the add makes the reply replace the shown history instead of
                // appending to it.
                chatDetailAdapter.clear();
                if (body.message != null) {
                    chatDetailAdapter.getDataset().addAll(body.message);
                }
                chatDetailAdapter.notifyDataSetChanged();
                // Math.max keeps the target at 0 when the history is empty, instead of −1.
                chatDetailRecyclerView.scrollToPosition(Math.max(0, chatDetailAdapter.getItemCount() - 1));
            }
        });
    }

    void sendMessage() {
        // The checks run in order: a contact must be chosen, then the field must pass
        // Util.checkTextViewValidation, and no request may be in progress.
        if (peerId == null) {
            parentDialogListener.showMessageDialog(null, null, "Please choose a contact");
            return;
        }
        if (!Util.checkTextViewValidation(editTextMessage, "Please enter a message")
                || parentDialogListener.isProgressBarRunning()) {
            return;
        }
        parentDialogListener.showProgressDialog();
        // The text and receiver are captured now. The field is cleared only on success, so a
        // failed send keeps the typed text.
        final String message = editTextMessage.getText().toString();
        final String receiverId = peerId;
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("receiver_id", peerId);
        map.put("message", message);
        Call<Message> call = BasicBuilder.getClient().create(BasicRequest.class).sendmessage(map);
        call.enqueue(new DialogCallback<Message>(parentDialogListener) {
            @Override
            protected void onBody(Message body) {
                editTextMessage.setText("");
                // If the user has switched conversations, the sent text isn't appended here. It
                // shows up when that conversation's history is loaded again.
                if (receiverId.equals(peerId)) {
                    // The time stamp comes from the local clock, formatted as yyyy-MM-dd HH:mm:ss.
                    addMessage(userId, message, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                }
            }
        });
    }
}
