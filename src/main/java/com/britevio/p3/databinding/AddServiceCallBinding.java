/*
 * Declares one public final field per view of the add_service_call layout, plus static methods
 * that inflate that layout or bind a view already inflated from it. The protected constructor
 * stores each view argument into its field. The subclass in this document casts those arguments
 * out of the array filled by mapBindings, so callers can reach views directly without
 * findViewById. The inflate and bind overloads that take no component pass DataBindingUtil's
 * default component on to the deprecated overloads. Those end in ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with R.layout.add_service_call. The type is abstract, so instances come
 * from these static methods or from a subclass.
 */
package com.britevio.p3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3.R;

public abstract class AddServiceCallBinding extends ViewDataBinding {
    /**
     * The NonNull annotations tell tools and Kotlin callers these fields are never null. The
     * constructor stores its arguments without checking them, so a subclass must pass real views.
     */
    @NonNull
    public final android.widget.Button btnBack;
    @NonNull
    public final android.widget.Button btnSave;
    @NonNull
    public final android.widget.Button btnSearch;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final android.widget.LinearLayout containerOutside;
    /**
     * etCustomer, etScDesc, etScNotes and etScPoNum are the only fields typed as EditText. User
     * input must be read from these four.
     */
    @NonNull
    public final android.widget.EditText etCustomer;
    @NonNull
    public final android.widget.EditText etScDesc;
    @NonNull
    public final android.widget.EditText etScNotes;
    @NonNull
    public final android.widget.EditText etScPoNum;
    @NonNull
    public final android.widget.ImageView ivClose;
    /**
     * The four ivExp ImageViews match the four rl RelativeLayouts and the four container fields by
     * name. Nothing in this class links them, so whatever uses the binding must wire any click or
     * show/hide behaviour.
     */
    @NonNull
    public final android.widget.ImageView ivExpHistory;
    @NonNull
    public final android.widget.ImageView ivExpPreQuest;
    @NonNull
    public final android.widget.ImageView ivExpRecommend;
    @NonNull
    public final android.widget.ImageView ivExpUnfinish;
    /**
     * This field is a ConstraintLayout, unlike llPreQuestContainer and llRecommendContainer, which
     * are LinearLayout. Layout params built for its children must be
     * ConstraintLayout.LayoutParams; llUnfinishedContainer is also a ConstraintLayout.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llHistoryContainer;
    @NonNull
    public final android.widget.LinearLayout llPreQuestContainer;
    @NonNull
    public final android.widget.LinearLayout llRecommendContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llUnfinishedContainer;
    @NonNull
    public final android.widget.RelativeLayout relativeLayout1;
    @NonNull
    public final android.widget.RelativeLayout rlHistory;
    @NonNull
    public final android.widget.RelativeLayout rlPreQuest;
    @NonNull
    public final android.widget.RelativeLayout rlRecommend;
    @NonNull
    public final android.widget.RelativeLayout rlUnfinished;
    /**
     * This is the first of six RecyclerView fields. The binding sets no adapter on any of them, so
     * callers must supply the adapters.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvApptHistory;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvCompletedInv;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvOpenInvoice;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvOpenServiceCall;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvPreSurvey;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvRecommend;
    @NonNull
    public final android.widget.TextView textView13;
    @NonNull
    public final android.widget.TextView tv1;
    @NonNull
    public final android.widget.TextView tv12;
    @NonNull
    public final android.widget.TextView tv2;
    @NonNull
    public final android.widget.TextView tv3;
    @NonNull
    public final android.widget.TextView tv5;
    @NonNull
    public final android.widget.TextView tvAwLbl;
    @NonNull
    public final android.widget.TextView tvDescLbl;
    @NonNull
    public final android.widget.TextView tvDfLbl;
    @NonNull
    public final android.widget.TextView tvHistoryLbl;
    @NonNull
    public final android.widget.TextView tvHour;
    @NonNull
    public final android.widget.TextView tvLsLbl;
    @NonNull
    public final android.widget.TextView tvMinutes;
    @NonNull
    public final android.widget.TextView tvPoLabel;
    @NonNull
    public final android.widget.TextView tvPreLbl;
    @NonNull
    public final android.widget.TextView tvReccomdLbl;
    @NonNull
    public final android.widget.TextView tvScArrivalW;
    @NonNull
    public final android.widget.TextView tvScDate;
    @NonNull
    public final android.widget.TextView tvScDiagFee;
    @NonNull
    public final android.widget.TextView tvScLeadSc;
    @NonNull
    public final android.widget.TextView tvScLocation;
    @NonNull
    public final android.widget.TextView tvScStatus;
    @NonNull
    public final android.widget.TextView tvScType;
    @NonNull
    public final android.widget.TextView tvSctLbl;
    @NonNull
    public final android.widget.TextView tvStLbl;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvUnfBuisLbl;
    /**
     * v1, v3 and v5 are TextViews, but v2 and v4 are declared as plain View. Calling TextView
     * methods on v2 or v4 needs a cast.
     */
    @NonNull
    public final android.widget.TextView v1;
    @NonNull
    public final android.view.View v2;
    @NonNull
    public final android.widget.TextView v3;
    @NonNull
    public final android.view.View v4;
    @NonNull
    public final android.widget.TextView v5;
    /**
     * _localFieldCount sizes the base class's table of watched observable fields, and
     * AddServiceCallBindingImpl passes 0. _bindingComponent is an Object so that either deprecated
     * component type fits. The view parameters must be given in exactly this order, because
     * arguments of the same type could be swapped without any error.
     */
    protected AddServiceCallBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnBack
        , android.widget.Button btnSave
        , android.widget.Button btnSearch
        , androidx.constraintlayout.widget.ConstraintLayout container
        , android.widget.LinearLayout containerOutside
        , android.widget.EditText etCustomer
        , android.widget.EditText etScDesc
        , android.widget.EditText etScNotes
        , android.widget.EditText etScPoNum
        , android.widget.ImageView ivClose
        , android.widget.ImageView ivExpHistory
        , android.widget.ImageView ivExpPreQuest
        , android.widget.ImageView ivExpRecommend
        , android.widget.ImageView ivExpUnfinish
        , androidx.constraintlayout.widget.ConstraintLayout llHistoryContainer
        , android.widget.LinearLayout llPreQuestContainer
        , android.widget.LinearLayout llRecommendContainer
        , androidx.constraintlayout.widget.ConstraintLayout llUnfinishedContainer
        , android.widget.RelativeLayout relativeLayout1
        , android.widget.RelativeLayout rlHistory
        , android.widget.RelativeLayout rlPreQuest
        , android.widget.RelativeLayout rlRecommend
        , android.widget.RelativeLayout rlUnfinished
        , androidx.recyclerview.widget.RecyclerView rvApptHistory
        , androidx.recyclerview.widget.RecyclerView rvCompletedInv
        , androidx.recyclerview.widget.RecyclerView rvOpenInvoice
        , androidx.recyclerview.widget.RecyclerView rvOpenServiceCall
        , androidx.recyclerview.widget.RecyclerView rvPreSurvey
        , androidx.recyclerview.widget.RecyclerView rvRecommend
        , android.widget.TextView textView13
        , android.widget.TextView tv1
        , android.widget.TextView tv12
        , android.widget.TextView tv2
        , android.widget.TextView tv3
        , android.widget.TextView tv5
        , android.widget.TextView tvAwLbl
        , android.widget.TextView tvDescLbl
        , android.widget.TextView tvDfLbl
        , android.widget.TextView tvHistoryLbl
        , android.widget.TextView tvHour
        , android.widget.TextView tvLsLbl
        , android.widget.TextView tvMinutes
        , android.widget.TextView tvPoLabel
        , android.widget.TextView tvPreLbl
        , android.widget.TextView tvReccomdLbl
        , android.widget.TextView tvScArrivalW
        , android.widget.TextView tvScDate
        , android.widget.TextView tvScDiagFee
        , android.widget.TextView tvScLeadSc
        , android.widget.TextView tvScLocation
        , android.widget.TextView tvScStatus
        , android.widget.TextView tvScType
        , android.widget.TextView tvSctLbl
        , android.widget.TextView tvStLbl
        , android.widget.TextView tvTitle
        , android.widget.TextView tvUnfBuisLbl
        , android.widget.TextView v1
        , android.view.View v2
        , android.widget.TextView v3
        , android.view.View v4
        , android.widget.TextView v5
    ) {
        // The base constructor has to run first so the root and component are recorded before the
        // fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnSave = btnSave;
        this.btnSearch = btnSearch;
        this.container = container;
        this.containerOutside = containerOutside;
        this.etCustomer = etCustomer;
        this.etScDesc = etScDesc;
        this.etScNotes = etScNotes;
        this.etScPoNum = etScPoNum;
        this.ivClose = ivClose;
        this.ivExpHistory = ivExpHistory;
        this.ivExpPreQuest = ivExpPreQuest;
        this.ivExpRecommend = ivExpRecommend;
        this.ivExpUnfinish = ivExpUnfinish;
        this.llHistoryContainer = llHistoryContainer;
        this.llPreQuestContainer = llPreQuestContainer;
        this.llRecommendContainer = llRecommendContainer;
        this.llUnfinishedContainer = llUnfinishedContainer;
        this.relativeLayout1 = relativeLayout1;
        this.rlHistory = rlHistory;
        this.rlPreQuest = rlPreQuest;
        this.rlRecommend = rlRecommend;
        this.rlUnfinished = rlUnfinished;
        this.rvApptHistory = rvApptHistory;
        this.rvCompletedInv = rvCompletedInv;
        this.rvOpenInvoice = rvOpenInvoice;
        this.rvOpenServiceCall = rvOpenServiceCall;
        this.rvPreSurvey = rvPreSurvey;
        this.rvRecommend = rvRecommend;
        this.textView13 = textView13;
        this.tv1 = tv1;
        this.tv12 = tv12;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv5 = tv5;
        this.tvAwLbl = tvAwLbl;
        this.tvDescLbl = tvDescLbl;
        this.tvDfLbl = tvDfLbl;
        this.tvHistoryLbl = tvHistoryLbl;
        this.tvHour = tvHour;
        this.tvLsLbl = tvLsLbl;
        this.tvMinutes = tvMinutes;
        this.tvPoLabel = tvPoLabel;
        this.tvPreLbl = tvPreLbl;
        this.tvReccomdLbl = tvReccomdLbl;
        this.tvScArrivalW = tvScArrivalW;
        this.tvScDate = tvScDate;
        this.tvScDiagFee = tvScDiagFee;
        this.tvScLeadSc = tvScLeadSc;
        this.tvScLocation = tvScLocation;
        this.tvScStatus = tvScStatus;
        this.tvScType = tvScType;
        this.tvSctLbl = tvSctLbl;
        this.tvStLbl = tvStLbl;
        this.tvTitle = tvTitle;
        this.tvUnfBuisLbl = tvUnfBuisLbl;
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.v4 = v4;
        this.v5 = v5;
    }
    /**
     * Inflates with no parent and does not attach. The layout_ attributes on the root element get
     * no parent to resolve against, so they are not applied until the caller adds the view
     * somewhere.
     */
    @NonNull
    public static AddServiceCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A non-null root supplies LayoutParams for the inflated root. When attachToRoot is true, the
     * view is also added to root.
     */
    @NonNull
    public static AddServiceCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AddServiceCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The layout ID selects which binding class inflateInternal creates. The cast assumes it
        // is this type.
        return ViewDataBinding.<AddServiceCallBinding>inflateInternal(inflater, R.layout.add_service_call, null, false, component);
    }
    @NonNull
    @Deprecated
    public static AddServiceCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Same path as the overload above, but passes the caller's root and attach flag through
        // unchanged.
        return ViewDataBinding.<AddServiceCallBinding>inflateInternal(inflater, R.layout.add_service_call, root, attachToRoot, component);
    }
    /**
     * Wraps an existing view of this layout instead of inflating a new one. The view must come
     * from add_service_call.
     */
    public static AddServiceCallBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AddServiceCallBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind returns the base type for the given layout ID. The cast narrows it,
        // so a binding for another layout would throw ClassCastException here.
        return (AddServiceCallBinding)bind(component, view, R.layout.add_service_call);
    }
}
