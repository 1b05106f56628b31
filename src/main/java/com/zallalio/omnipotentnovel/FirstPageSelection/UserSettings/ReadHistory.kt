/*
 * Shows the user's reading history as a list and opens a tapped novel in Reader. onCreate picks a
 * layout from the stored ShapeType value and sets a custom action bar that closes the screen. A
 * background thread then copies the history entries held by the GetData application into six
 * parallel lists, collapses entries that share a cover URL, and binds titles, authors and covers
 * to a NovelSearchResultAdapter. A tap fetches the chosen novel on another thread and, on a result
 * of 200, starts Reader with the saved position; a long press deletes every entry with that cover.
 * The six lists are shared by these closures, and row indexes always refer to the collapsed list.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.rosefinches.smiledialog.SmileDialogBuilder
import com.rosefinches.smiledialog.enums.SmileDialogType
import com.zallalio.omnipotentnovel.FirstPageSelection.Reader.Reader
import com.zallalio.omnipotentnovel.FirstPageSelection.RecyclerAdapters.NovelSearchResultAdapter
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.GetData
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.spUitls
import com.zallalio.omnipotentnovel.R

import fr.castorflex.android.circularprogressbar.CircularProgressBar

/**
 * Activity whose state lives entirely in locals of onCreate, captured by the listeners and threads
 * it starts.
 */
class ReadHistory : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An unset ShapeType reads as "SQU"; any other stored string selects the y__ layout
        // instead of the f__ one.
        val shapeType = spUitls().getValue(this@ReadHistory, "ShapeType", "SQU") as String
        if (shapeType == "SQU") {
            setContentView(R.layout.f__read_history)
        } else {
            setContentView(R.layout.y__read_history)
        }

        // The theme must provide an action bar, because each !! here throws if supportActionBar is
        // null.
        supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar!!.setCustomView(R.layout.all_bar_view)
        // Looked up after setCustomView, so the bar's own views are found through the activity
        // window.
        val barText = findViewById<TextView>(R.id.AllBarTextview)
        //左上角返回键
        val barBack = findViewById<Button>(R.id.AllBarBack)
        barText.text = "阅读历史"
        // The back button, the title text and the whole custom bar each close the activity, so a
        // tap anywhere on the bar leaves.
        barBack.setOnClickListener {
            finish()
        }
        barText.setOnClickListener {
            finish()
        }
        supportActionBar!!.customView.setOnClickListener {
            finish()
        }


        //获取application上下文
        val app = application as GetData

        //新建列表存放历史信息
        val title = ArrayList<String>()
        // Index i in each of these six lists describes the same history entry, so every add and
        // remove must touch all six at once to keep their lengths equal.
        val author = ArrayList<String>()
        val coverURL = ArrayList<String>()
        val itemURL = ArrayList<String>()
        val novelResource = ArrayList<String>()
        val position = ArrayList<String>()

        val emptyTip = findViewById<TextView>(R.id.readhistorytip)
        val loadingText = findViewById<TextView>(R.id.hides)
        val progressBar = findViewById<CircularProgressBar>(R.id.progressBar)
        val recycler = findViewById<RecyclerView>(R.id.readhistoryrecyclerview)
        // The list comes back in place of the loading views.
        fun showList() {
            recycler.visibility = View.VISIBLE
            loadingText.visibility = View.GONE
            progressBar.visibility = View.GONE
        }

        // Only the loading text and progress bar stay on screen until the background thread has
        // the data.
        emptyTip.visibility = View.GONE
        recycler.visibility = View.GONE

        // The network check and the history read happen off the main thread, and every view change
        // below is posted back with runOnUiThread.
        Thread {
            // When offline, only a toast appears and the loading views are left showing.
            if (app.isNetworkConnected(this@ReadHistory)) {
                // A null history leaves all six lists empty, which later shows the empty tip.
                val historyArray = app.userHistory
                //如果小说列表网络返回不为空
                if (historyArray != null) {
                    //遍历返回的小说列表，储存其内容
                    for (i in historyArray) {
                        // Each entry must be a JSONObject whose six keys all hold strings;
                        // otherwise a cast throws on this thread and the list is never bound.
                        val json = i as JSONObject
                        title.add(json.get("title") as String)
                        author.add(json.get("author") as String)
                        coverURL.add(json.get("img") as String)
                        itemURL.add(json.get("itemURL") as String)
                        novelResource.add(json.get("novelResource") as String)
                        position.add(json.get("position") as String)
                    }
                }
                // Runs once the lists are filled, so the adapter below never sees a half-built
                // list.
                runOnUiThread {

                    //隐藏加载小圆点
                    progressBar.visibility = View.GONE
                    loadingText.visibility = View.GONE
                    recycler.visibility = View.VISIBLE

                    //如果小说列表为空，提示无浏览历史
                    if (coverURL.size == 0) {
                        emptyTip.visibility = View.VISIBLE
                    }

                    //去除重复小说储存
                    val title1 = coverURL.distinct()
                        .map { title[coverURL.indexOf(it)] } as ArrayList<String>
                    // Collapsing keeps the first entry for each cover: coverURL [a, b, a] with
                    // titles [T1, T2, T3] gives distinct [a, b], indexOf finds 0 and 1, so title1
                    // is [T1, T2] and T3 is dropped.
                    val author1 = coverURL.distinct()
                        .map { author[coverURL.indexOf(it)] } as ArrayList<String>
                    // Since coverURL[indexOf(it)] is it, this list equals coverURL.distinct().
                    val coverURL1 = coverURL.distinct()
                        .map { coverURL[coverURL.indexOf(it)] } as ArrayList<String>

                    //创建适配器
                    val adapter = NovelSearchResultAdapter(
                        this@ReadHistory,
                        title1, author1, coverURL1, 0
                    )
                    // position_ is a row of the collapsed list, so each lookup below rebuilds the
                    // distinct-by-cover mapping from the current six lists; this stays aligned
                    // with the rows after long-press deletions because those remove a cover from
                    // both sides.
                    adapter.setClickListener { view, position_ ->
                        Thread {
                            //判断小说来源
                            if (coverURL.distinct()
                                    .map { novelResource[coverURL.indexOf(it)] }[position_] == "0"
                            ) {
                                // A stored novelResource of exactly "0" takes this branch; any
                                // other value takes the else branch and records "1" instead.
                                app.putResource("0")
                                try {
                                    // Inside the try, so a throw here also ends in the error
                                    // dialog.
                                    app.putRunMode(0)
                                    // Swaps the list for the loading views while the fetch below
                                    // runs on this worker thread.
                                    runOnUiThread {
                                        emptyTip.visibility = View.GONE
                                        recycler.visibility = View.GONE
                                        loadingText.text = "章节加载中.."
                                        progressBar.visibility = View.VISIBLE
                                        loadingText.visibility = View.VISIBLE
                                    }
                                    // Read before the fetch in this branch; the other branch reads
                                    // it only after a 200.
                                    val position1 = coverURL
                                        .distinct().map { position[coverURL.indexOf(it)] }[position_]
                                    // Blocks this worker thread until the result code comes back.
                                    val mark = app.getNovelItemByURL(
                                        coverURL.distinct()
                                            .map { itemURL[coverURL.indexOf(it)] }[position_]
                                    )
                                    // Only a result of 200 counts as success. Any other value
                                    // brings the list back and shows the error dialog.
                                    if (mark == 200) {
                                        // The cover of the tapped row is stored before Reader
                                        // starts.
                                        app.setImgPath(coverURL.distinct()
                                            .map { coverURL[coverURL.indexOf(it)] }[position_])
                                        // Called from the worker thread; the saved position
                                        // travels as the string extra "position".
                                        startActivity(
                                            Intent().setClass(
                                                this@ReadHistory,
                                                Reader::class.java
                                            ).putExtra("position", position1)
                                        )
                                        // Restores the list behind Reader, so it is visible again
                                        // when the user comes back.
                                        runOnUiThread {
                                            if (coverURL.size == 0) {
                                                emptyTip.visibility = View.VISIBLE
                                            }
                                            showList()
                                        }
                                    } else {
                                        runOnUiThread {
                                            showList()
                                            val sweetAlertDialog =
                                                SmileDialogBuilder(
                                                    this@ReadHistory,
                                                    SmileDialogType.ERROR
                                                )
                                                    .setContentText("章节获取失败")
                                                    .setConformTextResColor(R.color.white)
                                                    .setConformBgResColor(android.R.color.holo_blue_dark)
                                                    .setCanceledOnTouchOutside(true)
                                                    .setCancelable(true)
                                                    .hideTitle(true)
                                                    .build()
                                            sweetAlertDialog.show()
                                        }
                                    }

                                } catch (e: Exception) {
                                    // Any exception from the lookups, putRunMode or the fetch
                                    // lands here and shows the same dialog as a non-200 result.
                                    runOnUiThread {
                                        showList()
                                        val sweetAlertDialog =
                                            SmileDialogBuilder(
                                                this@ReadHistory,
                                                SmileDialogType.ERROR
                                            )
                                                .setContentText("章节获取失败")
                                                .setConformTextResColor(R.color.white)
                                                .setConformBgResColor(android.R.color.holo_blue_dark)
                                                .setCanceledOnTouchOutside(true)
                                                .setCancelable(true)
                                                .hideTitle(true)
                                                .build()
                                        sweetAlertDialog.show()
                                    }
                                    // The trace is printed after the dialog is posted, so the UI
                                    // update does not wait on it.
                                    e.printStackTrace()
                                }
                            } else {
                                // Same sequence as the "0" branch apart from the source flag and
                                // when the position is read.
                                app.putResource("1")
                                try {
                                    app.putRunMode(0)
                                    runOnUiThread {
                                        emptyTip.visibility = View.GONE
                                        recycler.visibility = View.GONE
                                        loadingText.text = "章节加载中.."
                                        progressBar.visibility = View.VISIBLE
                                        loadingText.visibility = View.VISIBLE
                                    }
                                    val mark2 = app.getNovelItemByURL(
                                        coverURL.distinct()
                                            .map { itemURL[coverURL.indexOf(it)] }[position_]
                                    )

                                    // Success needs exactly 200 here too; any other code goes to
                                    // the dialog below.
                                    if (mark2 == 200) {
                                        app.setImgPath(coverURL.distinct()
                                            .map { coverURL[coverURL.indexOf(it)] }[position_])
                                        // Read only after a successful fetch, unlike the "0"
                                        // branch.
                                        val position1 = coverURL
                                            .distinct().map { position[coverURL.indexOf(it)] }[position_]
                                        startActivity(
                                            Intent().setClass(
                                                this@ReadHistory,
                                                Reader::class.java
                                            ).putExtra("position", position1)
                                        )
                                        // As in the other branch, the empty tip depends on the raw
                                        // list, which a tap never shrinks.
                                        runOnUiThread {
                                            if (coverURL.size == 0) {
                                                emptyTip.visibility = View.VISIBLE
                                            }
                                            showList()
                                        }
                                    } else {
                                        // Restores the list first so the error dialog appears over
                                        // it rather than over the loading views.
                                        runOnUiThread {
                                            showList()
                                            val sweetAlertDialog =
                                                SmileDialogBuilder(
                                                    this@ReadHistory,
                                                    SmileDialogType.ERROR
                                                )
                                                    .setContentText("章节获取失败")
                                                    .setConformTextResColor(R.color.white)
                                                    .setConformBgResColor(android.R.color.holo_blue_dark)
                                                    .setCanceledOnTouchOutside(true)
                                                    .setCancelable(true)
                                                    .hideTitle(true)
                                                    .build()
                                            sweetAlertDialog.show()
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Catches failures of the lookups, putRunMode or the fetch in
                                    // this branch.
                                    runOnUiThread {
                                        showList()
                                        val sweetAlertDialog =
                                            SmileDialogBuilder(
                                                this@ReadHistory,
                                                SmileDialogType.ERROR
                                            )
                                                .setContentText("章节获取失败")
                                                .setConformTextResColor(R.color.white)
                                                .setConformBgResColor(android.R.color.holo_blue_dark)
                                                .setCanceledOnTouchOutside(true)
                                                .setCancelable(true)
                                                .hideTitle(true)
                                                .build()
                                        sweetAlertDialog.show()
                                    }
                                    e.printStackTrace()
                                }
                            }
                        }.start()
                    }
                    // The row index is again in terms of the collapsed list, and the raw lists may
                    // hold several entries for it.
                    adapter.setOnItemLongClickListener { _, position_ ->
                        try {
                            // position_ indexes the deduplicated rows, so the cover URL is taken
                            // from them. Every entry with that cover goes from the six lists at the
                            // same indexes, and the row from the adapter's own lists.
                            val img = coverURL1[position_]
                            // The stored history is deleted first; if this throws, no local list
                            // changes and the toast below asks the user to re-enter.
                            app.deleteHistory(img)
                            // Walking indexes from the end keeps earlier indexes valid while
                            // removing: for coverURL [a, b, a] and img a, index 2 goes, then 0,
                            // leaving [b].
                            for (i in coverURL.indices.reversed()) {
                                if (coverURL[i] == img) {
                                    // Removing by the same index from all six lists keeps them
                                    // parallel.
                                    listOf(title, author, coverURL, itemURL, novelResource, position).forEach { it.removeAt(i) }
                                }
                            }
                            // Dropping the row here matches dropping that cover from coverURL,
                            // since distinct keeps first-seen order; [a, b, c] losing b leaves [a,
                            // c] on both sides.
                            title1.removeAt(position_)
                            author1.removeAt(position_)
                            coverURL1.removeAt(position_)
                            runOnUiThread {
                                // notifyItemRemoved animates the removal, and notifyDataSetChanged
                                // then rebinds every row so the positions after it are refreshed.
                                adapter.notifyItemRemoved(position_)
                                adapter.notifyDataSetChanged()
                                Toast.makeText(this@ReadHistory, "删除成功", Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            // Any failure, such as an index outside a list, gives only a toast,
                            // and the lists may then be partly changed.
                            runOnUiThread {
                                Toast.makeText(this@ReadHistory, "请退出后重进", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    //加载适配器
                    recycler.adapter = adapter
                    //设置布局方式
                    recycler.layoutManager = LinearLayoutManager(this@ReadHistory)
                }
            } else{
                // The toast is posted to the main thread because this code runs on the background
                // thread.
                runOnUiThread {
                    Toast.makeText(this@ReadHistory, "请检查网络连接", Toast.LENGTH_SHORT).show()
                }
            }
        }.start()

    }
}
