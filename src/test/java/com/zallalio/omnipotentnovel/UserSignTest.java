/*
 * Walks registration, the nickname and sign-in. signScreen reaches UserSign through the exit row
 * on the user-center page, and type fills the phone and password boxes. The test registers a new
 * phone, names the user on SetName, deletes the login file so the next visit must sign in, tries a
 * wrong password and then the right one, and checks that the user center shows the name and opens
 * ReadHistory.
 */
package com.zallalio.omnipotentnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.ReadHistory;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSign.SetName;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSign.UserSign;

import org.junit.Test;

import java.io.File;

/**
 * Register and sign in through UserSign, and the nickname through SetName; then the
 * user center shows the signed-in name and its read-history row opens the history.
 */
public class UserSignTest extends AppTestBase {
    private static UserSign signScreen(FirstPageViewPaper pager) {
        ((ViewPager) pager.findViewById(R.id.viewpaper)).setCurrentItem(2);
        pager.findViewById(R.id.exitbutton).performClick();
        return next(pager, UserSign.class);
    }

    private static void type(UserSign sign, String phone, String password) {
        ((EditText) sign.findViewById(R.id.userphonreditbox)).setText(phone);
        ((EditText) sign.findViewById(R.id.userpasswordbox)).setText(password);
    }

    @Test
    public void registerNameThenSignIn() throws Exception {
        // The number changes between runs so registration does not reuse an earlier row; a
        // nanoTime ending in 12345678 gives 13812345678.
        String phone = "138" + System.nanoTime() % 100000000L;
        UserSign sign = signScreen(startPager());
        sign.findViewById(R.id.tosign).performClick();
        // Empty boxes are rejected with a toast before any request.
        assertEquals("输入内容不能为空", toast());
        type(sign, phone, "pw17");
        sign.findViewById(R.id.tosign).performClick();
        SetName setName = next(sign, SetName.class);
        // Registration stores the phone and password on the server row as typed.
        assertEquals(phone + "/pw17", userColumn("User_Admin") + "/" + userColumn("User_Password"));
        // Until a nickname is set, the app's user name is the placeholder 未设置昵称.
        assertEquals("未设置昵称", app().getUserName());
        // The login file holds the password: it stays in the app's private storage.
        assertFalse(new File(app().getBasicPath(), "Login").exists());

        setName.findViewById(R.id.setnamebutton).performClick();
        assertEquals("输入内容不能为空", toast());
        ((EditText) setName.findViewById(R.id.usernamebox)).setText("小明");
        setName.findViewById(R.id.setnamebutton).performClick();
        FirstPageViewPaper pager = next(setName, FirstPageViewPaper.class);
        assertEquals("设置成功", toast());
        assertEquals("小明", userColumn("User_Name"));
        assertEquals("小明", app().getUserName());

        // delete returns true only if the file existed, so this also proves where the login file
        // was kept.
        assertTrue(new File(app().getFilesDir(), "Login/LoginFile.json").delete());
        sign = signScreen(pager);
        sign.findViewById(R.id.tologin).performClick();
        assertEquals("输入内容不能为空", toast());
        type(sign, phone, "wrong");
        sign.findViewById(R.id.tologin).performClick();
        // The password check answers asynchronously, so the test waits for the toast.
        waitFor("the wrong-password toast", () -> "手机号或密码错误".equals(toast()));
        type(sign, phone, "pw17");
        sign.findViewById(R.id.tologin).performClick();
        pager = next(sign, FirstPageViewPaper.class);
        waitFor("the sign-in toast", () -> "登录成功".equals(toast()));
        assertEquals("小明", app().getUserName());
        ((ViewPager) pager.findViewById(R.id.viewpaper)).setCurrentItem(2);
        // The user center shows the nickname in place of 未登录 once signed in.
        assertEquals("小明", ((TextView) pager.findViewById(R.id.user_string_textview)).getText().toString());
        pager.findViewById(R.id.read_history).performClick();
        next(pager, ReadHistory.class);
    }
}
