/*
 * Checks MainActivity's first-run disclaimer: it appears while the agreed flag in the default
 * shared preferences is unset, agreeing stores the flag so a later start shows nothing, and
 * disagreeing finishes the activity. Unlike TestSupport.start, these tests do not preset the flag.
 */
package com.zebra.seipievisitorlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Fails unless the latest dialog is showing and carries the disclaimer title.
     */
    private static AlertDialog disclaimer() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("APPLICATION DISCLAIMER", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void startShowsDisclaimerAndAgreeIsRemembered() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.recView));
        assertNotNull(activity.findViewById(R.id.editScan));
        assertNotNull(activity.findViewById(R.id.edtTxtSearch));
        assertNotNull(activity.findViewById(R.id.btnScan));
        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill; the activity
        // adds four items.
        PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.btnScan));
        activity.onCreateOptionsMenu(popup.getMenu());
        assertEquals(4, popup.getMenu().size());

        TestSupport.click(disclaimer().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("agreed", false));

        // Clearing the latest dialog first means a null afterwards proves the second start showed
        // no disclaimer.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeFinishes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Disagreeing finishes the activity and leaves the flag unset, so the disclaimer returns
        // next time.
        TestSupport.click(disclaimer().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(controller.get().isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(controller.get()).getBoolean("agreed", false));
    }
}
