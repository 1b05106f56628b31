/*
 * Sends user feedback typed into the edit field. A tap first rejects empty text, then checks the
 * connection through GetData, and only then starts a background thread that calls postReturn with
 * the current text. Its Boolean result picks the outcome: true shows a success toast and closes
 * the screen, and false shows a failure toast. A thrown exception is reported as a network
 * problem.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.GetData
import com.zallalio.omnipotentnovel.R

class UserReturn : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.f__user_return)
        supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar!!.setCustomView(R.layout.all_bar_view)
        val AllBarTextView = findViewById<TextView>(R.id.AllBarTextview)
        val AllBarButton = findViewById<Button>(R.id.AllBarBack)
        AllBarTextView.text = "问题反馈"
        AllBarButton.setOnClickListener { finish() }
        AllBarTextView.setOnClickListener { finish() }
        supportActionBar!!.customView!!.setOnClickListener { finish() }
        val Global = application as GetData

        val UserReturnteditText = findViewById<EditText>(R.id.user_return_edit)
        val UserReturnButton = findViewById<Button>(R.id.user_return_button)
        UserReturnButton.setOnClickListener {
            // Only zero-length text is rejected, so input made only of spaces passes this check.
            if (UserReturnteditText.text.isNotEmpty()){
                if (Global.isNetworkConnected(this)){
                    Thread{
                        try {
                            // postReturn runs on this background thread rather than the main
                            // thread. A false result is reported apart from an exception, which
                            // falls to the catch below.
                            if (!Global.postReturn(UserReturnteditText.text.toString())){
                                runOnUiThread {
                                    Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show()
                                }
                            }else{
                                runOnUiThread {
                                    Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show()
                                    // The screen closes only on success, so after a failure the
                                    // typed text remains for another attempt.
                                    finish()
                                }
                            }
                        }catch (e : Exception){
                            runOnUiThread {
                                Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }.start()
                }else{
                    Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show()
                }
            }else{
                Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show()
            }
        }

    }
}
