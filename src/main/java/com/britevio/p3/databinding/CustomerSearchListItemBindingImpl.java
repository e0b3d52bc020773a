package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of customer_search_list_item, a layout of its tagged root alone. */
public class CustomerSearchListItemBindingImpl extends TaggedRootBinding {

    public CustomerSearchListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
