/*
 * Shows a software-update screen that compares the installed app's version name with the newest
 * version row stored in the local hvac_app_version table, then fills in release notes and decides
 * which buttons to show. onCreate reads both version names into fields before checkUpgradeStatus,
 * which routes on the "from" intent extra: a forced sync fetches version data over the network,
 * the side menu shows notes only, and a mandatory upgrade hides the later button and the drawer.
 * Without a matching route, the stored row drives the screen and may open the upgrading dialog at
 * once. Confirmation and progress are handed to dialog classes that receive the version names or a
 * VersionUpgrade.
 */
package com.britevio.ppp.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.p3.R;
import com.britevio.p3.TabUtls;
import com.britevio.p3.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.dialog.UpgradeConfirmationDialog;
import com.britevio.ppp.dialog.UpgradingVersionDialog;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.MainSyncDealerTechResponse;
import com.britevio.ppp.model.VersionUpgrade;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.HVACHome;
import com.britevio.view.customviews.TextViewDrawer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpgradeAppActivity extends Activity {
    /**
     * osVersion holds the installed app's versionName; dbOsVersion holds the VersionNumber of the
     * highest-ID row in hvac_app_version and keeps its old value when the table is empty.
     */
    String osVersion, dbOsVersion;
    /**
     * Cached handle used by getDB, which replaces it when it is null or closed.
     */
    private SQLiteDatabase db;
    TextViewDrawer btn_later, btn_upgrade;
    ImageView btnDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_app);
        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setGradient(0xff7f7f7f, 0xff3f3f3f);
        tabUtls.setTabs(R.id.welcome_tab1);
        TextViewDrawer tv = findViewById(R.id.title);
        tv.setText("Software Update");
        tabUtls.setDrawer1(true);
        iniRegisterUI();
        // Both version fields must be filled before checkUpgradeStatus, because every route reads
        // osVersion or dbOsVersion.
        getVersionName();
        getVersionNameFromDB();
        checkUpgradeStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only on first creation.
        Utls.checkTodayLogin(UpgradeAppActivity.this);
    }

    private void iniRegisterUI() {
        btn_later = findViewById(R.id.tv_remind_later_activity);
        btn_upgrade = findViewById(R.id.tv_upgrade_now_activity);
        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving for the home screen and finishing this activity means the back stack
                // does not lead back here.
                Intent intent = new Intent(UpgradeAppActivity.this, HVACHome.class);
                startActivity(intent);
                finish();
            }
        });
        btn_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog gets both the installed and the stored version name.
                UpgradeConfirmationDialog dialog = new UpgradeConfirmationDialog(UpgradeAppActivity.this, osVersion, dbOsVersion);
                dialog.show();

            }
        });
        btnDrawer = findViewById(R.id.btnDrawer);
    }

    /**
     * When the intent carries extras, a recognised "from" value picks one path and returns; any
     * other value falls through to the checks against the stored row.
     */
    private void checkUpgradeStatus() {
        String from = getIntent().getStringExtra("from");
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("from").equalsIgnoreCase("ForceSync")) {
                // A forced sync fetches version data from the server for the installed version.
                createRetrofit(osVersion);
                return;
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("left_menu")) {
                // Opened from the side menu, the screen shows notes for the installed version with
                // both buttons removed.
                getVersionDataSetFromSideMenu(osVersion);
                return;
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("upgrade_dialog")) {
                // Coming from the upgrade dialog, the newest stored version drives notes and
                // buttons.
                getVersionDataFromDB(dbOsVersion);
                return;
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("must_upgrade")) {
                //Hide the later button and left side menu
                btn_later.setVisibility(View.GONE);
                btnDrawer.setVisibility(View.INVISIBLE);
                return;
            }
        }
        // If the installed version already equals the newest stored one and that row's
        // InstalledStatus is 0, the upgrading dialog opens directly instead of the release notes.
        if (osVersion.equalsIgnoreCase(dbOsVersion)) {
                VersionUpgrade versionUpgrade = getDbRow(dbOsVersion);
                if (versionUpgrade.getInstalledStatus()==0){
                    UpgradingVersionDialog upgradingVersionDialog = new UpgradingVersionDialog(UpgradeAppActivity.this, versionUpgrade);
                    upgradingVersionDialog.show();
                    return;
                }
            }
        // Otherwise the newest stored row, when one exists, fills in notes and button visibility.
        if (dbOsVersion != null) {
            getVersionDataFromDB(dbOsVersion);
        }
    }

    private void getVersionName() {
        try {
            // On lookup failure the exception is only printed and osVersion stays null.
            osVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hiding both buttons and making the dialog non-cancelable leaves the upgrade dialog as the
     * only interaction on screen.
     */
    public void upgradeNow(VersionUpgrade versionUpgrade) {
        btn_later.setVisibility(View.INVISIBLE);
        btn_upgrade.setVisibility(View.INVISIBLE);
        UpgradingVersionDialog upgradingVersionDialog = new UpgradingVersionDialog(UpgradeAppActivity.this, versionUpgrade);
        upgradingVersionDialog.setCancelable(false);
        upgradingVersionDialog.show();
    }

    @Override
    public void onBackPressed() {
    }

    private void createRetrofit(final String osVersion) {
        // A Retrofit instance is built per call with the RxJava call adapter, the Gson converter
        // and the HTTP client returned by Util.getRetroObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/p3-app-api/api/v12.3/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        RetroAPIService retroServices = retrofit.create(RetroAPIService.class);
        // The request sends the dealer and technician IDs from their singletons, a platform string
        // and the time zone from Util.
        rx.Observable<MainSyncDealerTechResponse> response = retroServices.getDealerTechnician(Dealer.getInstance(this).getID(),
                Technician.getInstance(this).getID(), "android", Util.getTimeZone());

        // The network call runs on the io scheduler while callbacks arrive on the main thread,
        // which onNext needs because it updates views.
        response.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<MainSyncDealerTechResponse>() {
                    @Override
                    public void onCompleted() {
                        // Progress is dismissed here and in onError, so it closes whichever way
                        // the stream ends.
                        Util.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w("error", e.getMessage());
                        Util.dismissProgress();
                    }

                    @Override
                    public void onNext(MainSyncDealerTechResponse liveSupportResponseMainobject) {
                        // Only when the server-reported version number equals the installed
                        // version name, ignoring case, is the row stored, shown and the upgrading
                        // dialog opened; otherwise the response is dropped.
                        if (osVersion.equalsIgnoreCase(liveSupportResponseMainobject.getVersion().getVersionNumber())) {
                            insertResponse(liveSupportResponseMainobject.getVersion());
                            processResponse(liveSupportResponseMainobject.getVersion());
                            upgradeNow(liveSupportResponseMainobject.getVersion());
                        }
                    }

                });
    }

    /**
     * Works as an upsert keyed on ID: a row with ID "7" seen for the first time updates 0 rows and
     * is inserted, while a later sync with ID "7" updates 1 row and skips the insert.
     */
    private void insertResponse(VersionUpgrade version) {
        ContentValues values = new ContentValues();
        values.put("ID", version.getID());
        values.put("VersionNumber", version.getVersionNumber());
        values.put("ReleaseDate", version.getReleaseDate());
        values.put("AutoUpdateDays  ", version.getAutoUpdateDays());
        values.put("FileSize", version.getFileSize());
        values.put("EstimatedTime", version.getEstimatedTime());
        values.put("EnhancementDetails", version.getEnhancementDetails());
        values.put("BugDetails", version.getBugDetails());
        values.put("CreatedDate", version.getCreatedDate());
        values.put("EditedDate", version.getEditedDate());

        // Takes its own handle from Utls rather than the cached one from getDB.
        SQLiteDatabase db = Utls.getDbObject(this);
        int updatedValue = 0;
        updatedValue = db.update("hvac_app_version", values, "ID = ?", new String[]{version.getID()});
        if (updatedValue == 0) {
            // A null ID is never inserted, since it could not be matched by later updates.
            if (version.getID() != null) {
                db.insert("hvac_app_version", null, values);
            }
        }
    }

    /**
     * Writes the version's notes, number, file size and estimated time into the screen's four text
     * views.
     */
    private void processResponse(VersionUpgrade version) {
        TextView enhancement = findViewById(R.id.tv_enchancement_upgrade_activity);
        TextView bugs = findViewById(R.id.tv_bugs_upgrade_activity);
        TextView versionNumber = findViewById(R.id.tv_version_number_upgrade_activity);
        TextView fileSize = findViewById(R.id.tv_file_size_upgrade_activity);
        enhancement.setText(version.getEnhancementDetails());
        bugs.setText(version.getBugDetails());
        versionNumber.setText("Version " + version.getVersionNumber());
        fileSize.setText("File Size: " + version.getFileSize() + "  |  Estimated Time: " + version.getEstimatedTime());

    }

    private void getVersionDataFromDB(String version_name) {
        VersionUpgrade version = getDbRow(version_name);
        // Notes and buttons are shown only when the row's AutoUpdateDays is non-null.
        if (version.getAutoUpdateDays() != null) {
            processResponse(version);
            showButtons(version);
        }

    }

    private void getVersionDataSetFromSideMenu(String version_name) {
        VersionUpgrade version = getDbRow(version_name);
        if (version.getAutoUpdateDays() != null) {
            processResponse(version);
        }
        // Both buttons are removed whether or not a row was found.
        btn_later.setVisibility(View.GONE);
        btn_upgrade.setVisibility(View.GONE);
    }

    /**
     * Reads the first row whose VersionNumber matches; with no match it returns a fresh
     * VersionUpgrade on which no setter was called, and the cursor is closed either way.
     */
    private VersionUpgrade getDbRow(String version_name) {
        VersionUpgrade versionUpgrade = new VersionUpgrade();

        Cursor cursor = getDB().rawQuery("select * from hvac_app_version where VersionNumber = ?", new String[]{version_name});
        if (cursor.moveToNext()) {
            versionUpgrade.setID(cursor.getString(cursor.getColumnIndex("ID")));
            versionUpgrade.setAutoUpdateDays(cursor.getInt(cursor.getColumnIndex("AutoUpdateDays")));
            versionUpgrade.setEstimatedTime(cursor.getString(cursor.getColumnIndex("EstimatedTime")));
            versionUpgrade.setFileSize(cursor.getString(cursor.getColumnIndex("FileSize")));
            versionUpgrade.setBugDetails(cursor.getString(cursor.getColumnIndex("BugDetails")));
            versionUpgrade.setEnhancementDetails(cursor.getString(cursor.getColumnIndex("EnhancementDetails")));
            versionUpgrade.setVersionNumber(cursor.getString(cursor.getColumnIndex("VersionNumber")));
            versionUpgrade.setInstalledStatus(cursor.getInt(cursor.getColumnIndex("InstalledStatus")));
            versionUpgrade.setReleaseDate(cursor.getString(cursor.getColumnIndex("ReleaseDate")));
        }
        cursor.close();
        return versionUpgrade;
    }

    private void showButtons(VersionUpgrade version) {
        // An installed status of 1 hides both buttons.
        if (version.getInstalledStatus()==1){
            btn_later.setVisibility(View.INVISIBLE);
            btn_upgrade.setVisibility(View.INVISIBLE);
        }
        else if (version.getAutoUpdateDays() - getDaysLeft(version.getReleaseDate()) < 1) {
            btn_later.setVisibility(View.GONE);
            btnDrawer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks the highest-ID row and copies its VersionNumber into dbOsVersion; the limit makes the
     * loop run at most once, and onCreate uses the field rather than the return value.
     */
    private String getVersionNameFromDB() {
        String db_Version_Number = "";
        Cursor cursor = getDB().rawQuery("Select VersionNumber," +
                "EnhancementDetails," +
                "BugDetails," +
                "EstimatedTime," +
                "FileSize " +
                "from hvac_app_version " +
                "order by ID DESC limit 1", null);
        while (cursor.moveToNext()) {
            db_Version_Number = cursor.getString(cursor.getColumnIndex("VersionNumber"));
            dbOsVersion = db_Version_Number;
        }
        cursor.close();
        return dbOsVersion;
    }

    private SQLiteDatabase getDB() {
        // A null or closed handle is replaced from Utls, so callers always get an open database.
        if (db == null) {
            db = Utls.getDbObject(this);
        }
        if (!db.isOpen()) {
            db = Utls.getDbObject(this);
        }
        return db;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Returns the whole days elapsed from the release date to today.
     */
    private int getDaysLeft(String releaseDate) {
        String fromDate, toDate;
        int expiredDays = 0;
        fromDate = releaseDate;
        toDate = getTodaysDate();
        expiredDays = get_count_of_days(fromDate, toDate);
        return expiredDays;
    }
    /**
     * Both dates are reduced to year, month and day and rebuilt in cleared calendars so the time
     * of day cannot affect the count; if the later date is earlier the result is negative.
     */
    public int get_count_of_days(String Created_date_String, String Expire_date_String) {

        Date Created_convertedDate = null, Expired_CovertedDate = null;
        // When parsing, SimpleDateFormat accepts fewer digits than the pattern shows, so the
        // unpadded month and day from getTodaysDate still parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        int c_year = 0, c_month = 0, c_day = 0;
        int e_year = 0, e_month = 0, e_day = 0;
        try {
            Created_convertedDate = sdf.parse(Created_date_String);
            Expired_CovertedDate = sdf.parse(Expire_date_String);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c_cal = Calendar.getInstance();
        c_cal.setTime(Created_convertedDate);
        c_year = c_cal.get(Calendar.YEAR);
        c_month = c_cal.get(Calendar.MONTH);
        c_day = c_cal.get(Calendar.DAY_OF_MONTH);

        Calendar e_cal = Calendar.getInstance();
        e_cal.setTime(Expired_CovertedDate);
        e_year = e_cal.get(Calendar.YEAR);
        e_month = e_cal.get(Calendar.MONTH);
        e_day = e_cal.get(Calendar.DAY_OF_MONTH);

        Calendar date1 = Calendar.getInstance();
        Calendar date2 = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond fields, so set() yields midnight
        // of that day.
        date1.clear();
        date1.set(c_year, c_month, c_day);
        date2.clear();
        date2.set(e_year, e_month, e_day);


        // The millisecond gap is divided by 86,400,000 and rounded to the nearest day. Ten calendar
        // days apart gives 10.
        long diff = date2.getTimeInMillis() - date1.getTimeInMillis();
        float dayCount = (float) diff / (24 * 60 * 60 * 1000);

        // Rounding also absorbs a daylight-saving shift: a 23-hour gap gives 0.958, which rounds
        // to 1 day.
        return Math.round(dayCount);
    }

    /**
     * Builds today's date as year-month-day without zero padding; Calendar months start at 0, so
     * March, read as 2, becomes "3" after adding 1.
     */
    private String getTodaysDate() {
        String todaysDate;
        Calendar calander = Calendar.getInstance();
        int cDay = calander.get(Calendar.DAY_OF_MONTH);
        int cMonth = calander.get(Calendar.MONTH) + 1;
        int cYear = calander.get(Calendar.YEAR);
        todaysDate = cYear + "-" + (cMonth) + "-" + cDay;
        return todaysDate;
    }
}
