/*
 * Maps Android layout resource ids to their data binding classes so the data binding library can
 * build a binding object for an inflated view. A static SparseIntArray turns each of 28 R.layout
 * ids into a local number from 1 to 28. getDataBinder switches on that number, checks that the
 * root view's tag equals the expected "layout/<name>_0" string and constructs the matching
 * BindingImpl. getLayoutId runs the reverse path, from tag string to R.layout id, through a
 * separate HashMap that must list the same layouts. convertBrIdToString and collectDependencies
 * supply the variable-name lookup and the extra mapper from the androidx base adapters package.
 */
package com.britevio.p3;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3.databinding.ActivityTodoListBindingImpl;
import com.britevio.p3.databinding.ActivityViewAppmtCalenderBindingImpl;
import com.britevio.p3.databinding.AddGenericCallBindingImpl;
import com.britevio.p3.databinding.AddRecurringCallBindingImpl;
import com.britevio.p3.databinding.AddServiceCallBindingImpl;
import com.britevio.p3.databinding.ApptSearchCustomerBindingImpl;
import com.britevio.p3.databinding.ApptSelectCustomerLocationBindingImpl;
import com.britevio.p3.databinding.ApptTblRowHistoryBindingImpl;
import com.britevio.p3.databinding.ApptTblRowHistorySubBindingImpl;
import com.britevio.p3.databinding.ApptTblRowOpenInvoiceBindingImpl;
import com.britevio.p3.databinding.ApptTblRowOpenServiceCallBindingImpl;
import com.britevio.p3.databinding.ApptTblRowPreSurveyBindingImpl;
import com.britevio.p3.databinding.ApptTblRowRecommendationsBindingImpl;
import com.britevio.p3.databinding.ApptTblRowRecurrencePattern1BindingImpl;
import com.britevio.p3.databinding.ApptTblRowRecurrencePattern2BindingImpl;
import com.britevio.p3.databinding.ApptTblRowRecurrencePattern3BindingImpl;
import com.britevio.p3.databinding.ApptTblRowRecurrencePattern4BindingImpl;
import com.britevio.p3.databinding.CreateServiceCallDlgBindingImpl;
import com.britevio.p3.databinding.CustomerSearchListItemBindingImpl;
import com.britevio.p3.databinding.DialogEditBundleBindingImpl;
import com.britevio.p3.databinding.DialogRecurringErrorsBindingImpl;
import com.britevio.p3.databinding.ItemRecurringErrorBindingImpl;
import com.britevio.p3.databinding.ItemTodoListBindingImpl;
import com.britevio.p3.databinding.MenuTodoOptionsBindingImpl;
import com.britevio.p3.databinding.PopupLayoutSearchableBindingImpl;
import com.britevio.p3.databinding.RescheduleConfirmationDialogBindingImpl;
import com.britevio.p3.databinding.SelectServiceCallTypeBindingImpl;
import com.britevio.p3.databinding.TodoAddTaskBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All fields are static and filled once in static initializers, so instances hold no state of
 * their own and any two behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These local numbers are used only as switch labels in getDataBinder. Each must be unique and
   * greater than zero, because SparseIntArray.get returns 0 for an absent key and getDataBinder
   * treats 0 as an unknown layout. Numbering from 1 keeps every real entry distinct from that
   * default.
   */
  private static final int LAYOUT_ACTIVITYTODOLIST = 1;
  private static final int LAYOUT_ACTIVITYVIEWAPPMTCALENDER = 2;
  private static final int LAYOUT_ADDGENERICCALL = 3;
  private static final int LAYOUT_ADDRECURRINGCALL = 4;
  private static final int LAYOUT_ADDSERVICECALL = 5;
  private static final int LAYOUT_APPTSEARCHCUSTOMER = 6;
  private static final int LAYOUT_APPTSELECTCUSTOMERLOCATION = 7;
  private static final int LAYOUT_APPTTBLROWHISTORY = 8;
  private static final int LAYOUT_APPTTBLROWHISTORYSUB = 9;
  private static final int LAYOUT_APPTTBLROWOPENINVOICE = 10;
  private static final int LAYOUT_APPTTBLROWOPENSERVICECALL = 11;
  private static final int LAYOUT_APPTTBLROWPRESURVEY = 12;
  private static final int LAYOUT_APPTTBLROWRECOMMENDATIONS = 13;
  private static final int LAYOUT_APPTTBLROWRECURRENCEPATTERN1 = 14;
  private static final int LAYOUT_APPTTBLROWRECURRENCEPATTERN2 = 15;
  private static final int LAYOUT_APPTTBLROWRECURRENCEPATTERN3 = 16;
  private static final int LAYOUT_APPTTBLROWRECURRENCEPATTERN4 = 17;
  private static final int LAYOUT_CREATESERVICECALLDLG = 18;
  private static final int LAYOUT_CUSTOMERSEARCHLISTITEM = 19;
  private static final int LAYOUT_DIALOGEDITBUNDLE = 20;
  private static final int LAYOUT_DIALOGRECURRINGERRORS = 21;
  private static final int LAYOUT_ITEMRECURRINGERROR = 22;
  private static final int LAYOUT_ITEMTODOLIST = 23;
  private static final int LAYOUT_MENUTODOOPTIONS = 24;
  private static final int LAYOUT_POPUPLAYOUTSEARCHABLE = 25;
  private static final int LAYOUT_RESCHEDULECONFIRMATIONDIALOG = 26;
  private static final int LAYOUT_SELECTSERVICECALLTYPE = 27;
  private static final int LAYOUT_TODOADDTASK = 28;
  /**
   * Translates an R.layout id to the local number above. The 28 is only the initial capacity, so a
   * 29th layout still fits. Adding one also needs a constant, a put here, a case in getDataBinder
   * and an entry in InnerLayoutIdLookup, or the lookup paths fall out of step.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);
  static {
    // Each layout with a binding class appears once here. A layout left out makes getDataBinder
    // return null for it even if its root view carries the right tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_todo_list, LAYOUT_ACTIVITYTODOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_view_appmt_calender, LAYOUT_ACTIVITYVIEWAPPMTCALENDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_generic_call, LAYOUT_ADDGENERICCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_recurring_call, LAYOUT_ADDRECURRINGCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_service_call, LAYOUT_ADDSERVICECALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_search_customer, LAYOUT_APPTSEARCHCUSTOMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_select_customer_location, LAYOUT_APPTSELECTCUSTOMERLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_history, LAYOUT_APPTTBLROWHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_history_sub, LAYOUT_APPTTBLROWHISTORYSUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_open_invoice, LAYOUT_APPTTBLROWOPENINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_open_service_call, LAYOUT_APPTTBLROWOPENSERVICECALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_pre_survey, LAYOUT_APPTTBLROWPRESURVEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_recommendations, LAYOUT_APPTTBLROWRECOMMENDATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_recurrence_pattern_1, LAYOUT_APPTTBLROWRECURRENCEPATTERN1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_recurrence_pattern_2, LAYOUT_APPTTBLROWRECURRENCEPATTERN2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_recurrence_pattern_3, LAYOUT_APPTTBLROWRECURRENCEPATTERN3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_recurrence_pattern_4, LAYOUT_APPTTBLROWRECURRENCEPATTERN4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.create_service_call_dlg, LAYOUT_CREATESERVICECALLDLG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customer_search_list_item, LAYOUT_CUSTOMERSEARCHLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit_bundle, LAYOUT_DIALOGEDITBUNDLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_recurring_errors, LAYOUT_DIALOGRECURRINGERRORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recurring_error, LAYOUT_ITEMRECURRINGERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_todo_list, LAYOUT_ITEMTODOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menu_todo_options, LAYOUT_MENUTODOOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_layout_searchable, LAYOUT_POPUPLAYOUTSEARCHABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reschedule_confirmation_dialog, LAYOUT_RESCHEDULECONFIRMATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_service_call_type, LAYOUT_SELECTSERVICECALLTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.todo_add_task, LAYOUT_TODOADDTASK);
  }
  /**
   * Builds the binding for a layout with a single root view. For example, getDataBinder(c, v,
   * R.layout.item_todo_list) looks up 23, which is LAYOUT_ITEMTODOLIST. If the tag of v is
   * "layout/item_todo_list_0", it returns new ItemTodoListBindingImpl(c, v).
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id comes back as 0 here, which skips the whole block and ends in the null
    // return below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of unlisted layouts are never
      // required to carry one.
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails hard with a RuntimeException instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows the same pattern: an exact String.equals against one tag, construction
      // on a match, otherwise a throw. The string literal is the receiver of equals, so a tag that
      // is not a String fails the test and reaches the throw.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTODOLIST: {
          if ("layout/activity_todo_list_0".equals(tag)) {
            return new ActivityTodoListBindingImpl(component, view);
          }
          // The message includes the received tag, so a log shows which tag the root view actually
          // carried when the layout id and the view disagree.
          throw new IllegalArgumentException("The tag for activity_todo_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWAPPMTCALENDER: {
          if ("layout/activity_view_appmt_calender_0".equals(tag)) {
            return new ActivityViewAppmtCalenderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_view_appmt_calender is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDGENERICCALL: {
          if ("layout/add_generic_call_0".equals(tag)) {
            return new AddGenericCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_generic_call is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDRECURRINGCALL: {
          if ("layout/add_recurring_call_0".equals(tag)) {
            return new AddRecurringCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_recurring_call is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDSERVICECALL: {
          if ("layout/add_service_call_0".equals(tag)) {
            return new AddServiceCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_service_call is invalid. Received: " + tag);
        }
        case  LAYOUT_APPTSEARCHCUSTOMER: {
          if ("layout/appt_search_customer_0".equals(tag)) {
            return new ApptSearchCustomerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appt_search_customer is invalid. Received: " + tag);
        }
        case  LAYOUT_APPTSELECTCUSTOMERLOCATION: {
          if ("layout/appt_select_customer_location_0".equals(tag)) {
            return new ApptSelectCustomerLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appt_select_customer_location is invalid. Received: " + tag);
        }
        case  LAYOUT_APPTTBLROWHISTORY: {
          if ("layout/appt_tbl_row_history_0".equals(tag)) {
            return new ApptTblRowHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appt_tbl_row_history is invalid. Received: " + tag);
        }
        case  LAYOUT_APPTTBLROWHISTORYSUB: {
          if ("layout/appt_tbl_row_history_sub_0".equals(tag)) {
            return new ApptTblRowHistorySubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appt_tbl_row_history_sub is invalid. Received: " + tag);
        }
        case  LAYOUT_APPTTBLROWOPENINVOICE: {
          if ("layout/appt_tbl_row_open_invoice_0".equals(tag)) {
            return new ApptTblRowOpenInvoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appt_tbl_row_open_invoice is invalid. Received: " + tag);
        }
        case  LAYOUT_APPTTBLROWOPENSERVICECALL: {
          if ("layout/appt_tbl_row_open_service_call_0".equals(tag)) {
            return new ApptTblRowOpenServiceCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appt_tbl_row_open_service_call is invalid. Received: " + tag);
        }
        case  LAYOUT_APPTTBLROWPRESURVEY: {
          if ("layout/appt_tbl_row_pre_survey_0".equals(tag)) {
            return new ApptTblRowPreSurveyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appt_tbl_row_pre_survey is invalid. Received: " + tag);
        }
        case  LAYOUT_APPTTBLROWRECOMMENDATIONS: {
          if ("layout/appt_tbl_row_recommendations_0".equals(tag)) {
            return new ApptTblRowRecommendationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appt_tbl_row_recommendations is invalid. Received: " + tag);
        }
        // The four recurrence pattern rows are separate layouts, each with its own tag and binding
        // class, and they share no case.
        case  LAYOUT_APPTTBLROWRECURRENCEPATTERN1: {
          if ("layout/appt_tbl_row_recurrence_pattern_1_0".equals(tag)) {
            return new ApptTblRowRecurrencePattern1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appt_tbl_row_recurrence_pattern_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_APPTTBLROWRECURRENCEPATTERN2: {
          if ("layout/appt_tbl_row_recurrence_pattern_2_0".equals(tag)) {
            return new ApptTblRowRecurrencePattern2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appt_tbl_row_recurrence_pattern_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_APPTTBLROWRECURRENCEPATTERN3: {
          if ("layout/appt_tbl_row_recurrence_pattern_3_0".equals(tag)) {
            return new ApptTblRowRecurrencePattern3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appt_tbl_row_recurrence_pattern_3 is invalid. Received: " + tag);
        }
        case  LAYOUT_APPTTBLROWRECURRENCEPATTERN4: {
          if ("layout/appt_tbl_row_recurrence_pattern_4_0".equals(tag)) {
            return new ApptTblRowRecurrencePattern4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appt_tbl_row_recurrence_pattern_4 is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATESERVICECALLDLG: {
          if ("layout/create_service_call_dlg_0".equals(tag)) {
            return new CreateServiceCallDlgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_service_call_dlg is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMERSEARCHLISTITEM: {
          if ("layout/customer_search_list_item_0".equals(tag)) {
            return new CustomerSearchListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for customer_search_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITBUNDLE: {
          if ("layout/dialog_edit_bundle_0".equals(tag)) {
            return new DialogEditBundleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_bundle is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRECURRINGERRORS: {
          if ("layout/dialog_recurring_errors_0".equals(tag)) {
            return new DialogRecurringErrorsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_recurring_errors is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECURRINGERROR: {
          if ("layout/item_recurring_error_0".equals(tag)) {
            return new ItemRecurringErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recurring_error is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTODOLIST: {
          if ("layout/item_todo_list_0".equals(tag)) {
            return new ItemTodoListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_todo_list is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUTODOOPTIONS: {
          if ("layout/menu_todo_options_0".equals(tag)) {
            return new MenuTodoOptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_todo_options is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPLAYOUTSEARCHABLE: {
          if ("layout/popup_layout_searchable_0".equals(tag)) {
            return new PopupLayoutSearchableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_layout_searchable is invalid. Received: " + tag);
        }
        case  LAYOUT_RESCHEDULECONFIRMATIONDIALOG: {
          if ("layout/reschedule_confirmation_dialog_0".equals(tag)) {
            return new RescheduleConfirmationDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for reschedule_confirmation_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTSERVICECALLTYPE: {
          if ("layout/select_service_call_type_0".equals(tag)) {
            return new SelectServiceCallTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_service_call_type is invalid. Received: " + tag);
        }
        // The cases follow the same alphabetical order as the constants. The order has no effect
        // on behaviour, since the switch dispatches by value.
        case  LAYOUT_TODOADDTASK: {
          if ("layout/todo_add_task_0".equals(tag)) {
            return new TodoAddTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for todo_add_task is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP. Null tells the caller that
    // this mapper has no binding for the layout, so another mapper, such as the one from
    // collectDependencies, may supply it.
    return null;
  }

  /**
   * Variant for layouts inflated with several root views. It returns null for a null or empty
   * array before any lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked. For a known layout, a missing tag there throws just
      // as in the single-view path.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so none of the 28 layouts gets a binding from this path. After
      // the tag check, every call falls through to return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its R.layout id. It returns 0 for a null tag
   * or for a tag not in InnerLayoutIdLookup, so callers compare the result with 0 instead of
   * handling null.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The explicit null check avoids unboxing a missing Integer, which would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name. Only id 0 is known, as "_all". SparseArray.get returns
   * null for every other id, and that null is passed straight back.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists other mappers whose layouts this one does not cover. Each call builds a fresh
   * one-element list with a new base adapters mapper, and nothing is cached.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the variable-name table. As a nested class, its static block runs on first access
   * to sKeys, not when DataBinderMapperImpl loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Key 0 is the only entry, which is why convertBrIdToString knows no other id.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout table used by getLayoutId, initialised lazily in the same way on
   * first use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Must hold the same 28 layouts as INTERNAL_LAYOUT_ID_LOOKUP, keyed by the exact tag strings
     * that getDataBinder compares against. A typo in either place makes getLayoutId and
     * getDataBinder disagree about the same view.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // Each key is the layout file name with a "layout/" prefix and a "_0" suffix, mapped back to
      // that file's R.layout id.
      sKeys.put("layout/activity_todo_list_0", R.layout.activity_todo_list);
      sKeys.put("layout/activity_view_appmt_calender_0", R.layout.activity_view_appmt_calender);
      sKeys.put("layout/add_generic_call_0", R.layout.add_generic_call);
      sKeys.put("layout/add_recurring_call_0", R.layout.add_recurring_call);
      sKeys.put("layout/add_service_call_0", R.layout.add_service_call);
      sKeys.put("layout/appt_search_customer_0", R.layout.appt_search_customer);
      sKeys.put("layout/appt_select_customer_location_0", R.layout.appt_select_customer_location);
      sKeys.put("layout/appt_tbl_row_history_0", R.layout.appt_tbl_row_history);
      sKeys.put("layout/appt_tbl_row_history_sub_0", R.layout.appt_tbl_row_history_sub);
      sKeys.put("layout/appt_tbl_row_open_invoice_0", R.layout.appt_tbl_row_open_invoice);
      sKeys.put("layout/appt_tbl_row_open_service_call_0", R.layout.appt_tbl_row_open_service_call);
      sKeys.put("layout/appt_tbl_row_pre_survey_0", R.layout.appt_tbl_row_pre_survey);
      sKeys.put("layout/appt_tbl_row_recommendations_0", R.layout.appt_tbl_row_recommendations);
      sKeys.put("layout/appt_tbl_row_recurrence_pattern_1_0", R.layout.appt_tbl_row_recurrence_pattern_1);
      sKeys.put("layout/appt_tbl_row_recurrence_pattern_2_0", R.layout.appt_tbl_row_recurrence_pattern_2);
      sKeys.put("layout/appt_tbl_row_recurrence_pattern_3_0", R.layout.appt_tbl_row_recurrence_pattern_3);
      sKeys.put("layout/appt_tbl_row_recurrence_pattern_4_0", R.layout.appt_tbl_row_recurrence_pattern_4);
      sKeys.put("layout/create_service_call_dlg_0", R.layout.create_service_call_dlg);
      sKeys.put("layout/customer_search_list_item_0", R.layout.customer_search_list_item);
      sKeys.put("layout/dialog_edit_bundle_0", R.layout.dialog_edit_bundle);
      sKeys.put("layout/dialog_recurring_errors_0", R.layout.dialog_recurring_errors);
      sKeys.put("layout/item_recurring_error_0", R.layout.item_recurring_error);
      sKeys.put("layout/item_todo_list_0", R.layout.item_todo_list);
      sKeys.put("layout/menu_todo_options_0", R.layout.menu_todo_options);
      sKeys.put("layout/popup_layout_searchable_0", R.layout.popup_layout_searchable);
      sKeys.put("layout/reschedule_confirmation_dialog_0", R.layout.reschedule_confirmation_dialog);
      sKeys.put("layout/select_service_call_type_0", R.layout.select_service_call_type);
      sKeys.put("layout/todo_add_task_0", R.layout.todo_add_task);
    }
  }
}
