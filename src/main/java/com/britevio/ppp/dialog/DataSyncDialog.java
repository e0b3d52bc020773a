/*
 * Shows sync progress as three status rows whose left icon the caller switches to a green tick or
 * a red cross. It also offers an optional list of data sections, a final message and Done and
 * Retry buttons. All views are bound in onCreate through initView, so the dialog must be shown
 * before any public setter is called, otherwise the view fields are still null. The default text
 * describes a customer download; setInvoiceView relabels the rows for sending an invoice email,
 * and the boolean constructor flag only controls whether that view shows an extra help line.
 */
package com.britevio.ppp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.britevio.p3.R;
import com.britevio.view.customviews.TextViewDrawer;

public class DataSyncDialog extends Dialog implements View.OnClickListener {

	public TextViewDrawer tv_header;
	/**
	 * Set only by the two-argument constructor and read only by setInvoiceView.
	 */
	boolean isDiagnosticLinkedToInvoice = false;

	public TextViewDrawer btnDone, btnRetry;
	public TextViewDrawer tv_desc;
	public LinearLayout ll_dynamic_tvs;
	Context mContext;
	public TextViewDrawer TextView1, TextView2, TextView3;

	public TextViewDrawer tv_final_msg;

	public DataSyncDialog(Context context) {
		super(context);
		mContext = context;
	}

	public DataSyncDialog(Context context, boolean status) {
		super(context);
		mContext = context;
		isDiagnosticLinkedToInvoice = status;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature runs before setContentView, which the window requires for the title
		// to be removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getWindow() != null)
			getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
		setContentView(R.layout.dialog_data_sync_new);
		initView();
	}

	private void initView() {
		TextView1 = findViewById(R.id.TextView1);
		TextView2 = findViewById(R.id.TextView2);
		TextView3 = findViewById(R.id.TextView3);
		tv_final_msg = findViewById(R.id.tv_final_msg);
		tv_header = findViewById(R.id.dialogHeader_sync);
		tv_desc = findViewById(R.id.tv_sync_dialog_message);
		tv_desc.setVisibility(View.VISIBLE);

		tv_desc.setText("The following information is being downloaded for the customer. "
				+ "If you want to download additional data, "
				+ "please sync from the appropriate table on the Customer Details screen.");

		TextView1.setText("Synchronizing web and device");
		TextView2.setText("Uploading customer related data");
		TextView3.setText("Downloading customer related data");
		tv_final_msg.setVisibility(View.GONE);
        btnDone = findViewById(R.id.btnDone);
        btnRetry = findViewById(R.id.btnRetry);
		// Only Done gets a listener here, and it just dismisses; btnRetry is public and has no
		// listener in this class.
		btnDone.setOnClickListener(this);

		ll_dynamic_tvs = findViewById(R.id.ll_dynamic_tvs_sync_dialog);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnDone) {
			dismiss();
		}
	}

	/**
	 * Each tick setter replaces the row's left compound drawable and clears the other three sides
	 * by passing 0.
	 */
	public void setFirstTickGreen() {
		TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick, 0, 0, 0);
	}

	public void setSecondTickGreen() {
		TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick, 0, 0, 0);
	}

	public void setThirdTickGreen() {
		TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick, 0, 0, 0);
	}

	public void setFirstTickRed() {
		TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_red_cross_24x24, 0, 0, 0);
	}

	public void setSecondTickRed() {
		TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_red_cross_24x24, 0, 0, 0);
	}

	public void setThirdTickRed() {
		TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_red_cross_24x24, 0, 0, 0);
	}

	/**
	 * Uses GONE, so the row also gives up its space in the layout.
	 */
	public void hideSecondTickAndText() {
		TextView2.setVisibility(View.GONE);
	}

	/**
	 * Overwrites the header and all three row labels and hides the description. The help line
	 * appears only when the dialog was built with status true.
	 */
	public void setInvoiceView() {
		tv_header.setText("Sending Invoice Email. Please Wait...");
		tv_desc.setVisibility(View.GONE);
		TextView1.setText("Syncing Data");
		TextView2.setText("Processing Data");
		TextView3.setText("Sending Email");
		if (isDiagnosticLinkedToInvoice) {
			findViewById(R.id.textViewInvEmailHelpText).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the section list from nine fixed labels. removeAllViews runs first, so repeated
	 * calls replace the rows: one call with true and then one with false leaves nine green rows,
	 * not eighteen. setGrey true gives a grey tick with black text, and false gives a green tick
	 * with light green text. Each row gets a 20-pixel left margin and 10-pixel drawable padding.
	 */
	public void setDynamicTextViewForCustList_CusSpecific(boolean setGrey) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 20;
		String list[] = { "Customer Info", "Customer Location Info", "System / Equipment (All data downloaded)", "Service Agreement (All data downloaded)", "Contact (All data downloaded)", "Customer Filter Size (All data downloaded)", "Customer Notes (Last 3 records only downloaded)", "Invoice (Last 3 records only downloaded)", "Diagnostic (Last 3 records only downloaded)" };
		ll_dynamic_tvs.removeAllViews();
		for (String value : list) {
			TextViewDrawer tv = new TextViewDrawer(mContext);
			tv.setText(value);
			if (setGrey) {
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graytick1, 0, 0, 0);
				tv.setCompoundDrawablePadding(10);
				tv.setTextColor(mContext.getResources().getColor(R.color.black));
				tv.setPadding(0, 8, 8, 0);
			} else {
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick1, 0, 0, 0);
				tv.setCompoundDrawablePadding(10);
				tv.setTextColor(mContext.getResources().getColor(R.color.light_green));
				tv.setPadding(0, 8, 8, 0);
			}
			ll_dynamic_tvs.addView(tv, params);
		}
	}

	/**
	 * Same as the previous method, but with only the customer and location labels.
	 */
	public void setDynamicTextViewForCustList_Cust_Download(boolean setGrey) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 20;
		String list[] = { "Customer Info", "Customer Location Info" };
		ll_dynamic_tvs.removeAllViews();
		for (String value : list) {
			TextViewDrawer tv = new TextViewDrawer(mContext);
			tv.setText(value);
			if (setGrey) {
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graytick1, 0, 0, 0);
				tv.setCompoundDrawablePadding(10);
				tv.setTextColor(mContext.getResources().getColor(R.color.black));
				tv.setPadding(0, 8, 8, 0);
			} else {
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick1, 0, 0, 0);
				tv.setCompoundDrawablePadding(10);
				tv.setTextColor(mContext.getResources().getColor(R.color.light_green));
				tv.setPadding(0, 8, 8, 0);
			}
			ll_dynamic_tvs.addView(tv, params);
		}
	}

	/**
	 * The show methods map true to VISIBLE and false to GONE.
	 */
	public void showDoneButton(boolean show) {
		if (!show) {
			btnDone.setVisibility(View.GONE);
		}
		else {
			btnDone.setVisibility(View.VISIBLE);
		}
	}
	
	public void showRetryButton(boolean show) {
		if (!show) {
			btnRetry.setVisibility(View.GONE);
		}
		else {
			btnRetry.setVisibility(View.VISIBLE);
		}
	}
	
	public void showFinalMessage(boolean show) {
		if (!show) {
			tv_final_msg.setVisibility(View.GONE);
		}
		else {
			tv_final_msg.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Makes the message visible on its own, so showFinalMessage(true) is not needed first. color
	 * is a color resource ID resolved through getColor, not an ARGB value.
	 */
	public void setTextFinalMessage(String msg, int color) {
		tv_final_msg.setVisibility(View.VISIBLE);
		tv_final_msg.setText(msg);
		tv_final_msg.setTextColor(mContext.getResources().getColor(color));
	}
	
	public void setDialogHeader(String msg) {
		tv_header.setText(msg);
	}
	
}
