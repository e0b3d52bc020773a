package com.britevio.p3;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Shared set-up of the tests: the upgraded hvac database of a fresh install, and waiting on the main looper. */
public abstract class AppTestSupport {

    @Before
    public void freshSingletons() {
        Dealer.setmDealer(null);
        Technician.mTechnician = null;
    }

    @After
    public void closeDatabase() {
        db().close();
    }

    protected static SQLiteDatabase db() {
        return Utls.getDbObject(RuntimeEnvironment.getApplication());
    }

    /** The first column of the first row of a query, or null. */
    protected static String value(String sql, Object... args) {
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = String.valueOf(args[i]);
        }
        try (Cursor c = db().rawQuery(sql, params)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Runs the main looper until the condition holds; the stand-in answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not reached within 20 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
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
