/*
 * Inflates four bound forms in three ways each (alone, attached to a parent, or bound to a view
 * inflated without data binding) and checks each resulting binding the same way. The helper
 * matches every public View field of a binding to the view with the same id under its root, counts
 * the fields, and confirms that pending bindings are present and then clear. The recurring call
 * form also shows that its included pattern row is driven by the parent binding.
 */
package com.britevio.p3.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.britevio.p3.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The four bound forms inflate (alone or into a parent) and bind through their binding classes. */
@RunWith(RobolectricTestRunner.class)
public class FormBindingsTest {
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    /**
     * The parent is shared within a test, so each inflate that attaches adds another child;
     * getChildAt(0) is the root only from the first attach.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    /** Every public view field is the view of the same id; pending bindings then run. */
    private static void assertBound(ViewDataBinding b, int fieldCount) throws Exception {
        // Counts the matched fields so that a binding with a missing or extra view field fails the
        // count, for example 19 for the generic call form.
        int n = 0;
        for (Field f : b.getClass().getFields()) {
            // Static fields and non-view fields such as included bindings are skipped.
            if (Modifier.isStatic(f.getModifiers()) || !View.class.isAssignableFrom(f.getType())) {
                continue;
            }
            // Each field name must also be an R.id name; otherwise getField throws and the test
            // fails.
            View view = b.getRoot().findViewById(R.id.class.getField(f.getName()).getInt(null));
            assertNotNull(f.getName(), view);
            // The field has to hold the very instance found in the tree, not just a view with the
            // same id.
            assertSame(f.getName(), view, f.get(b));
            n++;
        }
        assertEquals(fieldCount, n);
        // A fresh binding starts with pending bindings, and running them must clear them.
        assertTrue(b.hasPendingBindings());
        b.executePendingBindings();
        assertFalse(b.hasPendingBindings());
    }

    @Test
    public void formsInflateAloneOrIntoAParent_orBindAView() throws Exception {
        assertBound(AddGenericCallBinding.inflate(inflater), 19);
        AddGenericCallBinding attached = AddGenericCallBinding.inflate(inflater, parent, true);
        assertSame(parent.getChildAt(0), attached.getRoot());
        assertBound(attached, 19);
        // Binds a view that plain inflation produced, so the binding is built from an existing
        // tree.
        assertBound(AddGenericCallBinding.bind(inflater.inflate(R.layout.add_generic_call, null)), 19);
        assertBound(AddServiceCallBinding.inflate(inflater), 61);
        assertBound(AddServiceCallBinding.inflate(inflater, parent, true), 61);
        assertBound(AddServiceCallBinding.bind(inflater.inflate(R.layout.add_service_call, null)), 61);
        assertBound(ActivityViewAppmtCalenderBinding.inflate(inflater), 59);
        assertBound(ActivityViewAppmtCalenderBinding.inflate(inflater, parent, true), 59);
        assertBound(ActivityViewAppmtCalenderBinding.bind(
                inflater.inflate(R.layout.activity_view_appmt_calender, null)), 59);
    }

    @Test
    public void addRecurringCallWithItsPatternRow() throws Exception {
        AddRecurringCallBinding b = AddRecurringCallBinding.inflate(inflater, parent, true);
        assertSame(parent.getChildAt(0), b.getRoot());
        // The included row's binding is found through the R.id.dataBinding tag on the first child
        // of the pattern container.
        ViewDataBinding row = (ViewDataBinding) b.llPatternContainer.getChildAt(0).getTag(R.id.dataBinding);
        assertTrue(row instanceof ApptTblRowRecurrencePattern2Binding);
        assertBound(b, 33);
        // Executing the parent's pending bindings inside assertBound has also run the row's.
        assertFalse(row.hasPendingBindings());
        row.invalidateAll(); // the row's rebind is its parent's
        // The row's invalidation is reported as pending on the parent binding.
        assertTrue(b.hasPendingBindings());
        // Runs the tasks queued on the main looper before more forms are inflated.
        shadowOf(Looper.getMainLooper()).idle();
        assertBound(AddRecurringCallBinding.inflate(inflater), 33);
        assertBound(AddRecurringCallBinding.bind(inflater.inflate(R.layout.add_recurring_call, null)), 33);
    }
}
