package com.britevio.ppp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.britevio.p3.AppTestSupport;
import com.britevio.p3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    @Test
    public void firstScreen_freshInstall_asksForEmailAndPassword() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_name).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.technician_name).getVisibility());
        assertEquals("61", value("PRAGMA user_version"));
        assertEquals("0", value("SELECT InstalledStatus FROM config"));
        assertNull(value("SELECT ID FROM technician"));
    }
}
