package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of create_service_call_dlg, a layout of its tagged root alone. */
public class CreateServiceCallDlgBindingImpl extends TaggedRootBinding {

    public CreateServiceCallDlgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
