package com.britevio.p3.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the recurrence-pattern row that add_recurring_call includes; the layout is its
 * tagged root alone, so the binding has no view fields.
 */
public abstract class ApptTblRowRecurrencePattern2Binding extends ViewDataBinding {

    protected ApptTblRowRecurrencePattern2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
