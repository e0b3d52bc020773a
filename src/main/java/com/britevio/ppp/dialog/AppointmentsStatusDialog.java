/*
 * Asks a technician to confirm an appointment's next step (on the way, arrived or finished) and
 * records the answer in the local SQLite schedule row and on the web API. The prompt text passed
 * in the intent picks one of three flows. The first two write a flag and upload it straight away.
 * The finished flow may first ask about sending a review request, then lists closing statuses as
 * radio buttons and, for a completion covering several service-agreement tune-ups, a checkbox list
 * of the ones still open. Each upload reply sets the row's WebSynchFlag and normally closes the
 * activity, and unsynchronized customer data is either warned about or uploaded before closing,
 * per a dealer setting.
 */
package com.britevio.ppp.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.p3.InvoiceUtls;
import org.json.JSONObject;
import com.britevio.p3.R;
import com.britevio.p3.Utls;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.Webservices.InRouteMailSend;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs as an activity that slides in from the bottom and acts as its own click, touch, radio-group
 * and async-callback listener, so each handler below routes on a view ID or a callback source
 * string. The caller reads the outcome through the result that save sets.
 */
public class AppointmentsStatusDialog extends Activity implements View.OnClickListener, View.OnTouchListener,
        RadioGroup.OnCheckedChangeListener, SimpleCallback<Integer, String, Object> {
    LinearLayout container;
    LinearLayout containerOutside;
    ImageView imgPropClose;
    TextViewDrawer tvExpandTitle1, tvExpandTitle2,tvBack,tvSave,tvClose;
    TextViewDrawer tvExpandTitle,tvSave_tune_up,tvClose_tune_up;
    RadioGroup rdgrpCompleteStatus;
    CheckBox cbInrouteMailCheck;
    LinearLayout llinRouteMailCheckk;
    /**
     * Schedule key from the intent, 0 when the extra is missing; it keys every local
     * hvac_inv_schedule update and every upload.
     */
    int ScheduleID;
    /**
     * Shared database handle, assigned only in the Yes handler and in the upload callbacks. save,
     * onCheckedChanged, setInvScheduleStatus, CheckIsSyncCustInfoCloseCall and getScheduleStatusID
     * read it, so they depend on Yes having been tapped first.
     */
    SQLiteDatabase dB;
    /**
     * Prompt text from the intent; it selects statustype and later tells the upload callback
     * whether this was the in-route step.
     */
    String status;
    /**
     * 1 is in-route, 2 is arrived, 3 is closing the call; derived from status in onCreate.
     */
    int statustype;
    String message = "";
    /**
     * Kind of closing status picked: 0 cancelled, 1 rescheduled, 2 complete. Set by
     * onCheckedChanged and starts at 0.
     */
    int completedtype;
    String CustomerID;
    String LocationID;
    /**
     * StatusID of the chosen radio button, sent with the closing upload and stored as
     * CurrentStatusID.
     */
    int scheduleStatusID;
    RelativeLayout rl_status_done, rl_status_change,rl_multiple_tune_up;
    /**
     * Set true once a save has been started from a save button or from the warning's Yes.
     */
    private boolean isDone = false;
    /**
     * True only when the technician row allows choosing about the in-route email, which is also
     * when the opt-in checkbox is shown.
     */
    Boolean checkInRouteMail = false;
    int IsGeneralAppt, IsRecurAppt;
    /**
     * Local row IDs of the customer and location, looked up in onCreate; -1 means no matching row
     * was found.
     */
    int CustomerPID = -1, LocationPID = -1;
    /**
     * 1 only when the dealer both lets technicians send reviews and uses the review system; it
     * enables the extra review question.
     */
    int AllowTechSentReview = 0;
    String CanTechSendReview, IsReviewSystemUsed;
    /**
     * Whether a review request goes out on save; starts from the dealer's review-system flag and
     * is overwritten by the answer to the review question.
     */
    boolean sendReview = true;
    /**
     * Tune-up IDs ticked in the picker, filled by getCheckedTuneUPIDs and joined into a comma list
     * by save.
     */
    ArrayList<Integer> checkedTuneUpIDs;
    /**
     * Generated view IDs of the tune-up checkboxes, in the order they were added.
     */
    ArrayList<Integer> checkBoxIds;
    /**
     * Dealer setting read once; when on, closing after the in-route step can wait for the mail
     * callback.
     */
    boolean isSendInRouteEmail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_status_dialog_view);
        checkedTuneUpIDs = new ArrayList<>();
        Intent intent = getIntent();
        ScheduleID = intent.getIntExtra("ScheduleID", 0);
        status = getIntent().getStringExtra("status");
        CustomerID = getIntent().getStringExtra("CustomerID");
        LocationID = getIntent().getStringExtra("LocationID");
        IsGeneralAppt = getIntent().getIntExtra("IsGeneralAppt", 0);
        IsRecurAppt = getIntent().getIntExtra("IsRecurAppt", 0);
        isSendInRouteEmail = Dealer.getInstance(this).getIsSendInRouteEmail()==1;
         // Tags crash reports with this appointment's keys so a failure later in the flow can be
         // matched to it.
         FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        instance.setCustomKey("CustomerID", CustomerID);
        instance.setCustomKey("ScheduleID", ScheduleID);
        instance.setCustomKey("ScheduleStatus", status);
        instance.setCustomKey("LocationID", LocationID);
        SQLiteDatabase dbObject = Utls.getDbObject(this);
        // Maps the server CustomerID to the local primary key used by the customer data upload;
        // the field keeps -1 if no row exists.
        String CustIDQuery = "SELECT ID FROM hvac_customer WHERE CustomerID = ?";
        Cursor CustPIDCursor = dbObject.rawQuery(CustIDQuery, new String[]{String.valueOf(CustomerID)});
        if (CustPIDCursor.getCount() > 0) {
            if (CustPIDCursor.moveToFirst()) {
                CustomerPID = CustPIDCursor.getInt(CustPIDCursor.getColumnIndex("ID"));
                Log.v("APPstatusDialog", "CustomerPID=" + CustomerPID);
            }
        }
        CustPIDCursor.close();
        // Same lookup for the location, keeping -1 when absent.
        String LocIDQuery = "SELECT ID FROM hvac_customer_location WHERE LocationID = ?";
        Cursor LocPIDCursor = dbObject.rawQuery(LocIDQuery, new String[]{String.valueOf(LocationID)});
        if (LocPIDCursor.getCount() > 0) {
            if (LocPIDCursor.moveToFirst()) {
                LocationPID = LocPIDCursor.getInt(LocPIDCursor.getColumnIndex("ID"));
                Log.v("APPstatusDialog", "LocationPID=" + LocationPID);
            }
        }
        LocPIDCursor.close();
        Log.v("APPstatusDialog","Location" +LocationID);
        // Matching ignores case, and any prompt other than the in-route and arrived texts counts
        // as closing the call and gives 3.
        if (status.equalsIgnoreCase("In-Route?"))
            statustype = 1;
        else if (status.equalsIgnoreCase("Arrived?"))
            statustype = 2;
        else
            statustype = 3;

        // Review settings only matter when closing a call, so the dealer row is read just for that
        // flow.
        if (statustype==3){
            Cursor dealerTableCursor = dbObject.rawQuery("SELECT CanTechSendReview,IsReviewSystemUsed FROM dealer", null);
            if (dealerTableCursor.getCount() > 0) {
                if (dealerTableCursor.moveToFirst()) {
                    CanTechSendReview = dealerTableCursor.getString(dealerTableCursor.getColumnIndex("CanTechSendReview"));
                    IsReviewSystemUsed= dealerTableCursor.getString(dealerTableCursor.getColumnIndex("IsReviewSystemUsed"));
                }
            }
            dealerTableCursor.close();

            // Both flags must be the string "1"; for example CanTechSendReview "1" with
            // IsReviewSystemUsed "0" gives 0, and sendReview is then false as well.
            if (CanTechSendReview.equals("1") && IsReviewSystemUsed.equals("1")) {
                AllowTechSentReview = 1;
            } else {
                AllowTechSentReview = 0;
            }
            sendReview = IsReviewSystemUsed.equals("1");
        }
        // Views must be bound before registerUi attaches listeners to them.
        initUi();
        registerUi();
        // Slide-in animation; onBackPressed plays the matching slide-out.
        overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
    }

    private void initUi() {
        container = findViewById(R.id.container);
        containerOutside = findViewById(R.id.containerOutside);
         llinRouteMailCheckk = findViewById(R.id.ll_InrouteMailCheck);
         cbInrouteMailCheck = findViewById(R.id.cbInrouteMailCheck);
        imgPropClose = findViewById(R.id.imgSearchEquipClose);
        tvExpandTitle1 = findViewById(R.id.tvExpandTitle1);
        tvExpandTitle2 = findViewById(R.id.tvExpandTitle2);
        tvBack = findViewById(R.id.tvBack);
        tvSave = findViewById(R.id.tvSave);
        tvClose = findViewById(R.id.tvClose);
        tvExpandTitle=findViewById(R.id.tvExpandTitle);

        tvSave_tune_up = findViewById(R.id.tvSave_tune_up);
        tvClose_tune_up = findViewById(R.id.tvClose_tune_up);




        rl_status_done = findViewById(R.id.rl_status_done);
        rl_status_change = findViewById(R.id.rl_status_change);
        rl_multiple_tune_up = findViewById(R.id.rl_multiple_tune_up);

        rdgrpCompleteStatus = findViewById(R.id.rdgrpCompleteStatus);
        rdgrpCompleteStatus.setOnCheckedChangeListener(this);
        // No and Yes answer the question set below; the Yes view later also carries a tag marking
        // that the review question is showing.
        tvExpandTitle1.setText("No");
        tvExpandTitle2.setText("Yes");
           if (statustype == 1) {
            message = "Are you on the way to the appointment?";
               // The in-route mail choice is offered only for appointments that are neither
               // general nor recurring, and only when the first technician row has
               // IsInRouteEmailControl set to 1.
               if(IsGeneralAppt==0&&IsRecurAppt==0){
                   // Opens the database by name rather than through Utls and closes it right after
                   // the read.
                   SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                   Cursor cursor = db.rawQuery("SELECT IsInRouteEmailControl FROM technician", null);
                   if (cursor.moveToNext()){
                       int IsInRouteEmailControl=cursor.getInt(cursor.getColumnIndex("IsInRouteEmailControl"));
                       if (IsInRouteEmailControl==1){
                           checkInRouteMail=true;
                           llinRouteMailCheckk.setVisibility(View.VISIBLE);
                       }
                   }
                   cursor.close();
                   db.close();
               }
               } else if (statustype == 2) {
            if (llinRouteMailCheckk.getVisibility()==View.VISIBLE)
                llinRouteMailCheckk.setVisibility(View.GONE);
            message = "Have you arrived at the appointment?";
        } else {
            message = "Are you done with the call for today?";
        }
        tvExpandTitle.setText(message);
        // Sizes the sheet to half the screen plus 50 pixels; on a display 1920 pixels tall that is
        // 960 + 50 = 1010.
        int height = getScreenHeight() / 2 + 50;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        container.setLayoutParams(params);
    }

    private void registerUi() {
        // Touching anywhere on the outer container closes the dialog through onTouch.
        containerOutside.setOnTouchListener(this);
        imgPropClose.setOnClickListener(this);
        tvExpandTitle1.setOnClickListener(this);
        tvExpandTitle2.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvSave_tune_up.setOnClickListener(this);
        tvClose_tune_up.setOnClickListener(this);
    }

    /**
     * Get Height of Device
     */
    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Uses the default display's metrics, so the height is in physical pixels.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Sends one status change for this schedule to the web API and settles the local sync flag
     * from the reply. fieldName and StatusDateField name the flag and date columns being set, for
     * example InRoute and RouteDate. inrouteMail is 0 only when the technician opted out of the
     * in-route email. CheckedTuneUpIDs and completedMultiple carry the ticked tune-ups and whether
     * any were ticked. The reply is handled on the main thread and closes the activity in most
     * outcomes.
     */
    public void createRetrofitAppointmentUpload(String fieldName, int fieldValue, String StatusDateField, String DateValue,int inrouteMail,String CheckedTuneUpIDs,int completedMultiple,int scheduleStatusID,int isCustomStatus) {
        // Retrieve the default time zone
        TimeZone timeZone = TimeZone.getDefault();

        // Getting the time zone id
        String timeZoneId = timeZone.getID();

        // The locally saved technician note goes with every status change; it stays empty if the
        // row is missing or the read fails.
        String TechnicianNote="";
        String noteQuery = "SELECT TechnicianNote FROM hvac_inv_schedule WHERE ScheduleID = " + ScheduleID;
        Cursor noteCursor = Utls.getDbObject(this).rawQuery(noteQuery, null);
        try {
            if (noteCursor.moveToNext()) {
              TechnicianNote = noteCursor.getString(noteCursor.getColumnIndex("TechnicianNote"));
            }
        }catch (Exception e){e.printStackTrace();}
        noteCursor.close();
        // Logs full request and response bodies through OkHttp.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();
        // The scalars converter is registered before Gson, so the Observable<String> reply arrives
        // as raw text that onNext parses itself.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.example/p3-app-api/api/v12.3/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();
        RetroAPIService retroApiService = retrofit.create(RetroAPIService.class);
        Observable<String> call = retroApiService.AppointmentStatusUpdate(
                Dealer.getInstance(this).getID(),
                Technician.getInstance(this).getID(),
                timeZoneId,
                ScheduleID,
                fieldName,
                fieldValue,
                StatusDateField,
                DateValue,
                TechnicianNote,
                "android",
                inrouteMail,
                completedMultiple,
                CheckedTuneUpIDs,
                scheduleStatusID,
                isCustomStatus);
        // The request runs on an IO thread and results come back on the main thread, where views
        // and onBackPressed can be touched.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or HTTP failure marks the row as not synced with the web
                        // (WebSynchFlag 0) and closes the dialog.
                        e.printStackTrace();
                        dB = Utls.getDbObject(AppointmentsStatusDialog.this);
                        ContentValues cv = new ContentValues();
                        cv.put("WebSynchFlag", 0);
                        dB.update("hvac_inv_schedule", cv, "ScheduleID = '" + ScheduleID + "'", null);
                        onBackPressed();
                    }

                    @Override
                    public void onNext(String p) {
                        try {
                            JSONObject response = new JSONObject(p);
                            // A reply without a status key is ignored and leaves the dialog open.
                            if (response.has("status")) {
                                dB = Utls.getDbObject(AppointmentsStatusDialog.this);
                                ContentValues cv = new ContentValues();
                                // Only status 1 counts as success; any other value is stored as
                                // not synced and the dialog closes.
                                if (response.getInt("status") == 1) {
                                    cv.put("WebSynchFlag", 1);
                                    dB.update("hvac_inv_schedule", cv, "ScheduleID = '" + ScheduleID + "'", null);
                                    if (status.equalsIgnoreCase("In-Route?")){
                                        // async share new in route
                                        if (IsGeneralAppt==0&&IsRecurAppt==0){
                                            // When the opt-in checkbox is shown, the mail goes
                                            // only if it is ticked; when it is hidden, the mail
                                            // always goes. This activity is passed in as the
                                            // callback target.
                                            if (checkInRouteMail){
                                                if (cbInrouteMailCheck.isChecked()) {
                                                    InRouteMailSend sendInrouteMailObj = new InRouteMailSend();
                                                    sendInrouteMailObj.createRetrofitSendInRouteMail(Dealer.getInstance(AppointmentsStatusDialog.this).getID(), Technician.getInstance(AppointmentsStatusDialog.this).getID(),
                                                            ScheduleID, AppointmentsStatusDialog.this, AppointmentsStatusDialog.this, isSendInRouteEmail);
                                                }
                                            }else {
                                                InRouteMailSend sendInrouteMailObj = new InRouteMailSend();
                                                sendInrouteMailObj.createRetrofitSendInRouteMail(Dealer.getInstance(AppointmentsStatusDialog.this).getID(), Technician.getInstance(AppointmentsStatusDialog.this).getID(),
                                                        ScheduleID, AppointmentsStatusDialog.this, AppointmentsStatusDialog.this, isSendInRouteEmail);
                                            }
                                        }
                                        // With the dealer's in-route email setting on and a mail
                                        // sent, closing waits for simpleCallBack with "inroute";
                                        // otherwise the dialog closes at once.
                                        if (!isSendInRouteEmail || IsGeneralAppt != 0 || IsRecurAppt != 0 || (checkInRouteMail && !cbInrouteMailCheck.isChecked())) {
                                            onBackPressed();
                                        }
                                    } else {
                                        onBackPressed();
                                    }
                                } else {
                                    cv.put("WebSynchFlag", 0);
                                    dB.update("hvac_inv_schedule", cv, "ScheduleID = '" + ScheduleID + "'", null);
                                    onBackPressed();
                                }
                            }
                        } catch (Exception e) {
                            // A malformed reply is logged and the dialog still closes.
                            e.printStackTrace();
                            onBackPressed();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // finish runs before the exit animation so the slide-out replaces the default transition.
        try {
            finish();
            overridePendingTransition(R.anim.no_change,
                    R.anim.top_to_bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Routes every registered view; the question panel (No and Yes), the status list and the
        // tune-up picker each have their own buttons.
        switch (v.getId()) {
            case R.id.containerOutside:
                onBackPressed();
                break;
            case R.id.imgSearchEquipClose:
                onBackPressed();
                break;
            // Closes without the slide-out animation, unlike onBackPressed.
            case R.id.tvClose:
                finish();
                break;
            // Returns from the status list to the question panel so the review question can be
            // answered again.
            case R.id.tvBack:
                rl_status_done.setVisibility(View.GONE);
                rl_status_change.setVisibility(View.VISIBLE);
                tvBack.setVisibility(View.GONE);
                break;
            case R.id.tvSave:
                // Nothing happens until a status radio button is chosen.
                if (rdgrpCompleteStatus.getCheckedRadioButtonId() == -1)
                    break;
                // A schedule listing several tune-ups, for example TuneUpRefIDs "5,9", needs the
                // technician to choose which ones this completion covers. One ID or none skips the
                // picker, so save then sends an empty tune-up list.
                String[] TuneUpToCompleteIDs = getScheduleTuneUpIDs();
                ArrayList<Integer> notCompletedTuneUps = new ArrayList<>();
                if (TuneUpToCompleteIDs.length > 1 && completedtype == 2) {
                    notCompletedTuneUps = getIncompleteTuneUps(TuneUpToCompleteIDs);
                }
                // The picker appears only for a completion with at least one still-open tune-up;
                // otherwise the call closes directly.
                if (notCompletedTuneUps.size() > 0 && completedtype == 2) {
                    rl_status_done.setVisibility(View.GONE);
                    rl_multiple_tune_up.setVisibility(View.VISIBLE);
                    addTuneUpCheckBoxes(notCompletedTuneUps);
                } else {
                    // With unsynchronized items for this customer, the dealer flag chooses between
                    // warning the technician (0) and uploading the customer data before saving
                    // (any other value).
                    if(InvoiceUtls.hasNonSynchItems(AppointmentsStatusDialog.this, CustomerID )){
                        if(CheckIsSyncCustInfoCloseCall() == 0){
                            //Confirm "Do You wish to continue"
                            final AlertDialog cancelInvoiceDialog =
                                    new AlertDialog.Builder(AppointmentsStatusDialog.this).create();
                            cancelInvoiceDialog.setMessage("WARNING!  You have not synchronized either the Diagnostic or " +
                                    "Invoice. Would you still like to complete your service call?  If you click Yes," +
                                    " the Diagnostic and Invoice will NOT be synchronized to the web.  If you click No, please return to the Customer Details " +
                                    "screen and click the Syncrhonize button to save your work and transfer it to the web.");
                            // Yes completes the call anyway, leaving the unsynchronized items
                            // local.
                            cancelInvoiceDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int which) {
                                    dialog.dismiss();
                                    save();
                                    isDone = true;
                                }
                            });
                            // No only dismisses the warning, leaving the status list open so the
                            // technician can synchronize first.
                            cancelInvoiceDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    isDone = false;
                                }
                            });
                            cancelInvoiceDialog.show();

                        }else {
                            // The upload runs in the background while save proceeds at once, so
                            // its outcome does not affect the status change.
                            createRetrofitDataUpload();
                            save();
                            isDone = true;
                        }

                    }else {
                        save();
                        isDone = true;
                    }
                }
                break;
            case R.id.tvClose_tune_up:
                finish();
                break;
            case R.id.tvSave_tune_up:
                // Re-reads the ticked boxes each time; with none ticked the button does nothing.
                getCheckedTuneUPIDs();
                if (checkedTuneUpIDs.size() > 0) {
                    // Same unsynchronized-data check as the status save button, now with the
                    // ticked tune-ups already collected for save.
                    if(InvoiceUtls.hasNonSynchItems(AppointmentsStatusDialog.this, CustomerID )){
                        if(CheckIsSyncCustInfoCloseCall() == 0){
                            //Confirm "Do You wish to continue"
                            final AlertDialog cancelInvoiceDialog =
                                    new AlertDialog.Builder(AppointmentsStatusDialog.this).create();
                            cancelInvoiceDialog.setMessage("WARNING!  You have not synchronized either the Diagnostic or " +
                                    "Invoice. Would you still like to complete your service call?  If you click Yes," +
                                    " the Diagnostic and Invoice will NOT be synchronized to the web.  If you click No, please return to the Customer Details " +
                                    "screen and click the Syncrhonize button to save your work and transfer it to the web.");
                            cancelInvoiceDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int which) {
                                    dialog.dismiss();
                                    save();
                                    isDone = true;
                                }
                            });
                            cancelInvoiceDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    isDone = false;
                                }
                            });
                            cancelInvoiceDialog.show();

                        }else {
                            createRetrofitDataUpload();
                            save();
                            isDone = true;
                        }

                    }else {
                        save();
                        isDone = true;
                    }
                }
                break;
            case R.id.tvExpandTitle1:
                // Without the tag, No answers the first question and simply closes; with it, No
                // answers the review question.
                if (tvExpandTitle2.getTag() == null) {
                    finish();
                } else {
                    // No to the review question still closes the call, just without a review
                    // request.
                    sendReview = false;
                    // Back is offered only when the review question was asked, so the technician
                    // can revisit it.
                    if (AllowTechSentReview == 1 && IsGeneralAppt == 0 ) {
                        tvBack.setVisibility(View.VISIBLE);
                    }
                    rl_status_change.setVisibility(View.GONE);
                    rl_status_done.setVisibility(View.VISIBLE);
                    setInvScheduleStatus();
                }
                break;
            case R.id.tvExpandTitle2:
                // This is where dB is assigned for the rest of the flow.
                dB = Utls.getDbObject(this);
                ContentValues cv = new ContentValues();
                String currentDateTime = InvoiceUtls.getCurrentDateTime();
                // The local row is written first, then uploaded; the upload reply later sets
                // WebSynchFlag.
                if (statustype == 1) {
                    cv.put("InRoute", 1);
                    cv.put("RouteDate", currentDateTime);
                    cv.put("EditedDate", currentDateTime);
                    // CurrentStatusID comes from the status row whose ScheduleStatus is InRoute,
                    // or 0 if there is none.
                    cv.put("CurrentStatusID",getScheduleStatusID("InRoute"));
                    cv.put("CurrentStatusDateTime", InvoiceUtls.getCurrentDateTime());
                    cv.put("EditByID", Technician.getInstance(this).getID());
                    cv.put("EditByUName", Technician.getInstance(this).getName());
                    dB.update("hvac_inv_schedule", cv, "ScheduleID = '" + ScheduleID + "'", null);
                    // inrouteMail is 0 only when the opt-in checkbox is shown and left unticked.
                    createRetrofitAppointmentUpload("InRoute", 1, "RouteDate", currentDateTime, (checkInRouteMail && !cbInrouteMailCheck.isChecked()) ? 0 : 1,"",0, getScheduleStatusID("InRoute"), 0);
                } else if (statustype == 2) {
                    cv.put("IsArrived", 1);
                    cv.put("ArrivedDate", currentDateTime);
                    cv.put("EditedDate", currentDateTime);
                    cv.put("CurrentStatusID",getScheduleStatusID("IsArrived"));
                    cv.put("CurrentStatusDateTime", InvoiceUtls.getCurrentDateTime());
                    cv.put("EditByID", Technician.getInstance(this).getID());
                    cv.put("EditByUName", Technician.getInstance(this).getName());
                    dB.update("hvac_inv_schedule", cv, "ScheduleID = '" + ScheduleID + "'", null);
                    createRetrofitAppointmentUpload("IsArrived", 1, "ArrivedDate", currentDateTime, 1,"",0, getScheduleStatusID("IsArrived"), 0);
                } else {
                    // First Yes when closing: if reviews are allowed, the question becomes the
                    // review prompt and Yes is tagged, so the next tap on Yes or No lands in the
                    // review branches.
                    if (AllowTechSentReview == 1 && IsGeneralAppt == 0 && tvExpandTitle2.getTag() == null) {
                        tvExpandTitle.setText("Do you wish to send a Review Request to the Customer?");
                        tvExpandTitle2.setTag("podiumReq");
                    } else {
                        // Yes to the review question, or Yes when no review question applies,
                        // moves on to the status list with a review request enabled.
                        sendReview = true;
                        if (AllowTechSentReview == 1 && IsGeneralAppt == 0 ) {
                            tvBack.setVisibility(View.VISIBLE);
                        }
                        rl_status_change.setVisibility(View.GONE);
                        rl_status_done.setVisibility(View.VISIBLE);
                        setInvScheduleStatus();
                    }
                }

                break;
        }
    }

    /**
     * Writes the chosen closing status to the local schedule row, sends it to the web API, may
     * send a review request, and sets RESULT_OK with result 1. It does not close the activity; the
     * upload reply does. It requires dB to be set and IsReviewSystemUsed to have been read in
     * onCreate, which holds in the closing flow.
     */
    public void save() {
        ContentValues cv = new ContentValues();
        String currentDateTime = InvoiceUtls.getCurrentDateTime();
        String TuneUPIDsStr = "";
        // Joins the ticked tune-up IDs with commas, so [12, 15] becomes "12,15" and an empty list
        // gives an empty string.
        for (int i = 0; i < checkedTuneUpIDs.size(); i++) {
            if (i == 0)
                TuneUPIDsStr = TuneUPIDsStr +String.valueOf(checkedTuneUpIDs.get(i));
            else
                TuneUPIDsStr = TuneUPIDsStr + "," +String.valueOf( checkedTuneUpIDs.get(i));
        }
        // 1 tells the server specific tune-ups were chosen; 0 when nothing was ticked or the
        // picker was skipped.
        int complete = checkedTuneUpIDs.size() > 0 ? 1 : 0;
        // With dynamic statuses off, completedtype alone picks the fixed field names, and
        // IsCustomStatus is sent as 0.
        if (Dealer.getInstance(this).getIsShowPostStatusDynamic() == 0) {
            if (completedtype == 0) {
                createRetrofitAppointmentUpload("IsCancelled", 1, "CancelledDate", currentDateTime,1,"",0,scheduleStatusID,0);
                cv.put("IsCancelled", 1);
                cv.put("CancelledDate", InvoiceUtls.getCurrentDateTime());
                cv.put("CurrentStatusID",scheduleStatusID);
                cv.put("CurrentStatusDateTime", InvoiceUtls.getCurrentDateTime());
                // Cancelled calls are taken off the calendar unless the dealer chose to show them.
                if (Dealer.getInstance(this).getIsDispCancelCallsInCal() == 0)
                    cv.put("IsDispCal", 0);
            } else if (completedtype == 1) {
                createRetrofitAppointmentUpload("IsRescheduled", 1, "RescheduledDate", currentDateTime,1,"",0,scheduleStatusID,0);
                cv.put("IsRescheduled", 1);
                cv.put("RescheduledDate", InvoiceUtls.getCurrentDateTime());
                cv.put("CurrentStatusID",scheduleStatusID);
                cv.put("CurrentStatusDateTime", InvoiceUtls.getCurrentDateTime());
             } else if (completedtype == 2) {
                createRetrofitAppointmentUpload("IsComplete", 1, "CompletedDate", currentDateTime,1,TuneUPIDsStr,complete,scheduleStatusID,0);
                cv.put("IsComplete", 1);
                cv.put("IsCompletedCallSynch", 1);
                cv.put("CompletedDate", InvoiceUtls.getCurrentDateTime());
                cv.put("CurrentStatusID",scheduleStatusID);
                cv.put("CurrentStatusDateTime", InvoiceUtls.getCurrentDateTime());
               }
        } else {
            // With dynamic statuses on, the status row itself names the flag column
            // (ScheduleStatus) and date column (ScheduleStatusDate) to send, and says whether the
            // status is custom.
            String statusType = "",statusDate="";
            int isCustomStatus = 0;
            String sqlQuery = "SELECT ScheduleStatusDate,ScheduleStatus,IsCustomStatus FROM hvac_inv_schedule_status WHERE StatusID='" + scheduleStatusID + "'";
            Cursor cursor = dB.rawQuery(sqlQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    statusType = cursor.getString(cursor.getColumnIndex("ScheduleStatus"));
                    statusDate=cursor.getString(cursor.getColumnIndex("ScheduleStatusDate"));
                    isCustomStatus=cursor.getInt(cursor.getColumnIndex("IsCustomStatus"));
                }
            }
            cursor.close();
            // Complete sends the row's own date column name, while the reschedule and cancel
            // branches send fixed date names.
            if (statusType.equals("IsComplete")) {
                createRetrofitAppointmentUpload(statusType, 1, statusDate, currentDateTime,1,TuneUPIDsStr,complete,scheduleStatusID,isCustomStatus);
                cv.put("IsComplete", 1);
                cv.put("IsCompletedCallSynch", 1);
                cv.put("CompletedDate", InvoiceUtls.getCurrentDateTime());
            } else if (statusType.equals("IsRescheduled")) {
                createRetrofitAppointmentUpload("IsRescheduled", 1, "RescheduledDate", currentDateTime,1,"",0,scheduleStatusID,isCustomStatus);
                cv.put("IsRescheduled", 1);
                cv.put("RescheduledDate", InvoiceUtls.getCurrentDateTime());
            } else if (statusType.equals("IsCancelled")) {
                createRetrofitAppointmentUpload("IsCancelled", 1, "CancelledDate", currentDateTime,1,"",0,scheduleStatusID,isCustomStatus);
                cv.put("IsCancelled", 1);
                cv.put("CancelledDate", InvoiceUtls.getCurrentDateTime());
                if (Dealer.getInstance(this).getIsDispCancelCallsInCal() == 0)
                    cv.put("IsDispCal", 0);
            } else {
                // Any other status, custom ones included, is only uploaded under its own names;
                // the local row gets just the common status and edit fields below. If no status
                // row matched, statusType is empty and also lands here.
                createRetrofitAppointmentUpload(statusType, 1, statusDate, currentDateTime,1,"",0,scheduleStatusID,isCustomStatus);
            }
            cv.put("CurrentStatusID",scheduleStatusID);
            cv.put("CurrentStatusDateTime", InvoiceUtls.getCurrentDateTime());
        }
        // A review request goes out for non-general appointments when the dealer uses the review
        // system and the technician did not decline.
        if (IsGeneralAppt == 0 && IsReviewSystemUsed.equals("1") && sendReview) {
            sentPodiumReview();
        }
        cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        cv.put("EditByID", Technician.getInstance(this).getID());
        cv.put("EditByUName", Technician.getInstance(this).getName());
        // This local update completes before the upload reply is handled, because that reply is
        // delivered on the main thread after this handler returns.
        dB.update("hvac_inv_schedule", cv, "ScheduleID = '" + ScheduleID + "'", null);
        // The result is added to the intent this activity was started with, so the caller also
        // gets back its own extras.
        Intent intent = getIntent();
        intent.putExtra("result", 1);
        setResult(RESULT_OK, intent);
    }

    /**
     * Sends a review request for this schedule to the review service; the reply is ignored and
     * errors are only logged, so the closing flow never waits on it.
     */
    private void sentPodiumReview() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://review.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        RetroAPIService retroApiService = retrofit.create(RetroAPIService.class);
        Observable<String> call = retroApiService.sentReview(
                ScheduleID,
                Dealer.getInstance(this).getID(),
                Technician.getInstance(this).getID(),
                Util.getTimeZone(),
                "android");
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String p) {

                    }
                });
    }

    /**
     * Reports whether a save was started.
     */
    public boolean isDone() {
        return isDone;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Any touch on the outer container, including the first press, closes the dialog;
        // returning false leaves the event unconsumed.
        switch (view.getId()) {
            case R.id.containerOutside:
                onBackPressed();
                break;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        RadioButton radioButton = findViewById(i);
        // Each status radio button carries its StatusID as its tag, set in setInvScheduleStatus.
        int statusID = Integer.valueOf(radioButton.getTag().toString());
        // With custom statuses on, completedtype is 2 only for the complete status. In that mode it
        // only gates the tune-up picker, because save reads the status row itself.
        if (Dealer.getInstance(this).getIsShowPostStatusDynamic() == 1) {
            /* If Post Custom Status is Enabled  */
            scheduleStatusID=statusID;
            // Only closing statuses (category 2) are looked up; if none matches, completedtype
            // keeps its previous value.
            String sqlQuery = "SELECT ScheduleStatus FROM hvac_inv_schedule_status WHERE StatusCategoryID='2' AND StatusID='" + statusID + "'";
            Cursor cursor = dB.rawQuery(sqlQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    String ScheduleStatus = cursor.getString(cursor.getColumnIndex("ScheduleStatus"));
                    if (ScheduleStatus.equals("IsComplete")) {
                        completedtype = 2;
                    } else {
                        completedtype = 0;
                    }
                }
            }
            cursor.close();
        } else {
            /* If Post Custom Status is Disabled  */
            scheduleStatusID=statusID;
            // The fallback Completed button has tag 1, so it maps only if StatusID 1 exists in
            // category 2.
            String sqlQuery = "SELECT ScheduleStatus FROM hvac_inv_schedule_status WHERE StatusCategoryID='2' AND StatusID='" + statusID + "'";
            Cursor cursor = dB.rawQuery(sqlQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    String ScheduleStatus = cursor.getString(cursor.getColumnIndex("ScheduleStatus"));
                    // A status name other than these three leaves completedtype unchanged.
                    if (ScheduleStatus.equals("IsCancelled"))
                        completedtype = 0;
                    else if (ScheduleStatus.equals("IsRescheduled"))
                        completedtype = 1;
                    else if (ScheduleStatus.equals("IsComplete"))
                        completedtype = 2;
                }
            }
            cursor.close();
        }
    }

    /**
     * Uploads this customer's local data before a call is closed: first the delete-log sync, then
     * in its callback the customer and location JSON, then a location-specific zip, and finally
     * the server's reply is applied to local tables. Failures of the JSON post are ignored.
     */
    public void createRetrofitDataUpload() {
        new DeleteLogSync(this, this ,"DeleteLog") {
            public void callback() {
                super.callback();
                HttpLoggingInterceptor httpLoggingInterceptor  = new HttpLoggingInterceptor();
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient okClient = new OkHttpClient.Builder()
                        .addInterceptor(httpLoggingInterceptor)
                        .build();
                // Read, write and connect timeouts are 30 minutes each, so a slow upload is not
                // cut off early.
                OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(30, TimeUnit.MINUTES)
                        .writeTimeout(30, TimeUnit.MINUTES)
                        .connectTimeout(30, TimeUnit.MINUTES)
                        .addNetworkInterceptor(httpLoggingInterceptor)
                        .build();

                // Builds the request body from the customer and location keys; the local PIDs are
                // -1 when onCreate found no rows.
                GetModelClass gmc = new GetModelClass(AppointmentsStatusDialog.this, CustomerID, LocationID, CustomerPID, LocationPID,"");
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://app.example/p3-app-api/api/v12.3/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(okClient)
                        .client(client)
                        .build();
                RetroAPIService retroApiService = retrofit.create(RetroAPIService.class);
                Observable<String> call = retroApiService.postCustomerListData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gmc.getPPP_ESMObject().toString()));
                call.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(String p) {
                                try {
                                    // The zip upload starts only after the JSON post succeeds,
                                    // with this activity as its callback target.
                                    GetZipFiles custUpload = constructZip("Location_Specific_Sync", null, null);
                                    custUpload.createDataArrayForZip();
                                    custUpload.setCallbackData(createBundleForUpload(0, "Location_Specific_Sync", null, null, null, null, null, null));
                                    custUpload.uploadZip();
                                    processResponseDataUpload(p);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }.createJSONObjectAndStartSync();
    }

    /**
     * Creates a zip builder for this location with this activity as callback and fills its data
     * array.
     */
    private GetZipFiles constructZip(String Sync, String TableType, String ID) {
        GetZipFiles zipFiles = new GetZipFiles(this, Sync, LocationID, TableType, ID, this);
        zipFiles.createDataArrayForZip();
        return zipFiles;
    }
    @Override
    public void simpleCallBack(Integer result, String from, Object object) {
        // Only the in-route mail result closes the dialog; results from the zip upload, the delete
        // log or an empty source are accepted and ignored.
        if(from.equalsIgnoreCase("inroute"))
            onBackPressed();
        else if(from.equalsIgnoreCase("uploadZip") || from.equalsIgnoreCase("DeleteLog") )
        {

        }
        else if(from.isEmpty())
        {

        }
    }

    /**
     * Applies the server's reply to the customer upload to local tables. Reading lastUploadedDate
     * first acts as a check: a reply without it throws JSONException, which is logged, and nothing
     * is updated.
     */
    private void processResponseDataUpload(String result) {
        org.json.JSONObject resultJson = null;
        try {
            resultJson = new org.json.JSONObject(result);
            resultJson.getString("lastUploadedDate");
            CustomerDataResponseUpdate cDataResponseUpdate = new CustomerDataResponseUpdate(resultJson, this);
            cDataResponseUpdate.updatePPP();
            cDataResponseUpdate.updateESM();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the sync parameters for the zip upload under fixed keys; null arguments are stored as
     * null values.
     */
    private Bundle createBundleForUpload(int syncType, String downloadRefresh_specific_sync, String reportID, String reportType, String lastSyncDate, String ID, String fullDataIDs, String scheduleID) {
        Bundle data = new Bundle();
        data.putInt("syncType", syncType);
        data.putString("from", downloadRefresh_specific_sync);
        data.putString("reportID", reportID);
        data.putString("reportType", reportType);
        data.putString("lastSyncDate", lastSyncDate);
        data.putString("ID", ID);
        data.putString("fullDataIDs", fullDataIDs);
        data.putString("scheduleID", scheduleID);
        return data;
    }

    /**
     * Returns IsSyncCustInfoCloseCall from the first dealer row, or 0 when the table is empty, in
     * which case the warning is shown instead of an automatic upload.
     */
    private int CheckIsSyncCustInfoCloseCall(){
        int cIsSyncCustInfoCloseCall = 0;

        Cursor cursor = dB.rawQuery("SELECT IsSyncCustInfoCloseCall FROM dealer", null);

        if(cursor.getCount() > 0) {
            if(cursor.moveToFirst()) {
                cIsSyncCustInfoCloseCall = cursor.getInt(cursor.getColumnIndex("IsSyncCustInfoCloseCall"));
            }
        }
        cursor.close();
        return cIsSyncCustInfoCloseCall;
    }

    // This starts Here Multiple Tune Up search and Radio Btn list


    public void addTuneUpCheckBoxes(ArrayList<Integer> TuneUPIDs) {
        // Appends one checkbox per open tune-up to the picker; each box's tag holds the tune-up
        // PID and its label the system name.
        LinearLayout checkBoxListLayout = findViewById(R.id.checkgroup_ll);
        checkBoxIds = new ArrayList<>(); // Store the dynamically generated checkbox IDs

        for (int i = 0; i < TuneUPIDs.size(); i++) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setPadding(0, 5, 0, 5);
            
            // Generate a unique ID for each checkbox and add it to the list
            int uniqueId = View.generateViewId();
            checkBoxIds.add(uniqueId);
            // The tag, not the view ID, carries the tune-up PID read back on save.
            checkBox.setTag(TuneUPIDs.get(i));
            checkBox.setId(uniqueId); // Set the generated ID to the checkbox

            // The label is empty when the tune-up is already complete or has no matching row.
            String content = getTuneUpSystemName(TuneUPIDs.get(i));
            checkBox.setText(content);
            checkBox.setTextColor(getResources().getColor(R.color.black));
            checkBox.setBackgroundResource(R.drawable.checklist_item_stroke_bg);
            checkBox.setButtonDrawable(R.drawable.checklist_custom_radio_btn);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 0, 0, 8);
            checkBoxListLayout.addView(checkBox, params);
        }
    }


    /**
     * Splits the schedule's TuneUpRefIDs list on commas, so "5,9" gives ["5", "9"] and "5" gives
     * one element. When the schedule row is missing, the cursor is empty and a zero-length array
     * comes back.
     */
    public String[] getScheduleTuneUpIDs() {
        String SqlQry = "SELECT TuneUpRefIDs FROM hvac_inv_schedule WHERE ScheduleID='" + ScheduleID + "'";
        Cursor cursor = Utls.getDbObject(this).rawQuery(SqlQry, null);
        String[] noTuneUpIDs = new String[cursor.getCount()];

        if (cursor.moveToNext() && cursor.getCount() > 0) {
            String tuneUpIDs = cursor.getString(cursor.getColumnIndex("TuneUpRefIDs"));
            String[] splitTuneUpIDs = tuneUpIDs.split(",");
            cursor.close();
            return splitTuneUpIDs;
        } else {
            cursor.close();
            return noTuneUpIDs;
        }
    }

    /**
     * Adds the tag of every ticked checkbox to checkedTuneUpIDs; the list is refilled on each
     * call.
     */
    public void  getCheckedTuneUPIDs() {
        checkedTuneUpIDs.clear();
        // Relies on addTuneUpCheckBoxes having filled checkBoxIds, which holds once the picker is
        // shown.
        for (int i = 0; i < checkBoxIds.size(); i++) {
            int checkBoxId = checkBoxIds.get(i);
            CheckBox checkBox = findViewById(checkBoxId);
            if (checkBox.isChecked()) {
                int tuneUpID = Integer.valueOf(checkBox.getTag().toString());
                checkedTuneUpIDs.add(tuneUpID);
            }
        }
    }

    /**
     * Looks up the system name for a tune-up through its service agreement. Only tune-ups with
     * TuneupCompletedStatus 0 match, so a completed or unknown one gives an empty label.
     */
    public String getTuneUpSystemName(int tuneUpID) {
        String systemName = "";
        String SqlQry = "SELECT tb1.TuneupDate,tb3.SystemName FROM hvac_inv_customer_service_agreement_tuneup as tb1 LEFT  JOIN hvac_inv_customer_service_agreement tb2 ON tb1.ServAgrPID = tb2.ID LEFT JOIN hvac_diag_system AS tb3 ON tb2.SystemID = tb3.SystemID WHERE tb1.TuneUpPID='" + tuneUpID + "' AND TuneupCompletedStatus = "+ 0 +"";
        Cursor cursor = Utls.getDbObject(this).rawQuery(SqlQry, null);
        if (cursor.moveToNext() && cursor.getCount() > 0) {
            systemName = cursor.getString(cursor.getColumnIndex("SystemName"));
        }
        cursor.close();
        return systemName;
    }

    /**
     * True only when the tune-up row exists and its TuneupCompletedStatus is 1; a missing row
     * gives false.
     */
    public boolean getTuneUpStatus(String tuneupID) {
        boolean tuneupStatus = false;
        String sqlQry = "SELECT TuneupCompletedStatus FROM hvac_inv_customer_service_agreement_tuneup  WHERE TuneUpPID='" + tuneupID + "'";
        Cursor cursor = Utls.getDbObject(this).rawQuery(sqlQry, null);
        if (cursor.moveToNext() && cursor.getCount() > 0) {
            int TuneupCompletedStatus = cursor.getInt(cursor.getColumnIndex("TuneupCompletedStatus"));
            if (TuneupCompletedStatus == 1) {
                tuneupStatus = true;
            }
        }
        cursor.close();
        return tuneupStatus;
    }

    /**
     * Keeps, in input order, the IDs whose tune-up row has TuneupCompletedStatus 0; IDs with no
     * row are dropped. For ["5", "9"] where 5 is complete and 9 is not, the result is [9]. Runs
     * one query per ID.
     */
    public ArrayList<Integer> getIncompleteTuneUps(
            String[] TuneUpToCompleteIDs) {
        ArrayList<Integer> notCompletedTuneUps = new ArrayList<>();
        for (int i = 0; i < TuneUpToCompleteIDs.length; i++) {
            String SqlQry = "SELECT TuneupCompletedStatus,TuneUpPID FROM hvac_inv_customer_service_agreement_tuneup WHERE TuneUpPID='" + TuneUpToCompleteIDs[i] + "'";
            Cursor cursor = Utls.getDbObject(this).rawQuery(SqlQry, null);
            if (cursor.moveToNext() && cursor.getCount() > 0) {
                int TuneupCompletedStatus = cursor.getInt(cursor.getColumnIndex("TuneupCompletedStatus"));
                int TuneUpPID = cursor.getInt(cursor.getColumnIndex("TuneUpPID"));
                if (TuneupCompletedStatus == 0) {
                    notCompletedTuneUps.add(TuneUpPID);
                }
            }
            cursor.close();
        }
        return notCompletedTuneUps;
    }

    /**
     * Rebuilds the closing-status radio list from the status table. Only category 2 rows that are
     * permitted and not deleted are kept, and dynamic mode also lists custom statuses. Each
     * button's tag is its StatusID for onCheckedChanged.
     */
    public void setInvScheduleStatus() {
        // Clearing first keeps repeated visits through Back from stacking duplicate buttons.
        rdgrpCompleteStatus.removeAllViews();
        String sqlQuery = "";
        if (Dealer.getInstance(this).getIsShowPostStatusDynamic() == 1) {
            sqlQuery = "SELECT CustomStatusName,StatusID FROM hvac_inv_schedule_status WHERE StatusCategoryID='2' AND AccessPermission='1' AND IsDelete='0'";
        } else {
            sqlQuery = "SELECT CustomStatusName,StatusID FROM hvac_inv_schedule_status WHERE StatusCategoryID='2' AND IsCustomStatus='0' AND AccessPermission='1' AND IsDelete='0'";
        }
        Cursor cursor = dB.rawQuery(sqlQuery, null);
        while (cursor.moveToNext()) {
            String content = cursor.getString(cursor.getColumnIndex("CustomStatusName"));
            int StatusID = cursor.getInt(cursor.getColumnIndex("StatusID"));
            RadioButton checkBox = new RadioButton(this);
            checkBox.setPadding(0, 5, 0, 5);
            // Generated IDs let onCheckedChanged find the chosen button from the ID it receives.
            checkBox.setId(View.generateViewId());
            checkBox.setTag(StatusID);
            checkBox.setText(content);
            checkBox.setTextColor(getResources().getColor(R.color.black));
            checkBox.setBackgroundResource(R.drawable.checklist_item_stroke_bg);
            checkBox.setButtonDrawable(R.drawable.checklist_custom_radio_btn);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 0, 0, 8);
            rdgrpCompleteStatus.addView(checkBox, params);
        }

        // With no matching rows, a single Completed button tagged with StatusID 1 is offered so
        // the call can still be closed.
        if (cursor.getCount() == 0) {
            RadioButton checkBox = new RadioButton(this);
            checkBox.setPadding(0, 5, 0, 5);
            checkBox.setId(View.generateViewId());
            checkBox.setTag(1);
            checkBox.setText("Completed");
            checkBox.setTextColor(getResources().getColor(R.color.black));
            checkBox.setBackgroundResource(R.drawable.checklist_item_stroke_bg);
            checkBox.setButtonDrawable(R.drawable.checklist_custom_radio_btn);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 0, 0, 8);
            rdgrpCompleteStatus.addView(checkBox, params);
        }
        cursor.close();
    }

    /**
     * Returns the StatusID of the first status row whose ScheduleStatus equals the given name, for
     * example InRoute, or 0 when none exists.
     */
    private int getScheduleStatusID(String ScheduleStatus) {
        String sqlQuery = "SELECT CustomStatusName,StatusID FROM hvac_inv_schedule_status WHERE ScheduleStatus='" + ScheduleStatus + "'";
        Cursor cursor = dB.rawQuery(sqlQuery, null);
        int StatusID=0;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()){
                StatusID = cursor.getInt(cursor.getColumnIndex("StatusID"));
            }
        }
        cursor.close();
        return StatusID;
    }
}
