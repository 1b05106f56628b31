/*
 * Shows a one-time screen-shape chooser, or skips straight to FirstPageViewPaper once a choice is
 * stored. onCreate reads the boolean "isChoose" through spUitls. When it is false, onCreate builds
 * a custom action bar and two buttons. Each button writes "isChoose" as true and "ShapeType" as
 * "SQU" or "CIR", then opens FirstPageViewPaper and finishes. On later launches the stored flag
 * sends control directly to the next activity, so the shape is picked only once unless those
 * stored values are cleared.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.RequestPre;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.spUitls;
import com.zallalio.omnipotentnovel.R;

import java.util.Objects;

public class FirstPageSelection extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_page_selection);
        /**
         * 构建sp对象
         */
        spUitls spUitle = new spUitls();

        RequestPre.verifyStoragePermissions(this);
        //读取本地的sp值
        boolean isChoose = (boolean) spUitle.getValue(this, "isChoose", false);
        // The default of false makes a first launch, with nothing stored yet, take this branch.
        if (!isChoose) {
            //上方标题栏视图配置
            Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            Objects.requireNonNull(getSupportActionBar()).setCustomView(R.layout.all_bar_view);
            TextView CustomTitle = findViewById(R.id.AllBarTextview);
            //文字设置
            CustomTitle.setText("屏幕选择");
            //返回按钮设置点击事件
            Button CustomBack = findViewById(R.id.AllBarBack);
            // Back ends this activity and then terminates the whole process with System.exit,
            // instead of returning to any earlier screen.
            CustomBack.setOnClickListener(v -> {
                finish();
                System.exit(0);
            });
            //标题栏设置点击事件,点击退出
            ActionBar Out = Objects.requireNonNull(getSupportActionBar());
            Out.getCustomView().setOnClickListener(v ->
                    System.exit(0)
            );
            //请求权限
            RequestPre.verifyStoragePermissions(this);
            Button First_Squ = findViewById(R.id.FirstChoosePageSqu_button);
            Button First_Cir = findViewById(R.id.FirstChoosePageCir_button);
            Drawable Squ_drawable = ContextCompat.getDrawable(this, R.drawable.first_choose_squ);
            // setCompoundDrawables draws nothing without bounds, so each icon gets a 45 by 45 box,
            // from x 15 to 60 and y 0 to 45.
            Squ_drawable.setBounds(15, 0, 60, 45);
            First_Squ.setCompoundDrawables(Squ_drawable, null, null, null);
            Drawable Cir_drawable = ContextCompat.getDrawable(this, R.drawable.first_choose_cir);
            Cir_drawable.setBounds(15, 0, 60, 45);
            First_Cir.setCompoundDrawables(Cir_drawable, null, null, null);
            //方形按钮选中后,跳转页面,并将屏幕类型赋值为SQU
            First_Squ.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(FirstPageSelection.this, FirstPageViewPaper.class);
                // Setting isChoose to true makes the next onCreate take the else branch and skip
                // this screen.
                spUitle.putValue(FirstPageSelection.this, "isChoose", true);
                spUitle.putValue(FirstPageSelection.this, "ShapeType", "SQU");
                startActivity(intent);
                // Finishing removes the chooser from the back stack, so pressing back on the next
                // screen does not return here.
                FirstPageSelection.this.finish();
            });
            //圆形按钮选中后,跳转页面,并将屏幕类型赋值为CIR
            First_Cir.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(FirstPageSelection.this, FirstPageViewPaper.class);
                spUitle.putValue(FirstPageSelection.this, "isChoose", true);
                spUitle.putValue(FirstPageSelection.this, "ShapeType", "CIR");
                startActivity(intent);
                FirstPageSelection.this.finish();
            });
        } else {
            // The stored ShapeType is not read here, and only the flag decides the route.
            Intent intent = new Intent();
            intent.setClass(FirstPageSelection.this, FirstPageViewPaper.class);
            startActivity(intent);
            FirstPageSelection.this.finish();
        }
    }
}
