/*
 * Exercises the Reader on a novel stored locally on the shelf. shelf() writes the settings entry,
 * three chapter files and ItemAdapter.json under the novel list's "77" folder, plus config
 * preferences for font, size, speed and eye colour. The single test opens the shelf row as a VIP
 * and drives each reader control, checking both the chapter on screen and the NumCount that the
 * reader writes back to the settings file after each move. Reflection reads the Reader's private
 * autoSpeed and timer fields.
 */
package com.zallalio.omnipotentnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.Reader.Reader;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;

/** The Reader on a local shelf novel (run mode 1). */
public class ReaderTest extends ReadingSteps {
    /**
     * Index i is the "num" written to ItemAdapter.json, and each file name is the chapter name
     * plus ".txt".
     */
    static final String[] CHAPTERS = {"第一章 山路", "第二章 古寺", "第三章 归途"};

    /** A shelf entry as addSetting and createAdapter write it, at chapter 1, with its chapter files. */
    void shelf() throws Exception {
        File dir = new File(app().getNovelList(), "77");
        // NumCount "1" makes the reader open at the second chapter, which is what the test waits
        // for first.
        write(new File(app().getSettings()), "[{\"Name\":\"山居\",\"Author\":\"佚名\",\"Dir\":\"77\",\"NumCount\":\"1\"}]");
        JSONArray items = new JSONArray();
        for (int i = 0; i < CHAPTERS.length; i++) {
            items.add(new JSONObject().fluentPut("num", i).fluentPut("name", CHAPTERS[i]));
            // The first chapter is repeated 30 times so it is tall enough to scroll for the
            // progress check; the others hold one line.
            write(new File(dir, CHAPTERS[i] + ".txt"), (CHAPTERS[i] + "正文\n").repeat(i == 0 ? 30 : 1));
        }
        write(new File(dir, "ItemAdapter.json"), items.toJSONString());
        // These stored values are what the test later expects to see as 20sp text, the kai_ti font
        // and an autoSpeed of 5.
        app().getSharedPreferences("config", 0).edit().putString("Font", "1").putString("FontSize", "1000")
                .putString("Speed", "0").putString("eyeColor", "GREEN").commit();
    }

    /**
     * Rereads the settings file on each call, so it sees the position the reader saved most
     * recently.
     */
    String numCount() throws Exception {
        return JSONArray.parseArray(new String(Files.readAllBytes(new File(app().getSettings()).toPath()),
                StandardCharsets.UTF_8)).getJSONObject(0).getString("NumCount");
    }

    static void waitForChapter(TextView text, int i) {
        // Chapter files begin with their own name, so the text's prefix identifies which chapter
        // is shown.
        waitFor(CHAPTERS[i], () -> text.getVisibility() == View.VISIBLE && text.getText().toString().startsWith(CHAPTERS[i]));
    }

    @Test
    public void readsTheShelfNovelWithEveryControl() throws Exception {
        shelf();
        FirstPageViewPaper pager = startPagerAsVip();
        row(pager.findViewById(R.id.firstrecyclerview), 0).performClick();
        Reader reader = next(pager, Reader.class);
        TextView text = reader.findViewById(R.id.novelword);
        TextView bar = reader.findViewById(R.id.AllBarTextview);
        waitForChapter(text, 1);
        // getTextSize is in pixels; dividing by scaledDensity turns it back into sp.
        assertEquals(20f, text.getTextSize() / reader.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals(Typeface.create(ResourcesCompat.getFont(reader, R.font.kai_ti), Typeface.NORMAL), text.getTypeface());
        assertEquals(5, autoSpeed(reader));

        reader.findViewById(R.id.lastwordbutton).performClick();
        waitForChapter(text, 0);
        assertEquals("0", numCount());
        // Already at the first chapter, the previous button only shows a toast.
        reader.findViewById(R.id.lastwordbutton).performClick();
        waitFor("第一章 toast", () -> "第一章".equals(toast()));

        // Each tap flips the colours: green background with black text, then black background with
        // white text.
        reader.findViewById(R.id.eyeprotect).performClick();
        assertEquals(Color.argb(255, 195, 232, 165), ((ColorDrawable) text.getBackground()).getColor());
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        reader.findViewById(R.id.eyeprotect).performClick();
        assertEquals(Color.BLACK, ((ColorDrawable) text.getBackground()).getColor());
        assertEquals(Color.WHITE, text.getCurrentTextColor());

        ScrollView scroll = reader.findViewById(R.id.find3);
        waitFor("layout", () -> text.getHeight() > 0);
        scroll.scrollTo(0, 100);
        // The expected percentage is truncated to int: with a text height of 2000 px, 400 / 2000 *
        // 100 gives "进度20%".
        waitFor("progress label", () -> bar.getText().toString().equals("进度" + (int) (400f / text.getHeight() * 100) + "%"));

        // Auto paging moves on from the first chapter to the second and saves "1".
        reader.findViewById(R.id.auto_page).performClick();
        waitForChapter(text, 1);
        assertEquals("1", numCount());

        reader.findViewById(R.id.showitembutton).performClick();
        RecyclerView list = reader.findViewById(R.id.showitemsrecyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // While the chapter list is shown, the bar title changes from the progress label.
        assertEquals("章节选择", bar.getText().toString());
        row(list, 2).performClick();
        waitForChapter(text, 2);
        assertEquals("2", numCount());
        reader.findViewById(R.id.nextwordbutton).performClick();
        // At the last chapter, the next button only shows a toast.
        waitFor("最后一章 toast", () -> "最后一章".equals(toast()));

        SeekBar seek = reader.findViewById(R.id.jumpseekBar);
        seek.setProgress(0);
        // setProgress alone does not reach the app's listener, so the release of the thumb is sent
        // through the Robolectric shadow.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        waitForChapter(text, 0);
        assertEquals("0", numCount());

        // After the chapter list, back leaves through a plain finish; the auto-scroll timer stops all the same.
        reader.getOnBackPressedDispatcher().onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(reader);
        java.lang.reflect.Field timer = Reader.class.getDeclaredField("timer");
        timer.setAccessible(true);
        // Timer.schedule throws IllegalStateException once the timer has been cancelled, which
        // proves the Reader cancelled it when it was destroyed.
        assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(reader)).schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    /** The auto-scroll timer's period in ms, which the stored Speed sets. */
    static int autoSpeed(Reader reader) throws Exception {
        // Read by reflection because the field is private to Reader.
        java.lang.reflect.Field field = Reader.class.getDeclaredField("autoSpeed");
        field.setAccessible(true);
        return field.getInt(reader);
    }
}
