/*
 * Tests screens that send or show server text: the feedback upload, the notice page, the GetMoney
 * upgrade chain and the popup tip that follows it. setPublic fills the public columns before the
 * screens open, and clearTexts blanks Public_Text and Pay_Text after each test. open switches the
 * pager to its user-center page, taps a row there and follows to the expected activity.
 */
package com.zallalio.omnipotentnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.GetMoney.GetMoneyFour;
import com.zallalio.omnipotentnovel.FirstPageSelection.GetMoney.GetMoneyOne;
import com.zallalio.omnipotentnovel.FirstPageSelection.GetMoney.GetMoneyThree;
import com.zallalio.omnipotentnovel.FirstPageSelection.GetMoney.GetMoneyTwo;
import com.zallalio.omnipotentnovel.FirstPageSelection.PopupTip.PopupTip;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.PublicTip;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.UserReturn;

import org.junit.After;
import org.junit.Test;

/** Feedback, the notice page, the popup tip and the upgrade screens. */
public class ServerPagesTest extends AppTestBase {
    @After
    public void clearTexts() throws Exception {
        setPublic("Public_Text", "");
        setPublic("Pay_Text", "");
    }

    private static <T extends Activity> T open(FirstPageViewPaper pager, int row, Class<T> type) {
        ((ViewPager) pager.findViewById(R.id.viewpaper)).setCurrentItem(2);
        pager.findViewById(row).performClick();
        return next(pager, type);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackAndNoticePage() throws Exception {
        setPublic("Public_Text", "七月一日起新增书源");
        FirstPageViewPaper pager = startPager();
        UserReturn feedback = open(pager, R.id.problem_return, UserReturn.class);
        feedback.findViewById(R.id.user_return_button).performClick();
        // An empty feedback is rejected with a toast before any upload.
        assertEquals("输入内容不能为空", toast());
        ((EditText) feedback.findViewById(R.id.user_return_edit)).setText("第三章打不开");
        feedback.findViewById(R.id.user_return_button).performClick();
        // The upload runs in the background, and the screen finishes once it succeeds.
        waitFor("the upload", feedback::isFinishing);
        assertEquals("上传成功", toast());
        assertEquals("第三章打不开", userColumn("User_Return"));

        PublicTip notice = open(pager, R.id.publictalk, PublicTip.class);
        View close = notice.findViewById(R.id.tipbutton);
        // The close button only appears once the notice text has loaded.
        waitFor("the notice", () -> close.getVisibility() == View.VISIBLE);
        assertEquals("七月一日起新增书源", text(notice, R.id.publictiptext));
        close.performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void upgradeStepsThenBackToThePagerWithItsPopup() throws Exception {
        setPublic("Pay_Text", "扫码付款后把识别码发给客服");
        FirstPageViewPaper pager = startPager();
        // Written after this pager has started; the popup of the pager that GetMoneyFour opens
        // later carries this text.
        setUserColumn("User_Public_String", "欢迎回来");
        GetMoneyOne one = open(pager, R.id.read_resource, GetMoneyOne.class);
        one.findViewById(R.id.nextOne).performClick();
        GetMoneyTwo two = next(one, GetMoneyTwo.class);
        two.findViewById(R.id.getmoneytwobutton).performClick();
        GetMoneyThree three = next(two, GetMoneyThree.class);
        // The third step shows the app's user key as the code.
        assertEquals(app().getUser_KEY(), text(three, R.id.code));
        three.findViewById(R.id.threebutton).performClick();
        GetMoneyFour four = next(three, GetMoneyFour.class);
        View back = four.findViewById(R.id.four_button);
        // The back button only appears once the pay text has loaded.
        waitFor("the pay text", () -> back.getVisibility() == View.VISIBLE);
        assertEquals("扫码付款后把识别码发给客服", text(four, R.id.four_show));
        back.performClick();

        // Back from the last step opens a new pager, which then opens the popup.
        PopupTip popup = next(next(four, FirstPageViewPaper.class), PopupTip.class);
        assertEquals("欢迎回来", text(popup, R.id.popupTipTextView));
        popup.findViewById(R.id.popuptipbutton).performClick();
        assertTrue(popup.isFinishing());
    }
}
