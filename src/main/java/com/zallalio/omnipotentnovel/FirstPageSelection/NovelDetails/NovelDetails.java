/*
 * Shows one web novel's details and lets the user either read it online or download it for offline
 * reading. onCreate picks one of two layouts from a stored style value and hides the content. A
 * background thread then fetches the novel's info from the URL passed in the Intent and, on the UI
 * thread, fills the views and wires the two buttons. Both buttons go through the application
 * object GetData, which checks VIP status and holds the chapter list that getNovelItemByURL loads.
 * That load must come before getItemSize, getAllItemName, novelItemsDownLoadByPosition or the
 * Reader screen use it.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.NovelDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zallalio.omnipotentnovel.FirstPageSelection.GetMoney.GetMoneyOne;
import com.zallalio.omnipotentnovel.FirstPageSelection.Reader.Reader;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.GetData;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.MyImageView;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.spUitls;
import com.zallalio.omnipotentnovel.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Activity whose views all start hidden and are shown again by the lambdas in onCreate, which read
 * and toggle the fields below from several threads' posted UI callbacks.
 */
public class NovelDetails extends AppCompatActivity {

    /*
     * INFO 此类用于展示小说详情
     * 此类拥有不同风格的UI,但是只有其中一种被开启
     * 通过sp获取样式信息,调用指定样式布局
     */

    ScrollView scrollView;
    /**
     * The download button; its listener saves every chapter into a new folder and adds the novel
     * to the shelf.
     */
    Button add;
    /**
     * The start-reading button; its listener loads the chapter list and opens Reader.
     */
    Button start;
    /**
     * Base URL of the novel, read once from the "novelURL" extra; the info request uses it as is,
     * while both chapter-list requests append "index.html".
     */
    String novelURL;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //判断是UI样式
        spUitls sp = new spUitls();
        // With no stored "ShapeType" value the default "SQU" matches, so the f__ layout is the
        // fallback. Any other stored value selects the y__ layout. Both layouts must define every
        // view id looked up below.
        if (Objects.equals(sp.getValue(this,"ShapeType","SQU"),"SQU")) {
            setContentView(R.layout.f__novel_details);
        }else {
            setContentView(R.layout.y__novel_details);
        }
        // Any exception while setting up the screen, including a missing action bar or a failed
        // cast of the application, lands in the catch at the end. That catch logs it through
        // saveError and shows the network toast.
        try {
            novelURL=getIntent().getStringExtra("novelURL");
            // requireNonNull turns a theme without an action bar into an exception here, which the
            // outer catch handles.
            ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
            // Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so the bar shows
            // just the custom view inflated on the next line.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.all_bar_view);
            TextView textView=findViewById(R.id.AllBarTextview);
            textView.setText("小说详情");
            Button all=findViewById(R.id.AllBarBack);
            // The back button and a tap anywhere on the custom bar both close this screen.
            all.setOnClickListener(v -> finish());
            actionBar.getCustomView().setOnClickListener(v -> {
                finish();
            });
            // The application object must be a GetData; otherwise the cast throws and the outer
            // catch logs it.
            GetData getData =(GetData) getApplication();
            scrollView=findViewById(R.id.hide_scrollview);
            add=findViewById(R.id.addinnovellistbutton);
            start=findViewById(R.id.startreadbutton);
            RelativeLayout showdownload=findViewById(R.id.showdownload);
            ProgressBar noveldownloadprocessbar=findViewById(R.id.noveldownloadprocessbar);
            TextView noveldownloadtiptextview=findViewById(R.id.noveldownloadtiptextview);
            // Content and the download panel stay hidden until the info request succeeds. If it
            // fails they remain hidden and only a toast appears.
            scrollView.setVisibility(View.GONE);
            add.setVisibility(View.GONE);
            start.setVisibility(View.GONE);
            showdownload.setVisibility(View.GONE);
            // Network access and the info request run off the main thread. Every view change
            // inside is posted back with runOnUiThread.
            Thread thread = new Thread(() -> {
                if (getData.isNetworkConnected(NovelDetails.this)){
                    /*
                     * INFO 网络链接正常
                     * 尝试获取信息
                     */
                    try {
                        // The response must be a JSON array whose first element holds the keys
                        // cover, title, author, type, state and info. An empty or unparsable
                        // response throws here, and the catch further down logs it and shows the
                        // network toast.
                        JSONObject jsonObject = (JSONObject) JSONArray.parseArray(
                                getData.getNovelInformationByURL(novelURL)).get(0);
                        // The views are only looked up on this thread. Their contents change only
                        // inside the runOnUiThread blocks that follow.
                        MyImageView noveldetailimageview=findViewById(R.id.noveldetailimageview);
                        TextView noveldetailnametextview=findViewById(R.id.noveldetailnametextview);
                        TextView noveldetailauthortextview=findViewById(R.id.noveldetailauthortextview);
                        TextView noveltypetextview=findViewById(R.id.noveltypetextview);
                        TextView novelstate=findViewById(R.id.novelstate);
                        TextView novelsimpleinformationtextview=findViewById(R.id.novelsimpleinformationtextview);
                        TextView hide = findViewById(R.id.hide);
                        CircularProgressBar searchprogressBar_=findViewById(R.id.searchprogressBar);
                        //更新UI
                        runOnUiThread(()->{
                            /*
                             * INFO UI界面展示
                             */

                            scrollView.setVisibility(View.VISIBLE);
                            add.setVisibility(View.VISIBLE);
                            start.setVisibility(View.VISIBLE);
                            hide.setVisibility(View.GONE);
                            searchprogressBar_.setVisibility(View.GONE);

                            noveldetailimageview.setImageURL((String) jsonObject.get("cover"));
                            noveldetailnametextview.setText((String) jsonObject.get("title"));
                            noveldetailauthortextview.setText((String) jsonObject.get("author"));
                            noveltypetextview.setText((String) jsonObject.get("type"));
                            novelstate.setText((String) jsonObject.get("state"));
                            novelsimpleinformationtextview.setText((String) jsonObject.get("info"));
                            /*
                             * INFO 开始按钮点击事件
                             */
                            start.setOnClickListener(v -> {
                                // Both buttons are gated on getIsVIP. Non-VIP users are sent to
                                // GetMoneyOne without any network work.
                                if (getData.getIsVIP()) {
                                    scrollView.setVisibility(View.GONE);
                                    add.setVisibility(View.GONE);
                                    start.setVisibility(View.GONE);
                                    showdownload.setVisibility(View.GONE);
                                    // Swaps the details for the spinner and a loading message
                                    // while the chapter list is fetched.
                                    searchprogressBar_.setVisibility(View.VISIBLE);
                                    hide.setVisibility(View.VISIBLE);
                                    hide.setText("小说加载中..");
                                    Thread thread1 = new Thread(() -> {
                                        if (getData.isNetworkConnected(NovelDetails.this)) {
                                            try {
                                                // Run mode 0 is set before every getNovelItemByURL
                                                // call in this class, here and in the download path.
                                                getData.putRunMode(0);
                                                // Loads the chapter list into GetData, where Reader
                                                // reads it, and returns the HTTP status. Only 200
                                                // counts as success below.
                                                int statusCode = getData.getNovelItemByURL(novelURL + "index.html");
                                                //保存在线阅读历史记录
                                                new Thread(() -> {
                                                    // Three outcomes: true means saved, false means not
                                                    // logged in, and null means the database call threw.
                                                    // Only false produces a toast.
                                                    Boolean is;
                                                    try {
                                                        is = getData.addHistoryInOnlineRead(
                                                                (String) jsonObject.get("title"),
                                                                (String) jsonObject.get("author"),
                                                                (String) jsonObject.get("cover"),
                                                                novelURL + "index.html"
                                                        );
                                                    } catch (SQLException | ClassNotFoundException e) {
                                                        e.printStackTrace();
                                                        is=null;
                                                    }
                                                    // Boolean.FALSE.equals avoids unboxing, so a null
                                                    // result after an exception is tolerated instead of
                                                    // throwing.
                                                    if (Boolean.FALSE.equals(is)){
                                                        this.runOnUiThread(()->{
                                                            Toast.makeText(NovelDetails.this,
                                                                    "未登录状态下无法保存历史记录", Toast.LENGTH_SHORT).show();
                                                        });
                                                    }
                                                }).start();
                                                // On 200, Reader opens at chapter position "0",
                                                // passed as a string extra.
                                                if (statusCode == 200) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(NovelDetails.this, Reader.class);
                                                    intent.putExtra("position","0");
                                                    startActivity(intent);
                                                    // Restores the details view and refills it from the
                                                    // same JSON, so the screen is complete when the user
                                                    // comes back from Reader.
                                                    this.runOnUiThread(()->{
                                                        scrollView.setVisibility(View.VISIBLE);
                                                        add.setVisibility(View.VISIBLE);
                                                        start.setVisibility(View.VISIBLE);
                                                        hide.setVisibility(View.GONE);
                                                        searchprogressBar_.setVisibility(View.GONE);

                                                        noveldetailimageview.setImageURL((String) jsonObject.get("cover"));
                                                        noveldetailnametextview.setText((String) jsonObject.get("title"));
                                                        noveldetailauthortextview.setText((String) jsonObject.get("author"));
                                                        noveltypetextview.setText((String) jsonObject.get("type"));
                                                        novelstate.setText((String) jsonObject.get("state"));
                                                        novelsimpleinformationtextview.setText((String) jsonObject.get("info"));
                                                    });
                                                } else {
                                                    //连接错误
                                                    runOnUiThread(()-> Toast.makeText(NovelDetails.this,"请检查网络连接",Toast.LENGTH_SHORT).show());
                                                }
                                            }catch (Exception e){
                                                // The cause's message is preferred over the
                                                // exception's own message when there is a cause. The
                                                // toast is shown only if saveError itself does not
                                                // throw.
                                                try {
                                                    getData.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(),"目录获取部分,在toGetItem线程中");
                                                    runOnUiThread(()-> Toast.makeText(NovelDetails.this,"请检查网络连接",Toast.LENGTH_SHORT).show());
                                                } catch (IOException ioException) {
                                                    ioException.printStackTrace();
                                                }
                                            }
                                        } else {
                                            //网络链接错误
                                            runOnUiThread(()->Toast.makeText(NovelDetails.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                                        }
                                    });
                                    thread1.start();
                                }else {
                                    // The listener already runs on the main thread, so the posted
                                    // startActivity simply runs on the next loop pass.
                                    runOnUiThread(() -> startActivity(new Intent().setClass(this, GetMoneyOne.class)));
                                }
                            });
                            /*
                             * INFO 下载按钮点击事件
                             */
                            add.setOnClickListener(v -> {
                                if (getData.getIsVIP()) {
                                    // Unlike the start button, this network check runs on the main
                                    // thread before any background work begins.
                                    if (getData.isNetworkConnected(NovelDetails.this)) {
                                        /*
                                         * INFO 网络链接正常
                                         * 尝试获取目录
                                         */
                                        scrollView.setVisibility(View.GONE);
                                        add.setVisibility(View.GONE);
                                        start.setVisibility(View.GONE);
                                        // Only the download panel with its progress bar and tip
                                        // text stays visible while the download runs.
                                        showdownload.setVisibility(View.VISIBLE);
                                        searchprogressBar_.setVisibility(View.GONE);
                                        hide.setVisibility(View.GONE);
                                        hide.setText("获取章节中..");
                                        noveldownloadtiptextview.setText("获取章节中...");
                                        // Without a chapter list the details come back with the
                                        // network toast.
                                        Runnable listFailed = () -> {
                                            showdownload.setVisibility(View.GONE);
                                            scrollView.setVisibility(View.VISIBLE);
                                            add.setVisibility(View.VISIBLE);
                                            start.setVisibility(View.VISIBLE);
                                            Toast.makeText(NovelDetails.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                                        };
                                        Thread thread1 = new Thread(() -> {
                                            try {
                                                getData.putRunMode(0);
                                                int statusCode = getData.getNovelItemByURL(novelURL+"index.html");
                                                // Both a 200 status and at least one chapter are
                                                // required. Either failing runs listFailed, so the
                                                // chapter loop never sees size 0.
                                                if (statusCode == 200 && getData.getItemSize() > 0) {
                                                    //连接正常
                                                    runOnUiThread(() -> {
                                                        noveldownloadtiptextview.setText("章节获取成功,下载开始");
                                                        hide.setText("下载中..");
                                                    });
                                                    // Size and names are read once, right after the list
                                                    // loads, and every chapter thread uses these
                                                    // snapshots.
                                                    int size = getData.getItemSize();
                                                    ArrayList<String> name = getData.getAllItemName();
                                                    runOnUiThread(() -> {
                                                        // The bar's range is 0 to the chapter count. Each
                                                        // finished chapter, good or bad, adds one, so
                                                        // reaching size means every chapter has reported.
                                                        noveldownloadprocessbar.setMin(0);
                                                        noveldownloadprocessbar.setMax(size);
                                                    });
                                                    // A folder name in 0..999999998; for example,
                                                    // Math.random() returning 0.5 gives 499999999. The
                                                    // same number later becomes the shelf key passed to
                                                    // addSetting.
                                                    int random = (int) (Math.random() * 999999999);
                                                    String root = getData.getNovelList() + File.separator + random;
                                                    File file1 = new File(root);
                                                    // Cover images go in a "Cover" subfolder beside the
                                                    // chapter files.
                                                    String coor = getData.getNovelList() + File.separator + random + File.separator + "Cover";
                                                    File file2 = new File(coor);
                                                    //为小说下载位置创建文件夹
                                                    if (!file1.exists()) {
                                                        file1.mkdir();
                                                        file2.mkdir();
                                                    }
                                                    //开始下载书籍+图片
                                                    runOnUiThread(() -> noveldownloadtiptextview.setText("小说封面下载中"));
                                                    // The cover downloads synchronously on this thread,
                                                    // so it finishes before any chapter thread starts.
                                                    getData.imageDownLoad((String) jsonObject.get("cover"),
                                                            getData.getNovelList() + File.separator + random + File.separator + "Cover" + File.separator + "Cover.jpg");
                                                    //记录下载出错的item
                                                    ArrayList<String> errItemID = new ArrayList<>();
                                                    // Run on the main thread by whichever chapter finishes last, whether it
                                                    // succeeded or failed.
                                                    Runnable downloadFinished = () -> {
                                                        //完成下载,自动添加进书架
                                                        try {
                                                            // Registers the novel on the shelf under its title,
                                                            // author and the random folder number.
                                                            getData.addSetting((String) jsonObject.get("title"),
                                                                    (String) jsonObject.get("author"),
                                                                    String.valueOf(random)
                                                            );
                                                            //创建下载log
                                                            getData.createAdapter(getData.getNovelList() +
                                                                    File.separator + random +
                                                                    File.separator+"ItemAdapter.json",errItemID);
                                                            hide.setText("下载完成");
                                                            // Counts come from the snapshot size and the failure
                                                            // list; for example, 120 chapters with 3 failures
                                                            // reports 117 succeeded and 3 failed.
                                                            noveldownloadtiptextview.setText("下载完成\n成功"+(size-errItemID.size())+"个\n失败"+errItemID.size()+"个\n" +
                                                                    "加入书架中");
                                                            // Sets GetData's flash flag to true after the shelf
                                                            // entry and log are written.
                                                            getData.putIsFlash(true);
                                                            try {
                                                                Thread.sleep(1000);
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }catch (Exception e){
                                                            try {
                                                                getData.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(),"小说下载完成函数");
                                                            } catch (IOException ioException) {
                                                                ioException.printStackTrace();
                                                            }
                                                        }
                                                        // Returns from the download panel to the details
                                                        // view and confirms the shelf addition.
                                                        showdownload.setVisibility(View.GONE);
                                                        scrollView.setVisibility(View.VISIBLE);
                                                        add.setVisibility(View.VISIBLE);
                                                        start.setVisibility(View.VISIBLE);
                                                        searchprogressBar_.setVisibility(View.GONE);
                                                        hide.setVisibility(View.GONE);
                                                        Toast.makeText(NovelDetails.this,"已加入书架",Toast.LENGTH_SHORT).show();
                                                    };
                                                    // One thread per chapter, each started 85 ms after
                                                    // the last. For example, 500 chapters take about
                                                    // 42.5 seconds just to start. An empty chapter list
                                                    // never gets here.
                                                    for (int i = 0; i < size; i++) {
                                                        // Copies the loop index into a final local so the
                                                        // lambda can capture it.
                                                        final int g = i;
                                                        Thread thread2 = new Thread(() -> {
                                                            try {
                                                                String itemName=name.get(g);
                                                                // Each chapter becomes a .txt file named after the
                                                                // chapter, directly inside the novel's folder.
                                                                String itemPath = getData.getNovelList() +
                                                                        File.separator + random + File.separator + itemName + ".txt";
                                                                // The path check runs first, and && short-circuits.
                                                                // A chapter name that resolves outside the folder,
                                                                // such as one starting with "../", is counted as
                                                                // failed without any download attempt.
                                                                if (isInsideFolder(root, itemPath)
                                                                        && getData.novelItemsDownLoadByPosition(g, itemPath)) {
                                                                    /*
                                                                     * INFO 章节下载成功
                                                                     */
                                                                    runOnUiThread(()->{
                                                                        // Progress is read and incremented only on the main
                                                                        // thread, so the increments never interleave. The
                                                                        // check against size is true exactly once, for
                                                                        // whichever chapter reports last.
                                                                        noveldownloadprocessbar.setProgress(noveldownloadprocessbar.getProgress()+1);
                                                                        String itemName1;
                                                                        // Names of 10 or more characters show as their first
                                                                        // 8 plus ".."; for example, a 12-character name
                                                                        // shows 8 characters and "..", while a 9-character
                                                                        // name shows in full.
                                                                        if (itemName.length()>=10){
                                                                           itemName1=itemName.substring(0,8)+"..";
                                                                        }else {
                                                                            itemName1=itemName;
                                                                        }
                                                                        noveldownloadtiptextview.setText(itemName1+"\n"+
                                                                                "下载完成\n"+noveldownloadprocessbar.getProgress()+"/"+size+"\n加入书架后便可离线阅读");
                                                                        if (noveldownloadprocessbar.getProgress()==size){
                                                                            downloadFinished.run();
                                                                        }
                                                                    });
                                                                } else {
                                                                    /*
                                                                     * INFO 章节下载失败
                                                                     */
                                                                    runOnUiThread(()->{
                                                                        // The failure branch advances progress just like the
                                                                        // success branch, so failed chapters still count
                                                                        // toward completion.
                                                                        noveldownloadprocessbar.setProgress(noveldownloadprocessbar.getProgress()+1);
                                                                        String itemName1;
                                                                        if (itemName.length()>=10){
                                                                            itemName1=itemName.substring(0,8)+"..";
                                                                        }else {
                                                                            itemName1=itemName;
                                                                        }
                                                                        noveldownloadtiptextview.setText(itemName1+"\n"+
                                                                                "下载失败\n"+noveldownloadprocessbar.getProgress()+"/"+size+"\n请检查网络,或者在设置中更换书源");
                                                                        // Records the failed chapter's name for
                                                                        // ItemAdapter.json and the failure count in the
                                                                        // final message.
                                                                        errItemID.add(itemName);
                                                                        if (noveldownloadprocessbar.getProgress()==size){
                                                                            downloadFinished.run();
                                                                        }
                                                                    });
                                                                }
                                                            }catch (Exception ignored){
                                                            }
                                                        });
                                                        thread2.start();
                                                        //每个章节下载线程之间间隔85毫秒
                                                        // An interrupt here ends the loop through the catch
                                                        // below. Chapter threads that are already started
                                                        // keep running.
                                                        Thread.sleep(85);
                                                    }
                                                } else {
                                                    //连接错误
                                                    runOnUiThread(listFailed);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace(System.out);
                                                runOnUiThread(listFailed);
                                            } catch (InterruptedException interruptedException) {
                                                interruptedException.printStackTrace();
                                            }
                                        });
                                        thread1.start();
                                    } else {
                                        //网络链接错误
                                        runOnUiThread(()->Toast.makeText(NovelDetails.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                                    }
                                }else {
                                    startActivity(new Intent().setClass(this, GetMoneyOne.class));
                                }
                            });
                        });
                    }catch (Exception e){
                        try {
                            // Covers any failure while parsing the info or finding views, logging
                            // it and showing the network toast.
                            getData.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(),"小说详情函数,getInfo线程中");
                            runOnUiThread(()-> Toast.makeText(NovelDetails.this,"请检查网络连接",Toast.LENGTH_SHORT).show());
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    }

                } else {
                    //网络链接错误
                    runOnUiThread(()->Toast.makeText(NovelDetails.this, "请检查网络连接", Toast.LENGTH_SHORT).show());
                }
            });
            thread.start();
        }catch (Exception e){
            GetData getData =(GetData) getApplication();
            try {
                getData.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(),"NovelDetails类中,具体错误未知");
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            Toast.makeText(NovelDetails.this,"请检查网络连接",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports whether path lies strictly below folder, after both are canonicalized so that "."
     * and ".." segments are resolved.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Adding the separator stops a sibling with a longer name from matching. For example,
            // folder /n/123 does not accept /n/1234/a.txt. The folder itself also returns false.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // If either path cannot be canonicalized, it counts as outside, so that chapter is
            // recorded as failed.
            return false;
        }
    }
}
