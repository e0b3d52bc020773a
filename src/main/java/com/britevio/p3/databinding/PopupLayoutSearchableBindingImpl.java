package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of popup_layout_searchable, a layout of its tagged root alone. */
public class PopupLayoutSearchableBindingImpl extends TaggedRootBinding {

    public PopupLayoutSearchableBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
