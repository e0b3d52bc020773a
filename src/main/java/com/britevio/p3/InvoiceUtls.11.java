package com.britevio.p3;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.britevio.ppp.model.singleton.Dealer;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class InvoiceUtls {
    public static int IsSaAutoRenew(Context ctx, String ServAgrID){
        int id=0;
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        // String concatenation turns a null ID into the literal "null", which would then be
        // matched as text.
        Cursor csr=dbObj.rawQuery("SELECT IsAutoRenew FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?",new String[]{""+ServAgrID});
        // Returns 0 both when the agreement is missing and when it is not set to auto-renew.
        if(csr.getCount()>0 && csr.moveToFirst())
            id=csr.getInt(csr.getColumnIndex("IsAutoRenew"));
        csr.close();
        return id;
    }


    public static String getServiceAgreementPID(Context ctx, String servAgrID){
        String id="";
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        // Either the master ID from the customer agreement join or the cart's nonzero master ID is
        // returned. There is no ORDER BY, so when both match, the first row SQLite yields wins.
        // The result is an empty string when neither matches.
        Cursor csr=dbObj.rawQuery("SELECT sa.ServiceAgreementID as ServiceAgreementID "+
                "FROM hvac_inv_customer_service_agreement as csa join hvac_inv_service_agreement as sa " +
                "ON csa.ServAgrMasterPID = sa.ServiceAgreementID  WHERE csa.ServiceAgreementID= ? "+
                "UNION "+
                "SELECT ServAgrMasterPID as ServiceAgreementID "+
                "FROM hvac_inv_invoice_cart WHERE ServiceAgreementID = ? AND ServAgrMasterPID != 0 ",new String[]{servAgrID, servAgrID});
        if(csr.getCount()>0 && csr.moveToFirst()){
            id= csr.getString(csr.getColumnIndex("ServiceAgreementID"));
        }
        csr.close();
        return id;
    }

    public static String getServiceAgreementName(Context ctx, String servAgrID){
        String id="";
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        Cursor csr=dbObj.rawQuery("SELECT Description " +
                        "FROM hvac_inv_service_agreement "+
                        "WHERE ServiceAgreementID = ?",
                new String[]{servAgrID});
        if(csr.getCount()>0 && csr.moveToFirst()){
            id= csr.getString(csr.getColumnIndex("Description"));
        }
        csr.close();
        return id;
    }

    // Only the first matching row is checked
    public static boolean isRecurringCompletedInv(Context ctx, String invoiceID)  {
        boolean flag=false;
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        int csrInt;
        Cursor csr = dbObj.rawQuery("SELECT IsRecurring,InvoiceStatus FROM hvac_inv_invoice_master where InvoiceID=?", new String[]{invoiceID});
        if(csr.getCount()>0 && csr.moveToNext()){
            csrInt= csr.getInt(csr.getColumnIndex("IsRecurring"));
            String str= csr.getString(csr.getColumnIndex("InvoiceStatus"));
            // IsRecurring must be 1 or 2, and the status text is compared ignoring case.
            if((csrInt==1 || csrInt==2) && str.equalsIgnoreCase("Complete & Paid"))
            {
                flag=true;
            }
        }
        csr.close();
        return flag;
    }

    public static int IsDiagnosticTaxableOnInvoice(Context ctx, String invID){
        int isDiagFeeTaxable=0;
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        Cursor csr=dbObj.rawQuery("SELECT IsDiagnosticFeeTaxable FROM hvac_inv_invoice_master WHERE InvoiceID = ?",new String[]{""+invID});
        if(csr.getCount()>0 && csr.moveToFirst())
            isDiagFeeTaxable=csr.getInt(csr.getColumnIndex("IsDiagnosticFeeTaxable"));
        csr.close();
        return  isDiagFeeTaxable;
    }

    public static String getInvoiceNo(Context ctx, String invID){
        String strInvoiceNo="";
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        Cursor csr=dbObj.rawQuery("SELECT InvoiceNo FROM hvac_inv_invoice_master WHERE InvoiceID = ?",new String[]{""+invID});
        if(csr.getCount()>0 && csr.moveToFirst())
            strInvoiceNo=csr.getString(csr.getColumnIndex("InvoiceNo"));
        csr.close();
        return  strInvoiceNo;
    }

    public static String getInvoiceCustomerLoc(Context ctx, String InvoiceID){
        String str="";
        String street1="", street2="", city="", state="", zip="";
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        Cursor csr=dbObj.rawQuery("SELECT Street1,Street2,City,State,Zip FROM hvac_inv_invoice_master WHERE InvoiceID = ?",new String[]{InvoiceID});
        if(csr.getCount()>0 && csr.moveToFirst()){
            street1=csr.getString(csr.getColumnIndex("Street1"));
            street2=csr.getString(csr.getColumnIndex("Street2"));
            city=csr.getString(csr.getColumnIndex("City"));
            state=csr.getString(csr.getColumnIndex("State"));
            zip=csr.getString(csr.getColumnIndex("Zip"));
        }

        // A blank or whitespace-only second street line is left out. Example: "S1", "  ", "C",
        // "ST", "Z" gives "S1, C, ST Z". Null fields other than street2 appear as the text "null".
        if(street2!=null) {
            String s = street2.trim();
            if (!(s.equals("")))
                street1 = street1 + ", " + s;
        }
        str = street1 + ", " + city + ", " + state+" "+zip;
        csr.close();
        return str;
    }
    public static int getWebSynchFlag(Context ctx, String invID){
        int iWebSynchFlag=0;
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        Cursor csr=dbObj.rawQuery("SELECT WebSynchFlag FROM hvac_inv_invoice_master WHERE InvoiceID = ?",new String[]{invID});
        if(csr.getCount()>0 && csr.moveToFirst())
            iWebSynchFlag=csr.getInt(csr.getColumnIndex("WebSynchFlag"));
        csr.close();
        return iWebSynchFlag;
    }
    public static String getInvGenCommEmailToCust(Context ctx){
        String invCommEmail="";
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        // Filtered by the current dealer's ID from the Dealer singleton. Returns an empty string
        // when that dealer has no row.
        Cursor csr=dbObj.rawQuery("SELECT InvGenCommEmailToCust FROM hvac_textsms_cms WHERE DealerID=?",new String[]{Dealer.getInstance(ctx).getID()+""});
        if(csr.getCount()>0 && csr.moveToFirst()){
            invCommEmail=csr.getString(csr.getColumnIndex("InvGenCommEmailToCust"));
        }
        csr.close();
        return invCommEmail;
    }

    /**
     * On success, index 0 holds RepairTaskUUID and index 1 holds CartUUID. The list is empty when
     * no relation row matches or the query throws.
     */
    public static ArrayList getRepairTaskUUID_CartUUID(Context ctx, String RepairPartUUID ){
        ArrayList list=new ArrayList();
        try {
            SQLiteDatabase dbObj=Utls.getDbObject(ctx);
            Cursor csr=dbObj.rawQuery("SELECT RepairTaskUUID,CartUUID FROM hvac_repair_task_part_invoice_relation WHERE " +
                    "RepairPartUUID=?",new String[]{RepairPartUUID+""});
            if(csr.getCount()>0 && csr.moveToFirst()){
                String RepairTaskUUID=csr.getString(csr.getColumnIndex("RepairTaskUUID"));
                String CartUUID=csr.getString(csr.getColumnIndex("CartUUID"));

                list.add(0,RepairTaskUUID);
                list.add(1,CartUUID);
            }
            csr.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }

        return list;
    }

    public static JSONObject calculateOntheFlyRepairTask(Context context, JSONObject jsonObject,int isSave){
        // The caller's object is modified in place and returned, not copied. On any exception it
        // is returned with whatever keys were written before the failure.
        JSONObject returnJson=jsonObject;
        SQLiteDatabase dbObject=Utls.getDbObject(context);
        String currentDate=getCurrentDateTime();
        try {
            String TaskID="";
            String Description;
            // If TaskID is missing, Description is also left empty even when present. If only
            // Description is missing, TaskID keeps its value.
            try {
                TaskID=jsonObject.getString("TaskID");
                Description = jsonObject.getString("Description");
            }catch (Exception e){
                Description="";
                e.printStackTrace();
            }

            // ServiceAgreementPrice is read as labor hours and RegularPrice as part cost. A
            // missing key or non-numeric text throws to the outer catch, and the object comes back
            // unchanged.
            double LaborHrs=Double.valueOf(jsonObject.getString("ServiceAgreementPrice"));
            double PartCost=Double.valueOf(jsonObject.getString("RegularPrice"));

            double objMarkupPrice=0.0;

            double objCreditCardRate=Dealer.getInstance(context).getCreditCardRate();
            double objDiscountRate=Double.valueOf(Dealer.getInstance(context).getDiscountRate());
            double objRegularRate=Double.valueOf(Dealer.getInstance(context).getRegularRate());
            double objOvertimeRate=Double.valueOf(Dealer.getInstance(context).getOvertimeRate());
            Dealer.getInstance(context).getCustomPartMarkup();
            double dblTaxRate=Dealer.getInstance(context).getTaxRate();
            double dblAdjustment=Dealer.getInstance(context).getAdjustment();
            String strAdjustmentType=Dealer.getInstance(context).getAdjustmentType();
            double dblAdditCostTime=Dealer.getInstance(context).getAdditCostTime();
            String strAdditCostTimeType=Dealer.getInstance(context).getAdditCostTimeType();

            double objTotalPrice=0.0;
            double dblAdjustedCost=0.0;
            double dblTaxAmount=0.0;
            double dblAdjustedCostWithMarkup=0.0;
            double objCost=0.0;
            double Regular_Price=0.0;
            double Premium_Price=0.0;
            double Preferred_Price=0.0;
            double Regular_LaborPrice=0.0;
            double Premium_LaborPrice=0.0;
            double Preferred_LaborPrice=0.0;
            double Regular_PartMarkupPrice=0.0;
            double Premium_PartMarkupPrice=0.0;
            double Preferred_PartMarkupPrice=0.0;
            double Regular_LaborMarkupPrice=0.0;
            double Premium_LaborMarkupPrice=0.0;
            double Preferred_LaborMarkupPrice=0.0;


            // A negative PartCost still sets objCost but skips adjustment and tax. Line 294 then
            // zeroes objCost and the markup fields.
            if(PartCost!=0.0) {
                objCost = (1 * PartCost) + (0 * 0);
            }

            if(objCost>0.00) {
                double adjustmentFactor;
                if(strAdjustmentType.equals("Lower"))
                    adjustmentFactor=1-dblAdjustment;
                else
                    adjustmentFactor=1+dblAdjustment;

                dblAdjustedCost=(1 * objCost * (adjustmentFactor))+(0 * 0);
                dblTaxAmount=dblAdjustedCost * (dblTaxRate);
            }else{
                dblAdjustedCost=objCost;
            }

            Cursor csrMarkupPrice = null;
            if (PartCost != 0.0) {
                // Only Low_Price bounds the match. Among active tiers with Low_Price at or below
                // the adjusted cost, the one with the largest High_Price wins. With no match the
                // multiplier stays 0 and no markup is applied.
                csrMarkupPrice = dbObject.rawQuery("SELECT Low_Price,High_Price,Multiplier FROM part_markup WHERE Active=? AND Low_Price<=? ORDER BY High_Price DESC", new String[]{"1", dblAdjustedCost + ""});
                if (csrMarkupPrice.getCount() > 0 && csrMarkupPrice.moveToFirst()) {
                    objMarkupPrice = csrMarkupPrice.getDouble(csrMarkupPrice.getColumnIndex("Multiplier"));
                }else {
                    objMarkupPrice =0;
                }
                csrMarkupPrice.close();
            }
            if(objCost>0.0) {
                if (objMarkupPrice > 0) {
                    // Example: PartCost 100, "Lower" adjustment 0.1, tax 0.08, multiplier 1.5
                    // gives adjusted 90, tax 7.2, total 7.2 + 135 = 142.2. The markup base at 236
                    // uses the unadjusted cost: 1.5 * 100 = 150.
                    objTotalPrice=((dblTaxAmount + (objMarkupPrice * dblAdjustedCost)));
                    dblAdjustedCostWithMarkup=objMarkupPrice * (objCost * (1));
                }
            }

            Premium_Price=LaborHrs*objOvertimeRate;
            Premium_Price=Premium_Price+objTotalPrice;
            Regular_Price=LaborHrs*objRegularRate;
            Regular_Price=Regular_Price+objTotalPrice;
            // The discount rate is a percentage. Example: Regular 200 with discount 10 gives 180.
            Preferred_Price=(Regular_Price)-((objDiscountRate * (Regular_Price))/100);

            Regular_LaborPrice=LaborHrs*objRegularRate;
            Premium_LaborPrice=LaborHrs*objOvertimeRate;
            Preferred_LaborPrice=(Regular_LaborPrice)-((objDiscountRate *(Regular_LaborPrice))/100);
            //calculate costTime add [Start]
            if(strAdditCostTimeType.equals("FixedAmt") || (strAdditCostTimeType.equals("LaborHrs") && dblAdditCostTime != 0.0)){
                double dbl_Regular_Price=0.0;
                double dbl_Premium_Price=0.0;;
                double dbl_Preferred_Price=0.0;;
                if(strAdditCostTimeType.equals("FixedAmt"))
                {
                    dbl_Regular_Price=dblAdditCostTime;
                    dbl_Premium_Price=dblAdditCostTime;;
                    dbl_Preferred_Price=dblAdditCostTime;;
                }
                if(strAdditCostTimeType.equals("LaborHrs"))
                {
                    dbl_Regular_Price=dblAdditCostTime * objRegularRate;
                    dbl_Premium_Price=dblAdditCostTime * objOvertimeRate;
                    // Example: 0.5 extra hours at regular 120 and overtime 180 adds 60 to regular
                    // and preferred and 90 to premium.
                    dbl_Preferred_Price=dblAdditCostTime * objRegularRate;
                }
                Regular_Price=Regular_Price+dbl_Regular_Price;
                Premium_Price=Premium_Price+dbl_Premium_Price;
                Preferred_Price=Preferred_Price+dbl_Preferred_Price;

                Regular_LaborPrice=Regular_LaborPrice+dbl_Regular_Price;
                Premium_LaborPrice=Premium_LaborPrice+dbl_Premium_Price;
                Preferred_LaborPrice=Preferred_LaborPrice+dbl_Preferred_Price;

            }
            //calculate costTime add [End]
            if(objCreditCardRate>0){
                // Only the bundle prices are divided by the card rate. Example: 200 / 0.97 rounds
                // to 206. Labor prices are rounded only in this branch and stay unrounded when the
                // rate is 0 or less.
                Regular_Price=Math.round((Regular_Price)/objCreditCardRate);
                Premium_Price=Math.round((Premium_Price)/objCreditCardRate);
                Regular_LaborPrice=Math.round(Regular_LaborPrice);
                Premium_LaborPrice=Math.round(Premium_LaborPrice);
                Preferred_LaborPrice=Math.round(Preferred_LaborPrice);

            }else{
                Regular_Price=Math.round((Regular_Price));
                Premium_Price=Math.round((Premium_Price));
            }
            // Markup is measured against the raw part cost: 150 - 100 = 50 in the example above.
            // Without a markup tier the result is -PartCost.
            Regular_PartMarkupPrice=dblAdjustedCostWithMarkup - PartCost;
            Premium_PartMarkupPrice=dblAdjustedCostWithMarkup - PartCost;
            Preferred_PartMarkupPrice=dblAdjustedCostWithMarkup - PartCost;

            // Recomputed from the already rounded, card-rate-divided Regular_Price, replacing what
            // lines 244 and 268 built. Example: Regular 206, discount 10 gives round(185.4) = 185.
            Preferred_Price=(Regular_Price)-(((objDiscountRate) * (Regular_Price))/100);
            Preferred_Price=Math.round(Preferred_Price);

            if(PartCost<=0){
                objCost=0.0;
                Regular_PartMarkupPrice=0.0;
                Premium_PartMarkupPrice=0.0;
                Preferred_PartMarkupPrice=0.0;
            }

            String repairId="";

            // If no "On the Fly" repair exists, repairId and the category id stay empty, and the
            // category lookup then matches nothing.
            Cursor csr = dbObject.rawQuery("SELECT ID,Name,Repair_Category_ID,Description FROM repair WHERE Name=?", new String[]{"On the Fly"});
            String repairCategoryId = "";
            String repairName = "";
            String repairDescription = "";
            String repairCategoryName = "";
            if (csr.getCount() > 0 && csr.moveToFirst()) {
                repairId = csr.getString(csr.getColumnIndex("ID"));
                repairName=csr.getString(csr.getColumnIndex("Name"));
                repairCategoryId=csr.getString(csr.getColumnIndex("Repair_Category_ID"));
                repairDescription=csr.getString(csr.getColumnIndex("Description"));
            }
            csr.close();

            Cursor csrCategory = dbObject.rawQuery("SELECT Name FROM repair_category WHERE ID=?", new String[]{repairCategoryId});
            if (csrCategory.getCount() > 0 && csrCategory.moveToFirst()) {
                repairCategoryName=csrCategory.getString(csrCategory.getColumnIndex("Name"));
            }
            csrCategory.close();

            // The part row is inserted before the task row. Both UUIDs are written into the JSON.
            // RepairPartUUID is an empty string when PartCost is 0.
            if(isSave==1){
                ContentValues values = new ContentValues();
                String repairTaskUUID=UUID.randomUUID().toString();
                String RepairPartUUID;

                if(PartCost!=0.0) {
                    double partAdjustedCost;
                    double partTaxAmount;
                    // Part row pricing is independent of the bundle totals above. Example: 100
                    // with "Lower" 0.1, tax 0.08 and multiplier 1.5 gives 135 + 7.2 = 142.2 and a
                    // markup field of 42.2. With no multiplier, the price is 97.2 and the
                    // markup-cost column also holds 97.2, tax included.
                    if(PartCost > 0){
                        double partAdjustmentFactor;
                        if(strAdjustmentType.equals("Lower"))
                            partAdjustmentFactor=1-dblAdjustment;
                        else
                            partAdjustmentFactor=1+dblAdjustment;

                        partAdjustedCost=partAdjustmentFactor*PartCost;
                        partTaxAmount=dblTaxRate*partAdjustedCost;
                    }else{
                        partAdjustedCost=PartCost;
                        partTaxAmount=0.0;
                    }
                    double partPrice=partAdjustedCost+partTaxAmount;

                    Cursor csrPartMarkup = dbObject.rawQuery("SELECT Low_Price,High_Price,Multiplier FROM part_markup WHERE Active=? AND Low_Price<=? ORDER BY High_Price DESC", new String[]{"1", partAdjustedCost+""});
                    double partMarkupMultiplier;
                    if (csrPartMarkup.getCount() > 0 && csrPartMarkup.moveToFirst()) {
                        partMarkupMultiplier = csrPartMarkup.getDouble(csrPartMarkup.getColumnIndex("Multiplier"));
                    } else {
                        partMarkupMultiplier = 0;
                    }
                    csrPartMarkup.close();

                    double partCostWithMarkup;
                    if(PartCost > 0 && partMarkupMultiplier > 0) {
                        partCostWithMarkup=partAdjustedCost * partMarkupMultiplier;
                        partPrice=partCostWithMarkup+partTaxAmount;
                    }else{
                        partCostWithMarkup=partPrice;
                    }

                    double dbl_Part_Price = partPrice - PartCost;
                    RepairPartUUID = UUID.randomUUID().toString();
                    values.clear();
                    values.put("ID", 0);
                    values.put("RepairPartUUID", RepairPartUUID);
                    values.put("PartName", Description);
                    values.put("PartDescription", Description);
                    values.put("Labor_Hours", 0);
                    values.put("Active", 1);
                    values.put("Actual_Labor_Hours",0);
                    values.put("DealerSpecific_Preferred_Price",partPrice);
                    values.put("DealerSpecific_Regular_Price",partPrice);
                    values.put("DealerSpecific_Premium_Price",partPrice);
                    values.put("DealerSpecific_UseCalculatedPrice",1);
                    values.put("WebEditedDate",currentDate);
                    values.put("Regular_PartPrice",PartCost);
                    values.put("Premium_PartPrice",PartCost);
                    values.put("Preferred_PartPrice",PartCost);
                    values.put("Regular_LaborPrice",0.0);
                    values.put("Premium_LaborPrice",0.0);
                    values.put("Preferred_LaborPrice",0.0);
                    values.put("Regular_PartMarkupPrice",dbl_Part_Price);
                    values.put("Premium_PartMarkupPrice",dbl_Part_Price);
                    values.put("Preferred_PartMarkupPrice",dbl_Part_Price);
                    values.put("Regular_LaborMarkupPrice",0.0);
                    values.put("Premium_LaborMarkupPrice",0.0);
                    values.put("Preferred_LaborMarkupPrice",0.0);
                    values.put("SyncStatus",0);
                    values.put("AdjustedCost",partAdjustedCost);
                    values.put("TaxAmount",partTaxAmount);
                    values.put("AdjustedCostWithMarkup",partCostWithMarkup);
                    dbObject.insert("repair_part","",values);
                }else{
                    RepairPartUUID="";
                }
                values.clear();
                values.put("ID", 0);
                values.put("RepairTaskUUID",repairTaskUUID);
                values.put("Repair_ID", repairId);
                values.put("Task_ID", TaskID);
                values.put("Name", TaskID);
                values.put("Labor_Hours", LaborHrs);
                values.put("Active", 1);
                values.put("Actual_Labor_Hours","0");
                values.put("Customer_Description",Description);
                values.put("Technical_Description","");
                values.put("DealerSpecific_Preferred_Price",Preferred_Price);
                values.put("DealerSpecific_Regular_Price",Regular_Price);
                values.put("DealerSpecific_Premium_Price",Premium_Price);
                values.put("DealerSpecific_IsDisplay",1);
                values.put("DealerSpecific_UseCalculatedPrice",1);
                values.put("WebEditedDate",currentDate);
                values.put("Regular_PartPrice",objCost);
                values.put("Premium_PartPrice",objCost);
                values.put("Preferred_PartPrice",objCost);
                values.put("Regular_LaborPrice",Regular_LaborPrice);
                values.put("Premium_LaborPrice",Premium_LaborPrice);
                values.put("Preferred_LaborPrice",Preferred_LaborPrice);
                values.put("Regular_PartMarkupPrice",Regular_PartMarkupPrice);
                values.put("Premium_PartMarkupPrice",Premium_PartMarkupPrice);
                values.put("Preferred_PartMarkupPrice",Preferred_PartMarkupPrice);
                values.put("Regular_LaborMarkupPrice",Regular_LaborMarkupPrice);
                values.put("Premium_LaborMarkupPrice",Premium_LaborMarkupPrice);
                values.put("Preferred_LaborMarkupPrice",Preferred_LaborMarkupPrice);
                values.put("IsFilterProgram",0);
                values.put("IsTaxable",1.0);
                values.put("SyncStatus",0);
                dbObject.insert("repair_task","",values);
                returnJson.put("RepairTaskUUID",repairTaskUUID);
                returnJson.put("RepairPartUUID",RepairPartUUID);
            }


//---update values inside custom serice agreement-----------------------------------
            try {
                // The input keys ServiceAgreementPrice and RegularPrice are overwritten with
                // prices here, so feeding the returned object back in would read Preferred_Price
                // as labor hours and Regular_Price as part cost.
                returnJson.put("ServiceAgreementPrice", Preferred_Price);
                returnJson.put("RegularPrice", Regular_Price);
                returnJson.put("PremiumPrice", Premium_Price);
                returnJson.put("UseCalculatedPrice", 1);
                returnJson.put("LaborHrs", LaborHrs);
                returnJson.put("PartCost", PartCost);

                returnJson.put("TaskIDFK", "");
                returnJson.put("RepairID", repairId);
                returnJson.put("RepairName", "On the Fly");

                returnJson.put("Regular_PartPrice",objCost);
                returnJson.put("Premium_PartPrice",objCost);
                returnJson.put("Preferred_PartPrice",objCost);
                returnJson.put("Regular_LaborPrice",Regular_LaborPrice);
                returnJson.put("Premium _LaborPrice",Premium_LaborPrice);
                returnJson.put("Preferred_LaborPrice",Preferred_LaborPrice);
                returnJson.put("Regular_PartMarkupPrice",Regular_PartMarkupPrice);
                returnJson.put("Premium_PartMarkupPrice",Premium_PartMarkupPrice);
                returnJson.put("Preferred_PartMarkupPrice",Preferred_PartMarkupPrice);
                returnJson.put("Regular_LaborMarkupPrice",0.0);
                returnJson.put("Premium_LaborMarkupPrice",0.0);
                returnJson.put("Preferred_LaborMarkupPrice",0.0);
            }catch (Exception e){
                e.printStackTrace();
            }
//---update values inside custom serice agreement-----------------------------------
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return returnJson;
    }

    public static double getStartTime(Context context) {
        String time= Dealer.getInstance(context).getWorkStartTime();
        // Only the hour part of the dealer's "HH:mm:ss" start time is kept. Example: "08:30:00"
        // gives 8.0, so minutes are dropped.
        double iStartTime=Double.parseDouble(getFormatedDate(time,"HH:mm:ss","HH"));
        return iStartTime;
    }
    public static boolean getisServiceAgreement(Context ctx, String InvID){
        SQLiteDatabase dbObject=Utls.getDbObject(ctx);
        int flag=0;
        Cursor csrInvoice= dbObject.rawQuery("SELECT IsServiceAgreement FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{InvID});
        if(csrInvoice.getCount()>0 && csrInvoice.moveToFirst()){
           flag= csrInvoice.getInt(csrInvoice.getColumnIndex("IsServiceAgreement"));
        }
        csrInvoice.close();
        // Only the value 1 counts. A missing invoice, 0 or any other value gives false.
        if (flag==1)
            return true;
        return false;

    }

    public static boolean IsInvoiceExistInLocation(Context ctx, String customerID, String locationID, int IsDowlinvAppmtSync){
        SQLiteDatabase dbObject=Utls.getDbObject(ctx);
        String query="SELECT InvoiceID FROM hvac_inv_invoice_master Where CustomerID = ? AND ServiceLocationID = ? AND IsComplete = 0 ";
        // Here 0 means DataStatus 1 rows are excluded. In IsInvoiceExist and IsDiagnosticExist the
        // exclusion applies when the flag is true.
        if(IsDowlinvAppmtSync==0)
            query+=" AND DataStatus != "+1+" ";
        // When the dealer disallows past invoices, only open invoices created on the current date
        // or later count.
        if(Dealer.getInstance(ctx).getAllowTechToPastInvoice()==0)
            query+=" AND Date(CreatedDate) >= '"+ getCurrentDate()+"'" ;
        Cursor csr= dbObject.rawQuery(query,new String[]{customerID, locationID});
        boolean flag=csr.getCount()>0;
        csr.close();
        return  flag;
    }
    public static boolean IsInvoiceExist(Context ctx, String InvoiceID, boolean IsDowlinvAppmtSync){
        SQLiteDatabase dbObject=Utls.getDbObject(ctx);
        String query="SELECT InvoiceID FROM hvac_inv_invoice_master Where InvoiceID = ? ";
        if(IsDowlinvAppmtSync)
            query+=" AND DataStatus != "+1+" ";
        Cursor csr= dbObject.rawQuery(query,new String[]{InvoiceID});
        boolean flag=csr.getCount()>0;
        csr.close();
        return  flag;
    }
    public static boolean IsCustomerExists(Context ctx, String CustomerID){
        SQLiteDatabase dbObject=Utls.getDbObject(ctx);
        // Customers flagged with IsDelete are treated as absent.
        Cursor csrCust= dbObject.rawQuery("SELECT CustomerID FROM Hvac_customer WHERE CustomerID = ? AND IsDelete = 0",new String[]{CustomerID});
        boolean flag=csrCust.getCount()>0;
        csrCust.close();
        return  flag;

    }
    public static boolean IsDiagnosticExist(Context ctx, String DiagRefID, boolean IsDowlinvAppmtSync){
        SQLiteDatabase dbObject=Utls.getDbObject(ctx);
        String query="SELECT ReportID FROM hvac_diag_report Where ReportID = ? ";
        if(IsDowlinvAppmtSync)
            query+=" AND DataStatus != "+1+" ";
        Cursor csr= dbObject.rawQuery(query,new String[]{DiagRefID});
        boolean flag=csr.getCount()>0;
        csr.close();
        return  flag;
    }

}
