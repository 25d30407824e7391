/*
 * Shows note tabs and swaps a child fragment in container_notes to match the selected tab, handing
 * the patient_id argument to each child. User type "3" gets two tabs, confidential notes then
 * patient notes; every other type gets only the patient notes tab. Each tab draws a custom title
 * view whose colour marks selection, white when selected and black when not. Selection positions
 * are shifted so they always map to the same children: 0 to MyHealthNotesDoctor and 1 to
 * MyHealthNotesPatient.
 */
package com.rallatra.healthhub.detail;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

public class MyHealthNotes extends Fragment {
    TabLayout tabLayout;
    String patientID;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // patientID is copied from the arguments only when the key is present, and it is then
        // passed to whichever child is shown.
        if(getArguments().containsKey("patient_id"))
            patientID=String.valueOf(getArguments().getString("patient_id"));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView= inflater.inflate(R.layout.detail_my_health_notes, null);
        tabLayout = rootView.findViewById(R.id.tab_layout_notes);
        if("3".equals(MySharedPreferenceClass.getMyUserType(getActivity()))) {
            tabLayout.addTab(tabLayout.newTab().setText("Confidential Notes"));
        }
        tabLayout.addTab(tabLayout.newTab().setText("Patient Notes"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Each tab's default view is replaced by item_tab_layout carrying the same text; it is
        // inflated with attachToRoot false because setCustomView attaches it.
        for(int i=0;i<tabLayout.getTabCount();i++)
        {
            TabLayout.Tab tab=tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_layout, tabLayout, false);
            TextView tabTextView = relativeLayout.findViewById(R.id.tab_title);
            tabTextView.setText(tab.getText());
            tab.setCustomView(relativeLayout);
        }
        // The first child matches tab 0: doctor notes for type "3", patient notes otherwise.
        if("3".equals(MySharedPreferenceClass.getMyUserType(getActivity()))) {
            Bundle bundle = new Bundle();
            bundle.putString("patient_id", patientID);
            Fragment notes_details = new MyHealthNotesDoctor();
            notes_details.setArguments(bundle);
            android.support.v4.app.FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container_notes, notes_details);
            ft.commit();
        }
        else
        {
            Bundle bundle = new Bundle();
            bundle.putString("patient_id", patientID);
            Fragment notes_details = new MyHealthNotesPatient();
            notes_details.setArguments(bundle);
            android.support.v4.app.FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container_notes, notes_details);
            ft.commit();
        }
        // TabLayout selects the first added tab before the listener below is set, so that tab's
        // title is coloured white here by hand.
        TabLayout.Tab tab=tabLayout.getTabAt(0);
        ((TextView)tab.getCustomView().findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.white));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, a non-"3" user tapping the only tab gives position 0, raised to 1,
                // which loads MyHealthNotesPatient; a "3" user's positions 0 and 1 are used as
                // they are.
                int position=tab.getPosition();
                // Without the confidential tab, the first tab is the patient notes tab
                if(!"3".equals(MySharedPreferenceClass.getMyUserType(getActivity()))) {
                    position++;
                }

                ((TextView)tab.getCustomView().findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.white));
                // Each selection builds a new child, and replace removes the one currently in
                // container_notes.
                if(position==0)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("patient_id", patientID);
                    Fragment notes_details = new MyHealthNotesDoctor();
                    notes_details.setArguments(bundle);
                    android.support.v4.app.FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.container_notes, notes_details);
                    ft.commit();
                }
                if(position==1)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("patient_id", patientID);
                    Fragment notes_details = new MyHealthNotesPatient();
                    notes_details.setArguments(bundle);
                    android.support.v4.app.FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.container_notes, notes_details);
                    ft.commit();
                }
            }

            // Resets the title colour of the tab being left, pairing with the white set on
            // selection.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView)tab.getCustomView().findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.black));
            }

            // Reselecting the current tab keeps the existing child without reloading it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return rootView;
    }
}
