package com.rallatra.healthhub.health;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rallatra.healthhub.AppTest;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.ListActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** The health record's tests: the record opened from the drawer, as its users reach it. */
public abstract class HealthTest extends AppTest {
    ListActivity list;

    /** The patient's own record: drawer "My health" (the seed's patients have no dashboard). */
    void ownRecord() {
        list = signInPatient();
        tapRow(list, 3);
    }

    /** A doctor's view of the record: drawer "Patient", then the first patient's row (Ravi Kumar). */
    void patientRecord() {
        list = signInDoctor();
        tapRow(list, 3);
        row(R.id.my_patient_recycle_view, 0).findViewById(R.id.my_patient_layout).performClick();
        idle();
    }

    /** Selects a tab of the TabLayout with this id and waits for its page. */
    void tab(int tabLayout, int position) {
        ((TabLayout) view(tabLayout)).getTabAt(position).select();
        idle();
        list.getSupportFragmentManager().executePendingTransactions();
        idle();
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) list.findViewById(id);
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    void tap(int id) {
        view(id).performClick();
        idle();
    }

    void grantStorage() {
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    int count(int list) {
        return ((RecyclerView) view(list)).getAdapter().getItemCount();
    }

    View row(int list, int position) {
        RecyclerView rows = view(list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Every row of a record list, its columns joined by " | ", one row a line. */
    String rows(int list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < count(list); i++) {
            View row = row(list, i);
            for (int id : new int[]{R.id.my_health_text_item_1, R.id.my_health_text_item_2, R.id.my_health_text_item_3, R.id.my_health_text_item_4}) {
                TextView column = row.findViewById(id);
                if (column != null && column.getVisibility() == View.VISIBLE) {
                    texts.append(column.getText()).append(" | ");
                }
            }
            texts.append('\n');
        }
        return texts.toString();
    }

    /** The message of the last dialog shown, or null. */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The file that the next started activity (a chooser) is asked to view, read as text. */
    String opened() throws IOException {
        for (int i = 0; i < 500; i++) {
            idle();
            Intent chooser = shadowOf(list).getNextStartedActivity();
            if (chooser != null) {
                Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                return new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "UTF-8");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("nothing was opened");
    }
}
