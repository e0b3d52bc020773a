package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of activity_todo_list, a layout of its tagged root alone. */
public class ActivityTodoListBindingImpl extends TaggedRootBinding {

    public ActivityTodoListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
