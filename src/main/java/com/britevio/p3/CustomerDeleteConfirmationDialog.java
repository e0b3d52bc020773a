/*
 * Shows a slide-up confirmation sheet asking whether to remove one customer's data from the
 * device, with the customer identified by the CustomerID and CustomerName intent extras. onCreate
 * reads the extras before initUi so the prompt can include the name, then registerUi wires the
 * Yes, No, close icon and outside area to this activity as listener. Yes passes the ID to
 * SynchUtls.deleteAllCustomerData and closes, while No, the close icon and a touch outside go
 * through onBackPressed, which plays the slide-down exit animation.
 */
package com.britevio.p3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.britevio.view.customviews.TextViewDrawer;

public class CustomerDeleteConfirmationDialog extends Activity implements View.OnClickListener, View.OnTouchListener {


    ImageView imgPropClose;
    TextViewDrawer tvExpandTitle1,tvExpandTitle2, tvExpandTitle;
    LinearLayout container, containerOutside;
    SharedPreferences sharedPreferencesESM, appSettingsPreferences;
    String CustomerID,CustomerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_proposal_delete_decline_confirm);
        sharedPreferencesESM = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        // Extras are read before initUi because initUi builds the prompt from CustomerName, and
        // CustomerID is kept until the Yes button uses it.
        CustomerID = getIntent().getStringExtra("CustomerID");
        CustomerName = getIntent().getStringExtra("CustomerName");
        initUi();
        registerUi();
        overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
    }

    private void initUi() {
        container = findViewById(R.id.container);
        containerOutside = findViewById(R.id.containerOutside);
        imgPropClose = findViewById(R.id.imgSearchEquipClose);
        tvExpandTitle1 = findViewById(R.id.tvExpandTitle1);
        tvExpandTitle2 = findViewById(R.id.tvExpandTitle2);
        tvExpandTitle = findViewById(R.id.tvExpandTitle);
        // A missing CustomerName extra is null here, and string concatenation prints it as the
        // word null in the prompt.
        tvExpandTitle.setText("Do you want to delete "+CustomerName +" data from device?");

        tvExpandTitle1.setText("Yes");
        tvExpandTitle2.setText("No");
        int screenheight = getScreenHeight();
        // Half the screen height in pixels plus 50 pixels, so on a 1920-pixel-high display this
        // gives 960 + 50 = 1010.
        int containerheight = screenheight / 2 + 50;
        // -1 is LayoutParams.MATCH_PARENT, so the sheet spans the full width and only its height
        // is fixed.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, containerheight);
        container.setLayoutParams(params);


    }

    private void registerUi() {
        containerOutside.setOnTouchListener(this);
        imgPropClose.setOnClickListener(this);
        tvExpandTitle1.setOnClickListener(this);
        tvExpandTitle2.setOnClickListener(this);

    }

    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide-down animation replaces the default exit animation of
        // this activity.
        overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.containerOutside:
            case R.id.imgSearchEquipClose:
                onBackPressed();
                break;
            case R.id.tvExpandTitle1:
                SynchUtls.deleteAllCustomerData(getApplication(),CustomerID);
                // finish() is called directly, not through onBackPressed, so this path does not
                // set the slide-down animation.
                this.finish();

                break;
            case R.id.tvExpandTitle2:
                onBackPressed();
                break;
        }
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.containerOutside:
                onBackPressed();
                break;

        }
        // Returning false leaves the touch event unconsumed, so the view's own touch handling
        // still runs.
        return false;
    }
}
