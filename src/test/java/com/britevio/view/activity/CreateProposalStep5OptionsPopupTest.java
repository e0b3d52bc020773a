/*
 * Seeds one predefined complete system, of type 7 (condenser outdoor, coil indoor, no furnace,
 * default margin 35), with three variants. It then opens the step 5 options popup for that system
 * and checks the heading columns, which variants are listed, which row is ticked, and the JSON
 * returned when a row is tapped. With CapacityHigh 3, the first test expects two rows, matching
 * the two variants with tonnage 3, while the 4-ton variant 103 is absent. The second test turns
 * airflow matching on and shows that the listed rows then depend on the AirflowID slots.
 */
package com.britevio.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.p3.AppTestSupport;
import com.britevio.p3.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreateProposalStep5OptionsPopupTest extends AppTestSupport {

    @Before
    public void systemVariants() {
        db().execSQL("INSERT INTO esm_equipment_type (ID, EqTypenName) VALUES (1, 'Condenser'), (2, 'Coil')");
        db().execSQL("INSERT INTO esm_complete_system_type (ID, OutdoorModelTypeID, IndoorModelTypeID, FurnaceModelTypeID,"
                + " DfltGrossMarginPer) VALUES (7, 1, 2, 0, 35)");
        db().execSQL("INSERT INTO esm_complete_system_pre_defined (ID, CSTypeID) VALUES (40, 7)");
        db().execSQL("INSERT INTO esm_complete_system_variant (ID, CompleteSysID, AHRINo, SEER, EER, Cost, Tonnage,"
                + " AirflowID1, AirflowID2, AirflowID3, SysOrEquipmentName, ProposalTitle) VALUES"
                + " (101, 40, 'A-101', 14, 11, 3000, 3, 5, 0, 0, 'CX14|CF36|', 'Good'),"
                + " (102, 40, 'A-102', 16, 13, 4000, 3, 0, 6, 0, 'CX16|CF36|', 'Better'),"
                + " (103, 40, 'A-103', 18, 14, 5000, 4, 5, 0, 0, 'CX18|CF48|', 'Best')");
        // Only variant 102 gets its own gross margin. The airflow test expects that value, 20, to
        // be returned in place of the type default of 35, while variant 101 returns 35.
        db().execSQL("UPDATE esm_complete_system_variant SET GrossMarginPer = 20 WHERE ID = 102");
    }

    /**
     * Opens the popup for predefined system 40 with capacity 3 and only AirflowID1 variable.
     * selectedID chooses which row is drawn with the active tick.
     */
    private static CreateProposalStep5_options_popup open(String isAirflowAvailable, String airflow1, String selectedID) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateProposalStep5_options_popup.class)
                .putExtra("ID", "40").putExtra("SELECTED_ID", selectedID).putExtra("CapacityHigh", "3")
                .putExtra("IsAirflowAvailable", isAirflowAvailable)
                .putExtra("AirflowID1", airflow1).putExtra("AirflowID2", "0").putExtra("AirflowID3", "0");
        return Robolectric.buildActivity(CreateProposalStep5_options_popup.class, intent).setup().get();
    }

    private static String text(LinearLayout row, int child) {
        return ((TextView) row.getChildAt(child)).getText().toString();
    }

    /**
     * Returns the drawable resource that the row's first child image was created from, so the
     * active and inactive tick icons can be told apart.
     */
    private static int tick(LinearLayout row) {
        return shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickVariant_listsTheTonnage_ticksTheSelected_andReturnsItWithTheTypeMargin() throws Exception {
        CreateProposalStep5_options_popup popup = open("0", "0", "101");
        LinearLayout heading = popup.findViewById(R.id.ll_step5_options_heading);
        assertEquals("Condenser", text(heading, 5));
        assertEquals("Coil", text(heading, 6));
        // The heading names follow the system type's outdoor and indoor equipment types. The
        // furnace type is 0, which matches no equipment type row, so the seventh column is empty.
        assertEquals("", text(heading, 7));

        LinearLayout rows = popup.findViewById(R.id.ll_contain_step5_options);
        assertEquals(2, rows.getChildCount());
        LinearLayout first = (LinearLayout) rows.getChildAt(0);
        assertEquals("A-101", text(first, 1));
        // The pipe-separated system name CX14|CF36| is split, with CF36 shown in column 6 and CX14
        // returned as Equip1.
        assertEquals("CF36", text(first, 6));
        assertEquals(R.drawable.icon_tick_step5_active, tick(first));
        assertEquals(R.drawable.icon_tick_step5_inactive, tick((LinearLayout) rows.getChildAt(1)));

        first.performClick();
        assertTrue(popup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        JSONObject result = new JSONObject(shadowOf(popup).getResultIntent().getStringExtra("result"));
        assertEquals("101", result.getString("ID"));
        assertEquals("CX14", result.getString("Equip1"));
        assertEquals("1", result.getString("IsSpecific"));
        assertEquals(35, result.getDouble("DfltGrossMarginPer"), 0);
    }

    @Test
    public void airflowFilterOn_keepsTheMatchingAirflow_andTheVariantsOwnMargin() throws Exception {
        // With airflow matching on and AirflowID1 6, nothing is listed. Variant 101 has 5 in slot
        // 1, and 102 has 6 only in slot 2.
        CreateProposalStep5_options_popup popup = open("1", "6", "-1");
        LinearLayout rows = popup.findViewById(R.id.ll_contain_step5_options);
        assertEquals(0, rows.getChildCount());

        // The same extras with 6 moved to AirflowID2 list variant 102 alone, and tapping it
        // returns its own margin.
        popup = Robolectric.buildActivity(CreateProposalStep5_options_popup.class, new Intent(popup.getIntent())
                .putExtra("AirflowID1", "0").putExtra("AirflowID2", "6")).setup().get();
        rows = popup.findViewById(R.id.ll_contain_step5_options);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        JSONObject result = new JSONObject(shadowOf(popup).getResultIntent().getStringExtra("result"));
        assertEquals("102", result.getString("ID"));
        assertEquals(20, result.getDouble("DfltGrossMarginPer"), 0);
    }
}
