/*
 * Exercises the details screen reached from search results and the download that puts a novel on
 * the shelf. details chains SearchTest's search and open helpers and waits until the details are
 * shown. The download test first checks that a non-VIP is sent to GetMoneyOne with nothing
 * written. Then, as a VIP, it forces a network failure and finally runs a real download, whose
 * chapter files, chapter index, cover and settings entry are checked on disk, on the pager's shelf
 * and on the server.
 */
package com.zallalio.omnipotentnovel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.GetMoney.GetMoneyOne;
import com.zallalio.omnipotentnovel.FirstPageSelection.NovelDetails.NovelDetails;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A search result's details, and its download to the shelf. */
public class NovelDetailsTest extends AppTestBase {
    /** Searches the word from the pager and opens the first result's details once they are shown. */
    private static NovelDetails details(FirstPageViewPaper pager, String word) {
        NovelDetails details = SearchTest.open(SearchTest.search(pager, word), 0);
        // Waiting until hide_scrollview is visible lets the text assertions read the loaded
        // details rather than an empty screen.
        waitFor("details", () -> details.findViewById(R.id.hide_scrollview).getVisibility() == View.VISIBLE);
        return details;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void detailsOfAResultInEitherSource() throws Exception {
        // The book source is set before each pager start, so one test searches both sources: "0"
        // for 剑心 and "1" for 星河.
        SearchTest.source("0");
        NovelDetails details = details(startPager(), "剑心");
        assertEquals("[剑心问道] [云中客] [玄幻] [连载中] [山野少年陆青崖偶得一柄断剑，自此踏上问道之路。] ",
                texts(details.findViewById(R.id.hide_scrollview)));
        ImageView cover = details.findViewById(R.id.noveldetailimageview);
        waitFor("the cover", () -> cover.getDrawable() != null);

        SearchTest.source("1");
        details = details(startPager(), "星河");
        assertEquals("[星河剑帝] [墨离] [玄幻] [已完结] [星河倾泻之夜，少年秦昭拾得星石，走进万剑齐鸣的剑冢。] ",
                texts(details.findViewById(R.id.hide_scrollview)));
        ImageView cover1 = details.findViewById(R.id.noveldetailimageview);
        waitFor("the cover", () -> cover1.getDrawable() != null);
    }

    @Test
    public void downloadToTheShelfAsVip() throws Exception {
        SearchTest.source("1");
        NovelDetails details = details(startPager(), "灵医");
        details.findViewById(R.id.addinnovellistbutton).performClick();
        next(details, GetMoneyOne.class);
        // Without VIP the button leads to GetMoneyOne, and the novel list folder stays empty.
        assertTrue(new File(app().getNovelList()).list().length == 0);

        FirstPageViewPaper pager = startPagerAsVip();
        NovelDetails vip = details(pager, "灵医");
        String proxy = System.getProperty("https.proxyHost");
        // Pointing HTTPS at an unresolvable proxy host makes the next fetch fail, which must
        // surface as the network toast; finally restores the old value so the real download below
        // can reach the stub sites.
        System.setProperty("https.proxyHost", "proxy.invalid");
        try {
            vip.findViewById(R.id.addinnovellistbutton).performClick();
            waitFor("the network toast", () -> "请检查网络连接".equals(toast()));
        } finally {
            System.setProperty("https.proxyHost", proxy);
        }
        // Without a chapter list the details come back.
        assertEquals(View.GONE, vip.findViewById(R.id.showdownload).getVisibility());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.hide_scrollview).getVisibility());

        vip.findViewById(R.id.addinnovellistbutton).performClick();
        TextView tip = vip.findViewById(R.id.noveldownloadtiptextview);
        // Chapters finish in any order; the last one to finish (here mostly the missing last chapter)
        // writes the counts and brings the details back.
        waitFor("the download", () -> "已加入书架".equals(toast()));
        // Four chapters were tried, three saved and one failed, so the tip reads 成功3个 and 失败1个,
        // and the progress bar ends at 4 of 4 with the failure counted as done.
        assertEquals("下载完成\n成功3个\n失败1个\n加入书架中", tip.getText().toString());
        assertEquals(View.GONE, vip.findViewById(R.id.showdownload).getVisibility());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.hide_scrollview).getVisibility());
        ProgressBar progress = vip.findViewById(R.id.noveldownloadprocessbar);
        assertEquals(4, progress.getProgress());
        assertEquals(4, progress.getMax());

        JSONObject entry = JSONArray.parseArray(read(new File(app().getSettings()))).getJSONObject(0);
        // NumCount "0" makes a freshly downloaded novel open at its first chapter.
        assertEquals("都市灵医/林半夏/0", entry.get("Name") + "/" + entry.get("Author") + "/" + entry.get("NumCount"));
        File dir = new File(app().getNovelList(), entry.getString("Dir"));
        // Only the three fetched chapters enter ItemAdapter.json, numbered 0 to 2; the failed 第四章
        // 传言 gets neither an entry nor a file.
        assertEquals("[{\"num\":0,\"name\":\"第一章 夜班\"},{\"num\":1,\"name\":\"第二章 银针\"},{\"num\":2,\"name\":\"第三章 新的一天\"}]",
                read(new File(dir, "ItemAdapter.json")));
        assertTrue(read(new File(dir, "第一章 夜班.txt")).startsWith("凌晨两点，急诊室的灯还亮着。"));
        assertTrue(new File(dir, "第三章 新的一天.txt").length() > 0);
        assertTrue(!new File(dir, "第四章 传言.txt").exists());
        // The cover is compared byte for byte with the stub site's image, though it is saved under
        // the name Cover/Cover.jpg.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/novel-sites/data/15872/dsly.png")),
                Files.readAllBytes(new File(dir, "Cover/Cover.jpg").toPath()));
        // Back on the pager, page 0 rebuilds the shelf with the new novel.
        ViewPager pages = pager.findViewById(R.id.viewpaper);
        // Moving to page 1 and back triggers the rebuild without starting a new pager.
        pages.setCurrentItem(1);
        pages.setCurrentItem(0);
        RecyclerView shelf = pager.findViewById(R.id.firstrecyclerview);
        assertEquals(1, shelf.getAdapter().getItemCount());
        assertEquals(View.GONE, pager.findViewById(R.id.firstpagetip).getVisibility());
        // The shelf is also uploaded to the user's User_Settings column, which can land after the
        // local write, so it is polled.
        waitFor("the shelf on the server", () -> {
            try {
                return String.valueOf(userColumn("User_Settings")).contains("都市灵医");
            } catch (Exception e) {
                return false;
            }
        });
        // The rebuilt shelf deletes by long press too.
        row(shelf, 0).performLongClick();
        waitFor("the delete", () -> "删除成功".equals(toast()));
        assertEquals(0, shelf.getAdapter().getItemCount());
        // The long press also removes the novel's folder from disk.
        assertTrue(!dir.exists());
    }
}
