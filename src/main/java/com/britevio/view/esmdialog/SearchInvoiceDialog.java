/*
 * Lets the user search invoices stored in the local "hvac" database by invoice number, customer
 * name and created day, then copies the repair tasks of the ticked invoices into a proposal option
 * as equipment rows. One layout holds two stages, a search form and a result list. The Back and
 * Next buttons carry a tag that is null in the search stage and 1 in the result stage, and onClick
 * picks its action from that tag. setAdapter runs the query, resets selectedArray and fills the
 * RecyclerView with an InvoiceAdapter, whose checkboxes add entries to and remove them from
 * selectedArray. saveRepair then inserts one row per task and reports back through simpleCallback.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.model.structure.ESMBrowseSearchInvoice;
import com.britevio.p3.InvoiceUtls;
import com.britevio.p3.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is its own click listener, so the close icon, the date field and both buttons all go
 * through the single onClick switch.
 */
public class SearchInvoiceDialog extends Dialog implements View.OnClickListener {

    private Context ctx;

    private Activity activity;

    private LinearLayout searchView,resultView;

    private EditText tvInvoiceNum,tvCusName;

    private Button btnBack,btnNext;

    /**
     * Called with (1, TAG, null) after a successful save, unless the price-override confirmation
     * dialog is shown instead. The same callback is passed on to RepairSelectionDialog and to that
     * confirmation dialog.
     */
    private SimpleCallback<Integer, String, Object> simpleCallback;

    private RecyclerView rvInvoiceList;

    /**
     * Holds the invoices ticked in the result list. It is recreated empty on every search, so
     * ticks never carry over between searches, and it is non-null whenever Next is in its save
     * stage because only setAdapter sets that tag.
     */
    private ArrayList<ESMBrowseSearchInvoice> selectedArray ;

    /**
     * Sent as the string argument of the callback.
     */
    private String TAG = "SearchInvoice";

    private TextView tvFilterByDate;

    /**
     * When true, saving creates a new proposal option and the rows go there; when false, the rows
     * go into the existing option named by optionID.
     */
    boolean isFirstRepair;
    String optionID;


    /**
     * Copies the current window attributes, changes only the height (taken from a dimension
     * resource) and the dim amount (0.8), and then wires the close icon, both buttons and the date
     * field to onClick.
     */
    SearchInvoiceDialog(@NonNull Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback,boolean isFirstRepair,String optionID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_search_invoice_dialog);

        int height = context.getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_height);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.height = (int) height;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ctx = context;

        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.isFirstRepair = isFirstRepair;
        this.optionID = optionID;

        findViewById(R.id.ivClose).setOnClickListener(this);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);

        searchView = findViewById(R.id.searchView);
        resultView = findViewById(R.id.resultView);
        rvInvoiceList= findViewById(R.id.rvInvoiceList);

        tvInvoiceNum = findViewById(R.id.tvInvoiceNum);
        tvCusName = findViewById(R.id.tvCusName);
        tvFilterByDate = findViewById(R.id.tvFilterByDate);

        tvFilterByDate.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvFilterByDate:
                // Opens a date picker set to today. The chosen day reaches onStartDateSetListener,
                // which stores it as the tag that setAdapter reads as the date filter.
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(ctx,R.style.datePickerStyle,onStartDateSetListener, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
            case R.id.btnBack:
                // A null tag means the user is still on the search form, so Back closes this
                // dialog and reopens RepairSelectionDialog with the same callback, flag and option
                // id. Otherwise Back shows the form again and clears both tags, so the next Next
                // press runs a new search instead of saving.
                if (btnBack.getTag() == null){
                    dismiss();
                    new RepairSelectionDialog(ctx,activity,simpleCallback,isFirstRepair,optionID).show();
                }
                else {
                    searchView.setVisibility(View.VISIBLE);
                    resultView.setVisibility(View.GONE);
                    btnNext.setTag(null);
                    btnBack.setTag(null);
                }
                break;
            case R.id.btnNext:
                // In the search stage Next runs the query; once results are shown it saves the
                // ticked invoices.
                if (btnNext.getTag() == null){
                    setAdapter();
                }else {
                    saveRepair();
                }

                break;
        }
    }


    private ArrayList<JSONObject> getFilters(){
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONObject today = new JSONObject();
            today.put("DisplayName","Today");
            list.add(today);

            JSONObject yesterday = new JSONObject();
            yesterday.put("DisplayName","Yesterday");
            list.add(yesterday);

        }catch (JSONException e){
            e.printStackTrace();
        }
        return list;

    }




    private void showPopup(final Context context, final TextView textview, ArrayList<JSONObject> array) {
        if (!(array.size() > 0)) {
            return;
        }
        textview.setFocusable(true);
        final int width = textview.getWidth();
        textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
        final PopupWindow popup = new PopupWindow(context);
        LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
        ListView listView = layout.findViewById(R.id.list);
        final DropDownAdapter dropDownAdapter = new DropDownAdapter(context, array);
        listView.setAdapter(dropDownAdapter);
        listView.setAdapter(dropDownAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                JSONObject object = dropDownAdapter.getItem(position);
                try {
                    textview.setText(object.get("DisplayName").toString());
                    textview.setTag(object);
                    setAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            }
        });
        popup.setContentView(layout);
        popup.setWidth(width);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.showAsDropDown(textview);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);

            }
        });
    }


    /**
     * Builds the zero-padded yyyy-MM-dd form that SQLite's Date() accepts. The month is shifted by
     * one because DatePicker months start at 0. For example, monthOfYear 0 and dayOfMonth 7 give
     * month "01" and day "07".
     */
    private DatePickerDialog.OnDateSetListener onStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            String day = "" + dayOfMonth;
            if(dayOfMonth < 10)
            {
                day = "0"+ day;
            }

            String month = "" + (monthOfYear + 1);
            if((monthOfYear + 1) < 10)
            {
                month = "0"+ month;
            }


            String selectedTime = (year + "-" + month + "-" + day);
            // The tag keeps the machine form for the query, while the visible text shows the "MMM
            // dd,yyyy" form.
            tvFilterByDate.setTag(selectedTime);
            String returnDateTime ="";


            SimpleDateFormat inputDF = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = inputDF.parse(selectedTime);
                returnDateTime = new SimpleDateFormat("MMM dd,yyyy").format(date);
            } catch (ParseException e) {
                // If parsing fails, the field shows empty text but the tag still holds the chosen
                // day, so the filter stays active.
                e.printStackTrace();
            }
            tvFilterByDate.setText(returnDateTime);
        }
    };

    /**
     * Reads the three filters, builds a grouped query, and on a match switches to the result stage
     * with one list item per invoice. On no match it stays on the form and shows a toast.
     */
    private void setAdapter(){
        selectedArray = new ArrayList<>();
        String invoiceNumFilter = tvInvoiceNum.getText().toString();
        String cusNameFilter = tvCusName.getText().toString();
        // The tag stays null until a date is picked; an empty string then means no date filter.
        String dateFilter = (String) tvFilterByDate.getTag();
        if (dateFilter == null){
            dateFilter = "";
        }
        ArrayList<ESMBrowseSearchInvoice> list = new ArrayList<>();

        if (invoiceNumFilter != null  ){
            // Doubling single quotes keeps the text inside the quoted SQL literal it is pasted
            // into. For example, O'Neil becomes O''Neil.
            invoiceNumFilter = invoiceNumFilter.replace("'","''");
        }

        if (cusNameFilter != null){
            cusNameFilter = cusNameFilter.replace("'","''");
        }

        // Opens the app-private "hvac" database, creating it if absent. It is closed at the end of
        // the method on both branches.
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Because the cart conditions sit in WHERE, invoices without a matching cart row drop out
        // despite the LEFT JOIN. Only cart rows with a nonzero RepairID and TaskIDFK that are not
        // declined count. Group_Concat turns each invoice's task ids and quantities into
        // comma-separated strings, which saveRepair later splits and pairs by index.
        String query= "SELECT Group_Concat(TaskIDFK) as TaskIDFKs,Group_Concat(Quantity) as Quantity,InvoiceNo,DiagnosticRefNo,CreatedAt,TechnicianName,CustomerName,InvoiceStatus, Group_Concat(Distinct cart.SystemName) AS SystemName FROM hvac_inv_invoice_master as master LEFT JOIN hvac_inv_invoice_cart  AS cart ON  master.InvoiceID = cart.InvoiceID WHERE cart.RepairID != 0 AND TaskIDFK!=0 AND cart.IsDeclined = 0  ";

        if (!invoiceNumFilter.isEmpty()){
            // Each non-empty filter adds one AND clause. The % on both sides makes it a substring
            // match, so "12" matches InvoiceNo "A-1203".
            query += " AND InvoiceNo Like '%"+invoiceNumFilter+"%'";
        }

        if (!cusNameFilter.isEmpty()){
            query += " AND CustomerName Like '%"+cusNameFilter+"%'";
        }
        if (!dateFilter.isEmpty()){
            // Date() cuts CreatedAt down to its day, so a row created at any time on the picked
            // day matches.
            query += " AND Date(CreatedAt) = Date('"+dateFilter+"')";
        }
        // Grouping by InvoiceNo yields one result row per invoice, with its cart rows folded into
        // the concatenated columns.
        query +=  " GROUP BY InvoiceNo";
        Cursor cursor = db.rawQuery(query, null);
        // The stage tags are set only when at least one row came back. On zero rows the form stays
        // visible and selectedArray stays empty.
        if (cursor.getCount()>0){
            btnNext.setTag(1);
            btnBack.setTag(1);
            searchView.setVisibility(View.INVISIBLE);
            resultView.setVisibility(View.VISIBLE);


            while (cursor.moveToNext()){
                ESMBrowseSearchInvoice esmBrowseSearchInvoice = new ESMBrowseSearchInvoice();
                esmBrowseSearchInvoice.setRepairID(cursor.getString(cursor.getColumnIndex("TaskIDFKs")));
                esmBrowseSearchInvoice.setQty(cursor.getString(cursor.getColumnIndex("Quantity")));
                esmBrowseSearchInvoice.setInvoiceNo(cursor.getString(cursor.getColumnIndex("InvoiceNo")));
                esmBrowseSearchInvoice.setDiagnosticRefNo(cursor.getString(cursor.getColumnIndex("DiagnosticRefNo")));
                esmBrowseSearchInvoice.setCreatedAt(cursor.getString(cursor.getColumnIndex("CreatedAt")));
                esmBrowseSearchInvoice.setTechnicianName(cursor.getString(cursor.getColumnIndex("TechnicianName")));
                esmBrowseSearchInvoice.setCustomerName(cursor.getString(cursor.getColumnIndex("CustomerName")));
                esmBrowseSearchInvoice.setInvoiceStatus(cursor.getString(cursor.getColumnIndex("InvoiceStatus")));
                esmBrowseSearchInvoice.setSystemName(cursor.getString(cursor.getColumnIndex("SystemName")));
                list.add(esmBrowseSearchInvoice);
            }
            cursor.close();

            InvoiceAdapter invoiceAdapter = new InvoiceAdapter(list);
            rvInvoiceList.setAdapter(invoiceAdapter);

        }else {
            cursor.close();
            Toast.makeText(ctx,"Sorry no matching Invoice available. Please try the search again.",Toast.LENGTH_LONG).show();
        }
        db.close();
    }

    /**
     * Runs only in the result stage. It resolves the option id once, then inserts one
     * esm_proposal_equipment row for every task id of every ticked invoice, all stamped with the
     * same current time, proposal, dealer and technician.
     */
    private void saveRepair(){
        String proposalOptionId;

        String mProposalId = ESMUtils.getProposalID(activity);
        String mDealerId = "" + Dealer.getInstance(activity).getID();
        String mTechnicianId = "" + Technician.getInstance(activity).getID();
        String currentDateTime = InvoiceUtls.getCurrentDateTime();


        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // With nothing ticked it only shows a toast, and the dialog stays open for another choice.
        if(selectedArray.size() > 0)
        {
            // The option is chosen before the loop, so rows from all ticked invoices share the
            // same ProposalOptionID.
            if (isFirstRepair){
                proposalOptionId = ESMUtils.insertOptionDataNewWay(activity);
            }else {
                proposalOptionId = optionID;
            }
            for (ESMBrowseSearchInvoice esmBrowseSearchInvoice : selectedArray){
                String repairIDFKs = esmBrowseSearchInvoice.getRepairID();
                String qtyCollection = esmBrowseSearchInvoice.getQty();
                // For example, RepairID "15,22" with Qty "1,3" gives two inserts: task 15 with
                // quantity 1 and task 22 with quantity 3. The position counter pairs each task
                // with its quantity.
                String[] repairIDFKSplit =  repairIDFKs.split(",");
                String[] qtyCollSplit =  qtyCollection.split(",");
                int position = 0;
                for (String repairIDFK : repairIDFKSplit){
                    // INSERT ... SELECT copies from the repair_task row whose ID is the task id,
                    // looking up category, names and image through subqueries on repair and
                    // repair_category. SynchStatus is fixed at 0 and IsRepairTaskIncluded at 1. If
                    // no repair_task row matches, no row is inserted.
                    String tempQuery = "INSERT INTO esm_proposal_equipment(ProposalID,ProposalOptionID,PropEqID,DealerID,TechnicianID,EquipmentTypeID,EquipmentID,EquipmentTypeName,EquipmentPicture,SeriesID,SeriesName," +
                            "ModelNumber,Cost,EquipmentDesc,SynchStatus,EditedDate,CreatedDate,IsRepairTaskIncluded,RepairTaskQty) SELECT ?,?,?,?,?," +
                            "(SELECT Repair_Category_ID FROM repair WHERE ID = Repair_ID) as RepCatID," +
                            "ID," +
                            "(SELECT Name FROM repair_category WHERE ID = (SELECT Repair_Category_ID FROM repair WHERE ID = Repair_ID)) as RepCatName," +
                            "(SELECT Repair_Image FROM repair WHERE ID = Repair_ID) as Repair_Image," +
                            "Repair_ID," +
                            "(SELECT Name FROM repair where ID = Repair_ID) as RepairName," +
                            "Task_ID," +
                            "DealerSpecific_Regular_Price," +
                            "Customer_Description," +
                            "0,?,?," +
                            "1,? FROM repair_task WHERE ID=?";
                    // The bindings fill the ? marks in order: proposal, option, a new random UUID
                    // as PropEqID, dealer, technician, edited and created time, quantity, and task
                    // id.
                    db.execSQL(tempQuery, new String[]{mProposalId,
                            proposalOptionId,
                            UUID.randomUUID().toString(),
                            mDealerId,
                            mTechnicianId,
                            currentDateTime,
                            currentDateTime,
                            qtyCollSplit[position],
                            repairIDFK
                    });
                    position++;
                }

            }

            // A new option is titled with the repair name of the first task id of the first ticked
            // invoice. Any exception is caught, so a failed title lookup does not stop the toast,
            // callback and dismiss that follow.
            if (isFirstRepair){

                try{
                    ESMBrowseSearchInvoice repair = selectedArray.get(0);
                    String repairIDs = repair.getRepairID();
                    String[] split = repairIDs.split(",");

                    String repairName = InvoiceUtls.getRepairName(ctx,split[0]);
                    ESMUtils.addProposalTitle(activity,repairName,proposalOptionId);

                }catch (Exception e){
                    e.printStackTrace();
                }

                ESMUtils.Toaster(ctx,"Option Created Successfully");

            }else {
                ESMUtils.Toaster(ctx,"Repair Added Successfully");
            }
            // Only for an existing option whose price was overridden does the confirmation dialog
            // open and take over the callback; in every other case the caller is told directly
            // with code 1.
            if(ESMUtils.isPriceOverridedInOption(ctx,optionID) && !isFirstRepair){
                new EsmPriceOverrideConfirmatonDialog(ctx, activity, simpleCallback, optionID).show();
            }else {
                simpleCallback.simpleCallBack(1, TAG, null);
            }
            // The dialog closes after a save whichever of the two paths above ran.
            dismiss();
        }else {
            Toast.makeText(ctx,"Please Select any Invoice",Toast.LENGTH_LONG).show();
        }
        db.close();
    }




    /**
     * Shows one row per found invoice. Each item's isSelected flag mirrors its presence in
     * selectedArray, so recycled rows redraw with the right tick.
     */
    public class InvoiceAdapter  extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> {

        ArrayList<ESMBrowseSearchInvoice> esmBrowseSearchInvoiceArrayList = new ArrayList<>();

        InvoiceAdapter(ArrayList<ESMBrowseSearchInvoice> esmBrowseSearchInvoiceArrayList) {
            this.esmBrowseSearchInvoiceArrayList = esmBrowseSearchInvoiceArrayList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View convertView;
            TextView tvInvNo, tvDiagRefNo,tvInvDate,tvTecName,tvSystemName,tvCusName,tvInvoiceStatus;
            CheckBox ivSelect;


            public ViewHolder(View convertView) {
                super(convertView);
                this.convertView = convertView;
                ivSelect = convertView.findViewById(R.id.ivSelect);
                tvInvNo = convertView.findViewById(R.id.tvInvNo);
                tvInvNo.setPaintFlags(tvInvNo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tvDiagRefNo = convertView.findViewById(R.id.tvDiagRefNo);
                tvDiagRefNo.setPaintFlags(tvDiagRefNo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tvInvDate = convertView.findViewById(R.id.tvInvDate);
                tvTecName = convertView.findViewById(R.id.tvTecName);
                tvSystemName = convertView.findViewById(R.id.tvSystemName);
                tvCusName = convertView.findViewById(R.id.tvCusName);
                tvCusName.setPaintFlags(tvCusName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tvInvoiceStatus = convertView.findViewById(R.id.tvInvoiceStatus);
            }
        }

        @Override
        public InvoiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View convertView = inflater.inflate(R.layout.item_esm_invoice, parent, false);
            return new InvoiceAdapter.ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(InvoiceAdapter.ViewHolder viewHolder, final int position) {
            // Each field is read through getAdapterPosition, the holder's current position, rather
            // than the bound position parameter.
            viewHolder.tvInvNo.setText(esmBrowseSearchInvoiceArrayList.get(viewHolder.getAdapterPosition()).getInvoiceNo());
            viewHolder.tvDiagRefNo.setText(esmBrowseSearchInvoiceArrayList.get(viewHolder.getAdapterPosition()).getDiagnosticRefNo());

            String returnDateTime ="";
            // DateFormat.parse(String) parses from the start and may ignore trailing text, so a
            // CreatedAt that also carries a time still yields its day. If parsing fails, the date
            // cell is left empty.
            SimpleDateFormat inputDF = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = inputDF.parse(String.valueOf(esmBrowseSearchInvoiceArrayList.get(viewHolder.getAdapterPosition()).getCreatedAt()));
                returnDateTime = new SimpleDateFormat("MMM dd,yyyy").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            viewHolder.tvInvDate.setText(returnDateTime);
            viewHolder.tvTecName.setText(esmBrowseSearchInvoiceArrayList.get(viewHolder.getAdapterPosition()).getTechnicianName());
            viewHolder.tvSystemName.setText(esmBrowseSearchInvoiceArrayList.get(viewHolder.getAdapterPosition()).getSystemName());
            viewHolder.tvCusName.setText(esmBrowseSearchInvoiceArrayList.get(viewHolder.getAdapterPosition()).getCustomerName());
            viewHolder.tvInvoiceStatus.setText(esmBrowseSearchInvoiceArrayList.get(viewHolder.getAdapterPosition()).getInvoiceStatus());

            // The checkbox is set both ways because a reused holder may still show the previous
            // row's tick.
            if (esmBrowseSearchInvoiceArrayList.get(viewHolder.getAdapterPosition()).getIsSelected() == 1){
                viewHolder.ivSelect.setChecked(true);
            }else {
                viewHolder.ivSelect.setChecked(false);
            }

            // The position is looked up when the tick happens, so the listener acts on whichever
            // row the holder shows at that moment. Ticking adds the item and sets its flag to 1.
            // Unticking removes it with List.remove(Object), which matches by equals, and sets the
            // flag to 0.
            viewHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean check = ((CheckBox) v).isChecked();
                    if (check){
                        selectedArray.add(esmBrowseSearchInvoiceArrayList.get(viewHolder.getAdapterPosition()));
                        esmBrowseSearchInvoiceArrayList.get(viewHolder.getAdapterPosition()).setIsSelected(1);
                    }else {
                        selectedArray.remove(esmBrowseSearchInvoiceArrayList.get(viewHolder.getAdapterPosition()));
                        esmBrowseSearchInvoiceArrayList.get(viewHolder.getAdapterPosition()).setIsSelected(0);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // The count is fixed at construction, because the list is never changed after
            // setAdapter builds it.
            return esmBrowseSearchInvoiceArrayList.size() ;
        }
    }
}
