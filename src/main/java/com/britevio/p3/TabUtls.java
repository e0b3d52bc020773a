package com.britevio.p3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.britevio.ppp.Temp.LicenceType;
import com.britevio.ppp.activity.UpgradeAppActivity;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.activity.ESMHome;
import com.britevio.view.activity.HVACHome;

/** The top bar of a screen (R.id.tab_bar): its gradient, the selected tab and the left-menu button (R.id.btnDrawer). */
public class TabUtls {

    private final Activity activity;

    public TabUtls(Activity activity) {
        this.activity = activity;
    }

    /** Paints the top bar from startColor (top) to endColor (bottom). */
    public void setGradient(int startColor, int endColor) {
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        activity.findViewById(R.id.tab_bar).setBackground(gradient);
    }

    /** Marks the tab of this screen as the selected one. */
    public void setTabs(int selectedTabId) {
        activity.findViewById(selectedTabId).setSelected(true);
    }

    /** Shows the left-menu button (or hides it); the menu leads home or to the software update. */
    public void setDrawer1(boolean show) {
        final View btnDrawer = activity.findViewById(R.id.btnDrawer);
        btnDrawer.setVisibility(show ? View.VISIBLE : View.GONE);
        btnDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(activity, btnDrawer);
                menu.getMenu().add(0, 0, 0, "Home");
                menu.getMenu().add(0, 1, 1, "Software Update");
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent;
                        if (item.getItemId() == 1) {
                            intent = new Intent(activity, UpgradeAppActivity.class);
                            intent.putExtra("from", "left_menu");
                        } else {
                            Dealer dealer = Dealer.getInstance(activity);
                            boolean esm = dealer != null && dealer.getLicenceType() == LicenceType.ESM;
                            intent = new Intent(activity, esm ? ESMHome.class : HVACHome.class);
                        }
                        activity.startActivity(intent);
                        activity.finish();
                        return true;
                    }
                });
                menu.show();
            }
        });
    }
}
