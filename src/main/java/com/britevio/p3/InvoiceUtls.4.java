package com.britevio.p3;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

// This file shows part of the InvoiceUtls class: the invoice cart, totals, savings and
// service agreement helpers. It uses these members declared in other parts:
//   public static String getServiceLocationID(Context context, String InvoiceID)
//   public static String getInvoiceID(Context context)
//   public static String getCustomerID(Context context)
//   public static String getLocationID(Context context)
//   public static String getCurrentDate()
//   public static boolean isEmptyCart(String InvoiceID, SQLiteDatabase dB)
//   public static boolean hasServiceAgreement(Context context, String SystemID)
//   public static String getServiceAgreementID(Context context, String SystemID)
//   public static float getDiscountPerc(String ServiceAgreementID, Context context)
//   public static String getServiceAgreementPID(Context context, String ServAgrID)
public class InvoiceUtls {
    public static int getCartItemCount(Context context, boolean checkIsDeclined) {
        int itemCount       = 0;
        String customerID   = getCustomerID(context);
        String invoiceID    = InvoiceUtls.getInvoiceID(context);

        // An empty customer or invoice ID returns 0 without touching the database.
        if (!customerID.equals("") && !invoiceID.equals("")) {
            SQLiteDatabase dB = Utls.getDbObject(context);
            // Counting goes ahead only when the current invoice belongs to the current customer;
            // otherwise the result is 0.
            Cursor cur1 = dB.rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ? AND InvoiceID = ?", new String[]{customerID, invoiceID});

            if (cur1.moveToFirst()) {
                invoiceID   = cur1.getString(cur1.getColumnIndex("InvoiceID"));
                // Loose lines count one each, and a bundle counts once however many lines it has.
                // With 3 loose lines, bundle 7 holding 4 lines and bundle 9 holding 2, the count
                // is 5. Declined bundle lines never count. Declined loose lines count unless
                // checkIsDeclined is set.
                String sqlStr   = "SELECT (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE BundleID = 0 AND InvoiceID = ?) + ( SELECT COUNT(DISTINCT BundleID) FROM hvac_inv_invoice_cart WHERE BundleID != 0 AND IsDeclined = 0 AND InvoiceID = ?) AS Count";
                if (checkIsDeclined) {
                    sqlStr   = "SELECT (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE BundleID = 0 AND IsDeclined = 0 AND InvoiceID = ?) + ( SELECT COUNT(DISTINCT BundleID) FROM hvac_inv_invoice_cart WHERE BundleID != 0 AND IsDeclined = 0 AND InvoiceID = ?) AS Count";
                }
                Cursor cur  = dB.rawQuery(sqlStr, new String[]{invoiceID, invoiceID});
                if (cur.moveToFirst()) {
                    itemCount   = cur.getInt(cur.getColumnIndex("Count"));
                }
                cur.close();
            }
            cur1.close();
        }

        return itemCount;
    }

    public static float getDownPayment(Context context, String invoiceID) {
        float downPayment   = 0;
        SQLiteDatabase dB   = Utls.getDbObject(context);
        // Returns 0 when the invoice has no master row.
        Cursor cur          = dB.rawQuery("SELECT DownPayment FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{invoiceID});
        if (cur.moveToFirst()) {
            downPayment         = cur.getFloat(cur.getColumnIndex("DownPayment"));
        }
        cur.close();

        return downPayment;
    }

    public static int getScheduleID(Context context, String invoiceID) {
        int scheduleID   = 0;
        SQLiteDatabase dB   = Utls.getDbObject(context);
        // Returns 0 when the invoice has no master row.
        Cursor cur          = dB.rawQuery("SELECT ScheduleID FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{invoiceID});
        if (cur.moveToFirst()) {
            scheduleID         = cur.getInt(cur.getColumnIndex("ScheduleID"));
        }
        cur.close();

        return scheduleID;
    }

    public static float getDownPayment(Context context) {
        return getDownPayment(context, getInvoiceID(context));
    }

    public static float getTotalAmount(Context context, String invoiceID) {
        int priceRoundOff   = 0;
        float totalAmount   = 0;
        SQLiteDatabase dB   = Utls.getDbObject(context);
        Cursor cur1         = dB.rawQuery("SELECT InvoiceID, DiagnosticFee, SalesTaxPercentage, SalesTaxPrice, CouponReduction" + "," + "PriceRoundOff" + " FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{invoiceID});

        if (cur1.moveToFirst()) {
            float amtDiagnosticFee  = cur1.getFloat(cur1.getColumnIndex("DiagnosticFee"));
            float amtSalesTaxPrice  = cur1.getFloat(cur1.getColumnIndex("SalesTaxPrice"));
            float amtCouponReduction   = cur1.getFloat(cur1.getColumnIndex("CouponReduction"));
            priceRoundOff = cur1.getInt(cur1.getColumnIndex("PriceRoundOff"));

            // Declined lines are left out of the total.
            Cursor cur  = dB.rawQuery("SELECT SUM(Price*Quantity) AS Total FROM hvac_inv_invoice_cart WHERE IsDeclined = 0 AND InvoiceID = ?", new String[]{invoiceID});
            if (cur.moveToFirst()) {
                totalAmount         = cur.getFloat(cur.getColumnIndex("Total"));
            }
            cur.close();
            // Lines of 200, a fee of 50, tax of 15 and a coupon of 20 give 245. With no master
            // row, the total stays 0.
            totalAmount         = totalAmount + amtDiagnosticFee + amtSalesTaxPrice - amtCouponReduction;
        }
        cur1.close();
        try {
            totalAmount     = Utls.roundOffNumberToFloat(totalAmount);
            // PriceRoundOff 1 rounds to a whole amount, so 245.6 becomes 246. Without a master row
            // the flag stays 0.
            if (priceRoundOff == 1) {
                totalAmount     = Math.round(totalAmount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalAmount;
    }

    public static float getTotalAmount(Context context) {
        return getTotalAmount(context, getInvoiceID(context));
    }

    public static float getSavingsAmount(Context context, String invoiceID) {
        // Passing false skips the customer agreement check, so only the cart and master systems
        // decide which kind of savings is reported.
        boolean checkForRegular = hasServiceAgreementForAllItems(context, invoiceID, false);

        float savings   = 0;
        SQLiteDatabase dB   = Utls.getDbObject(context);
        Cursor cur1         = dB.rawQuery("SELECT InvoiceID, DiagnosticFee, SalesTaxPercentage, SalesTaxPreferredPrice,SalesTaxRegularPrice,SalesTaxPrice,CouponReduction,RegularCouponReduction,PreferredCouponReduction FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{invoiceID});

        if (cur1.moveToFirst()) {
            float amountTotalSavings    = 0;
            float amtDiagnosticFee      = cur1.getFloat(cur1.getColumnIndex("DiagnosticFee"));
            float amtPreferredTaxPrice  = cur1.getFloat(cur1.getColumnIndex("SalesTaxPreferredPrice"));
            float amtRegularTaxPrice    = cur1.getFloat(cur1.getColumnIndex("SalesTaxRegularPrice"));
            float amtActualTaxPrice     = cur1.getFloat(cur1.getColumnIndex("SalesTaxPrice"));
            float amtPreferredCouponReduction = cur1.getFloat(cur1.getColumnIndex("PreferredCouponReduction"));
            float amtRegularCouponReduction   = cur1.getFloat(cur1.getColumnIndex("RegularCouponReduction"));
            float amtCouponReduction          = cur1.getFloat(cur1.getColumnIndex("CouponReduction"));

            float preferredPrice    = 0;
            float regularPrice      = 0;
            float actualPrice       = 0;

            Cursor cur  = dB.rawQuery("SELECT SUM(Price*Quantity) AS TotalPrice, SUM(PreferredPrice*Quantity) AS TotalPreferredPrice, SUM(RegularPrice*Quantity) AS TotalRegularPrice FROM hvac_inv_invoice_cart WHERE IsDeclined = 0 AND InvoiceID = ?", new String[]{invoiceID});
            if (cur.moveToFirst()) {
                actualPrice         = cur.getFloat(cur.getColumnIndex("TotalPrice"));
                regularPrice         = cur.getFloat(cur.getColumnIndex("TotalRegularPrice"));
                preferredPrice         = cur.getFloat(cur.getColumnIndex("TotalPreferredPrice"));
            }
            cur.close();

            // Each price tier adds its own tax and subtracts its own coupon, but all three share
            // the diagnostic fee.
            preferredPrice         = preferredPrice + amtDiagnosticFee + amtPreferredTaxPrice - amtPreferredCouponReduction;
            regularPrice           = regularPrice + amtDiagnosticFee + amtRegularTaxPrice - amtRegularCouponReduction;
            actualPrice            = actualPrice + amtDiagnosticFee + amtActualTaxPrice - amtCouponReduction;

            // When every system is covered, savings are what the agreement saved against regular
            // prices: regular 300 and actual 250 give 50. Otherwise savings are what preferred
            // prices would save: actual 300 and preferred 260 give 40.
            if (checkForRegular) {
                amountTotalSavings   = regularPrice - actualPrice;
            }
            else {
                amountTotalSavings     = actualPrice - preferredPrice;
            }

            // Negative savings are reported as 0.
            if (amountTotalSavings < 0) {
                amountTotalSavings = 0;
            }
            savings                 = amountTotalSavings;
        }
        cur1.close();

        return savings;
    }

    public static float getSavingsAmount(Context context) {
        return getSavingsAmount(context, getInvoiceID(context));
    }

    /**
     * Repricing covers only this system's lines in this invoice, and agreement lines keep their
     * own price. Discount flags are then set on the same lines.
     */
    public static void serviceAgreementCreateCallback(Context context, String invoiceID, String serviceAgreementID, String systemID) {
        SQLiteDatabase dB   = Utls.getDbObject(context);
        dB.execSQL("UPDATE hvac_inv_invoice_cart SET Price = PreferredPrice, ServiceAgreementID = ?, WebSynchFlag = '0'," + "ServAgrMasterPID" + " = ?" + " WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?",
                new String[]{serviceAgreementID, getServiceAgreementPID(context, serviceAgreementID), systemID, invoiceID});
        setCartDiscountApplied(context, invoiceID, serviceAgreementID, systemID);
    }

    public static void setCartDiscountApplied(Context context, String invoiceID, String serviceAgreementID, String systemID) {
        SQLiteDatabase dB   = Utls.getDbObject(context);
        String serviceAgreementMasterPID                = getServiceAgreementPID(context, serviceAgreementID);
        float discountPerc                              = getDiscountPerc(serviceAgreementID, context);
        String itemTypeBundle                           = "Bundle";
        String itemTypeServiceAgreement                 = "Service Agreement";
        String sqlStrForRepair                          = "UPDATE hvac_inv_invoice_cart SET IsDiscApplied = 1,ServAgrMasterPID" + " = ?," +  "DiscPerc = ? WHERE   SystemID = ? AND InvoiceID = ? AND ItemType = ? AND  RepairID != 0";
            // Parts never take the discount. Plain Items take it only when on the fly or tied to a
            // repair. Bundles and agreement lines are skipped here. Parameters bind in order: PID,
            // percent as text (10.0 becomes "10.0"), system, invoice, then the four type names.
            dB.execSQL("UPDATE hvac_inv_invoice_cart SET IsDiscApplied = 1,ServAgrMasterPID" + " = ?," + "DiscPerc = ? WHERE   SystemID = ? AND InvoiceID = ? AND ItemType != ? AND ItemType != ? AND ItemType != ? AND (IsOnTheFly = 1 OR (ItemType !=? OR RepairID != 0) )"
                , new String[]
                {
                serviceAgreementMasterPID, ""+discountPerc, systemID, invoiceID, itemTypeBundle, itemTypeServiceAgreement, "Part", "Item"
                }
            );
        // Bundles that carry a repair get the discount too
        dB.execSQL(sqlStrForRepair
                , new String[]{
                    serviceAgreementMasterPID, ""+discountPerc, systemID, invoiceID, itemTypeBundle
                }
        );
    }

    // Applies the service agreement price to every cart item of the system
    public static void serviceAgreementCreateCallbacknew(Context context, String invoiceID, String serviceAgreementID, String systemID) {
        SQLiteDatabase dB   = Utls.getDbObject(context);
        Cursor cur1         = dB.rawQuery("Select RegularPrice,CartID,RepairID,RepairName,ItemType,PreferredPrice,DealerSpecific_UseCalculatedPrice From hvac_inv_invoice_cart  WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?", new String[]{systemID, invoiceID});
        while (cur1.moveToNext()){
            String uniqueID     = cur1.getString(cur1.getColumnIndex("CartID"));
            cur1.getString(cur1.getColumnIndex("ItemType"));
            float regularPrice = cur1.getFloat(cur1.getColumnIndex("RegularPrice"));
            float updatedPrice = cur1.getFloat(cur1.getColumnIndex("PreferredPrice"));
            int reparirID = cur1.getInt(cur1.getColumnIndex("RepairID"));
            String repairName = cur1.getString(cur1.getColumnIndex("RepairName"));
            int caluclatedPrice = cur1.getInt(cur1.getColumnIndex("DealerSpecific_UseCalculatedPrice"));
            float discountPerc                              = getDiscountPerc(serviceAgreementID, context);
            String ServiceAgreementMasterPID                = getServiceAgreementPID(context, serviceAgreementID);
            // Dealer uses calculated prices: derive the price from the regular price and the discount
            if(caluclatedPrice == 1){
                // Replaces the stored PreferredPrice: a regular price of 200 with a 15 percent
                // discount gives 200 - 30 = 170.
                updatedPrice = regularPrice-(discountPerc *  regularPrice) / 100;
            }
            // Lines with no repair that are not named "On the Fly" just take their stored
            // PreferredPrice and get no discount flags, so updatedPrice is not used for them.
            if (reparirID == 0 && !repairName.equalsIgnoreCase("On the Fly")){
                dB.execSQL("UPDATE hvac_inv_invoice_cart SET Price = PreferredPrice, ServiceAgreementID = ?, WebSynchFlag = '0' WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND CartID = ?",
                        new String[]{serviceAgreementID, systemID, uniqueID});
            } else {
                ContentValues val = new ContentValues();
                val.put("Price", Utls.roundOffNumber(updatedPrice));
                val.put("SA_PreferredPrice", Utls.roundOffNumber(updatedPrice));
                val.put("ServiceAgreementID", serviceAgreementID);
                val.put("WebSynchFlag", 0);
                val.put("IsDiscApplied", 1);
                val.put("DiscPerc", discountPerc);
                val.put("ServAgrMasterPID", ServiceAgreementMasterPID);
                // The update is keyed on CartID alone, so each row is changed through its own ID.
                int code = dB.update("hvac_inv_invoice_cart", val, "CartID = ?", new String[]{uniqueID});
                Log.v("msh", "" + code);
            }

        }
        cur1.close();

    }

    public static void serviceAgreementDeleteCallback(Context context, String invoiceID, String serviceAgreementID, String systemID) {
        try {
            SQLiteDatabase dB   = Utls.getDbObject(context);
            String customerID   = getCustomerID(context);
            String currentDate  = getCurrentDate();

            // Reverts the system's lines before the agreement lines are repriced. Nothing here
            // runs in a transaction, so an exception later leaves this reset in place, and the
            // exception is only printed.
            dB.execSQL("UPDATE hvac_inv_invoice_cart SET Price = RegularPrice, ServiceAgreementID = '0', WebSynchFlag = '0' WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?",
                    new String[]{systemID, invoiceID});

            int activeAgreements    = 0;
            // Date(PeriodTo) yields YYYY-MM-DD text and is compared as a string, so getCurrentDate
            // must return the same format.
            Cursor cur1             = dB.rawQuery("SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND Date(PeriodTo) >= ? AND IsCancelled = 0 AND IsDeleted = 0) AS Count", new String[]{customerID, currentDate});
            if(cur1.moveToFirst()) {
                activeAgreements            = cur1.getInt(cur1.getColumnIndex("Count"));
            }
            cur1.close();

            // Each agreement in the cart counts after the customer's agreements already in force,
            // in creation order. With 2 active agreements, the first cart agreement is priced as
            // number 3 and the next as 4. Each takes the tier whose RangeStart to RangeEnd covers
            // that number, both ends inclusive.
            Cursor cur              = dB.rawQuery("SELECT CartID, ServAgrMasterPID,SAType FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0 ORDER BY CreatedDate", new String[]{invoiceID});
            if (cur.moveToFirst()) {
                do {
                    activeAgreements++;
                    String uniqueID     = cur.getString(cur.getColumnIndex("CartID"));
                    String servAgrID = cur.getString(cur.getColumnIndex("ServAgrMasterPID"));
                    String active = String.valueOf(activeAgreements);
                    dB.execSQL("UPDATE hvac_inv_invoice_cart SET " + "RegularPrice" + " = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?"
                            + " AND RangeStart <= ? AND RangeEnd >= ?"
                            + "), " + "PreferredPrice" + " = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?"
                            + " AND RangeStart <= ? AND RangeEnd >= ?"
                            + "), " + "PremiumPrice" + " = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?"
                            + " AND RangeStart <= ? AND RangeEnd >= ?"
                            + "), Price = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?"
                            + " AND RangeStart <= ? AND RangeEnd >= ?"
                            + "), WebSynchFlag = '0' WHERE CartID = ?",
                            new String[]{
                                    servAgrID, active, active,
                                    servAgrID, active, active,
                                    servAgrID, active, active,
                                    servAgrID, active, active,
                                    uniqueID
                            });

                } while (cur.moveToNext());
            }
            cur.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void serviceAgreementNewDeleteCallback(Context context, String invoiceID, String serviceAgreementID, String systemID,Boolean isFromRecart) {
        try {
            SQLiteDatabase dB   = Utls.getDbObject(context);
            String customerID   = getCustomerID(context);
            String currentDate  = getCurrentDate();
            // On a re-cart, line prices and discount flags are kept, and only the agreement lines
            // are repriced.
            if (!isFromRecart){
                dB.execSQL("UPDATE hvac_inv_invoice_cart SET Price = RegularPrice, ServiceAgreementID = '0', WebSynchFlag = '0',IsDiscApplied = 0,ServAgrMasterPID = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?",
                        new String[]{systemID, invoiceID});
            }

            int activeAgreements    = 0;
            Cursor cur1             = dB.rawQuery("SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND Date(PeriodTo) >= ? AND IsCancelled = 0 AND IsDeleted = 0) AS Count", new String[]{customerID, currentDate});
            if(cur1.moveToFirst()) {
                activeAgreements           = cur1.getInt(cur1.getColumnIndex("Count"));
            }
            cur1.close();

            Cursor cur              = dB.rawQuery("SELECT CartID, ServAgrMasterPID,SAType FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0 ORDER BY CreatedDate", new String[]{invoiceID});
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    String servAgrID = cur.getString(cur.getColumnIndex("ServAgrMasterPID"));
                    String saType = cur.getString(cur.getColumnIndex("SAType"));
                    activeAgreements++;
                    Double annualPrice = 0.0,monthlyPrice = 0.0;
                    String serviceAgreementRangePID = "";
                    // Unlike serviceAgreementDeleteCallback, RangeEnd is exclusive here: a tier
                    // from 1 to 3 covers counts 1 and 2 only. The count is an int, so
                    // concatenating it into the SQL keeps it numeric.
                    Cursor rangeCursor = dB.rawQuery("select * from hvac_inv_service_agreement_range where RangeStart <= " +activeAgreements + " and RangeEnd > "+ activeAgreements + " and ServAgrPID = ?", new String[]{servAgrID});
                    // With no matching tier, the range ID stays empty and the price written is
                    // 0.0.
                    if (rangeCursor.moveToNext() && rangeCursor.getCount() > 0){
                        serviceAgreementRangePID    = rangeCursor.getString(rangeCursor.getColumnIndex("ID"));
                        annualPrice     = rangeCursor.getDouble(rangeCursor.getColumnIndex("AnnualPrice"));
                        monthlyPrice     = rangeCursor.getDouble(rangeCursor.getColumnIndex("MonthlyPrice"));
                    }
                    rangeCursor.close();
                    // Any SAType other than Annual takes the monthly price. The Double goes into
                    // the SQL as text, so 120.0 is written as 120.0.
                    String saPriceValue = saType.equalsIgnoreCase("Annual") ?  ""+annualPrice : ""+monthlyPrice;
                    String uniqueID     = cur.getString(cur.getColumnIndex("CartID"));
                    dB.execSQL("UPDATE hvac_inv_invoice_cart SET "+"RegularPrice" + " = " + saPriceValue + ", " +
                            "PreferredPrice" + " = " + saPriceValue + ", " +
                            "PremiumPrice" + " = "+ saPriceValue + ", " +
                            "Price" + " = " + saPriceValue + ", " +
                            "SARangePID" + " = ?, " +
                            "WebSynchFlag = '0'"
                            + " WHERE CartID = ?",
                            new String[]{serviceAgreementRangePID, uniqueID});

                }
            }
            cur.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts whole years elapsed. The difference drops by one until the month and day of last
     * reach those of first. From 15 June of one year to 14 June ten years later gives 9.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar a = getCalendar(first);
        Calendar b = getCalendar(last);
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) ||
                (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    public static Calendar getCalendar(Date date) {
        // Locale.US yields a Gregorian calendar, while the time zone is still the device default.
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }

    public static String getSystemID(Context context) {
        String systemID     = "";
        String customerID   = InvoiceUtls.getCustomerID(context);
        String locationID   = InvoiceUtls.getLocationID(context);
        SQLiteDatabase dB   = Utls.getDbObject(context);
        // With several matching reports and no ORDER BY, the row returned is whichever SQLite
        // yields first. With none, the result is "".
        Cursor cur          = dB.rawQuery("SELECT SystemID FROM hvac_diag_report WHERE CustomerID = ? AND LocationID = ? AND tempStatus != 0", new String[]{customerID, locationID});
        if(cur.moveToFirst()) {
            systemID    = cur.getString(cur.getColumnIndex("SystemID"));
        }
        cur.close();

        return systemID;
    }

    public static HashMap<String, String> getSystems(Context context, String invoiceID) {
        HashMap<String, String> retMap   = new HashMap<>();
        SQLiteDatabase dB               = Utls.getDbObject(context);
        Cursor cur                      = dB.rawQuery("SELECT DISTINCT SystemID, SystemName FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND IsDeclined = 0", new String[]{invoiceID});
        if(cur.moveToFirst()) {
            do {
                // A SystemID seen with two names keeps the name read last.
                retMap.put(cur.getString(cur.getColumnIndex("SystemID")), cur.getString(cur.getColumnIndex("SystemName")));
            }
            while(cur.moveToNext());
        }
        cur.close();

        return retMap;
    }

    public static String getSystemID(Context context, String invoiceID) {
        String systemID     = "";
        SQLiteDatabase dB   = Utls.getDbObject(context);
        // Unlike getSystems, declined lines are included here. Returns "" when no line has a
        // system.
        Cursor cur          = dB.rawQuery("SELECT DISTINCT SystemID, SystemName FROM hvac_inv_invoice_cart WHERE SystemID != '' AND InvoiceID = ? AND SystemID NOT NULL", new String[]{invoiceID});
        if (cur.moveToFirst()) {
            systemID    = cur.getString(cur.getColumnIndex("SystemID"));
        }
        cur.close();

        return systemID;
    }

    public static boolean hasServiceAgreementForAllItems(Context context, Boolean isForInvoiceCart) {
        return hasServiceAgreementForAllItems(context, getInvoiceID(context), isForInvoiceCart);
    }

    /**
     * If isForInvoiceCart is set and the customer has an agreement in force today at the invoice's
     * service location, both flags start true. A non-empty cart then resets hasCartSystems to
     * whether every non-declined system has an agreement. A master DiagSystemID resets
     * hasMasterSystems. Whenever isEmptyCart is false, the result rests on hasMasterSystems alone.
     */
    public static boolean hasServiceAgreementForAllItems(Context context, String invoiceID, Boolean isForInvoiceCart) {
        boolean hasCartSystems          = false;
        boolean hasMasterSystems        = false;

        SQLiteDatabase dB = Utls.getDbObject(context);
        if (isForInvoiceCart) {
            String customerID = getCustomerID(context);
            String curDate = getCurrentDate();
            Cursor cur3 = dB.rawQuery("SELECT tbl1.ServiceAgreementID FROM hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON tbl1.SystemID=tbl2.SystemID WHERE tbl1.CustomerID = ? AND Date(tbl1.PeriodFrom) <= ? AND Date(tbl1.PeriodTo) >= ? " +
                    "AND tbl2.LocationID = ? AND tbl1.IsCancelled = 0 " +
                    "AND tbl1.IsDeleted = 0", new String[]{customerID, curDate, curDate, getServiceLocationID(context, invoiceID)});
            if (cur3.getCount() > 0) {
                hasCartSystems = true;
                hasMasterSystems = true;
            }
            cur3.close();
        }

        Cursor cur = dB.rawQuery("SELECT DISTINCT SystemID FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND IsDeclined = 0", new String[]{invoiceID});
        if(cur.moveToFirst()) {
            hasCartSystems = true;
            do {
                if (!hasServiceAgreement(context, cur.getString(cur.getColumnIndex("SystemID")))) {
                    hasCartSystems = false;
                    break;
                }
            }
            while(cur.moveToNext());
        }
        cur.close();

        Cursor cur1 = dB.rawQuery("SELECT DiagSystemID FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{invoiceID});
        if (cur1.moveToNext()) {
            String systemID     = cur1.getString(cur1.getColumnIndex("DiagSystemID"));
            // An empty DiagSystemID returns the cart answer at once, skipping the master and
            // empty-cart checks.
            if (systemID.equals("")) return hasCartSystems;
            hasMasterSystems = !getServiceAgreementID(context, systemID).isEmpty();
        }
        cur1.close();

        boolean hasEmptyCart = isEmptyCart(invoiceID, dB);
        return ((hasCartSystems || !hasEmptyCart) && hasMasterSystems);
    }

}
