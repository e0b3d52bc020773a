/*
 * Opens the three custom-proposal picker screens on an empty database and checks their shared
 * behaviour. Each shows an empty list together with its warning. Close or a touch outside finishes
 * with RESULT_CANCELED, and save finishes with RESULT_OK and no result extra. Browse from the
 * add-equipment picker finishes it and starts the browse picker, which is then built from that
 * very intent.
 */
package com.britevio.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.britevio.p3.AppTestSupport;
import com.britevio.p3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomProposalPickersTest extends AppTestSupport {

    /**
     * Runs the given screen through the full setup lifecycle with only the DialogFor extra set, so
     * each picker loads its list from the empty test database.
     */
    private static <T extends Activity> T open(Class<T> screen, String dialogFor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("DialogFor", dialogFor);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * An empty adapter must come with the warning text visible; a list with zero items is not
     * shown on its own.
     */
    private static void assertEmptyListWithWarning(Activity activity) {
        assertEquals(0, ((ListView) activity.findViewById(R.id.lvItems)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_warning_text_step5_popup).getVisibility());
    }

    @Test
    public void pickers_showTheWarningOnAnEmptyList_andCancelOnCloseOrTouchOutside() {
        CreateCustomProposalAddEquipmentDialogue equipment = open(CreateCustomProposalAddEquipmentDialogue.class, "Equipment");
        assertEmptyListWithWarning(equipment);
        equipment.findViewById(R.id.imgSearchEquipClose).performClick();
        assertTrue(equipment.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(equipment).getResultCode());

        CreateCustomProposalAddOptionDialogue option = open(CreateCustomProposalAddOptionDialogue.class, "Model");
        assertEmptyListWithWarning(option);
        // A synthetic ACTION_DOWN at (5, 5) is dispatched to the outside container, so this check
        // exercises touch handling rather than performClick.
        long now = SystemClock.uptimeMillis();
        option.findViewById(R.id.containerOutside).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(option.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(option).getResultCode());
        // A fresh instance is opened for the close button because the previous one is already
        // finishing.
        CreateCustomProposalAddOptionDialogue closed = open(CreateCustomProposalAddOptionDialogue.class, "Model");
        closed.findViewById(R.id.close_button).performClick();
        assertTrue(closed.isFinishing());

        CreateCustomProposalBrowseEquipmentDialogue browse = open(CreateCustomProposalBrowseEquipmentDialogue.class, "Equipment");
        assertEmptyListWithWarning(browse);
    }

    @Test
    public void addOptionSave_returnsOkWithoutResult() {
        CreateCustomProposalAddOptionDialogue option = open(CreateCustomProposalAddOptionDialogue.class, "Equipment");
        option.findViewById(R.id.save_button).performClick();
        assertTrue(option.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(option).getResultCode());
        assertFalse(shadowOf(option).getResultIntent().hasExtra("result"));
    }

    @Test
    public void addEquipmentBrowse_opensTheBrowsePickerForTheSameList() {
        CreateCustomProposalAddEquipmentDialogue equipment = open(CreateCustomProposalAddEquipmentDialogue.class, "Model");
        // Browse finishes the add-equipment picker and starts the browse picker. The started
        // intent is reused unchanged to build it, so the extras it carries are what the browse
        // screen receives.
        equipment.findViewById(R.id.browse_model_button).performClick();
        assertTrue(equipment.isFinishing());
        Intent started = shadowOf(equipment).getNextStartedActivity();
        assertEquals(CreateCustomProposalBrowseEquipmentDialogue.class.getName(), started.getComponent().getClassName());

        CreateCustomProposalBrowseEquipmentDialogue browse = Robolectric.buildActivity(
                CreateCustomProposalBrowseEquipmentDialogue.class, started).setup().get();
        assertEmptyListWithWarning(browse);
    }
}
