/*
 * Drives the visitor-log screen. Text from the camera scanner or typed into the scan field is
 * decrypted, split into five parts and passed to Service.insert. The Add menu opens a form that
 * inserts the same five values by hand. The RecyclerView list on UserAdapter is refreshed after
 * each insert, remark update, search, error and delete-all. The remark, error and new-entry
 * dialogs are built once on first use and then reused. The menu can also export through
 * Service.download once storage access is granted, wipe all rows behind a password, or show an
 * about box.
 */
package com.zebra.seipievisitorlog;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

public class MainActivity extends AppCompatActivity {
    /**
     * name, cName, email, mobileNo and designation belong to the new-entry dialog and stay null
     * until createNewDialog first inflates it.
     */
    private EditText edtScan, remarks, search, name, cName, email, mobileNo, designation, companyAddress;
    private Button save;
    private TextView title, txtDesignation;

    private UserAdapter userAdapter;
    private RecyclerView recyclerView;
    /**
     * INVALID_QR is shown for any scan that fails to decrypt or does not split into exactly five
     * parts. The delete dialog compares its input with DELETE_PASSWORD exactly, so case and spaces
     * count. EXHIBITOR is spliced into the disclaimer text.
     */
    private final String INVALID_QR = "Unable to scan QR Code!!!\nPlease try again", DELETE_PASSWORD = "CHANGE_ME_DELETE_PASSWORD", EXHIBITOR = "EXPO";

    private AlertDialog remarkDialog, errorDialog, newDialog;
    private ScanOptions scanOptions;
    /**
     * Registered as a field initializer, which meets the Activity Result rule that launchers are
     * registered before the activity starts. A cancelled scan yields null contents, and saveScan
     * ignores null.
     */
    ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> saveScan(result.getContents()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //db is shared globally
        Globals.db = new DB(getApplicationContext()).instance();

        // The disclaimer appears only while the "agreed" preference is false. The rest of onCreate
        // runs either way.
        TermsAndConditions();

        recyclerView = findViewById(R.id.recView);
        edtScan = findViewById(R.id.editScan);
        // Initial focus on the scan field lets text ended with Enter reach its key listener
        // without a tap.
        edtScan.requestFocus();
        search = findViewById(R.id.edtTxtSearch);

        //for vertical view of data
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this)); //this = context

        // Each row click refills the one shared remark dialog with that row's values. The cntry
        // value goes into the companyAddress field.
        userAdapter = new UserAdapter((Id, Name, Remarks, cntry, desig) -> {
            createRemarkDialog();
            title.setText("Add Remarks To \n Mr./Ms. " + Name);
            remarks.setText(Remarks);
            companyAddress.setText(cntry);
            txtDesignation.setText(desig);
            // Setting a new listener replaces the previous row's, so Save always writes to the row
            // that was opened last.
            save.setOnClickListener(v -> {
                String rems = remarks.getText().toString().trim();
                // Remarks are required after trimming. The address field may be saved empty, and
                // it is saved untrimmed.
                if (rems.equals("")) {
                    remarks.setError("*Required");
                    remarks.requestFocus();
                    return;
                }
                Service.update(Id, rems, companyAddress.getText().toString());
                Toast.makeText(this, "Successfully Save", Toast.LENGTH_SHORT).show();
                userAdapter.refresh();
                remarkDialog.dismiss();
            });
            remarkDialog.show();
        });
        recyclerView.setAdapter(userAdapter);
        // First load, run only after Globals.db has been opened above.
        userAdapter.refresh();

        findViewById(R.id.btnScan).setOnClickListener(v -> {
            // The scan options are built on the first tap and reused afterwards. CaptureAct is set
            // as the capture screen.
            createScanOptions();
            barcodeLauncher.launch(scanOptions);
        });

        edtScan.setOnKeyListener((v, keyCode, event) -> {
            // Only the Enter key-down is acted on, so the key-up does not save a second time. The
            // field is cleared whether the save succeeded or not. Returning true consumes the
            // Enter key.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                saveScan(edtScan.getText().toString());
                edtScan.setText("");
                return true;
            }
            return false;
        });

        // The trimmed query is kept in Globals.search before the refresh. Returning false lets the
        // key still reach the field.
        search.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                Globals.search = search.getText().toString().trim();
                userAdapter.refresh();
            }
            return false;
        });
    }

    /**
     * Returns the index of the exact, case-sensitive match in FinalVars.COUNTRIES, or 0 for null
     * or for no match. For example, a value equal to the third entry gives 2.
     */
    private int indexOfCountry(String cntry) {
        if (cntry == null) return 0;
        for (int i = 0; i < FinalVars.COUNTRIES.length; i++) {
            if (FinalVars.COUNTRIES[i].equals(cntry)) {
                return i;
            }
        }
        return 0;
    }


    private void createScanOptions() {
        if (scanOptions != null)
            return;
        scanOptions = new ScanOptions();
        scanOptions.setPrompt("Volume up to flash on");
        scanOptions.setBeepEnabled(true);
        scanOptions.setOrientationLocked(true);
        scanOptions.setCaptureActivity(CaptureAct.class);
    }

    /**
     * remarks, title, companyAddress, txtDesignation and save stay null until this first runs, so
     * callers must run it before touching them.
     */
    private void createRemarkDialog() {
        if (remarkDialog != null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        View view = getLayoutInflater().inflate(R.layout.remarks_dialog, null);
        builder.setView(view);
        remarks = view.findViewById(R.id.edtRemarks);
        title = view.findViewById(R.id.info);
        companyAddress = view.findViewById(R.id.edtCompanyAddress);
        txtDesignation = view.findViewById(R.id.txtDesignation);
        save = view.findViewById(R.id.btn_save);
        // Cancel closes the dialog without saving. The next row click overwrites the title,
        // remarks, address and designation fields.
        view.findViewById(R.id.btn_Rcancel).setOnClickListener(v -> remarkDialog.dismiss());
        remarkDialog = builder.create();
    }

    //use to show error message
    private void showError(String message) {
        createErrorDialog();
        errorDialog.setMessage(message);
        errorDialog.show();
        // An error also clears the stored query and the search field, then refreshes the list with
        // the empty query.
        Globals.search = "";
        search.setText("");
        userAdapter.refresh();
        edtScan.requestFocus();
    }

    //create error message dialog
    private void createErrorDialog() {
        if (errorDialog != null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error");
        builder.setMessage("Error!!!");
        // OK sends focus back to the scan field, ready for the next scan.
        builder.setPositiveButton("OK", (dialog, which) -> {
            edtScan.requestFocus();
            errorDialog.dismiss();
        });
        errorDialog = builder.create();
    }

    /**
     * Handles text from both the camera and the scan field. null returns at once. A null decrypt
     * result, or any count other than five semicolon-separated parts, shows INVALID_QR. Otherwise
     * the five trimmed parts go to Service.insert, and a false result is reported as an
     * already-saved code.
     */
    private void saveScan(String qrcode) {
        Log.d("TAG", "saveScan: " + qrcode);
        if (qrcode == null) {
            return;
        }
        try {
            String decrypted = AESDecryptor.decrypt(qrcode);
            if (decrypted == null) {
                showError(INVALID_QR);
                return;
            }
            // split drops trailing empty strings, so "a;b;c;d;" gives 4 parts and is rejected.
            // "a;;c;d;e" gives 5 parts, the second one empty, and passes.
            String[] fields = decrypted.split(";");
            Log.d("TAG", ": " + fields.length + decrypted);
            if (fields.length != 5) {
                showError(INVALID_QR);
                return;
            }
            // The argument order matches the manual form: name, company, email, mobile number,
            // designation.
            if (!Service.insert(fields[0].trim(), fields[1].trim(), fields[2].trim(), fields[3].trim(), fields[4].trim())) {
                showError("Qr code already saved.");
                return;
            }
            userAdapter.refresh();
            edtScan.requestFocus();
        } catch (Exception e) {
            Toast.makeText(this, "Error\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a disclaimer that cannot be cancelled until "agreed" is stored. Agree saves the flag
     * synchronously with commit. Disagree finishes the activity. setCancelable(false) blocks
     * dismissal by the back key or an outside tap.
     */
    private void TermsAndConditions() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp.getBoolean("agreed", false)) {
            return;
        }
        new AlertDialog.Builder(this).setTitle("APPLICATION DISCLAIMER")
                .setPositiveButton(Html.fromHtml("<font color='#133FF5'>Agree</font>"),
                        (dialog, which) -> {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("agreed", true);
                            editor.commit();
                        })
                .setNegativeButton(Html.fromHtml("<font color='#F53513'>Disagree</font>")
                        , (dialog, which) -> finish())
                .setCancelable(false)
                .setMessage("\nThe information provided by Acme Imaging Corp. is for \n"+ EXHIBITOR+" exhibitors Event only.\n" +
                        "E-VisitorLog mobile application is for general informational purposes only.\n" +
                        "All information on the mobile application is provided in good faith, however, we make no representation or warranty\n" +
                        "of any kind, express or implied, regarding the accuracy, adequacy, validity, reliability, availability, or completeness of any information on our mobile application.\n" +
                        "UNDER NO CIRCUMSTANCE SHALL WE HAVE ANY LIABILITY TO YOU FOR ANY LOSS OR DAMAGE OF ANY KIND INCURRED AS A RESULT OF THE USE OF OUR MOBILE APPLICATION OR RELIANCE ON ANY INFORMATION PROVIDED ON THE SITE AND OUR MOBILE APPLICATION.\n" +
                        "YOUR USE OF THE SITE AND OUR MOBILE APPLICATION AND YOUR RELIANCE ON ANY INFORMATION ON THE SITE AND OUR MOBILE APPLICATION IS SOLELY AT YOUR OWN RISK.").show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_add:
                addNew();
                return true;
            case R.id.nav_download:
                // On API 30 (R) and later, export needs all-files access. Without it, this opens
                // the settings page for this package and exports nothing, so the user must choose
                // Download again after granting access.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                        return true;
                    }
                } else {
                    // Below API 30, the write permission is requested with request code 11. Here
                    // too nothing is exported until a later tap finds the permission granted.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                        return true;
                    }
                }
                Service.download(getApplicationContext());
                return true;
            case R.id.nav_delete:
                deleteAsk();
                return true;
            case R.id.nav_about:
                about();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a new password dialog on every call. Only an exact match runs Service.deleteAll. A
     * wrong entry clears the field, sets an error and leaves the dialog open for another try.
     */
    private void deleteAsk() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        alert.setView(view);
        AppCompatButton btnOk = view.findViewById(R.id.btn_ok), btnCancel = view.findViewById(R.id.btn_cancel);
        EditText edtPass = view.findViewById(R.id.edtPass);
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        btnOk.setOnClickListener(v -> {
            if (edtPass.getText().toString().equals(DELETE_PASSWORD)) {
                Service.deleteAll();
                Toast.makeText(MainActivity.this, "Successfully deleted", Toast.LENGTH_SHORT).show();
                userAdapter.refresh();
                alertDialog.dismiss();
            } else {
                edtPass.setError("Incorrect Password");
                edtPass.setText("");
                edtPass.requestFocus();
            }
        });
        btnCancel.setOnClickListener(v -> alertDialog.dismiss());
    }

    /**
     * Plain information dialog. The Ok handler is empty because the positive button closes the
     * dialog on its own.
     */
    private void about() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("About");
        alert.setMessage("ACME IMAGING CORP.\n" +
                "Example Plaza,\n" +
                "100 Sample St. cor.\n" +
                "Demo Avenue\n" +
                "Sample Village, Example City 0000\n\n" +
                "(000) 0000-0000 / 0000-0001 / 0000-0002\n\n" +
                "inquiry@acme-imaging.example\n" +
                "acme-imaging.example");
        alert.setPositiveButton("Ok", (dialog, which) -> {
        });
        alert.create().show();
    }

    /**
     * Builds the manual-entry dialog once. Later calls only clear its five fields, so each Add
     * starts blank. With setCancelable(false), only Cancel or a successful Save closes it.
     */
    private void createNewDialog() {
        if (newDialog != null) {
            resetFields();
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.fillup_dialog, null);
        alert.setView(view);
        cName = view.findViewById(R.id.edtCName);
        name = view.findViewById(R.id.edtName);
        email = view.findViewById(R.id.edtEmail);
        mobileNo = view.findViewById(R.id.edtMobileNo);
        designation = view.findViewById(R.id.edtDesignation);

        alert.setCancelable(false);

        view.findViewById(R.id.btn_Fsave).setOnClickListener(v -> {
            // Checks run in order and stop at the first failure: the four required fields, then
            // the email format, then designation. isEdtEmpty does not trim, so a field of only
            // spaces passes and is stored empty after trimming.
            if (isEdtEmpty(name) || isEdtEmpty(cName)
                    || isEdtEmpty(email) || isEdtEmpty(mobileNo)) {
                return;
            }
            if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
                email.setError("*Invalid email");
                email.requestFocus();
                return;
            }
            if (isEdtEmpty(designation))
                return;
            // A false result is treated as a duplicate. The dialog stays open with the typed
            // values.
            if (!Service.insert(name.getText().toString().trim(), cName.getText().toString().trim()
                    , email.getText().toString().trim(), mobileNo.getText().toString().trim()
                    , designation.getText().toString().trim())) {
                Toast.makeText(this, "This information already inserted!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            userAdapter.refresh();
            newDialog.dismiss();
        });
        view.findViewById(R.id.btn_Fcancel).setOnClickListener(v -> newDialog.dismiss());

        newDialog = alert.create();
    }

    /**
     * Requires the five fields already bound by createNewDialog, which is its only caller.
     */
    private void resetFields() {
        cName.setText("");
        name.setText("");
        email.setText("");
        mobileNo.setText("");
        designation.setText("");
    }

    /**
     * Shows the same dialog instance each time.
     */
    private void addNew() {
        createNewDialog();
        newDialog.show();

    }

    /**
     * Returns true and marks the field as required only when its text is exactly empty.
     */
    private boolean isEdtEmpty(EditText e) {
        if (e.getText().toString().isEmpty()) {
            e.setError("*Required");
            e.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Fills the spinner with FinalVars.LEVELS when isLevel is true, otherwise with
     * FinalVars.SECTORS. Choosing the item "Others" enables and focuses the others field. Any
     * other choice clears and disables it. Spinner also fires this callback for the initial
     * selection, so others starts disabled unless the first item is "Others".
     */
    private void setSpinner(Spinner spinner, EditText others, boolean isLevel) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item,
                isLevel ? FinalVars.LEVELS : FinalVars.SECTORS);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spinner.getSelectedItem().toString().equals("Others")) {
                    others.setEnabled(true);
                    others.requestFocus();
                } else {
                    others.setText("");
                    others.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
