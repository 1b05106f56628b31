/*
 * Third screen. It always uses the f__ layout and sets up the shared action bar so that every bar
 * tap closes it. It shows the user key read from the GetData application object and opens
 * GetMoneyFour when threebutton is tapped.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.GetMoney

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.GetData
import com.zallalio.omnipotentnovel.R

class GetMoneyThree : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.f__get_money_three)
        supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar!!.setCustomView(R.layout.all_bar_view)
        val title = findViewById<TextView>(R.id.AllBarTextview)
        val back = findViewById<Button>(R.id.AllBarBack)
        title.text = "记录序列号"
        back.setOnClickListener {
            this.finish()
        }
        title.setOnClickListener {
            this.finish()
        }
        supportActionBar!!.customView!!.setOnClickListener {
            this.finish()
        }
        // This cast only works when GetData is the app's application class; otherwise it throws
        // ClassCastException.
        val app = application as GetData
        val code = findViewById<TextView>(R.id.code)
        // The key is read only once, when the screen is created, so the text does not change while
        // the screen stays open.
        code.text = app.getUser_KEY()
        val threeButton = findViewById<Button>(R.id.threebutton)
        threeButton.setOnClickListener {
            this.startActivity(Intent().setClass(this, GetMoneyFour::class.java))
        }
    }
}
