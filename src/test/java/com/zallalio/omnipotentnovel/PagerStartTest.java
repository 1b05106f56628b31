/*
 * Checks the pager's start-up against the server: it creates the local folders and the user row,
 * counts each start in User_Use_Count, and shows a notice through PopupTip. The @After clears
 * Public_Tip so a notice set here does not reach later tests.
 */
package com.zallalio.omnipotentnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.PopupTip.PopupTip;

import org.junit.After;
import org.junit.Test;

import java.io.File;

/** The pager's start-up, with the server. */
public class PagerStartTest extends AppTestBase {
    @After
    public void clearNotice() throws Exception {
        setPublic("Public_Tip", "");
    }

    @Test
    public void startUpCreatesTheUserOnceCountsStartsAndShowsTheNotice() throws Exception {
        // The notice has the form target<<text; with target ALL, the text after << is what
        // PopupTip receives.
        setPublic("Public_Tip", "ALL<<今晚维护");
        FirstPageViewPaper pager = startPager();
        assertTrue(new File(app().getNovelList()).isDirectory());
        assertTrue(new File(app().getErrorLogDir()).isDirectory());
        assertNotNull(app().getUser_KEY());
        assertEquals("0", userColumn("User_IsVip"));
        assertEquals("127.0.0.1", userColumn("User_IP"));
        assertEquals("今晚维护", next(pager, PopupTip.class).getIntent().getStringExtra("Tip"));
        assertFalse(app().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("VIPType", true));

        // With target 9.9 the Public_Tip text is not shown, and the user's own User_Public_String
        // is passed to PopupTip instead.
        setPublic("Public_Tip", "9.9<<别的版本");
        setUserColumn("User_Public_String", "你好");
        FirstPageViewPaper again = startPager();
        // The first start is awaited until the count is at least 2, and this one until before+1,
        // which gives 3.
        assertEquals("3", userColumn("User_Use_Count"));
        assertEquals("你好", next(again, PopupTip.class).getIntent().getStringExtra("Tip"));

        // A notice without its "<<" shows nothing, and the start-up goes on.
        setPublic("Public_Tip", "ALL");
        startPager();
        assertEquals("4", userColumn("User_Use_Count"));
    }
}
