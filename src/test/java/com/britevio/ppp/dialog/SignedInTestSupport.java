package com.britevio.ppp.dialog;

import com.britevio.p3.AppTestSupport;

/** A signed-in technician (501 of dealer 101 on the stand-in). */
public abstract class SignedInTestSupport extends AppTestSupport {

    /** The dealer row with the given settings (columns and values), and technician 501. */
    protected static void signIn(int dealerID, String settingColumns, String settingValues, int inRouteEmailControl) {
        db().execSQL("INSERT INTO dealer (ID, Name, CashPriceCustomLabel, FinancePriceCustomLabel, CashDiscountCustomLabel, IsActivePPP, IsActiveESM"
                + settingColumns + ") VALUES (" + dealerID + ", 'Cool Air Heating', 'Cash', 'Finance', 'Discount', 1, 1" + settingValues + ")");
        db().execSQL("INSERT INTO technician (ID, DealerID, Name, Active, TechPassword, InstalledStatus, IsInRouteEmailControl)"
                + " VALUES (501, ?, 'Tom Reyes', 1, 'tom123', 1, ?)", new Object[]{dealerID, inRouteEmailControl});
    }
}
