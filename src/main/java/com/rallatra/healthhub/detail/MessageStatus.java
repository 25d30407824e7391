/*
 * Requests the signed-in user's scheduled-message status records once the view is created. The
 * reply is appended to statusList. That list is the only data source of an inline adapter, which
 * renders each record as four text rows: patient, event and type, sent count, and period. The
 * holder looks up the four views once and reuses them for every bound record.
 */
package com.rallatra.healthhub.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.DialogCallback;
import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Messagestatus;
import com.rallatra.healthhub.api.pojo.Statusresponse;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * The doctor's scheduled messages: for each, the patient, the event and message type, how many of
 * its messages are sent, and the period it runs.
 */
public class MessageStatus extends ParentFragment {
    /**
     * Final and shared: the request callback fills it, and the adapter reads it for both count and
     * binding.
     */
    final List<Statusresponse> statusList = new ArrayList<>();
    /**
     * It is kept as a field so the callback can notify it once the data arrives.
     */
    RecyclerView.Adapter<StatusHolder> adapter;

    /**
     * The holder finds its four TextViews once, at creation, so binding only sets text.
     */
    static class StatusHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtEvent;
        final TextView txtCount;
        final TextView txtPeriod;

        StatusHolder(View v) {
            super(v);
            txtName = v.findViewById(R.id.txtName);
            txtEvent = v.findViewById(R.id.txtEvent);
            txtCount = v.findViewById(R.id.txtCount);
            txtPeriod = v.findViewById(R.id.txtPeriod);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_fragment_message_list, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.message_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecyclerView.Adapter<StatusHolder>() {
            @Override
            public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new StatusHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.detail_fragment_message_status_item, parent, false));
            }

            @Override
            public void onBindViewHolder(StatusHolder holder, int position) {
                Statusresponse status = statusList.get(position);
                holder.txtName.setText(status.userName);
                // An event "Checkup" of type "SMS" shows as "Checkup (SMS)".
                holder.txtEvent.setText(status.eventName + " (" + status.msgType + ")");
                // With sentMessage 3 and totalMessage 10, this reads "Sent 3 of 10".
                holder.txtCount.setText("Sent " + status.sentMessage + " of " + status.totalMessage);
                holder.txtPeriod.setText(status.fromDate + " to " + status.toDate);
            }

            @Override
            public int getItemCount() {
                return statusList.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // The signed-in user's id is sent as the doctor whose schedules are listed.
        getStatus(MySharedPreferenceClass.getMyUserId(getActivity()));
        return rootView;
    }

    void getStatus(String doctorId) {
        // While a progress dialog is already running, the request is skipped and the list stays as
        // it is.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            Map<String, String> map = new HashMap<>();
            map.put("user_id", doctorId);
            Call<Messagestatus> call = BasicBuilder.getClient().create(BasicRequest.class).getstatus(map);
            call.enqueue(new DialogCallback<Messagestatus>(parentDialogListener) {
                @Override
                protected void onBody(Messagestatus body) {
                    // Records are appended to whatever statusList already holds. A null response
                    // adds none but still redraws.
                    if (body.response != null) {
                        statusList.addAll(body.response);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
