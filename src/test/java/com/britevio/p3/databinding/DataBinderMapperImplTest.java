/*
 * Checks the app's generated data binding mapper in both directions. For each listed layout, one
 * test inflates it and expects a binding class named after the layout, then checks that the
 * layout's "_0" root tag maps back to its layout id. It also checks that an unknown tag gives 0
 * and an unknown layout id gives null. A second test checks the two errors raised when the root
 * view carries another layout's tag or no tag at all.
 */
package com.britevio.p3.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3.DataBinderMapperImpl;
import com.britevio.p3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's mapper: layout id + root tag to binding, tag to layout id, and its two tag errors. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    /**
     * Each name must match a field of R.layout, or getField throws NoSuchFieldException and the
     * test fails; names are split on single spaces, so the string must not contain double spaces.
     */
    private static final String[] LAYOUTS = ("activity_todo_list activity_view_appmt_calender add_generic_call"
            + " add_recurring_call add_service_call appt_search_customer appt_select_customer_location"
            + " appt_tbl_row_history appt_tbl_row_history_sub appt_tbl_row_open_invoice"
            + " appt_tbl_row_open_service_call appt_tbl_row_pre_survey appt_tbl_row_recommendations"
            + " appt_tbl_row_recurrence_pattern_1 appt_tbl_row_recurrence_pattern_2"
            + " appt_tbl_row_recurrence_pattern_3 appt_tbl_row_recurrence_pattern_4 create_service_call_dlg"
            + " customer_search_list_item dialog_edit_bundle dialog_recurring_errors item_recurring_error"
            + " item_todo_list menu_todo_options popup_layout_searchable reschedule_confirmation_dialog"
            + " select_service_call_type todo_add_task").split(" ");

    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    @Test
    public void eachLayoutInflatesToItsBindingAndItsTagMapsBack() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        for (String name : LAYOUTS) {
            // R.layout ids are static fields, so getInt takes null as the instance.
            int layoutId = R.layout.class.getField(name).getInt(null);
            StringBuilder cls = new StringBuilder();
            // Turns snake case into the class name by capitalising each part, for example
            // "add_generic_call" gives "AddGenericCall"; an empty part from a doubled underscore
            // would make charAt(0) throw.
            for (String part : name.split("_")) {
                cls.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            // Inflates with no parent, no attach and no binding component, so the mapper alone
            // picks the binding class.
            ViewDataBinding b = DataBindingUtil.inflate(inflater, layoutId, null, false, null);
            assertEquals(cls + "BindingImpl", b.getClass().getSimpleName());
            // The mapper keys layouts by the tag written on the root view, "layout/" plus the name
            // plus "_0".
            assertEquals(layoutId, mapper.getLayoutId("layout/" + name + "_0"));
        }
        // Only the "_0" form is known, so "_1" falls through to 0.
        assertEquals(0, mapper.getLayoutId("layout/add_generic_call_1"));
        // A platform layout that has no binding gives null, not an exception.
        assertNull(mapper.getDataBinder(null, new View(RuntimeEnvironment.getApplication()), android.R.layout.simple_list_item_1));
    }

    @Test
    public void rootWithWrongTagOrNoTagIsRefused() {
        View root = new View(RuntimeEnvironment.getApplication());
        // The tag belongs to a different bound layout than the one requested.
        root.setTag("layout/add_service_call_0");
        try {
            mapper.getDataBinder(null, root, R.layout.add_generic_call);
            fail();
        } catch (IllegalArgumentException e) {
            // The message names the requested layout and quotes the tag that was received.
            assertEquals("The tag for add_generic_call is invalid. Received: layout/add_service_call_0", e.getMessage());
        }
        // Clearing the tag takes a different path, which fails with a plain RuntimeException
        // instead of an IllegalArgumentException.
        root.setTag(null);
        try {
            mapper.getDataBinder(null, root, R.layout.add_generic_call);
            fail();
        } catch (RuntimeException e) {
            assertEquals("view must have a tag", e.getMessage());
        }
    }
}
