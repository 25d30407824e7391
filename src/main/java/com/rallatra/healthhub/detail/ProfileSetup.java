package com.rallatra.healthhub.detail;

import android.support.v4.app.Fragment;

import com.rallatra.healthhub.R;

/**
 * The doctor's profile setup, one tab per part of the profile. Only the selected tab's page
 * exists: the pages' loads share the activity's one progress dialog, and a load started while it
 * shows is dropped, so two pages built at once would leave the second empty.
 */
public class ProfileSetup extends TabPages {

    public ProfileSetup() {
        super(R.layout.detail_fragment_profile_setup, R.id.tab_layout, R.id.profile_setup_container,
                "Personal", "Contact", "Professional", "Bank", "Documents", "Prescription", "Video slots");
    }

    @Override
    Fragment page(int position) {
        switch (position) {
            case 0:
                return new ProfileSetupPersonalDetails();
            case 1:
                return new ProfileSetupContactDetails();
            case 2:
                return new ProfileSetupProfessionalDetails();
            case 3:
                return new ProfileSetupBankDetails();
            case 4:
                return new ProfileSetupUploadDocument();
            case 5:
                return new ProfileSetUpPrescriptionDashboard();
            default:
                return new ManageVideoConsultant();
        }
    }
}
