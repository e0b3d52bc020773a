package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds the root of appt_tbl_row_recommendations, a layout of its tagged root alone. */
public class ApptTblRowRecommendationsBindingImpl extends TaggedRootBinding {

    public ApptTblRowRecommendationsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
