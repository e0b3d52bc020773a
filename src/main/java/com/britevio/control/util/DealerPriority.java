/*
 * Builds a customer's display name from the local database. One read of the dealer table picks the
 * order of name parts and the name style. One read of Hvac_customer supplies the parts, and the
 * first non-empty part in that order is returned. Both cursors are opened and closed within the
 * call, so calls share nothing but the stored context.
 */
package com.britevio.control.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevio.p3.Utls;

/**
 * The customer's name as the dealer chose to show it: the dealer row's CusNamePriority1-3 name
 * the parts in order ("CustomerName" = FullName, "FirstLastName", "CompanyName"), and the first part
 * the customer has wins. customerNameOption 1 writes "First Last", any other value "Last, First".
 */
public class DealerPriority {

    /**
     * Used only to open the database on each call.
     */
    Context context;

    public DealerPriority(Context context) {
        this.context = context;
    }

    public String getCustomerNamePriorityOrder(String customerID) {
        String name = "";
        SQLiteDatabase db = Utls.getDbObject(context);
        // Fallback order and "First Last" style, kept when the dealer table has no row.
        String[] order = {"CustomerName", "FirstLastName", "CompanyName"};
        int nameOption = 1;
        Cursor dealer = db.rawQuery("SELECT CusNamePriority1,CusNamePriority2,CusNamePriority3,customerNameOption FROM dealer", null);
        if (dealer.moveToFirst()) {
            // A null or unknown part name matches none of the three labels below and counts as
            // empty.
            order = new String[]{dealer.getString(0), dealer.getString(1), dealer.getString(2)};
            nameOption = dealer.getInt(3);
        }
        dealer.close();
        Cursor cursor = db.rawQuery("SELECT FirstName,LastName,FullName,CompanyName FROM Hvac_customer WHERE CustomerID = ?",
                new String[]{String.valueOf(customerID)});
        if (cursor.moveToFirst()) {
            String first = trim(cursor.getString(cursor.getColumnIndex("FirstName")));
            String last = trim(cursor.getString(cursor.getColumnIndex("LastName")));
            String firstLast;
            // With one half missing no comma is written: first "Ann" and last "" give "Ann".
            if (first.isEmpty() || last.isEmpty()) {
                firstLast = (first + " " + last).trim();
            } else {
                firstLast = nameOption == 1 ? first + " " + last : last + ", " + first;
            }
            String fullName = trim(cursor.getString(cursor.getColumnIndex("FullName")));
            String companyName = trim(cursor.getString(cursor.getColumnIndex("CompanyName")));
            // Example: with order CompanyName, CustomerName and a blank CompanyName, the loop
            // falls through to FullName.
            for (String part : order) {
                String value = "CustomerName".equalsIgnoreCase(part) ? fullName
                        : "FirstLastName".equalsIgnoreCase(part) ? firstLast
                        : "CompanyName".equalsIgnoreCase(part) ? companyName : "";
                if (!value.isEmpty()) {
                    name = value;
                    break;
                }
            }
        }
        cursor.close();
        // Stays "" when the customer is not found or every listed part is blank.
        return name;
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }
}
