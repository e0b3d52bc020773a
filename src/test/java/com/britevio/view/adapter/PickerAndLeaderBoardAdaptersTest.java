/*
 * Attaches four adapters to real views in one plain activity: the system picker over a cursor of
 * customer systems, the payment card type spinner, the technician leader board grid over a one-row
 * cursor, and the leader board list. The main looper is idled after each so that rows are laid
 * out. Each test checks the text drawn in the row views together with the adapter's own lookups.
 */
package com.britevio.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3.AppTestSupport;
import com.britevio.p3.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerAndLeaderBoardAdaptersTest extends AppTestSupport {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own activity
     * and content view.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * Setting the content view does not by itself lay out adapter rows; idling the main looper
     * runs the pending layout so getChildAt returns them.
     */
    private void show(android.view.View view) {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void systemPicker_listsCustomerSystemsFromCursor() {
        db().execSQL("INSERT INTO hvac_diag_system (SystemID, CustomerID, SystemName, Status) VALUES ('S1','C1','Upstairs',1), ('S2','C1','Basement',0)");
        // Ordering by SystemName puts Basement at position 0 and Upstairs at position 1, which the
        // lookups below depend on.
        Cursor systems = db().rawQuery("SELECT SystemID, SystemName, Status FROM hvac_diag_system WHERE CustomerID = ? ORDER BY SystemName", new String[]{"C1"});
        SystemSelectAdapter adapter = new SystemSelectAdapter(activity, systems);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        show(list);
        assertEquals("Basement", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Upstairs", ((Bundle) adapter.getItem(1)).getString("SystemName"));
        // The one-argument lookup matches SystemID (S1 is at 1), while the two-argument form
        // matches a named column and value (Basement is at 0).
        assertEquals(1, adapter.getItemPosition("S1"));
        assertEquals(0, adapter.getItemPosition("SystemName", "Basement"));
        // hasFilter is true for position 1 and false for 0, in line with the Status values of 1
        // for Upstairs and 0 for Basement.
        assertTrue(adapter.hasFilter(1) && !adapter.hasFilter(0));
        systems.close();
    }

    @Test
    public void cardTypeSpinner_showsChosenLabel() {
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new PaymentCardTypeSpinnerAdapter(activity, new String[]{"Visa", "MasterCard", "Amex"}));
        show(spinner);
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MasterCard", spinner.getSelectedItem());
        assertEquals("MasterCard", ((TextView) spinner.getSelectedView().findViewById(R.id.cardType1)).getText().toString());
    }

    @Test
    public void leaderBoard_gridMarksMoneyAndRates_listHasOneRowPerEntry() {
        // A one-row cursor built from literals. The three columns after ID, Name and Image become
        // the grid cells, and a trailing $ or % in a column name moves to the value: 'Total
        // Sales$' with 1250 is drawn as "Total Sales" and "$1250", and 'Closing Rate%' with 40 as
        // "Closing Rate" and "40%".
        Cursor row = db().rawQuery("SELECT 'T1' AS ID, 'Ann' AS Name, '' AS Image, 1250 AS 'Total Sales$', 40 AS 'Closing Rate%', 12 AS 'Calls'", null);
        // The cursor is positioned on its only row before it is handed to the grid adapter.
        row.moveToFirst();
        GridView grid = new GridView(activity);
        grid.setAdapter(new TechLeaderBoardGridAdapter(activity, row));
        show(grid);
        assertEquals(3, grid.getChildCount());
        String[] cells = new String[3];
        for (int i = 0; i < 3; i++) {
            cells[i] = ((TextView) grid.getChildAt(i).findViewById(R.id.tv_header)).getText() + "="
                    + ((TextView) grid.getChildAt(i).findViewById(R.id.tv_value)).getText();
        }
        assertEquals(Arrays.asList("Total Sales=$1250", "Closing Rate=40%", "Calls=12"), Arrays.asList(cells));
        row.close();

        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        rows.setAdapter(new TechLeaderBoardRVAdapter(activity, new ArrayList<>(Arrays.asList("Ann", "Bob"))));
        show(rows);
        assertEquals(2, rows.getChildCount());
        // Two names produce two rows, and the second row's name view is expected to be empty.
        assertEquals("", ((TextView) rows.getChildAt(1).findViewById(R.id.tvTechName)).getText().toString());
    }
}
