package com.britevio.p3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import com.britevio.ppp.model.singleton.Dealer;

public class InvoiceUtls {
	/**
	 * Returns TaxPrice, TaxPreffered and TaxRegular for an invoice. All three are zero unless the
	 * dealer both displays and enables sales tax.
	 */
	public static Bundle calculateSalesTax(Context ctx,String InvoiceID){
		boolean isSalesTax = false;
		float TaxPrice = 0.0f,TaxPreffered = 0.0f,TaxRegular = 0.0f;
		// Check Is sales tax Enable from Dealer Settings
		Bundle bundleSalesTax = getDealerSalesTaxSettings(ctx);
		if(bundleSalesTax.getBoolean("IsDisplaySalesTax", false) &&
				bundleSalesTax.getBoolean("IsSalesTax", false))
			isSalesTax = true;
		
		//If sales tax is disable return zero tax
		if(!isSalesTax){
			Bundle bundle = new Bundle();
			bundle.putFloat("TaxPrice", 0);
			bundle.putFloat("TaxPreffered", 0);
			bundle.putFloat("TaxRegular", 0);
			return bundle;
		}
		// get sales tax settings from invoice
		Bundle bundleTaxSetting = InvoiceUtls.checkSalesTaxInInvoice(ctx, InvoiceID);
		String SalesTaxCode = bundleTaxSetting.getString("SalesTaxCode");
		float SalesTaxPercentage = bundleTaxSetting.getFloat("SalesTaxPercentage");
		String STApplicableOn = bundleTaxSetting.getString("STApplicableOnly");
		String SalesTaxApplicableFor = bundleTaxSetting.getString("SalesTaxApplicableFor");
		
		Log.d("calculateSalesTax", "SalesTaxCode = "+SalesTaxCode);
		Log.d("calculateSalesTax", "SalesTaxApplicableFor = "+SalesTaxApplicableFor);
		
		// A missing setting is treated as empty, so it turns off the matching applicability checks
		// below.
		SalesTaxCode = (SalesTaxCode==null)?"":SalesTaxCode.trim();
		STApplicableOn = (STApplicableOn==null)?"":STApplicableOn.trim();
		SalesTaxApplicableFor = (SalesTaxApplicableFor==null)?"":SalesTaxApplicableFor.trim();
		// Both a sales tax code and its applicability must be set on the invoice
		boolean isTaxApplicable = !SalesTaxCode.isEmpty() && !STApplicableOn.isEmpty();
		// "BOTH" enables tax on service agreement items and on the diagnostic fee alike.
		boolean isSABenifitTaxApplicable = SalesTaxApplicableFor.equals("BOTH") ||
											SalesTaxApplicableFor.equals("SA");
		boolean isDiagFeetTaxApplicable = SalesTaxApplicableFor.equals("BOTH") ||
												SalesTaxApplicableFor.equals("DIAGFEE");
		// check if sales tax applicable on one of the labor based options
		boolean isLaborPartOnlyCheck = STApplicableOn.equals("Labor Only") ||
										STApplicableOn.equals("Labor After Markup Only") ||
										STApplicableOn.equals("Labor and Part Cost Only") ||
										STApplicableOn.equals("Labor and Part After Markup Only");
		//get taxable, non-declined items from invoice
		SQLiteDatabase db = Utls.getDbObject(ctx);
		// The filter keeps only non-declined rows with a nonzero IsTaxable, so each CASE always
		// takes its first branch. Every price column is therefore the line total, unit price times
		// Quantity.
		Cursor cRep = db.rawQuery("SELECT IsTaxable,CartID,ItemType,TaskIDFK,BundleID,SystemID,Quantity,RepairName,"+
				  "CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,"+
				  "CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,"+
				  "CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price," +
		" CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,"+
				  "CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice," +
		" CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,"+
				  "CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice,"+ 
		" CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,"+
				  "CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice," +
		" CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,"+
				  "CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice,"+
				  " IsDeclined, DealerSpecific_UseCalculatedPrice FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND "+
				  "IsDeclined = 0 AND IsTaxable != 0",new String[]{String.valueOf(InvoiceID)});
		while(cRep.moveToNext()){
			float TaxPriceLocal = 0.0f,TaxPrefferedLocal = 0.0f,TaxRegularLocal = 0.0f;
			int TaskIDFK = cRep.getInt(cRep.getColumnIndex("TaskIDFK"));
			String SystemID = cRep.getString(cRep.getColumnIndex("SystemID"));
			String RepairName = cRep.getString(cRep.getColumnIndex("RepairName"));
			boolean isListedSA = hasServiceAgreement(ctx,SystemID);
			float Price,PreferredPrice,RegularPrice;
			float Preferred_PartPrice,Regular_PartPrice,Preferred_LaborPrice,Regular_LaborPrice,
					Preferred_PartMarkupPrice,Regular_PartMarkupPrice,Preferred_LaborMarkupPrice,
					Regular_LaborMarkupPrice;
			RegularPrice = cRep.getFloat(cRep.getColumnIndex("RegularPrice"));
			PreferredPrice = cRep.getFloat(cRep.getColumnIndex("PreferredPrice"));
			Price = cRep.getFloat(cRep.getColumnIndex("Price"));
			Preferred_PartPrice = cRep.getFloat(cRep.getColumnIndex("Preferred_PartPrice"));
			Regular_PartPrice = cRep.getFloat(cRep.getColumnIndex("Regular_PartPrice"));
			Preferred_LaborPrice = cRep.getFloat(cRep.getColumnIndex("Preferred_LaborPrice"));
			Regular_LaborPrice = cRep.getFloat(cRep.getColumnIndex("Regular_LaborPrice"));
			Preferred_PartMarkupPrice = cRep.getFloat(cRep.getColumnIndex("Preferred_PartMarkupPrice"));
			Regular_PartMarkupPrice = cRep.getFloat(cRep.getColumnIndex("Regular_PartMarkupPrice"));
			Preferred_LaborMarkupPrice = cRep.getFloat(cRep.getColumnIndex("Preferred_LaborMarkupPrice"));
			Regular_LaborMarkupPrice = cRep.getFloat(cRep.getColumnIndex("Regular_LaborMarkupPrice"));
			
			String ItemType = cRep.getString(cRep.getColumnIndex("ItemType"));
			
			
			RepairName = (RepairName == null)?"":RepairName;
			
			int RepairType = 0;
			// Service agreement items come first. A line named "On the Fly" or linked to a task is
			// ON FLY, and anything else is treated as a discount.
			if(ItemType.equals("Service Agreement")){
				RepairType = 2;
			} else if(RepairName.equals("On the Fly") || TaskIDFK != 0){
				RepairType = 0; // ON FLY
			} else {
				RepairType = 5; // DISCOUNT
			}
			
			int IsTaxable = cRep.getInt(cRep.getColumnIndex("IsTaxable"));
			
			
			switch (RepairType) {
			case 0: // ON FLY
				// With no tax code or applicability on the invoice, the whole line totals are
				// taxed. Example: 8.25 percent on 200 gives 16.5.
				if(!isTaxApplicable) {
					TaxRegularLocal = RegularPrice*SalesTaxPercentage/100;
					TaxPriceLocal = Price*SalesTaxPercentage/100;
					TaxPrefferedLocal = PreferredPrice*SalesTaxPercentage/100;
					break;
				}
				// Any other applicability value leaves the preferred and regular tax at zero.
				// "Labor and Part After Markup Only" taxes the full line totals.
				if(STApplicableOn.equals("Part After Markup Only")){
					TaxPrefferedLocal = (Preferred_PartPrice+Preferred_PartMarkupPrice)*SalesTaxPercentage/100;
					TaxRegularLocal = (Regular_PartPrice+Regular_PartMarkupPrice)*SalesTaxPercentage/100;
				}else if(STApplicableOn.equals("Part Cost Only")){
					TaxPrefferedLocal = (Preferred_PartPrice)*SalesTaxPercentage/100;
					TaxRegularLocal = (Regular_PartPrice)*SalesTaxPercentage/100;
				}else if(STApplicableOn.equals("Labor Only")){
					TaxPrefferedLocal = (Preferred_LaborPrice)*SalesTaxPercentage/100;
					TaxRegularLocal = (Regular_LaborPrice)*SalesTaxPercentage/100;
				}else if(STApplicableOn.equals("Labor After Markup Only")){
					TaxPrefferedLocal = (Preferred_LaborPrice + Preferred_LaborMarkupPrice)*SalesTaxPercentage/100;
					TaxRegularLocal = (Regular_LaborPrice + Regular_LaborMarkupPrice)*SalesTaxPercentage/100;
				}else if(STApplicableOn.equals("Labor and Part Cost Only")){
					TaxRegularLocal = (Regular_PartPrice + Regular_LaborPrice)*SalesTaxPercentage/100;
					TaxPrefferedLocal = (Preferred_PartPrice + Preferred_LaborPrice)*SalesTaxPercentage/100;
				}else if(STApplicableOn.equals("Labor and Part After Markup Only")){
					TaxPrefferedLocal = (PreferredPrice)*SalesTaxPercentage/100;
					TaxRegularLocal = (RegularPrice)*SalesTaxPercentage/100;
				}
				// Price is taxed by whichever tier it exactly equals, using float equality.
				// Example: Price 100 and PreferredPrice 100 on a system listed under a service
				// agreement takes the preferred tax. Otherwise a Price matching neither tier is
				// taxed in full.
				if(isListedSA && (Price == PreferredPrice)){
					TaxPriceLocal = TaxPrefferedLocal;
				} else if(Price == RegularPrice){
					TaxPriceLocal = TaxRegularLocal;
				} else {
					TaxPriceLocal = Price*SalesTaxPercentage/100;
				}
				break;
			case 2: 
				
				// Set Regular MSRP 0 if Preffered Only set on Dealer Settings
				if(Dealer.getInstance(ctx).getIsDispSAPrefOnlyInvoice() == 1){
					// Zeroing RegularPrice also stops the regular tax for this line from being
					// summed below.
					RegularPrice = 0;
				}
				// Rows with IsTaxable 0 never get here, so only -1 or 1 can be taxed. Any other
				// value gets zero tax.
				if((IsTaxable == -1 && isSABenifitTaxApplicable)
						|| (IsTaxable == 1 && isSABenifitTaxApplicable)) { // SA Cases
					TaxPriceLocal = Price*SalesTaxPercentage/100;
					TaxPrefferedLocal = PreferredPrice*SalesTaxPercentage/100;
					TaxRegularLocal = RegularPrice*SalesTaxPercentage/100;
				} else {
					TaxRegularLocal = 0;
					TaxPrefferedLocal = 0;
					TaxPriceLocal = 0;
				}
				break;
			case 5:
				// Discount lines are taxed in full unless a part-only option is set on the
				// invoice. In that case they carry no tax.
				if(!isTaxApplicable || isLaborPartOnlyCheck) {
					TaxRegularLocal = RegularPrice*SalesTaxPercentage/100;
					TaxPriceLocal = Price*SalesTaxPercentage/100;
					TaxPrefferedLocal = PreferredPrice*SalesTaxPercentage/100;
				} else { // No tax when a non labor based option is selected
					TaxRegularLocal = 0;
					TaxPrefferedLocal = 0;
					TaxPriceLocal = 0;
				}
				break;
			}
			// Calculate local tax amount to global amount
			if(Price != 0)	TaxPrice += TaxPriceLocal;
			if(PreferredPrice != 0) TaxPreffered += TaxPrefferedLocal;
			if(RegularPrice != 0) TaxRegular += TaxRegularLocal;
		}
		cRep.close();
		
		Log.d("calculateSalesTax", "TaxPrice = "+TaxPrice+"\n TaxPreffered = "+TaxPreffered+"\n TaxRegular = "+TaxRegular);
		
		// If sales tax applies to the diagnostic fee and the diagnostic fee is taxable on the invoice,
		// add the tax on the diagnostic fee
		Bundle bundleDiag = getDiagnosticFee(ctx, InvoiceID);
		// The diagnostic fee is taxed only when the invoice allows it, with flag -1 or 1, and
		// applicability is "BOTH" or "DIAGFEE". Its tax is added after all cart lines.
		if((isDiagFeetTaxApplicable && IsDiagnosticTaxableOnInvoice(ctx, InvoiceID) == -1)
				|| (IsDiagnosticTaxableOnInvoice(ctx, InvoiceID) == 1 && isDiagFeetTaxApplicable)){
			float TaxDiagnosticFee = bundleDiag.getFloat("DiagnosticFee")*SalesTaxPercentage/100;
			float PrefDiagFee = bundleDiag.getFloat("PrefDiagFee")*SalesTaxPercentage/100;
			float RegDiagFee = bundleDiag.getFloat("RegDiagFee")*SalesTaxPercentage/100;
			Log.d("calculateSalesTax", "taxDiagnosticFee = "+TaxDiagnosticFee);
			TaxPrice += TaxDiagnosticFee;
			TaxPreffered += PrefDiagFee;
			TaxRegular += RegDiagFee;
		}
		Log.d("calculateSalesTax", "TaxPrice = "+TaxPrice+"\n TaxPreffered = "+TaxPreffered+"\n TaxRegular = "+TaxRegular);
		Bundle bundle = new Bundle();
		bundle.putFloat("TaxPrice", TaxPrice);
		bundle.putFloat("TaxPreffered", TaxPreffered);
		bundle.putFloat("TaxRegular", TaxRegular);
		return bundle;
	}
	/**
	 * Returns an empty bundle when the invoice row is missing. The float lookups then read 0, so
	 * no diagnostic tax is added.
	 */
	public static Bundle getDiagnosticFee(Context ctx, String InvoiceID){
		Bundle bundle = new Bundle();
		float DiagnosticFee,PrefDiagFee,RegDiagFee;
		SQLiteDatabase db = Utls.getDbObject(ctx);
		Cursor cur = db.rawQuery("SELECT DiagnosticFee,PrefDiagFee,RegDiagFee FROM hvac_inv_invoice_master WHERE InvoiceID = ?",new String[]{String.valueOf(InvoiceID)});
		if(cur != null){
			if(cur.moveToFirst()){
				DiagnosticFee = cur.getFloat(cur.getColumnIndex("DiagnosticFee"));
				PrefDiagFee = cur.getFloat(cur.getColumnIndex("PrefDiagFee"));
				RegDiagFee = cur.getFloat(cur.getColumnIndex("RegDiagFee"));
			
				bundle.putFloat("DiagnosticFee", DiagnosticFee);
				bundle.putFloat("PrefDiagFee", PrefDiagFee);
				bundle.putFloat("RegDiagFee", RegDiagFee);
			}
		}
		cur.close();
		return bundle;
	}
}
