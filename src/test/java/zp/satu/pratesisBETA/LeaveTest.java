/*
 * Drives the leave screens of HomeActivity through the shared AppHarness helpers. It covers an
 * employee's own list with its balance row, filing and cancelling requests, and a manager deciding
 * subordinates' requests. Most tests open the own list with openLeave, act on a row found by its
 * reason text, then reread the list with list(); given the adapter captured before an action,
 * list() waits for a new one. Decisions made by the manager are checked afterwards from a fresh
 * employee sign-in by assertOwnDecision. A second sign-in whose list loaded earlier checks that a
 * refused action leaves its row unchanged.
 */
package zp.satu.pratesisBETA;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zp.satu.pratesisBETA.Activities.HomeActivity;
import zp.satu.pratesisBETA.Fragments.Leave.LeaveCreate;
import zp.satu.pratesisBETA.Fragments.Leave.LeaveDetail;
import zp.satu.pratesisBETA.Fragments.Leave.LeaveDetailPending;
import zp.satu.pratesisBETA.Fragments.LeaveRequest.LeaveRequestDetailPending;
import zp.satu.pratesisBETA.Fragments.LeaveRequestHomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LeaveTest extends AppHarness {

    /**
     * Row 0 of the own list is the overview holding the balance, so the test first waits for it to
     * read 10/12 before reading leave rows. Each table entry is reason, list label, detail status
     * line and reply text; a null reply means the reply field stays hidden.
     */
    @Test
    public void ownListShowsBalanceAndEachStatusOpensItsDetail() {
        HomeActivity home = home("employee", "employee123");
        ListView list = openLeave(home);
        waitUntil(() -> "10/12".equals(text(row(list, 0), R.id.textView_leaveOverviewNumber)));
        String[][] leaves = {
                {"New year holiday", "Pending", "Pending Since 30 Nov 2026 14:00", null},
                {"Family trip", "Approved", "Approved on 17 Feb 2026 09:30", "Enjoy"},
                {"Holiday", "Rejected", "Rejected on 24 Mar 2026 08:45", "Busy period"},
                {"Doctor appointment", "Canceled", "Canceled on 28 Apr 2026 08:00", null}};
        for (String[] leave : leaves) {
            // The list is looked up again on each pass because the previous pass opened a detail
            // screen and came back, so the first ListView found is not reused.
            View row = rowWith(list(home, null), leave[0]);
            assertEquals(leave[1], text(row, R.id.textView_LeaveDataLabel));
            boolean pending = leave[1].equals("Pending");
            // Pending rows open their detail through button2 and every other status through
            // button3, and the two paths must land on LeaveDetailPending and LeaveDetail
            // respectively.
            row.findViewById(pending ? R.id.relativeLayout_leaveDataButton2 : R.id.relativeLayout_leaveDataButton3).performClick();
            settle();
            Fragment detail = current(home);
            assertEquals(pending ? LeaveDetailPending.class : LeaveDetail.class, detail.getClass());
            View v = detail.getView();
            assertEquals(leave[2], text(v, R.id.textView_leaveDetailStatus));
            assertEquals("Eko Employee", text(v, R.id.textView_leaveDetailEmployeeNameValue));
            assertEquals(leave[0], text(v, R.id.textView_leaveDetailReasonValue));
            TextView response = v.findViewById(R.id.textView_leaveDetailResponseValue);
            // A null reply in the table means the response view must not be shown; otherwise it
            // must be shown and hold that text.
            assertEquals(leave[3] != null, response.isShown());
            if (leave[3] != null) assertEquals(leave[3], response.getText().toString());
            // Button2 of the detail leaves it, so the next pass can wait for a screen holding the
            // list again.
            v.findViewById(R.id.relativeLayout_leaveDetailButton2).performClick();
            settle();
        }
    }

    /**
     * Each leave row, then both overview buttons, then a manager's request row are handed to
     * doubleTap with the button to press and the screen class it must open. Only the pending row
     * opens LeaveDetailPending; the other three open LeaveDetail.
     */
    @Test
    public void aDoubleTapOpensTheScreenTwiceAndBackGoesThroughBoth() {
        HomeActivity home = home("employee", "employee123");
        ListView list = openLeave(home);
        String[] rows = {"New year holiday", "Family trip", "Holiday", "Doctor appointment"};
        for (String leave : rows) {
            boolean pending = leave.equals("New year holiday");
            doubleTap(home, rowWith(list, leave), pending ? R.id.relativeLayout_leaveDataButton2
                    : R.id.relativeLayout_leaveDataButton3, pending ? LeaveDetailPending.class : LeaveDetail.class);
            // Reread after each doubleTap since the list screen is shown again in between.
            list = list(home, null);
        }
        doubleTap(home, row(list, 0), R.id.relativeLayout_leaveOverviewButton2, LeaveCreate.class);
        doubleTap(home, row(list(home, null), 0), R.id.relativeLayout_leaveOverviewButton1, LeaveRequestHomeFragment.class);

        // A separate HomeActivity signed in as the manager is needed for the request list, which
        // is reached from the manager's own overview row.
        HomeActivity manager = home("manager", "manager123");
        ListView requests = openRequests(manager, openLeave(manager));
        doubleTap(manager, rowWith(requests, "Sari Staff"), R.id.relativeLayout_leaveRequestButton1, LeaveRequestDetailPending.class);
    }

    /**
     * Fills the create form reached from the overview's button2 and submits it twice without a
     * complete date range before a valid submit succeeds.
     */
    @Test
    public void fileLeaveRequestFromTheOverview() {
        HomeActivity home = home("employee", "employee123");
        row(openLeave(home), 0).findViewById(R.id.relativeLayout_leaveOverviewButton2).performClick();
        settle();
        View form = current(home).getView();
        Spinner types = form.findViewById(R.id.spinner_createLeaveLeaveType);
        // The type spinner gets its adapter only after its data arrives, so counts and items are
        // read after this wait.
        waitUntil(() -> types.getAdapter() != null);
        assertEquals(2, types.getCount());
        assertEquals("Annual Leave", types.getItemAtPosition(0));
        assertEquals("Sick Leave", types.getItemAtPosition(1));
        // Type index 1 is Sick Leave; the day spinner below is set to index 1 as well, and with a
        // one-day range the new row is later expected to show 0.5 days.
        types.setSelection(1);
        ((Spinner) form.findViewById(R.id.spinner_createLeaveLeaveDay)).setSelection(1);
        type(home, R.id.editText_createLeaveReason, "Dentist");
        // With no date chosen the submit only raises a toast and leaves the form open.
        form.findViewById(R.id.linearLayout_createLeaveSubmitButton).performClick();
        assertEquals("Choose Leave Date!", ShadowToast.getTextOfLatestToast());
        // DatePickerDialog months count from zero, so month 1 shows as Feb in the field.
        pickDate(form, R.id.editText_createLeaveLeaveFromDate, 2027, 1, 15);
        assertEquals("15 Feb 2027", text(form, R.id.editText_createLeaveLeaveFromDate));
        // Cleared so the toast read after the next submit must come from that click rather than
        // from the earlier one.
        ShadowToast.reset();
        form.findViewById(R.id.linearLayout_createLeaveSubmitButton).performClick();
        // Only the from date is set, so the same toast is expected again.
        assertEquals("Choose Leave Date!", ShadowToast.getTextOfLatestToast());
        // The same day for both ends gives a one-day range.
        pickDate(form, R.id.editText_createLeaveLeaveToDate, 2027, 1, 15);
        form.findViewById(R.id.linearLayout_createLeaveSubmitButton).performClick();
        // After the success toast the new Dentist row is read from the list screen that comes up,
        // as Pending with its start date and day total.
        waitUntil(() -> "Leave request submitted".equals(ShadowToast.getTextOfLatestToast()));
        View row = rowWith(list(home, null), "Dentist");
        assertEquals("Pending", text(row, R.id.textView_LeaveDataLabel));
        assertEquals("2027-02-15", text(row, R.id.textView_leaveDataStartDateValue));
        assertEquals("0.5", text(row, R.id.textView_leaveDataTotalDaysValue));
    }

    /**
     * Button1 of a row opens the confirm popup on the leave home screen; the popup's button2
     * closes it without change and its button1 cancels the leave.
     */
    @Test
    public void cancelOwnPendingLeaveThroughTheConfirmPopup() {
        HomeActivity home = home("employee", "employee123");
        ListView list = openLeave(home);
        // The popup lives in the leave home screen's view, so it is fetched once and its
        // visibility checked after each click.
        View popup = current(home).getView().findViewById(R.id.relativeLayout_leaveHomeConfirmPopup);
        rowWith(list, "New year holiday").findViewById(R.id.relativeLayout_leaveDataButton1).performClick();
        assertTrue(popup.isShown());
        assertEquals("Cancel this Leave Request?", text(popup, R.id.textView_leaveHomeConfirmHeadertext));
        assertEquals("2027-01-04", text(popup, R.id.textView_leaveHomeConfirmStartvalue));
        popup.findViewById(R.id.linearLayout_leaveHomeConfirmButton2).performClick();
        assertFalse(popup.isShown());
        rowWith(list, "New year holiday").findViewById(R.id.relativeLayout_leaveDataButton1).performClick();
        // Captured after the popup opens but before confirming, so list(home, before) waits until
        // confirming brings a new adapter rather than returning the old rows.
        ListAdapter before = list.getAdapter();
        popup.findViewById(R.id.linearLayout_leaveHomeConfirmButton1).performClick();
        assertEquals("Canceled", text(rowWith(list(home, before), "New year holiday"), R.id.textView_LeaveDataLabel));
        assertFalse(popup.isShown());
    }

    /**
     * Button3 on a pending row opens the same confirm popup with a Send header; confirming shows a
     * message on screen and hides the popup.
     */
    @Test
    public void sendingPendingLeaveSaysItIsNotImplementedYet() {
        HomeActivity home = home("employee", "employee123");
        rowWith(openLeave(home), "New year holiday").findViewById(R.id.relativeLayout_leaveDataButton3).performClick();
        View popup = current(home).getView().findViewById(R.id.relativeLayout_leaveHomeConfirmPopup);
        assertEquals("Send this Leave Request?", text(popup, R.id.textView_leaveHomeConfirmHeadertext));
        popup.findViewById(R.id.linearLayout_leaveHomeConfirmButton1).performClick();
        waitForText(home, "Will be implemented soon!");
        assertFalse(popup.isShown());
    }

    /**
     * Rows in the request list reject with button2 and approve with button3, while the detail
     * approves with button3; each decision goes through the comment popup in decide.
     */
    @Test
    public void managerRejectsFromTheListAndApprovesFromTheDetail() {
        HomeActivity home = home("manager", "manager123");
        ListView own = openLeave(home);
        // Row 1 holds the no-data placeholder because the manager has no leaves of their own.
        assertNotNull(findText(row(own, 1), "No data"));
        ListView requests = openRequests(home, own);
        decide(home, requests, rowWith(requests, "Eko Employee"), R.id.relativeLayout_leaveRequestButton2, "Team is short");
        assertEquals("Employee leave request rejected", ShadowToast.getTextOfLatestToast());
        requests = list(home, null);
        // A decided request drops out of the pending list, so its row must be gone after the
        // reload.
        assertNull(rowWith(requests, "Eko Employee"));
        rowWith(requests, "Sari Staff").findViewById(R.id.relativeLayout_leaveRequestButton1).performClick();
        settle();
        assertEquals(LeaveRequestDetailPending.class, current(home).getClass());
        View detail = current(home).getView();
        assertEquals("Sari Staff", text(detail, R.id.textView_leaveDetailEmployeeNameValue));
        assertEquals("Pending Since 01 Dec 2026 09:15", text(detail, R.id.textView_leaveDetailStatus));
        assertEquals("Medical check-up", text(detail, R.id.textView_leaveDetailReasonValue));
        // No list is passed because approving from the detail returns to LeaveRequestHomeFragment,
        // which is read afterwards.
        decide(home, null, detail, R.id.relativeLayout_leaveDetailButton3, "Get well");
        assertEquals("Employee leave request approved", ShadowToast.getTextOfLatestToast());
        assertEquals(LeaveRequestHomeFragment.class, current(home).getClass());
        // With both requests decided the request list has only its no-data row, at position 0;
        // unlike the own list it has no overview row.
        assertNotNull(findText(row(list(home, null), 0), "No data"));

        // Rejection leaves the balance at 10/12, the same as before any decision.
        assertOwnDecision(home("employee", "employee123"), "Rejected", "Team is short", "10/12");
    }

    /**
     * Mirrors the previous test: button3 approves from the row and detail button1 rejects.
     */
    @Test
    public void managerApprovesFromTheListAndRejectsFromTheDetail() {
        HomeActivity home = home("manager", "manager123");
        ListView requests = openRequests(home, openLeave(home));
        decide(home, requests, rowWith(requests, "Eko Employee"), R.id.relativeLayout_leaveRequestButton3, "Have fun");
        assertEquals("Employee leave request approved", ShadowToast.getTextOfLatestToast());
        rowWith(list(home, null), "Sari Staff").findViewById(R.id.relativeLayout_leaveRequestButton1).performClick();
        settle();
        decide(home, null, current(home).getView(), R.id.relativeLayout_leaveDetailButton1, "Not this week");
        assertEquals("Employee leave request rejected", ShadowToast.getTextOfLatestToast());
        assertNotNull(findText(row(list(home, null), 0), "No data"));

        // Approving the holiday brings the balance from 10/12 to 7/12, so that leave counts 3
        // days.
        assertOwnDecision(home("employee", "employee123"), "Approved", "Have fun", "7/12");
    }

    /**
     * Two sign-ins of the same employee: the first loads its list before the second cancels the
     * holiday, so the first still shows Pending, and cancelling there must be refused with a toast
     * that leaves the row unchanged.
     */
    @Test
    public void refusalsShowTheServersMessage() {
        HomeActivity stale = home("employee", "employee123");
        ListView staleList = openLeave(stale);
        HomeActivity home = home("employee", "employee123");
        ListView list = openLeave(home);
        rowWith(list, "New year holiday").findViewById(R.id.relativeLayout_leaveDataButton1).performClick();
        ListAdapter before = list.getAdapter();
        // The confirm button is found through the activity since the popup belongs to the current
        // screen.
        home.findViewById(R.id.linearLayout_leaveHomeConfirmButton1).performClick();
        // Waits for the reload so the cancellation has gone through before the older screen tries
        // it.
        list(home, before);
        rowWith(staleList, "New year holiday").findViewById(R.id.relativeLayout_leaveDataButton1).performClick();
        stale.findViewById(R.id.linearLayout_leaveHomeConfirmButton1).performClick();
        waitUntil(() -> "Only pending leave requests can be cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Pending", text(rowWith(staleList, "New year holiday"), R.id.textView_LeaveDataLabel));

        row(list(home, null), 0).findViewById(R.id.relativeLayout_leaveOverviewButton2).performClick();
        settle();
        View form = current(home).getView();
        // Month indexes count from zero here too; a to date earlier than the from date must be
        // refused while the form stays on LeaveCreate.
        pickDate(form, R.id.editText_createLeaveLeaveFromDate, 2027, 2, 10);
        pickDate(form, R.id.editText_createLeaveLeaveToDate, 2027, 2, 5);
        form.findViewById(R.id.linearLayout_createLeaveSubmitButton).performClick();
        waitUntil(() -> "To date must not be before from date".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LeaveCreate.class, current(home).getClass());

        // The same pattern for managers: the first manager screen still lists the request that the
        // second approves, so rejecting it there must fail with a toast.
        HomeActivity staleManager = home("manager", "manager123");
        ListView staleRequests = openRequests(staleManager, openLeave(staleManager));
        HomeActivity manager = home("manager", "manager123");
        ListView requests = openRequests(manager, openLeave(manager));
        decide(manager, requests, rowWith(requests, "Sari Staff"), R.id.relativeLayout_leaveRequestButton3, "");
        // Clears the approval toast so the wait below only sees what the older manager screen
        // answers.
        ShadowToast.reset();
        rowWith(staleRequests, "Sari Staff").findViewById(R.id.relativeLayout_leaveRequestButton2).performClick();
        staleManager.findViewById(R.id.textView_leaveRequestReasonSubmit).performClick();
        waitUntil(() -> "This leave request is no longer pending".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens the own list of a fresh employee sign-in, waits until the balance reads the expected
     * value, then checks the holiday's label and, through button3, its detail status and the
     * manager's comment.
     */
    private static void assertOwnDecision(HomeActivity home, String status, String comment, String balance) {
        ListView list = openLeave(home);
        waitUntil(() -> balance.equals(text(row(list, 0), R.id.textView_leaveOverviewNumber)));
        View row = rowWith(list, "New year holiday");
        assertEquals(status, text(row, R.id.textView_LeaveDataLabel));
        row.findViewById(R.id.relativeLayout_leaveDataButton3).performClick();
        settle();
        View detail = current(home).getView();
        // A decided status line starts with the status followed by " on ", as the decided entries
        // in the first test show.
        assertTrue(text(detail, R.id.textView_leaveDetailStatus).startsWith(status + " on "));
        assertEquals(comment, text(detail, R.id.textView_leaveDetailResponseValue));
    }

    /** Opens the comment popup with the given button of a row or detail, types the comment and submits. */
    private static void decide(HomeActivity home, ListView list, View from, int button, String comment) {
        // Taken before the click because opening the popup does not replace the adapter; after
        // submit, list(home, before) waits for the reload. Null when deciding from a detail.
        ListAdapter before = list == null ? null : list.getAdapter();
        from.findViewById(button).performClick();
        // The popup is looked up in the current screen, which is the list screen or the detail
        // depending on where from sits.
        View popup = current(home).getView().findViewById(R.id.relativeLayout_leaveRequestDetailReason);
        assertTrue(popup.isShown());
        type(home, R.id.editText_leaveRequestReason, comment);
        // Without this reset a toast left by an earlier step would end the wait below before the
        // submit is answered.
        ShadowToast.reset();
        popup.findViewById(R.id.textView_leaveRequestReasonSubmit).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // With no list, the caller reads the resulting screen itself after settle.
        if (list != null) list(home, before);
        else settle();
    }

    /**
     * Menu1 of the dashboard opens the leave screen; any adapter counts since none was loaded
     * before.
     */
    private static ListView openLeave(HomeActivity home) {
        home.findViewById(R.id.linearLayout_dashboardMenu1).performClick();
        return list(home, null);
    }

    private static ListView openRequests(HomeActivity home, ListView own) {
        // Row 0 is the overview; its button1 leads to the subordinates' requests.
        row(own, 0).findViewById(R.id.relativeLayout_leaveOverviewButton1).performClick();
        settle();
        assertEquals(LeaveRequestHomeFragment.class, current(home).getClass());
        return list(home, null);
    }

    /** The current screen's list once a list response other than {@code previous} is shown in it. */
    private static ListView list(HomeActivity home, ListAdapter previous) {
        // current(home) or its view may still be null while the screen changes, so each step is
        // checked before reading the list. Passing the adapter captured before a cancel keeps the
        // wait going while the old rows remain and ends it once a new adapter is set.
        waitUntil(() -> {
            View v = current(home) == null ? null : current(home).getView();
            ListView list = v == null ? null : v.findViewById(R.id.listView_leaveHomeList);
            return list != null && list.getAdapter() != null && list.getAdapter() != previous;
        });
        settle();
        // Looked up again after settle so the caller gets the ListView of whatever screen is
        // current then.
        return current(home).getView().findViewById(R.id.listView_leaveHomeList);
    }

    /**
     * Clicking the field opens a DatePickerDialog, which is taken as the latest dialog, set
     * directly and confirmed with its positive button; the month is zero-based, as updateDate
     * takes it.
     */
    private static void pickDate(View form, int field, int year, int month, int day) {
        form.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
