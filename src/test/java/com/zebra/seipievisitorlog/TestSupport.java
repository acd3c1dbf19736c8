package com.zebra.seipievisitorlog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Drives MainActivity as a person would: taps, typed text with Enter, dialogs and list rows. */
final class TestSupport {
    static final String ANA = "Ana Cruz;Acme Corp;ana@acme.example;09170000001;Buyer";
    static final String ANA_ROW = "Acme Corp|Ana Cruz|ana@acme.example";

    private TestSupport() {
    }

    /** Starts MainActivity with the disclaimer already agreed to. */
    static MainActivity start() {
        Globals.search = "";
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("agreed", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A badge as the event prints it: Base64 of the AES-encrypted text, with the app's key. */
    static String badge(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("CHANGE_ME_KEY_16".getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the field and presses Enter, as a hardware scanner does. */
    static void enter(MainActivity activity, int field, String text) {
        EditText edit = activity.findViewById(field);
        edit.setText(text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's rows as "company|name|email", top first. */
    static List<String> rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.company) + "|" + text(row, R.id.name) + "|" + text(row, R.id.email));
        }
        return rows;
    }

    /** Long-presses the list's row at the given position. */
    static void longPress(MainActivity activity, int position) {
        rows(activity);
        RecyclerView list = activity.findViewById(R.id.recView);
        list.getChildAt(position).performLongClick();
        idle();
    }
}
