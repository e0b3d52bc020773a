/*
 * Tests the purchase and renew service agreement list adapters on one ListView in a plain
 * activity. Both adapters write the chosen agreement into the SA shared preferences, and each
 * accepted tap is reported to a three-argument callback that is recorded in calls. The purchase
 * list ticks the plan whose ServiceAgreementID equals the stored ID. The renew list shows period
 * dates in short form and refuses inactive or auto-renewing agreements with an alert. A row whose
 * JSON lacks a key the adapter reads leaves the stored choice unchanged and makes no callback.
 */
package com.britevio.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britevio.p3.AppTestSupport;
import com.britevio.p3.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServiceAgreementAdaptersTest extends AppTestSupport {

    Activity activity;
    /**
     * The SA preferences are the shared state the adapters write into. They are reopened before
     * each test, and the assertions read them back to see what a tap stored.
     */
    SharedPreferences sa;
    ListView list;
    /**
     * Records each callback invocation as an array of its three arguments, so a test can compare
     * them or assert that none happened.
     */
    final List<Object[]> calls = new ArrayList<>();

    @Before
    public void screen() {
        activity = Robolectric.setupActivity(Activity.class);
        sa = activity.getSharedPreferences("SA", 0);
        list = new ListView(activity);
        activity.setContentView(list);
    }

    /**
     * Sets the adapter and idles the main looper so the rows are laid out and reachable through
     * getChildAt.
     */
    private void show(android.widget.ListAdapter adapter) {
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource behind a row's ivSelect image: cb_check for the chosen row and
     * cb_uncheck otherwise.
     */
    private int mark(int row) {
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.ivSelect)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds a plan JSON with ID, description, tune-up count, years, discount, type and pricing
     * tier. One test removes PricingTierBasedOn to exercise the missing-key path.
     */
    private static JSONObject plan(String id, String description) throws Exception {
        return new JSONObject().put("ServiceAgreementID", id).put("Description", description).put("NoOfTuneUp", "2")
                .put("Years", "1").put("DiscPerc", "10").put("SAType", "Annual").put("PricingTierBasedOn", "customer");
    }

    /**
     * Builds an existing agreement for renewal. IsActive and IsAutoRenew are the two flags that
     * decide whether a renew tap is accepted or refused.
     */
    private static JSONObject agreement(String id, String isActive, String isAutoRenew) throws Exception {
        return new JSONObject().put("ServiceAgreementID", id).put("SystemName", "Upstairs").put("ServiceAgreementName", "Gold")
                .put("PeroidFrom", "2025-03-01 00:00:00").put("PeriodTo", "2026-02-28 00:00:00").put("Status", "Active")
                .put("IsActive", isActive).put("IsAutoRenew", isAutoRenew).put("VersionNum", "9").put("ServAgrMasterPID", "7")
                .put("Years", "1").put("SystemID", "SYS1").put("SARangePID", "3").put("SAType", "Monthly");
    }

    @Test
    public void purchaseList_showsPlansWithSavedChoice_tapStoresChoiceAndCallsBack() throws Exception {
        // P2 is stored as the saved choice together with a billing cycle, so the test can see the
        // initial tick on row 1 and then see that picking another plan blanks BillingCycle to an
        // empty string.
        sa.edit().putString("ID", "P2").putString("BillingCycle", "Annual|100").commit();
        ServiceAgreementListAdapter adapter = new ServiceAgreementListAdapter(activity,
                new ArrayList<>(Arrays.asList(plan("P1", "Basic"), plan("P2", "Premium"))), (a, b, c) -> calls.add(new Object[]{a, b, c}));
        show(adapter);
        assertEquals("Premium", text(1, R.id.tvDescription));
        assertEquals(R.drawable.cb_uncheck, mark(0));
        assertEquals(R.drawable.cb_check, mark(1));

        // A purchase tap replaces the stored ID and pricing tier, clears the billing cycle, and
        // moves the flow to step 3 while shifting itemId and the tick to the tapped row. The
        // callback's third argument is null here, whereas a renew tap passes the period end.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("P1", sa.getString("ID", ""));
        assertEquals("", sa.getString("BillingCycle", null));
        assertEquals("customer", sa.getString("PricingTierBasedOn", ""));
        assertEquals(3, sa.getInt("Step", 0));
        assertEquals(0, adapter.itemId);
        assertEquals(R.drawable.cb_check, mark(0));
        assertEquals(Arrays.asList(0, "step", null), Arrays.asList(calls.get(calls.size() - 1)));
    }

    @Test
    public void renewList_showsShortDates_tapStoresAgreementAndCallsBack() throws Exception {
        ServiceAgreementRenewAdapter adapter = new ServiceAgreementRenewAdapter(activity,
                new ArrayList<>(Arrays.asList(agreement("A1", "1", "0"))), (a, b, c) -> calls.add(new Object[]{a, b, c}));
        show(adapter);
        // Stored timestamps are drawn in month/day/two-digit-year form for both the start and end
        // of the period.
        assertEquals("03/01/25", text(0, R.id.tvPeroidFrom));
        assertEquals("02/28/26", text(0, R.id.tvPeriodTo));
        assertEquals(R.drawable.cb_uncheck, mark(0));

        // A renew tap copies the agreement's keys into preferences, storing SystemID under the
        // SysIds key and VersionNum as a float. It sets step 2 and passes the raw period end
        // string to the callback.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A1", sa.getString("ID", ""));
        assertEquals("7", sa.getString("ServAgrMasterPID", ""));
        assertEquals("SYS1", sa.getString("SysIds", ""));
        assertEquals("3", sa.getString("SARangePID", ""));
        assertEquals(9f, sa.getFloat("VersionNum", 0), 0);
        assertEquals(2, sa.getInt("Step", 0));
        assertEquals(Arrays.asList(0, "step", "2026-02-28 00:00:00"), Arrays.asList(calls.get(0)));
        assertEquals(R.drawable.cb_check, mark(0));
    }

    @Test
    public void renewList_inactiveOrAutoRenewingAgreement_refusedWithMessage() throws Exception {
        show(new ServiceAgreementRenewAdapter(activity,
                new ArrayList<>(Arrays.asList(agreement("A1", "0", "0"), agreement("A2", "1", "1"))), (a, b, c) -> calls.add(new Object[]{a, b, c})));

        // An agreement with IsActive 0 is refused with the no-longer-active message.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The Service Agreement you are trying to renew is no longer active for your company. Therefore, you will need to select a new Service Agreement program.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // An agreement that is active but has IsAutoRenew 1 is refused too, with a dialog titled
        // Warning that holds the auto-renew restriction string.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog warning = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Warning", warning.getTitle().toString());
        assertEquals(activity.getString(R.string.sa_auto_renew_restriction), warning.getMessage().toString());
        // Neither refusal stores an ID or fires the callback.
        assertNull(sa.getString("ID", null));
        assertEquals(0, calls.size());
    }

    @Test
    public void bothLists_aRowMissingAKey_leaveTheStoredChoice() throws Exception {
        // Seeds a stored choice, P2 with 3 years, that the two malformed rows must leave
        // untouched.
        sa.edit().putString("ID", "P2").putString("Years", "3").commit();
        JSONObject plan = plan("P1", "Basic");
        // With PricingTierBasedOn removed from the plan, and later SAType removed from the
        // agreement, each tap is expected to leave the stored ID and years as they were and make
        // no callback.
        plan.remove("PricingTierBasedOn");
        show(new ServiceAgreementListAdapter(activity, new ArrayList<>(Arrays.asList(plan)), (a, b, c) -> calls.add(new Object[]{a, b, c})));
        list.getChildAt(0).performClick();
        JSONObject agreement = agreement("A1", "1", "0");
        agreement.remove("SAType");
        show(new ServiceAgreementRenewAdapter(activity, new ArrayList<>(Arrays.asList(agreement)), (a, b, c) -> calls.add(new Object[]{a, b, c})));
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("P2|3", sa.getString("ID", "") + "|" + sa.getString("Years", ""));
        assertEquals(0, calls.size());
    }
}
