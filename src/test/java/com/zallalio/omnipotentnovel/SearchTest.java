/*
 * Covers search by name and the rank buttons in both book sources, "0" and "1", chosen by the
 * BookResource preference that the pager reads when it starts. type fills the search box and taps
 * search, search also follows to the SearchPage, rows joins the texts of every result row, and
 * open taps a row and follows to its NovelDetails. The rank test overwrites the server's
 * PublicHotRank column through JDBC; savedRank keeps the old value and restoreRank writes it back
 * after the test.
 */
package com.zallalio.omnipotentnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.NovelDetails.NovelDetails;
import com.zallalio.omnipotentnovel.FirstPageSelection.SearchPage.SearchPage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/** Search by name and the rank lists, in both book sources. */
public class SearchTest extends AppTestBase {
    /**
     * Backticks quote the column name, which contains a slash, inside the SQL.
     */
    static final String RANK = "`top/dushi`";

    private String savedRank;

    @After
    public void restoreRank() throws Exception {
        // Null unless the rank test read the column, so the other test writes nothing here.
        if (savedRank != null) setRank(savedRank);
    }

    static void setRank(String json) throws Exception {
        // The UPDATE has no WHERE clause, so it sets the column on every row of the table.
        try (Connection c = db(); PreparedStatement s = c.prepareStatement(
                "UPDATE OmnipotentNovel.PublicHotRank SET " + RANK + " = ?")) {
            s.setString(1, json);
            s.executeUpdate();
        }
    }

    /** Stores the book source that the pager reads at start. */
    static void source(String source) {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("BookResource", source).commit();
    }

    private FirstPageViewPaper pagerWithSource(String source) throws Exception {
        source(source);
        return startPager();
    }

    /** Waits for the result list, lays it out and returns the rows' texts. */
    static String rows(SearchPage page) {
        RecyclerView list = page.findViewById(R.id.search_result_recyclerview);
        waitFor("results", () -> list.getAdapter() != null);
        StringBuilder out = new StringBuilder();
        // Each row adds its texts in the form "[title] [author] ", as the assertions below spell
        // out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(texts(row(list, i)));
        }
        return out.toString();
    }

    /** Taps a result row (once the list is shown) and follows to the details it opens. */
    static NovelDetails open(SearchPage page, int row) {
        row(page.findViewById(R.id.search_result_recyclerview), row).performClick();
        return next(page, NovelDetails.class);
    }

    static void type(FirstPageViewPaper pager, String word) {
        ((EditText) pager.findViewById(R.id.searchedit)).setText(word);
        pager.findViewById(R.id.sreachbutton).performClick();
    }

    static SearchPage search(FirstPageViewPaper pager, String word) {
        type(pager, word);
        return next(pager, SearchPage.class);
    }

    static String dialog() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void searchByNameInBothSourcesOpensTheDetails() throws Exception {
        FirstPageViewPaper pager = pagerWithSource("0");
        SearchPage page = search(pager, "剑");
        assertEquals("[星河剑帝] [墨离] [剑心问道] [云中客] ", rows(page));
        // The second result in source 0 carries the book page URL for the novel's details.
        assertEquals("http://www.siluwx.org/book/3721/", open(page, 1).getIntent().getStringExtra("novelURL"));

        pager = pagerWithSource("1");
        page = search(pager, "剑");
        assertEquals("[星河剑帝] [墨离] [剑心问道] [云中客] ", rows(page));
        assertEquals("https://infosxs.pysmei.com/BookFiles/Html/205/204518/info.html",
                open(page, 0).getIntent().getStringExtra("novelURL"));
        // A word with no match gives an empty list and an alert dialog that suggests changing the
        // book source.
        assertEquals("", rows(search(pager, "没有这本书")));
        assertEquals("没有搜索结果,您可以尝试在设置中更换书源", dialog());

        // An empty word shows a toast and opens no search page.
        type(pager, "");
        assertEquals("搜索内容不能为空", toast());
        assertTrue(app().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isCreate", false));
        // This word is handled as a command: it shows the toast and removes isCreate from the
        // config preferences.
        type(pager, "60255741");
        assertEquals("写入状态已清除,请重进进入", toast());
        assertFalse(app().getSharedPreferences("config", Context.MODE_PRIVATE).contains("isCreate"));
    }

    @Test
    public void rankListsFromTheSiteAndFromTheServer() throws Exception {
        // Twelve rank buttons; only the first four have expected rows in shown, and the rest must
        // show an empty list in source 0.
        int[] ids = {R.id.hot, R.id.xuan_huan, R.id.yan_qing, R.id.du_shi, R.id.chong_sheng, R.id.wu_xia,
                R.id.chuan_yue, R.id.li_shi, R.id.ke_huan, R.id.qi_ta, R.id.xuan_yi, R.id.zong_cai};
        String[] shown = {"[雪落青云] [顾长歌] [都市灵医] [林半夏] [星河剑帝] [墨离] [繁城夜雨] [苏晚晴] [剑心问道] [云中客] ",
                "[星河剑帝] [墨离] [剑心问道] [云中客] ", "[雪落青云] [顾长歌] ", "[都市灵医] [林半夏] [繁城夜雨] [苏晚晴] "};
        FirstPageViewPaper pager = pagerWithSource("0");
        for (int i = 0; i < ids.length; i++) {
            pager.findViewById(ids[i]).performClick();
            SearchPage page = next(pager, SearchPage.class);
            // The RankType extra labels a failing assertion with the rank that was opened.
            assertEquals(page.getIntent().getStringExtra("RankType"), i < shown.length ? shown[i] : "", rows(page));
            assertTrue(texts(page.getSupportActionBar().getCustomView()).contains("Top 50"));
        }

        // Saves the column before overwriting it, so restoreRank can put it back.
        try (Connection c = db(); ResultSet r = c.createStatement().executeQuery("SELECT " + RANK + " FROM OmnipotentNovel.PublicHotRank")) {
            r.next();
            savedRank = r.getString(1);
        }
        setRank("[{\"title\":\"剑心问道\",\"author\":\"云中客\",\"cover\":\"https://imgapixs.pysmei.com/bookfiles/bookimages/jxwd.png\","
                + "\"url\":\"https://infosxs.pysmei.com/BookFiles/Html/4/3721/info.html\"},"
                + "{\"title\":\"失踪的书\",\"author\":\"无名\",\"cover\":\"\",\"url\":\"https://infosxs.pysmei.com/BookFiles/Html/10/99999/info.html\"}]");
        // In source 1 the du_shi list comes from the server column just set, in the order stored
        // there.
        pager = pagerWithSource("1");
        pager.findViewById(R.id.du_shi).performClick();
        SearchPage page = next(pager, SearchPage.class);
        assertEquals("[剑心问道] [云中客] [失踪的书] [无名] ", rows(page));
        // The second entry names a novel the site lacks: its details end in the network toast.
        open(page, 1);
        waitFor("the network toast", () -> "请检查网络连接".equals(toast()));
        pager.findViewById(R.id.hot).performClick();
        // In source 1 the hot list shows no rows.
        assertEquals("", rows(next(pager, SearchPage.class)));
    }
}
