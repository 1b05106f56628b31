package com.zallalio.omnipotentnovel;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.NovelDetails.NovelDetails;
import com.zallalio.omnipotentnovel.FirstPageSelection.Reader.Reader;
import com.zallalio.omnipotentnovel.FirstPageSelection.SearchPage.SearchPage;

/** Steps shared by the reading tests: search, details, rows, signing in. */
abstract class ReadingSteps extends AppTestBase {
    /** Pager page 1: search 剑, open the first result's details once they have loaded. */
    static NovelDetails details(FirstPageViewPaper pager) {
        ((EditText) pager.findViewById(R.id.searchedit)).setText("剑");
        pager.findViewById(R.id.sreachbutton).performClick();
        SearchPage search = next(pager, SearchPage.class);
        row(search.findViewById(R.id.search_result_recyclerview), 0).performClick();
        NovelDetails details = next(search, NovelDetails.class);
        waitFor("details", () -> details.findViewById(R.id.startreadbutton).getVisibility() == View.VISIBLE);
        return details;
    }

    /** From the pager as a VIP: the details of 剑's first result, start reading, wait for the text. */
    static Reader read(FirstPageViewPaper pager) {
        NovelDetails details = details(pager);
        details.findViewById(R.id.startreadbutton).performClick();
        Reader reader = next(details, Reader.class);
        waitFor("the chapter text", () -> ((TextView) reader.findViewById(R.id.novelword)).length() > 0);
        return reader;
    }

    /** Signs in as the server's admin would: phone and password on the user's row, and the login file. */
    void signIn() throws Exception {
        String phone = "1" + System.nanoTime() % 10000000000L;
        setUserColumn("User_Admin", phone);
        setUserColumn("User_Password", "pw" + phone);
        app().createLoginFile(phone, "pw" + phone, "读者");
    }

    /** The user's read history on the server (User_Novel), for waits. */
    String history() {
        try {
            return userColumn("User_Novel");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The pager's user-center page, so its rows are attached. */
    static View userPage(FirstPageViewPaper pager) {
        ((ViewPager) pager.findViewById(R.id.viewpaper)).setCurrentItem(2, false);
        waitFor("user page", () -> pager.findViewById(R.id.read_history) != null);
        return pager.findViewById(R.id.read_history);
    }
}
