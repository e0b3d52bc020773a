package com.britevio.p3;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.britevio.ppp.model.singleton.Technician;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class InvoiceUtls{

    // save boarded credit card details of the customer
    public static void saveBoardedCreditCardDetails(Context context, String customerID, String customerPID,
                                                    String cardNo, String cayanRefId, String cvv){
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        ContentValues values = new ContentValues();
        values.put("UUID", UUID.randomUUID().toString());
        values.put("DealerID", Utls.getDealerID(context));
        values.put("CustomerID", customerID);
        values.put("CusPID", getCustomerPID(context, customerID));
        values.put("CardNo", cardNo);
        if (cvv != null){
            values.put("Cvv", cvv);
        }
        values.put("CayanRefID", cayanRefId);
        values.put("LastTranDate", getCurrentDateTime());
        values.put("AddByID", Technician.getInstance(context).getID());
        values.put("AddByUName", Technician.getInstance(context).getName());
        values.put("EditByID", Technician.getInstance(context).getID());
        values.put("EditByUName", Technician.getInstance(context).getName());
        values.put("CreatedDate", getCurrentDateTime());
        values.put("EditedDate", getCurrentDateTime());
        values.put("WebSyncFlag", 0);
        hvacDB.insert("hvac_cayan_cust_card", null, values);
    }
    
    //Show no supporting application available alert
        public static void suppAppNotFoundAlertDialogue(Context context){
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("No supporting application available in your device.")
                                .setPositiveButton("Ok", (dialog, which) -> {
                                        try{
                                                dialog.dismiss();
                                        }catch (Exception e){
                                                e.printStackTrace();
                                        }
                                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
        }
        
    //to check equipment image availability
    public static int equipmentImageDataStatus(Context context,String EquipmentID){
        int IsRecall = 1;
        SQLiteDatabase hvacDb = Utls.getDbObject(context);
        Cursor imgCursor= hvacDb.rawQuery("SELECT * FROM hvac_diag_equipment_image WHERE EquipmentID = ?", new String[]{EquipmentID});

        if (imgCursor.getCount() > 0 && imgCursor.moveToFirst()){
            int imagedownloadstatus = imgCursor.getInt(imgCursor.getColumnIndex("ImageDownloadStatus"));
            String equipmentImage = Utls.getEqpmntImgFilePath(context)+imgCursor.getString(imgCursor.getColumnIndex("ImageName"));
            if (imagedownloadstatus != 2){
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                Bitmap thumbnail = BitmapFactory.decodeFile(""+equipmentImage, options);
                if (thumbnail != null){
                    IsRecall = 0;
                }
            }
        } else {
            IsRecall = 0;
        }
        imgCursor.close();

        return IsRecall;
    }

    // get invoice reference count of the technician
        public static int getInvoiceRefCount(Context context){
        int InvoiceRefCount = 0;
        SQLiteDatabase hvacDatabase = Utls.getDbObject(context);
        Cursor techCursor = hvacDatabase.rawQuery("SELECT InvoiceRefCount FROM technician", null);

        if (techCursor.getCount() != 0) {
            techCursor.moveToFirst();
            InvoiceRefCount = techCursor.getInt(techCursor.getColumnIndex("InvoiceRefCount"));
        }
        techCursor.close();
        return InvoiceRefCount;
    }

    public static float getDiscountPerc(String ServiceAgreementID, Context context){
        float getDiscount = 0;
        SQLiteDatabase database= context.openOrCreateDatabase("hvac",context.MODE_PRIVATE, null);
        String query = "SELECT sa.DiscPerc as DiscPerc FROM hvac_inv_customer_service_agreement as csa join hvac_inv_service_agreement as sa ON csa.ServAgrMasterPID = sa.ServiceAgreementID  WHERE csa.ServiceAgreementID=?";
        Cursor checkCursor = database.rawQuery(query, new String[]{ServiceAgreementID});

        boolean hasData = false;
        if(checkCursor.moveToNext() && checkCursor.getCount() > 0) {
            hasData = true;
            getDiscount = checkCursor.getFloat(checkCursor.getColumnIndex("DiscPerc"));
        }
        if(!hasData){
            String query1="SELECT tbl2.DiscPerc FROM hvac_inv_invoice_cart AS tbl1 LEFT JOIN hvac_inv_service_agreement AS tbl2 ON tbl1.ServAgrMasterPID=tbl2.ServiceAgreementID WHERE tbl1.ServiceAgreementID=? AND tbl1.ItemType = 'Service Agreement'";
            Cursor checkCursor1 = database.rawQuery(query1, new String[]{ServiceAgreementID});
            if(checkCursor1.moveToNext() && checkCursor1.getCount() > 0){
                getDiscount = checkCursor1.getFloat(checkCursor1.getColumnIndex("DiscPerc"));
            }
            checkCursor1.close();
        }
        checkCursor.close();
        return getDiscount;
    }
    
    // get customer primary ID 
    public static int getCustomerPID(Context context,String CustomerID){
        SQLiteDatabase database= context.openOrCreateDatabase("hvac",context.MODE_PRIVATE, null);
        Cursor checkCursor = database.rawQuery("SELECT ID FROM hvac_customer WHERE CustomerID=?", new String[]{CustomerID});
        int index = 0;
        do{

            if(checkCursor.getCount() > 0 && checkCursor.moveToFirst()){
                index = checkCursor.getInt(checkCursor.getColumnIndex("ID"));
                break;
            }
        }
        while (checkCursor.moveToNext());
        checkCursor.close();
        database.close();
        return index;
    }
    
    public static int getLocationPID(Context context,String LocationID){
        SQLiteDatabase database= context.openOrCreateDatabase("hvac",context.MODE_PRIVATE, null);
        Cursor checkCursor = database.rawQuery("SELECT ID FROM hvac_customer_location WHERE LocationID = ?",new String[]{LocationID});
        int index = 0;
        do{

            if(checkCursor.getCount() > 0 && checkCursor.moveToFirst()){
                index = checkCursor.getInt(checkCursor.getColumnIndex("ID"));
                break;
            }
        }
        while (checkCursor.moveToNext());
        checkCursor.close();
        database.close();
        return index;
    }
    
    // get invoice schedule status id 
    public static int getScheduleStatusID(Context context,String SSName){
        int RetVal = 0;
        SQLiteDatabase database= context.openOrCreateDatabase("hvac",context.MODE_PRIVATE, null);
        Cursor checkCursor = database.rawQuery("SELECT CustomStatusName,StatusID FROM hvac_inv_schedule_status WHERE ScheduleStatus=?", new String[]{SSName});

       if(checkCursor.getCount() > 0 && checkCursor.moveToFirst()){
                RetVal = checkCursor.getInt(checkCursor.getColumnIndex("StatusID"));
            
        }

        checkCursor.close();
        return RetVal;
    }

    public static int getLocPID(Context context,String LocationID){
        SQLiteDatabase database= context.openOrCreateDatabase("hvac",context.MODE_PRIVATE, null);
        Cursor checkCursor = database.rawQuery("SELECT ID FROM hvac_customer_location WHERE LocationID=?", new String[]{LocationID});
        int index = 0;
        do{

            if(checkCursor.getCount() > 0 && checkCursor.moveToFirst()){
                index = checkCursor.getInt(checkCursor.getColumnIndex("ID"));
                break;
            }
        }
        while (checkCursor.moveToNext());
        checkCursor.close();
        return index;
    }

    public static String trimInvoiceNoForCayan(String InvoiceNo){

        int InvoiceNoLength = InvoiceNo.length();
        return InvoiceNo.substring(InvoiceNoLength-8, InvoiceNoLength);
    }

    // get max cart list order of the invoice
    public static int getMaxCartListOrder(Context context, String InvoiceID){
        String query1 = "SELECT MAX(CartListOrder) FROM hvac_inv_invoice_cart WHERE  InvoiceID = ?";
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        Cursor cursor1 = hvacDB.rawQuery(query1, new String[]{InvoiceID});
        int CartListOrder = 0;
        if(cursor1 != null && cursor1.moveToFirst()){
            CartListOrder = cursor1.getInt(0);
        }
        cursor1.close();
        return CartListOrder;
    }
    
    // get bundle item cart list order
    public static int getBundleCartListOrder(Context context, String BundleID){
        String query = "SELECT CartListOrder FROM hvac_inv_invoice_cart WHERE  BundleID = ?";
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        Cursor cursor = hvacDB.rawQuery(query, new String[]{BundleID});
        int CartListOrder = 0;
        if(cursor != null && cursor.moveToFirst()){
            CartListOrder = cursor.getInt(cursor.getColumnIndex("CartListOrder"));
        }
        cursor.close();
        return CartListOrder;
    }
    
    // Shift the cart list order of the items after a deleted cart item
    public static void changeCartOrderOnDelete(Context context,String InvoiceID, int CartListOrder){
        String query1 = "SELECT CartID,CartListOrder FROM hvac_inv_invoice_cart WHERE  InvoiceID = ? AND CartListOrder >'"+CartListOrder+"'";
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        Cursor cursor1 = hvacDB.rawQuery(query1, new String[]{InvoiceID});
  
        while (cursor1.moveToNext()){
            String CartID = cursor1.getString(cursor1.getColumnIndex("CartID"));
            int CurrentCartListOrder = cursor1.getInt(cursor1.getColumnIndex("CartListOrder")); 
            if(!CartID.isEmpty() && CurrentCartListOrder != 0){
                int cartListOrder = CurrentCartListOrder-1; 
                ContentValues values = new ContentValues();
                values.put("CartListOrder",cartListOrder);
                values.put("WebSynchFlag", 0);
                Utls.getDbObject(context).update("hvac_inv_invoice_cart",values,
                        "CartID = ?", new String[]{CartID});
            }
        }
        cursor1.close();
    }
    
    // to check is customer available 
    public static boolean isCustomerAvailable(Context context, String CustomerID){
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        Cursor cusCursor = hvacDB.rawQuery( "SELECT * FROM Hvac_customer WHERE CustomerID = ?", new String[]{CustomerID});
        boolean CusStatus = false;
        
        if (cusCursor.getCount() > 0){
            CusStatus = true;
        }
        cusCursor.close();
        return CusStatus;
    }
    

    // reassign the cart list order of the invoice cart items
    public static void setCartListOrder(Context context, String InvoiceID, int InsertionType){
        int cartListOrder = 1;
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        String query = "SELECT CartListOrder,CartID,ItemType,BundleName AS TaskID,Group_Concat(DISTINCT TaskIDFK) AS TaskIDFK,Group_Concat(DISTINCT RepairID) AS RepairID,cart.BundleID AS BundleID,Group_Concat(DISTINCT  RepairName) AS Description, SystemID, Group_Concat(DISTINCT  SystemName) AS SystemName, 1 AS Quantity,SUM(PreferredPrice) AS PreferredUnitPrice,SUM(RegularPrice) AS RegularUnitPrice, SUM(Price) AS UnitPrice,SUM(CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END) AS PreferredPrice,SUM(CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END) AS RegularPrice, SUM(CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END) AS Price, CASE WHEN IsDeclined = 1 THEN SUM(Price*Quantity) END AS PriceForDeclined, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END) AS Preferred_PartPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END) AS Regular_PartPrice, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END) AS Preferred_LaborPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END) AS Regular_LaborPrice, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END) AS Preferred_PartMarkupPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END) AS Regular_PartMarkupPrice, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END) AS Preferred_LaborMarkupPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END) AS Regular_LaborMarkupPrice, Group_Concat(DISTINCT  IsDeclined) AS IsDeclined, Group_Concat(DISTINCT  DeclinedText) AS DeclinedText, DealerSpecific_UseCalculatedPrice,cart.Comments as Comments"+
                " FROM hvac_inv_invoice_cart AS cart"+
                " JOIN hvac_inv_bundle AS bundle ON bundle.BundleID = cart.BundleID"+
                " WHERE cart.InvoiceID=? AND cart.BundleID != 0 GROUP BY cart.BundleID"+
                " UNION " +
                "SELECT CartListOrder,CartID,ItemType,TaskID,TaskIDFK,RepairID,BundleID,Description,SystemID,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice,CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, CASE WHEN IsDeclined = 1 THEN Price*Quantity END AS PriceForDeclined,CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, IsDeclined, DeclinedText, DealerSpecific_UseCalculatedPrice,Comments FROM hvac_inv_invoice_cart"+
                " WHERE InvoiceID =? AND BundleID = '0' ORDER BY SystemName,Price DESC";

        Cursor cursor1 = hvacDB.rawQuery(query, new String[]{InvoiceID, InvoiceID});
        while (cursor1.moveToNext()){
            
            String CartID = cursor1.getString(cursor1.getColumnIndex("CartID"));
            String ItemType = cursor1.getString(cursor1.getColumnIndex("ItemType"));
            String BundleID = cursor1.getString(cursor1.getColumnIndex("BundleID"));
            String TaskIDFK = cursor1.getString(cursor1.getColumnIndex("TaskIDFK"));
            int ItemOrder = 0;
            if(ItemType.equals("Service Agreement")){
                ItemOrder = 2;
            }
            else if(!BundleID.equals("0")){
                ItemOrder = 1;
            }
            else if(TaskIDFK.equals("0")){
                ItemOrder = 5;
            }
            else if(ItemType.equals("Part")) {
                ItemOrder = 6;
            }
            
            ContentValues conValuesCL = new ContentValues();
            conValuesCL.put("CartListOrder",cartListOrder++);

            if (InsertionType == 0){
                conValuesCL.put("WebSynchFlag",InsertionType);
            }

            if(ItemOrder == 1){
                hvacDB.update("hvac_inv_invoice_cart",conValuesCL,
                        "BundleID = ?", new String[]{BundleID});
            }else {
                hvacDB.update("hvac_inv_invoice_cart",conValuesCL,
                        "CartID = ?", new String[]{CartID});
            }
            if (InsertionType==0){
                String query1 = "UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0, CreatedVersionNumber = 9.05 WHERE InvoiceID = ?";
                hvacDB.execSQL(query1, new Object[]{getCurrentDateTime(), InvoiceID});
            }
            
        }
        cursor1.close();
    }
    public static Double getCreatedVersionNumber(Context context, String InvoiceID) {
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        Double CreatedVersionNumber = 0D;
        String query = "SELECT CreatedVersionNumber FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        Cursor cursor = hvacDB.rawQuery(query, new String[]{InvoiceID});
        if(cursor.getCount() > 0 && cursor.moveToFirst()) {
            CreatedVersionNumber = cursor.getDouble(cursor.getColumnIndex("CreatedVersionNumber"));
        }
        cursor.close();
        return CreatedVersionNumber;
    }
    public static String getIsRecurring(Context context, String InvoiceID) {
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        String IsRecurring = "";
        String query = "SELECT IsRecurring FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        Cursor cursor = hvacDB.rawQuery(query, new String[]{InvoiceID});
        if(cursor.getCount() > 0 && cursor.moveToFirst()) {
            IsRecurring = cursor.getString(cursor.getColumnIndex("IsRecurring"));
        }
        cursor.close();
        hvacDB.close();
        return IsRecurring;
    }
    public static String getServiceCallTypeName(Context context,String ID) {
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        String Name = "";
        String query = "SELECT ServiceCallType FROM hvac_service_call_type WHERE ID = ?";
        Cursor cursor = hvacDB.rawQuery(query, new String[]{ID});
        if(cursor.getCount() > 0 && cursor.moveToFirst()) {
            Name = cursor.getString(cursor.getColumnIndex("ServiceCallType"));
        }
        cursor.close();
        hvacDB.close();
        return Name;
    }
    static String getDealerPayMethods(Context context) {
                String dealerPayMethods="";
                SQLiteDatabase hvacDatabase = Utls.getDbObject(context);
                String query = "SELECT DealerPayMethods FROM dealer";
                Cursor dealerCursor = hvacDatabase.rawQuery(query, null);
                if(dealerCursor.getCount() > 0 && dealerCursor.moveToFirst()) {
                       dealerPayMethods = dealerCursor.getString(dealerCursor.getColumnIndex("DealerPayMethods"));
                }
                dealerCursor.close();
                hvacDatabase.close();
                return dealerPayMethods;
         }

    static int getIsCayanUsing(Context context) {
                int IsChkayanUsing=1;
                SQLiteDatabase hvacDatabase = Utls.getDbObject(context);
                String query = "SELECT IsCayanUsing FROM dealer";
                Cursor dealerCursor = hvacDatabase.rawQuery(query, null);
                if(dealerCursor.getCount() > 0 && dealerCursor.moveToFirst()) {
                    IsChkayanUsing = dealerCursor.getInt(dealerCursor.getColumnIndex("IsCayanUsing"));
                }
                dealerCursor.close();
                hvacDatabase.close();
                return IsChkayanUsing;
         }
    
    //to get Date type
    public static Date getDate(String dateStr){
        Date retDate = null;
        SimpleDateFormat setFormat= new SimpleDateFormat("yyyy-MM-dd");
        try {
            retDate = setFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retDate;
    }
    
    //to format a calendar date as yyyy-MM-dd
    public static String getFormatedDate(Calendar cal){
        int month, day, year;
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) +1;//for getting correct month numbr.
        day= cal.get(Calendar.DAY_OF_MONTH);
        String newMonth = String.format("%02d", month);
        String newDay = String.format("%02d", day);
        String newYear = String.format("%04d", year);
        return newYear+"-"+newMonth+"-"+newDay;
    }
    
    // Update recurr end date in invoice master table 
    public static void setReccurringEndDate(Context context,String InvoiceID,int isMonthly,String CurrPer_T,
                                            String CurrPer_F,String frequency,String Desc,int isAutoRenew,String Years){
        
        SharedPreferences prefsForOcc = context.getSharedPreferences("SA", context.MODE_PRIVATE);
        int Occ = Integer.parseInt(prefsForOcc.getString("Occurrence","0"));
        Date RecurrEndDate = null;
        String rCreatedDate = "";
        String CreatedAt;
        SQLiteDatabase database = context.openOrCreateDatabase("hvac",context.MODE_PRIVATE, null);
        Cursor checkCursor = database.rawQuery("SELECT RecurrEndDate,CreatedAt From hvac_inv_invoice_master Where InvoiceID = ?", new String[]{InvoiceID});

        if(checkCursor.moveToFirst()) {
            CreatedAt=checkCursor.getString(checkCursor.getColumnIndex("CreatedAt"));
            rCreatedDate = checkCursor.getString(checkCursor.getColumnIndex("RecurrEndDate"));
            if (rCreatedDate != null && !rCreatedDate.isEmpty()) {
                RecurrEndDate=getDate(rCreatedDate);
            }
            getDate(CreatedAt);
        }
        checkCursor.close();
        
         // if is monthly
        if(isMonthly == 1){
            Calendar RcurPerF = Calendar.getInstance();
            RcurPerF.setTime(getDate(CurrPer_F));
            RcurPerF.add(Calendar.MONTH, Occ);
         if (rCreatedDate != null && !rCreatedDate.isEmpty()) {
                if (!RecurrEndDate.after(RcurPerF.getTime())) {
                    String query1 = "UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ? ,RecurrFrequency = ?  ,RecurrDesc = ? WHERE InvoiceID = ?";
                     database.execSQL(query1, new Object[]{getFormatedDate(RcurPerF), frequency, Desc, InvoiceID});
              }
            } else {
                String query1 = "UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ? ,RecurrFrequency = ?  ,RecurrDesc = ? WHERE InvoiceID = ?";
                database.execSQL(query1, new Object[]{getFormatedDate(RcurPerF), frequency, Desc, InvoiceID});
              }
        }
        else{
           if (frequency.equalsIgnoreCase("Annual With Monthly")) {
                isMonthly = 1;
              }

            if (isMonthly == 1) {
                frequency = "AnnualPayMonthly";
              }

            String recurrDuration = "1";
            if (!frequency.equalsIgnoreCase("AnnualPayMonthly")) {
                recurrDuration = Years;
              }
            String perToCalendar = "";
            if (frequency.equalsIgnoreCase("Annual") && isAutoRenew == 1) {
                perToCalendar = "0000-00-00";
              } else {
                perToCalendar = CurrPer_T;
              }
            if (rCreatedDate != null && !rCreatedDate.isEmpty()) {
                if (!RecurrEndDate.after(getDate(perToCalendar))) {
                    String query1 = "UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ? ,RecurrFrequency = ?  ,RecurrDesc = ?,RecurrDuration=CAST(? AS NUMERIC)" +
                            " WHERE InvoiceID = ?";
                      database.execSQL(query1, new Object[]{perToCalendar, frequency, Desc, recurrDuration, InvoiceID});
                  }
            } else {
                String query1 = "UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ? ,RecurrFrequency = ?  ,RecurrDesc = ?,RecurrDuration=CAST(? AS NUMERIC)" +
                        " WHERE InvoiceID = ?";
                  database.execSQL(query1, new Object[]{perToCalendar, frequency, Desc, recurrDuration, InvoiceID});
              }
        }

        String queryCart = "SELECT Years,SAType,Description From hvac_inv_invoice_cart Where IsRecurring = 1 AND IsDeclined != 1 AND ItemType = 'Service Agreement' AND SAType='Annual' AND InvoiceID = ?";
        Cursor cursorCart = database.rawQuery(queryCart, new String[]{InvoiceID});
        if(cursorCart.getCount()>0 && cursorCart.moveToNext()){
            String CartProdDesc = cursorCart.getString(cursorCart.getColumnIndex("Description"));
            String CartYears = cursorCart.getString(cursorCart.getColumnIndex("Years"));
            String CartSAType = cursorCart.getString(cursorCart.getColumnIndex("SAType"));
            String query2 = "UPDATE hvac_inv_invoice_master SET RecurrEndDate = '0000-00-00' ,RecurrFrequency = ?  ,RecurrDesc = ?";
            Object[] args2 = new Object[]{CartSAType, CartProdDesc, InvoiceID};
            if(!CartYears.equalsIgnoreCase("0")) {
                query2 = query2 + ", RecurrDuration=CAST(? AS NUMERIC)";
                args2 = new Object[]{CartSAType, CartProdDesc, CartYears, InvoiceID};
            }
            query2 = query2 + " WHERE InvoiceID = ?";
            database.execSQL(query2, args2);
        }
        cursorCart.close();
    }
}
