package com.rallatra.healthhub.video;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rallatra.healthhub.ParentActivity;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.TwillioToken;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.others.Constants;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.video.listener.FragmentPostListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The video consultation of one booking, opened from an appointment's call button or from an
 * answered call. It gets the call's token and room from the server, shows the patient's record
 * (and, for the doctor, the forms that write the prescription) beside the call, posts those forms,
 * and reports the end of the call.
 * The video stream itself is Twilio's service and is not rebuilt here: a plain view stands where
 * it would show, naming the room the token opens.
 */
public class VideoActivity extends ParentActivity implements FragmentPostListener {
    private static final int REQUEST_CAMERA_MICROPHONE = 1;
    private String doctorId, patientId, bookingId;
    private TextView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        doctorId = getIntent().getStringExtra("doctor_id");
        patientId = getIntent().getStringExtra("patient_id");
        bookingId = getIntent().getStringExtra("bookingID");
        // An answered call stops its ringing notification (it rings until cancelled).
        if (getIntent().hasExtra("NOTIFICATION_ID"))
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(getIntent().getIntExtra("NOTIFICATION_ID", 0));

        videoView = findViewById(R.id.video_view);
        videoView.setText(getString(R.string.video_connecting,
                getIntent().getStringExtra("startTime"), getIntent().getStringExtra("endTime")));
        findViewById(R.id.video_end_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCall();
            }
        });

        ViewPager pager = findViewById(R.id.video_pager);
        pager.setAdapter(new PagesAdapter(getSupportFragmentManager(),
                "3".equals(MySharedPreferenceClass.getMyUserType(this))));
        ((TabLayout) findViewById(R.id.video_tabs)).setupWithViewPager(pager);

        // Camera and microphone first; the call is joined once they are answered.
        List<String> missing = new ArrayList<>();
        for (String[] permissions : new String[][]{Constants.PERMISSIONS_CAMERA, Constants.PERMISSIONS_MICROPHONE})
            for (String permission : permissions)
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                    missing.add(permission);
        if (missing.isEmpty())
            getToken();
        else
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CAMERA_MICROPHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The pages' own requests (a report's download) are handed on to them here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_MICROPHONE)
            getToken();
    }

    @Override
    public void onBackPressed() {
        endCall();
    }

    void getToken() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", MySharedPreferenceClass.getMyUserId(this));
        map.put("booking_id", bookingId);
        map.values().removeAll(Collections.singleton(null));
        BasicBuilder.getClient().create(BasicRequest.class).getTwillioToken(map).enqueue(new Callback<TwillioToken>() {
            @Override
            public void onResponse(Call<TwillioToken> call, Response<TwillioToken> response) {
                if (response.body() != null && response.body().response != null)
                    videoView.setText(getString(R.string.video_connected, response.body().response.roomId));
                else
                    showMessageDialog(response, null, null);
            }

            @Override
            public void onFailure(Call<TwillioToken> call, Throwable t) {
                showMessageDialog(null, t, null);
            }
        });
    }

    /**
     * Reports the end of the call to the server, then closes the consultation.
     */
    void endCall() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", MySharedPreferenceClass.getMyUserId(this));
        map.put("booking_id", bookingId);
        map.values().removeAll(Collections.singleton(null));
        showProgressDialog();
        BasicBuilder.getClient().create(BasicRequest.class).callEnd(map).enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                hideProgressDialog();
                finish();
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                hideProgressDialog();
                finish();
            }
        });
    }

    /**
     * Posts a page's form to the given path. A field map refuses null values, so fields with none
     * (a call with no booking id) are left out.
     */
    @Override
    public void postData(String item, Map<String, String> postData) {
        postData.values().removeAll(Collections.singleton(null));
        showProgressDialog();
        BasicBuilder.getClient().create(BasicRequest.class).postWritePrescription(item, postData).enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                hideProgressDialog();
                showMessageDialog(response, null, null);
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                hideProgressDialog();
                showMessageDialog(null, t, null);
            }
        });
    }

    /**
     * The record's pages for both sides, then the doctor's forms. Each page gets the call's
     * patient, doctor and booking.
     */
    private class PagesAdapter extends FragmentPagerAdapter {
        private final String[] titles = getResources().getStringArray(R.array.video_pages);
        private final boolean isDoctor;

        PagesAdapter(FragmentManager fm, boolean isDoctor) {
            super(fm);
            this.isDoctor = isDoctor;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment page;
            switch (position) {
                case 0: page = new VisitSummary(); break;
                case 1: page = new Diagnosis(); break;
                case 2: page = new Treatment(); break;
                case 3: page = new Reports(); break;
                case 4: page = new Notes(); break;
                case 5: page = new Medication(); break;
                default: page = new Procedures(); break;
            }
            Bundle bundle = new Bundle();
            bundle.putString("patient_id", patientId);
            bundle.putString("doctor_id", doctorId);
            bundle.putString("bookingID", bookingId);
            page.setArguments(bundle);
            return page;
        }

        @Override
        public int getCount() {
            return isDoctor ? titles.length : 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
