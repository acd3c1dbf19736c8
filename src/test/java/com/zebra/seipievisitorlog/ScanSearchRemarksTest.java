/*
 * Covers the main screen's own work: saving a visitor from a badge typed into the scan field or
 * returned by the camera scanner, refusing repeated or unreadable badges, filtering the list by
 * search text, and adding remarks to a listed visitor by long-pressing its row. Badges come from
 * TestSupport.badge, so they decrypt with AESDecryptor's key. Results are checked through the rows
 * TestSupport.rows reads, the latest dialog's message and the latest toast.
 */
package com.zebra.seipievisitorlog;

import static com.zebra.seipievisitorlog.TestSupport.ANA;
import static com.zebra.seipievisitorlog.TestSupport.ANA_ROW;
import static com.zebra.seipievisitorlog.TestSupport.badge;
import static com.zebra.seipievisitorlog.TestSupport.click;
import static com.zebra.seipievisitorlog.TestSupport.dialog;
import static com.zebra.seipievisitorlog.TestSupport.enter;
import static com.zebra.seipievisitorlog.TestSupport.longPress;
import static com.zebra.seipievisitorlog.TestSupport.rows;
import static com.zebra.seipievisitorlog.TestSupport.start;
import static com.zebra.seipievisitorlog.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScanSearchRemarksTest {
    /**
     * A second five-field badge; BEN_ROW is the row it produces, in the company|name|email form
     * TestSupport.rows builds.
     */
    private static final String BEN = "Ben Ong;Beta Inc;ben@beta.example;09170000002;Engineer";
    private static final String BEN_ROW = "Beta Inc|Ben Ong|ben@beta.example";

    /**
     * Message text of the latest dialog, where scan errors are reported.
     */
    private static String errorMessage() {
        return text(dialog().getWindow().getDecorView(), android.R.id.message);
    }

    // Keyed or hardware-scanner badge

    @Test
    public void keyedBadgeIsSavedAndListedNewestFirst() throws Exception {
        MainActivity activity = start();
        // A visitor saved at the end of an earlier year lists below today's scans.
        Globals.db.execSQL("INSERT INTO tbl (name, company, email, datetime) VALUES (?, ?, ?, ?)",
                new Object[]{"Cy Lim", "Core Ltd", "cy@core.example", "2025/12/31 23:59:59"});
        // Entering a badge saves it and clears the scan field, ready for the next scan.
        enter(activity, R.id.editScan, badge(ANA));
        assertEquals("", text(activity.findViewById(android.R.id.content), R.id.editScan));
        // Scan times have one-second resolution; the pause gives the second badge a later time, so
        // the two scans cannot tie and their newest-first order is fixed.
        Thread.sleep(1000);
        enter(activity, R.id.editScan, badge(BEN));
        // Rows are newest first; the directly inserted row needs only name, company, email and
        // datetime to be listed, and falls last because its time is earliest.
        assertEquals(Arrays.asList(BEN_ROW, ANA_ROW, "Core Ltd|Cy Lim|cy@core.example"), rows(activity));
        // Focus returns to the scan field so a hardware scanner can send the next badge.
        assertTrue(activity.findViewById(R.id.editScan).isFocused());
    }

    @Test
    public void sameBadgeAgainShowsAlreadySaved() throws Exception {
        MainActivity activity = start();
        enter(activity, R.id.editScan, badge(ANA));
        // The repeat is reported in a dialog and not stored a second time.
        enter(activity, R.id.editScan, badge(ANA));
        assertEquals("Qr code already saved.", errorMessage());
        assertEquals(Collections.singletonList(ANA_ROW), rows(activity));
    }

    @Test
    public void undecryptableOrFourFieldBadgeShowsUnableToScan() throws Exception {
        MainActivity activity = start();
        // Text that is not Base64 or does not decrypt makes AESDecryptor.decrypt return null,
        // which the activity reports as unable to scan.
        enter(activity, R.id.editScan, "not a badge");
        assertTrue(errorMessage().startsWith("Unable to scan QR Code!!!"));
        // Closing the error dialog puts focus back in the scan field.
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog().isShowing());
        assertTrue(activity.findViewById(R.id.editScan).isFocused());

        // This badge decrypts but holds four fields instead of five, and it gets the same error;
        // neither attempt stores a row.
        enter(activity, R.id.editScan, badge("Ana Cruz;Acme Corp;ana@acme.example;09170000001"));
        assertTrue(dialog().isShowing());
        assertTrue(errorMessage().startsWith("Unable to scan QR Code!!!"));
        assertEquals(Collections.emptyList(), rows(activity));
    }

    // Camera badge

    @Test
    public void cameraScanStartsCaptureActAndSavesItsResult() throws Exception {
        MainActivity activity = start();
        // The scan button starts CaptureAct for a result, passing the prompt text in the scanner's
        // prompt extra.
        click(activity.findViewById(R.id.btnScan));
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureAct.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("Volume up to flash on", scan.intent.getStringExtra(Intents.Scan.PROMPT_MESSAGE));

        // A successful result carries the badge text in the scanner's result extra and is saved as
        // a keyed badge would be.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, badge(ANA)));
        assertEquals(Collections.singletonList(ANA_ROW), rows(activity));
    }

    @Test
    public void cancelledCameraScanSavesAndShowsNothing() {
        MainActivity activity = start();
        click(activity.findViewById(R.id.btnScan));
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled scan with no data shows no dialog and stores nothing; no disclaimer appears
        // either, because start has already agreed to it.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Collections.emptyList(), rows(activity));
    }

    // Search

    @Test
    public void searchListsMatchingNameOrCompanyAndEmptyListsAll() throws Exception {
        MainActivity activity = start();
        enter(activity, R.id.editScan, badge(ANA));
        enter(activity, R.id.editScan, badge(BEN));
        // Search runs on Enter and matches either company or name regardless of case, so lowercase
        // text finds the capitalized company.
        enter(activity, R.id.edtTxtSearch, "acme");
        assertEquals(Collections.singletonList(ANA_ROW), rows(activity));
        enter(activity, R.id.edtTxtSearch, "Ben");
        assertEquals(Collections.singletonList(BEN_ROW), rows(activity));
        // An empty search lists every visitor again; start resets Globals.search, so each test
        // begins unfiltered.
        enter(activity, R.id.edtTxtSearch, "");
        assertEquals(2, rows(activity).size());
    }

    // Remarks

    @Test
    public void remarksAreSavedWithCompanyAddressAndShownAgain() throws Exception {
        MainActivity activity = start();
        enter(activity, R.id.editScan, badge(ANA));
        // Long-pressing a row opens the remarks dialog, titled with the visitor's name and showing
        // the designation from the badge.
        longPress(activity, 0);
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals("Add Remarks To \n Mr./Ms. Ana Cruz", text(dialog.getWindow().getDecorView(), R.id.info));
        assertEquals("Buyer", text(dialog.getWindow().getDecorView(), R.id.txtDesignation));
        ((EditText) dialog.findViewById(R.id.edtRemarks)).setText("Wants a demo");
        ((EditText) dialog.findViewById(R.id.edtCompanyAddress)).setText("Philippines");
        // Saving stores remarks and company address with the visitor, shows a toast and closes the
        // dialog.
        click(dialog.findViewById(R.id.btn_save));
        assertEquals("Successfully Save", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // Reopening the same row shows the stored values in the same dialog object the test still
        // holds.
        longPress(activity, 0);
        assertEquals("Wants a demo", text(dialog.getWindow().getDecorView(), R.id.edtRemarks));
        assertEquals("Philippines", text(dialog.getWindow().getDecorView(), R.id.edtCompanyAddress));
    }

    @Test
    public void blankRemarksAreRequiredAndCancelCloses() throws Exception {
        MainActivity activity = start();
        enter(activity, R.id.editScan, badge(ANA));
        longPress(activity, 0);
        AlertDialog dialog = dialog();
        EditText remarks = dialog.findViewById(R.id.edtRemarks);
        // Whitespace-only remarks count as blank and are refused, keeping the dialog open.
        remarks.setText("   ");
        click(dialog.findViewById(R.id.btn_save));
        assertEquals("*Required", remarks.getError().toString());
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btn_Rcancel));
        assertFalse(dialog.isShowing());

        // After cancel, reopening leaves the remarks field empty, so nothing typed before was
        // kept.
        longPress(activity, 0);
        assertEquals("", remarks.getText().toString());
    }
}
