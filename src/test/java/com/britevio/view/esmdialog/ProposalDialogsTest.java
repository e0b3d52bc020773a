/*
 * Robolectric tests for the proposal dialogs, which write their results into the proposal tables
 * and report through a SimpleCallback. The dialogs cover finance choice, title and label editing,
 * invoice search that turns repair tasks into a new option, and copying options from a template.
 * Each test builds its dialog on a plain Activity over seeded proposal PM1 and drives it by
 * clicks. Popup lists are driven through pick(), and results are checked by SQL and by the
 * recorded callback calls. Template copies run in the background, so those tests wait for the
 * callback or an alert before asserting.
 */
package com.britevio.view.esmdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3.AppTestSupport;
import com.britevio.p3.R;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProposalDialogsTest extends AppTestSupport {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    /**
     * Records each callback as "code tag"; tests compare the list text, such as "[1 FinanceEdit]",
     * and use an empty list to prove no callback fired.
     */
    private final SimpleCallback<Integer, String, Object> callback = (code, tag, o) -> calls.add(code + " " + tag);

    /** Proposal PM1 (number P100) with its option A, unsynced flags cleared, as the current proposal. */
    @Before
    public void proposal() {
        db().execSQL("INSERT INTO dealer (ID, Name) VALUES (5, 'Dealer')");
        db().execSQL("INSERT INTO technician (ID, DealerID, Name, ProposalPrefix, ProposalStarting) VALUES (9, 5, 'Tom', 'P', 100)");
        db().execSQL("INSERT INTO esm_proposal_master (ProposalID, ProposalNumber, OptionCounter, SynchStatus) VALUES ('PM1', 'P100', 'A', 1)");
        db().execSQL("INSERT INTO esm_proposal_options (OptionID, ProposalID, Package, ProposalTitle, SynchStatus) VALUES ('OPT1', 'PM1', 'Option A', NULL, 1)");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("ESM", Context.MODE_PRIVATE).edit().putString("ProposalID", "PM1").commit();
    }

    /**
     * Opens a field's drop-down and clicks a row of the latest popup's list by position; positions
     * follow the list order the dialog builds.
     */
    private static void pick(View field, int position) {
        field.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.list)).performItemClick(null, position, 0);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void financeCompanyProgramOption_savedWithSyncFlags_thenPriceOverrideQuestion() {
        // Company 2 is inactive. Each program of company 1 has exactly one option, so position 0
        // in the option list is the only one for the chosen program.
        db().execSQL("INSERT INTO esm_financing_company (ID, CompanyName, IsActive) VALUES (1, 'Acme Finance', 1), (2, 'Gone Co', 0)");
        db().execSQL("INSERT INTO esm_financing_program (ID, ProgramName, CompID) VALUES (10, 'Same as Cash', 1), (11, 'Low Rate', 1)");
        db().execSQL("INSERT INTO esm_financing_option (ID, CompID, ProgramID, OptionName, Term, ProductCode, InterestRate, MthlyPaymtCalc, DealerCost)"
                + " VALUES (100, 1, 10, '12 months', '12', 'SAC12', 0, 0.083333, 5), (110, 1, 11, '60 months', '60', 'LR60', 7.99, 0.0203, 3)");
        EditFinanceCompanyDialog dialog = new EditFinanceCompanyDialog(activity, activity, callback, "OPT1", "PM1");
        dialog.show();
        pick(dialog.findViewById(R.id.tvSelectFinanceCompany), 0);
        pick(dialog.findViewById(R.id.tvSelectFinanceProgram), 0);
        pick(dialog.findViewById(R.id.tvSelectFinanceOption), 0);
        // Changing the program after an option was chosen clears the option field. Next is then
        // refused, with the toast text "Please Select Finance Program".
        pick(dialog.findViewById(R.id.tvSelectFinanceProgram), 1);
        assertEquals("", text(dialog, R.id.tvSelectFinanceOption));
        dialog.findViewById(R.id.buttonNext).performClick();
        assertEquals("Please Select Finance Program", ShadowToast.getTextOfLatestToast());

        pick(dialog.findViewById(R.id.tvSelectFinanceOption), 0);
        dialog.findViewById(R.id.buttonNext).performClick();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        // The saved option row carries IDs, names, term, product code and rate of option 110, with
        // SynchStatus 0. The master's SynchStatus is also reset. Success fires one callback and
        // closes the dialog.
        assertEquals("1|Acme Finance|11|Low Rate|110|60 months|60|LR60|7.99|0", value("SELECT FinanceCompID||'|'||FinanceCompName||'|'||FinanceProgID||'|'||FinanceProgName"
                + "||'|'||FinanceOptionID||'|'||FinanceOptionName||'|'||FinanceTerm||'|'||FinanceProductCode||'|'||FinanceInterestRate||'|'||SynchStatus FROM esm_proposal_options"));
        assertEquals("0", value("SELECT SynchStatus FROM esm_proposal_master"));
        assertEquals("[1 FinanceEdit]", calls.toString());
        assertFalse(dialog.isShowing());

        // With the price overridden, Next is expected to open EsmPriceOverrideConfirmatonDialog
        // instead. Reset there zeroes the override flag and CashPrice and reports "PriceOverride".
        db().execSQL("UPDATE esm_proposal_options SET IsPriceOverrided = 1, CashPrice = 9999");
        // The dialog is never shown here: its fields are filled from the saved finance choice when
        // it is built, so Next can be clicked at once.
        new EditFinanceCompanyDialog(activity, activity, callback, "OPT1", "PM1").findViewById(R.id.buttonNext).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question instanceof EsmPriceOverrideConfirmatonDialog);
        question.findViewById(R.id.btnReset).performClick();
        assertEquals("0|0", value("SELECT IsPriceOverrided||'|'||CAST(CashPrice AS INT) FROM esm_proposal_options"));
        assertEquals("[1 FinanceEdit, 1 PriceOverride]", calls.toString());
    }

    @Test
    public void financeSavedWithANullDealerCost_savesAgainUnchanged() {
        // A finance choice already saved with a NULL dealer cost must still pass Next unchanged,
        // keeping the NULL.
        db().execSQL("UPDATE esm_proposal_options SET FinanceCompID = '1', FinanceCompName = 'Acme Finance', FinanceProgID = '10',"
                + " FinanceProgName = 'Same as Cash', FinanceOptionID = '100', FinanceOptionName = '12 months', FinanceDealerCost = NULL");
        new EditFinanceCompanyDialog(activity, activity, callback, "OPT1", "PM1").findViewById(R.id.buttonNext).performClick();
        assertEquals("[1 FinanceEdit]", calls.toString());
        assertEquals("Acme Finance|12 months|1", value("SELECT FinanceCompName||'|'||FinanceOptionName||'|'||(FinanceDealerCost IS NULL) FROM esm_proposal_options"));
    }

    @Test
    public void renameTitleOnANullTitle_andLabel_savedWithSyncFlags() {
        // The last argument picks the mode: false edits ProposalTitle and shows the heading "Edit
        // Proposal Title", and true edits the Package label.
        EditProposalTitleLabel title = new EditProposalTitleLabel(activity, activity, callback, "OPT1", "PM1", false);
        title.show();
        assertEquals("Edit Proposal Title", text(title, R.id.tvTitle));
        ((EditText) title.findViewById(R.id.editText)).setText(" Deluxe Comfort ");
        // The entered " Deluxe Comfort " is saved trimmed, and the NULL title does not stop the
        // save.
        title.findViewById(R.id.buttonNext).performClick();

        // The label dialog starts with the current Package text "Option A". Saving a new label
        // sets IsPackageRenamed to 1 and clears both sync flags.
        EditProposalTitleLabel label = new EditProposalTitleLabel(activity, activity, callback, "OPT1", "PM1", true);
        assertEquals("Option A", text(label, R.id.editText));
        ((EditText) label.findViewById(R.id.editText)).setText("Premium");
        label.findViewById(R.id.buttonNext).performClick();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Deluxe Comfort|Premium|1|0", value("SELECT ProposalTitle||'|'||Package||'|'||IsPackageRenamed||'|'||SynchStatus FROM esm_proposal_options"));
        assertEquals("0", value("SELECT SynchStatus FROM esm_proposal_master"));
        // Both modes report the tag "Label".
        assertEquals("[1 Label, 1 Label]", calls.toString());
    }

    @Test
    public void emptyLabel_givesTheMessage_andKeepsTheDialog() {
        EditProposalTitleLabel label = new EditProposalTitleLabel(activity, activity, callback, "OPT1", "PM1", true);
        label.show();
        ((EditText) label.findViewById(R.id.editText)).setText("   ");
        // Blank input after trimming is refused with a toast. The dialog stays open, the label is
        // unchanged and no callback fires.
        label.findViewById(R.id.buttonNext).performClick();
        assertEquals("Please Enter Proposal Label", ShadowToast.getTextOfLatestToast());
        assertTrue(label.isShowing());
        assertEquals("Option A", value("SELECT Package FROM esm_proposal_options"));
        assertTrue(calls.isEmpty());
    }

    /** Invoices INV-1 (Smith, two tasks) and INV-2 (Jones) with repair tasks of the asset's kind. */
    private SearchInvoiceDialog searchInvoices(boolean isFirstRepair, String optionID) {
        // Repair task 300 belongs to repair 30 "Compressor" in category 3 "Cooling". INV-1 holds
        // tasks 300 ×2 and 301 ×1, and INV-2 holds task 301 ×4. Both invoices are dated 5 March
        // 2026.
        db().execSQL("INSERT INTO repair_category (ID, Name) VALUES (3, 'Cooling')");
        db().execSQL("INSERT INTO repair (ID, Repair_Category_ID, Name, Repair_Image) VALUES (30, 3, 'Compressor', 'comp.png')");
        db().execSQL("INSERT INTO repair_task (ID, Repair_ID, Task_ID, Name, DealerSpecific_Regular_Price, Customer_Description)"
                + " VALUES (300, 30, 'T-300', 'Replace capacitor', 150, 'New run capacitor'), (301, 30, 'T-301', 'Add refrigerant', 80, 'Top up')");
        db().execSQL("INSERT INTO hvac_inv_invoice_master (InvoiceID, InvoiceNo, CustomerName, TechnicianName, InvoiceStatus, CreatedAt)"
                + " VALUES ('I1', 'INV-1', 'Ann Smith', 'Tom', 'Complete', '2026-03-05 10:00:00'), ('I2', 'INV-2', 'Bob Jones', 'Tom', 'Complete', '2026-03-05 12:00:00')");
        db().execSQL("INSERT INTO hvac_inv_invoice_cart (InvoiceID, TaskIDFK, RepairID, Quantity, SystemName) VALUES"
                + " ('I1', 300, 30, 2, 'Upstairs'), ('I1', 301, 30, 1, 'Upstairs'), ('I2', 301, 30, 4, 'Attic')");
        // The search dialog is reached from RepairSelectionDialog's search button; the two
        // arguments are passed through unchanged.
        new RepairSelectionDialog(activity, activity, callback, isFirstRepair, optionID).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSearchInvoice).performClick();
        return (SearchInvoiceDialog) ShadowDialog.getLatestDialog();
    }

    private static RecyclerView results(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.rvInvoiceList);
        // A RecyclerView only creates its child rows after measure and layout, so the list is laid
        // out at 1000×1000 before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    @Test
    public void searchInvoicesByNameAndDate_copiesCheckedRepairTasks_intoANewOptionTitledByTheFirstTask() {
        SearchInvoiceDialog search = searchInvoices(true, null);
        ((EditText) search.findViewById(R.id.tvCusName)).setText("smith");
        // onDateSet takes a zero-based month, so (2026, 2, 5) is 5 March and displays as "Mar
        // 05,2026".
        search.findViewById(R.id.tvFilterByDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        ((ShadowDatePickerDialog) shadowOf(picker)).getOnDateSetListenerCallback().onDateSet(null, 2026, 2, 5);
        assertEquals("Mar 05,2026", text(search, R.id.tvFilterByDate));
        // The first Next runs the search. The lower-case "smith" is expected to match "Ann Smith",
        // and with the date it leaves only INV-1.
        search.findViewById(R.id.btnNext).performClick();

        RecyclerView list = results(search);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("INV-1", ((TextView) list.getChildAt(0).findViewById(R.id.tvInvNo)).getText().toString());
        // Selecting the invoice and pressing Next again creates the option instead of searching.
        list.getChildAt(0).findViewById(R.id.ivSelect).performClick();
        search.findViewById(R.id.btnNext).performClick();

        assertEquals("Option Created Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("[1 SearchInvoice]", calls.toString());
        String optionID = value("SELECT OptionID FROM esm_proposal_options WHERE OptionID <> 'OPT1'");
        // The new option takes the next letter B for its Package and for P100B, and the first cart
        // task's name as its title. The master's OptionCounter moves to B.
        assertEquals("Option B|P100B|Replace capacitor", value("SELECT Package||'|'||ProposalNumber||'|'||ProposalTitle FROM esm_proposal_options WHERE OptionID = ?", optionID));
        assertEquals("B", value("SELECT OptionCounter FROM esm_proposal_master"));
        // One equipment row per cart task of INV-1. The task ID fills EquipmentID, the category ID
        // and name fill EquipmentTypeID and EquipmentTypeName, the repair name fills SeriesName,
        // and Task_ID fills ModelNumber. For task 300 that gives cost 150 and quantity 2.
        assertEquals("300:3:Cooling:Compressor:T-300:150:2,301:3:Cooling:Compressor:T-301:80:1", value("SELECT group_concat(EquipmentID||':'||EquipmentTypeID||':'||EquipmentTypeName"
                + "||':'||SeriesName||':'||ModelNumber||':'||CAST(Cost AS INT)||':'||CAST(RepairTaskQty AS INT)) FROM (SELECT * FROM esm_proposal_equipment"
                + " WHERE ProposalID = 'PM1' AND ProposalOptionID = ? AND IsRepairTaskIncluded = 1 ORDER BY EquipmentID)", optionID));
    }

    @Test
    public void aSecondSearch_byName_replacesTheFirstResults() {
        // With no name or date filter, both invoices are listed.
        SearchInvoiceDialog search = searchInvoices(false, "OPT1");
        search.findViewById(R.id.btnNext).performClick();
        assertEquals(2, results(search).getAdapter().getItemCount());
        // Back returns to the search form, and a new name search replaces the earlier two results
        // with INV-2 alone.
        search.findViewById(R.id.btnBack).performClick();
        ((EditText) search.findViewById(R.id.tvCusName)).setText("jones");
        search.findViewById(R.id.btnNext).performClick();
        RecyclerView list = results(search);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("INV-2", ((TextView) list.getChildAt(0).findViewById(R.id.tvInvNo)).getText().toString());
    }

    @Test
    public void searchInvoices_nothingChecked_givesTheMessage_createsNoOption_andBackReturnsToTheRepairSelection() {
        SearchInvoiceDialog search = searchInvoices(true, null);
        search.findViewById(R.id.btnNext).performClick();
        assertEquals(2, results(search).getAdapter().getItemCount());
        // Pressing Next with results but nothing selected is refused with a toast. No equipment or
        // option is written.
        search.findViewById(R.id.btnNext).performClick();
        assertEquals("Please Select any Invoice", ShadowToast.getTextOfLatestToast());
        assertEquals("0", value("SELECT COUNT(*) FROM esm_proposal_equipment"));
        assertEquals("OPT1", value("SELECT group_concat(OptionID) FROM esm_proposal_options"));

        // Back steps from the results to the search form, and a second Back closes the dialog and
        // shows RepairSelectionDialog again.
        search.findViewById(R.id.btnBack).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchView).getVisibility());
        search.findViewById(R.id.btnBack).performClick();
        assertFalse(search.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RepairSelectionDialog);
        assertTrue(calls.isEmpty());
    }

    /** Template TPL1 with options Good (one equipment row with a material) and Best (one equipment row), and template TPL2. */
    private void templates() {
        // TPL1 has two options and brand 4. Only its option Good has a material, and its option
        // Best is price-overridden. TPL2 "AC Basic" gives the search something not to match.
        db().execSQL("INSERT INTO esm_proposal_master (ProposalID, TemplateName, IsNewWayProposal, IsPropOrTemp, BrandID, NoOfOptions)"
                + " VALUES ('TPL1', 'Heat Pump Trio', 1, 1, 4, 2), ('TPL2', 'AC Basic', 1, 1, 6, 1)");
        db().execSQL("INSERT INTO esm_proposal_options (OptionID, ProposalID, Package, ProposalTitle, SEEROrAFU, IsPriceOverrided) VALUES"
                + " ('TO1', 'TPL1', 'Good', 'HP 14', 14, 0), ('TO2', 'TPL1', 'Best', 'HP 18', 18, 1)");
        db().execSQL("INSERT INTO esm_proposal_equipment (PropEqID, ProposalID, ProposalOptionID, EquipmentID, Cost, IsSysOrEquipment, IsRepairTaskIncluded)"
                + " VALUES ('TE1', 'TPL1', 'TO1', 77, 2500, 1, 0), ('TE2', 'TPL1', 'TO2', 78, 4100, 1, 0)");
        db().execSQL("INSERT INTO esm_proposal_materials (PropMatID, ProposalID, ProposalOptionID, PropEqID, MaterialID, MaterialGroupID, EquipmentTypeID, Cost, Quantity)"
                + " VALUES ('TM1', 'TPL1', 'TO1', 'TE1', 5, 2, 1, 40, 2)");
    }

    private SelectTemplateDialog chooseTemplate(String search) {
        SelectTemplateDialog dialog = new SelectTemplateDialog(activity, activity, callback);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.EditTextSearchTemplate)).setText(search);
        // Runs the search, clicks the first result's row view built by the adapter to select it,
        // then presses Next to start the copy.
        dialog.findViewById(R.id.btnSearch).performClick();
        ListView list = dialog.findViewById(R.id.lvsearchResults);
        list.getAdapter().getView(0, null, list).performClick();
        dialog.findViewById(R.id.buttonNext).performClick();
        return dialog;
    }

    @Test
    public void optionsFromATemplate_copiedWithNewIdsAndLetters_intoTheCurrentProposal() {
        templates();
        SelectTemplateDialog dialog = new SelectTemplateDialog(activity, activity, callback);
        // Before any search, the list shows both templates.
        assertEquals(2, ((ListView) dialog.findViewById(R.id.lvsearchResults)).getAdapter().getCount());
        dialog = chooseTemplate("heat");
        // The copy finishes in the background, so the test waits for the callback before checking.
        waitFor(() -> !calls.isEmpty());

        assertEquals("Option Created Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("[1 Template]", calls.toString());
        assertFalse(dialog.isShowing());
        // Copying into PM1 takes the template's BrandID and IsNewWayProposal. The two copied
        // options get letters B and C, leaving OptionCounter at C.
        assertEquals("C|4|1", value("SELECT OptionCounter||'|'||BrandID||'|'||IsNewWayProposal FROM esm_proposal_master WHERE ProposalID = 'PM1'"));
        // OPT1 has no ProposalNumber, so its OptionID stands in for sorting and display. The
        // copies get P100B and P100C.
        assertEquals("OPT1:P100B:P100C", value("SELECT group_concat(ProposalNumber, ':') FROM (SELECT IFNULL(NULLIF(ProposalNumber, ''), OptionID) AS ProposalNumber"
                + " FROM esm_proposal_options WHERE ProposalID = 'PM1' ORDER BY ProposalNumber)"));
        String good = value("SELECT OptionID FROM esm_proposal_options WHERE ProposalID = 'PM1' AND Package = 'Good'");
        String equipment = value("SELECT PropEqID FROM esm_proposal_equipment WHERE ProposalID = 'PM1' AND ProposalOptionID = ? AND CAST(Cost AS INT) = 2500", good);
        // The copied equipment gets a new PropEqID, and the material copied with it points at that
        // new ID with its quantity and cost kept.
        assertFalse("TE1".equals(equipment) || equipment == null);
        assertEquals("5|2|40", value("SELECT MaterialID||'|'||CAST(Quantity AS INT)||'|'||CAST(Cost AS INT) FROM esm_proposal_materials WHERE ProposalID = 'PM1' AND PropEqID = ?", equipment));
        assertEquals("2", value("SELECT COUNT(*) FROM esm_proposal_equipment WHERE ProposalID = 'PM1'"));
    }

    @Test
    public void templatePastSevenOptions_givesTheAlert_andCopiesNothing() {
        templates();
        // Adds OPT2 to OPT6 so PM1 holds 6 options; adding TPL1's two would make 8, over the limit
        // of 7.
        for (int i = 2; i <= 6; i++) {
            db().execSQL("INSERT INTO esm_proposal_options (OptionID, ProposalID) VALUES (?, 'PM1')", new Object[]{"OPT" + i});
        }
        chooseTemplate("heat");
        // ProgressDialog extends AlertDialog, so the wait skips it to reach the alert with the
        // limit message.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog && !(ShadowAlertDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        assertEquals("Maximum number of options allowed per proposal is 7", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertEquals("6", value("SELECT COUNT(*) FROM esm_proposal_options WHERE ProposalID = 'PM1'"));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void latestPrices_equipmentNoLongerAvailable_refused_thenOnlyAvailableOptionsCopiedAtTodaysPrice() {
        templates();
        // With IsTemplateLatestPrice set, the copy needs current equipment data. None exists yet,
        // so it is refused with a toast and the dialog stays open.
        db().execSQL("UPDATE dealer SET IsTemplateLatestPrice = 1");
        SelectTemplateDialog dialog = chooseTemplate("heat");
        assertEquals("Equipment selected as part of template is no longer available", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Only equipment 77, used by option Good, is now active at 2700, and material 5 now has
        // unit cost 45.
        db().execSQL("INSERT INTO esm_equipment_data (ID, IsActive, Cost) VALUES (77, 1, 2700)");
        db().execSQL("INSERT INTO esm_material (MatID, MatCatID, EqTypeID, IsSysOrEquipment, UnitCost, IsCostOrPrice) VALUES (5, 2, 1, 1, 45, 1)");
        // With no current proposal in preferences, Next is expected to create a new proposal and
        // store its ID under "ProposalID".
        activity.getSharedPreferences("ESM", Context.MODE_PRIVATE).edit().remove("ProposalID").commit();
        dialog.findViewById(R.id.buttonNext).performClick();
        waitFor(() -> !calls.isEmpty());

        String proposal = activity.getSharedPreferences("ESM", Context.MODE_PRIVATE).getString("ProposalID", null);
        // The new proposal is numbered P101 with OptionCounter A, and only option Good is copied,
        // as P101A. Its equipment costs 2700 and its material 45 from the current data.
        assertEquals("P101|A", value("SELECT ProposalNumber||'|'||OptionCounter FROM esm_proposal_master WHERE ProposalID = ?", proposal));
        assertEquals("Good|P101A", value("SELECT group_concat(Package||'|'||ProposalNumber) FROM esm_proposal_options WHERE ProposalID = ?", proposal));
        assertEquals("2700", value("SELECT CAST(Cost AS INT) FROM esm_proposal_equipment WHERE ProposalID = ?", proposal));
        assertEquals("45|1", value("SELECT CAST(Cost AS INT)||'|'||IsCostOrPrice FROM esm_proposal_materials WHERE ProposalID = ?", proposal));
        // Option Best is left out because its equipment 78 has no current data.
        assertNull(value("SELECT OptionID FROM esm_proposal_options WHERE ProposalID = ? AND Package = 'Best'", proposal));
    }
}
