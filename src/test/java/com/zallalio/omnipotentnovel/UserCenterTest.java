/*
 * Checks that each of the pager's three pages sets the bar title and the page dots, and that each
 * user-center row opens its screen, first for a visitor and then for a VIP. dots reads which
 * drawable each dot image was created from, and tap clicks a row and asserts the activity it
 * starts.
 */
package com.zallalio.omnipotentnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.GetMoney.GetMoneyOne;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.EyeProtectChoose;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.NovelResourceChoose;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.PublicTip;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.Settings;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.UserReturn;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSign.UserSign;

import org.junit.Test;

/** The user center (pager page 2), its titles and dots, and the screens its rows open. */
public class UserCenterTest extends AppTestBase {
    /** The drawable resource each page dot shows, in order. */
    private static String dots(Activity pager) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.spot1, R.id.spot2, R.id.spot3}) {
            int res = shadowOf(((ImageView) pager.findViewById(id)).getDrawable()).getCreatedFromResId();
            // "o" marks the current page's dot, "." another page's, and "?" any other drawable.
            s.append(res == R.drawable.spot ? "o" : res == R.drawable.dis_spot ? "." : "?");
        }
        return s.toString();
    }

    private static void tap(Activity pager, int row, Class<? extends Activity> opens) {
        pager.findViewById(row).performClick();
        next(pager, opens);
    }

    @Test
    public void pagesSwipeAndEachRowOpensItsScreen() throws Exception {
        FirstPageViewPaper pager = startPager();
        ViewPager viewPager = pager.findViewById(R.id.viewpaper);
        TextView title = pager.findViewById(R.id.AllBarTextview);
        // The title and dots are joined into one string, so one assertion checks both.
        assertEquals("我的书架 o..", title.getText() + " " + dots(pager));
        viewPager.setCurrentItem(1);
        assertEquals("找小说 .o.", title.getText() + " " + dots(pager));
        viewPager.setCurrentItem(2);
        assertEquals("个人中心 ..o", title.getText() + " " + dots(pager));
        // A visitor sees 未登录 and no icon background.
        assertEquals("未登录", ((TextView) pager.findViewById(R.id.user_string_textview)).getText().toString());
        assertNull(pager.findViewById(R.id.user_icon).getBackground());
        tap(pager, R.id.eyes, EyeProtectChoose.class);
        tap(pager, R.id.settings, Settings.class);
        tap(pager, R.id.read_resource, GetMoneyOne.class);
        tap(pager, R.id.problem_return, UserReturn.class);
        tap(pager, R.id.publictalk, PublicTip.class);
        tap(pager, R.id.exitbutton, UserSign.class);
        // Signed out, the history row also leads to sign-in, with a toast asking to sign in first.
        tap(pager, R.id.read_history, UserSign.class);
        assertEquals("请先登录", toast());
        viewPager.setCurrentItem(0);
        assertEquals("我的书架 o..", title.getText() + " " + dots(pager));

        setUserColumn("User_IsVip", "1");
        FirstPageViewPaper vip = startPager();
        // The VIP state is loaded after the pager starts, so the test waits for it before checking
        // the icon.
        waitFor("VIP state", () -> app().getIsVIP());
        ((ViewPager) vip.findViewById(R.id.viewpaper)).setCurrentItem(2);
        View icon = vip.findViewById(R.id.user_icon);
        assertEquals(R.drawable.vip_on, shadowOf(icon.getBackground()).getCreatedFromResId());
        // As a VIP, the same row opens the source choice instead of the upgrade screen.
        tap(vip, R.id.read_resource, NovelResourceChoose.class);
    }
}
