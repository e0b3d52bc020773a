/*
 * Shows the dialog_upgrade layout with the target version. On Yes, it compares the running version
 * string with the stored one, ignoring case, to choose between the activity's upgrade step and the
 * app's store page. For the upgrade step, it first builds a VersionUpgrade whose ID is read from
 * the hvac_app_version row of that version number.
 */
package com.britevio.ppp.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.britevio.p3.R;
import com.britevio.p3.Utls;
import com.britevio.ppp.activity.UpgradeAppActivity;
import com.britevio.ppp.model.VersionUpgrade;
import com.britevio.view.customviews.TextViewDrawer;

/**
 * Asks before upgrading. When the running app already is the newest stored version, its upgrade
 * step runs (UpgradeAppActivity.upgradeNow); otherwise the new version is installed from the store.
 */
public class UpgradeConfirmationDialog extends Dialog {

    private final UpgradeAppActivity activity;
    /**
     * osVersion is the running version and dbOsVersion is the stored one shown in the message;
     * only their comparison is made here.
     */
    private final String osVersion, dbOsVersion;

    public UpgradeConfirmationDialog(UpgradeAppActivity activity, String osVersion, String dbOsVersion) {
        super(activity);
        this.activity = activity;
        this.osVersion = osVersion;
        this.dbOsVersion = dbOsVersion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);
        ((TextViewDrawer) findViewById(R.id.tv_msg_upgrade_dialog)).setText("Upgrade to version " + dbOsVersion + " now?");
        findViewById(R.id.btn_no_upgrade_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.btn_yes_upgrade_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before either branch runs, so it never stays open after Yes.
                dismiss();
                // For example, "4.2" against "4.2" upgrades in place, while "4.1" against "4.2"
                // opens the store page for this app's own package name.
                if (osVersion.equalsIgnoreCase(dbOsVersion)) {
                    activity.upgradeNow(getVersion());
                } else {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                }
            }
        });
    }

    private VersionUpgrade getVersion() {
        VersionUpgrade version = new VersionUpgrade();
        // Only the first matching row is read. When no row matches, setID is never called and only
        // the version number is set.
        Cursor cursor = Utls.getDbObject(activity).rawQuery("SELECT ID FROM hvac_app_version WHERE VersionNumber = ?", new String[]{dbOsVersion});
        if (cursor.moveToFirst()) {
            version.setID(cursor.getString(0));
        }
        cursor.close();
        version.setVersionNumber(dbOsVersion);
        return version;
    }
}
