/*
 * First screen of the sequence. It chooses its layout from the stored ShapeType and sets up the
 * shared action bar so that the back button, the title and the bar all close the screen. Tapping
 * nextOne moves to GetMoneyTwo.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.GetMoney

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.spUitls
import com.zallalio.omnipotentnovel.R

class GetMoneyOne : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sp = spUitls()
        // The default SQU picks the f__ layout and any other stored value picks the y__ one, so
        // both layouts must contain nextOne.
        val shapeType = sp.getValue(this, "ShapeType", "SQU") as String
        if (shapeType=="SQU"){
            setContentView(R.layout.f__get_money_one)
        }else{
            setContentView(R.layout.y__get_money_one)
        }
        supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar!!.setCustomView(R.layout.all_bar_view)
        val title = findViewById<TextView>(R.id.AllBarTextview)
        val back = findViewById<Button>(R.id.AllBarBack)
        title.text = "版本升级"
        back.setOnClickListener {
            this.finish()
        }
        title.setOnClickListener {
            this.finish()
        }
        // The whole custom bar also closes the screen, so a tap anywhere on it acts like back.
        supportActionBar!!.customView!!.setOnClickListener {
            this.finish()
        }

        val next = findViewById<Button>(R.id.nextOne)

        next.setOnClickListener {
            this.startActivity(Intent().setClass(this, GetMoneyTwo::class.java))
        }

    }
}
