package com.zallalio.omnipotentnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.Reader.Reader;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.ReadHistory;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSign.SetName;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSign.UserSign;

import org.junit.Test;

/** Job 13: the read history, after signing up through the screen the pager sends a signed-out user to. */
public class ReadHistoryTest extends ReadingSteps {
    static String entry(String id, String title, String author, String img, String position) {
        return "{\"novelResource\":\"0\",\"title\":\"" + title + "\",\"author\":\"" + author
                + "\",\"img\":\"http://www.siluwx.org/cover/" + img + "\",\"itemURL\":\"http://www.siluwx.org/book/"
                + id + "/index.html\",\"position\":\"" + position + "\"}";
    }

    @Test
    public void listsOpensAtTheSavedChapterAndDeletesWhenSignedIn() throws Exception {
        FirstPageViewPaper pager = startPager();
        userPage(pager).performClick();
        assertEquals("请先登录", toast());
        UserSign sign = next(pager, UserSign.class);
        String phone = "1" + System.nanoTime() % 10000000000L;
        ((EditText) sign.findViewById(R.id.userphonreditbox)).setText(phone);
        ((EditText) sign.findViewById(R.id.userpasswordbox)).setText("pw");
        sign.findViewById(R.id.tosign).performClick();
        next(sign, SetName.class);

        setUserColumn("User_IsVip", "1");
        // Each online read appends an entry, so a novel read twice is listed twice on the server.
        String twice = entry("204518", "星河剑帝", "墨离", "xhjd.jpg", "2");
        setUserColumn("User_Novel", "[" + twice + "," + twice + "," + entry("3721", "剑心问道", "云中客", "jxwd.png", "0") + "]");
        pager = startPager();
        userPage(pager).performClick();
        ReadHistory history = next(pager, ReadHistory.class);
        RecyclerView list = history.findViewById(R.id.readhistoryrecyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("[星河剑帝] [墨离] ", texts(row(list, 0)));
        assertEquals("[剑心问道] [云中客] ", texts(row(list, 1)));

        row(list, 1).performLongClick();
        assertEquals("删除成功", toast());
        waitFor("the entry deleted on the server", () -> !history().contains("剑心问道"));
        assertTrue(history().contains("星河剑帝"));
        assertEquals(1, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        Reader reader = next(history, Reader.class);
        TextView text = reader.findViewById(R.id.novelword);
        waitFor("the saved chapter", () -> text.getText().toString().startsWith("他踏出剑冢时"));
        assertEquals("第三章 帝路", ((TextView) reader.findViewById(R.id.jumptextview)).getText().toString());
    }
}
