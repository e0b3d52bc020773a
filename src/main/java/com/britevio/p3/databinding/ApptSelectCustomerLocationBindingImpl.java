package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of appt_select_customer_location, a layout of its tagged root alone. */
public class ApptSelectCustomerLocationBindingImpl extends TaggedRootBinding {

    public ApptSelectCustomerLocationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
