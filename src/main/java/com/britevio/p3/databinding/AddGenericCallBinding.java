/*
 * Gives typed, read-only access to the 19 views of the add_generic_call layout, which are grouped
 * around a subject, a description, a duration, a phase and three buttons. A subclass finds the
 * views and passes them in through the protected constructor, which only stores them. The static
 * inflate and bind methods either inflate that layout or attach to a view already built from it,
 * then return the result cast to this type. The overloads without a component argument use the
 * default component from DataBindingUtil.
 */
package com.britevio.p3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3.R;

/**
 * Abstract, so callers get an instance through inflate or bind and never construct one directly.
 */
public abstract class AddGenericCallBinding extends ViewDataBinding {

    /**
     * Each view field is final and marked non-null. It is set once in the constructor and never
     * reassigned.
     */
    @NonNull
    public final Button btnBack;
    @NonNull
    public final Button btnRecurring;
    @NonNull
    public final Button btnSave;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final LinearLayout containerOutside;
    @NonNull
    public final EditText etDescription;
    @NonNull
    public final EditText etSubject;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final RelativeLayout relativeLayout1;
    @NonNull
    public final TextView textView13;
    @NonNull
    public final TextView tv5;
    @NonNull
    public final TextView tvDescLbl;
    @NonNull
    public final TextView tvDrtLbl;
    @NonNull
    public final TextView tvHour;
    @NonNull
    public final TextView tvMinutes;
    @NonNull
    public final TextView tvPhaseCode;
    @NonNull
    public final TextView tvPhaseLbl;
    @NonNull
    public final TextView tvSubLbl;
    @NonNull
    public final TextView tvTitle;

    /**
     * The parameters follow the alphabetical field order, not the screen order. A subclass must
     * pass the views in exactly this order, because arguments of the same type could be swapped
     * without any compile error.
     */
    protected AddGenericCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnBack, Button btnRecurring, Button btnSave, ConstraintLayout container,
        LinearLayout containerOutside, EditText etDescription, EditText etSubject, ImageView ivClose,
        RelativeLayout relativeLayout1, TextView textView13, TextView tv5, TextView tvDescLbl,
        TextView tvDrtLbl, TextView tvHour, TextView tvMinutes, TextView tvPhaseCode,
        TextView tvPhaseLbl, TextView tvSubLbl, TextView tvTitle) {
        // The local field count tells the base class how many observable objects the binding may
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnRecurring = btnRecurring;
        this.btnSave = btnSave;
        this.container = container;
        this.containerOutside = containerOutside;
        this.etDescription = etDescription;
        this.etSubject = etSubject;
        this.ivClose = ivClose;
        this.relativeLayout1 = relativeLayout1;
        this.textView13 = textView13;
        this.tv5 = tv5;
        this.tvDescLbl = tvDescLbl;
        this.tvDrtLbl = tvDrtLbl;
        this.tvHour = tvHour;
        this.tvMinutes = tvMinutes;
        this.tvPhaseCode = tvPhaseCode;
        this.tvPhaseLbl = tvPhaseLbl;
        this.tvSubLbl = tvSubLbl;
        this.tvTitle = tvTitle;
    }

    /**
     * Inflates under the parent group, which may be null, and attaches the result only when
     * attachToRoot is true.
     */
    @NonNull
    public static AddGenericCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AddGenericCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Resolves the binding class for the add_generic_call layout and casts the result to this
        // type.
        return ViewDataBinding.<AddGenericCallBinding>inflateInternal(inflater, R.layout.add_generic_call, root, attachToRoot, component);
    }

    /**
     * Same as the three-argument form with a null parent and no attachment. The caller has to add
     * the root view to a container.
     */
    @NonNull
    public static AddGenericCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AddGenericCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<AddGenericCallBinding>inflateInternal(inflater, R.layout.add_generic_call, null, false, component);
    }

    /**
     * For a view that is already inflated, such as one from setContentView or a list row, instead
     * of inflating a new one.
     */
    @NonNull
    public static AddGenericCallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AddGenericCallBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the base class which binding to build for the view, and the result
        // is cast to this type.
        return (AddGenericCallBinding)bind(component, view, R.layout.add_generic_call);
    }
}
