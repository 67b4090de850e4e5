/*
 * Robolectric tests for nurse educator support: the ticket list in NurseEducatorActivity and one
 * ticket's thread in NurseChatActivity. `tickets` stores a user id and opens the list. `compose`
 * fills and submits the new-message dialog, and `openFirstTicket` goes from user "1"'s list into
 * that ticket's chat. User "2" starts with no tickets, and user "1" has one seeded ticket holding
 * two messages. Further tests check that input is trimmed or refused, that each failing endpoint
 * shows its error and closes the loader, and that destroying a screen before the reply closes its
 * loader.
 */
package com.evrofen.activity;

import static com.evrofen.activity.EntryScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrofen.R;
import com.evrofen.TestServer;
import com.evrofen.adapter.ChatAdapter;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webstub.WebServiceStub;

/** Nurse educator support, tickets and chat. */
@RunWith(RobolectricTestRunner.class)
public class NurseEducatorActivityTest {
    /**
     * Replaced before every test, so tickets and replies sent in one test do not show up in
     * another.
     */
    private WebServiceStub server;

    @Before
    public void server() {
        server = TestServer.fresh();
    }

    private static NurseEducatorActivity tickets(String userId) {
        // The user id must be stored before the build, because the list loads that user's tickets
        // during setup.
        Prefs.putString("UserId", userId);
        NurseEducatorActivity a = Robolectric.buildActivity(NurseEducatorActivity.class).setup().get();
        // The wait ends on whichever appears: the start panel for a user without tickets, or an
        // adapter on the ticket list.
        TestServer.waitUntil(() -> a.findViewById(R.id.ll_add_chat).getVisibility() == View.VISIBLE
                || ((RecyclerView) a.findViewById(R.id.rvEducator)).getAdapter() != null);
        return a;
    }

    /**
     * It returns the dialog without waiting for any reply, so callers can check that a refused
     * submit leaves it open.
     */
    private static Dialog compose(View button, String subject, String message) {
        button.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtSubject)).setText(subject);
        ((EditText) d.findViewById(R.id.edtMessage)).setText(message);
        d.findViewById(R.id.txtSubmit).performClick();
        return d;
    }

    private static View row(NurseEducatorActivity a, int i) {
        // `row` gives the item view at position i of the ticket list.
        return Screens.row(a.findViewById(R.id.rvEducator), i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void noTicketsShowsStartPanelAndNewTicketAppearsInList() {
        NurseEducatorActivity a = tickets("2");
        // With no tickets the list is hidden and the start panel is shown instead.
        assertEquals(View.GONE, a.findViewById(R.id.rvEducator).getVisibility());

        // The subject is padded with spaces, and the row below shows it trimmed.
        compose(a.findViewById(R.id.btn_message_start), "  Exam day  ", "What should I bring?");
        TestServer.waitUntil(() -> ((RecyclerView) a.findViewById(R.id.rvEducator)).getAdapter() != null);
        assertEquals("Your request has been sent to the nurse educator", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.ll_add_chat).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rvEducator).getVisibility());
        // After sending, the list holds just the new ticket and the start panel is hidden.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rvEducator)).getAdapter().getItemCount());
        assertEquals("Exam day", text(row(a, 0), R.id.txtSubject));
        assertEquals("What should I bring?", text(row(a, 0), R.id.txtMessage));
    }

    @Test
    public void messageDialogRefusesEmptySubjectThenEmptyMessage() {
        NurseEducatorActivity a = tickets("1");
        // A subject of spaces is refused before the empty message is checked, and a second submit
        // gives the same message.
        Dialog d = compose(a.findViewById(R.id.imgMessage), "   ", "");
        assertEquals("Please Enter Subject", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Please Enter Subject", ShadowToast.getTextOfLatestToast());

        ((EditText) d.findViewById(R.id.edtSubject)).setText("Fees");
        ((EditText) d.findViewById(R.id.edtMessage)).setText("  ");
        d.findViewById(R.id.txtSubmit).performClick();
        // A message of spaces is refused as well, and the dialog stays open.
        assertEquals("Please Enter Message", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        d.findViewById(R.id.imgClose).performClick();
        assertFalse(d.isShowing());
        // nothing was sent: the seeded ticket is still the only one
        NurseEducatorActivity again = tickets("1");
        // Opening the list again for user "1" still shows only the seeded ticket.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rvEducator)).getAdapter().getItemCount());
    }

    private static NurseChatActivity openFirstTicket() {
        NurseEducatorActivity a = tickets("1");
        assertEquals("APIE feedback", text(row(a, 0), R.id.txtSubject));
        row(a, 0).performClick();
        Intent chat = started(a, NurseChatActivity.class);
        // The chat is given the ticket id through the SupportId extra.
        assertEquals("1", chat.getStringExtra("SupportId"));
        NurseChatActivity c = Robolectric.buildActivity(NurseChatActivity.class, chat).setup().get();
        // The thread is ready once the chat adapter is set by the reply.
        TestServer.waitUntil(() -> NurseChatActivity.getChatAdapter(c) != null);
        return c;
    }

    /** The row view of message i, as the chat list shows it. */
    private static View message(NurseChatActivity c, int i) {
        // The chat list is a wrapper, so its inner ListView is passed as the parent. A null reuse
        // view makes `getView` build a fresh row.
        ListView list = NurseChatActivity.getMListView(c).getWrappedList();
        return NurseChatActivity.getChatAdapter(c).getView(i, null, list);
    }

    private static void assertSide(View row, boolean user, String text) {
        // Each message row shows one card: the user card for the user's own messages, the admin
        // card otherwise.
        assertEquals(user ? View.VISIBLE : View.GONE, row.findViewById(R.id.cardUser).getVisibility());
        assertEquals(user ? View.GONE : View.VISIBLE, row.findViewById(R.id.cardAdmin).getVisibility());
        assertEquals(text, text(row, user ? R.id.txtUser : R.id.txtAdmin));
    }

    @Test
    public void ticketOpensThreadAndReplyIsAdded() {
        NurseChatActivity c = openFirstTicket();
        assertEquals(2, NurseChatActivity.getMListView(c).getAdapter().getCount());
        assertSide(message(c, 0), true, "How long does feedback on an APIE submission take?");
        assertSide(message(c, 1), false, "Standard feedback arrives within 72 hours, express within 24 hours.");

        ChatAdapter first = NurseChatActivity.getChatAdapter(c);
        ((EditText) c.findViewById(R.id.edtMsg)).setText(" Thank you ");
        c.findViewById(R.id.imgSend).performClick();
        // The box is cleared as soon as the message is sent, before the reply arrives.
        assertEquals("", ((EditText) c.findViewById(R.id.edtMsg)).getText().toString());
        // A new adapter instance means the reloaded thread has arrived.
        TestServer.waitUntil(() -> NurseChatActivity.getChatAdapter(c) != first);
        assertEquals(3, NurseChatActivity.getMListView(c).getAdapter().getCount());
        // The padded reply is stored and shown trimmed.
        assertSide(message(c, 2), true, "Thank you");
    }

    @Test
    public void replyBoxSendsNothingBlankAndTakesOnlyAscii() {
        NurseChatActivity c = openFirstTicket();
        EditText box = c.findViewById(R.id.edtMsg);
        box.setText("   ");
        c.findViewById(R.id.imgSend).performClick();
        // A blank reply is not sent, and the box keeps its text.
        assertEquals("   ", box.getText().toString());

        box.setText("café");
        // Text holding a non-ASCII character is rejected whole, so the box stays empty.
        assertEquals("", box.getText().toString());
        box.setText("ok");
        assertEquals("ok", box.getText().toString());

        // nothing was sent: reopening the ticket shows the same two messages
        assertEquals(2, NurseChatActivity.getChatAdapter(openFirstTicket()).getCount());
    }

    private static void assertServerErrorShown() {
        // The wait is for any toast, which is why it is reset at the end: a stale toast would end
        // the next wait at once.
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        // The loader must be closed once the failed reply is handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
    }

    @Test
    public void serverErrorsAreReportedAndTheLoaderClosed() {
        Prefs.putString("UserId", "1");
        // The ticket list load fails first.
        server.failNext("getsupport", 500);
        NurseEducatorActivity a = Robolectric.buildActivity(NurseEducatorActivity.class).setup().get();
        assertServerErrorShown();
        // Next, sending a new ticket fails.
        server.failNext("submitsupport", 500);
        compose(a.findViewById(R.id.imgMessage), "Fees", "How much is the course?");
        assertServerErrorShown();

        Intent thread = new Intent().putExtra("SupportId", "1");
        server.failNext("getsupportreply", 500);
        // The first chat screen is built only to see its thread load fail; the second loads
        // normally.
        Robolectric.buildActivity(NurseChatActivity.class, thread).setup();
        assertServerErrorShown();
        NurseChatActivity c = Robolectric.buildActivity(NurseChatActivity.class, thread).setup().get();
        TestServer.waitUntil(() -> NurseChatActivity.getChatAdapter(c) != null);
        // Last, sending a reply in the loaded thread fails.
        server.failNext("submitreply", 500);
        ((EditText) c.findViewById(R.id.edtMsg)).setText("Thank you");
        c.findViewById(R.id.imgSend).performClick();
        assertServerErrorShown();
    }

    @Test
    public void loadersCloseWithTheirScreenBeforeTheReply() {
        Prefs.putString("UserId", "1");
        // The list screen is destroyed before any reply, and its loader must already be closed.
        Robolectric.buildActivity(NurseEducatorActivity.class).create().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent thread = new Intent().putExtra("SupportId", "1");
        // The same holds for the chat screen, whose own loader is checked.
        NurseChatActivity c = Robolectric.buildActivity(NurseChatActivity.class, thread).create().destroy().get();
        assertFalse(NurseChatActivity.getDialog(c).isShowing());
    }
}
