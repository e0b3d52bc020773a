/*
 * Gives typed, read-only access to the 33 views of the add_recurring_call layout, which holds a
 * start date and time, a duration, a pattern area with a chip grid, an end type and limit, and
 * save and back buttons. A subclass finds the views in an inflated tree and hands them to the
 * protected constructor, which only stores each one in its field. The static inflate overloads
 * inflate that layout, and the bind overloads wrap a view already built from it. Each returns the
 * result cast to this type. The overloads without a component pass the default component from
 * DataBindingUtil, and the overloads that take an explicit component are deprecated.
 */
package com.britevio.p3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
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
 * Only reachable through inflate or bind, since the class is abstract and its constructor is
 * protected.
 */
public abstract class AddRecurringCallBinding extends ViewDataBinding {

    /**
     * Every view field is final and non-null, assigned once in the constructor, so callers can
     * read them without null checks.
     */
    @NonNull
    public final Button btnBack;
    @NonNull
    public final Button btnSave;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final LinearLayout containerOutside;
    @NonNull
    public final EditText etEndLimit;
    /**
     * A GridLayout, unlike the LinearLayout, RelativeLayout and ConstraintLayout containers beside
     * it. Code that reads this field gets GridLayout methods.
     */
    @NonNull
    public final GridLayout glChips;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final LinearLayout llPatternContainer;
    @NonNull
    public final RelativeLayout relativeLayout1;
    @NonNull
    public final TextView textView8;
    /**
     * The tv fields are in string order, so tv1 is followed by tv10 to tv14 and then tv2 to tv9,
     * and there is no tv8.
     */
    @NonNull
    public final TextView tv1;
    @NonNull
    public final TextView tv10;
    @NonNull
    public final TextView tv11;
    @NonNull
    public final TextView tv12;
    @NonNull
    public final TextView tv13;
    @NonNull
    public final TextView tv14;
    @NonNull
    public final TextView tv2;
    @NonNull
    public final TextView tv3;
    @NonNull
    public final TextView tv4;
    @NonNull
    public final TextView tv5;
    @NonNull
    public final TextView tv6;
    @NonNull
    public final TextView tv7;
    @NonNull
    public final TextView tv9;
    @NonNull
    public final TextView tvAmPm;
    @NonNull
    public final TextView tvDurationHour;
    @NonNull
    public final TextView tvDurationMin;
    @NonNull
    public final TextView tvEndLimit;
    @NonNull
    public final TextView tvEndType;
    @NonNull
    public final TextView tvPattern;
    @NonNull
    public final TextView tvStartDate;
    @NonNull
    public final TextView tvStartHour;
    @NonNull
    public final TextView tvStartMin;
    @NonNull
    public final TextView tvTitle;

    /**
     * Parameters follow the same string order as the fields, such as tv1, tv10 and tv11. The
     * caller must match this order exactly, because many arguments are TextViews and a swap would
     * still compile.
     */
    protected AddRecurringCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnBack, Button btnSave, ConstraintLayout container, LinearLayout containerOutside,
        EditText etEndLimit, GridLayout glChips, ImageView ivClose, LinearLayout llPatternContainer,
        RelativeLayout relativeLayout1, TextView textView8, TextView tv1, TextView tv10,
        TextView tv11, TextView tv12, TextView tv13, TextView tv14, TextView tv2, TextView tv3,
        TextView tv4, TextView tv5, TextView tv6, TextView tv7, TextView tv9, TextView tvAmPm,
        TextView tvDurationHour, TextView tvDurationMin, TextView tvEndLimit, TextView tvEndType,
        TextView tvPattern, TextView tvStartDate, TextView tvStartHour, TextView tvStartMin,
        TextView tvTitle) {
        // The local field count sets how many observable objects the base class can track for this
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnSave = btnSave;
        this.container = container;
        this.containerOutside = containerOutside;
        this.etEndLimit = etEndLimit;
        this.glChips = glChips;
        this.ivClose = ivClose;
        this.llPatternContainer = llPatternContainer;
        this.relativeLayout1 = relativeLayout1;
        this.textView8 = textView8;
        this.tv1 = tv1;
        this.tv10 = tv10;
        this.tv11 = tv11;
        this.tv12 = tv12;
        this.tv13 = tv13;
        this.tv14 = tv14;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tv5 = tv5;
        this.tv6 = tv6;
        this.tv7 = tv7;
        this.tv9 = tv9;
        this.tvAmPm = tvAmPm;
        this.tvDurationHour = tvDurationHour;
        this.tvDurationMin = tvDurationMin;
        this.tvEndLimit = tvEndLimit;
        this.tvEndType = tvEndType;
        this.tvPattern = tvPattern;
        this.tvStartDate = tvStartDate;
        this.tvStartHour = tvStartHour;
        this.tvStartMin = tvStartMin;
        this.tvTitle = tvTitle;
    }

    /**
     * The parent group may be null. With attachToRoot set to false, the inflated root is returned
     * without being added to the parent.
     */
    @NonNull
    public static AddRecurringCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AddRecurringCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates add_recurring_call through the base class helper, which creates the binding for
        // that layout.
        return ViewDataBinding.<AddRecurringCallBinding>inflateInternal(inflater, R.layout.add_recurring_call, root, attachToRoot, component);
    }

    /**
     * Same as inflating with a null parent and no attachment, so the caller must place the
     * returned root view.
     */
    @NonNull
    public static AddRecurringCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AddRecurringCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing null and false here is the same as the parent-less, unattached case of the
        // four-argument form.
        return ViewDataBinding.<AddRecurringCallBinding>inflateInternal(inflater, R.layout.add_recurring_call, null, false, component);
    }

    /**
     * For a view tree that already exists, such as a dialog or list row inflated elsewhere,
     * instead of inflating a new one.
     */
    @NonNull
    public static AddRecurringCallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AddRecurringCallBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id picks which binding the base class builds for the view, and the cast
        // narrows the result to this type.
        return (AddRecurringCallBinding)bind(component, view, R.layout.add_recurring_call);
    }
}
