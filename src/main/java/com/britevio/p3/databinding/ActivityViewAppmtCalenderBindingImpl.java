/*
 * Holds the views of the appointment screen, whose root view is a ScrollView, and finds 59 of them
 * by id when the binding is built. A static table gives each view id a slot in an array of 60. The
 * private constructor hands those slots, cast to their widget types, to the parent class, then
 * tags the root and marks the binding dirty. The dirty flag is the only state; each access to it
 * is under the lock on this. The binding has no variables and no observed fields, so running the
 * bindings only clears the flag.
 */
package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3.R;

/**
 * Widget types come from the casts in the constructor below. Nothing is written into any view
 * after construction.
 */
public class ActivityViewAppmtCalenderBindingImpl extends ActivityViewAppmtCalenderBinding  {

    /**
     * Null, because the layout brings in no other layouts, so the mapping step has no included
     * bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view resource ids and values are slots in the bindings array. The slots run
        // from 1 to 59 because slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, containerOutside is stored in slot 1. The constructor reads bindings[1] as
        // a LinearLayout and passes it as the second view argument, after the Button from slot 16.
        sViewsWithIds.put(R.id.containerOutside, 1);
        sViewsWithIds.put(R.id.tvTechnicianName, 2);
        sViewsWithIds.put(R.id.tv1, 3);
        sViewsWithIds.put(R.id.tvScType, 4);
        sViewsWithIds.put(R.id.tv2, 5);
        sViewsWithIds.put(R.id.tvScheduled, 6);
        sViewsWithIds.put(R.id.tvCustName, 7);
        sViewsWithIds.put(R.id.tvCustAddrs, 8);
        sViewsWithIds.put(R.id.tvCustContInfo, 9);
        sViewsWithIds.put(R.id.tvCustPhone, 10);
        sViewsWithIds.put(R.id.tv3, 11);
        sViewsWithIds.put(R.id.tvScDesc, 12);
        sViewsWithIds.put(R.id.tv4, 13);
        sViewsWithIds.put(R.id.tvTecNotes, 14);
        sViewsWithIds.put(R.id.ivClose, 15);
        sViewsWithIds.put(R.id.btnStatus, 16);
        sViewsWithIds.put(R.id.ivStartDiagnostic, 17);
        sViewsWithIds.put(R.id.ivStartInvoice, 18);
        sViewsWithIds.put(R.id.ivViewCustomer, 19);
        sViewsWithIds.put(R.id.ivEditNotes, 20);
        sViewsWithIds.put(R.id.rlPreQuest, 21);
        sViewsWithIds.put(R.id.tvPreLbl, 22);
        sViewsWithIds.put(R.id.ivExpPreQuest, 23);
        sViewsWithIds.put(R.id.llPreQuestContainer, 24);
        sViewsWithIds.put(R.id.rvPreSurvey, 25);
        sViewsWithIds.put(R.id.rlSyncStatus, 26);
        sViewsWithIds.put(R.id.tvSyncLbl, 27);
        sViewsWithIds.put(R.id.ivSyncStatus, 28);
        sViewsWithIds.put(R.id.llSyncContainer, 29);
        sViewsWithIds.put(R.id.tvCustomerSync, 30);
        sViewsWithIds.put(R.id.tvEquipmentSync, 31);
        sViewsWithIds.put(R.id.tvServAgrSync, 32);
        sViewsWithIds.put(R.id.tvInvSync, 33);
        sViewsWithIds.put(R.id.tvDiagSync, 34);
        sViewsWithIds.put(R.id.tvCusNotesSync, 35);
        sViewsWithIds.put(R.id.tvApptSync, 36);
        sViewsWithIds.put(R.id.tvCusInfoSync, 37);
        sViewsWithIds.put(R.id.rlUnfinished, 38);
        sViewsWithIds.put(R.id.tvUnfBuisLbl, 39);
        sViewsWithIds.put(R.id.ivExpUnfinish, 40);
        sViewsWithIds.put(R.id.llUnfinishedContainer, 41);
        sViewsWithIds.put(R.id.v1, 42);
        sViewsWithIds.put(R.id.rvOpenInvoice, 43);
        sViewsWithIds.put(R.id.v2, 44);
        sViewsWithIds.put(R.id.v3, 45);
        sViewsWithIds.put(R.id.rvOpenServiceCall, 46);
        sViewsWithIds.put(R.id.rlRecommend, 47);
        sViewsWithIds.put(R.id.tvReccomdLbl, 48);
        sViewsWithIds.put(R.id.ivExpRecommend, 49);
        sViewsWithIds.put(R.id.llRecommendContainer, 50);
        sViewsWithIds.put(R.id.rvRecommend, 51);
        sViewsWithIds.put(R.id.rlHistory, 52);
        sViewsWithIds.put(R.id.tvHistoryLbl, 53);
        sViewsWithIds.put(R.id.ivExpHistory, 54);
        sViewsWithIds.put(R.id.llHistoryContainer, 55);
        sViewsWithIds.put(R.id.rvApptHistory, 56);
        sViewsWithIds.put(R.id.v4, 57);
        sViewsWithIds.put(R.id.v5, 58);
        sViewsWithIds.put(R.id.rvCompletedInv, 59);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * The 60 given to mapBindings is the array size: 59 id slots plus slot 0 for the root. A new
     * id added to the table needs a higher count, or its slot would fall outside the array.
     */
    public ActivityViewAppmtCalenderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 60, sIncludes, sViewsWithIds));
    }
    /**
     * The slots are read out of order on purpose. Each argument has to line up with the parent
     * constructor's parameter at the same place, so a swap would put the wrong view in a field or
     * fail on its cast.
     */
    private ActivityViewAppmtCalenderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of local fields, meaning no observable objects are registered.
        // onFieldChange never gets a real call.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[16]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (android.widget.RelativeLayout) bindings[52]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[47]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[38]
            , (androidx.recyclerview.widget.RecyclerView) bindings[56]
            , (androidx.recyclerview.widget.RecyclerView) bindings[59]
            , (androidx.recyclerview.widget.RecyclerView) bindings[43]
            , (androidx.recyclerview.widget.RecyclerView) bindings[46]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[51]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[42]
            , (android.view.View) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.view.View) bindings[57]
            , (android.widget.TextView) bindings[58]
            );
        // Slot 0 is filled by the root itself and is always a ScrollView here.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding from that view
        // finds this object.
        setRootTag(root);
        // Called last, so the first pass is requested only after every field is set.
        invalidateAll();
    }

    /**
     * Overwrites any earlier flags with the single bit 1, which is enough to mark the binding
     * stale. The rebind is requested outside the lock, so the lock is not held while the binding
     * is scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from the time invalidateAll sets the flag until executeBindings clears it. A
     * new binding reports pending work until its first pass has run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports success for any id and value but stores nothing, because this binding has no
     * variable fields to set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flag to 0 under the lock, because there are no expressions to push into the
     * views. After this, hasPendingBindings returns false until invalidateAll runs again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
