/*
 * Seeds one dealer, technician, customer, primary location and system into the upgraded database
 * before each test. Each test then calls InvoiceUtls jobs or dialogs directly and checks the rows
 * they leave, read back with SQL through value(). Small helpers insert invoices and cart lines
 * with fixed defaults, so each test states only the columns it varies. The inherited set-up clears
 * the dealer and technician singletons before seed runs, and the database is closed after each
 * test.
 */
package com.britevio.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.britevio.view.dialog.EditPriceDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The invoice jobs of InvoiceUtls on rows put into the upgraded database, and the money rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceJobsTest extends AppTestSupport {

    /**
     * Set in seed before each test; the Robolectric application serves as the Context for every
     * InvoiceUtls call.
     */
    Application app;
    /**
     * Today's date as InvoiceUtls formats it, so dates written by the seed rows and by the code
     * under test agree.
     */
    String today;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        today = InvoiceUtls.getCurrentDate();
        // Dealer 7 has sales tax on at 5% for both kinds of item, hourly rates of 100 regular and
        // 150 overtime, and a 10% discount rate; the on-the-fly task test relies on these rates.
        sql("INSERT INTO dealer (ID, Name, IsDisplaySalesTax, IsSalesTax, DefaultSalesTaxPercentage, SalesTaxApplicableFor,"
                + " IsDisplayBundleAmount, RegularRate, OvertimeRate, DiscountRate, AdjustmentType, AdditCostTimeType)"
                + " VALUES (7, 'Cool Air', 1, 1, 5, 'BOTH', 1, 100, 150, 10, 'Higher', 'None')");
        // Technician 3 has initials AB and a reference count of 41, which is why the next invoice
        // number is expected to be AB0042.
        sql("INSERT INTO technician (ID, DealerID, Name, Active, TechInitial, InvoiceRefCount) VALUES (3, 7, 'Tom', 1, 'AB', 41)");
        sql("INSERT INTO Hvac_customer (ID, CustomerID, FirstName, LastName, WebSynchFlag) VALUES (11, 'C1', 'Ann', 'Lee', 1)");
        // L1 is the customer's only location and is both primary and billing.
        sql("INSERT INTO hvac_customer_location (ID, LocationID, CustomerID, IsPrimary, Street1, City, State, Zip, IsBilling)"
                + " VALUES (21, 'L1', 'C1', 1, '1 Main St', 'Springfield', 'IL', '62701', 1)");
        // System S1 starts active with Status 1 and is created today.
        sql("INSERT INTO hvac_diag_system (SystemID, CustomerID, LocationID, SystemName, Status, CreatedDate) VALUES ('S1', 'C1', 'L1', 'Attic', 1, ?)", today);
        // Makes C1 the active customer, which getCustomerID later reads back.
        app.getSharedPreferences("sharedPreferenceCustomer", 0).edit().putString("CustomerID", "C1").commit();
    }

    /**
     * Passes the bound arguments to execSQL, which takes them as an Object array, so any number of
     * arguments works.
     */
    static void sql(String sql, Object... args) {
        db().execSQL(sql, args);
    }

    /**
     * Inserts an invoice with InvoiceNo AB0042 and WebSynchFlag 1, plus any extra columns.
     * extraColumns must start with a comma and name one column per extra value: for example, ",
     * Amount, Zip" with two values adds ", ?, ?" to the VALUES list, and concat puts the invoice
     * ID first in the argument array.
     */
    static void invoice(String id, String extraColumns, Object... extraValues) {
        sql("INSERT INTO hvac_inv_invoice_master (InvoiceID, CustomerID, LocationID, ServiceLocationID, InvoiceNo, WebSynchFlag"
                + extraColumns + ") VALUES (?, 'C1', 'L1', 'L1', 'AB0042', 1" + "".concat(", ?".repeat(extraValues.length)) + ")",
                concat(new Object[]{id}, extraValues));
    }

    /** A cart line of system S1 with quantity 1. */
    static void cart(String id, String inv, String type, double preferred, double regular, double price, int taxable, String bundle, int order) {
        // TaskID and Description are built from the cart ID, and CreatedDate is the current time
        // with the ID appended, so lines inserted in the same second still differ. WebSynchFlag is
        // left to the column default.
        sql("INSERT INTO hvac_inv_invoice_cart (CartID, InvoiceID, SystemID, SystemName, ItemType, TaskIDFK, TaskID, RepairName, Description,"
                + " PreferredPrice, RegularPrice, Price, Quantity, IsTaxable, BundleID, CartListOrder, IsDeclined, ServAgrMasterPID, CreatedDate)"
                + " VALUES (?, ?, 'S1', 'Attic', ?, 4, 'T' || ?, 'Coil', 'Clean ' || ?, ?, ?, ?, 1, ?, ?, ?, 0, 0, ?)",
                id, inv, type, id, id, preferred, regular, price, taxable, bundle, order, InvoiceUtls.getCurrentDateTime() + id);
    }

    /**
     * Joins two arrays into a new one with a's elements first; neither input array is changed.
     */
    static Object[] concat(Object[] a, Object[] b) {
        Object[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    @Test
    public void createInvoice_nextThenLast_numbersRaiseTheCounterAndLinkTodaysDiagnostics() {
        // A report created today for the same customer and location, which the new invoice is
        // expected to link to and whose reference number it copies.
        sql("INSERT INTO hvac_diag_report (ReportID, TechnicianID, CustomerID, LocationID, DiagnosticRefNo, tempStatus, CreatedDate)"
                + " VALUES ('R1', 3, 'C1', 'L1', 'D-7', 0, ?)", InvoiceUtls.getCurrentDateTime());
        // NEXT takes the next number: 41 becomes 42 in the technician row, and the invoice number
        // becomes AB0042.
        String id = InvoiceUtls.createInvoice(app, InvoiceUtls.FROM_ADD_TO_CART, "NEXT");
        assertEquals("AB0042|C1|L1|Not Authorized|Ann Lee|D-7", value("SELECT InvoiceNo || '|' || CustomerID || '|' || ServiceLocationID"
                + " || '|' || InvoiceStatus || '|' || CustomerName || '|' || DiagnosticRefNo FROM hvac_inv_invoice_master WHERE InvoiceID = ?", id));
        assertEquals("42", value("SELECT InvoiceRefCount FROM technician"));
        assertEquals("R1", value("SELECT DiagnosticID FROM hvac_diag_invoice_relation WHERE InvoiceID = ?", id));
        assertTrue(InvoiceUtls.isDiagnosticLinkedToInvoice(app, id));
        // LAST reuses the current count, so a second invoice gets the same AB0042 and the counter
        // stays at 42.
        String last = InvoiceUtls.createInvoice(app, InvoiceUtls.FROM_VIEW_CART, "LAST");
        assertEquals("AB0042", value("SELECT InvoiceNo FROM hvac_inv_invoice_master WHERE InvoiceID = ?", last));
        assertEquals("42", value("SELECT InvoiceRefCount FROM technician"));
        assertEquals("12", value("SELECT COUNT(*) FROM hvac_technician_app_log WHERE ActiveCustomer = 'C1'"));
    }

    @Test
    public void esmProposal_becomesAnInvoiceWithItsOptionAsCartLinesAndItsEquipmentOnTheSystem() {
        // With rebates sent to the invoice, the option's rebate appears as a cart line priced at
        // zero whose description states the amount.
        sql("UPDATE dealer SET IsRebateToInvoice = 1");
        sql("INSERT INTO esm_proposal_master (ProposalID, CustomerID, SalesTaxPID, SalesTaxCode, SalesTaxRate, SalesTaxDesc, ApplyDiscRebateTo,"
                + " DesiredInstDate) VALUES ('P1', 'C1', 4, 'TX1', 8.25, 'County', 1, '2026-03-02')");
        sql("INSERT INTO esm_proposal_options (OptionID, ProposalID, IsPriceOverrided) VALUES ('O1', 'P1', 0)");
        sql("INSERT INTO esm_proposal_option_rebate (ProposalOptionID, RebateName, RebateDiscAmount, IsDeclined) VALUES ('O1', 'Utility rebate', 300, 0)");
        sql("INSERT INTO esm_proposal_equipment (PropEqID, ProposalOptionID, IsRepairTaskIncluded, IsSysOrEquipment, EquipmentTypeID,"
                + " EquipmentTypeName, SeriesName, ModelNumber, Warranty, BrandName) VALUES (1, 'O1', 0, 1, 5, 'Furnace', 'S90', 'F90-1', '10 yr|parts', 'Acme')");
        // Setting S1 inactive lets the test find the system that the conversion creates as the
        // only one with Status 1.
        sql("UPDATE hvac_diag_system SET Status = 0");
        String inv = InvoiceUtls.createESMInvoice(app, 1, "NEXT", "C1", "P1");
        assertEquals("AB0042|Work Authorized|TX1|8.25", value("SELECT InvoiceNo || '|' || InvoiceStatus || '|' || SalesTaxCode || '|' || SalesTaxPercentage"
                + " FROM hvac_inv_invoice_master WHERE InvoiceID = ?", inv));
        // The 5200 and 150 arguments come back as the prices of the equipment line and the
        // financing line in the cart check below.
        InvoiceUtls.insertESMInvoiceRepairTask(app, "P1", "100", inv, 5000f, 5500f, "C1", "L1", 1, 1, "O1", 1, 5200f, 150f, 1, 0);
        assertEquals("NewEquip 5200.0|Cost of Financing 150.0|Includes $300.00 Utility rebate 0.0", value("SELECT GROUP_CONCAT(CASE"
                + " WHEN CartListOrder = 1 THEN TaskID ELSE Description END || ' ' || Price, '|') FROM (SELECT * FROM hvac_inv_invoice_cart"
                + " WHERE InvoiceID = ? ORDER BY CartListOrder)", inv));
        // Only the system created by the conversion has Status 1, and its name carries the year of
        // today's date.
        String system = value("SELECT SystemID FROM hvac_diag_system WHERE Status = 1");
        assertEquals("New System " + today.substring(0, 4), InvoiceUtls.getSystemName(app, system));
        InvoiceUtls.createSysEquipment(app, "P1", "O1", "C1", "L1", 1);
        // Make, model and installation date come from the proposal equipment and the proposal's
        // desired date, and the '|' in the warranty text is stored as a line break.
        assertEquals("Acme|F90-1|2026-03-02|10 yr\nparts", value("SELECT Make || '|' || Model || '|' || InstallationDate || '|' || WarrantyDescription"
                + " FROM hvac_diag_equipment WHERE SystemID = ?", system));
    }

    @Test
    public void onTheFlyTask_isPricedFromTheDealerRatesAndSaved() throws Exception {
        JSONObject task = new JSONObject().put("TaskID", "OTF-1").put("Description", "Reset board")
                .put("ServiceAgreementPrice", "2").put("RegularPrice", "0");
        // The expected prices treat the input 2 as a number of hours: 2 × regular rate 100 gives
        // 200, 200 less the 10% discount rate gives 180, and 2 × overtime rate 150 gives 300.
        JSONObject priced = InvoiceUtls.calculateOntheFlyRepairTask(app, task, 1);
        assertEquals(200, priced.getDouble("RegularPrice"), 0.001);
        assertEquals(180, priced.getDouble("ServiceAgreementPrice"), 0.001);
        assertEquals(300, priced.getDouble("Premium_LaborPrice"), 0.001);
        // The task is also saved to repair_task under the new RepairTaskUUID returned in the JSON,
        // with both premium columns at 300.
        assertEquals("OTF-1|180.0|200.0|300.0|300.0", value("SELECT Task_ID || '|' || DealerSpecific_Preferred_Price || '|' || DealerSpecific_Regular_Price"
                + " || '|' || DealerSpecific_Premium_Price || '|' || Premium_LaborPrice FROM repair_task WHERE RepairTaskUUID = ?", priced.getString("RepairTaskUUID")));
    }

    @Test
    public void cartLines_keepTheirOrder_bySystemAndPrice_andCloseGapsOnDelete() {
        invoice("I1", "");
        // All three lines start at order 0 on the same system, S1.
        cart("A", "I1", "Item", 40, 50, 50, 1, "0", 0);
        cart("B", "I1", "Item", 90, 100, 100, 1, "0", 0);
        cart("C", "I1", "Item", 60, 70, 70, 1, "0", 0);
        // Lines are renumbered from 1 by descending price, B at 100, C at 70 and A at 50, and the
        // invoice master becomes unsynced.
        InvoiceUtls.setCartListOrder(app, "I1", 0);
        assertEquals("B1,C2,A3", value("SELECT GROUP_CONCAT(CartID || CartListOrder) FROM (SELECT * FROM hvac_inv_invoice_cart ORDER BY CartListOrder)"));
        assertEquals("0", value("SELECT WebSynchFlag FROM hvac_inv_invoice_master"));
        sql("DELETE FROM hvac_inv_invoice_cart WHERE CartID = 'B'");
        // Closing the gap left by deleting order 1 moves each later line down by one.
        InvoiceUtls.changeCartOrderOnDelete(app, "I1", 1);
        assertEquals("C1,A2", value("SELECT GROUP_CONCAT(CartID || CartListOrder) FROM (SELECT * FROM hvac_inv_invoice_cart ORDER BY CartListOrder)"));
        assertEquals(2, InvoiceUtls.getMaxCartListOrder(app, "I1"));
    }

    @Test
    public void totals_savings_downPayment_itemCount_andDiagnosticFee() {
        sql("INSERT INTO hvac_inv_diagnostic_fee (DiagnosticFeeID, DiagnosticFee, PrefDiagFee, Description, IsDefault) VALUES ('F1', 89, 69, 'Service call', 1)");
        // The invoice carries diagnostic fee 50, tax 15, coupon 20 and down payment 100; line C is
        // declined below.
        invoice("I1", ", DiagnosticFee, SalesTaxPrice, CouponReduction, DownPayment, PriceRoundOff", 50, 15, 20, 100, 0);
        app.getSharedPreferences("sharedPreferenceCustomer", 0).edit().putString("InvoiceID", "I1").commit();
        cart("A", "I1", "Item", 100, 120, 120, 1, "0", 1);
        cart("B", "I1", "Item", 70, 80, 80, 1, "0", 2);
        cart("C", "I1", "Item", 30, 40, 40, 1, "0", 3);
        sql("UPDATE hvac_inv_invoice_cart SET IsDeclined = 1 WHERE CartID = 'C'");
        // The expected 245 is consistent with 120 + 80 for the two undeclined lines, plus the 50
        // fee and 15 tax, less the 20 coupon, with the down payment not taken off.
        assertEquals(245f, InvoiceUtls.getTotalAmount(app, "I1"), 0.001);
        assertEquals(25f, InvoiceUtls.getSavingsAmount(app, "I1"), 0.001);
        // getDownPayment takes no invoice ID; the test sets the InvoiceID preference to I1 before
        // calling it.
        assertEquals(100f, InvoiceUtls.getDownPayment(app), 0.001);
        // The declined line C is left out of the count.
        assertEquals(2, InvoiceUtls.getCartItemCount(app, "I1"));
        assertEquals(89f, InvoiceUtls.getDefaultDiagnosticFee(app, 0), 0.001);
        // Applying the default fee rewrites the invoice with fee F1's regular 89, preferred 69 and
        // its description, replacing the 50 passed in.
        Bundle fee = InvoiceUtls.diagnosticFeeDetails(app, 50, 50, "Old fee");
        assertEquals("89.0|69.0|Service call", value("SELECT DiagnosticFee || '|' || PrefDiagFee || '|' || DiagnoticFeeLabel FROM hvac_inv_invoice_master"));
        assertEquals(89f, fee.getFloat("RegDiagFee"), 0.001);
    }

    @Test
    public void salesTax_followsDealerLocationAndTaxCodeSettings() {
        // Tax code TX1 is 10%, applies to labor only, and has SalesTaxApplicableFor 'SA'; the test
        // widens that to BOTH further down.
        sql("INSERT INTO hvac_sales_tax_master (ID, TaxCode, TaxDescription, TaxRate, TaxStatus, ApplicableOnly, SalesTaxApplicableFor)"
                + " VALUES (4, 'TX1', 'County', 10, 1, 'Labor Only', 'SA')");
        sql("UPDATE hvac_customer_location SET SalesTaxCode = 'TX1'");
        invoice("I1", ", DiagnosticFee, PrefDiagFee, RegDiagFee, IsDiagnosticFeeTaxable", 80, 60, 80, 1);
        cart("A", "I1", "Item", 90, 100, 100, 1, "0", 1);
        // Labor prices of 50 preferred and 60 regular go on taxable line A; line N, added next, is
        // not taxable.
        sql("UPDATE hvac_inv_invoice_cart SET Preferred_LaborPrice = 50, Regular_LaborPrice = 60");
        cart("N", "I1", "Item", 45, 50, 50, 0, "0", 2);
        Bundle tax = InvoiceUtls.calculateSalesTax(app, "I1");
        assertEquals("TX1|10.0|Labor Only", value("SELECT SalesTaxCode || '|' || SalesTaxPercentage || '|' || STApplicableOnly FROM hvac_inv_invoice_master"));
        // Under Labor Only, tax is 10% of labor: 60 regular gives 6 and 50 preferred gives 5,
        // while item prices and the non-taxable line add nothing.
        assertEquals(6f, tax.getFloat("TaxPrice"), 0.001);
        assertEquals(5f, tax.getFloat("TaxPreffered"), 0.001);
        // the diagnostic fee is taxed when its invoice flag is set and the code applies to it
        sql("UPDATE hvac_sales_tax_master SET SalesTaxApplicableFor = 'BOTH'");
        sql("UPDATE hvac_inv_invoice_master SET SalesTaxCode = ''");
        // With BOTH, the taxable diagnostic fee of 80 joins the labor: 10% of 60 + 80 is 14.
        assertEquals(14f, InvoiceUtls.calculateSalesTax(app, "I1").getFloat("TaxPrice"), 0.001);
        Bundle coupon = new Bundle();
        coupon.putFloat("CouponAmount", 10);
        // A fixed coupon of 10 comes off the taxed base first: 10% of 140 − 10 is 13.
        assertEquals(13f, InvoiceUtls.calculateSalesTax(app, "I1", "Fixed", coupon, "SAVE10").getFloat("TaxPrice"), 0.001);
        // tax off at the dealer: nothing taxed, and the invoice's tax settings are cleared
        sql("UPDATE dealer SET IsSalesTax = 0");
        assertEquals(0f, InvoiceUtls.calculateSalesTax(app, "I1").getFloat("TaxPrice"), 0.001);
        InvoiceUtls.checkSalesTaxInInvoice(app, "I1");
        assertEquals("0|0.0", value("SELECT SalesTaxID || '|' || SalesTaxPercentage FROM hvac_inv_invoice_master"));
    }

    @Test
    public void serviceAgreement_appliedThenRemoved_repricesByTier_endsOverlaps_schedulesTuneUps_andRecurs() {
        invoice("I1", ", DiagSystemID", "");
        app.getSharedPreferences("sharedPreferenceCustomer", 0).edit().putString("InvoiceID", "I1").commit();
        cart("A", "I1", "Item", 90, 100, 100, 1, "0", 1);
        // Plan 9 gives 10% off. Its ranges price a customer's first agreement at 200 a year or 20
        // a month, and the second to fourth at 150 or 15.
        sql("INSERT INTO hvac_inv_service_agreement (ServiceAgreementID, Description, DiscPerc, DateType) VALUES (9, 'Gold', 10, 'Fixed')");
        sql("INSERT INTO hvac_inv_service_agreement_range (ID, ServAgrPID, DealerID, RangeStart, RangeEnd, AnnualPrice, MonthlyPrice, CreatedDate, EditedDate)"
                + " VALUES (1, 9, 7, 1, 2, 200, 20, '', ''), (2, 9, 7, 2, 5, 150, 15, '', '')");
        // CSA-OLD, on another system, counts toward the customer's number of agreements.
        sql("INSERT INTO hvac_inv_customer_service_agreement (ServiceAgreementID, CustomerID, SystemID, PeriodFrom, PeriodTo, IsCancelled, IsDeleted)"
                + " VALUES ('CSA-OLD', 'C1', 'S2', '2020-01-01 00:00:00', '2099-01-01 00:00:00', 0, 0)");
        // no agreement yet: the line is at the regular price, savings are what preferred prices would save;
        // with the agreement in the cart the line takes the preferred price, savings are against regular prices
        assertEquals(10f, InvoiceUtls.getSavingsAmount(app, "I1"), 0.001);
        // The cart line that sells agreement CSA-NEW on plan 9, starting today.
        cart("SAL", "I1", "Service Agreement", 0, 0, 0, 1, "0", 2);
        sql("UPDATE hvac_inv_invoice_cart SET ServiceAgreementID = 'CSA-NEW', ServAgrMasterPID = 9, SAType = 'Annual', PeriodFrom = ?,"
                + " PeriodTo = '2099-01-01 00:00:00' WHERE CartID = 'SAL'", today + " 00:00:00");
        // Applying the agreement moves line A on S1 to the preferred 90 and stamps the line with
        // the agreement and plan.
        InvoiceUtls.serviceAgreementCreateCallback(app, "I1", "CSA-NEW", "S1");
        assertEquals("90.0|CSA-NEW|9", value("SELECT Price || '|' || ServiceAgreementID || '|' || ServAgrMasterPID FROM hvac_inv_invoice_cart WHERE CartID = 'A'"));
        assertTrue(InvoiceUtls.hasServiceAgreementForAllItems(app, "I1", false));
        assertEquals(10f, InvoiceUtls.getSavingsAmount(app, "I1"), 0.001);
        // removed: back to the regular price; the agreement line is the customer's 2nd, so tier 2 (2 <= n < 5)
        InvoiceUtls.serviceAgreementNewDeleteCallback(app, "I1", "CSA-NEW", "S1", false);
        assertEquals("100.0|150.0|2", value("SELECT (SELECT Price FROM hvac_inv_invoice_cart WHERE CartID = 'A') || '|' || Price || '|' || SARangePID"
                + " FROM hvac_inv_invoice_cart WHERE CartID = 'SAL'"));
        sql("UPDATE hvac_inv_invoice_cart SET SAType = 'Monthly' WHERE CartID = 'SAL'");
        sql("UPDATE hvac_inv_customer_service_agreement SET IsCancelled = 1");
        // With CSA-OLD cancelled, the new agreement is the customer's first, and Monthly picks
        // range 1's monthly price of 20.
        InvoiceUtls.serviceAgreementNewDeleteCallback(app, "I1", "CSA-NEW", "S1", true);
        assertEquals("20.0|1", value("SELECT Price || '|' || SARangePID FROM hvac_inv_invoice_cart WHERE CartID = 'SAL'"));
        // the new agreement ends the one running on the same system the day before it starts
        sql("INSERT INTO hvac_inv_customer_service_agreement (ServiceAgreementID, CustomerID, SystemID, PeriodFrom, PeriodTo, IsCancelled, IsDeleted,"
                + " WebSynchFlag) VALUES ('CSA-S1', 'C1', 'S1', '2020-01-01 00:00:00', '2099-01-01 00:00:00', 0, 0, 1)");
        // The expected PeriodTo is computed by SQLite's datetime with '-1 day', so the check holds
        // on any run date, including month and year ends.
        InvoiceUtls.updateCSA(app, "I1");
        assertEquals(value("SELECT datetime(?, '-1 day')", today) + "|0", value("SELECT PeriodTo || '|' || WebSynchFlag FROM hvac_inv_customer_service_agreement"
                + " WHERE ServiceAgreementID = 'CSA-S1'"));
        // a 29 February tune-up falls on 1 March in the years that have none
        sql("INSERT INTO hvac_inv_service_agreement_tuneup_dates (ID, ServiceAgreementID, TuneUpDate, FlexibleDateNum, TuneUpLabel) VALUES (1, 9, '2024-02-29', 0, '')");
        Bundle agreement = new Bundle();
        agreement.putString("ServiceAgreementID", "CSA-NEW");
        agreement.putString("ServAgrMasterPID", "9");
        agreement.putString("Years", "3");
        agreement.putString("SystemID", "S1");
        agreement.putString("PeriodFrom", "2023-01-15");
        // Three years from the start give one tune-up per year. The date in the list, passed as
        // "system|date", comes back with completed status 1 and the others with 0.
        InvoiceUtls.createServiceAgreementTuneUps(app, agreement, new ArrayList<>(Arrays.asList("S1|2024-02-29")));
        assertEquals("2023-03-01 Tune up#1 0,2024-02-29 Tune up#2 1,2025-03-01 Tune up#3 0", value("SELECT GROUP_CONCAT(TuneupDate || ' ' || TuneUpLabel"
                + " || ' ' || TuneupCompletedStatus) FROM (SELECT * FROM hvac_inv_customer_service_agreement_tuneup WHERE ServAgrID = 'CSA-NEW' ORDER BY TuneupDate)"));
        // Occurrence 12 in the SA preferences drives the end date: twelve monthly occurrences from
        // the start put RecurrEndDate one year later.
        app.getSharedPreferences("SA", 0).edit().putString("Occurrence", "12").commit();
        InvoiceUtls.setReccurringEndDate(app, "I1", 1, "", "2026-01-10", "Monthly", "Gold monthly", 0, "1");
        assertEquals("1", InvoiceUtls.getIsRecurring(app, "I1"));
        assertEquals("2027-01-10|Monthly", value("SELECT RecurrEndDate || '|' || RecurrFrequency FROM hvac_inv_invoice_master"));
    }

    @Test
    public void unsyncedData_isSeenBeforeADestructiveStep_evenWhenOnlyAScheduleIsUnsynced() {
        sql("UPDATE hvac_diag_system SET WebSynchFlag = 1");
        // S1 was seeded without a flag and is set as synced here, so only the schedule below
        // changes the answer.
        assertFalse(InvoiceUtls.hasNonSynchItems(app, "C1"));
        sql("INSERT INTO hvac_inv_schedule (ScheduleID, CustomerID, LocationID, WebSynchFlag) VALUES (5, 'C1', 'L1', 0)");
        assertTrue(InvoiceUtls.hasNonSynchItems(app, "C1"));
        invoice("I1", "");
        assertTrue(InvoiceUtls.IsInvoiceSynched(app, "I1"));
        sql("INSERT INTO hvac_diag_report (ReportID, CustomerID, WebSynchFlag) VALUES ('R1', 'C1', 1)");
        sql("INSERT INTO hvac_diag_invoice_relation (DiagnosticID, InvoiceID) VALUES ('R1', 'I1')");
        // A linked diagnostic report that is synced keeps the invoice synced.
        assertTrue(InvoiceUtls.IsInvoiceSynched(app, "I1"));
        cart("A", "I1", "Item", 90, 100, 100, 1, "0", 1);
        // cart() leaves WebSynchFlag to the column default, and that line makes the invoice
        // unsynced.
        assertFalse(InvoiceUtls.IsInvoiceSynched(app, "I1"));
    }

    @Test
    public void activeCustomer_permissions_smsLoad_deletions_systemNames_financeUrl_cayanNumber() {
        app.getSharedPreferences("sharedPreferenceCustomer", 0).edit().putString("LocationID", "L9").putString("InvoiceID", "I9").commit();
        // The stale LocationID preference L9 does not win; the customer's primary location L1 is
        // returned.
        assertEquals("L1", InvoiceUtls.getDefaultAddressDetails(app).getString("LocationID"));
        assertEquals("C1", InvoiceUtls.getCustomerID(app));
        sql("UPDATE Hvac_customer SET CustomerID = 'C2' WHERE CustomerID = 'C1'");
        // Once no customer row matches the stored ID, the active customer is dropped, and the
        // InvoiceID preference with it.
        assertEquals("", InvoiceUtls.getCustomerID(app));
        assertNull(app.getSharedPreferences("sharedPreferenceCustomer", 0).getString("InvoiceID", null));
        sql("UPDATE Hvac_customer SET CustomerID = 'C1' WHERE CustomerID = 'C2'");

        // With no permission rows the defaults are add 1, edit 1 and multi-technician 0.
        assertEquals("1|1|0", InvoiceUtls.checkIsAllowTechScheduleAdd(app) + "|" + InvoiceUtls.checkIsAllowTechScheduleEdit(app) + "|" + InvoiceUtls.checkIsAllowMultiTech(app));
        sql("INSERT INTO hvac_tech_permission (PermissionID, Module, Permission) VALUES (1, 'APP_APPOINTMENTS', '1001'), (2, 'APP_OTHER_APPOINTMENTS', '0110')");
        // With the two permission rows, editing turns off, multi-technician access and
        // multi-technician editing turn on, and multi-technician adding stays off.
        assertEquals("1|0|1|0|1", InvoiceUtls.checkIsAllowTechScheduleAdd(app) + "|" + InvoiceUtls.checkIsAllowTechScheduleEdit(app) + "|"
                + InvoiceUtls.checkIsAllowMultiTech(app) + "|" + InvoiceUtls.checkIsAllowMultiTechScheduleAdd(app) + "|" + InvoiceUtls.checkIsAllowMultiTechScheduleEdit(app));

        sql("UPDATE hvac_customer_location SET TextLogReportCloudCount = 3");
        // Location L1 has a cloud count of 3 and no SMS rows yet, which gives load type 1.
        assertEquals(1, InvoiceUtls.getLoadType(app, "L1", 11, 21, 10));
        for (int i = 0; i < 31; i++) {
            sql("INSERT INTO hvac_sms_log (ID, SMSCategory, SMSToNumber, SMSContent, SMSDateTime, UserName, EventSource, CusPID, ServLocPID)"
                    + " VALUES (?, 'Reminder', '555', 'Hi', '', 'Tom', 'App', 11, 21)", i);
        }
        // After 31 SMS rows for customer 11 and location 21, the load type is 2.
        assertEquals(2, InvoiceUtls.getLoadType(app, "L1", 11, 21, 10));

        Bundle deleted = new Bundle();
        deleted.putString("Category", "Customer");
        deleted.putString("DeletedPrimaryID", "C1");
        // Only the category and ID are given; dealer 7, member 3, the technician's name and sync
        // flag 0 are filled in.
        InvoiceUtls.saveDeleteDetails(app, deleted);
        assertEquals("Customer|C1|7|3|Tom|0", value("SELECT Category || '|' || DeletedPrimaryID || '|' || DealerID || '|' || MemberID || '|' || MemberName"
                + " || '|' || WebSyncFlag FROM hvac_delete_details"));

        Bundle system = new Bundle();
        system.putString("SystemName", "ATTIC");
        system.putString("CustomerID", "C1");
        system.putString("LocationID", "L1");
        // The name check ignores case: ATTIC matches the seeded Attic at the same location.
        assertTrue(InvoiceUtls.checkSystemNameExists(app, null, system));
        system.putBoolean("editMode", true);
        system.putString("SystemID", "S1");
        // In edit mode, the system's own row, S1, does not count as a clash.
        assertFalse(InvoiceUtls.checkSystemNameExists(app, null, system));

        invoice("I1", ", Amount, Street1, Zip", 1234.5, "1 Main St", "62701");
        // Spaces are percent-encoded, absent fields appear as bare keys, and orderId and
        // totalAmount come from the invoice's number and Amount.
        assertEquals("https://finance.example/apply?firstname=Ann&lastname=Lee&streetaddress=1%20Main%20St&city&state&zip=62701&phone&email"
                + "&otheraddress&orderId=AB0042&totalAmount=1234.5", InvoiceUtls.getFinanceDetails(app, "https://finance.example/apply", "C1", "I1"));
        // The 6-character number passes unchanged, and the 13-character one keeps only its last 8
        // characters.
        assertEquals("AB0042|B0001234", InvoiceUtls.trimInvoiceNoForCayan("AB0042") + "|" + InvoiceUtls.trimInvoiceNoForCayan("TECHAB0001234"));
    }

    /** The TOTAL row's preferred and actual sums, and the number of rows under the header. */
    static String totals(TableLayout table) {
        // The last child is the TOTAL row; subtracting 2 leaves out that row and the header.
        TableRow total = (TableRow) table.getChildAt(table.getChildCount() - 1);
        return (table.getChildCount() - 2) + " " + ((TextView) total.getChildAt(1)).getText() + " " + ((TextView) total.getChildAt(2)).getText();
    }

    static void click(int id) {
        // Clicks in the newest dialog, then idles the main looper so work posted by the click runs
        // before the next check.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bundleDialog_showsTheLines_editsAPrice_deletesAndDeclinesLines_andTheTotalsFollow() {
        invoice("I1", ", DiagSystemID", "");
        app.getSharedPreferences("sharedPreferenceCustomer", 0).edit().putString("InvoiceID", "I1").commit();
        sql("INSERT INTO hvac_inv_bundle (BundleID, InvoiceID, BundleName) VALUES ('B7', 'I1', 'Tune-up kit')");
        // X and Y belong to bundle B7 and both have order 1; Z is a separate line and stays out of
        // the dialog.
        cart("X", "I1", "Item", 40, 50, 50, 1, "B7", 1);
        cart("Y", "I1", "Item", 20, 30, 30, 0, "B7", 1);
        cart("Z", "I1", "Item", 90, 100, 100, 1, "0", 2);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ViewBundleDialog dialog = new ViewBundleDialog(screen, "B7", "Tune-up kit", "Preferred", false);
        dialog.show();
        TableLayout table = dialog.findViewById(R.id.tableCartItems);
        // Two lines: 40 + 20 preferred gives $60, and 50 + 30 regular gives $80.
        assertEquals("2 $60 $80", totals(table));
        TableRow x = (TableRow) table.getChildAt(1);
        // Cell 0 marks the taxable line as TX, cell 6 shows its preferred price and cell 9 its
        // regular price.
        assertEquals("TX $40 $50", ((TextView) x.getChildAt(0)).getText() + " " + ((TextView) x.getChildAt(6)).getText() + " "
                + ((TextView) x.getChildAt(9)).getText());
        assertEquals("Preferred\n(Per Qty)", ((TextView) dialog.findViewById(R.id.tvPrefferredAmountLabel)).getText().toString());
        ((ViewGroup) x.getChildAt(10)).getChildAt(0).performClick();
        // Cell 10 holds the row's action buttons; its first child opened the price editor, which
        // is now the latest dialog.
        EditPriceDialog edit = (EditPriceDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etPreferredPrice)).setText("45");
        ((EditText) edit.findViewById(R.id.etRegularPrice)).setText("55");
        click(R.id.btnEditPriceSave);
        assertTrue(edit.isDone() && dialog.isEdited());
        // X at 45 and 55 plus Y's 20 and 30 gives $65 and $85, re-read without reopening the
        // bundle dialog.
        assertEquals("2 $65 $85", totals(table));
        assertEquals("55.0|0", value("SELECT Price || '|' || WebSynchFlag FROM hvac_inv_invoice_cart WHERE CartID = 'X'"));

        ((ViewGroup) ((TableRow) table.getChildAt(2)).getChildAt(10)).getChildAt(1).performClick();
        // The second button in Y's row asks whether to delete or decline the line, and Yes removes
        // it.
        click(R.id.btnDeleteDeclineYes);
        assertEquals("1 $45 $55", totals(table));
        // X and Z are renumbered 1 and 2, and the deletion is logged as an InvoiceCart entry in
        // hvac_delete_details.
        assertEquals("X1,Z2|InvoiceCart Y", value("SELECT (SELECT GROUP_CONCAT(CartID || CartListOrder) FROM hvac_inv_invoice_cart) || '|' ||"
                + " Category || ' ' || DeletedPrimaryID FROM hvac_delete_details"));
    }

    @Test
    public void customerDeleteScreen_yes_deletesTheCustomersLocalData_andClearsTheActiveCustomer() {
        invoice("I1", "");
        cart("A", "I1", "Item", 90, 100, 100, 1, "0", 1);
        // C1 gets a schedule and an SMS log, while customer C2 with system S2 must survive the
        // delete.
        sql("INSERT INTO hvac_inv_schedule (ScheduleID, CustomerID, LocationID) VALUES (5, 'C1', 'L1')");
        sql("INSERT INTO hvac_sms_log (ID, SMSCategory, SMSToNumber, SMSContent, SMSDateTime, UserName, EventSource, CusPID) VALUES (1, 'R', '5', 'Hi', '', 'T', 'App', 11)");
        sql("INSERT INTO Hvac_customer (ID, CustomerID, FirstName) VALUES (12, 'C2', 'Bob')");
        sql("INSERT INTO hvac_diag_system (SystemID, CustomerID, LocationID, SystemName) VALUES ('S2', 'C2', 'L2', 'Basement')");
        Intent intent = new Intent(app, CustomerDeleteConfirmationDialog.class).putExtra("CustomerID", "C1").putExtra("CustomerName", "Ann Lee");
        CustomerDeleteConfirmationDialog screen = Robolectric.buildActivity(CustomerDeleteConfirmationDialog.class, intent).setup().get();
        assertEquals("Do you want to delete Ann Lee data from device?", ((TextView) screen.findViewById(R.id.tvExpandTitle)).getText().toString());
        // tvExpandTitle1 is this screen's Yes button.
        screen.findViewById(R.id.tvExpandTitle1).performClick();
        assertTrue(screen.isFinishing());
        // The location's IsDelete of 1 is followed by its reset InvoiceLastSyncDate, and replace
        // folds that pair into 1 so the whole row reads as one string.
        assertEquals("0|0|0|0|0|1|1", value("SELECT (SELECT COUNT(*) FROM hvac_inv_invoice_master) || '|' || (SELECT COUNT(*) FROM hvac_inv_invoice_cart)"
                + " || '|' || (SELECT COUNT(*) FROM hvac_inv_schedule) || '|' || (SELECT COUNT(*) FROM hvac_sms_log) || '|' || (SELECT COUNT(*)"
                + " FROM hvac_diag_system WHERE CustomerID = 'C1') || '|' || (SELECT IsDelete FROM Hvac_customer WHERE CustomerID = 'C1') || '|'"
                + " || (SELECT IsDelete || InvoiceLastSyncDate FROM hvac_customer_location WHERE LocationID = 'L1')").replace("12012-09-13 00:00:00", "1"));
        // C2's system remains, and C2 is not marked deleted.
        assertEquals("1|0", value("SELECT COUNT(*) || '|' || IFNULL((SELECT IsDelete FROM Hvac_customer WHERE CustomerID = 'C2'), 0) FROM hvac_diag_system WHERE CustomerID = 'C2'"));
        assertEquals("", InvoiceUtls.getCustomerID(app));
        // The CustomerID preference is removed, not merely emptied.
        assertNull(app.getSharedPreferences("sharedPreferenceCustomer", 0).getString("CustomerID", null));
    }
}
