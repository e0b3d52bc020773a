/*
 * Opens the last step of the proposal wizard for proposal P-1, which it reads from the ESM
 * preferences, and checks what it stores and where it goes next. A standard proposal records step
 * 12 and stamps each of its own options with the default equipment finance option. A custom
 * proposal records step 4 and moves to the compare screen. Both paths finish the activity after a
 * delay and remove EditedOptionID from the preferences.
 */
package com.britevio.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.britevio.p3.AppTestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CreateProposalStep12Test extends AppTestSupport {

    @Before
    public void proposalWithTwoOptionsAndADefaultFinanceOption() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ESM", Context.MODE_PRIVATE).edit()
                .putString("ProposalID", "P-1").putString("EditedOptionID", "O-A").commit();
        db().execSQL("INSERT INTO esm_proposal_master (ProposalID) VALUES ('P-1')");
        db().execSQL("INSERT INTO esm_proposal_options (ProposalID, OptionID) VALUES ('P-1', 'O-A'), ('P-1', 'O-B'), ('P-2', 'O-C')");
        db().execSQL("INSERT INTO esm_financing_company (ID, CompanyName, IsEquipFinanceDefault) VALUES (3, 'Bank', 1), (4, 'Other', 0)");
        db().execSQL("INSERT INTO esm_financing_program (ID, ProgramName, CompID) VALUES (8, 'Home', 3), (9, 'Misc', 4)");
        db().execSQL("INSERT INTO esm_financing_option (ID, CompID, ProgramID, OptionName, Term, IsDefault) VALUES"
                + " (21, 3, 8, '60 months', '60', 1), (22, 4, 9, 'Other', '12', 1)");
    }

    /**
     * Advances the main looper by two seconds so the delayed finish runs. It then checks that the
     * activity is finishing and the edited option id is gone, and returns the next activity the
     * screen started.
     */
    private static Intent finishWizard(ActivityController<CreateProposalStep12> controller) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(controller.get().isFinishing());
        assertEquals(null, RuntimeEnvironment.getApplication().getSharedPreferences("ESM", Context.MODE_PRIVATE)
                .getString("EditedOptionID", null));
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void finishStandardProposal_storesStep12_givesEachOptionTheDefaultFinance_andReturnsToTheProposal() {
        ActivityController<CreateProposalStep12> controller = Robolectric.buildActivity(CreateProposalStep12.class).setup();
        assertEquals("12", value("SELECT ProposalCurrentStep FROM esm_proposal_master WHERE ProposalID='P-1'"));
        assertEquals("2", value("SELECT count(*) FROM esm_proposal_options WHERE FinanceOptionID=21 AND FinanceCompName='Bank'"
                + " AND FinanceProgName='Home' AND FinanceTerm='60'"));
        // O-C belongs to P-2, so it must still read 0; this shows the finance update is limited to
        // the current proposal.
        assertEquals("0", value("SELECT FinanceOptionID FROM esm_proposal_options WHERE OptionID='O-C'"));

        Intent next = finishWizard(controller);
        assertEquals(ESMCreateProposal.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromStep", false));
    }

    @Test
    public void finishCustomProposal_storesStep4_andOpensTheCompareScreen() {
        // Setting the custom flag before the activity starts changes both the step that is stored
        // and the screen that opens next.
        db().execSQL("UPDATE esm_proposal_master SET IsCustomProposal=1");
        ActivityController<CreateProposalStep12> controller = Robolectric.buildActivity(CreateProposalStep12.class).setup();
        assertEquals("4", value("SELECT ProposalCurrentStep FROM esm_proposal_master WHERE ProposalID='P-1'"));

        assertEquals(ESMCompareProposalNew.class.getName(), finishWizard(controller).getComponent().getClassName());
    }
}
