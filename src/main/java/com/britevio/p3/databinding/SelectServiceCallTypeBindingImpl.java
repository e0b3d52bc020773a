package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of select_service_call_type, a layout of its tagged root alone. */
public class SelectServiceCallTypeBindingImpl extends TaggedRootBinding {

    public SelectServiceCallTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
