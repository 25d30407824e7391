/*
 * Builds the menu model as one shared static list of Item entries, which the item view holders
 * render. setItems must run before ITEMS is read, and each call clears and refills the list, so
 * earlier contents are discarded. The rows chosen depend on the patient type string. createItem
 * maps a numeric menu position to its title and icon resources.
 */
package com.rallatra.healthhub.master;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.viewitem.Item;

import java.util.ArrayList;
import java.util.List;

public class Content {

    // An array of  items
    public static final List<Item> ITEMS = new ArrayList<>();
    /**
     * Number of entries added after the first row in either branch: positions 0 to 8, or 9 to 17.
     */
    private static final int COUNT = 9;

    public static void setItems(String patient_type) {

        ITEMS.clear();

        // Both icon ids are 0 here, and ItemHolder treats drawable 0 as the connection row whose
        // icon it hides.
        Item item = new Item(R.string.connection, 0, 0);
        addItem(item);

        // A null type or any value other than "4" takes this branch. Either branch ends with 10
        // entries; for example, "4" adds positions 9 through 17 after the first row.
        if (!"4".equals(patient_type)) {
            for (int i = 0; i < COUNT; i++) {
                addItem(createItem(i));
            }

        } else {

            int patientMenuEnd = 18;
            for (int i = 9; i < patientMenuEnd; i++) {
                addItem(createItem(i));
            }
        }

    }


    private static void addItem(Item item) {
        ITEMS.add(item);
    }

    private static Item createItem(int position) {
        // Stays null for any position with no matching case, but setItems only passes positions
        // that match one.
        Item item = null;
        switch (position) {
            case 0:
            // Paired positions give identical entries, so both menus reuse these rows.
            case 9:
                item = new Item(R.string.appointments, R.drawable.ic_home_black, R.drawable.ic_home);
                break;
            case 1:
                item = new Item(R.string.patient, R.drawable.ic_user_black, R.drawable.ic_user);
                break;
            case 2:
            case 11:
                item = new Item(R.string.accounts, R.drawable.ic_accounts_black, R.drawable.ic_accounts);
                break;
            case 3:
            case 14:
                item = new Item(R.string.profile_setup, R.drawable.ic_profile_setup_black, R.drawable.ic_profile_setting);
                break;
            case 4:
                item = new Item(R.string.schduling, R.drawable.ic_calender_black, R.drawable.ic_calender_white);
                break;
            case 5:
            case 15:
                item = new Item(R.string.History, R.drawable.ic_message_history_black, R.drawable.ic_history_white);
                break;
            case 6:
                item = new Item(R.string.msgstatus, R.drawable.ic_msg_status, R.drawable.ic_msg_status_white);
                break;
            case 7:
            case 16:
                item = new Item(R.string.reset, R.drawable.ic_changepassword, R.drawable.forgot_password);
                break;
            case 8:
            case 17:
                item = new Item(R.string.logout, R.drawable.ic_logout_black, R.drawable.ic_logout);
                break;

            case 10:
                item = new Item(R.string.my_health, R.drawable.ic_user_black, R.drawable.ic_user);
                break;
            case 12:
                item = new Item(R.string.my_doctor, R.drawable.ic_doctor_black, R.drawable.ic_doctor);
                break;
            case 13:
                item = new Item(R.string.Upload_repert, R.drawable.ic_upload_report, R.drawable.ic_upload_over);
                break;


        }

        return item;
    }

}
