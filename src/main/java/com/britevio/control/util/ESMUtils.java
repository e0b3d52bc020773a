/*
 * Static helpers over the local proposal tables reached through Utls.getDbObject.
 * createProposalMaster starts a proposal and stores its ID in the "ESM" preferences.
 * insertOptionDataNewWay reads that ID back through getProposalID, so a proposal must be current
 * before options are added; it then fills each new option's finance, margin and expiry fields. The
 * availability checks and rebate copies serve template copying, and the ver11/ver12 methods are
 * data updates for schema versions 11 and 12. The remaining getters and setters read or mark
 * single proposal and option rows, where SynchStatus 0 flags a row for the next sync.
 */
package com.britevio.control.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import com.britevio.p3.InvoiceUtls;
import com.britevio.p3.R;
import com.britevio.p3.Utls;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Holds no state of its own; the database and the "ESM" preferences are the only shared data.
 */
public class ESMUtils {

    /** Version 11 names each proposal equipment's model: ModelName starts as its model number. */
    public static void ver11ModelNameMigration(SQLiteDatabase db) {
        // Rows whose ModelName is NULL are not matched by = '' and stay unchanged.
        db.execSQL("UPDATE esm_proposal_equipment SET ModelName = ModelNumber WHERE ModelName = '' AND ModelNumber IS NOT NULL");
    }

    /** Version 11 names the system or equipment: the equipment's type, a variant's complete system. */
    public static void ver11SysOrEquipmentNameMigration(SQLiteDatabase db) {
        db.execSQL("UPDATE esm_proposal_equipment SET SysOrEquipmentName = EquipmentTypeName"
                + " WHERE SysOrEquipmentName = '' AND EquipmentTypeName IS NOT NULL");
        // A variant whose CompleteSysID finds no predefined system keeps '' through IFNULL.
        db.execSQL("UPDATE esm_complete_system_variant SET SysOrEquipmentName = IFNULL((SELECT CompleteSysName"
                + " FROM esm_complete_system_pre_defined WHERE ID = CompleteSysID), '') WHERE SysOrEquipmentName = ''");
    }

    /** Version 12 keeps the pricing rates per option: copy them down from each option's proposal. */
    public static void ver12ProposalMastertoOptionsMigration(SQLiteDatabase db) {
        String[] columns = {"InstGroupBaseRatePerHour", "ESMSalesTaxRate", "WarrantyReserveRate", "ListPriceMarkupPer"};
        // Overwrites every option's values, not just empty ones, and an option without a master
        // row gets 0. The column names come from the fixed array above, not from input.
        for (String column : columns) {
            db.execSQL("UPDATE esm_proposal_options SET " + column + " = IFNULL((SELECT m." + column
                    + " FROM esm_proposal_master m WHERE m.ProposalID = esm_proposal_options.ProposalID), 0)");
        }
    }

    /** The proposal's sales tax: SalesTaxPID (0 = none), SalesTaxCode, SalesTaxRate, SalesTaxDesc. */
    public static Bundle getProposalSalesTax(Context context, String proposalID) {
        Bundle bundle = new Bundle();
        Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT SalesTaxPID, SalesTaxCode, SalesTaxRate, SalesTaxDesc"
                + " FROM esm_proposal_master WHERE ProposalID = ?", new String[]{proposalID});
        // With no matching proposal the Bundle stays empty, so Bundle getters return their
        // defaults, e.g. 0 for SalesTaxPID.
        if (cursor.moveToFirst()) {
            bundle.putInt("SalesTaxPID", cursor.getInt(0));
            bundle.putString("SalesTaxCode", cursor.getString(1));
            bundle.putFloat("SalesTaxRate", cursor.getFloat(2));
            bundle.putString("SalesTaxDesc", cursor.getString(3));
        }
        cursor.close();
        return bundle;
    }

    /** True when the technician overrode the option's price. */
    public static boolean isPriceOverridedInOption(Context context, String optionID) {
        Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT IsPriceOverrided FROM esm_proposal_options WHERE OptionID = ?",
                new String[]{String.valueOf(optionID)});
        // A missing option counts as not overridden.
        boolean overrided = cursor.moveToFirst() && cursor.getInt(0) == 1;
        cursor.close();
        return overrided;
    }

    /** The proposal's ApplyDiscRebateTo (1: discounts and rebates apply to the financed price). */
    public static int getApplyDiscRebateTo(Context context, String proposalID) {
        Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT ApplyDiscRebateTo FROM esm_proposal_master WHERE ProposalID = ?",
                new String[]{proposalID});
        // 0 when the proposal row is missing.
        int applyTo = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return applyTo;
    }

    /** An amount for display, e.g. "$1,234.50"; text that is no number is returned as it is. */
    public static String formatPrice(String price) {
        try {
            // Locale.US keeps the comma grouping and the dot decimal whatever the device locale.
            return String.format(Locale.US, "$%,.2f", Double.parseDouble(price));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /** The proposal's desired installation date ("" when none). */
    public static String getDesiredInstDate(Context context, String proposalID) {
        // IFNULL turns a stored NULL into "", the same result as a missing row.
        Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT IFNULL(DesiredInstDate, '') FROM esm_proposal_master WHERE ProposalID = ?",
                new String[]{proposalID});
        String date = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return date;
    }

    public static void Toaster(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Marks the proposal as changed since the last sync. */
    public static void updateSynchStatusMaster(Activity activity, String proposalID) {
        Utls.getDbObject(activity).execSQL("UPDATE esm_proposal_master SET SynchStatus=0 WHERE ProposalID=?", new Object[]{proposalID});
    }

    public static void updateSynchStatusOption(Activity activity, String proposalID, String optionID) {
        // Same sync flag as updateSynchStatusMaster, set for one option of the proposal.
        Utls.getDbObject(activity).execSQL("UPDATE esm_proposal_options SET SynchStatus=0 WHERE ProposalID=? AND OptionID=?", new Object[]{proposalID, optionID});
    }

    public static void addProposalTitle(Activity activity, String title, String optionID) {
        // Renaming an option also flags it for sync in the same statement.
        Utls.getDbObject(activity).execSQL("UPDATE esm_proposal_options SET ProposalTitle=?, SynchStatus=0 WHERE OptionID=?", new Object[]{title, optionID});
    }

    public static int getOptionCount(Activity activity, String proposalID) {
        Cursor cursor = Utls.getDbObject(activity).rawQuery("SELECT COUNT(*) FROM esm_proposal_options WHERE ProposalID=?", new String[]{proposalID});
        // COUNT(*) returns one row even for no options, so this gives 0 then.
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    /** The letter of the proposal's last option, "" before the first one. */
    public static String getOptionCounter(Activity activity, String proposalID) {
        // e.g. "B" once options A and B exist; insertOptionDataNewWay turns it into the next
        // letter.
        return masterValue(activity, "OptionCounter", proposalID);
    }

    public static String getProposalNumber(Activity activity, String proposalID) {
        return masterValue(activity, "ProposalNumber", proposalID);
    }

    private static String masterValue(Context context, String column, String proposalID) {
        // column is one of the two constants passed by the callers above. A NULL value and a
        // missing row both give "".
        Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT " + column + " FROM esm_proposal_master WHERE ProposalID=?", new String[]{String.valueOf(proposalID)});
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value == null ? "" : value;
    }

    /**
     * A new proposal of this technician: the next number of the technician's proposal counter,
     * the dealer's rates; it becomes the current proposal ("ESM" ProposalID).
     */
    public static String createProposalMaster(Activity activity) {
        SQLiteDatabase db = Utls.getDbObject(activity);
        String proposalNumber = "";
        Cursor cursor = db.rawQuery("SELECT ProposalPrefix, ProposalStarting FROM technician", null);
        if (cursor.moveToFirst()) {
            // Prefix "P" and ProposalStarting 100 give "P101"; a NULL prefix gives "101".
            proposalNumber = (cursor.isNull(0) ? "" : cursor.getString(0)) + (cursor.getInt(1) + 1);
        }
        cursor.close();
        // Moves the stored counter to the number just used, so the next call yields "P102".
        db.execSQL("UPDATE technician SET ProposalStarting = ProposalStarting + 1");
        Dealer dealer = Dealer.getInstance(activity);
        Technician technician = Technician.getInstance(activity);
        // A random UUID made on the device keys the proposal, the same scheme as OptionID and
        // PropRebateID.
        String proposalID = UUID.randomUUID().toString();
        String now = InvoiceUtls.getCurrentDateTime();
        ContentValues cv = new ContentValues();
        cv.put("ProposalID", proposalID);
        cv.put("DealerID", dealer.getID());
        cv.put("TechnicianID", technician.getID());
        cv.put("TechnicianName", technician.getName());
        cv.put("ProposalNumber", proposalNumber);
        // ProposalDate, CreatedDate and EditedDate all share the one timestamp taken above.
        cv.put("ProposalDate", now);
        // A snapshot of the dealer's current rates; insertOptionDataNewWay copies the same dealer
        // values onto each option.
        cv.put("InstGroupBaseRatePerHour", dealer.getInstGroupBaseRatePerHour());
        cv.put("ESMSalesTaxRate", dealer.getESMSalesTaxRate());
        cv.put("WarrantyReserveRate", dealer.getWarrantyReserveRate());
        cv.put("ListPriceMarkupPer", dealer.getListPriceMarkupPer());
        cv.put("IsNewWayProposal", 1);
        cv.put("SynchStatus", 0);
        cv.put("CreatedDate", now);
        cv.put("EditedDate", now);
        db.insert("esm_proposal_master", null, cv);
        // commit() writes synchronously, so getProposalID sees the new ID as soon as this returns.
        activity.getSharedPreferences("ESM", Context.MODE_PRIVATE).edit().putString("ProposalID", proposalID).commit();
        return proposalID;
    }

    /**
     * A new empty option of the current proposal: the next option letter (also its Package name and
     * ProposalNumber suffix), the dealer's rates and the finance, margin and expiry defaults.
     */
    public static String insertOptionDataNewWay(Activity activity) {
        // Null when no proposal has been made current, so createProposalMaster must run first.
        String proposalID = getProposalID(activity);
        String counter = getOptionCounter(activity, proposalID);
        // Counter "" starts at 'A', and counter "B" gives 'C'. Only the counter's first character
        // is used.
        char letter = counter.isEmpty() ? 'A' : (char) (counter.charAt(0) + 1);
        Dealer dealer = Dealer.getInstance(activity);
        SQLiteDatabase db = Utls.getDbObject(activity);
        String optionID = UUID.randomUUID().toString();
        String now = InvoiceUtls.getCurrentDateTime();
        ContentValues cv = new ContentValues();
        cv.put("OptionID", optionID);
        cv.put("ProposalID", proposalID);
        cv.put("DealerID", dealer.getID());
        cv.put("TechnicianID", Technician.getInstance(activity).getID());
        cv.put("Package", "Option " + letter);
        // e.g. proposal number "P101" and letter 'C' give "P101C".
        cv.put("ProposalNumber", getProposalNumber(activity, proposalID) + letter);
        cv.put("InstGroupBaseRatePerHour", dealer.getInstGroupBaseRatePerHour());
        cv.put("ESMSalesTaxRate", dealer.getESMSalesTaxRate());
        cv.put("WarrantyReserveRate", dealer.getWarrantyReserveRate());
        cv.put("ListPriceMarkupPer", dealer.getListPriceMarkupPer());
        cv.put("SynchStatus", 0);
        cv.put("CreatedDate", now);
        cv.put("EditedDate", now);
        db.insert("esm_proposal_options", null, cv);
        // Stores the letter just used so the next option takes the following one.
        db.execSQL("UPDATE esm_proposal_master SET OptionCounter=?, SynchStatus=0 WHERE ProposalID=?", new Object[]{String.valueOf(letter), proposalID});
        // These three run after the insert because each updates the new row by OptionID; run
        // earlier, they would match nothing.
        insertFinanceOption(activity, proposalID, optionID);
        insertMarginPeopleNeeded(activity, optionID);
        setAcceptExpirydate(activity, db, optionID, "");
        return optionID;
    }

    /** Stars of the proposal's options by efficiency, then cost: the best option gets 5, the others in proportion (halves). */
    public static void setStarRating(Activity activity, String proposalID) {
        SQLiteDatabase db = Utls.getDbObject(activity);
        // Ascending order puts the lowest SEER/AFUE first, with ties broken by lower cost, so the
        // last row gets the most stars.
        Cursor cursor = db.rawQuery("SELECT OptionID FROM esm_proposal_options WHERE ProposalID=? ORDER BY SEEROrAFU, EquipOrCompSysCost", new String[]{proposalID});
        // With no options the loop below never runs, so a count of 0 is never divided by.
        int count = cursor.getCount();
        while (cursor.moveToNext()) {
            // Position p of n gives round(10(p+1)/n)/2. For 4 options that is 1.5, 2.5, 4 and 5
            // stars, because 2.5 rounds up to 3 before halving.
            float stars = Math.round(10f * (cursor.getPosition() + 1) / count) / 2f;
            db.execSQL("UPDATE esm_proposal_options SET StarRate=? WHERE OptionID=?", new Object[]{stars, cursor.getString(0)});
        }
        cursor.close();
    }

    /** The dealer's default equipment-finance option (default option of the default company), when there is one. */
    public static void insertFinanceOption(Activity activity, String proposalID, String optionID) {
        SQLiteDatabase db = Utls.getDbObject(activity);
        Cursor cursor = db.rawQuery("SELECT company.ID, company.CompanyName, program.ID, program.ProgramName, option.ID, option.OptionName, option.Term, option.ProductCode, option.InterestRate, option.MthlyPaymtCalc, option.DealerCost"
                + " FROM esm_financing_option AS option JOIN esm_financing_company AS company ON option.CompID = company.ID JOIN esm_financing_program AS program ON option.ProgramID = program.ID"
                + " WHERE option.IsDefault=1 AND company.IsEquipFinanceDefault=1", null);
        // When no default option exists nothing is written and the option keeps its empty finance
        // fields; with several matches only the first row is used.
        if (cursor.moveToFirst()) {
            String[] columns = {"FinanceCompID", "FinanceCompName", "FinanceProgID", "FinanceProgName", "FinanceOptionID", "FinanceOptionName", "FinanceTerm", "FinanceProductCode", "FinanceInterestRate", "FinanceMthlyPaymtCalc", "FinanceDealerCost"};
            ContentValues cv = new ContentValues();
            // The target names line up by position with the SELECT list, so both lists must stay
            // in the same order.
            for (int i = 0; i < columns.length; i++) {
                cv.put(columns[i], cursor.getString(i));
            }
            db.update("esm_proposal_options", cv, "ProposalID=? AND OptionID=?", new String[]{proposalID, optionID});
        }
        cursor.close();
    }

    /** Margin, installation hours and crew not set on the option: the equipment type's margin row, else the dealer's defaults. */
    public static void insertMarginPeopleNeeded(Activity activity, String optionID) {
        Dealer dealer = Dealer.getInstance(activity);
        // Each entry is the option column, the margin-table column and the dealer fallback value.
        String[][] columns = {{"GrossMarginPer", "DfltGrossMarginPer", dealer.getDfltGrossMarginPer()},
                {"NoHrsInstnCrew", "DfltNoHrsInstnCrew", dealer.getDfltNoHrsInstnCrew()}, {"NoOfCrew", "DfltNoOfCrew", dealer.getDfltNoOfCrew()}};
        for (String[] column : columns) {
            // Fills only columns that are NULL or 0, so values already set on the option are kept.
            // The margin-table value wins, then the dealer value, then 0 when the dealer value is
            // null.
            Utls.getDbObject(activity).execSQL("UPDATE esm_proposal_options SET " + column[0] + " = IFNULL((SELECT " + column[1]
                    + " FROM esm_equip_type_margin WHERE EqTypeID = SysOrEquipmentTypeID), ?) WHERE OptionID=? AND IFNULL(" + column[0] + ", 0) = 0",
                    new Object[]{column[2] == null ? 0 : column[2], optionID});
        }
    }

    /**
     * The date until which the customer may accept the option: the given date, or, when empty and
     * the dealer dates proposals, today plus FreqExpNum days/weeks/months/years (FreqExpPattern).
     */
    public static void setAcceptExpirydate(Activity activity, SQLiteDatabase db, String optionID, String date) {
        Dealer dealer = Dealer.getInstance(activity);
        // A given date is stored as it is; an empty date with IsExpDateForProp not 1 stores "".
        if (date.isEmpty() && dealer.getIsExpDateForProp() == 1) {
            String pattern = dealer.getFreqExpPattern() == null ? "" : dealer.getFreqExpPattern().toLowerCase(Locale.US);
            // The pattern is matched on its first letter: "Weeks" gives weeks, "Months" months,
            // "Years" years, and anything else or null gives days.
            int field = pattern.startsWith("w") ? Calendar.WEEK_OF_YEAR : pattern.startsWith("m") ? Calendar.MONTH
                    : pattern.startsWith("y") ? Calendar.YEAR : Calendar.DAY_OF_MONTH;
            Calendar calendar = Calendar.getInstance();
            calendar.add(field, dealer.getFreqExpNum());
            // e.g. pattern "weeks" with FreqExpNum 2 gives the date 14 days from today, as
            // yyyy-MM-dd.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        }
        db.execSQL("UPDATE esm_proposal_options SET PropExpDate=? WHERE OptionID=?", new Object[]{date, optionID});
    }

    /**
     * Today's price of a proposal item from the master data, or -1 when it is no longer offered:
     * a repair task's regular dealer price, an active equipment's cost (the dealer's own cost
     * first), or an active complete-system variant's cost.
     */
    public static float getEquipmentPriceMasterData(Context context, String equipmentID, int isRepairTaskIncluded, int isSysOrEquipment) {
        String query;
        // The flags are checked in order, so a repair task wins even when isSysOrEquipment is also
        // 1.
        if (isRepairTaskIncluded == 1) {
            query = "SELECT DealerSpecific_Regular_Price FROM repair_task WHERE ID=?";
        } else if (isSysOrEquipment == 1) {
            // Uses the dealer relation's cost when it has a row with a non-null cost, otherwise
            // the equipment's own Cost.
            query = "SELECT IFNULL((SELECT Cost FROM esm_equipment_dealer_relation WHERE EqupID = e.ID), e.Cost) FROM esm_equipment_data e WHERE e.ID=? AND e.IsActive=1";
        } else {
            query = "SELECT Cost FROM esm_complete_system_variant WHERE ID=? AND ModelStatus=1";
        }
        Cursor cursor = Utls.getDbObject(context).rawQuery(query, new String[]{String.valueOf(equipmentID)});
        // No row, or an inactive item, gives -1, which callers treat as unavailable.
        float price = cursor.moveToFirst() ? cursor.getFloat(0) : -1;
        cursor.close();
        return price;
    }

    /** Whether every equipment row of the option is still offered (see getEquipmentPriceMasterData). */
    public static boolean checkIfEquipmentAvailableInNewWay(Context context, String optionID) {
        Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT EquipmentID, IsRepairTaskIncluded, IsSysOrEquipment FROM esm_proposal_equipment WHERE ProposalOptionID=?", new String[]{optionID});
        boolean available = true;
        // Stops at the first unavailable row; an option with no equipment rows counts as
        // available.
        while (available && cursor.moveToNext()) {
            available = getEquipmentPriceMasterData(context, cursor.getString(0), cursor.getInt(1), cursor.getInt(2)) != -1;
        }
        cursor.close();
        return available;
    }

    /** Whether at least one option of the template can still be copied. */
    public static boolean checkIfEquipmentAvailableInTemplate(Context context, String templateProposalID) {
        Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT OptionID FROM esm_proposal_options WHERE ProposalID=?", new String[]{templateProposalID});
        boolean available = false;
        // Stops at the first usable option; a template with no options yields false.
        while (!available && cursor.moveToNext()) {
            available = checkIfEquipmentAvailableInNewWay(context, cursor.getString(0));
        }
        cursor.close();
        return available;
    }

    /**
     * The rebates that apply today to a copied equipment row: active rebates of its kind for its
     * brand and model (0 = any) whose performance level its SEER/AFUE reaches.
     */
    public static void insertRebateTemplate(Activity activity, String proposalID, String optionID, String propEqID, String brandID, String equipmentID, String seriesID,
                                            double seerOrAfu, String equipmentTypeID, String equipmentTypeName, String isSysOrEquipment) {
        SQLiteDatabase db = Utls.getDbObject(activity);
        String now = InvoiceUtls.getCurrentDateTime();
        // now is bound twice, for the start and the end date checks, and ModelID is matched
        // against seriesID.
        Cursor cursor = db.rawQuery("SELECT * FROM esm_rebate WHERE IsActive=1 AND IsSysOrEquipment=? AND BrandID IN (0, ?) AND ModelID IN (0, ?)"
                + " AND Date(StartDate) <= Date(?) AND Date(EndDate) >= Date(?) AND PerflevelValueNew <= ?",
                new String[]{String.valueOf(isSysOrEquipment), String.valueOf(brandID), String.valueOf(seriesID), now, now, String.valueOf(seerOrAfu)});
        // Each matching rebate becomes its own new row with a fresh PropRebateID, so calling twice
        // for the same equipment row inserts the rebates twice.
        while (cursor.moveToNext()) {
            ContentValues cv = new ContentValues();
            cv.put("PropRebateID", UUID.randomUUID().toString());
            cv.put("DealerID", Dealer.getInstance(activity).getID());
            cv.put("TechnicianID", Technician.getInstance(activity).getID());
            cv.put("ProposalID", proposalID);
            cv.put("ProposalOptionID", optionID);
            cv.put("PropEqID", propEqID);
            cv.put("EquipmentTypeID", equipmentTypeID);
            cv.put("EqupmentTypeName", equipmentTypeName);
            cv.put("IsSysOrEquipment", isSysOrEquipment);
            cv.put("RebateName", cursor.getString(cursor.getColumnIndex("RebateName")));
            cv.put("RebateDesc", cursor.getString(cursor.getColumnIndex("Description")));
            cv.put("RebateBrandID", cursor.getString(cursor.getColumnIndex("BrandID")));
            cv.put("RebateModelID", cursor.getString(cursor.getColumnIndex("ModelID")));
            cv.put("RebatePerflevel", cursor.getString(cursor.getColumnIndex("Perflevel")));
            cv.put("RebatePerflevelValue", cursor.getString(cursor.getColumnIndex("PerflevelValue")));
            cv.put("RebatePerflevelValueNew", cursor.getString(cursor.getColumnIndex("PerflevelValueNew")));
            cv.put("RebateStartDate", cursor.getString(cursor.getColumnIndex("StartDate")));
            cv.put("RebateEndDate", cursor.getString(cursor.getColumnIndex("EndDate")));
            cv.put("RebateDiscAmount", cursor.getString(cursor.getColumnIndex("DiscAmount")));
            // New rebate rows are flagged 0 for the next sync, like the option rows.
            cv.put("SynchStatus", 0);
            cv.put("CreatedDate", now);
            cv.put("EditedDate", now);
            db.insert("esm_proposal_option_rebate", null, cv);
        }
        cursor.close();
    }

    /** The proposal being worked on: "ESM" prefs ProposalID. */
    public static String getProposalID(Context context) {
        // Null while no ProposalID has been stored under this key.
        return context.getSharedPreferences("ESM", Context.MODE_PRIVATE).getString("ProposalID", null);
    }

    /** esm_proposal_master.IsCustomProposal of the proposal (0 = standard, also when no row). */
    public static int isCustomProposal(Context context, String proposalID) {
        int isCustom = 0;
        Cursor cursor = getDB(context).rawQuery("SELECT IsCustomProposal FROM esm_proposal_master WHERE ProposalID=?",
                new String[]{String.valueOf(proposalID)});
        if (cursor.moveToFirst()) {
            isCustom = cursor.getInt(0);
        }
        cursor.close();
        return isCustom;
    }

    /** Stores the wizard step the proposal is at. */
    public static void updateCurrentStep(Context context, int step, String proposalID) {
        getDB(context).execSQL("UPDATE esm_proposal_master SET ProposalCurrentStep=? WHERE ProposalID=?",
                new Object[]{step, String.valueOf(proposalID)});
    }

    /** The transition of a step forward: the new screen slides in from the right. */
    public static void setAnimationNext(Activity activity) {
        // Takes effect only right after a startActivity or finish call.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Alias for Utls.getDbObject, used by the later methods.
     */
    public static SQLiteDatabase getDB(Context context) {
        return Utls.getDbObject(context);
    }

    /**
     * Default gross margin of a complete-system type (isEquipment false) or an equipment type;
     * a type without one (-1) takes the dealer's default.
     */
    public static String getMaginFromEqType(Context context, String typeID, boolean isEquipment) {
        String table = isEquipment ? "esm_equipment_type" : "esm_complete_system_type";
        // The type's row comes first in the UNION ALL and is dropped when its margin is -1, so
        // moveToFirst reads it when usable and the dealer's default otherwise.
        Cursor cursor = getDB(context).rawQuery("SELECT DfltGrossMarginPer FROM " + table + " WHERE ID=?"
                + " AND DfltGrossMarginPer <> -1 UNION ALL SELECT DfltGrossMarginPer FROM dealer", new String[]{String.valueOf(typeID)});
        // "0" only when neither the type nor the dealer yields a row.
        String margin = "0";
        if (cursor.moveToFirst()) {
            margin = cursor.getString(0);
        }
        cursor.close();
        return margin;
    }
}
