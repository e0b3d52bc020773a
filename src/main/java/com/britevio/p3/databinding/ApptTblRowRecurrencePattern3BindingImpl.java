package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of appt_tbl_row_recurrence_pattern_3, a layout of its tagged root alone. */
public class ApptTblRowRecurrencePattern3BindingImpl extends TaggedRootBinding {

    public ApptTblRowRecurrencePattern3BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
