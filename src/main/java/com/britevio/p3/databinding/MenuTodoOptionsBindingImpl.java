package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of menu_todo_options, a layout of its tagged root alone. */
public class MenuTodoOptionsBindingImpl extends TaggedRootBinding {

    public MenuTodoOptionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
