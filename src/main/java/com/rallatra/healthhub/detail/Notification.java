/*
 * Shows the signed-in user's notifications in a vertical list on a detail screen. The host
 * activity must implement ParentDialogsListener. It is captured on attach and then drives the
 * progress and message dialogs around the network call. onCreateView builds the RecyclerView with
 * an empty adapter before starting the fetch, so the asynchronous callback always finds an adapter
 * to fill. Each successful response replaces the adapter's contents as a whole.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.RecycleViewSpacingAllSides;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.NotificationPojo;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.detail.adapter.NotificationAdapter;
import com.rallatra.healthhub.detail.listener.Interface.MultipleRecycleViewClickListener;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Notification extends Fragment {
    private RecyclerView recyclerView;
    NotificationAdapter adapter;
    String itemId;
    /**
     * Holds the last list received from the server. It is reassigned on each successful response
     * and is a different list from the one the adapter was built with.
     */
    List<com.rallatra.healthhub.api.pojo.Notification> notificationList;
    ParentDialogsListener parentDialogListener;

    public Notification() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Fails fast with a clearer message when the host does not implement the listener,
            // because every later dialog call goes through this reference.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The item_id argument is optional. Without it the toolbar title is left as it is and
        // itemId stays null.
        if (getArguments() != null && getArguments().containsKey("item_id")) {
            itemId = getArguments().getString("item_id");

            CollapsingToolbarLayout appBarLayout = getActivity().findViewById(R.id.toolbar_layout);
            // The host layout may have no view with this id, in which case the lookup returns null
            // and the title step is skipped.
            if (appBarLayout != null) {
                appBarLayout.setTitle(itemId);
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_fragment_notification, container, false);

        setVerticalRecycleView(rootView);
        // The user id comes from shared preferences, not from the fragment arguments.
        getNotificationList(MySharedPreferenceClass.getMyUserId(getActivity()));
        return rootView;
    }

    public void setVerticalRecycleView(View rootView){
        // This local list shadows the field of the same name, so the adapter starts with its own
        // empty list, separate from the field.
        List<com.rallatra.healthhub.api.pojo.Notification> notificationList=new ArrayList<>();
        recyclerView = (RecyclerView)rootView. findViewById(R.id.notification_recycleview);
        adapter=new NotificationAdapter(getActivity(),notificationList, new MultipleRecycleViewClickListener() {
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
            public void onClick(View view, int... position) {

            }

        });
        RecyclerView.LayoutManager verticalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayoutManager);

        recyclerView.setAdapter(adapter);
        // The same dimension is passed for three of the four spacing arguments, and zero for the
        // last.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.notification_list_spacing);
        RecycleViewSpacingAllSides viewSpacingAllSides=new RecycleViewSpacingAllSides(spacingInPixels,spacingInPixels,spacingInPixels,0);
        recyclerView.addItemDecoration(viewSpacingAllSides);

        recyclerView.setHasFixedSize(true);
    }

    public void getNotificationList(final String id){
        // If a progress dialog is already showing, the request is skipped altogether rather than
        // queued, so that caller gets no refresh.
        if (!parentDialogListener.isProgressBarRunning()){
            parentDialogListener.showProgressDialog();
            BasicRequest apiService= BasicBuilder.getClient().create(BasicRequest.class);

            Map<String,String> query = new HashMap<>();
            query.put("user_id",id);

            Call<NotificationPojo> call=apiService.getNotification(query);
            call.enqueue(new Callback<NotificationPojo>() {
                @Override
                public void onResponse(Call<NotificationPojo> call, Response<NotificationPojo> response) {
                    if (response.body() != null){

                        notificationList=response.body().notification;

                        // Clearing and refilling the adapter's own dataset keeps its list
                        // reference unchanged. For example, 3 old rows and 5 new ones leave
                        // exactly the 5 new rows.
                        adapter.clear();
                        adapter.getDataset().addAll(notificationList);
                        adapter.notifyDataSetChanged();

                    }else {
                        // A null body, as Retrofit gives for a non-success HTTP status, is handed
                        // to the host to report.
                        parentDialogListener.showMessageDialog(response,null,null);
                    }


                    // Hidden after either branch, so the progress check at the top lets the next
                    // fetch through.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<NotificationPojo> call, Throwable t) {
                    // The dialog is hidden before the error is shown, so the two dialogs never
                    // overlap.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                }
            });
        }

    }
}
