package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of appt_search_customer, a layout of its tagged root alone. */
public class ApptSearchCustomerBindingImpl extends TaggedRootBinding {

    public ApptSearchCustomerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
