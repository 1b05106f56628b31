/*
 * Final step of a four-screen sequence: it shows text held by the GetData application object and,
 * once that text is available, a button leading to FirstPageViewPaper. onCreate picks a layout
 * from the stored ShapeType and sets up the shared action bar so that the back button, the title
 * and the bar itself all close the screen. It then hides the result views and starts a background
 * thread. That thread checks the network, reads payWord and posts every view change back through
 * runOnUiThread, because views may only be touched on the main thread.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.GetMoney

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import android.content.Intent
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.rosefinches.smiledialog.SmileDialogBuilder
import com.rosefinches.smiledialog.enums.SmileDialogType
import com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper.FirstPageViewPaper
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.GetData
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.spUitls
import com.zallalio.omnipotentnovel.R
import fr.castorflex.android.circularprogressbar.CircularProgressBar

class GetMoneyFour : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sp = spUitls()
        // ShapeType defaults to SQU when it is unset; any other stored value selects the y__
        // layout.
        val shapeType = sp.getValue(this, "ShapeType", "SQU") as String
        if (shapeType=="SQU"){
            setContentView(R.layout.f__get_money_four)
        }else{
            setContentView(R.layout.y__get_money_four)
        }
        supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar!!.setCustomView(R.layout.all_bar_view)
        val title = findViewById<TextView>(R.id.AllBarTextview)
        val back = findViewById<Button>(R.id.AllBarBack)
        title.text = "完成开通"
        back.setOnClickListener {
            this.finish()
        }
        title.setOnClickListener {
            this.finish()
        }
        supportActionBar!!.customView!!.setOnClickListener {
            this.finish()
        }


        val app = application as GetData
        val FourButton = findViewById<Button>(R.id.four_button)
        val four_show = findViewById<TextView>(R.id.four_show)
        val bar = findViewById<CircularProgressBar>(R.id.searchprogressBar)
        val hide = findViewById<TextView>(R.id.hide)

        // The result text and the button start hidden, so only the progress bar shows until
        // payWord is known.
        FourButton.visibility = View.GONE
        four_show.visibility = View.GONE

        Thread{
            try {
                if (app.isNetworkConnected(this)) {
                    val msg = app.payWord
                    // An empty payWord leaves the screen unchanged, with the progress bar still
                    // showing and no button to continue.
                    if (msg.isNotEmpty()) {
                        runOnUiThread{
                            four_show.visibility = View.VISIBLE
                            four_show.text = msg
                            FourButton.visibility = View.VISIBLE
                            bar.visibility = View.GONE
                            hide.visibility = View.GONE
                        }

                    }
                }else{
                    runOnUiThread {
                        Toast.makeText(this,"请检查网络连接,然后退出重新加载",Toast.LENGTH_SHORT).show()                    }
                }

            }catch (e:Exception){
                // Any exception from the network check or from reading payWord ends up here and is
                // shown as an error dialog on the main thread.
                runOnUiThread {
                    SmileDialogBuilder(this@GetMoneyFour, SmileDialogType.ERROR)
                        .setContentText("请检查网络连接,如不行请联系support@mail.example")
                        .setConformTextResColor(R.color.white)
                        .setConformBgResColor(android.R.color.holo_blue_dark)
                        .setCanceledOnTouchOutside(true)
                        .setCancelable(true)
                        .hideTitle(true)
                        .build()
                        .show()
                }
            }
        }.start()

        // Opens FirstPageViewPaper without calling finish on this screen.
        FourButton.setOnClickListener {
            this.startActivity(Intent().setClass(this, FirstPageViewPaper::class.java))
        }

    }
}
