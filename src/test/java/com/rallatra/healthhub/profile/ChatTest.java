/*
 * Tests the chat page reached three ways: a patient row's message button, the toolbar's chat icon,
 * and a pushed message broadcast while a conversation is open. laidOut gives each RecyclerView a
 * fixed size so its rows exist as views. The tests then count the conversation's items and read
 * their view types to tell whose message each one is.
 */
package com.rallatra.healthhub.profile;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.Chat;
import com.rallatra.healthhub.master.ListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat, from MyPatient's message button, the toolbar's chat icon, and pushed messages. */
public class ChatTest extends ProfileAppTest {

    private static RecyclerView laidOut(RecyclerView recyclerView) {
        // measure(0, 0) passes an UNSPECIFIED spec, and layout then fixes the bounds at 480 by
        // 2000, so the adapter's rows are bound and can be found or clicked.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 2000);
        return recyclerView;
    }

    @Test
    public void doctorMessagesAPatientAndSeesTheReplyArrive() {
        ListActivity list = signInDoctor();
        RecyclerView patients = laidOut((RecyclerView) tapRow(list, 3).getView().findViewById(R.id.my_patient_recycle_view));
        patients.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.my_message).performClick();
        idle();
        Chat chat = (Chat) page(list);
        RecyclerView conversation = chat.getView().findViewById(R.id.chat_detail_recycleview);
        // One seeded message exists before the doctor writes.
        assertEquals(1, conversation.getAdapter().getItemCount());

        ((EditText) chat.getView().findViewById(R.id.editTextMessage)).setText("Please check it again tonight.");
        chat.getView().findViewById(R.id.send_button).performClick();
        idle();
        assertEquals(2, conversation.getAdapter().getItemCount());
        // The doctor's own message is on the right (0), the patient's on the left (1).
        assertEquals(1, conversation.getAdapter().getItemViewType(0));
        // Position 0 is the patient's seeded message and position 1 the doctor's new one, appended
        // after it.
        assertEquals(0, conversation.getAdapter().getItemViewType(1));

        // A local broadcast shaped as a pushed Message from id "2", the patient whose chat is
        // open, so it is added to this conversation.
        LocalBroadcastManager.getInstance(list).sendBroadcast(new Intent("push_notification").putExtra("type", "Message")
                .putExtra("id", "2").putExtra("value", "It is lower now.").putExtra("created_date", "2024-05-01 20:00:00"));
        idle();
        assertEquals(3, conversation.getAdapter().getItemCount());
    }

    @Test
    public void patientOpensAChatFromTheToolbar() {
        ListActivity list = signInPatient();
        shadowOf(list).clickMenuItem(R.id.menu_chat);
        idle();
        Chat chat = (Chat) page(list);
        RecyclerView contacts = laidOut((RecyclerView) chat.getView().findViewById(R.id.chat_list_recycleview));
        assertEquals("Asha Rao", text(contacts.getChildAt(0), R.id.txtName));
        contacts.getChildAt(0).performClick();
        idle();
        RecyclerView conversation = chat.getView().findViewById(R.id.chat_detail_recycleview);
        assertEquals(1, conversation.getAdapter().getItemCount());
        // Seen by the signed-in patient, the one message has view type 0, the type this adapter
        // gives to the viewer's own messages.
        assertEquals(0, conversation.getAdapter().getItemViewType(0));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        ListActivity list = signInPatient();
        shadowOf(list).clickMenuItem(R.id.menu_chat);
        idle();
        Chat chat = (Chat) page(list);
        laidOut((RecyclerView) chat.getView().findViewById(R.id.chat_list_recycleview)).getChildAt(0).performClick();
        idle();
        chat.getView().findViewById(R.id.send_button).performClick();
        idle();
        // Sending with an empty field sets an error on it and leaves the conversation at one
        // message.
        assertTrue(((EditText) chat.getView().findViewById(R.id.editTextMessage)).getError() != null);
        assertEquals(1, ((RecyclerView) chat.getView().findViewById(R.id.chat_detail_recycleview)).getAdapter().getItemCount());
    }
}
