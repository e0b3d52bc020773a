/*
 * Turns an inflated recurring-call form, rooted at a ScrollView, into the view fields of
 * AddRecurringCallBinding, and nests the binding of one included row layout. The static tables
 * tell mapBindings where to put each view in a 35-slot array. The private constructor casts those
 * slots into the superclass fields, clears the layout tags and calls invalidateAll. The class has
 * no variables or watched fields, so a binding pass only clears the dirty flag and forwards to the
 * included binding.
 */
package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.britevio.p3.R;

public class AddRecurringCallBindingImpl extends AddRecurringCallBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 35 matches the slot count passed to mapBindings. setIncludes says the view in
        // slot 1 holds an include of appt_tbl_row_recurrence_pattern_2, and that include's binding
        // goes into slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(35);
        sIncludes.setIncludes(1, 
            new String[] {"appt_tbl_row_recurrence_pattern_2"},
            new int[] {2},
            new int[] {R.layout.appt_tbl_row_recurrence_pattern_2});
        // Maps view IDs to array slots for views found by ID. Slot 0 (the root), slot 1 (the
        // pattern container) and slot 2 (the included binding) are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.containerOutside, 3);
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.relativeLayout1, 5);
        sViewsWithIds.put(R.id.tvTitle, 6);
        sViewsWithIds.put(R.id.ivClose, 7);
        sViewsWithIds.put(R.id.tv1, 8);
        sViewsWithIds.put(R.id.tv2, 9);
        sViewsWithIds.put(R.id.glChips, 10);
        sViewsWithIds.put(R.id.tv3, 11);
        sViewsWithIds.put(R.id.tv4, 12);
        sViewsWithIds.put(R.id.tvStartHour, 13);
        sViewsWithIds.put(R.id.tv5, 14);
        sViewsWithIds.put(R.id.tvStartMin, 15);
        sViewsWithIds.put(R.id.tvAmPm, 16);
        sViewsWithIds.put(R.id.tv6, 17);
        sViewsWithIds.put(R.id.tvDurationHour, 18);
        sViewsWithIds.put(R.id.tv7, 19);
        sViewsWithIds.put(R.id.tvDurationMin, 20);
        sViewsWithIds.put(R.id.textView8, 21);
        sViewsWithIds.put(R.id.tv9, 22);
        sViewsWithIds.put(R.id.tv10, 23);
        sViewsWithIds.put(R.id.tvPattern, 24);
        sViewsWithIds.put(R.id.tv11, 25);
        sViewsWithIds.put(R.id.tv12, 26);
        sViewsWithIds.put(R.id.tvStartDate, 27);
        sViewsWithIds.put(R.id.tv13, 28);
        sViewsWithIds.put(R.id.tvEndType, 29);
        sViewsWithIds.put(R.id.tvEndLimit, 30);
        sViewsWithIds.put(R.id.etEndLimit, 31);
        sViewsWithIds.put(R.id.tv14, 32);
        sViewsWithIds.put(R.id.btnSave, 33);
        sViewsWithIds.put(R.id.btnBack, 34);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollRoot;
    @Nullable
    private final com.britevio.p3.databinding.ApptTblRowRecurrencePattern2Binding recurrencePattern2;

    public AddRecurringCallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the array. Every slot number in sIncludes
        // and sViewsWithIds must therefore stay below 35.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private AddRecurringCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order. For example, R.id.btnBack maps to
        // 34, so bindings[34] is cast to Button and passed first. A wrong index can throw
        // ClassCastException or silently bind the wrong view. The leading 0 means no observable
        // fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.EditText) bindings[31]
            , (android.widget.GridLayout) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the binding tag this view carried from the layout, as is done for the root below.
        this.llPatternContainer.setTag(null);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.recurrencePattern2 = (com.britevio.p3.databinding.ApptTblRowRecurrencePattern2Binding) bindings[2];
        // Makes the row binding a child of this one, so invalidateAll, hasPendingBindings,
        // setLifecycleOwner and executeBindings below all cover it.
        setContainedBinding(this.recurrencePattern2);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0 is the only flag, and setting it marks a pass as due. The included binding is
        // invalidated after the lock is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        recurrencePattern2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included row also counts as pending for this binding.
        if (recurrencePattern2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variable fields, so nothing is stored and every id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        recurrencePattern2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared before the pass runs. An invalidateAll during the pass therefore
            // sets it again and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(recurrencePattern2);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
