/*
 * Preference screen that loads and saves reading settings through spUitls: font size from a seek
 * bar, a typeface chosen from three radio buttons, and one of five speed levels. Each control is
 * first set from its stored string value and then given a listener that writes the new value back.
 * All settings are stored as strings under the keys FontSize, Font and Speed. A separate button
 * clears the isChoose entry and opens FirstPageSelection.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageSelection;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.spUitls;
import com.zallalio.omnipotentnovel.R;

import java.util.Objects;

public class Settings extends AppCompatActivity {
    /*
    * activity最先调用的方法。主要是一下调用各个局部参数的初始化，包括对于Activity的最初界面的UI绘制
    * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f__settings);
        spUitls sp=new spUitls();
        /*
         * 设置Actionbar
         * */
        ActionBar actionBar=getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.all_bar_view);
        ((TextView) this.findViewById(R.id.AllBarTextview)).setText("偏好设置");
        this.findViewById(R.id.AllBarBack).setOnClickListener(view -> Settings.this.finish());
        actionBar.getCustomView().setOnClickListener(view1 -> Settings.this.finish());

        final TextView show = findViewById(R.id.showtextview);
        SeekBar seekBar = findViewById(R.id.textsizeseekBar);
        RadioButton radioButton_def = findViewById(R.id.radioButton_defueat_font);
        RadioButton radioButton_ka = findViewById(R.id.radioButton_kai_ti_font);
        RadioButton radioButton_song = findViewById(R.id.radioButton_zhong_song_font);
        RadioButton radioButton_fast = findViewById(R.id.fast);
        RadioButton radioButton_small_fast = findViewById(R.id.small_fast);
        RadioButton radioButton_normal = findViewById(R.id.normal);
        RadioButton radioButton_small_slow = findViewById(R.id.small_slow);
        RadioButton radioButton_slow = findViewById(R.id.slow);
        Button btn_change = findViewById(R.id.changebutton);
        // Progress runs 0..1400 and maps to text size progress/100 + 10, so the preview ranges
        // from 10 to 24; for example, progress 500 gives 15.
        seekBar.setMax(1400);//设置最大值
        // FontSize is stored as a string and parsed back here; the default "500" gives size 15,
        // and a non-numeric stored value makes Integer.parseInt throw NumberFormatException.
        int size = Integer.parseInt(String.valueOf(sp.getValue(this, "FontSize", "500")));
        show.setTextSize(size / 100.0F + 10.0F);
        // The change listener is attached only below, so this setProgress does not update the
        // preview; that is why the size is set explicitly on the line above.
        seekBar.setProgress(size);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only the preview text changes while dragging; nothing is saved until the thumb
                // is released.
                show.setTextSize(progress / 100.0F + 10.0F);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves once per drag, on release, storing the integer progress as a string, for
                // example "830".
                sp.putValue(Settings.this, "FontSize", String.valueOf(seekBar.getProgress()));
            }
        });
        // Each font radio button is drawn in the font it selects, so the choice previews itself.
        radioButton_ka.setTypeface(Typeface.create(ResourcesCompat.getFont(Settings.this, R.font.kai_ti), Typeface.NORMAL));
        radioButton_song.setTypeface(Typeface.create(ResourcesCompat.getFont(Settings.this, R.font.zhong_song), Typeface.NORMAL));

        // Checking the stored choice before any listener is attached means loading writes nothing
        // back; a value other than "0", "1" or "2" checks none of the three buttons here.
        String val = (String) sp.getValue(Settings.this, "Font", "0");
        switch (val) {
            case "0":
                radioButton_def.setChecked(true);
                break;
            case "1":
                radioButton_ka.setChecked(true);
                break;
            case "2":
                radioButton_song.setChecked(true);
                break;
        }

        // The listeners act only when b is true, so a button that becomes unchecked writes
        // nothing; the newly checked button stores its index, 0, 1 or 2.
        radioButton_def.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                sp.putValue(Settings.this, "Font", "0");
            }
        });
        radioButton_ka.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                sp.putValue(Settings.this, "Font", "1");
            }
        });
        radioButton_song.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                sp.putValue(Settings.this, "Font", "2");
            }
        });

        // Speed defaults to "2", the normal button; the indices run from 0 (fast) to 4 (slow), and
        // any other stored value checks none of the five buttons.
        String val2 = (String) sp.getValue(Settings.this, "Speed", "2");
        switch (val2) {
            case "0":
                radioButton_fast.setChecked(true);
                break;
            case "1":
                radioButton_small_fast.setChecked(true);
                break;
            case "2":
                radioButton_normal.setChecked(true);
                break;
            case "3":
                radioButton_small_slow.setChecked(true);
                break;
            case "4":
                radioButton_slow.setChecked(true);
                break;
        }

        radioButton_fast.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                sp.putValue(Settings.this, "Speed", "0");
            }
        });
        radioButton_small_fast.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                sp.putValue(Settings.this, "Speed", "1");
            }
        });
        radioButton_normal.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                sp.putValue(Settings.this, "Speed", "2");
            }
        });
        radioButton_small_slow.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                sp.putValue(Settings.this, "Speed", "3");
            }
        });
        radioButton_slow.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                sp.putValue(Settings.this, "Speed", "4");
            }
        });

        // Removes the isChoose entry through the static removeSP, then starts FirstPageSelection;
        // this screen is not finished, so it stays on the back stack.
        btn_change.setOnClickListener(v -> {
            spUitls.removeSP(Settings.this, "isChoose");
            Intent CreateIntent = new Intent();
            startActivity(CreateIntent.setClass(Settings.this, FirstPageSelection.class));
        });
    }

}
