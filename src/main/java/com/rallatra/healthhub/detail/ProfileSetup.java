package com.rallatra.healthhub.detail;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallatra.healthhub.R;

/**
 * The doctor's profile setup, one tab per part of the profile. Only the selected tab's page
 * exists: the pages' loads share the activity's one progress dialog, and a load started while it
 * shows is dropped, so two pages built at once would leave the second empty.
 */
public class ProfileSetup extends Fragment {
    static final String[] TAB_TITLES = {"Personal", "Contact", "Professional", "Bank", "Documents",
            "Prescription", "Video slots"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_fragment_profile_setup, container, false);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        for (String title : TAB_TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // addTab selected the first tab before the listener was attached, so its page is placed
        // here.
        showPage(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return rootView;
    }

    /**
     * The pages are children of this fragment, so their own startActivityForResult and
     * requestPermissions results come back to them.
     */
    void showPage(int position) {
        Fragment page;
        switch (position) {
            case 0:
                page = new ProfileSetupPersonalDetails();
                break;
            case 1:
                page = new ProfileSetupContactDetails();
                break;
            case 2:
                page = new ProfileSetupProfessionalDetails();
                break;
            case 3:
                page = new ProfileSetupBankDetails();
                break;
            case 4:
                page = new ProfileSetupUploadDocument();
                break;
            case 5:
                page = new ProfileSetUpPrescriptionDashboard();
                break;
            default:
                page = new ManageVideoConsultant();
                break;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.profile_setup_container, page).commit();
    }
}
