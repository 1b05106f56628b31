/*
 * Drives online reading of the first search result for 剑 through the shared ReadingSteps helpers,
 * in three phases whose order matters because each one changes the server user row. A non-VIP tap
 * on start-read lands on the upgrade screen, a VIP who is not signed in reads but only gets a
 * toast instead of a history row, and a signed-in VIP gets a history row whose position follows
 * the next-chapter button. Last, http.proxyHost is pointed at an unresolvable host so the details
 * and the reader both fail their requests, and the old property is put back in the finally block.
 */
package com.zallalio.omnipotentnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.GetMoney.GetMoneyOne;
import com.zallalio.omnipotentnovel.FirstPageSelection.NovelDetails.NovelDetails;
import com.zallalio.omnipotentnovel.FirstPageSelection.Reader.Reader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Read online from the details (and the position saved on the history row). */
public class ReadOnlineTest extends ReadingSteps {
    @Test
    public void readsFromChapterZeroAndSavesTheHistoryOnlyWhenSignedIn() throws Exception {
        NovelDetails details = details(startPager());
        details.findViewById(R.id.startreadbutton).performClick();
        // Without User_IsVip set, the start-read button opens the first upgrade screen instead of
        // the Reader.
        next(details, GetMoneyOne.class);

        setUserColumn("User_IsVip", "1");
        Reader reader = read(startPager());
        waitFor("the not-signed-in toast", () -> "未登录状态下无法保存历史记录".equals(toast()));
        // The opened novel has three chapters in the list, and reading starts at the first one.
        assertEquals(3, ((RecyclerView) reader.findViewById(R.id.showitemsrecyclerview)).getAdapter().getItemCount());
        assertEquals("第一章 星落", ((TextView) reader.findViewById(R.id.jumptextview)).getText().toString());
        assertTrue(((TextView) reader.findViewById(R.id.novelword)).getText().toString().startsWith("那一夜"));

        signIn();
        reader = read(startPager());
        waitFor("the history row", () -> history() != null);
        // User_Novel holds a JSON array of history rows, and this novel's row is the first entry.
        JSONObject row = JSONArray.parseArray(userColumn("User_Novel")).getJSONObject(0);
        assertEquals("星河剑帝", row.getString("title"));
        assertEquals("墨离", row.getString("author"));
        assertEquals("0", row.getString("novelResource"));
        assertTrue(row.getString("itemURL").endsWith("/book/204518/index.html"));
        // Position is the chapter index as a string, "0" for the first chapter.
        assertEquals("0", row.getString("position"));
        reader.findViewById(R.id.nextwordbutton).performClick();
        // The wait matches the raw JSON text, so it depends on the row being written without
        // spaces around the colon.
        waitFor("the position on the history row",
                () -> history().contains("\"position\":\"1\""));

        String proxy = System.getProperty("http.proxyHost");
        System.setProperty("http.proxyHost", "proxy.invalid");
        try {
            details.findViewById(R.id.startreadbutton).performClick();
            waitFor("the details' network toast", () -> "请检查网络连接".equals(toast()));
            // The same toast text was just shown, so clearing the shadow's record keeps the next
            // wait from passing on the old toast.
            ShadowToast.reset();
            reader.findViewById(R.id.nextwordbutton).performClick();
            waitFor("the network toast", () -> "请检查网络连接".equals(toast()));
        } finally {
            System.setProperty("http.proxyHost", proxy);
        }
    }
}
