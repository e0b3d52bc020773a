/*
 * Runs the login screen, choosing between a first-time login and a returning login from the
 * InstalledStatus value in the config table. A first-time login asks for email and password; a
 * returning login asks only for the password and shows the stored name and pictures. Each press of
 * the login button validates the fields, checks the network, then asks TechnicianDealerSynch for
 * the technician and dealer records, which come back through simpleCallBack with a status code and
 * a "Login" or "FirstLogin" tag. On success the records are stored, login dates are stamped and
 * another activity is started before this one finishes. For the "Login" tag, statuses other than
 * 5, 1 or 3 fall back to the locally stored password and a limit on days since the last online
 * login.
 */
package com.britevio.ppp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.britevio.p3.R;
import com.britevio.p3.Utls;
import com.britevio.ppp.DataBaseService.TechnicianDealerInsert;
import com.britevio.ppp.Temp.LicenceType;
import com.britevio.ppp.Webservices.TechnicianDealerSynch;
import com.britevio.ppp.Webservices.UpdateFirebaseToken;
import com.britevio.ppp.Webservices.UpdateInstallStatus;
import com.britevio.ppp.Webservices.UpdateInvoiceProposalCount;
import com.britevio.ppp.Webservices.UpdateTechLoginDate;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.MainSyncDealerTechResponse;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.ESMHome;
import com.britevio.view.activity.HVACHome;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements SimpleCallback so helpers handed this activity can report results to simpleCallBack.
 */
public class LoginActivity extends Activity implements SimpleCallback<Integer, String, Object> {
    Button btn_login, btn_cancel;
    ImageView iv_dealer, iv_profile_pic;

    TextView tv_heading, tv_tech_name, tv_message;
    EditText edt_username, edt_password;
    /**
     * Set from config in onCreate; 0 selects the first-login path in the click handler, any other
     * value the returning path.
     */
    private int installedStatus;
    /**
     * Filled lazily by getTechnician so repeated reads reuse one Technician instance.
     */
    private Technician technician;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // initView must run first, since the next two calls dereference the view fields it
        // assigns; setUIBaseOnInstalledStatus also sets installedStatus, which the click handler
        // reads.
        initView();
        registerUIEvents();
        setUIBaseOnInstalledStatus();
    }

    private void registerUIEvents() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous attempt's message, since the online handlers report failures
                // by writing to this view.
                tv_message.setText("");
                if (!validateEditField()) {
                    return;
                }
                // Both paths need the network; the first-login path sends the typed email, while
                // the returning path passes null instead of an email.
                if (installedStatus == 0) {
                    if (!isNetworkAvailable(true)) {
                        return;
                    }
                    createRetrofitFirstLogin();
                } else {
                    if (!isNetworkAvailable(true)) {
                        return;
                    }
                    onlineLogin();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    private void onlineLogin() {
        createRetrofitLogin();

    }

    /**
     * Reached from simpleCallBack for a "Login"-tagged result whose status is not 5, 1 or 3. The
     * typed password is trimmed but the stored one is not, so they must match exactly after
     * trimming the input.
     */
    private void offlineLogin() {
        String passWord = edt_password.getText().toString();
        if (passWord.trim().equals(getTechnician().getTechPassword())) {
            if (!isTechnicianActive()) {

                return;
            }
            // Order matters: the active check runs before the day-gap check, so an inactive user
            // never sees the day-count warnings.
            showLastInternetLoginAlert(getLastInternetLoginDate());
        } else {
            showAlert("Password is Incorrect");

            return;
        }
    }


    /**
     * Counts whole days from the first technician row's LastInternetLoginDate to today, returning
     * -1 when the stored text cannot be parsed.
     */
    private long getLastInternetLoginDate() {
        String dateInternetString = "";
        Cursor cursor = Utls.getDbObject(this).rawQuery("SELECT LastInternetLoginDate FROM technician", null);
        // With no technician row the string stays empty, parsing throws, and the method returns
        // -1.
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            dateInternetString = cursor.getString(cursor.getColumnIndex("LastInternetLoginDate"));

        }

        cursor.close();
        long diff_days_new = -1;
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        try {
            // Formatting then parsing today drops the time of day, so both dates are midnight and
            // the gap is a whole number of days.
            Date startDate = sdf.parse(sdf.format(new Date()));
            Date endDate = sdf.parse(dateInternetString);
            long diff = startDate.getTime() - endDate.getTime();
            // Integer division truncates; a stored date 16 days before today yields 16.
            diff_days_new = (diff / (24 * 60 * 60 * 1000));
            Log.d("diff days", "difference " + diff_days_new);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A -1 result falls into the final branch of showLastInternetLoginAlert, which stamps the
        // date and logs the user in.
        return diff_days_new;
    }

    /**
     * Reports an inactive user through an alert rather than tv_message, since this runs on the
     * offline path.
     */
    private boolean isTechnicianActive() {
        if (getTechnician().getActive() == 1) {
            return true;
        }
        showAlert("This User is not Active");
        return false;

    }


    private void createRetrofitLogin() {
        // The "Login" tag is what simpleCallBack compares against to route the result to
        // handleLogin or to offlineLogin.
        TechnicianDealerSynch mTechnicianDealerSynch = new TechnicianDealerSynch(this, null, "Login", this, true, "Checking Login Credentials...");
        mTechnicianDealerSynch.createRetrofitDealerTechnician();
    }

    private void createRetrofitFirstLogin() {
        // Sends the trimmed email with the "FirstLogin" tag; simpleCallBack routes any tag other
        // than "Login" to the first-time handlers.
        TechnicianDealerSynch mTechnicianDealerSynch = new TechnicianDealerSynch(this, edt_username.getText().toString().trim(), "FirstLogin", this, true, "Checking Login Credentials...");
        mTechnicianDealerSynch.createRetrofitDealerTechnician();
    }


    /**
     * Below 16 days the login proceeds at once; 16 to 29 days warns and then proceeds; 30 or more
     * days blocks. For 20 days the warning reads 20 days elapsed and 10 remaining. Negative
     * values, including -1, take the final branch.
     */
    private void showLastInternetLoginAlert(long diff_days) {
        //if more than 15 and less than 30 days

        if (diff_days >= 16 && diff_days < 30) {
            AlertDialog popup = new AlertDialog.Builder(this).create();
            popup.setMessage("You have not logged in with web Since " + diff_days + " days.Please connect to internet and login to avoid locking of the App after " + (30 - diff_days) + " days");
            popup.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dismiss listener is added only when OK is clicked, so the login
                    // continues after OK closes the dialog; closing it any other way leaves the
                    // user on this screen.
                    AlertDialog alert = (AlertDialog) dialog;
                    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            updateDbDate();
                            callintent(0);
                        }
                    });
                }
            });
            popup.show();
        } else if (diff_days >= 30) {

            showAlert("You have not logged in with web since one month,Please connect to internet and login to continue using the App");

        } else {
            updateDbDate();
            callintent(0);
        }
    }

    /**
     * Position 0 is the normal route and 1 the first-login sync; other values start nothing. Each
     * route finishes this activity after starting the next, so Back does not return to login.
     */
    private void callintent(int position) {

        // Tags crash reports with the technician ID before leaving the screen.
        FirebaseCrashlytics.getInstance().setUserId("" + com.britevio.ppp.model.singleton.Technician.getInstance(this).getID());

        if (position == 0) {  //normal login

            // An ExportStatus of 1 offers a download first: Yes opens MainSyncActivity as a
            // non-first sync with notifyDownload set, No goes to the same home screen as the
            // branch below.
            if (getTechnician().getExportStatus() == 1) {

                AlertDialog popup = new AlertDialog.Builder(this).create();
                popup.setMessage("New information has been added or updated by your admin. Do you want to download?");
                popup.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent i = new Intent(getApplicationContext(), MainSyncActivity.class);
                        i.putExtra("isFirstSync", false);
                        i.putExtra("notifyDownload", true);
                        startActivity(i);
                        finish();
                    }
                });
                popup.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The dealer's licence type picks the home screen: ESM opens ESMHome, any
                        // other type opens HVACHome, each with From set to Login.
                        if (com.britevio.ppp.model.singleton.Dealer.getInstance(LoginActivity.this).getLicenceType() == LicenceType.ESM) {
                            Intent i = new Intent(getApplicationContext(), ESMHome.class);
                            i.putExtra("From", "Login");
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent(getApplicationContext(), HVACHome.class);
                            i.putExtra("From", "Login");
                            startActivity(i);
                            finish();
                        }
                    }
                });
                popup.show();
            } else {
                if (com.britevio.ppp.model.singleton.Dealer.getInstance(LoginActivity.this).getLicenceType() == LicenceType.ESM) {
                    Intent i = new Intent(getApplicationContext(), ESMHome.class);
                    i.putExtra("From", "Login");
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(getApplicationContext(), HVACHome.class);
                    i.putExtra("From", "Login");
                    startActivity(i);
                    finish();
                }


            }

        } else if (position == 1) {//first login

            // Starts the sync with isFirstSync true and no notifyDownload extra.
            Intent i = new Intent(getApplicationContext(), MainSyncActivity.class);
            i.putExtra("isFirstSync", true);
            startActivity(i);
            finish();
        }
    }

    //Update last login date
    private void updateDbDate() {
        // Month and day are not zero padded; month 3, day 5 and year Y give 3/5/Y. The MM/dd/yyyy
        // parse in getLastInternetLoginDate still reads this, because SimpleDateFormat ignores
        // digit counts when parsing separated numeric fields.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        String datestring = month + "/" + day + "/" + year;
        ContentValues values = new ContentValues();
        values.put("LastLoginDate", datestring);
        // A null where clause updates every row of config.
        Utls.getDbObject(this).update("config", values, null, null);
    }

    //Update last Internet login date
    private void updateLastInternetLoginDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        String datestring = month + "/" + day + "/" + year;
        ContentValues values = new ContentValues();
        values.put("LastInternetLoginDate", datestring);
        // Updates every technician row; this is the column getLastInternetLoginDate reads to
        // measure the offline gap.
        Utls.getDbObject(this).update("technician", values, null, null);
    }


    /**
     * Leaves the layout's default picture when the technician has no picture name or the file
     * yields no drawable.
     */
    private void setTechnicianImage() {
        String profilePicName = Technician.getInstance(this).getProfilePicName();
        if (profilePicName == null || profilePicName.trim().equals("")) {
            return;
        }
        final String SDCARD = "data/data/"
                + getApplicationContext().getPackageName();
        String imageAbsolutePath = SDCARD + "/" + profilePicName;

        Log.d("ProfilePicName",profilePicName);

        // Any decoding failure is swallowed so the screen still opens, just without the picture.
        try {
            Drawable d = Drawable
                    .createFromPath(imageAbsolutePath);

            if (d != null)
                iv_profile_pic.setImageDrawable(d);
        } catch (Exception e) {
        }
    }

    /**
     * Loads the dealer logo from the app data directory the same way, keeping the default image
     * when no drawable comes back or decoding throws.
     */
    private void setDelearLogo() {
        if (com.britevio.ppp.model.singleton.Dealer.getInstance(this) != null) {
            String logoImage = com.britevio.ppp.model.singleton.Dealer.getInstance(this).
                    getLogo();
            final String SDCARD = "data/data/"
                    + getApplicationContext().getPackageName();
            String imageAbsolutePath = SDCARD + "/" + logoImage;
            try {
                Drawable d = Drawable
                        .createFromPath(imageAbsolutePath);
                if (d != null)
                    iv_dealer.setImageDrawable(d);
            } catch (Exception e) {
            }

        }

    }

    /**
     * The email is required only while its field is visible, which is the first-login screen;
     * returning users have it set to GONE. Both checks trim, so input of only spaces counts as
     * empty.
     */
    private boolean validateEditField() {
        if (edt_username.getVisibility() == View.VISIBLE) {
            if (edt_username.getText().toString().trim().length() == 0) {
                showAlert("Please Enter Email");
                return false;
            }
        }
        if (edt_password.getText().toString().trim().length() == 0) {
            showAlert("Please Enter Password");
            return false;
        }
        return true;
    }


    /**
     * A non-null active network is taken as online; the check says nothing about reaching the
     * server. The flag lets callers suppress the alert, and the login handler passes true.
     */
    private boolean isNetworkAvailable(boolean showAlert) {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // ARE WE CONNECTED TO THE NET

        if (conMgr.getActiveNetworkInfo() == null) {
            if (showAlert) {
                showAlert("The software requires the app to have an Internet connection for the first login of each day. Currently there is no Internet connection detected. Please connect to the Internet and try again.");
            }
            return false;
        }
        return true;

    }

    /**
     * Shows a single-button dialog whose OK only dismisses it; the user stays on the login screen.
     */
    private void showAlert(String msg) {
        AlertDialog popup = new AlertDialog.Builder(this).create();
        popup.setMessage(msg);

        popup.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        popup.show();
    }

    /**
     * Zero hides the dealer logo, heading, name and picture; any other value hides the email field
     * and fills in the stored name, logo and picture.
     */
    private void setUIBaseOnInstalledStatus() {
        installedStatus = getInstalledStatusConfig();
        if (installedStatus == 0) {
            iv_dealer.setVisibility(View.INVISIBLE);
            tv_heading.setVisibility(View.INVISIBLE);
            tv_tech_name.setVisibility(View.INVISIBLE);
            iv_profile_pic.setVisibility(View.INVISIBLE);

        } else {
            setDelearLogo();
            edt_username.setVisibility(View.GONE);
            tv_tech_name.setText(Technician.getInstance(this).getName());
            setTechnicianImage();
        }
    }

    /**
     * Expects config to hold at least one row and uses the first row's value.
     */
    private int getInstalledStatusConfig() {
        int installedStatus = 0;
        try {
            SQLiteDatabase db = Utls.getDbObject(this);
            String qry = "SELECT InstalledStatus FROM config";
            Cursor cur = db.rawQuery(qry, null);
            if (cur != null) {
                cur.moveToFirst();
                installedStatus = cur.getInt(0);
                cur.close();
            }
        } catch (SQLException e1) {
            Log.e("HOME", "getTestData >>" + e1.toString());
            throw e1;
        }
        return installedStatus;
    }

    /**
     * Same pattern for DownloadStatus; checkVersionStatus uses it to choose between the
     * first-login sync and a normal login.
     */
    private int getDownloadStatusConfig() {
        int downloadStatus = 0;
        try {
            SQLiteDatabase db = Utls.getDbObject(this);
            String qry = "SELECT DownloadStatus FROM config";
            Cursor cur = db.rawQuery(qry, null);
            if (cur != null) {
                cur.moveToFirst();
                downloadStatus = cur.getInt(0);
                cur.close();
            }
        } catch (SQLException e1) {
            Log.e("HOME", "getTestData >>" + e1.toString());
            throw e1;
        }
        return downloadStatus;
    }

    private void initView() {
        iv_dealer = findViewById(R.id.dealer_img);

        tv_heading = findViewById(R.id.heading);
        tv_tech_name = findViewById(R.id.technician_name);
        tv_message = findViewById(R.id.mesage);
        btn_login = findViewById(R.id.enter);
        btn_cancel = findViewById(R.id.cancel);
        edt_username = findViewById(R.id.user_name);
        edt_password = findViewById(R.id.pwd);
        // Done on the keyboard hides it and clicks the login button, so validation and the request
        // run exactly as for a tap; other actions return false and keep default handling.
        edt_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE
                    );

                    inputManager.hideSoftInputFromWindow(edt_password.getWindowToken(), 0);
                    btn_login.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        iv_profile_pic = findViewById(R.id.ivProfilePic);

    }

    private Technician getTechnician() {
        if (technician == null) {
            technician = Technician.getInstance(this);
        }
        return technician;
    }


    @Override
    public void simpleCallBack(Integer status, String tag, Object object) {

        if (status.intValue() == 5) {
            restOfFirstTimeLoginHandle();
        } else if (status.intValue() == 1) {
            if (tag.equalsIgnoreCase("Login")) {
                handleLogin((MainSyncDealerTechResponse) object);
            } else {
                handleFirstTimeLogin((MainSyncDealerTechResponse) object);
            }
        } else if (status.intValue() == 3) {
            showAlert("Invalid Login");
        } else {
            if (tag.equalsIgnoreCase("Login")) {
                offlineLogin();
            } else {

                showAlert("Invalid Login");
            }
        }
    }


    /**
     * Checks run in order and the first failure writes to tv_message and stops: server already
     * installed, password mismatch, then Active values 3, 2 and 0. Other Active values, such as 1,
     * pass. Only a passing technician gets IDs saved, records stored and InstalledStatus set to 1.
     */
    private void handleFirstTimeLogin(MainSyncDealerTechResponse mainSynTechnicianDealerResponse) {
        if (mainSynTechnicianDealerResponse.getTechnician().getInstalledStatus() == 1) {
            tv_message.setText("Already Installed");
            return;
        }

        String serverPassword = mainSynTechnicianDealerResponse.getTechnician().getTechPassword();
        String passWord = edt_password.getText().toString().trim();

        // The server password is compared untrimmed against the trimmed typed password; a match
        // falls through to the Active checks.
        if (serverPassword.equals(passWord)) {

        } else {
            tv_message.setText("Invalid Login");
            return;
        }
        if (mainSynTechnicianDealerResponse.getTechnician().getActive() == 3) {
            tv_message.setText("I'm sorry, but you do not have permission to access the app." +
                    "\nPlease contact your system administrator.");
            return;
        }
        if (mainSynTechnicianDealerResponse.getTechnician().getActive() == 2) {
            tv_message.setText(("According to our records your company license is no longer active." +
                    "\nPlease check with your office administrator or contact your P3 account manager to reactivate your license."));
            return;
        }
        if (mainSynTechnicianDealerResponse.getTechnician().getActive() == 0) {
            tv_message.setText(("You are not an Active User"));
            return;
        }

        // IDs are stored as strings built by concatenation, so numeric IDs become their decimal
        // text.
        savePreference("" + mainSynTechnicianDealerResponse.getTechnician().getID(), "" + mainSynTechnicianDealerResponse.getTechnician().getDealerID());
        new TechnicianDealerInsert(this, mainSynTechnicianDealerResponse).processResponseDealerTechnician();
        updateInstallStatusDB();
        // This activity is passed as the callback here; the remaining first-login steps run from
        // simpleCallBack only when status 5 arrives.
        new UpdateInvoiceProposalCount(this, this).updateRefCount();

    }

    /**
     * Registers the messaging token, runs the install-status and login-date updates, stamps both
     * local dates, then opens the first sync. The token fetch is asynchronous and may finish after
     * this activity has moved on.
     */
    private void restOfFirstTimeLoginHandle() {
        getFireBaseToken();
        new UpdateInstallStatus(this).update();
        new UpdateTechLoginDate(this).update();
        updateDbDate();
        updateLastInternetLoginDate();
        callintent(1);
    }


    /**
     * Uses the same password and Active checks as handleFirstTimeLogin but skips the
     * already-installed check; on success it stores the records, stamps both dates, refreshes the
     * token and updates, then navigates.
     */
    private void handleLogin(MainSyncDealerTechResponse mainSynTechnicianDealerResponse) {

        String serverPassword = mainSynTechnicianDealerResponse.getTechnician().getTechPassword();
        String passWord = edt_password.getText().toString().trim();

        if (serverPassword.equals(passWord)) {

        } else {
            tv_message.setText("Invalid Login");
            return;
        }
        if (mainSynTechnicianDealerResponse.getTechnician().getActive() == 3) {
            tv_message.setText("I'm sorry, but you do not have permission to access the app." +
                    "\nPlease contact your system administrator.");
            return;
        }
        if (mainSynTechnicianDealerResponse.getTechnician().getActive() == 2) {
            tv_message.setText(("According to our records your company license is no longer active." +
                    "\nPlease check with your office administrator or contact your P3 account manager to reactivate your license."));
            return;
        }
        if (mainSynTechnicianDealerResponse.getTechnician().getActive() == 0) {
            tv_message.setText(("You are not an Active User"));
            return;
        }


        // No callback is passed here, unlike the first-time path.
        new UpdateInvoiceProposalCount(this).updateRefCount();
        new TechnicianDealerInsert(this, mainSynTechnicianDealerResponse).processResponseDealerTechnician();

        updateDbDate();
        updateLastInternetLoginDate();

        getFireBaseToken();
        new UpdateTechLoginDate(this).update();
        new UpdateInstallStatus(this).update();


        // checkVersionStatus navigates by itself when it returns true, so callintent(0) runs only
        // when it returns false, which prevents two activity starts.
        if (!checkVersionStatus()) {
            callintent(0);
        }


    }

    /**
     * When the stored AndroidVersion equals "12.3", DownloadStatus 0 sends the user to the
     * first-login sync and any other value to the normal route. Returns whether it navigated.
     */
    private boolean checkVersionStatus() {

        if (getTechnician().getAndroidVersion().equals("12.3")) {

            if (getDownloadStatusConfig() == 0) {

                callintent(1);
            } else {
                callintent(0);
            }

            return true;
        }
        return false;
    }

    private void savePreference(String TechnicianId, String dealerId) {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("appSettingsPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("DealerID", dealerId);
        editor.putString("TechnicianID", TechnicianId);
        // commit writes synchronously, so both IDs are persisted before the records are inserted.
        editor.commit();
    }

    /**
     * Sets InstalledStatus to 1 in every row of both tables; the config value is what
     * getInstalledStatusConfig reads to show the returning-login screen on the next launch.
     */
    private void updateInstallStatusDB() {
        SQLiteDatabase db = Utls.getDbObject(this);
        ContentValues initialValues = new ContentValues();
        initialValues.put("InstalledStatus", 1);
        db.update("technician", initialValues, null, null);
        db.update("config", initialValues, null, null);
    }


    /**
     * Fetches the messaging token asynchronously; a failure is only logged. On success the token
     * goes to UpdateFirebaseToken with the application context, which outlives this activity after
     * it finishes.
     */
    private void getFireBaseToken() {

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("FCM", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        new UpdateFirebaseToken(getApplicationContext(), token).update();

                    }
                });

    }
}
