/*
 * Drives the bookshelf on page 0 end to end. novel builds a downloaded novel on disk and the test
 * writes the shelf's settings JSON, then restarts the pager so page 0 reads them. It checks the
 * row texts and the cover, that a tap opens the Reader at the saved chapter, and that a long press
 * deletes the novel's folder and its settings entry.
 */
package com.zallalio.omnipotentnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.Reader.Reader;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The bookshelf on the pager's page 0. */
public class BookshelfTest extends AppTestBase {
    /** A downloaded novel in the shapes GetData writes: its folder, ItemAdapter.json and chapters. */
    private File novel(String dir, String... chapters) throws Exception {
        // Each novel lives in its own folder under the novel list, and the folder name is what a
        // settings entry's Dir refers to.
        File folder = new File(app().getNovelList(), dir);
        StringBuilder adapter = new StringBuilder("[");
        for (int i = 0; i < chapters.length; i++) {
            // Builds entries like {"num":0,"name":"第一章 山门雪夜"}, one per chapter with a comma before
            // all but the first, and writes each chapter's body to <name>.txt.
            adapter.append(i > 0 ? "," : "").append("{\"num\":").append(i).append(",\"name\":\"").append(chapters[i]).append("\"}");
            write(new File(folder, chapters[i] + ".txt"), chapters[i] + "的正文");
        }
        write(new File(folder, "ItemAdapter.json"), adapter + "]");
        return folder;
    }

    @Test
    public void shelfListsOpensAtTheSavedChapterAndDeletes() throws Exception {
        // With no novel stored yet, page 0 shows its tip and hides the list.
        FirstPageViewPaper empty = startPagerAsVip();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.firstpagetip).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.firstrecyclerview).getVisibility());

        File first = novel("101", "第一章 山门雪夜", "第二章 断剑");
        Files.createDirectories(new File(first, "Cover").toPath());
        Files.copy(Paths.get("stubs/novel-sites/data/3721/jxwd.png"), new File(first, "Cover/Cover.jpg").toPath());
        novel("202", "第一章 雨夜");
        // NumCount is the saved chapter index: "1" opens the first novel at its second chapter,
        // "0" opens the second novel at its first.
        write(new File(app().getSettings()), "[{\"NumCount\":\"1\",\"Author\":\"云中客\",\"Dir\":\"101\",\"Name\":\"剑心问道\"},"
                + "{\"NumCount\":\"0\",\"Author\":\"苏晚晴\",\"Dir\":\"202\",\"Name\":\"繁城夜雨\"}]");

        // A fresh pager is started so the shelf is built from the files written above.
        FirstPageViewPaper pager = startPager();
        RecyclerView shelf = pager.findViewById(R.id.firstrecyclerview);
        assertEquals(View.GONE, pager.findViewById(R.id.firstpagetip).getVisibility());
        View row = row(shelf, 0);
        assertEquals("[剑心问道] [云中客] [繁城夜雨] [苏晚晴] ", texts(row) + texts(row(shelf, 1)));
        assertNotNull(((ImageView) row.findViewById(R.id.novelCoverImg)).getDrawable());

        row.performClick();
        Reader reader = next(pager, Reader.class);
        TextView text = reader.findViewById(R.id.novelword);
        // The reader shows the chapter body followed by a newline, so "\n" is part of the expected
        // text.
        waitFor("the saved chapter", () -> "第二章 断剑的正文\n".contentEquals(text.getText()));
        assertEquals("第二章 断剑", ((TextView) reader.findViewById(R.id.jumptextview)).getText().toString());

        row(shelf, 0).performLongClick();
        waitFor("the delete", () -> "删除成功".equals(toast()));
        assertEquals(1, shelf.getAdapter().getItemCount());
        // The long press removes the whole novel folder, chapters and cover included.
        assertFalse(first.exists());
        // The row now shows the novel without a cover, not the deleted novel's cover.
        View left = row(shelf, 0);
        assertEquals("[繁城夜雨] [苏晚晴] ", texts(left));
        assertNull(((ImageView) left.findViewById(R.id.novelCoverImg)).getDrawable());
        // Only the deleted novel's entry leaves the settings file; the other is written back
        // unchanged.
        assertEquals("[{\"NumCount\":\"0\",\"Author\":\"苏晚晴\",\"Dir\":\"202\",\"Name\":\"繁城夜雨\"}]",
                new String(Files.readAllBytes(new File(app().getSettings()).toPath()), "UTF-8").trim());
    }
}
