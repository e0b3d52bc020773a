/*
 * Robolectric tests that host the material-picking fragment inside a bare FragmentActivity and
 * check what it shows and writes for one proposal option and equipment row. The shared setup seeds
 * preferences and database rows, and open() attaches the fragment. The helpers row, quantity, save
 * and saved then let each test find a material's row, change its check state or quantity, press
 * the save button and read the resulting esm_proposal_materials columns back through SQL. Tests
 * must call open() before any helper that reads root, because root is only set there.
 */
package com.britevio.view.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.britevio.p3.AppTestSupport;
import com.britevio.p3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ESMCustomProposalEquipmentCommonFragmentTest extends AppTestSupport {

    /**
     * Content view of the host activity, set by open() and searched by row(); it is null until
     * open() runs.
     */
    private View root;

    /**
     * Seeds proposal P-1 in the "ESM" preferences, technician 11, category 3 with OrderNo 4, three
     * type-9 materials of that category, and material 4 of type 8. Material 1 is preselected with
     * Qty 2, and material 3 has an add-on for option O-A.
     */
    @Before
    public void optionEquipmentWithACategoryOfThreeMaterials() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ESM", Context.MODE_PRIVATE).edit()
                .putString("ProposalID", "P-1").commit();
        db().execSQL("INSERT INTO technician (ID, Name, DealerID) VALUES (11, 'Tech', 5)");
        db().execSQL("INSERT INTO esm_material_category (ID, CategoryName, OrderNo) VALUES (3, 'Line sets', 4)");
        // The Qty and isPreSelected columns matter later: Copper line is the only type-9 material
        // with isPreSelected 1, so it is the one that starts checked with quantity 2 when nothing
        // is saved yet.
        db().execSQL("INSERT INTO esm_material (MatID, MaterialName, EqTypeID, MatCatID, Qty, UnitCost, isPreSelected) VALUES"
                + " (1, 'Copper line', 9, 3, 2, 10, 1), (2, 'Drain pan', 9, 3, 1, 20, 0), (3, 'Filter', 9, 3, 1, 5, 0),"
                + " (4, 'Other type', 8, 3, 1, 5, 1)");
        // Only the Filter has an add-on row, so the first test expects it to be placed in a
        // different parent view from the other two materials.
        db().execSQL("INSERT INTO esm_proposal_add_ons (MaterialID, OptionID) VALUES (3, 'O-A')");
    }

    /**
     * commitNow attaches the fragment synchronously, so its rows exist as soon as this returns.
     * The arguments "3", "E-1", "9" and "O-A" match the seeded category, the PropEqID used by
     * saved(), the equipment type and the option. The controller is returned so a test can drive
     * pause and resume.
     */
    private ActivityController<FragmentActivity> open() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                ESMCustomProposalEquipmentCommonFragment.newInstance("3", "Line sets", "E-1", "9", "O-A", 300)).commitNow();
        root = host.findViewById(android.R.id.content);
        return controller;
    }

    /**
     * Finds a material's clickable row by scanning every touchable view for a cpTextView whose
     * text equals the name. It returns the first match and fails the test with the material name
     * when none matches.
     */
    private View row(String material) {
        for (View candidate : root.getTouchables()) {
            TextView name = candidate.findViewById(R.id.cpTextView);
            if (name != null && name.getText().toString().equals(material)) {
                return candidate;
            }
        }
        throw new AssertionError(material);
    }

    private static EditText quantity(View row) {
        return row.findViewById(R.id.edCpQuantity);
    }

    /**
     * The save button is found structurally as the last child of the Filter row's parent layout.
     * This ties the helper to that layout, so moving the button or the Filter row breaks it. Every
     * save is expected to toast "Materials Saved".
     */
    private void save() {
        LinearLayout right = (LinearLayout) row("Filter").getParent();
        ((Button) right.getChildAt(right.getChildCount() - 1)).performClick();
        assertEquals("Materials Saved", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads one column of the saved row for P-1, O-A, E-1 and the given material. The tests use
     * null to mean that no row matches.
     */
    private static String saved(String column, int materialID) {
        return value("SELECT " + column + " FROM esm_proposal_materials WHERE ProposalID='P-1' AND ProposalOptionID='O-A'"
                + " AND PropEqID='E-1' AND MaterialID=?", materialID);
    }

    @Test
    public void pickMaterials_listsTwoColumns_checksSavedOnes_andSavesTheSelection() {
        // A saved row already exists for Drain pan with quantity 4, so the fragment should show it
        // as checked. Copper line's preselected default is then not applied, which is why the test
        // expects an empty quantity for it below.
        db().execSQL("INSERT INTO esm_proposal_materials (PropMatID, ProposalID, ProposalOptionID, PropEqID, MaterialID,"
                + " MaterialGroupID, MaterialName, Cost, Quantity) VALUES ('pm-2', 'P-1', 'O-A', 'E-1', 2, 3, 'Drain pan', 20, 4)");
        open();
        // The two plain materials share one parent, and the add-on material Filter sits in another
        // one. Each group shows its heading only on its first row, so Drain pan's heading is gone.
        View copper = row("Copper line"), drain = row("Drain pan"), filter = row("Filter");
        assertEquals(copper.getParent(), drain.getParent());
        assertTrue(filter.getParent() != copper.getParent());
        assertEquals(View.VISIBLE, copper.findViewById(R.id.llHeading).getVisibility());
        assertEquals(View.GONE, drain.findViewById(R.id.llHeading).getVisibility());
        assertEquals(View.VISIBLE, filter.findViewById(R.id.llHeading).getVisibility());
        assertEquals("", quantity(copper).getText().toString());
        assertEquals("4", quantity(drain).getText().toString());
        // Only the add-on row shows an info icon; Copper line's icon stays invisible but still
        // takes up space.
        assertEquals(View.INVISIBLE, copper.findViewById(R.id.info_icon).getVisibility());

        // Tapping the Filter's info icon opens a popup tooltip whose text is the material_tooltip
        // string resource. It is dismissed so it does not interfere with later clicks.
        filter.findViewById(R.id.info_icon).performClick();
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals(root.getResources().getString(R.string.material_tooltip),
                ((TextView) tooltip.getContentView().findViewById(R.id.tvCustHelpTooltip)).getText().toString());
        tooltip.dismiss();

        // Checking a row with no saved quantity fills in 1.
        filter.performClick();
        assertEquals("1", quantity(filter).getText().toString());
        // The save updates Drain pan in place (same PropMatID pm-2, quantity still 4). It inserts
        // Filter with quantity 1, the category's OrderNo 4 and the technician ID 11. The unchecked
        // Copper line is not written, so two rows result, plus one active visits row for category
        // 3.
        save();
        assertEquals("4", saved("Quantity", 2));
        assertEquals("pm-2", saved("PropMatID", 2));
        assertEquals("1", saved("Quantity", 3));
        assertEquals("4", saved("OrderNo", 3));
        assertEquals("11", saved("TechnicianID", 3));
        assertEquals("2", value("SELECT count(*) FROM esm_proposal_materials"));
        assertEquals("1", value("SELECT count(*) FROM esm_proposal_materials_visits WHERE ProposalID='P-1' AND OptionID='O-A'"
                + " AND PropEqID='E-1' AND CategoryID=3 AND IsActive=1"));
    }

    @Test
    public void preselectedMaterial_quantityEditAndUncheckBeforeSave_insertUpdateAndDeleteWithALog() {
        // With no saved rows, the preselected Copper line starts checked at its default Qty of 2.
        open();
        assertEquals("2", quantity(row("Copper line")).getText().toString());
        // Editing Copper line's quantity to 5 and checking Drain pan means the first save inserts
        // both rows: Copper line at 5, and Drain pan at the default 1.
        quantity(row("Copper line")).setText("5");
        row("Drain pan").performClick();
        save();
        assertEquals("5", saved("Quantity", 1));
        String drainID = saved("PropMatID", 2);
        assertEquals("1", saved("Quantity", 2));

        // Unchecking a saved material and saving again deletes its row and records its old
        // PropMatID in hvac_delete_tbl_log. The quantity edit on Copper line updates its existing
        // row to 6 rather than adding a second one, leaving one row in total.
        row("Drain pan").performClick();
        quantity(row("Copper line")).setText("6");
        save();
        assertNull(saved("PropMatID", 2));
        assertEquals("1", value("SELECT count(*) FROM hvac_delete_tbl_log WHERE TableName='esm_proposal_materials'"
                + " AND FieldName='PropMatID' AND PrimaryID=?", drainID));
        assertEquals("6", saved("Quantity", 1));
        assertEquals("1", value("SELECT count(*) FROM esm_proposal_materials"));
    }

    @Test
    public void afterAResume_anUncheckedPreselectedMaterial_isNotSaved() {
        // After a pause and resume, unchecking the preselected Copper line must still keep it from
        // being saved. A second save confirms that the preselection is not re-applied.
        open().pause().resume();
        row("Copper line").performClick();
        save();
        assertNull(saved("PropMatID", 1));
        assertEquals("0", value("SELECT count(*) FROM esm_proposal_materials"));
        save();
        assertEquals("0", value("SELECT count(*) FROM esm_proposal_materials"));
    }

    @Test
    public void aMaterialWithAnAddOnForThisOptionAndOneForAll_isListedOnce() {
        // A second add-on for the same material with a NULL OptionID must not produce a duplicate
        // row for the Filter.
        db().execSQL("INSERT INTO esm_proposal_add_ons (MaterialID, OptionID) VALUES (3, NULL)");
        open();
        int filters = 0;
        // Counts every touchable row labelled Filter instead of using row(), which would stop at
        // the first match.
        for (View candidate : root.getTouchables()) {
            TextView name = candidate.findViewById(R.id.cpTextView);
            if (name != null && name.getText().toString().equals("Filter")) {
                filters++;
            }
        }
        assertEquals(1, filters);
    }
}
