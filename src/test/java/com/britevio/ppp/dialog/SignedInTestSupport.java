package com.britevio.ppp.dialog;

import com.britevio.p3.AppTestSupport;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A signed-in technician (501 of dealer 101 on the stand-in) and what the app reported to the stand-in. */
public abstract class SignedInTestSupport extends AppTestSupport {

    /** The dealer row with the given settings (columns and values), and technician 501. */
    protected static void signIn(int dealerID, String settingColumns, String settingValues, int inRouteEmailControl) {
        db().execSQL("INSERT INTO dealer (ID, Name, CashPriceCustomLabel, FinancePriceCustomLabel, CashDiscountCustomLabel, IsActivePPP, IsActiveESM"
                + settingColumns + ") VALUES (" + dealerID + ", 'Cool Air Heating', 'Cash', 'Finance', 'Discount', 1, 1" + settingValues + ")");
        db().execSQL("INSERT INTO technician (ID, DealerID, Name, Active, TechPassword, InstalledStatus, IsInRouteEmailControl)"
                + " VALUES (501, ?, 'Tom Reyes', 1, 'tom123', 1, ?)", new Object[]{dealerID, inRouteEmailControl});
    }

    /** The stand-in's list of what the app reported, one line each. */
    protected static String records() {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("https://backend.example/standin/records").build()).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
