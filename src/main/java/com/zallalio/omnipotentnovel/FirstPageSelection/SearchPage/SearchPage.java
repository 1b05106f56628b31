/*
 * Lists novels fetched either by name search or by a ranking type, chosen by the "loadMode" intent
 * extra, with the layout picked from the stored "ShapeType" preference. A background thread checks
 * the network, asks the GetData application for a JSON array and fills four parallel lists of
 * title, author, cover and url. Back on the UI thread it hides the loading views and builds a
 * NovelSearchResultAdapter in network mode, and a click opens NovelDetails with that row's url. An
 * empty result shows a warning dialog. Failures are passed to saveError and shown as a
 * network-check toast.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.SearchPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rosefinches.smiledialog.SmileDialogBuilder;
import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.zallalio.omnipotentnovel.FirstPageSelection.NovelDetails.NovelDetails;
import com.zallalio.omnipotentnovel.FirstPageSelection.RecyclerAdapters.NovelSearchResultAdapter;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.GetData;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.spUitls;
import com.zallalio.omnipotentnovel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class SearchPage extends AppCompatActivity {
    ProgressBar progressBar;
    RecyclerView recyclerView;
    TextView textView;
    String novelName;
    String RankType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {//搜索结果
        super.onCreate(savedInstanceState);
        spUitls spUitls=new spUitls();
        // "SQU" is also the default when no preference is stored. Any other stored value selects
        // the liquid-style layout.
        String curShape = (String) spUitls.getValue(this,"ShapeType","SQU");//获取当前的展示模式
        if (Objects.equals(curShape, "SQU")){//传统风格
            setContentView(R.layout.f__search_page);
        }else {//液态风格
            setContentView(R.layout.y__search_page);
        }
        try{
            progressBar=findViewById(R.id.searchprogressBar);
            textView=findViewById(R.id.hide);
            recyclerView = findViewById(R.id.search_result_recyclerview);
            ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());  //一样改ActionBar
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); //设置显示样式
            actionBar.setCustomView(R.layout.all_bar_view);  //加载ViewBar为自己的布局
            TextView search_page_textview = findViewById(R.id.AllBarTextview); //加载ViewBar中的TextView

            search_page_textview.setText("搜索结果");  //设置ViewBar中TextView的text字符串
            Button search_page_bar_back = findViewById(R.id.AllBarBack);  //回退Button

            search_page_bar_back.setOnClickListener(view -> finish()); //Button的点击事件
            Objects.requireNonNull(getSupportActionBar()).getCustomView().setOnClickListener(view -> finish());

            ArrayList<String> novelTitleList=new ArrayList<>();
            ArrayList<String> novelAuthorList=new ArrayList<>();
            ArrayList<String> novelTempPath=new ArrayList<>();
            ArrayList<String> novelUrl=new ArrayList<>();
            // Any value other than "search", including a missing extra, is handled as ranking mode
            // and retitles the bar "Top 50".
            String loadMode=getIntent().getStringExtra("loadMode");//"search" 为搜索，否则为排行
            if (Objects.equals(loadMode, "search")){
                novelName=getIntent().getStringExtra("novelName");
            }else {
                RankType=getIntent().getStringExtra("RankType");
                search_page_textview.setText("Top 50");  //修改标题
            }

            GetData application = (GetData) getApplication();
            // The network fetch runs off the UI thread. The lists are filled here and handed to
            // the adapter only inside runOnUiThread after the loop ends, so the adapter never sees
            // a half-filled list.
            new Thread(()-> {
                if (application.isNetworkConnected(this)){
                    try {
                        JSONArray array;
                        if (Objects.equals(loadMode, "search")){
                            // The response must parse as a JSON array of objects. Each object
                            // needs title, author, url and cover keys.
                            array = JSONArray.parseArray(application.searchNovelByName(novelName));
                        }else {
                            array = JSONArray.parseArray(application.getHotRank(RankType));
                        }
                        // Every item adds exactly one entry to each of the four lists, which keeps
                        // index i matching across title, author, url and cover.
                        for (Object a : array) {
                            JSONObject infomation = (JSONObject) a;
                            //获取所有的数据
                            novelTitleList.add(Objects.requireNonNull(infomation.get("title")).toString());
                            // The "作者：" label is stripped, so "作者：X" is shown as just "X".
                            novelAuthorList.add(Objects.requireNonNull(infomation.get("author")).toString().replace("作者：",""));
                            novelUrl.add(Objects.requireNonNull(infomation.get("url")).toString());
                            // The cover value is used as a URL, matching the code 0 given to the
                            // adapter below.
                            novelTempPath.add(Objects.requireNonNull(infomation.get("cover")).toString());
                        }
                        runOnUiThread(() -> {
                            progressBar.setVisibility(View.GONE);
                            textView.setVisibility(View.GONE);
                            // Code 0 makes the adapter load each cover path through setImageURL as
                            // a network address.
                            NovelSearchResultAdapter simpleBookAdapter = new NovelSearchResultAdapter(this, novelTitleList, novelAuthorList,novelTempPath,0);
                            // 为RecyclerView设置点击事件监听
                            simpleBookAdapter.setClickListener((view, position) -> { //RecyclerView的监听事件
                                Intent intent1 = new Intent();
                                intent1.setClass(this, NovelDetails.class);
                                // position indexes novelUrl directly, which works because that
                                // list runs in step with the title list that sets the row count.
                                intent1.putExtra("novelURL", novelUrl.get(position));  //传递小说的链接
                                startActivity(intent1); //启动下一活动
                            });
                            recyclerView.setAdapter(simpleBookAdapter); //展示
                            recyclerView.setLayoutManager(new LinearLayoutManager(this)); //展示一个垂直列表
                            // The author list has one entry per result, so a size of 0 means the
                            // fetch returned an empty array.
                            if (novelAuthorList.size()==0){
                                //如果没有找到搜索结果，进行提示
                                SmileDialogBuilder builder = new SmileDialogBuilder(SearchPage.this, SmileDialogType.WARNING);
                                builder.setContentText("没有搜索结果,您可以尝试在设置中更换书源")
                                        .setConformTextResColor(R.color.white)
                                        .setConformBgResColor(android.R.color.holo_blue_dark)
                                        .setCanceledOnTouchOutside(true)
                                        .setCancelable(true)
                                        .hideTitle(true).build().show();
                            }

                        });
                    } catch (Exception e) {
                        try {
                            e.printStackTrace(System.out);
                            // The cause's message is logged if there is a cause, otherwise the
                            // exception's own message, tagged with where it happened.
                            application.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(),"小说搜索部分,searchNovelByName线程中");
                            runOnUiThread(()->Toast.makeText(this,"请检查网络连接",Toast.LENGTH_SHORT).show());
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    }
                }else{
                    runOnUiThread(()->Toast.makeText(this,"请检查网络连接",Toast.LENGTH_SHORT).show());
                }
            }).start();
        }catch (Exception e){
            GetData application = (GetData) getApplication();
            try {
                application.saveError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(),"SearchPage类中,具体未知");
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            // onCreate already runs on the UI thread, so runOnUiThread shows the toast at once
            // rather than posting it.
            runOnUiThread(()->Toast.makeText(this,"请检查网络连接",Toast.LENGTH_SHORT).show());
        }
    }

}
