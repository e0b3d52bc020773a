/*
 * Maps an inflated add_service_call view tree, rooted at a ScrollView, onto the fields declared in
 * AddServiceCallBinding. The static ID table tells mapBindings where to place 61 views in a
 * 62-slot array, with the root in slot 0. The private constructor casts the slots in the
 * superclass parameter order, stores and untags the root, tags it with this binding and calls
 * invalidateAll. There are no included layouts, variables or watched fields, so the dirty flag
 * only records that a pass is due. executeBindings just clears it.
 */
package com.britevio.p3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3.R;

public class AddServiceCallBindingImpl extends AddServiceCallBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no include elements, so mapBindings gets null and fills no nested
        // bindings.
        sIncludes = null;
        // The slots run 1 to 61 with no gaps. For example, R.id.etCustomer maps to 9, so
        // bindings[9] is cast to EditText and becomes the sixth view argument. Slot 0 is missing
        // because the root is found by its tag instead of by ID.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.containerOutside, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.relativeLayout1, 3);
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.ivClose, 5);
        sViewsWithIds.put(R.id.tv1, 6);
        sViewsWithIds.put(R.id.tvScDate, 7);
        sViewsWithIds.put(R.id.tv2, 8);
        sViewsWithIds.put(R.id.etCustomer, 9);
        sViewsWithIds.put(R.id.btnSearch, 10);
        sViewsWithIds.put(R.id.tv3, 11);
        sViewsWithIds.put(R.id.tvScLocation, 12);
        sViewsWithIds.put(R.id.tvSctLbl, 13);
        sViewsWithIds.put(R.id.tvScType, 14);
        sViewsWithIds.put(R.id.tvHour, 15);
        sViewsWithIds.put(R.id.tv5, 16);
        sViewsWithIds.put(R.id.tvMinutes, 17);
        sViewsWithIds.put(R.id.textView13, 18);
        sViewsWithIds.put(R.id.tvAwLbl, 19);
        sViewsWithIds.put(R.id.tvScArrivalW, 20);
        sViewsWithIds.put(R.id.tvDfLbl, 21);
        sViewsWithIds.put(R.id.tvScDiagFee, 22);
        sViewsWithIds.put(R.id.tvStLbl, 23);
        sViewsWithIds.put(R.id.tvScStatus, 24);
        sViewsWithIds.put(R.id.tvLsLbl, 25);
        sViewsWithIds.put(R.id.tvScLeadSc, 26);
        sViewsWithIds.put(R.id.tvPoLabel, 27);
        sViewsWithIds.put(R.id.etScPoNum, 28);
        sViewsWithIds.put(R.id.tvDescLbl, 29);
        sViewsWithIds.put(R.id.etScDesc, 30);
        sViewsWithIds.put(R.id.tv12, 31);
        sViewsWithIds.put(R.id.etScNotes, 32);
        sViewsWithIds.put(R.id.rlPreQuest, 33);
        sViewsWithIds.put(R.id.tvPreLbl, 34);
        sViewsWithIds.put(R.id.ivExpPreQuest, 35);
        sViewsWithIds.put(R.id.llPreQuestContainer, 36);
        sViewsWithIds.put(R.id.rvPreSurvey, 37);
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
        sViewsWithIds.put(R.id.btnSave, 60);
        sViewsWithIds.put(R.id.btnBack, 61);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollRoot;

    public AddServiceCallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 62 covers slots 0 through 61. Adding a view needs a new slot number below this count, so
        // the count must grow with it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 62, sIncludes, sViewsWithIds));
    }
    private AddServiceCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow AddServiceCallBinding's parameter order: slot 61 goes first as btnBack
        // and slot 60 second as btnSave. Both are Buttons, so swapping those two indices would
        // compile and run but leave each field pointing at the other button.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[61]
            , (android.widget.Button) bindings[60]
            , (android.widget.Button) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[30]
            , (android.widget.EditText) bindings[32]
            , (android.widget.EditText) bindings[28]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[52]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[47]
            , (android.widget.RelativeLayout) bindings[38]
            , (androidx.recyclerview.widget.RecyclerView) bindings[56]
            , (androidx.recyclerview.widget.RecyclerView) bindings[59]
            , (androidx.recyclerview.widget.RecyclerView) bindings[43]
            , (androidx.recyclerview.widget.RecyclerView) bindings[46]
            , (androidx.recyclerview.widget.RecyclerView) bindings[37]
            , (androidx.recyclerview.widget.RecyclerView) bindings[51]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[42]
            , (android.view.View) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.view.View) bindings[57]
            , (android.widget.TextView) bindings[58]
            );
        // The root is taken from slot 0, and its layout tag is cleared so the view keeps no
        // binding tag afterwards.
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        // Stores this binding as the root view's tag, which is how a binding is later found from
        // its root.
        setRootTag(root);
        // Leaves the flag at 0x1 and asks for a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, and any non-zero value means a pass is pending.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule a pass. The flag set above makes hasPendingBindings
        // report true until that pass clears it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag is read under the same lock executeBindings uses to clear it, so a pass on
        // another thread cannot leave a half-seen value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variable fields, so nothing is stored and every variableId returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the local field count was 0. This callback
        // therefore never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, since no expressions bind to these views. An
            // invalidateAll arriving afterwards sets it again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
