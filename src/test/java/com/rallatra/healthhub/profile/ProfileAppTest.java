package com.rallatra.healthhub.profile;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallatra.healthhub.AppTest;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.ProfileSetup;

import org.robolectric.shadows.ShadowDialog;

/** What the tests of this area read off the screen. */
abstract class ProfileAppTest extends AppTest {

    /** The text of the message dialog shown last, or null when the last dialog is another kind. */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String selected(View root, int id) {
        return String.valueOf(((Spinner) root.findViewById(id)).getSelectedItem());
    }

    /** Selects a tab of Profile setup, as a new page (leaving it first if shown), and returns the page. */
    static View tab(ProfileSetup profileSetup, int index) {
        TabLayout tabs = profileSetup.getView().findViewById(R.id.tab_layout);
        if (tabs.getSelectedTabPosition() == index) {
            tabs.getTabAt(index == 0 ? 1 : 0).select();
            idle();
        }
        tabs.getTabAt(index).select();
        idle();
        return profileSetup.getView().findViewById(R.id.profile_setup_container);
    }
}
