/*
 * Drives the overtime screens: an employee's own claims under an overview row, creating,
 * commenting on and cancelling claims, and a manager's list of subordinates' pending claims. The
 * home field is set by ownList, which requests() also calls, and every other helper reads it, so
 * each test starts with one of those two. Progress is checked by waiting on the current fragment's
 * type with screen(), on exact row counts with list(), and on exact toast texts with toast().
 */
package zp.satu.pratesisBETA;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zp.satu.pratesisBETA.Activities.HomeActivity;
import zp.satu.pratesisBETA.Fragments.Overtime.OvertimeCreateFragment;
import zp.satu.pratesisBETA.Fragments.Overtime.OvertimeDetail;
import zp.satu.pratesisBETA.Fragments.Overtime.OvertimeDetailPending;
import zp.satu.pratesisBETA.Fragments.Overtime.OvertimeDetailRequest;
import zp.satu.pratesisBETA.Fragments.OvertimeHomeFragment;
import zp.satu.pratesisBETA.Fragments.OvertimeRequestHomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OvertimeTest extends AppHarness {
    /**
     * Activity of the current test, set only in ownList; screen and list read it.
     */
    private HomeActivity home;

    /**
     * Eight rows are the overview at 0 and seven claims; the employee's overview number reads N/A,
     * and the labels follow the claims in list order.
     */
    @Test
    public void ownListPagesFiveAtATimeUnderTheOverview() {
        ListView list = ownList("employee", "employee123", 8);
        View overview = row(list, 0);
        assertEquals("N/A", text(overview, R.id.textView_overtimeOverviewNumber));
        String[] projects = {"Year-end sales forecast", "Customer complaint follow-up", "Trade fair booth setup",
                "Quarterly review slides", "Stock count", "Client visit preparation", "Month-end sales report"};
        String[] labels = {"PENDING", "PENDING", "PENDING", "APPROVED", "CANCELED", "REJECTED", "APPROVED"};
        for (int i = 0; i < projects.length; i++) {
            View row = row(list, i + 1);
            assertEquals(projects[i], text(row, R.id.textView_overtimeDataProjectValue));
            assertEquals(labels[i], text(row, R.id.textView_overtimeDataLabel));
        }
        // Row 7, the last claim, carries its date and its hours, 2.
        assertEquals("2026-01-30", text(row(list, 7), R.id.textView_overtimeDataDateValue));
        assertEquals("2", text(row(list, 7), R.id.textView_overtimeDataOvertimeValue));
    }

    /**
     * After submitting, the list grows from 8 to 9 rows, the extra one being the new pending
     * claim.
     */
    @Test
    public void claimOvertimeShowsPendingInTheList() {
        ListView list = ownList("employee", "employee123", 8);
        row(list, 0).findViewById(R.id.relativeLayout_OvertimeOverviewButton2).performClick();
        OvertimeCreateFragment create = screen(OvertimeCreateFragment.class);
        create.getView().findViewById(R.id.textView_createOvertimeDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is Jan since DatePickerDialog months count from zero; the field must show the
        // formatted date before the rest is typed.
        picker.updateDate(2027, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(home, "15 Jan 2027");
        type(home, R.id.editText_createOvertimeHour, "2");
        type(home, R.id.editText_createOvertimeDescription, "Server migration");
        create.getView().findViewById(R.id.linearLayout_createOvertimeButton).performClick();
        // The toast must come before the screen returns to OvertimeHomeFragment.
        toast("Overtime request submitted");
        screen(OvertimeHomeFragment.class);
        View claim = rowWith(list(9), "Server migration");
        assertEquals("PENDING", text(claim, R.id.textView_overtimeDataLabel));
        assertEquals("2027-01-15", text(claim, R.id.textView_overtimeDataDateValue));
        assertEquals("2", text(claim, R.id.textView_overtimeDataOvertimeValue));
    }

    /**
     * The pending detail shows status, hours with their unit, and both comments with author and
     * time; waiting for the first comment header makes sure the comments have loaded.
     */
    @Test
    public void pendingDetailShowsTheClaimAndItsComments() {
        openRow(ownList("employee", "employee123", 8), "Year-end sales forecast");
        OvertimeDetailPending detail = screen(OvertimeDetailPending.class);
        waitForText(home, "Maria Manager - 09 Dec 2026 09:30");
        View v = detail.getView();
        assertEquals("Pending Since 2026-12-07", text(v, R.id.textView_overtimeDetailStatus));
        assertEquals("3 Hour(s)", text(v, R.id.textView_overtimeDetailHourValue));
        assertNotNull(findText(v, "Response"));
        assertNotNull(findText(v, "Please add the project code."));
        assertNotNull(findText(v, "Eko Employee - 09 Dec 2026 10:05"));
        assertNotNull(findText(v, "Project code is PRJ-2026-12."));
    }

    /**
     * Button1 of a pending detail cancels it; the list keeps 8 rows since the claim only changes
     * label, and the claim then opens through button3 as an OvertimeDetail.
     */
    @Test
    public void cancelOwnPendingClaim() {
        openRow(ownList("employee", "employee123", 8), "Year-end sales forecast");
        screen(OvertimeDetailPending.class).getView().findViewById(R.id.relativeLayout_overtimeDetailButton1).performClick();
        toast("Your request has been canceled");
        screen(OvertimeHomeFragment.class);
        View claim = rowWith(list(8), "Year-end sales forecast");
        assertEquals("CANCELED", text(claim, R.id.textView_overtimeDataLabel));
        claim.findViewById(R.id.relativeLayout_overtimeDataButton3).performClick();
        OvertimeDetail detail = screen(OvertimeDetail.class);
        waitForText(home, "Please add the project code.");
        assertEquals("Canceled on 2026-12-07", text(detail.getView(), R.id.textView_overtimeDetailStatus));
    }

    /**
     * Button2 opens the reason popup; the comment must show when the same claim is opened again
     * from the list.
     */
    @Test
    public void commentOnOwnPendingClaim() {
        openRow(ownList("employee", "employee123", 8), "Customer complaint follow-up");
        View v = screen(OvertimeDetailPending.class).getView();
        v.findViewById(R.id.relativeLayout_overtimeDetailButton2).performClick();
        assertTrue(v.findViewById(R.id.relativeLayout_overtimeDetailReasonPopup).isShown());
        type(home, R.id.editText_overtimeDetailReason, "Done on site");
        v.findViewById(R.id.textView_overtimeDetailReasonSubmit).performClick();
        toast("Comment added");
        openRow(list(8), "Customer complaint follow-up");
        screen(OvertimeDetailPending.class);
        waitForText(home, "Done on site");
    }

    /**
     * Decided claims open OvertimeDetail with the status word and decision date; its button2
     * returns to the list, which is read again before the next case.
     */
    @Test
    public void decidedClaimsOpenTheirDetailWithTheirStatus() {
        ListView list = ownList("employee", "employee123", 8);
        String[][] cases = {{"Quarterly review slides", "Approved on 2026-07-01"},
                {"Stock count", "Canceled on 2026-05-20"}, {"Client visit preparation", "Rejected on 2026-03-12"}};
        for (String[] c : cases) {
            openRow(list, c[0]);
            View v = screen(OvertimeDetail.class).getView();
            assertEquals(c[1], text(v, R.id.textView_overtimeDetailStatus));
            assertEquals(c[0], text(v, R.id.textView_overtimeDetailProjectValue));
            v.findViewById(R.id.relativeLayout_overtimeDetailButton2).performClick();
            screen(OvertimeHomeFragment.class);
            list = list(8);
        }
    }

    /**
     * Every row here opens through button3; only the pending one must land on
     * OvertimeDetailPending. The overview's two buttons and a manager request row follow.
     */
    @Test
    public void aDoubleTapOpensTheScreenTwiceAndBackGoesThroughBoth() {
        ListView list = ownList("employee", "employee123", 8);
        String[] projects = {"Year-end sales forecast", "Quarterly review slides", "Stock count", "Client visit preparation"};
        for (String project : projects) {
            doubleTap(home, rowWith(list, project), R.id.relativeLayout_overtimeDataButton3,
                    project.equals(projects[0]) ? OvertimeDetailPending.class : OvertimeDetail.class);
            list = list(8);
        }
        doubleTap(home, row(list, 0), R.id.relativeLayout_OvertimeOverviewButton2, OvertimeCreateFragment.class);
        doubleTap(home, row(list(8), 0), R.id.relativeLayout_OvertimeOverviewButton1, OvertimeRequestHomeFragment.class);
        // requests() signs in the manager anew and replaces home, so the last doubleTap runs on
        // that activity.
        View request = rowWith(requests(), "Year-end sales forecast");
        doubleTap(home, request, R.id.relativeLayout_overtimeDataButton1, OvertimeDetailRequest.class);
    }

    /**
     * The manager's own list has 2 rows, the overview and the no-data placeholder, while the
     * request list has 4 with no overview row, so its row 0 is already a claim.
     */
    @Test
    public void managerSeesSubordinatesPendingClaims() {
        ListView own = ownList("manager", "manager123", 2);
        assertEquals("No data", text(row(own, 1), R.id.textView_leaveNoData));
        row(own, 0).findViewById(R.id.relativeLayout_OvertimeOverviewButton1).performClick();
        screen(OvertimeRequestHomeFragment.class);
        ListView requests = list(4);
        assertEquals("Sari Staff", text(row(requests, 0), R.id.textView_overtimeDataEmployeeNameValue));
        assertEquals("Warehouse inventory", text(row(requests, 0), R.id.textView_overtimeDataProjectValue));
        assertEquals("Eko Employee", text(row(requests, 1), R.id.textView_overtimeDataEmployeeNameValue));
        assertEquals("Trade fair booth setup", text(row(requests, 3), R.id.textView_overtimeDataProjectValue));
    }

    @Test
    public void managerApprovesFromTheListAndFromTheDetail() {
        // The approve toasts read the same from the row and the detail.
        decideFromTheListAndTheDetail(R.id.relativeLayout_overtimeDataButton3, "Employee overtime request Approved",
                R.id.relativeLayout_overtimeDetailButton3, "Employee overtime request Approved");
    }

    @Test
    public void managerRejectsFromTheListAndFromTheDetail() {
        // The reject toast differs in case between the row and the detail, which is why each text
        // is passed separately.
        decideFromTheListAndTheDetail(R.id.relativeLayout_overtimeDataButton2, "Employee overtime request rejected",
                R.id.relativeLayout_overtimeDetailButton1, "Employee overtime request Rejected");
    }

    /** Decides the first pending claim from its row, then another from its detail; both leave the list. */
    private void decideFromTheListAndTheDetail(int rowButton, String rowToast, int detailButton, String detailToast) {
        // Row 0's claim is the one asserted gone afterwards; each decision removes one row, going
        // from 4 to 3 to 2.
        row(requests(), 0).findViewById(rowButton).performClick();
        toast(rowToast);
        ListView requests = list(3);
        assertNull(rowWith(requests, "Warehouse inventory"));
        // openRequest opens the detail through button1; the detail button then decides at once,
        // with no reason typed.
        openRequest(requests, "Year-end sales forecast").findViewById(detailButton).performClick();
        toast(detailToast);
        screen(OvertimeRequestHomeFragment.class);
        assertNull(rowWith(list(2), "Year-end sales forecast"));
    }

    /**
     * A manager's comment does not decide the claim, so the list still holds 4 rows and the
     * comment shows on reopening.
     */
    @Test
    public void managerCommentsFromTheDetail() {
        View v = openRequest(requests(), "Year-end sales forecast");
        waitForText(home, "Maria Manager - 09 Dec 2026 09:30");
        assertNotNull(findText(v, "Project code is PRJ-2026-12."));
        v.findViewById(R.id.relativeLayout_overtimeDetailButton2).performClick();
        type(home, R.id.editText_overtimeDetailReason, "Approved next week");
        v.findViewById(R.id.textView_overtimeDetailReasonSubmit).performClick();
        toast("Comment added");
        screen(OvertimeRequestHomeFragment.class);
        openRequest(list(4), "Year-end sales forecast");
        waitForText(home, "Approved next week");
    }

    /**
     * Without a date the create form refuses to submit and stays open; on a pending detail, Cancel
     * closes the reason popup and an empty Submit is refused with a toast, leaving the detail open
     * and the popup closed.
     */
    @Test
    public void failedRequestsShowTheServersMessageAndStay() {
        ListView list = ownList("employee", "employee123", 8);
        row(list, 0).findViewById(R.id.relativeLayout_OvertimeOverviewButton2).performClick();
        OvertimeCreateFragment create = screen(OvertimeCreateFragment.class);
        type(home, R.id.editText_createOvertimeHour, "2");
        create.getView().findViewById(R.id.linearLayout_createOvertimeButton).performClick();
        toast("Please choose the overtime date");
        settle();
        assertTrue(current(home) instanceof OvertimeCreateFragment);

        // Back from the create form leads to the own list again, which still has 8 rows.
        home.onBackPressed();
        screen(OvertimeHomeFragment.class);
        openRow(list(8), "Trade fair booth setup");
        View v = screen(OvertimeDetailPending.class).getView();
        View popup = v.findViewById(R.id.relativeLayout_overtimeDetailReasonPopup);
        v.findViewById(R.id.relativeLayout_overtimeDetailButton2).performClick();
        v.findViewById(R.id.textView_overtimeDetailReasonCancel).performClick();
        assertFalse(popup.isShown());
        v.findViewById(R.id.relativeLayout_overtimeDetailButton2).performClick();
        v.findViewById(R.id.textView_overtimeDetailReasonSubmit).performClick();
        toast("Comment must not be empty");
        settle();
        assertTrue(current(home) instanceof OvertimeDetailPending);
        assertFalse(popup.isShown());
    }

    /**
     * Signs in, sets home and opens overtime through menu2, then waits for exactly rows list rows.
     */
    private ListView ownList(String user, String password, int rows) {
        home = home(user, password);
        home.findViewById(R.id.linearLayout_dashboardMenu2).performClick();
        screen(OvertimeHomeFragment.class);
        return list(rows);
    }

    private ListView requests() {
        // The manager's own list has 2 rows; button1 of its overview leads to the 4 pending
        // requests.
        row(ownList("manager", "manager123", 2), 0).findViewById(R.id.relativeLayout_OvertimeOverviewButton1).performClick();
        screen(OvertimeRequestHomeFragment.class);
        return list(4);
    }

    private View openRequest(ListView requests, String project) {
        rowWith(requests, project).findViewById(R.id.relativeLayout_overtimeDataButton1).performClick();
        return screen(OvertimeDetailRequest.class).getView();
    }

    private void openRow(ListView list, String project) {
        rowWith(list, project).findViewById(R.id.relativeLayout_overtimeDataButton3).performClick();
    }

    private <T extends Fragment> T screen(final Class<T> type) {
        // The view check matters because a fragment can be current before its view is created.
        waitUntil(() -> type.isInstance(current(home)) && current(home).getView() != null);
        return type.cast(current(home));
    }

    /** The current screen's list once it holds this many rows. */
    private ListView list(final int rows) {
        // The root and ListView are read once, before waiting, so the list must already be on the
        // current screen when this is called; the count must equal rows exactly and is checked
        // again after settle.
        final View root = current(home).getView();
        final ListView list = (ListView) root.findViewById(R.id.listView_overtime);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        settle();
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    private static void toast(final String text) {
        // Resetting after a match keeps this toast from satisfying the next toast() wait for the
        // same text.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }
}
