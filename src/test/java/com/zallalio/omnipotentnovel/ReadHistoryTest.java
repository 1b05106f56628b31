/*
 * Signs up through UserSign from the pager's user page, makes the user a VIP and writes the
 * server's User_Novel history directly. After a restart it checks that a repeated entry is listed
 * once and that a long press deletes an entry locally and on the server. It also checks that a
 * failed chapter fetch reports and returns to the list, and that a tap opens the Reader at the
 * saved position. entry builds one source-0 history record.
 */
package com.zallalio.omnipotentnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.Reader.Reader;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.ReadHistory;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSign.SetName;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSign.UserSign;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The read history, after signing up through the screen the pager sends a signed-out user to. */
public class ReadHistoryTest extends ReadingSteps {
    /**
     * position is the saved chapter index as a string; e.g. "2" opens the novel at 第三章 帝路.
     */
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
        // A phone number taken from the clock's nanoseconds, 1 followed by up to ten digits, makes
        // each run sign up a new user.
        String phone = "1" + System.nanoTime() % 10000000000L;
        ((EditText) sign.findViewById(R.id.userphonreditbox)).setText(phone);
        ((EditText) sign.findViewById(R.id.userpasswordbox)).setText("pw");
        sign.findViewById(R.id.tosign).performClick();
        next(sign, SetName.class);

        setUserColumn("User_IsVip", "1");
        // Each online read appends an entry, so a novel read twice is listed twice on the server.
        String twice = entry("204518", "星河剑帝", "墨离", "xhjd.jpg", "2");
        // The last entry's source-1 novel is gone from the site: its chapters cannot be fetched.
        String gone = "{\"novelResource\":\"1\",\"title\":\"失踪的书\",\"author\":\"无名\",\"img\":\"none.jpg\","
                + "\"itemURL\":\"https://infosxs.pysmei.com/BookFiles/Html/10/99999/index.html\",\"position\":\"0\"}";
        setUserColumn("User_Novel", "[" + twice + "," + twice + "," + entry("3721", "剑心问道", "云中客", "jxwd.png", "0") + "," + gone + "]");
        // The pager is restarted so that it reads the VIP flag and the history just written on the
        // server.
        pager = startPager();
        userPage(pager).performClick();
        ReadHistory history = next(pager, ReadHistory.class);
        RecyclerView list = history.findViewById(R.id.readhistoryrecyclerview);
        // Four entries come back as three rows, since the duplicate of 星河剑帝 is shown once.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("[星河剑帝] [墨离] ", texts(row(list, 0)));
        assertEquals("[剑心问道] [云中客] ", texts(row(list, 1)));

        row(list, 1).performLongClick();
        assertEquals("删除成功", toast());
        // The toast comes at once but the server update comes later, so the server's history is
        // polled until 剑心问道 is gone while 星河剑帝 stays.
        waitFor("the entry deleted on the server", () -> !history().contains("剑心问道"));
        assertTrue(history().contains("星河剑帝"));
        assertEquals(2, list.getAdapter().getItemCount());

        // A failed chapter fetch shows its dialog and gives the list back.
        row(list, 1).performClick();
        // After the delete, row 1 is the vanished source-1 novel, whose failed fetch shows a
        // 章节获取失败 dialog, shows the list again and hides the progress bar.
        waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("章节获取失败", SearchTest.dialog());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.progressBar).getVisibility());

        row(list, 0).performClick();
        Reader reader = next(history, Reader.class);
        TextView text = reader.findViewById(R.id.novelword);
        // Position "2" opens the third chapter, whose text begins with 他踏出剑冢时.
        waitFor("the saved chapter", () -> text.getText().toString().startsWith("他踏出剑冢时"));
        assertEquals("第三章 帝路", ((TextView) reader.findViewById(R.id.jumptextview)).getText().toString());
    }
}
