/*
 * Shows a notice screen with the text passed in the "Tip" intent extra. The custom action bar's
 * back button, the whole custom bar and the page's own button each close the activity with
 * finish(), returning to the screen that started it.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.PopupTip;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zallalio.omnipotentnovel.R;

import java.util.Objects;

public class PopupTip extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) { //设置弹窗
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f__popup_tip);
        // requireNonNull throws at once if the theme gives this activity no action bar, so a
        // missing bar fails here rather than later at setCustomView.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());  //一样改ActionBar
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); //设置显示样式
        /**
         * 不想改所有的ActionBar就备份个一样的all_bar_view即可
         */
        actionBar.setCustomView(R.layout.all_bar_view);  //加载ViewBar为自己的布局

        TextView tip_textview = findViewById(R.id.AllBarTextview); //加载ViewBar中的TextView
        tip_textview.setText("公告");  //设置ViewBar中TextView的text字符串
        Button tip_bar_back = findViewById(R.id.AllBarBack);  //回退Button

        tip_bar_back.setOnClickListener(view -> finish()); //Button的点击事件
        // The listener covers the whole custom bar view, so a tap on the title also closes the
        // page, not just a tap on the back button.
        Objects.requireNonNull(getSupportActionBar()).getCustomView().setOnClickListener(view -> finish());
        //用Intent获取上个活动传过来的值
        String str = getIntent().getStringExtra("Tip"); //关于软件和公告的实现逻辑

        TextView tv = findViewById(R.id.popupTipTextView);
        Button button = findViewById(R.id.popuptipbutton);
        tv.setText(str);
        button.setOnClickListener(click -> finish());
    }
}
