/*
 * Holds typed references to the views of the activity_view_appmt_calender layout, and offers
 * static inflate and bind methods that return an instance. A subclass passes every view to the
 * protected constructor. The constructor gives the component, root and observed-field count to
 * ViewDataBinding, then stores each view in a public final field. Callers get an instance from
 * inflate, which builds a new view tree, or from bind, which wraps an existing root. Either way,
 * the fields do not change afterwards.
 */
package com.britevio.p3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3.R;

/**
 * Base binding for the activity_view_appmt_calender layout (the appointment's detail view): each
 * view with an id is a final field, set once in the constructor from the views the Impl maps.
 */
public abstract class ActivityViewAppmtCalenderBinding extends ViewDataBinding {

    /**
     * The only Button in this binding. Fields are sorted by id, capitals before lower case, and
     * the constructor takes its parameters in that same order.
     */
    @NonNull
    public final Button btnStatus;
    @NonNull
    public final LinearLayout containerOutside;
    /**
     * Ten ImageViews follow, ivClose through ivViewCustomer. This class attaches no click or image
     * behavior to any of them.
     */
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivEditNotes;
    @NonNull
    public final ImageView ivExpHistory;
    @NonNull
    public final ImageView ivExpPreQuest;
    @NonNull
    public final ImageView ivExpRecommend;
    @NonNull
    public final ImageView ivExpUnfinish;
    @NonNull
    public final ImageView ivStartDiagnostic;
    @NonNull
    public final ImageView ivStartInvoice;
    @NonNull
    public final ImageView ivSyncStatus;
    @NonNull
    public final ImageView ivViewCustomer;
    /**
     * This field is typed ConstraintLayout despite the ll prefix, as is llUnfinishedContainer,
     * while the other three ll fields are LinearLayouts. A cast to LinearLayout here would throw
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout llHistoryContainer;
    @NonNull
    public final LinearLayout llPreQuestContainer;
    @NonNull
    public final LinearLayout llRecommendContainer;
    @NonNull
    public final LinearLayout llSyncContainer;
    @NonNull
    public final ConstraintLayout llUnfinishedContainer;
    /**
     * Five RelativeLayouts follow, rlHistory through rlUnfinished.
     */
    @NonNull
    public final RelativeLayout rlHistory;
    @NonNull
    public final RelativeLayout rlPreQuest;
    @NonNull
    public final RelativeLayout rlRecommend;
    @NonNull
    public final RelativeLayout rlSyncStatus;
    @NonNull
    public final RelativeLayout rlUnfinished;
    /**
     * Six RecyclerViews. The binding only holds them, so each needs an adapter and a layout
     * manager before it can show any items.
     */
    @NonNull
    public final RecyclerView rvApptHistory;
    @NonNull
    public final RecyclerView rvCompletedInv;
    @NonNull
    public final RecyclerView rvOpenInvoice;
    @NonNull
    public final RecyclerView rvOpenServiceCall;
    @NonNull
    public final RecyclerView rvPreSurvey;
    @NonNull
    public final RecyclerView rvRecommend;
    /**
     * tv1 to tv4 are TextViews with numeric ids, separate from the v1 to v5 group at the end.
     */
    @NonNull
    public final TextView tv1;
    @NonNull
    public final TextView tv2;
    @NonNull
    public final TextView tv3;
    @NonNull
    public final TextView tv4;
    /**
     * This class sets no text on the TextViews from here to tvUnfBuisLbl; callers fill them in.
     */
    @NonNull
    public final TextView tvApptSync;
    @NonNull
    public final TextView tvCusInfoSync;
    @NonNull
    public final TextView tvCusNotesSync;
    @NonNull
    public final TextView tvCustAddrs;
    @NonNull
    public final TextView tvCustContInfo;
    @NonNull
    public final TextView tvCustName;
    @NonNull
    public final TextView tvCustPhone;
    @NonNull
    public final TextView tvCustomerSync;
    @NonNull
    public final TextView tvDiagSync;
    @NonNull
    public final TextView tvEquipmentSync;
    @NonNull
    public final TextView tvHistoryLbl;
    @NonNull
    public final TextView tvInvSync;
    @NonNull
    public final TextView tvPreLbl;
    @NonNull
    public final TextView tvReccomdLbl;
    @NonNull
    public final TextView tvScDesc;
    @NonNull
    public final TextView tvScType;
    @NonNull
    public final TextView tvScheduled;
    @NonNull
    public final TextView tvServAgrSync;
    @NonNull
    public final TextView tvSyncLbl;
    @NonNull
    public final TextView tvTecNotes;
    @NonNull
    public final TextView tvTechnicianName;
    @NonNull
    public final TextView tvUnfBuisLbl;
    /**
     * v1, v3 and v5 are TextViews, but v2 and v4 are plain Views, so only the odd-numbered ones
     * accept setText without a cast.
     */
    @NonNull
    public final TextView v1;
    @NonNull
    public final View v2;
    @NonNull
    public final TextView v3;
    @NonNull
    public final View v4;
    @NonNull
    public final TextView v5;

    /** Parameter order is the Impl's: it passes the views by position. */
    protected ActivityViewAppmtCalenderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnStatus, LinearLayout containerOutside, ImageView ivClose, ImageView ivEditNotes,
        ImageView ivExpHistory, ImageView ivExpPreQuest, ImageView ivExpRecommend,
        ImageView ivExpUnfinish, ImageView ivStartDiagnostic, ImageView ivStartInvoice,
        ImageView ivSyncStatus, ImageView ivViewCustomer, ConstraintLayout llHistoryContainer,
        LinearLayout llPreQuestContainer, LinearLayout llRecommendContainer,
        LinearLayout llSyncContainer, ConstraintLayout llUnfinishedContainer, RelativeLayout rlHistory,
        RelativeLayout rlPreQuest, RelativeLayout rlRecommend, RelativeLayout rlSyncStatus,
        RelativeLayout rlUnfinished, RecyclerView rvApptHistory, RecyclerView rvCompletedInv,
        RecyclerView rvOpenInvoice, RecyclerView rvOpenServiceCall, RecyclerView rvPreSurvey,
        RecyclerView rvRecommend, TextView tv1, TextView tv2, TextView tv3, TextView tv4,
        TextView tvApptSync, TextView tvCusInfoSync, TextView tvCusNotesSync, TextView tvCustAddrs,
        TextView tvCustContInfo, TextView tvCustName, TextView tvCustPhone, TextView tvCustomerSync,
        TextView tvDiagSync, TextView tvEquipmentSync, TextView tvHistoryLbl, TextView tvInvSync,
        TextView tvPreLbl, TextView tvReccomdLbl, TextView tvScDesc, TextView tvScType,
        TextView tvScheduled, TextView tvServAgrSync, TextView tvSyncLbl, TextView tvTecNotes,
        TextView tvTechnicianName, TextView tvUnfBuisLbl, TextView v1, View v2, TextView v3, View v4,
        TextView v5) {
        // Hands the binding component, the root view and the count of observed local fields to
        // ViewDataBinding, which keeps them. The views are assigned only after this call returns.
        super(_bindingComponent, _root, _localFieldCount);
        // Every view arrives already found and is stored as it is. The constructor does no lookup
        // and no checks, so each field holds exactly what the subclass passed.
        this.btnStatus = btnStatus;
        this.containerOutside = containerOutside;
        this.ivClose = ivClose;
        this.ivEditNotes = ivEditNotes;
        this.ivExpHistory = ivExpHistory;
        this.ivExpPreQuest = ivExpPreQuest;
        this.ivExpRecommend = ivExpRecommend;
        this.ivExpUnfinish = ivExpUnfinish;
        this.ivStartDiagnostic = ivStartDiagnostic;
        this.ivStartInvoice = ivStartInvoice;
        this.ivSyncStatus = ivSyncStatus;
        this.ivViewCustomer = ivViewCustomer;
        this.llHistoryContainer = llHistoryContainer;
        this.llPreQuestContainer = llPreQuestContainer;
        this.llRecommendContainer = llRecommendContainer;
        this.llSyncContainer = llSyncContainer;
        this.llUnfinishedContainer = llUnfinishedContainer;
        this.rlHistory = rlHistory;
        this.rlPreQuest = rlPreQuest;
        this.rlRecommend = rlRecommend;
        this.rlSyncStatus = rlSyncStatus;
        this.rlUnfinished = rlUnfinished;
        this.rvApptHistory = rvApptHistory;
        this.rvCompletedInv = rvCompletedInv;
        this.rvOpenInvoice = rvOpenInvoice;
        this.rvOpenServiceCall = rvOpenServiceCall;
        this.rvPreSurvey = rvPreSurvey;
        this.rvRecommend = rvRecommend;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tvApptSync = tvApptSync;
        this.tvCusInfoSync = tvCusInfoSync;
        this.tvCusNotesSync = tvCusNotesSync;
        this.tvCustAddrs = tvCustAddrs;
        this.tvCustContInfo = tvCustContInfo;
        this.tvCustName = tvCustName;
        this.tvCustPhone = tvCustPhone;
        this.tvCustomerSync = tvCustomerSync;
        this.tvDiagSync = tvDiagSync;
        this.tvEquipmentSync = tvEquipmentSync;
        this.tvHistoryLbl = tvHistoryLbl;
        this.tvInvSync = tvInvSync;
        this.tvPreLbl = tvPreLbl;
        this.tvReccomdLbl = tvReccomdLbl;
        this.tvScDesc = tvScDesc;
        this.tvScType = tvScType;
        this.tvScheduled = tvScheduled;
        this.tvServAgrSync = tvServAgrSync;
        this.tvSyncLbl = tvSyncLbl;
        this.tvTecNotes = tvTecNotes;
        this.tvTechnicianName = tvTechnicianName;
        this.tvUnfBuisLbl = tvUnfBuisLbl;
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.v4 = v4;
        // This is the last assignment. After it the instance is complete, and the static factories
        // return it to their caller.
        this.v5 = v5;
    }

    /**
     * Inflates the layout through inflateInternal with the default DataBindingComponent. When
     * attachToRoot is true the new tree is added to root; otherwise root only supplies layout
     * parameters and may be null.
     */
    @NonNull
    public static ActivityViewAppmtCalenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ActivityViewAppmtCalenderBinding>inflateInternal(inflater, R.layout.activity_view_appmt_calender, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and no attachment, so the inflated root's layout_ attributes are not
     * resolved against any parent until the caller adds it somewhere.
     */
    @NonNull
    public static ActivityViewAppmtCalenderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** view must be the root of an activity_view_appmt_calender layout not bound yet. */
    @NonNull
    public static ActivityViewAppmtCalenderBinding bind(@NonNull View view) {
        // DataBindingUtil uses the layout id to pick the concrete binding class for view, and the
        // cast relies on that class extending this one. The default component is used, as in
        // inflate.
        return (ActivityViewAppmtCalenderBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_view_appmt_calender);
    }
}
