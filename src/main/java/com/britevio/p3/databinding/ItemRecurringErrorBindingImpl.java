package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of item_recurring_error, a layout of its tagged root alone. */
public class ItemRecurringErrorBindingImpl extends TaggedRootBinding {

    public ItemRecurringErrorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
