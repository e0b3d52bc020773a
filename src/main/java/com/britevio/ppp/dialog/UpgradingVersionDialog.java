/*
 * Shows the dialog_upgrade layout with the No button hidden and Yes relabelled Continue, so
 * Continue is the only button. Continue runs its steps in a fixed order: the UpdateInstallStatus
 * call, the local row update, closing the dialog, starting MainSyncActivity, and finishing the
 * host activity.
 */
package com.britevio.ppp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.britevio.p3.R;
import com.britevio.p3.Utls;
import com.britevio.ppp.Webservices.UpdateInstallStatus;
import com.britevio.ppp.activity.MainSyncActivity;
import com.britevio.ppp.model.VersionUpgrade;
import com.britevio.view.customviews.TextViewDrawer;

/**
 * The step after a new version is installed: the server is told the version is installed, its
 * hvac_app_version row is marked installed, and the data is downloaded again in full
 * (MainSyncActivity with isFirstSync).
 */
public class UpgradingVersionDialog extends Dialog {

    private final Activity activity;
    /**
     * Supplies both the version number in the message and the ID used to find the row to mark.
     */
    private final VersionUpgrade version;

    public UpgradingVersionDialog(Activity activity, VersionUpgrade version) {
        super(activity);
        this.activity = activity;
        this.version = version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);
        ((TextViewDrawer) findViewById(R.id.tv_msg_upgrade_dialog)).setText("Version " + version.getVersionNumber()
                + " is installed. To finish the upgrade your data is downloaded again.");
        // Hiding No makes Continue the only button, so the steps below are the only action the
        // dialog offers.
        findViewById(R.id.btn_no_upgrade_dialog).setVisibility(View.GONE);
        TextViewDrawer btnContinue = findViewById(R.id.btn_yes_upgrade_dialog);
        btnContinue.setText("Continue");
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Its outcome is not checked; the steps below run as soon as update() returns.
                new UpdateInstallStatus(activity).update();
                ContentValues values = new ContentValues();
                values.put("InstalledStatus", 1);
                // The row is matched by the ID on the VersionUpgrade, not by its version number.
                Utls.getDbObject(activity).update("hvac_app_version", values, "ID = ?", new String[]{version.getID()});
                dismiss();
                Intent intent = new Intent(activity, MainSyncActivity.class);
                intent.putExtra("isFirstSync", true);
                activity.startActivity(intent);
                // Finishing the activity keeps Back from returning to the upgrade screen once the
                // sync has started.
                activity.finish();
            }
        });
    }
}
