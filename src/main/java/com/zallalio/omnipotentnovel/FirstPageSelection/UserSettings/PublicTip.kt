/*
 * Shows the app announcement, fetched over the network. The text and close button start hidden
 * while the progress bar and the "hide" view show. If GetData reports a connection, a background
 * thread calls getPublicTip and hands the result to the UI thread, which reveals the text and
 * button and hides the loading views. A failed fetch only shows a toast, and with no connection a
 * cancelable error dialog is shown instead of fetching.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.rosefinches.smiledialog.SmileDialogBuilder
import com.rosefinches.smiledialog.enums.SmileDialogType
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.GetData
import com.zallalio.omnipotentnovel.R
import fr.castorflex.android.circularprogressbar.CircularProgressBar

class PublicTip : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.f__public_tip)
        supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar!!.setCustomView(R.layout.all_bar_view)
        val AllBarTextView = findViewById<TextView>(R.id.AllBarTextview)
        val AllBarButton = findViewById<Button>(R.id.AllBarBack)
        AllBarTextView.text = "应用公告"
        AllBarButton.setOnClickListener { finish() }
        AllBarTextView.setOnClickListener { finish() }
        supportActionBar!!.customView!!.setOnClickListener { finish() }
        val Global = application as GetData

        val hide = findViewById<TextView>(R.id.hide)
        val search_progressBar = findViewById<CircularProgressBar>(R.id.searchprogressBar)
        val Tip_Button = findViewById<Button>(R.id.tipbutton)
        val TipText = findViewById<TextView>(R.id.publictiptext)
        // Kept hidden until a fetch succeeds, so the close button can only be tapped once the
        // announcement has loaded; until then the action bar is the way out.
        Tip_Button.visibility = View.GONE
        TipText.visibility = View.GONE

        if (Global.isNetworkConnected(this)){
            // getPublicTip runs off the main thread, and every view change goes through
            // runOnUiThread because views may only be touched on the UI thread.
            Thread{
                try {
                    val Tip = Global.getPublicTip()
                    runOnUiThread {
                        TipText.text = Tip
                        TipText.visibility = View.VISIBLE
                        Tip_Button.visibility = View.VISIBLE
                        hide.visibility = View.GONE
                        search_progressBar.visibility = View.GONE
                    }
                }catch (e : Exception){
                    // On failure the progress bar and "hide" view stay visible and no retry
                    // follows.
                    runOnUiThread {
                        Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show()
                    }
                }

            }.start()
        }else{
            // No fetch is attempted when offline; the dialog can be dismissed by touching outside
            // it.
            val errorDialog = SmileDialogBuilder(this, SmileDialogType.ERROR)
                .setContentText("请检查网络连接")
                .setConformTextResColor(R.color.white)
                .setConformBgResColor(android.R.color.holo_blue_dark)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .hideTitle(true)
                .build()
            errorDialog.show()
        }

        Tip_Button.setOnClickListener {
            finish()
        }
    }
}
