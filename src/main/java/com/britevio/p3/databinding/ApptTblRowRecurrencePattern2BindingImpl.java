package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of appt_tbl_row_recurrence_pattern_2, a layout of its tagged root alone. */
public class ApptTblRowRecurrencePattern2BindingImpl extends ApptTblRowRecurrencePattern2Binding {

    public ApptTblRowRecurrencePattern2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
