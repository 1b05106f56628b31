/*
 * Registers or logs in a user by phone number and password. Layout choice and action bar setup
 * match the nickname screen. Each button checks for non-empty trimmed fields and for a network
 * connection on the UI thread, then runs the GetData calls on a new thread. Registration posts the
 * pair, writes a login file with a placeholder nickname and opens SetName. Login verifies the
 * pair, fetches the stored username, writes the login file with it and opens FirstPageViewPaper.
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

public class UserSign extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spUitls spUitls = new spUitls();
        // The default is "SQU" when nothing is stored, so the f__ layout is the first-run layout.
        String shape_type = (String) spUitls.getValue(UserSign.this,"ShapeType","SQU");
        if (Objects.equals(shape_type, "SQU")) {
            setContentView(R.layout.f__user_sign);//切换布局
        } else {
            setContentView(R.layout.y__user_sign);//切换布局
        }
        // The cast throws ClassCastException unless the application class is GetData.
        GetData getdata = (GetData) UserSign.this.getApplication();
        ActionBar supportActionBar = getSupportActionBar();//实例化
        Objects.requireNonNull(supportActionBar).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);//显示自定义视图
        Objects.requireNonNull(getSupportActionBar()).setCustomView(R.layout.all_bar_view);//设置标签视图
        // 这一行代码用于设置ActionBar的标题文本。通过findViewById方法找到ActionBar的标题文本视图，然后使用setText方法设置文本内容。
        ((TextView) findViewById(R.id.AllBarTextview)).setText("注册登录");
        // 这一段代码用于设置ActionBar的返回按钮点击事件。通过findViewById方法找到ActionBar的返回按钮视图，然后使用setOnClickListener方法设置点击事件监听器。在监听器中，点击事件被触发时，调用finish方法来关闭当前的Activity。
        findViewById(R.id.AllBarBack).setOnClickListener(v -> finish());
        // 这一段代码用于设置ActionBar的自定义视图的点击事件。通过getSupportActionBar().getCustomView()方法找到ActionBar的自定义视图，然后使用setOnClickListener方法设置点击事件监听器。在监听器中，点击事件被触发时，调用finish方法来关闭当前的Activity。
        Objects.requireNonNull(getSupportActionBar()).getCustomView().setOnClickListener(v -> finish());
        Button tosign = findViewById(R.id.tosign);//注册
        Button tologin = findViewById(R.id.tologin);//登录
        EditText userphonreditbox = findViewById(R.id.userphonreditbox);//手机号输入框
        EditText userpasswordbox = findViewById(R.id.userpasswordbox);//用户密码输入框
        // Registration checks the network before the fields, and login does the reverse. For
        // example, with both fields empty and no connection, register shows the network message
        // but login shows the empty-input message.
        tosign.setOnClickListener(v -> {//注册事件
            if (getdata.isNetworkConnected(UserSign.this)) {
                if (!userphonreditbox.getText().toString().trim().isEmpty() && !userpasswordbox.getText().toString().trim().isEmpty()) {
                    new Thread(() -> {
                        try {
                            // Phone and password are trimmed before the empty check and before
                            // sending.
                            if (getdata.PostPhoneAndPassword(userphonreditbox.getText().toString().trim(), userpasswordbox.getText().toString().trim())) {
                                // The login file is written only after the server accepts the
                                // registration. "未设置昵称" stands in as the nickname until one is set
                                // on the SetName screen opened next.
                                getdata.createLoginFile(userphonreditbox.getText().toString().trim(), userpasswordbox.getText().toString().trim(), "未设置昵称");
                                runOnUiThread(() -> {
                                    Toast.makeText(UserSign.this, "注册成功", Toast.LENGTH_SHORT).show();
                                });
                                Intent intent=new Intent();
                                intent.setClass(UserSign.this,SetName.class);
                                UserSign.this.startActivity(intent);
                            } else {
                                // A false result from the registration post is reported as a
                                // network problem, not as a rejected phone number.
                                runOnUiThread(() -> Toast.makeText(UserSign.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                            }
                        } catch (Exception e) {
                            // Exceptions from the post or the file write show the same network
                            // message and print the stack trace.
                            runOnUiThread(() -> Toast.makeText(UserSign.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                            e.printStackTrace();
                        }
                    }).start();
                } else {
                    Toast.makeText(UserSign.this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(UserSign.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
        // Both fields are trimmed before the empty check, so "  " in either box counts as empty
        // and no thread is started.
        tologin.setOnClickListener(v -> {//登录事件
            if (!userphonreditbox.getText().toString().trim().isEmpty() && !userpasswordbox.getText().toString().trim().isEmpty()) {
                if (getdata.isNetworkConnected(UserSign.this)) {
                    new Thread(() -> {
                        try {
                            // The credential check, the name lookup and the stored file all use
                            // the trimmed values that registration stored.
                            if (getdata.getUserLogin(userphonreditbox.getText().toString().trim(), userpasswordbox.getText().toString().trim())) {
                                // The username is fetched only after the credentials pass, using
                                // the same pair. The returned value becomes the nickname written
                                // to the login file.
                                String username = getdata.getUserNameByLogin(userphonreditbox.getText().toString().trim(), userpasswordbox.getText().toString().trim());
                                getdata.createLoginFile(userphonreditbox.getText().toString().trim(), userpasswordbox.getText().toString().trim(), username);
                                runOnUiThread(() -> {
                                    Toast.makeText(UserSign.this, "登录成功", Toast.LENGTH_SHORT).show();
                                });
                                Intent intent=new Intent();
                                intent.setClass(UserSign.this,FirstPageViewPaper.class);
                                UserSign.this.startActivity(intent);
                            } else {
                                // Here false means the credentials did not match, so the message
                                // differs from the registration branch, where false reads as a
                                // network problem.
                                runOnUiThread(() -> Toast.makeText(UserSign.this, "手机号或密码错误", Toast.LENGTH_SHORT).show());
                            }
                        } catch (Exception e) {
                            // Unlike registration, this branch does not print the exception. Any
                            // failure in the check, the name lookup or the file write shows only
                            // the network toast.
                            runOnUiThread(() -> Toast.makeText(UserSign.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                        }
                    }).start();
                } else {
                    Toast.makeText(UserSign.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(UserSign.this, "输入内容不能为空",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
