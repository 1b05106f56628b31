package com.zallalio.omnipotentnovel;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.SearchPage.SearchPage;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** A failure the code catches lands in ErrorLog/ErrorLog.txt and in the user's User_Log. */
public class ErrorLogTest extends AppTestBase {
    @Test
    public void rankWhoseServerAnswerCannotBeParsedIsLogged() throws Exception {
        // A VIP who chose the second book source earlier; the server's admin left a rank that is not JSON.
        app().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("BookResource", "1").commit();
        FirstPageViewPaper pager = startPagerAsVip();
        SearchTest.setRank("[{");
        try {
            pager.findViewById(R.id.du_shi).performClick();
            next(pager, SearchPage.class);
            waitFor("the failure toast", () -> "请检查网络连接".equals(toast()));
        } finally {
            SearchTest.setRank("[]");
        }
        File log = new File(app().getBasicPath(), "ErrorLog/ErrorLog.txt");
        assertTrue(Files.readString(log.toPath()).contains("From: 小说搜索部分,searchNovelByName线程中\n"));
        waitFor("the server's copy", () -> {
            try {
                return String.valueOf(userColumn("User_Log")).contains("From: 小说搜索部分,searchNovelByName线程中");
            } catch (Exception e) {
                return false;
            }
        });
    }
}
