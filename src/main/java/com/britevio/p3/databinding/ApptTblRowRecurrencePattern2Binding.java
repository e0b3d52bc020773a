package com.britevio.p3.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of the recurrence-pattern row that add_recurring_call includes; the layout is its
 * tagged root alone, so the binding has no view fields.
 */
public abstract class ApptTblRowRecurrencePattern2Binding extends TaggedRootBinding {

    protected ApptTblRowRecurrencePattern2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
