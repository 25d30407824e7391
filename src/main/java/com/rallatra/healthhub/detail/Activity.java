/*
 * Shows one detail page at a time in a single container, picking a fragment from an integer
 * fragment type. The type comes from the launching intent or from the Chat and Notification menu
 * items. showDetailPage maps each type to a fragment, writes item_id or patient data into its
 * argument bundle, and swaps it into item_detail_container with a fade; two types instead clear
 * stored preferences and return to the login screen. currentFragmentType is shared state, so
 * asking again for the type already shown does nothing. Hosted fragments call back through
 * DetailFragmentListener, and setDetailFragment swaps in a given fragment, optionally on the back
 * stack.
 */
package com.rallatra.healthhub.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.rallatra.healthhub.LoginActivity;
import com.rallatra.healthhub.ParentActivity;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.Interface.DetailFragmentListener;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

public class Activity extends ParentActivity implements DetailFragmentListener {

    /**
     * The value -1 matches no case in showDetailPage, so the first request always gets past its
     * guard.
     */
    int currentFragmentType=-1; //Save current Fragment type to avoid load same fragment
    /**
     * Content root kept so the menu handlers have a view to anchor their snackbars to.
     */
    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity_item);
        // Show the Up button in the action bar.
        Toolbar toolbar = findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);
        rootView = findViewById(android.R.id.content);


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        // For more information, see the Fragments API guide at:
        //
        // http://developer.android.com/guide/components/fragments.html
        //
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            int fragmentType = getIntent().getIntExtra( "fragment_type",0);
            // A missing fragment_type gives 0, which falls to the default case and shows nothing.
            String item_id = getIntent().getStringExtra( "item_id");
            // Most types write item_id into this bundle, so the launching intent must carry
            // my_bundle for them.
            Bundle bundle = getIntent().getBundleExtra("my_bundle");
            showDetailPage(item_id,fragmentType,bundle);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The superclass sees every item first. Its result is returned for items this switch
        // leaves alone and for Chat and Notification, while Up forces true.
        boolean returnValue = super.onOptionsItemSelected(item);
        switch (id) {
            case android.R.id.home:
                // This ID represents the Home or Up button. In the case of this
                // activity, the Up button is shown. For
                // more details, see the Navigation pattern on Android Design:
                //
                // http://developer.android.com/design/patterns/navigation.html#up-vs-back
                //
                NavUtils.navigateUpTo(this, new Intent(this, ListActivity.class));
                returnValue = true;
                break;
            case R.id.menu_chat:
                // Handle the menu item
                Snackbar.make(rootView,"Chat Clicked",Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                // A fresh Bundle is passed because showDetailPage writes item_id into it; tapping
                // Chat while chat is already shown only shows the snackbar.
                showDetailPage("Chat",15,new Bundle());

                break;
            case R.id.menu_notification:
                // Handle the menu item
                Snackbar.make(rootView,"Notification Clicked",Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                showDetailPage("Notification",14,new Bundle());
                break;

            default:
               break;
        }

        return returnValue;
    }


    private void showDetailPage(String item_id,int fragmentType,Bundle bundle) {
        // A repeat request for the current type is dropped here, which keeps the same page from
        // being rebuilt and faded in again.
        if(fragmentType != currentFragmentType) {
            Fragment detFragment = null;
            String fragment_tag = null;
            // The type is recorded before the switch, so types that build no fragment (unknown
            // ones, or logout) also count as current.
            currentFragmentType = fragmentType;
            // Example: type 7 reaches the shared case with 2, builds Appointment with item_id in
            // its bundle and tags it "Appointment".
            switch (fragmentType) {
                case 9: //PatientAccount
                    bundle.putString( "item_id",item_id);
                    detFragment = new PatientAccount();
                    detFragment.setArguments(bundle);
                    break;
                case 4: //DoctorAccount
                    bundle.putString( "item_id",item_id);
                    detFragment = new DoctorAccount();
                    detFragment.setArguments(bundle);
                    break;
                case 2: //Appointment
                case 7: //Appointment
                    bundle.putString( "item_id",item_id);
                    detFragment = new Appointment();
                    detFragment.setArguments(bundle);
                    fragment_tag="Appointment";
                    break;
                case 14: //Notification
                    bundle.putString( "item_id",item_id);
                    detFragment = new Notification();
                    detFragment.setArguments(bundle);
                    fragment_tag="notification_fragment_tag";
                    break;
                case 15: //Chat message
                    bundle.putString( "item_id",item_id);
                    detFragment = new Chat();
                    detFragment.setArguments(bundle);
                    fragment_tag="message_fragment_tag";
                    break;
                case 3: //PatientList
                    bundle.putString( "item_id",item_id);
                    detFragment = new MyPatient();
                    detFragment.setArguments(bundle);
                    break;
                case 10: //Doctor list
                    bundle.putString( "item_id",item_id);
                    detFragment = new MyDoctor();
                    detFragment.setArguments(bundle);
                    break;
                case 5: //Profile setup
                    bundle.putString( "item_id",item_id);
                    detFragment = new ProfileSetup();
                    detFragment.setArguments(bundle);
                    break;
                case 16:
                    bundle.putString( "item_id",item_id);
                    detFragment = new DiseaseDashboardDetail();
                    detFragment.setArguments(bundle);
                    break;
                case 12:
                    bundle.putString( "item_id",item_id);
                    detFragment = new ProfileSetupPatient();
                    detFragment.setArguments(bundle);
                    break;
                case 11:
                    // Type 11 discards the caller's bundle and passes only the stored user id as
                    // patient_id, with no item_id.
                    bundle = new Bundle();
                    bundle.putString( "patient_id", MySharedPreferenceClass.getMyUserId(this));
                    detFragment = new MyHealth();
                    detFragment.setArguments(bundle);
                    break;
                case 8:
                    // Only here does the caller's "type" entry matter, and only for user type "3";
                    // every other user type has it replaced below.
                    String type= bundle.getString("type");
                    String user_type=MySharedPreferenceClass.getMyUserType(this);
                    // Example: for a user type other than "3` whose stored dashboard availability
                    // is "1", patient_id defaults to their own id unless one was passed, and
                    // _DashBoardFragment is shown; any other availability value shows MyHealth.
                    if(!"3".equals(user_type)) { //other than Doctor
                        if (!bundle.containsKey("patient_id")) {    //put Patient ID
                            bundle.putString("patient_id", MySharedPreferenceClass.getMyUserId(this ));
                        }
                        type = MySharedPreferenceClass.getMyDashBoardAvailability(this);  //put Dashboard Type
                        bundle.putString( "type",type);
                    }
                    if("1".equals(type)) { //Dashboard
                        bundle.putString( "item_id",item_id);
                        detFragment = new _DashBoardFragment();
                        detFragment.setArguments(bundle);
                    }else {                                     //MyHealth
                        bundle.putString( "item_id",item_id);
                        detFragment = new MyHealth();
                        detFragment.setArguments(bundle);
                    }
                    break;
                case 6:
                case 13:
                    // Types 6 and 13 clear the stored preferences and start LoginActivity.
                    // CLEAR_TOP with SINGLE_TOP drops activities above an existing login instance
                    // and reuses it. This activity is then finished, and detFragment stays null,
                    // so no transaction follows.
                    MySharedPreferenceClass.clear(this);
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                    break;
                default:    //nothing Happen
                    break;
            }
            // Only Appointment, Notification and Chat get a tag, so only those can be found again
            // by tag in the fragment manager.
            if(fragment_tag!=null) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(R.id.item_detail_container, detFragment, fragment_tag)
                        .commit();
            }else if (detFragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(R.id.item_detail_container,detFragment)
                        .commit();
            }
        }
    }

    @Override
    public void getDetailFragment(int pos) {

    }

    @Override
    public void getDetailFragment(int pos, boolean mergePreviousFormData, Bundle bundle) {

    }

    @Override
    public void setDetailFragment(Fragment fragment, String tag, Bundle bundle, boolean addBackToStack) {
        // The tag string becomes the fragment's item_id, and the bundle must be non-null.
        // currentFragmentType is not updated here, so a later showDetailPage for the previously
        // shown type is still ignored.
        bundle.putString( "item_id",tag);
        fragment.setArguments(bundle);
        // With the back stack, Back restores the fragment being replaced; without it, that
        // fragment is simply replaced.
        if (addBackToStack) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.item_detail_container, fragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.item_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public void addToBackStack() {
        getSupportFragmentManager().beginTransaction().addToBackStack(null);
    }

    @Override
    public void callChat(String id) {
    }
}
