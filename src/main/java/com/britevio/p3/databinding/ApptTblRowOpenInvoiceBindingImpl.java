package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of appt_tbl_row_open_invoice, a layout of its tagged root alone. */
public class ApptTblRowOpenInvoiceBindingImpl extends TaggedRootBinding {

    public ApptTblRowOpenInvoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
