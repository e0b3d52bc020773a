/*
 * Shows the cart lines of one invoice bundle as a table in a modal dialog, reading the
 * hvac_inv_invoice_cart rows with the given BundleID from the local hvac database. The constructor
 * sizes and dims the window, fills the header and then calls setCartItemsList. That method clears
 * the table back to its header row and rebuilds one row per cart line, plus a totals row when
 * bundle amounts are shown. Each line that is not declined gets an edit icon that opens
 * EditPriceDialog, and every line gets a delete icon that opens DeleteDeclineDialog. When those
 * dialogs close, the list is rebuilt from the database so it shows their changes, and the isEdited
 * flag records any edit or delete that finished, for the caller to check after this dialog closes.
 */
package com.britevio.p3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.dialog.EditPriceDialog;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Acts as its own click listener, so the cancel button is handled by onClick at the bottom.
 */
class ViewBundleDialog extends Dialog implements View.OnClickListener{

	Context mContext;
	/**
	 * Bundle key bound into the cart query on every rebuild.
	 */
	String mBundleID;
	TextView tvBundleName;
	/**
	 * Row 0 is the header row from the layout; every rebuild keeps that row and discards all rows
	 * after it.
	 */
	TableLayout tableCartItems ;
	/**
	 * Header cells of the four amount columns. They are removed from the header row when bundle
	 * amounts are hidden, and their backgrounds show which price pair holds the charged price.
	 */
	TextView tvHeadAmount;
	TextView tvPrefferredAmountLabel;
	TextView tvHeadAmount1;
	TextView tvPrefferredAmountLabel1;
	Button btnCancel;
	
	/**
	 * Set once an edit or delete dialog reports that it finished; the caller reads it through
	 * isEdited().
	 */
	boolean isEdited = false;
	/**
	 * Read once in the constructor; decides whether the four amount columns and the totals row are
	 * built at all.
	 */
	boolean isDisplayBundleAmount = false;
	/**
	 * When true, the edit and delete icons are drawn faded and disabled.
	 */
	boolean nonEditable = false;
	/**
	 * Becomes true when a rebuild finds exactly one cart line, and is read when a delete dialog is
	 * created; nothing here sets it back to false.
	 */
	boolean isCompleteDelete = false;

	/**
	 * BundleName and prefferredAmountLabel only feed header text, while nonEditable locks the row
	 * actions for the whole life of the dialog.
	 */
	public ViewBundleDialog(Context context,String BundleID,String BundleName,String prefferredAmountLabel,boolean nonEditable) {
		super(context);
		mContext = context;
		mBundleID = BundleID;
		this.nonEditable = nonEditable;
		
		// Touches outside the window do not close the dialog.
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		// Android throws if requestWindowFeature is called after setContentView, so these two
		// calls must keep this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_view_update_bundle);

		int width = context.getResources().getDimensionPixelSize(R.dimen._900dp);
		int height = context.getResources().getDimensionPixelSize(R.dimen._450dp);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the current window attributes and overrides only size and dim amount; the
        // dim level only shows because FLAG_DIM_BEHIND is added below.
        lp.copyFrom(getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        lp.dimAmount=0.8f; // Dim level. 0.0 - no dim, 1.0 - completely opaque
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		btnCancel = findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		tvBundleName = findViewById(R.id.tvBundleName);
		tvBundleName.setText("Bundle Name: "+BundleName);
		tableCartItems = findViewById(R.id.tableCartItems);
		tvHeadAmount = findViewById(R.id.tvHeadAmount);
		tvPrefferredAmountLabel = findViewById(R.id.tvPrefferredAmountLabel);
		// The same label heads both the unit column and the total column, told apart by the
		// suffix.
		tvPrefferredAmountLabel.setText(prefferredAmountLabel+"\n(Per Qty)");
		
		tvHeadAmount1 = findViewById(R.id.tvHeadAmount1);
		tvPrefferredAmountLabel1 = findViewById(R.id.tvPrefferredAmountLabel1);
		tvPrefferredAmountLabel1.setText(prefferredAmountLabel+"\n(Total)");
		// Fixed for the life of the dialog, so rebuilds keep the same set of columns.
		isDisplayBundleAmount = InvoiceUtls.isDisplayBundleAmount(mContext);

		// The tax header is made INVISIBLE rather than removed, so it still takes up its column,
		// matching the per-row tax icon that is hidden the same way.
		if (Dealer.getInstance(mContext)
				.getInvDisplayTaxCol() == 0) {
			findViewById(R.id.tv_istaxable_header)
					.setVisibility(View.INVISIBLE);
		}

		// Builds the first set of rows; later rebuilds come from the edit and delete dismiss
		// listeners.
		setCartItemsList();
	}

	/**
	 * Rebuilds the table from the database and can be called repeatedly, because it first strips
	 * everything but the header row. It opens and closes its own database handle on each call.
	 */
	public void setCartItemsList()
	{
		// Ten-dp padding converted to pixels, used for every cell.
		final int pad = mContext.getResources().getDimensionPixelSize(R.dimen._10dp);

		// Decides which price pair receives the charged price and which header cells are shaded.
		boolean hasServiceAgreement = InvoiceUtls.hasServiceAgreementForAllItems(mContext,false);
		if (hasServiceAgreement)
		{
			// 0xCCCCFF has no alpha byte, so it paints fully transparent, while 0xFFCCCCFF is
			// opaque. With a service agreement the preferred-label headers are shaded; otherwise
			// the plain amount headers are.
			tvHeadAmount.setBackgroundColor(0xCCCCFF);
			tvPrefferredAmountLabel.setBackgroundColor(0xFFCCCCFF);
			tvHeadAmount1.setBackgroundColor(0xCCCCFF);
			tvPrefferredAmountLabel1.setBackgroundColor(0xFFCCCCFF);
		}
		else	
		{
			tvHeadAmount.setBackgroundColor(0xFFCCCCFF);
			tvPrefferredAmountLabel.setBackgroundColor(0xCCCCFF);
			tvHeadAmount1.setBackgroundColor(0xFFCCCCFF);
			tvPrefferredAmountLabel1.setBackgroundColor(0xCCCCFF);
		}
		
		
		// Keeps the header row object before clearing the table; removeView on a cell already
		// removed by an earlier rebuild does nothing.
		TableRow row = (TableRow) tableCartItems.getChildAt(0);
		if(!isDisplayBundleAmount)
		{
			row.removeView(tvHeadAmount);
			row.removeView(tvPrefferredAmountLabel);
			row.removeView(tvHeadAmount1);
			row.removeView(tvPrefferredAmountLabel1);
		}
		// Drops the data and totals rows from any earlier build, then puts the header back as
		// child 0.
		tableCartItems.removeAllViews();
		tableCartItems.addView(row);
		
		// Mode 0 opens the app-private database file and creates it if it is absent.
		SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", 0, null);
		// Each price is read twice: the bare column under a UnitPrice alias, and the column times
		// Quantity under the original name. The cursor columns PreferredPrice, RegularPrice and
		// Price therefore hold line totals. SQLite resolves ORDER BY Price to the output alias, so
		// rows sort by line total, largest first.
		Cursor cur  = database.rawQuery("SELECT CartListOrder,CartID,ItemType,TaskID,TaskIDFK,RepairName,Description,Comments,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice,PreferredPrice*Quantity AS PreferredPrice,RegularPrice*Quantity AS RegularPrice,Price*Quantity AS Price, IsDeclined, DeclinedText, IsTaxable,IsDiscApplied,ServAgrMasterPID ,DiscPerc FROM hvac_inv_invoice_cart WHERE BundleID=? ORDER BY Price DESC", new String[]{String.valueOf(mBundleID)});
		// The row count is used below to decide isCompleteDelete.
		int count = cur.getCount();
		// With no rows only the header remains, and no totals row is built.
		if(cur.moveToFirst())
		{
			// Despite their names, these add up the line totals of lines that are not declined,
			// not unit prices.
			float sumOfRegularUnitPrice,sumOfPreferredUnitPrice,sumOfTotalPrice;
			sumOfRegularUnitPrice=0;sumOfPreferredUnitPrice=0;sumOfTotalPrice=0;
			do
			{
				final int CartListOrder = cur.getInt(cur.getColumnIndex("CartListOrder"));
				String CartID = cur.getString(cur.getColumnIndex("CartID"));
				String ItemType = cur.getString(cur.getColumnIndex("ItemType"));
				String TaskID = cur.getString(cur.getColumnIndex("TaskID"));
				int TaskIDFK = cur.getInt(cur.getColumnIndex("TaskIDFK"));
				String RepairName = cur.getString(cur.getColumnIndex("RepairName"));
				String Description = cur.getString(cur.getColumnIndex("Description"));
				String Comments = cur.getString(cur.getColumnIndex("Comments"));
				String SystemName = cur.getString(cur.getColumnIndex("SystemName"));
				float PreferredPrice = cur.getFloat(cur.getColumnIndex("PreferredPrice"));
				Log.i("hasServiceAgreement", PreferredPrice +"yes");
				final float RegularPrice = cur.getFloat(cur.getColumnIndex("RegularPrice"));
				final float Price = cur.getFloat(cur.getColumnIndex("Price"));
				final float RegularUnitPrice = cur.getFloat(cur.getColumnIndex("RegularUnitPrice"));
				final float PreferredUnitPrice = cur.getFloat(cur.getColumnIndex("PreferredUnitPrice"));
				final float UnitPrice = cur.getFloat(cur.getColumnIndex("UnitPrice"));

				float Quantity = cur.getFloat(cur.getColumnIndex("Quantity"));
				final String DeclinedText = cur.getString(cur.getColumnIndex("DeclinedText"));
				boolean IsDeclined = cur.getInt(cur.getColumnIndex("IsDeclined"))==1?true:false;
				final int IsTaxable = cur.getInt(cur.getColumnIndex("IsTaxable"));
                String ServAgrMasterPID = cur.getString(cur.getColumnIndex("ServAgrMasterPID"));
				int IsDiscApplied = cur.getInt(cur.getColumnIndex("IsDiscApplied"));
				String DiscPerc = cur.getString(cur.getColumnIndex("DiscPerc"));

				// Anything that is not a part is treated as an item; only items keep their
				// TaskIDFK, and parts pass 0 to EditPriceDialog.
				int itemType = InvoiceUtls.TYPE_ITEM;
				if(ItemType.equals(InvoiceUtls.ITEM_TYPE_PART))
				{
					itemType = InvoiceUtls.TYPE_PART;
				}
					
				if(itemType!=InvoiceUtls.TYPE_ITEM)TaskIDFK=0;
				
				// Copied to a final local so the edit click listener can capture it.
				final int type = itemType;
				
				

				// Declined lines are left out of the sums; for example, a 2 × $50 line plus a
				// declined $30 line give sumOfTotalPrice 100.
				if(!IsDeclined)
				{
					sumOfRegularUnitPrice+=RegularPrice;
					sumOfPreferredUnitPrice+=PreferredPrice;
					sumOfTotalPrice+=Price;
				}

				// Child order in each data row: 0 TaskID, 1 repair name, 2 description, 3 system,
				// 4 tax icon, 5 quantity, 6 to 9 the amount cells when shown, then the action
				// cell. The getChildAt calls below rely on this order.
				row = new TableRow(mContext);
				row.setBackgroundColor(0xFFF2F2F2);
				// Every row except the last gets a 1px bottom margin, leaving a thin gap between
				// consecutive rows.
				if(!cur.isLast())
				{
					TableLayout.LayoutParams params = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					params.bottomMargin = 1;
					row.setLayoutParams(params);
				}

				TableRow.LayoutParams tableRowTVParam = new TableRow.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				
				TextView textView = null;
				textView = new TextView(mContext);
				textView.setTextColor(Color.BLACK);
				textView.setText(TaskID);
				textView.setPadding(pad, pad, pad, pad);
				textView.setLayoutParams(tableRowTVParam);
				row.addView(textView);
				
				// The repair-name cell gets a fixed width from resources, so long names wrap
				// instead of widening the column.
				int tblCustomFieldTaskNameTVWidth = mContext.getResources().getDimensionPixelSize(R.dimen.view_cart_bundle_tblcustomfieldtaskname_tv_width);
				
				textView = new TextView(mContext);
				textView.setTextColor(Color.BLACK);
				textView.setText(RepairName);
				textView.setPadding(pad, pad, pad, pad);
				textView.setLayoutParams(tableRowTVParam);
				textView.setWidth(tblCustomFieldTaskNameTVWidth);
				row.addView(textView);

				textView = new TextView(mContext);
				// Extra line spacing for descriptions that carry notes or discount lines.
				textView.setLineSpacing(1, (float) 1.2);
				textView.setTextColor(Color.BLACK);
				SpannableString spanString;
				if(!IsDeclined)
				{
                    // Blank or whitespace-only comments add nothing; otherwise they go on a new
                    // line after a Notes prefix.
                    String comments = "";
                    if(Comments!=null&&Comments!=""){
                        comments = Comments.trim();
                        if(!comments.trim().equals(""))
                        {
                            comments = "\nNotes: "+comments;
                            Log.i("PreferredPrice", "if for comment");
                        }
                    }

					String discStr = "";
                    // A discount line is added only when the discount flag is 1, the line's
                    // agreement id is not "0", and that agreement is set to show its percentage.
                    if ((IsDiscApplied == 1) && !(ServAgrMasterPID.equalsIgnoreCase("0")) && InvoiceUtls.IsDisplaySADiscPercInv(mContext, ServAgrMasterPID) == 1)
                    {
                        discStr = "\n( " + InvoiceUtls.getServiceAgreementName(mContext, ServAgrMasterPID) + " - " + DiscPerc + "% Discount )";
                    }

					// Span offsets are based on the trimmed description. For example, "Filter" (6
					// chars) with "\nNotes: dirty" (13) gives a small, italic, red notes span from
					// 6 to 19, and any discount span starts at 19.
					spanString = new SpannableString(Description.trim()+comments+discStr);
					// Both branches apply the same spans. With no comments, the note spans start
					// and end at the same offset and cover no characters, so only the discount
					// span has any effect.
					if(comments.length()!=0){
						spanString.setSpan(new RelativeSizeSpan(0.8f), Description.trim().length(), Description.trim().length()+comments.length(), 0);
						spanString.setSpan(new StyleSpan(Typeface.ITALIC), Description.trim().length(), Description.trim().length()+comments.length(), 0);
						spanString.setSpan(new ForegroundColorSpan(Color.RED), Description.trim().length(), Description.trim().length()+comments.length(), 0);
						if(discStr.length()!=0){
							spanString.setSpan(new RelativeSizeSpan(0.8f), Description.trim().length()+comments.length(), Description.trim().length()+comments.length()+discStr.length(), 0);
							spanString.setSpan(new StyleSpan(Typeface.ITALIC), Description.trim().length()+comments.length(), Description.trim().length()+comments.length()+discStr.length(), 0);
						}
					}
					else{
						spanString.setSpan(new RelativeSizeSpan(0.8f), Description.trim().length(), Description.trim().length()+comments.length(), 0);
						spanString.setSpan(new StyleSpan(Typeface.ITALIC), Description.trim().length(), Description.trim().length()+comments.length(), 0);
						spanString.setSpan(new ForegroundColorSpan(Color.RED), Description.trim().length(), Description.trim().length()+comments.length(), 0);

						if(discStr.length()!=0){
							spanString.setSpan(new RelativeSizeSpan(0.8f), Description.trim().length()+comments.length(), Description.trim().length()+comments.length()+discStr.length(), 0);
							spanString.setSpan(new StyleSpan(Typeface.ITALIC), Description.trim().length()+comments.length(), Description.trim().length()+comments.length()+discStr.length(), 0);
						}
					}
					textView.setText(spanString);
				}
				else
				{
					// PreferredPrice is the line total joined as a float, so a total of 120 shows
					// as " ( $120.0 )".
					String declinedText = " ( $" + PreferredPrice + " )";
                    String comments = "";
                    if(Comments!=null&&Comments!=""){
                        comments = Comments.trim();
                        if(!comments.trim().equals(""))
                        {
                            comments = "\nNotes: "+comments;
                            Log.i("PriceForDeclined", "ELSE if for comment");
                        }
                    }
					// This branch uses the untrimmed description, and its offsets use that same
					// length. The whole price-and-notes suffix is small, italic and red.
					spanString = new SpannableString(Description+declinedText+ comments);
					Log.i("PreferredPrice", "else");
					if(comments.length()!=0){
						spanString.setSpan(new RelativeSizeSpan(0.8f), Description.length(), Description.length() + declinedText.length()+comments.length(), 0);
						spanString.setSpan(new StyleSpan(Typeface.ITALIC), Description.length(), Description.length() + declinedText.length()+comments.length(), 0);
						spanString.setSpan(new ForegroundColorSpan(Color.RED), Description.length(), Description.length() + declinedText.length(), 0);
						spanString.setSpan(new ForegroundColorSpan(Color.RED), Description.length()+declinedText.length() , Description.length() + declinedText.length()+comments.length(), 0);
					}
					else{
						spanString.setSpan(new RelativeSizeSpan(0.8f), Description.length(), Description.length() + declinedText.length()+comments.length(), 0);
						spanString.setSpan(new StyleSpan(Typeface.ITALIC), Description.length(), Description.length() + declinedText.length()+comments.length(), 0);
						spanString.setSpan(new ForegroundColorSpan(Color.RED), Description.length(), Description.length() + declinedText.length(), 0);
						spanString.setSpan(new ForegroundColorSpan(Color.RED), Description.length()+declinedText.length() , Description.length() + declinedText.length()+comments.length(), 0);
					}


					textView.setText(spanString);
				}
				textView.setPadding(pad, pad, pad, pad);
				// setWidth fixes the description cell at 90 pixels, not dp; the system cell below
				// gets 80.
				textView.setWidth(90);
				row.addView(textView);

				textView = new TextView(mContext);
				textView.setTextColor(Color.BLACK);
				textView.setText(SystemName);
				textView.setPadding(pad, pad, pad, pad);
				textView.setLayoutParams(tableRowTVParam);
				textView.setWidth(80);
				row.addView(textView);
				
				//new column "isTaxable"
				ImageView ivDone = new ImageView(mContext);
				ivDone.setPadding(pad, pad, pad, pad);
				ivDone.setImageResource(R.drawable.ic_done_green_24dp);

				// Green tick by default, red cross when the line is not taxable.
				if(IsTaxable==0)
					ivDone.setImageResource(R.drawable.ic_close_red_24dp);

				TableRow.LayoutParams ivDoneParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ivDoneParam.gravity = Gravity.CENTER;
				ivDone.setLayoutParams(ivDoneParam);

				// Hidden with INVISIBLE so the cell keeps its column under the header, which was
				// hidden the same way in the constructor.
				if (Dealer.getInstance(mContext)
						.getInvDisplayTaxCol() == 0) {
					ivDone.setVisibility(View.INVISIBLE);
				}

				row.addView(ivDone);
				//end at new column "isTaxable"

				textView = new TextView(mContext);
				textView.setGravity(Gravity.RIGHT);
				textView.setTextColor(Color.BLACK);
				// Quantity is a float, so 2 shows as "2.0".
				textView.setText(Quantity+"");
				textView.setPadding(pad, pad, pad, pad);
				textView.setLayoutParams(tableRowTVParam);
				row.addView(textView);
				
				// Children 6 to 9 exist only in this branch; without bundle amounts the action
				// cell sits at child 6.
				if(isDisplayBundleAmount){
					// The same rule formats every amount: US currency with cents, replaced by a
					// whole-dollar string when the float has no fraction. So 12.5 gives "$12.50"
					// and 12.0 gives "$12".
					NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Locale.US);

					String priceStr = currencyInstance.format(PreferredUnitPrice);
					// Reused as the whole-dollar check for each amount below, despite its name.
					int PreferredUnitPriceInt = (int) PreferredUnitPrice;
					if ((float) PreferredUnitPriceInt == PreferredUnitPrice)
						priceStr = "$" + PreferredUnitPriceInt;

					textView = new TextView(mContext);
					textView.setTextColor(Color.BLACK);
					textView.setGravity(Gravity.RIGHT);
					textView.setText(priceStr);
					textView.setPadding(pad, pad, pad, pad);
					textView.setLayoutParams(tableRowTVParam);
					row.addView(textView);

					priceStr = currencyInstance.format(RegularUnitPrice);
					PreferredUnitPriceInt = (int) RegularUnitPrice;
					if ((float) PreferredUnitPriceInt == RegularUnitPrice)
						priceStr = "$" + PreferredUnitPriceInt;

					textView = new TextView(mContext);
					textView.setTextColor(Color.BLACK);
					textView.setBackgroundColor(0xFFCCCCFF);
					textView.setGravity(Gravity.RIGHT);
					textView.setText(priceStr);
					textView.setPadding(pad, pad, pad, pad);
					textView.setLayoutParams(tableRowTVParam);
					row.addView(textView);

					priceStr = currencyInstance.format(PreferredPrice);
					PreferredUnitPriceInt = (int) PreferredPrice;
					if ((float) PreferredUnitPriceInt == PreferredPrice)
						priceStr = "$" + PreferredUnitPriceInt;
					Log.i("hasServiceAgreement", priceStr+"yes");

					textView = new TextView(mContext);
					textView.setTextColor(Color.BLACK);
					textView.setGravity(Gravity.RIGHT);
					textView.setText(priceStr);
					textView.setPadding(pad, pad, pad, pad);
					textView.setLayoutParams(tableRowTVParam);
					row.addView(textView);

					priceStr = currencyInstance.format(RegularPrice);
					PreferredUnitPriceInt = (int) RegularPrice;
					if ((float) PreferredUnitPriceInt == RegularPrice)
						priceStr = "$" + PreferredUnitPriceInt;

					textView = new TextView(mContext);
					textView.setTextColor(Color.BLACK);
					textView.setBackgroundColor(0xFFCCCCFF);
					textView.setGravity(Gravity.RIGHT);
					textView.setText(priceStr);
					textView.setPadding(pad, pad, pad, pad);
					textView.setLayoutParams(tableRowTVParam);
					row.addView(textView);


					// priceStr and priceStr1 now hold the charged unit price and line price;
					// textView still points at child 9, the last cell added.
					priceStr = currencyInstance.format(UnitPrice);
					PreferredUnitPriceInt = (int) UnitPrice;
					if ((float) PreferredUnitPriceInt == UnitPrice)
						priceStr = "$" + PreferredUnitPriceInt;
					String priceStr1 = currencyInstance.format(Price);
					PreferredUnitPriceInt = (int) Price;
					if ((float) PreferredUnitPriceInt == Price)
						priceStr1 = "$" + PreferredUnitPriceInt;

					// Row children 6-9: preferred unit, regular unit, preferred total, regular total
					if(hasServiceAgreement){
						Log.i("hasServiceAgreement", "yes");
						textView.setBackgroundColor(0xCCCCFF);

						textView = (TextView) row.getChildAt(8);
						textView.setBackgroundColor(0xFFCCCCFF);
						textView.setText(priceStr1);

						textView = (TextView) row.getChildAt(7);
						textView.setBackgroundColor(0xCCCCFF);

						textView = (TextView) row.getChildAt(6);
						textView.setBackgroundColor(0xFFCCCCFF);
						textView.setText(priceStr);
					}
					else{
						Log.i("hasServiceAgreement", "no");
						textView.setBackgroundColor(0xFFCCCCFF);
						textView.setText(priceStr1);

						textView = (TextView) row.getChildAt(8);
						textView.setBackgroundColor(0xCCCCFF);

						textView = (TextView) row.getChildAt(7);
						textView.setBackgroundColor(0xFFCCCCFF);
						textView.setText(priceStr);

						textView = (TextView) row.getChildAt(6);
						textView.setBackgroundColor(0xCCCCFF);
					}
					// Declined lines show DECLINED in both total cells, replacing the price just
					// written there; tapping either cell opens the signature view with
					// DeclinedText.
					if(IsDeclined)
					{
						textView = (TextView) row.getChildAt(9);
						textView.setText("DECLINED");
						textView.setTextColor(Color.RED);
						textView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								new ViewSignatureDialog(mContext, DeclinedText).show();								
							}
						});
						
						textView = (TextView) row.getChildAt(8);
						textView.setText("DECLINED");
						textView.setTextColor(Color.RED);
						textView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								new ViewSignatureDialog(mContext, DeclinedText).show();								
							}
						});
					}
					
				}
				
				

				// Action cell, always the last child: an edit icon for live lines or a DECLINED
				// label when amount columns are hidden, then the delete icon.
				final LinearLayout linearLayout = new LinearLayout(mContext);
				linearLayout.setPadding(pad, 0, pad, 0);
				TableRow.LayoutParams imageLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				imageLayoutParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				linearLayout.setLayoutParams(imageLayoutParam);

				// Final copy so the click listeners can capture the cart id.
				final String cartID = CartID;
				if(!IsDeclined)
				{
					ImageView imageViewEdit = new ImageView(mContext);
					imageViewEdit.setPadding(0, 0, pad, 0);
					imageViewEdit.setImageResource(R.drawable.ppp_edit_icon);
					linearLayout.addView(imageViewEdit);
					// Faded to 40% and disabled; the click listener is still attached below.
					if(nonEditable)
					{
						imageViewEdit.setClickable(false);
						imageViewEdit.setEnabled(false);
						imageViewEdit.setAlpha((float) 0.4);
					}
					final int TaskIDFKLoc = TaskIDFK;
					imageViewEdit.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// TaskIDFKLoc is 0 for parts; the "0" and false arguments are the same
							// for every line.
							final EditPriceDialog dialog = new EditPriceDialog(mContext,cartID,TaskIDFKLoc,type,"0",IsTaxable,false);
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface d) {

									// The list is rebuilt on every dismiss, whether or not the
									// edit finished, but isEdited is set only when the editor
									// reports done.
									if(dialog.isDone()){
										isEdited = true;
									}
									setCartItemsList();
								}
							});
							dialog.show();
						}
					});
					imageViewEdit.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
				}
				else
				{
					// With amount columns, the DECLINED text already sits in children 8 and 9, so
					// this label is added only when those columns are absent.
					if(!isDisplayBundleAmount){
						final TextView textViewDeclined = new TextView(mContext);
						textViewDeclined.setBackgroundColor(0xCCCCFF);
						textViewDeclined.setGravity(Gravity.RIGHT);
						textViewDeclined.setPadding(0, 0, pad, 0);
						textViewDeclined.setLayoutParams(imageLayoutParam);
						textViewDeclined.setText("DECLINED");
						textViewDeclined.setTextColor(Color.RED);
						textViewDeclined.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								new ViewSignatureDialog(mContext, DeclinedText).show();
							}
						});

						linearLayout.addView(textViewDeclined);
					}
					
				}

				ImageView imageViewDelete = new ImageView(mContext);
				imageViewDelete.setPadding(0, 0, pad, 0);
				imageViewDelete.setLayoutParams(imageLayoutParam);
				imageViewDelete.setImageResource(R.drawable.view_cart_delete_icon_23x23_black);
				if(nonEditable)
				{
					imageViewDelete.setClickable(false);
					imageViewDelete.setEnabled(false);
					imageViewDelete.setAlpha((float) 0.4);
				}
				linearLayout.addView(imageViewDelete);
				
				// A bundle with a single line marks the delete as complete; the field is read when
				// the delete dialog is created, not when this row is built.
				if(count==1)
					isCompleteDelete = true;
				
				imageViewDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Passes the line's CartID and CartListOrder, with 0 as the second
						// argument for every line.
						final DeleteDeclineDialog dialog = new DeleteDeclineDialog(mContext,0,cartID,CartListOrder,isCompleteDelete);
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface d) {

								// Unlike the edit path, the table is rebuilt only when the delete
								// finished.
								if(dialog.isDone()){
									isEdited = true;
									setCartItemsList();
								}
							}
						});
						dialog.show();
					}
				});
				// The action cell goes last, after the optional amount cells.
				row.addView(linearLayout);
				tableCartItems.addView(row);
			}while(cur.moveToNext());
			
			// The totals row exists only when amount columns are shown.
			if(isDisplayBundleAmount){
				row = new TableRow(mContext);
				row.setBackgroundColor(0xFFF2F2F2);

				TableLayout.LayoutParams params = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.topMargin = 1;
				row.setLayoutParams(params);

				TableRow.LayoutParams tableRowTVParam = new TableRow.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				// The TOTAL label spans the first 8 columns, up to the regular unit price, so the
				// two sums line up under the preferred and regular total columns.
				tableRowTVParam.span = 8;
				TextView textView = new TextView(mContext);
				textView.setTextColor(Color.BLACK);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setGravity(Gravity.RIGHT);
				textView.setText("TOTAL");
				textView.setPadding(pad, pad, pad, pad);
				textView.setLayoutParams(tableRowTVParam);
				row.addView(textView);
				
				tableRowTVParam = new TableRow.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

				NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Locale.US);

				// Sums use the same whole-dollar rule as the rows; for example, 100.0 shows as
				// "$100".
				String priceStr = currencyInstance.format(sumOfPreferredUnitPrice);
				String priceStr1 = currencyInstance.format(sumOfRegularUnitPrice);
				String priceStr2 = currencyInstance.format(sumOfTotalPrice);
				int PreferredUnitPriceInt = (int) sumOfPreferredUnitPrice;
				if ((float) PreferredUnitPriceInt == sumOfPreferredUnitPrice)
					priceStr = "$" + PreferredUnitPriceInt;
				int sumOfRegularUnitPriceInt = (int) sumOfRegularUnitPrice;
				if ((float) sumOfRegularUnitPriceInt == sumOfRegularUnitPrice)
					priceStr1 = "$" + sumOfRegularUnitPriceInt;
				int sumOfTotalPriceInt = (int) sumOfTotalPrice;
				if ((float) sumOfTotalPriceInt == sumOfTotalPrice)
					priceStr2 = "$" + sumOfTotalPriceInt;

				textView = new TextView(mContext);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextColor(Color.BLACK);
				textView.setGravity(Gravity.RIGHT);
				textView.setText(priceStr);
				textView.setPadding(pad, pad, pad, pad);
				textView.setLayoutParams(tableRowTVParam);
				row.addView(textView);

				textView = new TextView(mContext);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextColor(Color.BLACK);
				textView.setBackgroundColor(0xFFCCCCFF);
				textView.setGravity(Gravity.RIGHT);
				textView.setText(priceStr1);
				textView.setPadding(pad, pad, pad, pad);
				textView.setLayoutParams(tableRowTVParam);
				row.addView(textView);

				
				// Row children: 0 label, 1 preferred total, 2 regular total
				if(hasServiceAgreement){
					textView.setBackgroundColor(0xCCCCFF);

					textView = (TextView) row.getChildAt(1);
					textView.setText(priceStr2);
					textView.setBackgroundColor(0xFFCCCCFF);
				}
				else{
					textView.setText(priceStr2);
					textView.setBackgroundColor(0xFFCCCCFF);
					
					textView = (TextView) row.getChildAt(1);
					textView.setBackgroundColor(0xCCCCFF);
				}

				tableCartItems.addView(row);
			}
			
		}
		// Both handles are closed on every call, including when the query returned no rows.
		cur.close();
		database.close();
	}

	/**
	 * Lets the caller learn, after dismissal, whether any edit or delete finished while this
	 * dialog was open.
	 */
	public boolean isEdited()
	{
		return isEdited;
	}

	/**
	 * Only the cancel button is registered with this listener.
	 */
	@Override
	public void onClick(View view) {

		if(view.getId() == R.id.btnCancel){
			dismiss();
		}
	}
}
