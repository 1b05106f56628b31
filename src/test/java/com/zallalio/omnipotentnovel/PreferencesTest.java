/*
 * Walks the user center's settings screens. open moves the pager to page 2, taps a row and creates
 * the screen that tap starts, and drag swipes a seek bar end to end. Each test checks the values
 * that land in the config preferences, that a reopened screen shows them again, and, for the book
 * source, which host searchNovelByName queries.
 */
package com.zallalio.omnipotentnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageSelection;
import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.EyeProtectChoose;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.NovelResourceChoose;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Preferences, eye-protect colour and book source, from the user center. */
public class PreferencesTest extends AppTestBase {
    private SharedPreferences config() {
        return app().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** Opens the screen behind a user-center row of the pager. */
    private static <T extends Activity> T open(FirstPageViewPaper pager, int row, Class<T> type) {
        ((ViewPager) pager.findViewById(R.id.viewpaper)).setCurrentItem(2);
        // next then waits for the activity this tap starts and creates it.
        pager.findViewById(row).performClick();
        return next(pager, type);
    }

    /** A finger drag along the seek bar from its left end to its right end. */
    private static void drag(SeekBar bar) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // Down at x 0 and up at the bar's full width drive it from its lowest to its highest
        // value; the 50 ms steps give the events rising times.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
    }

    @Test
    public void settingsStoreSizeFontSpeedAndEyeColour() throws Exception {
        FirstPageViewPaper pager = startPager();
        Settings settings = open(pager, R.id.settings, Settings.class);
        SeekBar size = settings.findViewById(R.id.textsizeseekBar);
        // The size bar starts at 500 with no FontSize stored, and the drag takes it to its top,
        // stored as the string "1400".
        assertEquals(500, size.getProgress());
        drag(size);
        assertEquals("1400", config().getString("FontSize", null));
        float sp = settings.getResources().getDisplayMetrics().scaledDensity;
        // A FontSize of 1400 shows the preview at 24 sp; dividing the pixel size by scaledDensity
        // turns it back into sp.
        assertEquals(24f, ((TextView) settings.findViewById(R.id.showtextview)).getTextSize() / sp, 0.01f);
        settings.findViewById(R.id.radioButton_kai_ti_font).performClick();
        settings.findViewById(R.id.fast).performClick();
        // The kai-ti font button stores Font "1", and the fast button stores Speed "0".
        assertEquals("1/0", config().getString("Font", null) + "/" + config().getString("Speed", null));

        // Reopening reads the same preferences, so the bar and both radio buttons start from the
        // stored values.
        Settings again = open(pager, R.id.settings, Settings.class);
        assertEquals(1400, ((SeekBar) again.findViewById(R.id.textsizeseekBar)).getProgress());
        assertTrue(((RadioButton) again.findViewById(R.id.radioButton_kai_ti_font)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.fast)).isChecked());
        // The change button removes isChoose and opens FirstPageSelection again, which must stay
        // open and show 屏幕选择 in its title bar.
        again.findViewById(R.id.changebutton).performClick();
        assertFalse(config().contains("isChoose"));
        FirstPageSelection shape = next(again, FirstPageSelection.class);
        assertFalse(shape.isFinishing());
        assertTrue(texts(shape.getSupportActionBar().getCustomView()).contains("屏幕选择"));

        EyeProtectChoose eyes = open(pager, R.id.eyes, EyeProtectChoose.class);
        int[] buttons = {R.id.yellow, R.id.green, R.id.white};
        String[] colours = {"YELLOW", "GREEN", "WHITE"};
        // Each colour button stores its name in eyeColor and shows a 设置成功 dialog, dismissed so
        // that the next click's dialog is the latest one.
        for (int i = 0; i < 3; i++) {
            eyes.findViewById(buttons[i]).performClick();
            assertEquals(colours[i], config().getString("eyeColor", null));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("设置成功", shadowOf(dialog).getMessage().toString());
            dialog.dismiss();
        }
    }

    @Test
    public void bookSourceChoiceForVip() throws Exception {
        NovelResourceChoose choose = open(startPagerAsVip(), R.id.read_resource, NovelResourceChoose.class);
        // With no BookResource stored, the first source button starts checked.
        assertTrue(((RadioButton) choose.findViewById(R.id.mainrecource)).isChecked());
        choose.findViewById(R.id.sonrecource).performClick();
        assertEquals("1", config().getString("BookResource", null));
        // searchNovelByName's result names the host it queried, so the stored choice is checked by
        // which source's host appears in it.
        assertTrue(app().searchNovelByName("剑").contains("infosxs.pysmei.com"));
        choose.findViewById(R.id.mainrecource).performClick();
        assertEquals("0", config().getString("BookResource", null));
        assertTrue(app().searchNovelByName("剑").contains("www.siluwx.org"));
    }
}
