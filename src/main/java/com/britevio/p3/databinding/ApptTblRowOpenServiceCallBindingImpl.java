package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of appt_tbl_row_open_service_call, a layout of its tagged root alone. */
public class ApptTblRowOpenServiceCallBindingImpl extends TaggedRootBinding {

    public ApptTblRowOpenServiceCallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
