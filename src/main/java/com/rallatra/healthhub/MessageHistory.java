/*
 * Lists the signed-in user's messages in a ChatDetailAdapter that starts empty. The single request
 * is made from onCreateView and fills the adapter when its reply arrives. The host activity's
 * progress dialog both guards the request and shows that it is running.
 */
package com.rallatra.healthhub;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.ChatHistory;
import com.rallatra.healthhub.api.pojo.ChatMessage;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.detail.Chat;
import com.rallatra.healthhub.detail.adapter.ChatDetailAdapter;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * The messages sent to or by the signed-in user, oldest first, the user's own on the right. They
 * come from the chat's message endpoint asked without a contact.
 */
public class MessageHistory extends ParentFragment {
    ChatDetailAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_fragment_message_list, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.message_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with an empty list that onBody appends to.
        adapter = new ChatDetailAdapter(getActivity(), new ArrayList<ChatMessage>(), new Chat.Clicks());
        recyclerView.setAdapter(adapter);
        // Asks with the user's own id only, so the reply covers that user's messages rather than
        // one conversation.
        getMessages(MySharedPreferenceClass.getMyUserId(getActivity()));
        return rootView;
    }

    void getMessages(String userId) {
        // When the host's progress dialog is already showing, the request is skipped outright,
        // with no retry and no queue, and the list stays empty.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            Map<String, String> map = new HashMap<>();
            map.put("user_id", userId);
            Call<ChatHistory> call = BasicBuilder.getClient().create(BasicRequest.class).getChatDetail(map);
            call.enqueue(new DialogCallback<ChatHistory>(parentDialogListener) {
                @Override
                protected void onBody(ChatHistory body) {
                    if (body.message != null) {
                        // Appends rather than replaces, so a second call would show every message
                        // twice.
                        adapter.getDataset().addAll(body.message);
                    }
                    // Runs even when the reply has no messages, so the list redraws in either
                    // case.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
