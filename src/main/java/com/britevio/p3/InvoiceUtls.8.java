package com.britevio.p3;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

@SuppressWarnings({"all"})
public class InvoiceUtls {

    // Returns the sales tax for an invoice as a Bundle holding TaxPrice (the charged price),
    // TaxPreffered and TaxRegular. Cart tax, minus the tax on the coupon, plus the tax on the
    // diagnostic fee where it applies.
    public static Bundle calculateSalesTax(Context context, String InvoiceID, String CouponAmountType, Bundle CouponAmountBundle, String CouponCode) {

        Bundle SalesTaxSettingsBundle = getDealerSalesTaxSettings(context);

        boolean isDisplayST = SalesTaxSettingsBundle.getBoolean("IsDisplaySalesTax",false);
        boolean isST = SalesTaxSettingsBundle.getBoolean("IsSalesTax",false);

        // Both the display flag and the tax flag must be on; otherwise all three taxes are
        // returned as zero without reading the cart.
        if (!(isDisplayST && isST)) {

            Bundle bundle = new Bundle();
            bundle.putFloat("TaxPrice",0);
            bundle.putFloat("TaxPreffered",0);
            bundle.putFloat("TaxRegular",0);
            return bundle;
        }

        Bundle BundleSalesTaxInInvoice = checkSalesTaxInInvoice(context,InvoiceID);

        String SalesTaxCode =BundleSalesTaxInInvoice.getString("SalesTaxCode");
        float SalesTaxPercentage = BundleSalesTaxInInvoice.getFloat("SalesTaxPercentage");
        String STApplicableOn = BundleSalesTaxInInvoice.getString("STApplicableOnly");
        String STApplicableFor = BundleSalesTaxInInvoice.getString("SalesTaxApplicableFor");

        Log.d("calculateSalesTax","SalesTaxCode = "+SalesTaxCode);
        Log.d("calculateSalesTax","SalesTaxApplicableFor = "+STApplicableFor);

        // Null settings become empty strings so the equals checks below cannot throw. An empty
        // code or applicable-on value makes isSalesTaxCode true, so every non-agreement line is
        // taxed on its whole amount.
        SalesTaxCode = SalesTaxCode == null ? "" : SalesTaxCode.trim();
        STApplicableOn = STApplicableOn == null ? "" : STApplicableOn.trim();
        STApplicableFor = STApplicableFor == null ? "" : STApplicableFor.trim();

        //1. Sales Tax Code or Applicable-On missing: tax the whole amount
        boolean isSalesTaxCode = (!SalesTaxCode.isEmpty() && !STApplicableOn.isEmpty()) ? false : true;

        //2. Sales Tax applicable for Service Agreement
        boolean SalesTaxForServiceAgreement = (STApplicableFor.equals("BOTH") || STApplicableFor.equals("SA")) ? true : false;

        //3.Sales Tax applicable for Diagnostic fee
        boolean SalesTaxForDiagnosticFee = (STApplicableFor.equals("BOTH") || STApplicableFor.equals("DIAGFEE")) ? true : false;

        //4. Labor Only, Labor After Markup Only, Labor and Part Cost Only or Labor and Part After Markup Only
        boolean onlyLapaLaborCost = (STApplicableOn.equals("Labor Only") || STApplicableOn.equals("Labor After Markup Only") || STApplicableOn.equals("Labor and Part Cost Only") || STApplicableOn.equals("Labor and Part After Markup Only")) ? true:false;

        // Every amount is a line total, the unit price times Quantity, and only lines that are not
        // declined and are taxable are read.
        Cursor CartCursor = Utls.getDbObject(context).rawQuery("SELECT CartID,ItemType,TaskIDFK,BundleID,SystemID,Quantity," +
                "CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice," +
                "CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice," +
                "CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, " +
                "CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice," +
                "CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, " +
                "CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice," +
                "CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, " +
                "CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice," +
                "CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, " +
                "CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice," +
                "CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, " +
                "IsDeclined, DealerSpecific_UseCalculatedPrice " +
                "FROM hvac_inv_invoice_cart " +
                "WHERE InvoiceID = ? AND IsDeclined = 0 AND IsTaxable != 0",new String[]{String.valueOf(InvoiceID)});

        float TaxPrice=0,TaxRegular=0,TaxPreffered=0;

        while(CartCursor.moveToNext()) {

            int TaskID = CartCursor.getInt(CartCursor.getColumnIndex("TaskIDFK"));
            boolean hasAgreement = hasServiceAgreement(context,CartCursor.getString(CartCursor.getColumnIndex("SystemID")));

            // Amounts are rounded before tax is applied so that each rate applies to the same
            // rounded figures that are shown.
            float RegularPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("RegularPrice")));
            float PreferredPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("PreferredPrice")));
            float Price = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Price")));

            float PreferredPartPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Preferred_PartPrice")));
            float RegularPartPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Regular_PartPrice")));

            float PreferredLaborPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Preferred_LaborPrice")));
            float RegularLaborPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Regular_LaborPrice")));

            float PreferredPartMarkupPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Preferred_PartMarkupPrice")));
            float RegularPartMarkupPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Regular_PartMarkupPrice")));

            float PreferredLaborMarkupPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Preferred_LaborMarkupPrice")));
            float RegularLaborMarkupPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Regular_LaborMarkupPrice")));

            String ItemType = CartCursor.getString(CartCursor.getColumnIndex("ItemType"));

            int prodType = 0;

            // A Service Agreement item is type 2 and an item without a task is type 5. Everything
            // else stays 0 and is taxed by the STApplicableOn component rules.
            if (ItemType.equals("Service Agreement")) {
                prodType = 2;
            }
            else if (TaskID == 0) {
                prodType = 5;
            }

            float PriceST = 0,PreferredPriceST = 0,RegularPriceST = 0;

            if (prodType == 2) {

                // Service agreement lines are taxed on their full amounts only when applicable-for
                // is BOTH or SA; otherwise they add no tax.
                if (SalesTaxForServiceAgreement) {

                    // The tax on each line is rounded on its own, so the totals are sums of
                    // rounded line taxes: a line of 200 at 8.25% adds 16.50.
                    PriceST = Utls.roundOffNumberToFloat(Price * SalesTaxPercentage / 100);
                    PreferredPriceST = Utls.roundOffNumberToFloat(PreferredPrice * SalesTaxPercentage / 100);
                    RegularPriceST = Utls.roundOffNumberToFloat(RegularPrice * SalesTaxPercentage / 100);
                }
            }
            else if (isSalesTaxCode || (prodType == 5 && onlyLapaLaborCost)) {

                //Whole Amount
                PriceST = Utls.roundOffNumberToFloat(Price * SalesTaxPercentage / 100);
                PreferredPriceST = Utls.roundOffNumberToFloat(PreferredPrice * SalesTaxPercentage / 100);
                RegularPriceST = Utls.roundOffNumberToFloat(RegularPrice * SalesTaxPercentage / 100);
            }
            else if (prodType == 0 || prodType == 6) {
                //Task or Labor and Part

                if (STApplicableOn.equals("Part Cost Only") || STApplicableOn.equals("Part Cost Only")) {

                    PreferredPriceST = Utls.roundOffNumberToFloat(PreferredPartPrice * SalesTaxPercentage / 100);
                    PriceST = Utls.roundOffNumberToFloat(RegularPartPrice * SalesTaxPercentage / 100);
                }
                else if (STApplicableOn.equals("Part Cost Only")) {

                    PreferredPriceST = Utls.roundOffNumberToFloat(PreferredPartPrice * SalesTaxPercentage / 100);
                    PriceST = Utls.roundOffNumberToFloat(RegularPartPrice * SalesTaxPercentage / 100);
                }
                else if (STApplicableOn.equals("Labor Only")) {

                    PreferredPriceST = Utls.roundOffNumberToFloat(PreferredLaborPrice * SalesTaxPercentage / 100);
                    PriceST = Utls.roundOffNumberToFloat(RegularLaborPrice * SalesTaxPercentage / 100);
                }
                else if (STApplicableOn.equals("Part After Markup Only")) {

                    PreferredPriceST = Utls.roundOffNumberToFloat((PreferredPartPrice + PreferredPartMarkupPrice) * SalesTaxPercentage / 100);
                    PriceST = Utls.roundOffNumberToFloat((RegularPartPrice + RegularPartMarkupPrice) * SalesTaxPercentage / 100);
                }
                else if (STApplicableOn.equals("Labor After Markup Only")) {

                    PreferredPriceST = Utls.roundOffNumberToFloat((PreferredLaborPrice + PreferredLaborMarkupPrice) * SalesTaxPercentage / 100);
                    PriceST = Utls.roundOffNumberToFloat((RegularLaborPrice + RegularLaborMarkupPrice) * SalesTaxPercentage / 100);
                }
                else if (STApplicableOn.equals("Labor and Part Cost Only")) {

                    PreferredPriceST = Utls.roundOffNumberToFloat((PreferredPartPrice + PreferredLaborPrice) * SalesTaxPercentage / 100);
                    PriceST = Utls.roundOffNumberToFloat((RegularPartPrice + RegularLaborPrice) * SalesTaxPercentage / 100);
                }
                else if (STApplicableOn.equals("Labor and Part After Markup Only")) {

                    PreferredPriceST = Utls.roundOffNumberToFloat(PreferredPrice * SalesTaxPercentage / 100);
                    PriceST = Utls.roundOffNumberToFloat(RegularPrice * SalesTaxPercentage / 100);
                }

                // RegularPriceST must be set here, before PriceST is overwritten below, so it
                // keeps the component-based tax computed from the regular prices.
                RegularPriceST = PriceST;

                // With a service agreement on the system and the charged price equal to the
                // preferred price, the charged tax follows the preferred component tax. Otherwise
                // a charged price that differs from the regular price is taxed in full, for
                // example 180 at 8% gives 14.40, and a charged price equal to the regular price
                // keeps the regular component tax.
                if (hasAgreement && Price == PreferredPrice) {
                    PriceST = PreferredPriceST;
                } else {
                    if (Price != RegularPrice) {
                        PriceST = Utls.roundOffNumberToFloat(Price * SalesTaxPercentage / 100);
                    } else {
                        PriceST = RegularPriceST;
                    }
                }
            }

            // A tier only collects tax from lines whose total in that tier is nonzero.
            if (Price != 0) {
                TaxPrice = TaxPrice + PriceST;
            }

            if (PreferredPrice != 0) {
                TaxPreffered = TaxPreffered + PreferredPriceST;
            }

            if (RegularPrice != 0) {
                TaxRegular = TaxRegular+RegularPriceST;
            }

        }

        // The cursor is closed only after the loop has read every row.
        CartCursor.close();

        Log.d("calculateSalesTax","TaxPrice = "+TaxPrice +"\n TaxPreffered = "+TaxPreffered +"\n TaxRegular = "+TaxRegular);

        // With a Fixed coupon, the tax on the coupon amount is taken off all three totals alike: a
        // 20 coupon at 8% removes 1.60 from each. Any other type treats CouponAmount as a
        // percentage of each tier's coupon total.
        if (CouponAmountType.equals("Fixed")) {

            float CouponAmount = CouponAmountBundle.getFloat("CouponAmount");

            float CouponST = Utls.roundOffNumberToFloat(CouponAmount*SalesTaxPercentage/100);

            TaxPrice = TaxPrice - CouponST;

            TaxPreffered = TaxPreffered - CouponST;

            TaxRegular = TaxRegular - CouponST;
        }
        else {

            //.CouponAmount * .CouponTotalPrice * .SalesTaxPercentage/100/100

            float CouponAmount = Utls.roundOffNumberToFloat(CouponAmountBundle.getFloat("CouponAmount"));
            float CouponTotalPreferredPrice = CouponAmountBundle.getFloat("CouponTotalPreferredPrice");
            float CouponTotalRegularPrice = CouponAmountBundle.getFloat("CouponTotalRegularPrice");

            float CouponTotalPrice = CouponAmountBundle.getFloat("CouponTotalPrice");

            // With a total of 500 and a 10% coupon, the discount is 50, and at 8% tax that removes
            // 4.00 from TaxPrice.
            CouponTotalPrice = Utls.roundOffNumberToFloat(CouponTotalPrice*CouponAmount/100);

            float CouponST = Utls.roundOffNumberToFloat(CouponTotalPrice*SalesTaxPercentage/100);

            CouponTotalPreferredPrice = Utls.roundOffNumberToFloat(CouponTotalPreferredPrice*CouponAmount/100);

            float CouponPreferredST = Utls.roundOffNumberToFloat(CouponTotalPreferredPrice*SalesTaxPercentage/100);

            CouponTotalRegularPrice = Utls.roundOffNumberToFloat(CouponTotalRegularPrice*CouponAmount/100);

            float CouponRegularST = Utls.roundOffNumberToFloat(CouponTotalRegularPrice*SalesTaxPercentage/100);

            TaxPrice = TaxPrice - CouponST;

            TaxPreffered = TaxPreffered - CouponPreferredST;

            TaxRegular = TaxRegular - CouponRegularST;

        }

        Bundle DiagFeeBundle = getDiagnosticFee(context,InvoiceID);

        // A value of -1 from IsDiagnosticTaxableOnInvoice defers to the dealer setting (BOTH or
        // DIAGFEE), and 1 taxes the fee regardless of that setting. Any other value leaves the
        // diagnostic fee untaxed.
        if (((SalesTaxForDiagnosticFee) && IsDiagnosticTaxableOnInvoice(context,InvoiceID) == -1) || IsDiagnosticTaxableOnInvoice(context,InvoiceID) == 1) {

            float DiagnosticFee = DiagFeeBundle.getFloat("DiagnosticFee");

            float tr = DiagnosticFee*SalesTaxPercentage/100;

            float taxDiagnosticFee = Utls.roundOffNumberToFloat(tr);

            float taxPrefAmt = Utls.roundOffNumberToFloat(DiagFeeBundle.getFloat("PrefDiagFee")* SalesTaxPercentage/100);

            float taxRegAmt = Utls.roundOffNumberToFloat(DiagFeeBundle.getFloat("RegDiagFee")* SalesTaxPercentage/100);

            Log.d("calculateSalesTax","taxDiagnosticFee = "+taxDiagnosticFee);

            TaxPrice = TaxPrice + taxDiagnosticFee;

            TaxPreffered = TaxPreffered + taxPrefAmt;

            TaxRegular = TaxRegular + taxRegAmt;
        }

        Log.d("calculateSalesTax","TaxPrice = "+TaxPrice +"\n TaxPreffered = "+TaxPreffered +"\n TaxRegular = "+TaxRegular);

        Bundle taxBundle = new Bundle();
        taxBundle.putFloat("TaxPrice", TaxPrice);
        taxBundle.putFloat("TaxPreffered", TaxPreffered);
        taxBundle.putFloat("TaxRegular", TaxRegular);


        return taxBundle;

    }


}
