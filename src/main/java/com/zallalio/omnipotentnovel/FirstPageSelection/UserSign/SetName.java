/*
 * Lets the user set a nickname. The screen picks one of two layouts from the stored "ShapeType"
 * value and replaces the action bar with a custom view that closes the screen when tapped. When
 * the button is pressed, it rejects empty input and a missing network on the UI thread. Otherwise
 * it starts a worker thread that calls PostName and then UpdateLoginFile. It reports the result
 * through runOnUiThread toasts and opens FirstPageViewPaper on success.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.UserSign;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.GetData;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.spUitls;
import com.zallalio.omnipotentnovel.R;

import java.util.Objects;

public class SetName extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spUitls spUitls = new spUitls();
        // "SQU" is the default when no value is stored, so a fresh install gets the f__ layout.
        // Objects.equals also copes with a null result, which selects the y__ layout.
        String shape_type = (String) spUitls.getValue(SetName.this,"ShapeType","SQU");
        if (Objects.equals(shape_type, "SQU")) {
            setContentView(R.layout.f__set_nane);//切换布局
        } else {
            setContentView(R.layout.y__set_nane);//切换布局
        }
        ActionBar supportActionBar = getSupportActionBar();//实例化
        // requireNonNull makes the activity fail at creation if its theme supplies no action bar,
        // instead of failing later at setCustomView.
        Objects.requireNonNull(supportActionBar).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);//显示自定义视图
        Objects.requireNonNull(getSupportActionBar()).setCustomView(R.layout.all_bar_view);//设置标签视图
        // 这一行代码用于设置ActionBar的标题文本。通过findViewById方法找到ActionBar的标题文本视图，然后使用setText方法设置文本内容。
        ((TextView) findViewById(R.id.AllBarTextview)).setText("设置昵称");
        // 这一段代码用于设置ActionBar的返回按钮点击事件。通过findViewById方法找到ActionBar的返回按钮视图，然后使用setOnClickListener方法设置点击事件监听器。在监听器中，点击事件被触发时，调用finish方法来关闭当前的Activity。
        findViewById(R.id.AllBarBack).setOnClickListener(v -> finish());
        // 这一段代码用于设置ActionBar的自定义视图的点击事件。通过getSupportActionBar().getCustomView()方法找到ActionBar的自定义视图，然后使用setOnClickListener方法设置点击事件监听器。在监听器中，点击事件被触发时，调用finish方法来关闭当前的Activity。
        Objects.requireNonNull(getSupportActionBar()).getCustomView().setOnClickListener(v -> finish());
        // The cast requires the application class to be GetData; any other class throws
        // ClassCastException here.
        GetData getdata = (GetData) getApplication();
        EditText usernamebox = findViewById(R.id.usernamebox);
        Button setbutton = findViewById(R.id.setnamebutton);
        setbutton.setOnClickListener(v -> {
            // The name is not trimmed, so input such as "  " passes this check and is sent as
            // typed.
            if (!usernamebox.getText().toString().isEmpty()) {
                if (getdata.isNetworkConnected(SetName.this)) {
                    // The post and the file update run off the main thread, so every toast and the
                    // navigation are posted back with runOnUiThread.
                    new Thread(() -> {
                        try {
                            // The login file is updated only after PostName returns true. A false
                            // result gets the same network message as a failure.
                            if (getdata.PostName(usernamebox.getText().toString())) {
                                getdata.UpdateLoginFile(usernamebox.getText().toString());
                                runOnUiThread(() -> {
                                    Toast.makeText(SetName.this, "设置成功", Toast.LENGTH_SHORT).show();
                                    Intent intent=new Intent();
                                    intent.setClass(SetName.this,FirstPageViewPaper.class);
                                    SetName.this.startActivity(intent);
                                });
                            } else {
                                runOnUiThread(() -> Toast.makeText(SetName.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                            }
                        } catch (Exception e) {
                            // Any exception from the post or the update ends here with the network
                            // message, so server errors and I/O errors look alike to the user.
                            e.printStackTrace();
                            runOnUiThread(() -> Toast.makeText(SetName.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                        }
                    }).start();
                } else {
                    Toast.makeText(SetName.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SetName.this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
            }

        });
    }
}
