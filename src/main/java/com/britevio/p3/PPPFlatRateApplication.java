package com.britevio.p3;

import android.app.Application;
import android.content.Context;

import java.io.IOException;

/**
 * The application: keeps the process-wide context that the helpers read, and copies and upgrades
 * the hvac database once, before any screen opens it.
 */
public class PPPFlatRateApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
        try {
            dataBaseHelper.createDataBase();
        } catch (IOException e) {
            throw new Error("ErrorCreatingDataBase", e);
        }
        dataBaseHelper.openDDB();
    }
}
