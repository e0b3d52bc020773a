package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of appt_tbl_row_history_sub, a layout of its tagged root alone. */
public class ApptTblRowHistorySubBindingImpl extends TaggedRootBinding {

    public ApptTblRowHistorySubBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
