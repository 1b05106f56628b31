package com.zallalio.omnipotentnovel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageSelection;
import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.GetData;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tests: the app as the manifest starts it, MariaDB as the server's admin
 * sees it, and waits for the app's background threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected GetData app() {
        return (GetData) RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds (the app's worker threads post to it). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until `from` starts an activity of the given class, then creates and shows it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        waitFor("start of " + type.getSimpleName(), () -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** From the launcher to the pager, once the pager's server start-up has counted this start. */
    protected FirstPageViewPaper startPager() throws Exception {
        int before = app().getUser_KEY() == null ? 0 : Integer.parseInt(userColumn("User_Use_Count"));
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("isChoose", true).putString("ShapeType", "SQU").commit();
        FirstPageSelection launcher = Robolectric.buildActivity(FirstPageSelection.class).setup().get();
        FirstPageViewPaper pager = next(launcher, FirstPageViewPaper.class);
        waitFor("the pager's start-up", () -> {
            try {
                String count = app().getUser_KEY() == null ? null : userColumn("User_Use_Count");
                return count != null && Integer.parseInt(count) >= Math.max(before + 1, 2);
            } catch (Exception e) {
                return false;
            }
        });
        return pager;
    }

    /** The pager as a VIP: the server's admin sets User_IsVip, and the next start reads it. */
    protected FirstPageViewPaper startPagerAsVip() throws Exception {
        startPager();
        setUserColumn("User_IsVip", "1");
        FirstPageViewPaper pager = startPager();
        waitFor("VIP state", () -> app().getIsVIP());
        return pager;
    }

    /** A laid-out row of a list, ready to read or tap. */
    protected static View row(RecyclerView list, int i) {
        waitFor("row " + i, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Writes test data as UTF-8, making the file's folders. */
    protected static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    protected static Connection db() throws Exception {
        return DriverManager.getConnection(System.getProperty("omnipotentnovel.connectPath"),
                "NormalUser", "YOUR_DB_PASSWORD");
    }

    protected String userColumn(String column) throws Exception {
        try (Connection c = db(); PreparedStatement s = c.prepareStatement(
                "SELECT " + column + " FROM OmnipotentNovel.NovelUsers WHERE User_ID = ?")) {
            s.setString(1, app().getUser_KEY());
            ResultSet r = s.executeQuery();
            return r.next() ? r.getString(1) : null;
        }
    }

    protected void setUserColumn(String column, String value) throws Exception {
        try (Connection c = db(); PreparedStatement s = c.prepareStatement(
                "UPDATE OmnipotentNovel.NovelUsers SET " + column + " = ? WHERE User_ID = ?")) {
            s.setString(1, value);
            s.setString(2, app().getUser_KEY());
            s.executeUpdate();
        }
    }

    /** The server's admin writes a notice column of the Public table. */
    protected static void setPublic(String column, String value) throws Exception {
        try (Connection c = db(); PreparedStatement s = c.prepareStatement(
                "UPDATE OmnipotentNovel.Public SET " + column + " = ?")) {
            s.setString(1, value);
            s.executeUpdate();
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String texts(View view) {
        return AppStart.texts(view);
    }
}
