/*
 * Second screen. Unlike GetMoneyOne and GetMoneyFour it ignores ShapeType and always uses the f__
 * layout. It sets up the shared action bar so that back, title and bar taps close it, and opens
 * GetMoneyThree from getmoneytwobutton.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.GetMoney

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.zallalio.omnipotentnovel.R

class GetMoneyTwo : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.f__get_money_two)
        // supportActionBar is force-unwrapped, so the activity theme must provide an action bar or
        // onCreate throws.
        supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar!!.setCustomView(R.layout.all_bar_view)
        val title = findViewById<TextView>(R.id.AllBarTextview)
        val back = findViewById<Button>(R.id.AllBarBack)
        title.text = "完成支付"
        back.setOnClickListener {
            this.finish()
        }
        title.setOnClickListener {
            this.finish()
        }
        supportActionBar!!.customView!!.setOnClickListener {
            this.finish()
        }

        val next = findViewById<Button>(R.id.getmoneytwobutton)

        next.setOnClickListener {
            this.startActivity(Intent().setClass(this,GetMoneyThree::class.java))
        }

    }
}
