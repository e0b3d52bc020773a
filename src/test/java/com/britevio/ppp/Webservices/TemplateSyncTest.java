/*
 * Runs the template upload sync against a signed-in test setup and checks its visible results. The
 * first test seeds an unsynced local template, an option row and a delete log entry. It then
 * checks the progress message, the single callback, the rows updated or written from the reply,
 * the new sync date and the requests recorded by the test support. The second test signs in
 * differently, so the upload is refused and the progress dialog closes without any callback.
 */
package com.britevio.ppp.Webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.britevio.ppp.dialog.SignedInTestSupport;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TemplateSyncTest extends SignedInTestSupport {

    /**
     * Holds one "status tag" entry per callback, so the assertions can see both how many callbacks
     * came and what they said.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The payload is ignored; only the status and the tag are recorded.
     */
    private final SimpleCallback<Integer, String, Object> caller = (status, tag, payload) -> calls.add(status + " " + tag);

    @Test
    public void uploadTemplate_sendsTheDeleteLogThenTheTemplateAndWritesTheReply() {
        signIn(101, "", "", 0);
        // SynchStatus 0 marks the local template and its option as not yet uploaded.
        db().execSQL("INSERT INTO esm_template_master (TemplateID, DealerID, TechnicianID, TemplateName, SynchStatus) VALUES ('TPL-LOCAL-1', 101, 501, 'Gas furnace', 0)");
        db().execSQL("INSERT INTO esm_template_options (OptionID, TemplateID, DealerID, Package, SynchStatus) VALUES ('TOP-LOCAL-1', 'TPL-LOCAL-1', 101, 'Better', 0)");
        // The delete log entry is expected to be sent before the template.
        db().execSQL("INSERT INTO esm_delete_tbl_log (DeviceResponseID, TableName, FieldName1, PrimaryID1) VALUES ('DL-7', 'esm_template_options', 'OptionID', 'TOP-OLD')");

        // With null template arguments and mode 0, the dialog reads "Proposal Template"; the
        // second test's mode 2 shows "Proposal Matchup".
        new TemplateSync().templateUploadSync(Robolectric.setupActivity(Activity.class), caller, null, null, 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Synchronizing Proposal Template. Please wait...", shadowOf((ProgressDialog) progress).getMessage().toString());
        // The sync finishes asynchronously, so the test waits for the first callback before
        // checking anything.
        waitFor(() -> !calls.isEmpty());

        assertEquals("[1 Sync]", calls.toString());
        assertFalse(progress.isShowing());
        assertEquals("1", value("SELECT WebSynchFlag FROM esm_delete_tbl_log WHERE DeviceResponseID = 'DL-7'"));
        assertEquals("1", value("SELECT SynchStatus FROM esm_template_master WHERE TemplateID = 'TPL-LOCAL-1'"));
        // The reply gives the local template a positive TempPID.
        assertTrue(Integer.parseInt(value("SELECT TempPID FROM esm_template_master WHERE TemplateID = 'TPL-LOCAL-1'")) > 0);
        // TPL-301 and TMA-321 come only from the reply, so finding them proves that the downloaded
        // rows were written.
        assertEquals("Heat pump 3 ton", value("SELECT TemplateName FROM esm_template_master WHERE TemplateID = 'TPL-301'"));
        assertEquals("Line set", value("SELECT MaterialName FROM esm_template_materials WHERE TempMatID = 'TMA-321'"));
        String synced = value("SELECT LastESMTemplateSynchDate FROM technician");
        // The stored sync date must have been replaced, so it no longer starts with 2015.
        assertFalse(synced.startsWith("2015"));
        assertTrue(records().contains("deletelog 501 esm_template_options TOP-OLD"));
        assertTrue(records().contains("template 501 TPL-LOCAL-1,TOP-LOCAL-1"));
        // The status update carrying the same date can arrive after the callback, so it is waited
        // for rather than asserted at once.
        waitFor(() -> records().contains("api-status 501 LastESMTemplateSynchDate " + synced));
    }

    @Test
    public void uploadRefused_closesTheProgressDialog() {
        signIn(999, "", "", 0);
        new TemplateSync().templateUploadSync(Robolectric.setupActivity(Activity.class), caller, "TPL-X", "0", 2);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Synchronizing Proposal Matchup. Please wait...", shadowOf((ProgressDialog) progress).getMessage().toString());
        // A refused upload only dismisses the dialog, so the test waits for that and then checks
        // that no callback fired.
        waitFor(() -> !progress.isShowing());
        assertTrue(calls.isEmpty());
    }
}
