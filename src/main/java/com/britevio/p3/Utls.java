package com.britevio.p3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Calendar;

public class Utls {

    private static SQLiteDatabase db;

    /** The app's open hvac database, opened again when a caller has closed it. */
    public static SQLiteDatabase getDbObject(Context context) {
        if (db == null || !db.isOpen()) {
            db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        }
        return db;
    }

    /** Copies srcDir/fileName to dstDir/fileName, creating dstDir; deletes the source when move is set. */
    public static boolean copyFile(String srcDir, String dstDir, String fileName, boolean move) {
        File src = new File(srcDir, fileName);
        File dstFolder = new File(dstDir);
        if (!src.exists() || (!dstFolder.exists() && !dstFolder.mkdirs())) {
            return false;
        }
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(new File(dstFolder, fileName))) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            Log.e("Utls", "copyFile " + fileName, e);
            return false;
        }
        return !move || src.delete();
    }

    /**
     * Version 38 keeps an appointment's status in CurrentStatusID: fill it, and its date, from the
     * older status flags, the later stage of a call winning.
     */
    public static void updateAppnmntStatusOnAppUpdate(SQLiteDatabase db) {
        String[][] flags = {{"InRoute", "InRoute", "RouteDate"}, {"IsArrived", "IsArrived", "ArrivedDate"},
                {"IsRescheduled", "IsRescheduled", "RescheduledDate"}, {"IsCancelled", "IsCancelled", "CancelledDate"},
                {"IsComplete", "IsComplete", "CompletedDate"}};
        for (String[] flag : flags) {
            db.execSQL("UPDATE hvac_inv_schedule SET CurrentStatusID = IFNULL((SELECT StatusID FROM hvac_inv_schedule_status"
                    + " WHERE ScheduleStatus = ? LIMIT 1), 0), CurrentStatusDateTime = " + flag[2]
                    + " WHERE " + flag[0] + " = 1", new Object[]{flag[1]});
        }
    }

    /** A money amount rounded half up to 2 decimals, as the text stored in price columns. */
    public static String roundOffNumber(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** A money amount rounded half up to 2 decimals. */
    public static float roundOffNumberToFloat(float value) {
        return Float.parseFloat(roundOffNumber(value));
    }

    /**
     * Makes customerID the active customer (prefs sharedPreferenceCustomer); null clears it. The
     * stored location and invoice belong to the previous customer and go unless keepLocation is set.
     */
    public static void setActiveCustomer(Context context, String customerID, boolean keepLocation) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).edit();
        if (customerID == null || customerID.isEmpty()) {
            editor.remove("CustomerID");
        } else {
            editor.putString("CustomerID", customerID);
        }
        if (customerID == null || !keepLocation) {
            editor.remove("LocationID");
            editor.remove("InvoiceID");
        }
        editor.commit();
    }

    /** The logged-in technician's dealer ID, saved at login. */
    public static String getDealerID(Context context) {
        return context.getSharedPreferences("appSettingsPreferences", Context.MODE_PRIVATE).getString("DealerID", "0");
    }

    /** Folder of the downloaded equipment images, ending with a slash. */
    public static String getEqpmntImgFilePath(Context context) {
        File file = new File("data/data/" + context.getPackageName() + "/EquipmentImages/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return "data/data/" + context.getPackageName() + "/EquipmentImages/";
    }

    /** Dims an image button while it is pressed. */
    public static final View.OnTouchListener IV_BUTTON_TOUCH_LISTENER = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        }
    };

    /**
     * The daily-login guard: when config.LastLoginDate (written "M/d/yyyy" by LoginActivity) is not
     * today, the technician is sent back to LoginActivity and the screen closes.
     */
    public static void checkTodayLogin(Activity activity) {
        String lastLogin = null;
        Cursor cursor = getDbObject(activity).rawQuery("SELECT LastLoginDate FROM config", null);
        if (cursor.moveToFirst()) {
            lastLogin = cursor.getString(0);
        }
        cursor.close();
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy", Locale.US);
        try {
            if (lastLogin != null && sdf.format(sdf.parse(lastLogin)).equals(sdf.format(new Date()))) {
                return;
            }
        } catch (ParseException e) {
            Log.w("Utls", "LastLoginDate " + lastLogin, e);
        }
        Intent intent = new Intent(activity, com.britevio.ppp.activity.LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
