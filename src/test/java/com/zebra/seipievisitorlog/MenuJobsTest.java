/*
 * Exercises the four options-menu jobs of MainActivity under Robolectric: adding a visitor by
 * hand, exporting visitors to a CSV file, deleting all visitors behind a password, and the About
 * box. Each test starts a fresh activity through TestSupport.start, so the disclaimer is already
 * agreed to. It then opens a job with menu, acts on the dialog that job shows, and checks the
 * outcome through field errors, the latest toast, files under external storage and the list rows
 * read by TestSupport.rows.
 */
package com.zebra.seipievisitorlog;

import static com.zebra.seipievisitorlog.TestSupport.ANA;
import static com.zebra.seipievisitorlog.TestSupport.ANA_ROW;
import static com.zebra.seipievisitorlog.TestSupport.badge;
import static com.zebra.seipievisitorlog.TestSupport.click;
import static com.zebra.seipievisitorlog.TestSupport.dialog;
import static com.zebra.seipievisitorlog.TestSupport.enter;
import static com.zebra.seipievisitorlog.TestSupport.rows;
import static com.zebra.seipievisitorlog.TestSupport.start;
import static com.zebra.seipievisitorlog.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    /**
     * Clicks the options item, then runs the main looper so the dialog the item opens is showing
     * before TestSupport.dialog returns it as the latest dialog; asserting the click result fails
     * the test when the activity does not handle that item.
     */
    private static AlertDialog menu(MainActivity activity, int item) {
        assertTrue(shadowOf(activity).clickMenuItem(item));
        TestSupport.idle();
        return dialog();
    }

    private static void fill(AlertDialog dialog, String name, String company, String email, String mobileNo, String designation) {
        // ids and values are parallel arrays: values[i] goes into field ids[i], so the parameter
        // order name, company, email, mobile, designation must match the id order.
        int[] ids = {R.id.edtName, R.id.edtCName, R.id.edtEmail, R.id.edtMobileNo, R.id.edtDesignation};
        String[] values = {name, company, email, mobileNo, designation};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
    }

    /**
     * Returns null when the field has no error set, which the tests use to show that a field was
     * not flagged.
     */
    private static CharSequence error(AlertDialog dialog, int id) {
        return ((EditText) dialog.findViewById(id)).getError();
    }

    // Add

    @Test
    public void addSavesAndListsVisitor() {
        MainActivity activity = start();
        AlertDialog dialog = menu(activity, R.id.nav_add);
        fill(dialog, "Ana Cruz", "Acme Corp", "ana@acme.example", "09170000001", "Buyer");
        click(dialog.findViewById(R.id.btn_Fsave));
        assertFalse(dialog.isShowing());
        // The saved visitor is the only row because each test starts with an empty table.
        assertEquals(Collections.singletonList(ANA_ROW), rows(activity));
    }

    @Test
    public void addMarksEmptyFieldsAndInvalidEmail() {
        MainActivity activity = start();
        AlertDialog dialog = menu(activity, R.id.nav_add);
        fill(dialog, "Ana Cruz", "", "", "", "");
        // With company, email, mobile and designation all empty, only company is flagged: the save
        // marks the first failing field and leaves later ones, such as email, without an error.
        click(dialog.findViewById(R.id.btn_Fsave));
        assertEquals("*Required", error(dialog, R.id.edtCName).toString());
        assertNull(error(dialog, R.id.edtEmail));

        // Second try: company is now filled, so the check moves on and stops at the malformed
        // email, leaving the empty designation unflagged.
        fill(dialog, "Ana Cruz", "Acme Corp", "ana at acme", "09170000001", "");
        click(dialog.findViewById(R.id.btn_Fsave));
        assertEquals("*Invalid email", error(dialog, R.id.edtEmail).toString());
        assertNull(error(dialog, R.id.edtDesignation));

        fill(dialog, "Ana Cruz", "Acme Corp", "ana@acme.example", "09170000001", "");
        click(dialog.findViewById(R.id.btn_Fsave));
        // Third try gets past email and mobile and stops at designation; the dialog stays open and
        // none of the three attempts stored anything.
        assertEquals("*Required", error(dialog, R.id.edtDesignation).toString());
        assertTrue(dialog.isShowing());
        assertEquals(Collections.emptyList(), rows(activity));
    }

    @Test
    public void addSameVisitorAgainIsRefusedAndCancelCloses() {
        MainActivity activity = start();
        AlertDialog dialog = menu(activity, R.id.nav_add);
        fill(dialog, "Ana Cruz", "Acme Corp", "ana@acme.example", "09170000001", "Buyer");
        click(dialog.findViewById(R.id.btn_Fsave));

        // The dialog returned here is ignored and the earlier reference is still used, so this
        // test relies on the activity showing the same add dialog again with its fields emptied.
        menu(activity, R.id.nav_add);
        assertEquals("", text(dialog.getWindow().getDecorView(), R.id.edtName));
        fill(dialog, "Ana Cruz", "Acme Corp", "ana@acme.example", "09170000001", "Buyer");
        click(dialog.findViewById(R.id.btn_Fsave));
        // The identical second visitor is refused with a toast, the dialog stays open for editing,
        // and only cancel closes it, leaving one row in the table.
        assertEquals("This information already inserted!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btn_Fcancel));
        assertFalse(dialog.isShowing());
        assertEquals(1, rows(activity).size());
    }

    // Download

    @Test
    public void downloadWithoutAllFilesAccessOpensItsSettings() throws Exception {
        MainActivity activity = start();
        // Registers an external storage directory so the download has somewhere to write.
        ShadowEnvironment.addExternalDir("sdcard");
        // Setting the all-files-access app op to errored makes the app look as if it lacks that
        // access, so download must open the matching system settings screen for this package
        // instead of writing.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        // A visitor is scanned first so the list is not empty, and the access check, not the
        // empty-data toast, decides what happens.
        enter(activity, R.id.editScan, badge(ANA));
        menu(activity, R.id.nav_download);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:com.zebra.seipievisitorlog", settings.getDataString());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download").exists());
    }

    @Test
    public void downloadWritesCsvOfVisitors() throws Exception {
        MainActivity activity = start();
        ShadowEnvironment.addExternalDir("sdcard");
        // The company in this badge contains a comma, to show how the export keeps columns
        // aligned.
        enter(activity, R.id.editScan, badge("Ana Cruz;Acme, Inc;ana@acme.example;09170000001;Buyer"));
        menu(activity, R.id.nav_download);
        File[] files = new File(Environment.getExternalStorageDirectory(), "Download").listFiles();
        assertEquals(1, files.length);
        // The file name is report- followed by twelve digits.
        assertTrue(files[0].getName().matches("report-\\d{12}\\.csv"));
        String csv = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        // Eight header columns, CRLF line ends; the comma in the company is dropped so the row
        // keeps eight fields, with Company Address and Remarks empty and the scan time as
        // year/month/day hours:minutes:seconds.
        assertTrue(csv, csv.matches("Name,Company Name,Company Address,Email,Mobile No,Designation,Datetime,Remarks\r\n"
                + "Ana Cruz,Acme Inc,,ana@acme.example,09170000001,Buyer,\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d,\r\n"));
        // The toast gives the file's path relative to external storage.
        assertEquals("Successfully downloaded at /Download/" + files[0].getName() + ".", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWithNoVisitorsOnlyToasts() {
        MainActivity activity = start();
        ShadowEnvironment.addExternalDir("sdcard");
        menu(activity, R.id.nav_download);
        // With no visitors, download only shows a toast and creates no Download folder.
        assertEquals("Empty data to download!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download").exists());
    }

    // Delete all

    @Test
    public void deleteAllWithPasswordEmptiesList() throws Exception {
        MainActivity activity = start();
        enter(activity, R.id.editScan, badge(ANA));
        AlertDialog dialog = menu(activity, R.id.nav_delete);
        ((EditText) dialog.findViewById(R.id.edtPass)).setText("CHANGE_ME_DELETE_PASSWORD");
        // The correct password empties the table, closes the dialog and shows a success toast.
        click(dialog.findViewById(R.id.btn_ok));
        assertEquals("Successfully deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(Collections.emptyList(), rows(activity));
    }

    @Test
    public void deleteWithWrongPasswordKeepsVisitors() throws Exception {
        MainActivity activity = start();
        enter(activity, R.id.editScan, badge(ANA));
        AlertDialog dialog = menu(activity, R.id.nav_delete);
        EditText password = dialog.findViewById(R.id.edtPass);
        password.setText("wrong");
        // A wrong password sets an error on the field and clears what was typed while the visitor
        // stays listed; cancel then closes the dialog without deleting.
        click(dialog.findViewById(R.id.btn_ok));
        assertEquals("Incorrect Password", password.getError().toString());
        assertEquals("", password.getText().toString());
        assertEquals(Collections.singletonList(ANA_ROW), rows(activity));
        click(dialog.findViewById(R.id.btn_cancel));
        assertFalse(dialog.isShowing());
    }

    // About

    @Test
    public void aboutShowsAddressAndOkCloses() {
        AlertDialog dialog = menu(start(), R.id.nav_about);
        View window = dialog.getWindow().getDecorView();
        // The About box is a standard alert, read through the AppCompat title id and the platform
        // message id; its positive button closes it.
        assertEquals("About", text(window, androidx.appcompat.R.id.alertTitle));
        assertTrue(text(window, android.R.id.message).startsWith("ACME IMAGING CORP."));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
    }
}
