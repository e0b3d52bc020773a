package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of dialog_edit_bundle, a layout of its tagged root alone. */
public class DialogEditBundleBindingImpl extends TaggedRootBinding {

    public DialogEditBundleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
