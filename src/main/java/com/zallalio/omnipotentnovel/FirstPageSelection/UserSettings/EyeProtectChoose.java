/*
 * Shows the eye-protection screen: a custom action bar with its own title and a back control, plus
 * three buttons. Each button stores one colour name under the "eyeColor" key through spUitls and
 * then confirms with a success dialog. Nothing here reads the stored value; the screen only
 * records the choice.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.rosefinches.smiledialog.SmileDialogBuilder;
import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.spUitls;
import com.zallalio.omnipotentnovel.R;

import java.util.Objects;

public class EyeProtectChoose extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f__eye_protect_choose);
        spUitls sp = new spUitls();
        /*
         * 设置Actionbar
         * */
        ActionBar actionBar=getSupportActionBar();
        // requireNonNull makes a missing action bar fail here with an exception, rather than later
        // at setDisplayOptions.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.all_bar_view);
        TextView intro = findViewById(R.id.AllBarTextview);
        intro.setText("护眼模式");
        Button back = findViewById(R.id.AllBarBack);
        back.setOnClickListener(view -> EyeProtectChoose.this.finish());
        // Tapping anywhere on the custom bar, not only the back button, closes the screen.
        actionBar.getCustomView().setOnClickListener(view1 -> EyeProtectChoose.this.finish());

        Button yellow=findViewById(R.id.yellow);
        Button green=findViewById(R.id.green);
        Button white=findViewById(R.id.white);

        // Each colour button writes a different literal string (YELLOW, GREEN or WHITE) under the
        // same key, so the key holds whichever button was pressed last.
        yellow.setOnClickListener(view12 -> {
            sp.putValue(EyeProtectChoose.this,"eyeColor","YELLOW");
            // The dialog hides its title, shows only the content text, and can be dismissed by the
            // back key or by touching outside it.
            new SmileDialogBuilder(EyeProtectChoose.this, SmileDialogType.SUCCESS).setContentText("设置成功")
                    .setConformTextResColor(R.color.white).setConformBgResColor(android.R.color.holo_blue_dark)
                    .setCanceledOnTouchOutside(true).setCancelable(true).hideTitle(true).build().show();
        });
        green.setOnClickListener(view1 -> {
            sp.putValue(EyeProtectChoose.this,"eyeColor","GREEN");
            new SmileDialogBuilder(EyeProtectChoose.this, SmileDialogType.SUCCESS).setContentText("设置成功")
                    .setConformTextResColor(R.color.white).setConformBgResColor(android.R.color.holo_blue_dark)
                    .setCanceledOnTouchOutside(true).setCancelable(true).hideTitle(true).build().show();
        });
        white.setOnClickListener(view13 -> {
            sp.putValue(EyeProtectChoose.this,"eyeColor","WHITE");
            new SmileDialogBuilder(EyeProtectChoose.this, SmileDialogType.SUCCESS).setContentText("设置成功")
                    .setConformTextResColor(R.color.white).setConformBgResColor(android.R.color.holo_blue_dark)
                    .setCanceledOnTouchOutside(true).setCancelable(true).hideTitle(true).build().show();
        });
    }
}
