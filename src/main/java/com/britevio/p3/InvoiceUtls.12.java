package com.britevio.p3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;

public class InvoiceUtls {


    public static boolean IsScheduleExist(Context context, String ScheduleID,boolean isCheckDeletedRecord) {
        // optionally skip rows whose DataStatus is 1
        SQLiteDatabase dB = Utls.getDbObject(context);
        String sql =  "SELECT * FROM hvac_inv_schedule Where ScheduleID = ? ";
        if (isCheckDeletedRecord)
            sql = sql +" AND DataStatus != 1 ";

        Cursor cursor = dB.rawQuery(sql, new String[]{ScheduleID});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }
    /**
     * This converts "yyyy-MM-dd HH:mm:ss" into "MMM d, yyyy". Text that does not parse is returned
     * unchanged. Locale.US keeps month abbreviations in English whatever the device locale is.
     */
    public static String getFormatedDate(String fullDate) {
        String FormattedDate = fullDate;
        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        try {
            // A null fullDate throws NullPointerException here, which the ParseException handler
            // does not catch.
            Date date = sdfSource.parse(fullDate);
            FormattedDate = sdf.format(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return FormattedDate;
    }
    public static String getFormatedDate(String fullDate,String inputDateFormat,String expectedDateFormat) {
        String FormattedDate = fullDate;
        // An empty input pattern falls back to the same default pattern used by the one-argument
        // overload.
        if (inputDateFormat.isEmpty())
            inputDateFormat = "yyyy-MM-dd HH:mm:ss";


        SimpleDateFormat sdfSource = new SimpleDateFormat(inputDateFormat, Locale.US);
        try {
            Date date = sdfSource.parse(fullDate);
            SimpleDateFormat sdf = new SimpleDateFormat(expectedDateFormat, Locale.US);
            FormattedDate = sdf.format(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return FormattedDate;
    }

    public static boolean IsDiagnosticExistInLocation(Context context, String customerID,String locationID) {
        SQLiteDatabase dB = Utls.getDbObject(context);
        // Only reports dated on or after the current date, and whose DataStatus is not 1, count as
        // existing.
        Cursor cursor = dB.rawQuery("SELECT ReportID FROM hvac_diag_report Where CustomerID = ? AND LocationID = ? AND DataStatus != 1 AND DATE(CreatedDate) >= Date(?) ORDER BY CreatedDate DESC", new String[]{customerID,locationID,getCurrentDate()});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public static String getDiagnosticRefNoInvoice(Context context,SQLiteDatabase dB, String InvoiceID) {
        // A database passed in by the caller is used as is. One is fetched only when null is
        // passed.
        SQLiteDatabase db = dB==null?Utls.getDbObject(context):dB;

        Cursor cursor = db.rawQuery("SELECT DiagnosticRefNo FROM hvac_inv_invoice_master WHERE InvoiceID=? ", new String[]{InvoiceID});
        String DiagnosticRefNoInvoice = "";

        // This returns "" when the invoice is absent. It can return null when the column itself is
        // NULL.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            DiagnosticRefNoInvoice = cursor.getString(cursor.getColumnIndex("DiagnosticRefNo"));
        }
        cursor.close();
        return DiagnosticRefNoInvoice;
    }

    public static boolean checkDiagRefInvExists(Context activity,SQLiteDatabase  db,String invoiceId,String diagnosticReportID) {
        SQLiteDatabase dbObject = db==null?Utls.getDbObject(activity):db;
        String query="SELECT DiagInvRelationID FROM hvac_diag_invoice_relation WHERE InvoiceID = ? AND DiagnosticID = ?";
        Cursor cursor=dbObject.rawQuery(query,new String[]{invoiceId,diagnosticReportID});
        boolean isExist=cursor.getCount()>0;
        cursor.close();
        return isExist;
    }

    public static String getFinanceDetails(Context ctx,String Url,String CustomerID, String InvoiceID){
        String totalAmount="";
        String firstname="";
        String lastname="";
        String streetaddress="";
        String city="";
        String state="";
        String zip="";
        String phone="";
        String email="";
        String otheraddress="";
        String InvoiceNo="";


        // This opens the "hvac" database directly instead of going through Utls, and closes it
        // before the URL is built.
        SQLiteDatabase db=ctx.openOrCreateDatabase("hvac",0,null);

        Cursor cursor=db.rawQuery("SELECT InvoiceNo,Amount,Phone,Email,Street1 ,Street2,City ,State ,Zip FROM hvac_inv_invoice_master WHERE  InvoiceID = ?", new String[]{InvoiceID});
        // If no invoice row matches, every field stays "" and the URL still gets all eleven
        // parameters with empty values.
        if (cursor.moveToNext()){
            InvoiceNo=cursor.getString(cursor.getColumnIndex("InvoiceNo"));
            totalAmount=cursor.getString(cursor.getColumnIndex("Amount"));
            email=cursor.getString(cursor.getColumnIndex("Email"));
            phone=cursor.getString(cursor.getColumnIndex("Phone"));
            streetaddress =cursor.getString(cursor.getColumnIndex("Street1"));
            otheraddress=cursor.getString(cursor.getColumnIndex("Street2"));
            city=cursor.getString(cursor.getColumnIndex("City"));
            state=cursor.getString(cursor.getColumnIndex("State"));
            zip=cursor.getString(cursor.getColumnIndex("Zip"));
            firstname = getCustomerDetails(ctx, CustomerID).getString("FirstName");
            lastname = getCustomerDetails(ctx, CustomerID).getString("LastName");

        }
        cursor.close();
        db.close();

        // HttpUrl.parse returns null for a string it cannot parse as an http or https URL, so
        // newBuilder would then throw.
        HttpUrl parsedUrl = HttpUrl.parse(Url);

        HttpUrl.Builder httpBuilder = parsedUrl.newBuilder();
        // addQueryParameter percent-encodes each value. Parameters appear in the URL in the order
        // they are added.
        httpBuilder.addQueryParameter("firstname",firstname);
        httpBuilder.addQueryParameter("lastname",lastname);
        httpBuilder.addQueryParameter("streetaddress",streetaddress);
        httpBuilder.addQueryParameter("city",city);
        httpBuilder.addQueryParameter("state",state);
        httpBuilder.addQueryParameter("zip",zip);
        httpBuilder.addQueryParameter("phone",phone);
        httpBuilder.addQueryParameter("email",email);
        httpBuilder.addQueryParameter("otheraddress",otheraddress);
        httpBuilder.addQueryParameter("orderId",InvoiceNo);
        httpBuilder.addQueryParameter("totalAmount",totalAmount);

        Log.e("httpBuilder",httpBuilder.toString());
        return httpBuilder.toString();
    }

    public static boolean IsInvoiceSynched(Context context,String InvoiceID){

        boolean IsSynced=false;

        SQLiteDatabase dB = Utls.getDbObject(context);

        // The result is 1 only when every term holds: each of the four signature fields is blank
        // or has its SyncStatus set, the cart and payment tables have no rows for this invoice
        // with WebSynchFlag 0, the linked-report term passes, and the master row's own
        // WebSynchFlag is set. The four bound values fill the four placeholders in order, so
        // adding a placeholder means adding an argument in the same position.
        Cursor cursor = dB.rawQuery("" + " SELECT ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE SatisfactorySignatureSyncStatus END) AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE AuthenticationSignatureSyncStatus END) AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE ServiceAgreementSignatureSyncStatus END) AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE InitialsSyncStatus END) AND (CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_inv_invoice_cart Where InvoiceID = ? AND WebSynchFlag = 0) IS 0 THEN 1 ELSE 0 END) AND (CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_inv_payment Where InvoiceID = ? AND WebSynchFlag = 0) IS 0 THEN 1 ELSE 0 END) AND (CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_diag_report Where ReportID IN (SELECT DiagnosticID FROM hvac_diag_invoice_relation WHERE InvoiceID=?)) IS 0 THEN 1 ELSE 0 END) AND WebSynchFlag ) AS WebSynchFlag  FROM hvac_inv_invoice_master WHERE InvoiceID=?" , new String[]{InvoiceID,InvoiceID,InvoiceID,InvoiceID});

        // When no master row exists, or the combined expression evaluates to 0 or NULL, the method
        // returns false.
        if (cursor.moveToNext()){

            if (cursor.getInt(cursor.getColumnIndex("WebSynchFlag"))==1){
                IsSynced=true;
            }
        }
        Log.e("TAG Invoice","IsSynced:"+IsSynced+"  "+ "SELECT ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE SatisfactorySignatureSyncStatus END) AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE AuthenticationSignatureSyncStatus END) AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE ServiceAgreementSignatureSyncStatus END) AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE InitialsSyncStatus END) AND (CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_inv_invoice_cart Where InvoiceID = ? AND WebSynchFlag = 0) IS 0 THEN 1 ELSE 0 END) AND (CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_inv_payment Where InvoiceID = ? AND WebSynchFlag = 0) IS 0 THEN 1 ELSE 0 END) AND (CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_diag_report Where ReportID IN (SELECT DiagnosticID FROM hvac_diag_invoice_relation WHERE InvoiceID=?)) IS 0 THEN 1 ELSE 0 END) AND WebSynchFlag ) AS WebSynchFlag  FROM hvac_inv_invoice_master WHERE InvoiceID=?");
        cursor.close();
        dB.close();

        return IsSynced;
    }

    public static String getBillingTermsName(Context context,String BillingTermID) {

        SQLiteDatabase dB = Utls.getDbObject(context);

        Cursor cursor = dB.rawQuery("SELECT  BillingTermName FROM hvac_inv_billing_terms Where BillingTermID = ?", new String[]{BillingTermID});
        String BillingTermName = "";
        if (cursor.getCount() > 0 && cursor.moveToNext())
            BillingTermName = cursor.getString(cursor.getColumnIndex("BillingTermName"));

        cursor.close();
        dB.close();
        return BillingTermName;
    }

    public static String getRepairName(Context context,String ID) {

        SQLiteDatabase dB = Utls.getDbObject(context);

        Cursor cursor = dB.rawQuery("SELECT  Name FROM repair_task Where ID = ?", new String[]{ID});
        String Name = "";
        if (cursor.getCount() > 0 && cursor.moveToNext())
            Name = cursor.getString(cursor.getColumnIndex("Name"));

        cursor.close();
        dB.close();
        return Name;
    }


    public static String getEquipmentTypeName(Context context,String EquipmentTypeFrom,String EquipmentTypeID){

        SQLiteDatabase dB = Utls.getDbObject(context);

        Cursor cursor=null;
        // The source table is chosen by a case-insensitive match. Any other value, including an
        // empty string, reads the complete-system table. Both queries alias the column to Name, so
        // the read below is shared.
        if (EquipmentTypeFrom.equalsIgnoreCase("esm_equipment_type")){
            cursor=dB.rawQuery("SELECT EqTypenName as Name FROM esm_equipment_type Where ID = ?",new String[]{EquipmentTypeID});
        }else {
            cursor=dB.rawQuery("SELECT  CSTypeName as Name FROM esm_complete_system_type Where ID = ?",new String[]{EquipmentTypeID});
        }
        String Name = "";
        if (cursor.getCount() > 0 && cursor.moveToNext())
            Name = cursor.getString(cursor.getColumnIndex("Name"));

        cursor.close();
        return Name;
    }

    public static boolean isDiagnosticLinkedToInvoice(Context context,String invoiceId) {
        SQLiteDatabase dB = Utls.getDbObject(context);
        // This returns true only when at least one linked report still has WebSynchFlag 0. Linked
        // reports with any other flag value are not counted.
        String query = "SELECT * FROM hvac_diag_invoice_relation AS tb1 JOIN hvac_diag_report AS tb2 ON tb1.DiagnosticID=tb2.ReportID WHERE InvoiceID=? AND tb2.WebSynchFlag=0";
        Cursor cursor = dB.rawQuery(query,new String[]{String.valueOf(invoiceId)} );
        int count = cursor.getCount( );
        cursor.close( );
        return count>0;
    }

    public static String getSalesTaxCodeFromCusLoc(Context context, String LocationID){
        SQLiteDatabase dB = Utls.getDbObject(context);

        Cursor cursor=dB.rawQuery("SELECT SalesTaxCode FROM hvac_customer_location WHERE LocationID = ?",new String[]{LocationID});
        String SalesTaxCode="";
        if (cursor.moveToNext()){
            SalesTaxCode=cursor.getString(cursor.getColumnIndex("SalesTaxCode"));
        }
        // A NULL column is turned into "" so callers always get a non-null string.
        if(SalesTaxCode==null){SalesTaxCode="";}
        cursor.close();
        return SalesTaxCode;
    }


    public static boolean isPastInvoiceExist(Context context,String customerId,String locationId,String billLocationId){
        SQLiteDatabase dB=Utls.getDbObject(context);
        List<String> args=new ArrayList<>();
        String strQuery="SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID=?";
        args.add(String.valueOf(customerId));
        // The location filter applies only when locationId is non-empty. A non-null billLocationId
        // widens it so that either location matches. Arguments are added in placeholder order.
        if (locationId!=null&&!locationId.isEmpty()){
            if (billLocationId==null){
                strQuery+=" AND ServiceLocationID = ?";
                args.add(locationId);
            }else{
                strQuery+=" AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                args.add(locationId);
                args.add(billLocationId);
            }
        }
        // Only invoices created strictly before the current date count. DATE() drops the time
        // part.
        strQuery+=" AND Date(CreatedDate) < ?";
        args.add(String.valueOf(getCurrentDate()));

        Cursor cursor=dB.rawQuery(strQuery,args.toArray(new String[0]));
        if (cursor.moveToNext()){
            cursor.close();
            return true;
        }else {
            return false;
        }

    }

    public static boolean isPastCustomerNotesExist(Context context,String customerId,String locationId,String billLocationId){
        SQLiteDatabase dB=Utls.getDbObject(context);
        List<String> args=new ArrayList<>();
        String strQuery="SELECT NotesID FROM hvac_customer_notes WHERE CustomerID = ?";
        args.add(String.valueOf(customerId));
        // This follows the same location rules as isPastInvoiceExist, but it matches notes dated
        // before the current date.
        if (locationId!=null&&!locationId.equals("")){
            if (billLocationId==null){
                strQuery+=" AND LocationID = ?";
                args.add(locationId);
            }else{
                strQuery+=" AND (LocationID = ? OR LocationID = ?)";
                args.add(locationId);
                args.add(billLocationId);
            }
        }
        strQuery+=" AND Date(NotesDate) < ?";
        args.add(String.valueOf(getCurrentDate()));

        Cursor cursor=dB.rawQuery(strQuery,args.toArray(new String[0]));
        if (cursor.moveToNext()){
            cursor.close();
            return true;
        }else {
            return false;
        }
    }

    /**
     * This appends rather than sets, so each call adds another red asterisk and trailing space to
     * the existing text.
     */
    public static void setAsterisk(TextView... textViews){
        for (TextView textView:textViews){
            textView.append(Html.fromHtml("<font color='red'>*</font> "));
        }
    }

    public static void showToolTip(Context context, View view, int width, int height, int gravity, ArrowOrientation arrowOrientation,int bgColor,int txtColor){

        Balloon balloon = new Balloon.Builder(context)
                .setArrowSize(10)
                .setArrowOrientation(arrowOrientation)
                .setArrowPosition(0.5f)
                .setHeight(height)
                .setWidth(width)
                .setTextSize(14f)
                .setCornerRadius(4f)
                .setAlpha(0.9f)
                .setText(view.getTag().toString())
                .setTextColorResource(txtColor)
                .setTextIsHtml(true)
                .setBackgroundColorResource(bgColor)
                .setPadding(4)
                .build();

        // A gravity outside 0 to 3 builds the balloon but never shows it.
        if (gravity==0){ // for top
            balloon.showAlignTop(view);
        }else if (gravity==1){ // for right
            balloon.showAlignRight(view);
        }else if (gravity==2){ // for bottom
            balloon.showAlignBottom(view);
        }else if (gravity==3){ // for left
            balloon.showAlignLeft(view);
        }
        // The balloon is dismissed one second after being shown.
        balloon.dismissWithDelay(1000L);
    }

    /**
     * WhereCaluse must contain exactly one placeholder, because only one argument is bound. The
     * return value is the number of rows updated.
     */
    public static int updateDb(Context ctx,String TABLE_NAME,ContentValues contentValues,String WhereCaluse,String WhereCaluseArgs){
        SQLiteDatabase db=ctx.openOrCreateDatabase("hvac",0,null);

        int flag=db.update(TABLE_NAME,contentValues,WhereCaluse,new String[]{WhereCaluseArgs});

        return flag;

    }

    public static int checkIsRecurring(Context ctx, int ScheduleID){
        int IsRecurAppt=0;
        SQLiteDatabase db= Utls.getDbObject(ctx);
        Cursor cursor=db.rawQuery("Select IsRecurAppt from hvac_inv_schedule where ScheduleID='"+ScheduleID+"'",null);
        if (cursor.moveToFirst()){
            IsRecurAppt=cursor.getInt(cursor.getColumnIndex("IsRecurAppt"));
        }
        cursor.close();

        return IsRecurAppt;
    }

    public static int checkIsAllowTechScheduleAdd(Context ctx){
        int Permission=1;
        SQLiteDatabase db= Utls.getDbObject(ctx);
        Cursor cursor=db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_APPOINTMENTS'",null);
        if (cursor.moveToFirst()){
            try {
                // Permission falls back to 1 when there is no row, when the stored value is
                // shorter than four characters, or when that character is not a digit. The edit
                // check reads index 1 of the same string.
                Permission=Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(3)));
            }catch (Exception ae){
                ae.printStackTrace();
            }
        }
        cursor.close();
        return Permission;
    }

    public static int checkIsAllowTechScheduleEdit(Context ctx){
        int Permission=1;
        SQLiteDatabase db= Utls.getDbObject(ctx);
        Cursor cursor=db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_APPOINTMENTS'",null);
        if (cursor.moveToFirst()){
            try {
                Permission=Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(1)));
            }catch (Exception ae){
                ae.printStackTrace();
            }
        }
        cursor.close();
        return Permission;
    }

    public static int checkIsAllowMultiTech(Context ctx){
        // The multi-tech checks default to 0 instead of 1. The add and edit variants read indexes
        // 3 and 1 of the APP_OTHER_APPOINTMENTS value.
        int Permission=0;
        SQLiteDatabase db= Utls.getDbObject(ctx);
        Cursor cursor=db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_OTHER_APPOINTMENTS'",null);
        if (cursor.moveToFirst()){
            try {
                Permission=Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(2)));
            }catch (Exception ae){
                ae.printStackTrace();
            }
        }
        cursor.close();
        return Permission;
    }

    public static int checkIsAllowMultiTechScheduleAdd(Context ctx){
        int Permission=0;
        SQLiteDatabase db= Utls.getDbObject(ctx);
        Cursor cursor=db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_OTHER_APPOINTMENTS'",null);
        if (cursor.moveToFirst()){
            try {
                Permission=Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(3)));
            }catch (Exception ae){
                ae.printStackTrace();
            }
        }
        cursor.close();
        return Permission;
    }

    public static int checkIsAllowMultiTechScheduleEdit(Context ctx){
        int Permission=0;
        SQLiteDatabase db= Utls.getDbObject(ctx);
        Cursor cursor=db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_OTHER_APPOINTMENTS'",null);
        if (cursor.moveToFirst()){
            try {
                Permission=Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(1)));
            }catch (Exception ae){
                ae.printStackTrace();
            }
        }
        cursor.close();
        return Permission;

    }

    public static int checkIsGeneralAppointment(Context ctx, int ScheduleID){
        int IsGeneralAppt=0;
        SQLiteDatabase db= Utls.getDbObject(ctx);
        Cursor cursor=db.rawQuery("Select IsGeneralAppt from hvac_inv_schedule where ScheduleID = '"+ScheduleID+"'",null);
        if (cursor.moveToFirst()){
            IsGeneralAppt=cursor.getInt(cursor.getColumnIndex("IsGeneralAppt"));
        }
        cursor.close();
        return IsGeneralAppt;
    }


    public static boolean checkIsGeneralAppointmentCompleted(Context ctx,int ScheduleID){

        SQLiteDatabase db= Utls.getDbObject(ctx);
        // Because of the LEFT JOIN, a schedule without a matching status row yields a NULL
        // category. getInt reads that as 0, so the method returns false.
        Cursor cursor=db.rawQuery("Select schedule_status.StatusCategoryID from hvac_inv_schedule as schedule LEFT " +
                "JOIN hvac_inv_schedule_status as schedule_status ON schedule.CurrentStatusID = " +
                "schedule_status.StatusID  where  ScheduleID = '"+ScheduleID+"'",null);
        if (cursor.moveToFirst()){
            int StatusCategoryID=cursor.getInt(cursor.getColumnIndex("StatusCategoryID"));
            if (StatusCategoryID==2){
                return true;
            }
        }
        cursor.close();
        return false;
    }

    public static int getLoadType(Context context, String ID, int CustomerPID, int LocationPID, int LC) {
        int SCC = 0, isPrime = 0, SLC = 0;
        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT TextLogReportCloudCount,IsPrimary FROM hvac_customer_location WHERE LocationID = ?", new String[]{String.valueOf(ID)});
        if (cursor != null && cursor.moveToFirst()) {
            SCC = cursor.getInt(cursor.getColumnIndex("TextLogReportCloudCount"));
            isPrime = cursor.getInt(cursor.getColumnIndex("IsPrimary"));
            cursor.close();
        }
        String sqlCount = "SELECT count(ID) FROM hvac_sms_log WHERE CusPID = '" + CustomerPID + "'";
        // A primary location also counts log rows with ServLocPID '0'. A non-primary location with
        // LocationPID 0 adds no location filter, so every row for the customer is counted. isPrime
        // stays 0 when no location row is found.
        if (isPrime == 1)
            sqlCount += " AND (ServLocPID = '" + LocationPID + "' OR ServLocPID='0')";
        else if (LocationPID != 0)
            sqlCount += " AND ServLocPID = '" + LocationPID + "'";
        Cursor cursorCount = dB.rawQuery(sqlCount, null);
        if (cursorCount != null && cursorCount.moveToFirst()) {
            SLC = cursorCount.getInt(0);
            cursorCount.close();
        }

        // The limit check comes first. With LC = 10, a local count of 31 returns 2. With a local
        // count of 30 and a cloud count of 35, it returns 1. With equal counts, it returns 0.
        if (SLC > LC + 20) return 2;
        else if (SCC > SLC) return 1;
        else return 0;
    }

    /**
     * This uses the same counting rules and threshold as getLoadType, but the caller supplies
     * isPrime instead of reading it from the location row. It returns false when the count query
     * yields no row.
     */
    public static boolean isLocalCountGreaterThanLimit(SQLiteDatabase dB, int CustomerPID, int LocationPID, int LC, int isPrime) {
        int SLC = 0;
        String sqlCount = "SELECT count(ID) FROM hvac_sms_log WHERE CusPID = '" + CustomerPID + "'";
        if (isPrime == 1)
            sqlCount += " AND (ServLocPID = '" + LocationPID + "' OR ServLocPID='0')";
        else if (LocationPID != 0)
            sqlCount += " AND ServLocPID = '" + LocationPID + "'";
        Cursor cursorCount = dB.rawQuery(sqlCount, null);
        if (cursorCount != null && cursorCount.moveToFirst()) {
            SLC = cursorCount.getInt(0);
            cursorCount.close();
            return SLC > LC + 20;
        }
        return false;
    }

    public static boolean checkSystemNameExists(Context ctx, SQLiteDatabase sqLiteDatabase, Bundle systemData){
        boolean systemNameExists=false;
        String str="SELECT SystemID FROM hvac_diag_system WHERE LOWER(SystemName) = LOWER(?) AND CustomerID =? AND LocationID = ? ";
        try {
            SQLiteDatabase db=sqLiteDatabase==null?Utls.getDbObject(ctx):sqLiteDatabase;
            // A Bundle without "editMode" reads as false, so the insert-mode query is used.
            boolean editMode=systemData.getBoolean("editMode");
            String[] args=new String[]{systemData.getString("SystemName"),systemData.getString("CustomerID"),systemData.getString("LocationID")};
            // In edit mode, the record's own SystemID is excluded, so saving a system under its
            // unchanged name is not reported as a duplicate. Both sides are compared through
            // LOWER, so names that differ only in case count as equal.
            if (editMode) {
                str="SELECT SystemID FROM hvac_diag_system WHERE LOWER(SystemName) = LOWER(?) AND CustomerID =? AND LocationID = ?  AND SystemID != ?";
                args=new String[]{args[0],args[1],args[2],String.valueOf(systemData.getString("SystemID"))};
            }
            Cursor cursor=db.rawQuery(str,args);
            if (cursor.getCount()>0)
                systemNameExists=true;
            cursor.close();
        }catch (Exception ae){
            ae.printStackTrace();
        }
        return systemNameExists;
    }

}
