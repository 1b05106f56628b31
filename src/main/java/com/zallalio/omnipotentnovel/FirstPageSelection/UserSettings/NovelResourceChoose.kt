/*
 * Lets the user pick one of two book sources, stored as "0" or "1" under the preference key
 * "BookResource". onCreate reads the saved choice through spUitls, defaulting to "0", and checks
 * the matching radio button. Each button's listener then writes a new choice both to preferences
 * and to the shared GetData application object, so the two stay in step. The custom action bar's
 * title, back button and bar itself all close the screen.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings

import android.os.Bundle
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.GetData
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.spUitls
import com.zallalio.omnipotentnovel.R

class NovelResourceChoose : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.f__novel_resource_choose)
        supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar!!.setCustomView(R.layout.all_bar_view)
        val AllBarTextView = findViewById<TextView>(R.id.AllBarTextview)
        val AllBarButton = findViewById<Button>(R.id.AllBarBack)
        val Global = application as GetData

        AllBarTextView.text = "书源选择"
        AllBarButton.setOnClickListener { finish() }
        AllBarTextView.setOnClickListener { finish() }
        supportActionBar!!.customView!!.setOnClickListener { finish() }

        val MainResource = findViewById<RadioButton>(R.id.mainrecource)
        val SonResource = findViewById<RadioButton>(R.id.sonrecource)

        val spuitls = spUitls()
        val BookResource = spuitls.getValue(this, "BookResource", "0") as String
        // The saved choice is applied before the listeners below are attached, so restoring it
        // does not write it back; a stored value other than "0" or "1" leaves both buttons
        // unchecked.
        if (BookResource == "0"){
            MainResource.isChecked = true
        }else if (BookResource == "1"){
            SonResource.isChecked = true
        }

        // Acting only when isChecked is true means an unchecking event never overwrites the saved
        // choice.
        MainResource.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                spuitls.putValue(this,"BookResource","0")
                Global.putResource("0")
            }
        }

        SonResource.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                spuitls.putValue(this,"BookResource","1")
                Global.putResource("1")
            }
        }

    }
}
