/*
 * Shows one dashboard widget's detail for a patient, fetched from the server, and lets the user
 * fill in and post a data-entry form built from the returned template fields. onCreate reads the
 * identifiers from the arguments, and onCreateView starts getAllWidgetDetail. Its response stores
 * the trend, alarm and template lists before showPageAccordingToTemplateDetail redraws the page.
 * Item "4" shows a single trend list; other items get Trend, List and Alarm tabs that swap child
 * fragments through loadData. File, date and picker callbacks write into the template entry at
 * lastClickedPosition, and postFilledData sends every non-empty value, then refetches when the
 * reply has a body.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.RecycleViewSpacingAllSides;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.AlarmDetail;
import com.rallatra.healthhub.api.pojo.DiseaseDashBoardDetail;
import com.rallatra.healthhub.api.pojo.DiseaseDashbaord;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.TemplateDetail;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.detail.adapter.DiseaseDashBoardDetailTemplateAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.others.Constants;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiseaseDashboardDetail extends ParentFragment implements ViewListener {


    /**
     * Media type given to every text part built by createPartFromString; its value is plain text,
     * so each form field goes out as a text/plain part inside the multipart request.
     */
    public static final String MULTIPART_FORM_DATA = "text/plain";
    /**
     * Trend entries from the last detail response; handed, wrapped by Parcels, to whichever trend
     * graph or trend list fragment is shown.
     */
    List<DiseaseDashbaord> diseaseDashbaordList;

    /**
     * Alarm entries from the last detail response, passed only to the Alarm tab's fragment in
     * loadData.
     */
    List<AlarmDetail> alarmDetailList;
    /**
     * Index of the selected tab, kept so a refresh after posting reloads the same tab instead of
     * jumping back to Trend.
     */
    int currentTabPosition = 0;
    /**
     * Form container whose visibility the enterData button toggles.
     */
    LinearLayout myTemplateLayout;

    String patientID;
    private String dashBoardItemID;

    /**
     * Widget identifier from the arguments; sent as widget_id on both the fetch and the post.
     */
    private String WidgetID;
    ParentDialogsListener parentDialogListener;
    DiseaseDashboardDetailTrendGraph diseaseDashboardDetailTrendGraph;
    DiseaseDashboardDetailTrendList diseaseDashboardDetailTrendList;
    DiseaseDashBoardDetail diseaseDashboardDetail;
    DiseaseDashboardDetailAlarmList diseaseDashboardDetailAlarmList;

    /**
     * Root view from onCreateView, kept so the asynchronous fetch callback can redraw the page
     * once data arrives.
     */
    View rootViewForSnack;
    private RecyclerView recyclerView;
    DiseaseDashBoardDetailTemplateAdapter adapter;
    /**
     * Template fields from the last response; each gets a viewType before display and is read
     * again by postFilledData when the form is sent.
     */
    List<TemplateDetail> templateDetails;
    /**
     * Dataset index of the form row whose file button or date field was last tapped; the file
     * result, the date listener and onClick write their value into this row.
     */
    int lastClickedPosition;
    Button enterData;

    TabLayout tabLayout;
    private String userType;

    private String testChildID;

    private String name;

    private String lastValue;

    private String alarm;

    private Spinner filterSpinner;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement ParentDialogsListener, because every network call
            // here shows and hides progress and message dialogs through it.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a readable message so a wrong host fails at attach time instead of at
            // the first dialog call.
            throw new ClassCastException(activity.toString()
                    + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each key is read only when present, so a missing argument leaves its field null;
        // testChildID in particular stays null and is then left out of the fetch query.
        if(getArguments() != null) {

            if (getArguments().containsKey("patient_id")){
                patientID = getArguments().getString("patient_id");
            }

            if (getArguments().containsKey("dashboards_item_id")){
                dashBoardItemID = getArguments().getString("dashboards_item_id");
            }

            if (getArguments().containsKey("widget_id")){
                WidgetID = getArguments().getString("widget_id");
            }

            if (getArguments().containsKey("test_child_id")){
                testChildID = getArguments().getString("test_child_id");
            }

            if (getArguments().containsKey("name")){
                name = getArguments().getString("name");
            }

            if (getArguments().containsKey("lastValue")){
                lastValue = getArguments().getString("lastValue");
            }

            if (getArguments().containsKey("alarm")){
                alarm = getArguments().getString("alarm");
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent; the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.detail_fragment_disease_dashboard_detail, null);

        filterSpinner = rootView.findViewById(R.id.filterSpinner);
        // Any change of the filter entry refetches the whole detail, because the selected entry is
        // sent as the filter query value.
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parentDialogListener.showProgressDialog();
                getAllWidgetDetail(patientID, dashBoardItemID, WidgetID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        /*Ready for call now*/
        parentDialogListener.showProgressDialog();
        // The spinner is already bound above, so getAllWidgetDetail can read its selection for the
        // filter parameter.
        getAllWidgetDetail(patientID, dashBoardItemID, WidgetID);



        // The reference is kept for the asynchronous callbacks, which redraw this view after the
        // fetch completes.
        rootViewForSnack = rootView;
        /*Set Heading*/
        ((TextView)rootView.findViewById(R.id.textDiseaseHeading)).setText(name);



        enterData = rootView.findViewById(R.id.enterData);
        myTemplateLayout = rootView.findViewById(R.id.myTemplatelayout);
        enterData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A VISIBLE form becomes GONE; both GONE and INVISIBLE make it VISIBLE, so each
                // tap flips between shown and hidden.
                int visibility = myTemplateLayout.getVisibility();
                switch (visibility){
                    case View.VISIBLE:
                        myTemplateLayout.setVisibility(View.GONE);
                        break;
                    default:
                        myTemplateLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // userType must be non-null here, since equals is called on it directly.
        userType = MySharedPreferenceClass.getMyUserType(getContext());

        // Only user type "3" gets a working add/edit button; every other type has it hidden.
        if (userType.equals("3")) {
            rootView.findViewById(R.id.dashboard_add_edit_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Fragment fragment = null;
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("dashboards_item_id", dashBoardItemID);
                    bundle.putString("patient_id", patientID);

                    // Item "1" opens the four-column editor titled Vitals, "3" the same editor
                    // titled Test, and "4" the three-column date editor titled Investigation.
                    switch (dashBoardItemID) {
                        case "1":
                            bundle.putString("title", "Vitals");
                            fragment = new _DashBoardAddEditCol4();
                            break;
                        case "3":
                            bundle.putString("title", "Test");
                            fragment = new _DashBoardAddEditCol4();
                            break;
                        case "4":
                            bundle.putString("title", "Investigation");
                            fragment = new _DashBoardAddEditCol3Date();
                            break;
                    }

                    // The new editor replaces dashboard_container and is added to the back stack,
                    // so Back returns to this detail page.
                    fragment.setArguments(bundle);
                    ft.replace(R.id.dashboard_container, fragment);
                    ft.addToBackStack(null).commit();

                }
            });
        } else {
            rootView.findViewById(R.id.dashboard_add_edit_button).setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Runs after every successful fetch, so it has to cope with a page that was already drawn
     * once: the tabs are built only the first time, and the form adapter is rebuilt each time.
     */
    void showPageAccordingToTemplateDetail(View rootView){

        ((TextView)rootView.findViewById(R.id.checkDate)).setText(diseaseDashboardDetail.checkDate);

        // Item "4" shows the due date as its current value under an "Investigation Date" label,
        // hides the due and check date rows, and uses a single trend list instead of tabs.
        if("4".equals(dashBoardItemID)) {
            ((TextView)rootView.findViewById(R.id.currentValueHeading)).setText("Investigation Date");
            rootView.findViewById(R.id.dueDateLinearLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.checkDateLinearLayout).setVisibility(View.GONE);
            ((TextView)rootView.findViewById(R.id.currentValue)).setText(diseaseDashboardDetail.dueDate);

            // A fresh fragment on every refresh, so it always receives the latest trend list.
            DiseaseDashboardDetailTrendListCol4 dashboardDetailTrendListCol4 = new DiseaseDashboardDetailTrendListCol4();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putParcelable("disease_dashboard_trend_list", Parcels.wrap(diseaseDashbaordList));
            dashboardDetailTrendListCol4.setArguments(bundle);
            ft.replace(R.id.container_dashboard, dashboardDetailTrendListCol4);
            ft.commit();

            ((Button) rootView.findViewById(R.id.btnSumbit)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postFilledData(patientID, dashBoardItemID, WidgetID);
                }
            });

        }else {

            ((TextView) rootView.findViewById(R.id.currentValue)).setText(lastValue);
            ((TextView) rootView.findViewById(R.id.dueDate)).setText(diseaseDashboardDetail.dueDate);
            tabLayout = rootView.findViewById(R.id.tab_layout_disease_dashboard);

            // Tabs exist only after the first response; later refreshes skip setup and just reload
            // the current tab.
            if (tabLayout.getTabCount() == 0) {
                tabLayout.addTab(tabLayout.newTab().setText("Trend"));
                tabLayout.addTab(tabLayout.newTab().setText("List"));
                tabLayout.addTab(tabLayout.newTab().setText("Alarm"));

                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

                for (int i = 0; i < tabLayout.getTabCount(); i++) {

                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    // Each tab gets an inflated custom view whose title copies the tab text; the
                    // select and unselect handlers restyle this view.
                    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dashboard_detail_item_tab_layout, tabLayout, false);

                    RelativeLayout mainLayoutInner = relativeLayout.findViewById(R.id.main_layout_inner);
                    TextView tabTextView = mainLayoutInner.findViewById(R.id.tab_title);
                    tabTextView.setText(tab.getText());
                    tab.setCustomView(relativeLayout);
                }

                ((Button) rootView.findViewById(R.id.btnSumbit)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postFilledData(patientID, dashBoardItemID, WidgetID);
                    }
                });

                // The first tab is styled as selected by hand: the listener is attached further
                // down, so the first tab's automatic selection while tabs were added produced no
                // callback.
                ViewGroup viewGroup = (ViewGroup) tabLayout.getTabAt(0).getCustomView();
                viewGroup.setBackgroundColor(ContextCompat.getColor(viewGroup.getContext(), R.color.white));
                View innerMainLayout = viewGroup.findViewById(R.id.main_layout_inner);
                innerMainLayout.setBackgroundColor(ContextCompat.getColor(innerMainLayout.getContext(),
                        R.color.colorAccent));
                ((TextView) viewGroup.findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.white));

                /*Show first fragment on screen*/

                diseaseDashboardDetailTrendGraph = new DiseaseDashboardDetailTrendGraph();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putParcelable("disease_dashboard_trend_list", Parcels.wrap(diseaseDashbaordList));
                diseaseDashboardDetailTrendGraph.setArguments(bundle);
                ft.replace(R.id.container_dashboard, diseaseDashboardDetailTrendGraph);
                ft.commit();


                currentTabPosition = 0;
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The selected tab gets an accent inner layout with white title text, then
                        // its content fragment is swapped in before its position is stored.
                        int position = tab.getPosition();
                        ViewGroup viewGroup = (ViewGroup) tab.getCustomView();
                        viewGroup.setBackgroundColor(ContextCompat.getColor(viewGroup.getContext(), R.color.white));
                        View innerMainLayout = viewGroup.findViewById(R.id.main_layout_inner);
                        innerMainLayout.setBackgroundColor(ContextCompat.getColor(innerMainLayout.getContext(),
                                R.color.colorAccent));
                        ((TextView) viewGroup.findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.white));
                        loadData(position);
                        currentTabPosition = position;
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        // The white background is immediately replaced by the border drawable on
                        // the inner layout, and the title turns black.
                        ViewGroup viewGroup = (ViewGroup) tab.getCustomView();
                        viewGroup.setBackgroundColor(ContextCompat.getColor(viewGroup.getContext(), R.color.white));
                        View innerMainLayout = viewGroup.findViewById(R.id.main_layout_inner);
                        innerMainLayout.setBackgroundColor(ContextCompat.getColor(innerMainLayout.getContext(),
                                R.color.white));
                        innerMainLayout.setBackground(getResources().getDrawable(R.drawable.tablayout_border));
                        ((TextView) tab.getCustomView().findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.black));
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

            } else {
                // Re-runs the current tab so its fragment gets the freshly fetched lists.
                loadData(currentTabPosition);
            }


            // The alarm marker sits on tab index 1, labelled List; it is shown when the alarm
            // argument equals "1", and INVISIBLE otherwise keeps its space in the tab layout.
            if ("1".equals(alarm)) {
                ((ViewGroup) tabLayout.getTabAt(1).getCustomView()).findViewById(R.id.imageView_alarm).setVisibility(View.VISIBLE);
            } else {
                ((ViewGroup) tabLayout.getTabAt(1).getCustomView()).findViewById(R.id.imageView_alarm).setVisibility(View.INVISIBLE);
            }
        }

        // A new adapter and dataset are created on every refresh, so form values entered before a
        // refetch are not kept.
        setTemplateVerticalRecycleView(rootView);
        // A response without template fields disables the button that reveals the form.
        if(templateDetails != null){

            enterData.setEnabled(true);

            /*Map each field type to the adapter's view type*/
            for(int i=0; i<templateDetails.size(); i++){
                TemplateDetail templateDetail = templateDetails.get(i);

                // text maps to view type 0, file to 1, radio to 2 and date to 3; any other field
                // type keeps whatever viewType it already had.
                switch (templateDetail.fieldType){
                    case "text":
                        templateDetail.viewType = 0;
                        break;
                    case "file":
                        templateDetail.viewType = 1;
                        break;
                    case "radio":
                        templateDetail.viewType = 2;
                        break;
                    case "date":
                        templateDetail.viewType = 3;
                        // Date fields are prefilled with the current time in the same 12-hour
                        // pattern the picker listener writes, replacing any default sent by the
                        // server.
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                        Date ddate =  new Date();
                        templateDetail.fieldDefaultValue = format.format(ddate);
                        break;
                }

            }


            // addAll puts these same TemplateDetail objects into the adapter's dataset, so values
            // the callbacks write through getDataset() are what postFilledData later reads from
            // templateDetails.
            adapter.clear();
            adapter.getDataset().addAll(templateDetails);
            adapter.notifyDataSetChanged();
        }else{
            enterData.setEnabled(false);

        }


    }

    /**
     * Each call builds a new child fragment and replaces container_dashboard with it; positions
     * other than 0, 1 and 2 change nothing.
     */
    void loadData(int position) {
        if (position == 0) {
            diseaseDashboardDetailTrendGraph = new DiseaseDashboardDetailTrendGraph();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Bundle bundle = new Bundle();

            // The graph receives the trend list; with a null list, Parcels wraps null.
            bundle.putParcelable("disease_dashboard_trend_list", Parcels.wrap(diseaseDashbaordList));
            diseaseDashboardDetailTrendGraph.setArguments(bundle);
            ft.replace(R.id.container_dashboard, diseaseDashboardDetailTrendGraph);
            ft.commit();
        }
        if (position == 1) {
            diseaseDashboardDetailTrendList = new DiseaseDashboardDetailTrendList();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Bundle bundle = new Bundle();

            bundle.putParcelable("disease_dashboard_trend_list", Parcels.wrap(diseaseDashbaordList));
            // The List tab also receives the dashboard item id, wrapped by Parcels like the list.
            bundle.putParcelable("itemID", Parcels.wrap(dashBoardItemID));
            diseaseDashboardDetailTrendList.setArguments(bundle);
            ft.replace(R.id.container_dashboard, diseaseDashboardDetailTrendList);
            ft.commit();
        }
        if (position == 2) {
            diseaseDashboardDetailAlarmList = new DiseaseDashboardDetailAlarmList();
            FragmentManager fm = getActivity().getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();
            Bundle bundle = new Bundle();

            // Only the Alarm tab receives alarmDetailList; the two trend tabs never see it.
            bundle.putParcelable("disease_alarm_list", Parcels.wrap(alarmDetailList));
            diseaseDashboardDetailAlarmList.setArguments(bundle);
            ft.replace(R.id.container_dashboard, diseaseDashboardDetailAlarmList);
            ft.commit();
        }
    }


    /**
     * Rows report taps through the anonymous listener below, which records the tapped position in
     * lastClickedPosition before opening the file chooser or the date-time picker.
     */
    public void setTemplateVerticalRecycleView(View rootView) {

        List<TemplateDetail> myVerticalDataset = new ArrayList<>();

        RecyclerView recyclerView = rootView.findViewById(R.id.my_disease_dashboard_detail_recycle_view);
        adapter = new DiseaseDashBoardDetailTemplateAdapter(myVerticalDataset, new ViewListener() {
            @Override
            public void onClick(int position, View view) {
                switch (view.getId()){
                    case R.id.chooseFileButton:
                        // The position is stored first because the chooser result comes back later
                        // in onActivityResult, which needs to know which row to fill.
                        lastClickedPosition = position;
                        showChooser();
                        break;
                    case R.id.my_edit_text_date:
                        lastClickedPosition = position;
                        // Opens a 12-hour date-time picker starting at the current moment; the
                        // chosen value arrives in the listener field.
                        new SlideDateTimePicker.Builder(getFragmentManager())
                                .setListener(listener)
                                .setInitialDate(new Date())
                                .setIs24HourTime(false)
                                .build()
                                .show();
                        break;
                }

            }
        });
        // The same grid_spacing dimension is applied on all four sides of every item.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        RecycleViewSpacingAllSides viewSpacingAllSides = new RecycleViewSpacingAllSides(spacingInPixels, spacingInPixels, spacingInPixels, spacingInPixels);
        recyclerView.addItemDecoration(viewSpacingAllSides);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Request code for the storage permission request; its result re-enters showChooser.
     */
    private static final int REQUEST_STORAGE = 101;
    /**
     * Request code for the file chooser activity, matched in onActivityResult.
     */
    private static final int FileChooserRequest = 111;
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_STORAGE: {
                // showChooser checks permissions again itself, so the chooser opens only if the
                // permissions are now present.
                showChooser();
                break;
            }
        }
    }


    private void showChooser() {
        // The chooser opens only when the inherited check returns false; otherwise that check is
        // left to ask for the storage permissions under REQUEST_STORAGE.
        if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE)) {
            Intent target = FileUtils.createGetContentIntent();

            Intent intent = Intent.createChooser(target, getString(R.string.file_chooser_title));
            try {
                // Wrapped in a chooser so the user picks which app supplies the content; if no
                // activity can handle it, nothing happens.
                startActivityForResult(intent, FileChooserRequest);
            } catch (ActivityNotFoundException e) {
                // No activity can handle the chooser; nothing to do
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        switch (requestCode) {
            case FileChooserRequest:

                // A cancelled pick or missing result data leaves the row unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Get the Uri of the selected file
                    Uri uri = data.getData();
                    Log.i("ContentValues", "Uri = " + uri.toString());

                    try {
                        // Get the file path from the URI
                        String path = FileUtils.getPath(getActivity(), uri);
                        Log.i("ContentValues", "File Selected Path: " + path);
                        Log.i("ContentValues", "File Selected Uri String: " + uri.toString());
                        // The content Uri string is stored, not the path; postFilledData parses it
                        // back to look up the file and its media type.
                        adapter.getDataset().get(lastClickedPosition).fieldDefaultValue = uri.toString();
                        adapter.notifyItemChanged(lastClickedPosition);

                    } catch (Exception e) {
                        // Any failure while resolving or storing the selection is only logged, so
                        // the row keeps its previous value.
                        Log.e("ff", "File select error", e);
                    }
                }
                break;
        }
        // Every request code, including the chooser's, is still passed to the superclass
        // afterwards.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates a {@link RequestBody} for text fields.
     * @return {@link RequestBody}.
     */
    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        // Wraps the string as a text part body using the MULTIPART_FORM_DATA media type.
        return RequestBody.create(
                MediaType.parse(MULTIPART_FORM_DATA), descriptionString);
    }


    /**
     * Example: templates t1 (text, "98") and t2 (file, a content Uri) give a part map with
     * dashboards_item_id, patient_id, widget_id and t1, plus one file part named t2, and because a
     * file was seen the call with the file array is chosen.
     */
    void postFilledData(String patientID, String dashBoardItemID, String WidgetID) {
        parentDialogListener.showProgressDialog();
        // Set to 1 as soon as any file field has a value; it picks which
        // postDiseaseDashBoardDetail overload is called.
        int serviceType = 0;
        Map<String, RequestBody> partMap = new HashMap<>();


        RequestBody requestBody = createPartFromString(dashBoardItemID);
        partMap.put("dashboards_item_id", requestBody);

        requestBody = createPartFromString(patientID);
        partMap.put("patient_id", requestBody);

        requestBody = createPartFromString(WidgetID);
        partMap.put("widget_id", requestBody);

        List<MultipartBody.Part> partList = new ArrayList<MultipartBody.Part>();
        for(int i=0; i<templateDetails.size(); i++){

            TemplateDetail templateDetail = templateDetails.get(i);

            // Null or empty values are skipped entirely, so untouched fields and files cleared
            // through onClick's -1 case are not sent.
            if(templateDetail.fieldDefaultValue != null && templateDetail.fieldDefaultValue.length() > 0) {
                switch (templateDetail.fieldType) {
                    case "file":
                        serviceType = 1;
                        // The stored value is the Uri string written in onActivityResult; its
                        // media type comes from the content resolver and the part's file name from
                        // the resolved path.
                        Uri fileUri = Uri.parse(templateDetail.fieldDefaultValue);
                        File file = FileUtils.getFile(getActivity(), fileUri);
                        RequestBody requestFile =
                                RequestBody.create(
                                        MediaType.parse(getActivity().getContentResolver().getType(fileUri)),
                                        file);
                        String path = FileUtils.getPath(getActivity(), fileUri);
                        // The template id is the form field name, so the server matches the file
                        // to its template field.
                        MultipartBody.Part filePart =
                                MultipartBody.Part.createFormData(
                                        templateDetail.templateId,
                                        path,
                                        requestFile);
                        partList.add(filePart);
                        break;
                    default:
                        requestBody = createPartFromString(templateDetail.fieldDefaultValue);
                        // Non-file values, including radio and date, become text parts keyed by
                        // template id; a repeated template id overwrites the earlier entry in the
                        // map.
                        partMap.put(templateDetail.templateId, requestBody);
                        break;
                }
            }
        }

        /*Setting API */
        DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);


        /*Make Call Now*/
        Call<Message> call;
        if(serviceType == 0) {
            call = apiService.postDiseaseDashBoardDetail(partMap);
        }else{
            // The list is turned into an array for the overload that also takes the file parts.
            MultipartBody.Part[] fileArray = partList.toArray(new MultipartBody.Part[partList.size()]);
            call = apiService.postDiseaseDashBoardDetail(partMap, fileArray);
        }

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                // A reply with a body triggers a fresh fetch, so the page and tabs show the
                // just-posted data; without a body, only the message dialog is shown.
                if (response.body() != null) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(response, null, null);
                    getAllWidgetDetail(patientID, dashBoardItemID, WidgetID);
                }
                else{
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(response, null, null);
                }
            }

                @Override
                public void onFailure (Call < Message > call, Throwable t){
                    // On a transport failure the progress dialog is closed and the Throwable is
                    // shown through the message dialog.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e("ContentValues", t.toString());
                }
        });

    }


    /**
     * The query always carries patient, widget and dashboard item ids plus the spinner's selected
     * entry as filter; the cast needs the spinner items to be strings.
     */
    void getAllWidgetDetail(String patientID, String dashBoardItemID, String WidgetID){

        /*Setting API */
        DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

        Map<String, String> query = new HashMap<String, String>();
        query.put("patient_id", patientID);
        query.put("widget_id", WidgetID);
        query.put("dashboards_item_id", dashBoardItemID);

        if(testChildID != null){
            query.put("test_child_id", testChildID);
        }
        query.put("filter", (String)filterSpinner.getSelectedItem());


        /*Make Call Now*/
        Call<DiseaseDashBoardDetail> call = apiService.getDiseaseDashboardDetail(query);

        call.enqueue(new Callback<DiseaseDashBoardDetail>() {
            @Override
            public void onResponse(Call<DiseaseDashBoardDetail> call, Response<DiseaseDashBoardDetail> response) {
                // If the fragment is no longer added, only the progress dialog is closed and no
                // views are touched.
                if (!isAdded()) {
                    parentDialogListener.hideProgressDialog();
                    return;
                }
                if (response.body() != null) {
                     // All three lists are stored before redrawing, because
                     // showPageAccordingToTemplateDetail and loadData read them from these fields.
                     diseaseDashboardDetail = response.body();
                    templateDetails = diseaseDashboardDetail.templateDetails;
                    diseaseDashbaordList = diseaseDashboardDetail.diseaseDashbaord;
                    alarmDetailList = diseaseDashboardDetail.alarmDetails;
                    /*Call Detail Model now*/
                    showPageAccordingToTemplateDetail(rootViewForSnack);
                    parentDialogListener.hideProgressDialog();

                }
                else{
                    // A reply without a body closes the progress dialog and shows the response
                    // through the message dialog; the stored lists are left as they were.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(response, null, null);
                }
            }

            @Override
            public void onFailure (Call < DiseaseDashBoardDetail > call, Throwable t){
                // A failed request shows the Throwable in the message dialog and logs it.
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null, t, null);
                Log.e("ContentValues", t.toString());
            }
        });

    }


    /**
     * Writes the picked date and time into the row at lastClickedPosition, then redraws the whole
     * list so the field shows the new text.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // Same pattern as the date defaults in showPageAccordingToTemplateDetail, so picked
            // and default values have one format.
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
            String dateInString = format.format(date);
            adapter.getDataset().get(lastClickedPosition).fieldDefaultValue = dateInString;
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onDateTimeCancel() {

        }};

    @Override
    public void onClick(int position, View view) {

        // position acts as an action code here, not a row index; the row written is always
        // lastClickedPosition.
        switch (position){
            // A date was picked
            case 0:
                // Case 0 expects a DatePicker view and stores an unpadded day-month-year string;
                // day 5 with getMonth() 2 gives "5-3-" followed by the year, since getMonth is
                // zero-based.
                DatePicker datePicker = (DatePicker)view;
                int day = datePicker.getDayOfMonth();
                int month = datePicker.getMonth()+1;
                int year = datePicker.getYear();
                adapter.getDataset().get(lastClickedPosition).fieldDefaultValue = day+"-"+month+"-"+year;
                adapter.notifyDataSetChanged();
                break;
            // The chosen file was removed
            case -1:
                // Case -1 empties the stored value, which makes postFilledData skip this field.
                adapter.getDataset().get(lastClickedPosition).fieldDefaultValue = "";
                adapter.notifyDataSetChanged();
                break;
        }

    }
}
