package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of reschedule_confirmation_dialog, a layout of its tagged root alone. */
public class RescheduleConfirmationDialogBindingImpl extends TaggedRootBinding {

    public RescheduleConfirmationDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
