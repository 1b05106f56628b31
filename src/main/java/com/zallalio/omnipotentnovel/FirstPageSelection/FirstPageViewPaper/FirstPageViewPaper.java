/*
 * Runs the launcher screen: a three-page ViewPager holding the bookshelf, the search and category
 * page, and the user page, with three dots and a custom action-bar title that follow the selected
 * page. onCreate makes the local folders and builds the custom bar. It then starts two background
 * threads that fill the shared GetData application object with the book source, device details,
 * user key, login state, VIP flag and pop-up tips, while it inflates the pages and wires every
 * click handler. showShelf turns the stored novel list into the page-0 list, both at start-up and
 * when page 0 is shown again while GetData's flash flag is set.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.FirstPageViewPaper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.zallalio.omnipotentnovel.FirstPageSelection.GetMoney.GetMoneyOne;
import com.zallalio.omnipotentnovel.FirstPageSelection.PopupTip.PopupTip;
import com.zallalio.omnipotentnovel.FirstPageSelection.Reader.Reader;
import com.zallalio.omnipotentnovel.FirstPageSelection.RecyclerAdapters.NovelSearchResultAdapter;
import com.zallalio.omnipotentnovel.FirstPageSelection.SearchPage.SearchPage;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.GetData;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.RequestPre;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.ViewPageAdapter;
import com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil.spUitls;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.EyeProtectChoose;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.NovelResourceChoose;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.PublicTip;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.ReadHistory;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.Settings;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSettings.UserReturn;
import com.zallalio.omnipotentnovel.FirstPageSelection.UserSign.UserSign;
import com.zallalio.omnipotentnovel.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**********小说页面***********/
public class FirstPageViewPaper extends AppCompatActivity {

    /**
     * Application object cast to GetData; both background threads and every click handler read and
     * write shared state through it.
     */
    GetData getData;
    /**
     * Holds the three pages built in onCreate, in the fixed order shelf, search, user.
     */
    ViewPager viewPager;
    /**
     * The three dot indicators; the selected page's dot uses the spot drawable and the others use
     * dis_spot.
     */
    ImageView spot1;
    ImageView spot2;
    ImageView spot3;
    /**
     * Search controls taken from page 1 (viewList index 1), not from the activity layout.
     */
    Button searchButton;
    EditText searchEdit;
    /**
     * Builds the whole screen in one pass: folders, action bar, two background threads, pages,
     * page listener, shelf, then click handlers; the threads are not awaited, so the UI can come
     * up before VIP state or tips are known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f__first_page_view_paper);
        // The cast only works when GetData is the manifest's application class; any other class
        // throws ClassCastException here.
        getData = (GetData) getApplication();
        spUitls util = new spUitls();
        //一些本地文件创建
        RequestPre.verifyStoragePermissions(this);
        // mkdir creates one level only and its boolean result is ignored, so a folder whose parent
        // is missing stays absent without any error; Basic is made before the other two for that
        // reason if they sit under it.
        String BasicPath = getData.getBasicPath();
        File Basic = new File(BasicPath);
        String ErrorLogDir = getData.getErrorLogDir();
        File ErrorLogFile = new File(ErrorLogDir);
        String NovelList = getData.getNovelList();
        File NovelListFile = new File(NovelList);
        if (!Basic.exists()){Basic.mkdir();}
        if (!ErrorLogFile.exists()){ErrorLogFile.mkdir();}
        if (!NovelListFile.exists()){NovelListFile.mkdir();}
        //自定义Actionbar
        // requireNonNull throws here if the activity theme provides no action bar.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        // DISPLAY_SHOW_CUSTOM swaps the stock title for all_bar_view, which is why its text view
        // and back button can be found through the activity's findViewById just after
        // setCustomView.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.all_bar_view);
        TextView title_text_view =findViewById(R.id.AllBarTextview);
        title_text_view.setText("我的书架");
        // finish() is followed by System.exit(0), which ends the whole process, including any
        // background thread still running.
        Button back_button = findViewById(R.id.AllBarBack);
        back_button.setOnClickListener(v ->{
            finish();
            System.exit(0);
        });
        // A tap anywhere on the custom bar outside the back button also ends the process at once,
        // without finish().
        actionBar.getCustomView().setOnClickListener(v -> System.exit(0));
        //避免主线程网络，所以另起
        Runnable runnable = () -> {
            //取出小说源
            getData.putResource((String) util.getValue(this,"BookResource","0"));
            // First thread: stores the book source saved under "BookResource" (default "0") and
            // the Android release string, then builds the device string, user key and start-up
            // login; each IOException has its own catch, so a failing setUser_KEY does not skip
            // putLoginWhenStart.
            getData.putAndroidVersion(Build.VERSION.RELEASE);
            // Five Build fields joined by single spaces, for example brand, model, manufacturer,
            // product and host giving "B M F P H".
            String  WatchString = Build.BRAND + " "
                    + Build.MODEL + " "
                    + Build.MANUFACTURER + " "
                    + Build.PRODUCT + " "
                    + Build.HOST;
            getData.putWatchString(WatchString);
            try {
                getData.setUser_KEY();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                getData.putLoginWhenStart();
            } catch (IOException e) {
                e.printStackTrace();
            }
        };
        // The two threads are independent: they run in no fixed order relative to each other or to
        // the rest of onCreate.
        new Thread(runnable).start();
        //避免主线程网络，所以另起
        Runnable runnable1 = () -> {
            //取出VIP状态,便于提速
            Boolean vip = (Boolean) util.getValue(this,"VIPType",false);
            // The cached VIP flag from preferences is stored first, so UI code that runs before
            // the network answer already has a value.
            getData.putVip(vip);
            if (getData.isNetworkConnected(this)){
                try {
                    String Intent_String = getData.getPopupTipWord();
                    // A tip without "<<" or without text after it shows nothing.
                    if (Intent_String != null && Intent_String.split("<<").length > 1){
                        // The tip is split on "<<": the part before it is the target and the part
                        // after it is the text, for example "ALL<<hi" shows "hi" to every install,
                        // while "X<<hi" shows only when X equals getVSERSION(); with "ALL<<a<<b"
                        // only "a" is shown.
                        if (Objects.equals(Intent_String.split("<<")[0], "ALL")){
                            // startActivity is posted to the UI thread with runOnUiThread because
                            // this code runs on the worker thread.
                            runOnUiThread(()->{
                                Intent it = new Intent();
                                it.setClass(this, PopupTip.class);
                                it.putExtra("Tip",Intent_String.split("<<")[1]);
                                startActivity(it);
                            });
                        }
                        else if (Objects.equals(Intent_String.split("<<")[0], getData.getVSERSION())){
                            runOnUiThread(()->{
                                Intent it = new Intent();
                                it.setClass(this, PopupTip.class);
                                it.putExtra("Tip",Intent_String.split("<<")[1]);
                                startActivity(it);
                            });
                        }
                    }
                    //获取key分组
                    Boolean IsCreat = (Boolean) util.getValue(this,"isCreate",false);
                    if (!IsCreat){
                        getData.createUser();
                        util.putValue(this,"isCreate",true);
                    }
                    // Three outcomes: true or false overwrite both the stored "VIPType" preference
                    // and GetData, while null (no answer) keeps the cached value read at the top
                    // of this thread.
                    Boolean IsVip = getData.getUserIsVIPByIdentificationCode();
                    if (IsVip != null){
                        if (IsVip){
                            util.putValue(this,"VIPType",true);
                            getData.putVip(IsVip);
                        }
                        else {
                            util.putValue(this,"VIPType",false);
                            getData.putVip(IsVip);
                        }
                    }
                    else {
                        getData.putVip(vip);
                    }
                    System.out.println("VIP状态" + getData.getIsVIP());
                    // Runs on every online launch, after the user record exists.
                    getData.updateUseCountAndTime();
                    String user_word_string = getData.getUserWord();
                    // A null or empty user message opens no pop-up; any other text opens PopupTip
                    // once per launch.
                    if (user_word_string != null && !user_word_string.isEmpty()){
                        runOnUiThread(()->{
                            Intent it = new Intent();
                            it.setClass(this, PopupTip.class);
                            it.putExtra("Tip",user_word_string);
                            startActivity(it);
                        });
                    }
                } catch (Exception throwables) {
                    // Logs the cause's message; when the exception has no cause, getCause()
                    // returns null and the call throws, so the inner catch records a fixed message
                    // instead, and only an IOException from that second save reaches the stack
                    // trace.
                    try {
                        getData.saveError(throwables.getCause().getMessage(),"toGetSQLData线程中");
                        throwables.printStackTrace();
                    }
                    catch (Exception e){
                        try {
                            getData.saveError("数据库请求部分,拦截二次失败" ,"toGetSQLData线程");
                        } catch (IOException ep) {
                            ep.printStackTrace();
                        }
                    }
                }
            }
            else {
                // Offline start: only the cached VIP flag is used, and no tip, user creation or
                // usage update happens.
                getData.putVip(vip);
            }
        };
        // Second thread: VIP state, pop-up tips, user creation and usage count, all done only when
        // the network is up.
        new Thread(runnable1).start();
        //组件获取
        viewPager = this.findViewById(R.id.viewpaper);
        spot1 = this.findViewById(R.id.spot1);
        spot2 = this.findViewById(R.id.spot2);
        spot3 = this.findViewById(R.id.spot3);
        //第一页
        spot1.setImageDrawable(FirstPageViewPaper.this.getDrawable(R.drawable.spot));
        spot2.setImageDrawable(FirstPageViewPaper.this.getDrawable(R.drawable.dis_spot));
        spot3.setImageDrawable(FirstPageViewPaper.this.getDrawable(R.drawable.dis_spot));
        //创建view
        ArrayList<View> viewList = new ArrayList<>();
        LayoutInflater inflater = this.getLayoutInflater();
        //依据模式调整
        String ShapeType = (String) util.getValue(this,"ShapeType","SQU");
        if (Objects.equals(ShapeType, "SQU")) {
            viewList.add(inflater.inflate(R.layout.f__my_novel_list, null, false));
            viewList.add(inflater.inflate(R.layout.f__sreach_and_classification, null, false));
            viewList.add(inflater.inflate(R.layout.f__about_user , null, false));
        }
        else {
            viewList.add(inflater.inflate(R.layout.y__my_novel_list, null, false));
            viewList.add(inflater.inflate(R.layout.y__sreach_and_classification, null, false));
            viewList.add(inflater.inflate(R.layout.y__about_user  , null, false));
        }
        //第1个
        TextView tip = viewList.get(0).findViewById(R.id.firstpagetip);
        //第3个
        TextView UserString_Info =  viewList.get(2).findViewById(R.id.user_string_textview);

        // Shelf list and empty-shelf tip on page 0; both are handed to showShelf here and again
        // from the page listener.
        RecyclerView recyclerView_Local = viewList.get(0).findViewById(R.id.firstrecyclerview);
        // User icon on page 2; its background changes to vip_on on page selection when the user is
        // VIP.
        ImageView icon = viewList.get(2).findViewById(R.id.user_icon);
        //适配器
        ViewPageAdapter myAdapter = new ViewPageAdapter(viewList);
        //设置适配器
        viewPager.setAdapter(myAdapter);
        //设置监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // On each page change, moves the highlighted dot and sets the bar title for positions
            // 0 to 2; the page count is fixed at three by viewList.
            @Override
            public void onPageSelected(int position) {
                //改变顶部栏,与点
                switch (position){
                    case 0:
                        spot1.setImageDrawable(FirstPageViewPaper.this.getDrawable(R.drawable.spot));
                        spot2.setImageDrawable(FirstPageViewPaper.this.getDrawable(R.drawable.dis_spot));
                        spot3.setImageDrawable(FirstPageViewPaper.this.getDrawable(R.drawable.dis_spot));
                        title_text_view.setText("我的书架");
                        // The shelf is rebuilt only while GetData's flash flag is set; any
                        // exception from the rebuild is swallowed, and the flag is cleared either
                        // way, so a failed rebuild is not retried on the next visit.
                        if (getData.getIsFlash()){
                            try {
                                showShelf(recyclerView_Local, tip);
                            } catch (Exception ignored) {
                            }
                            getData.putIsFlash(false);
                        }
                        break;
                    case 1:
                        spot1.setImageDrawable(FirstPageViewPaper.this.getDrawable(R.drawable.dis_spot));
                        spot2.setImageDrawable(FirstPageViewPaper.this.getDrawable(R.drawable.spot));
                        spot3.setImageDrawable(FirstPageViewPaper.this.getDrawable(R.drawable.dis_spot));
                        title_text_view.setText("找小说");
                        break;
                    case 2:
                        spot1.setImageDrawable(FirstPageViewPaper.this.getDrawable(R.drawable.dis_spot));
                        spot2.setImageDrawable(FirstPageViewPaper.this.getDrawable(R.drawable.dis_spot));
                        spot3.setImageDrawable(FirstPageViewPaper.this.getDrawable(R.drawable.spot));
                        title_text_view.setText("个人中心");
                        try {
                            // The user name is reloaded each time page 2 is selected; the VIP icon
                            // is only ever switched to vip_on in this code.
                            UserString_Info.setText(getData.getUserName());
                            if (getData.getIsVIP()){
                                icon.setBackground(FirstPageViewPaper.this.getDrawable(R.drawable.vip_on));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //搜索各功能化
        searchButton = viewList.get(1).findViewById(R.id.sreachbutton);
        searchEdit = viewList.get(1).findViewById(R.id.searchedit);
        RelativeLayout Hot = viewList.get(1).findViewById(R.id.hot);
        RelativeLayout Xuan_Huan = viewList.get(1).findViewById(R.id.xuan_huan);
        RelativeLayout Chong_Sheng = viewList.get(1).findViewById(R.id.chong_sheng);
        RelativeLayout Du_Shi = viewList.get(1).findViewById(R.id.du_shi);
        RelativeLayout Wu_Xia = viewList.get(1).findViewById(R.id.wu_xia);
        RelativeLayout Yan_Qing = viewList.get(1).findViewById(R.id.yan_qing);
        RelativeLayout Li_Shi = viewList.get(1).findViewById(R.id.li_shi);
        RelativeLayout Ke_Huan = viewList.get(1).findViewById(R.id.ke_huan);
        RelativeLayout Qi_Ta = viewList.get(1).findViewById(R.id.qi_ta);
        RelativeLayout Chuan_Yue = viewList.get(1).findViewById(R.id.chuan_yue);
        RelativeLayout Zong_Cai = viewList.get(1).findViewById(R.id.zong_cai);
        RelativeLayout Xuan_Yi = viewList.get(1).findViewById(R.id.xuan_yi);
        // Page 2 controls: eye care, settings, book source, history, feedback, public talk and the
        // sign-in button.
        RelativeLayout Eyes = viewList.get(2).findViewById(R.id.eyes);
        RelativeLayout Settings = viewList.get(2).findViewById(R.id.settings);
        RelativeLayout Read_Resource = viewList.get(2).findViewById(R.id.read_resource);
        RelativeLayout Read_history= viewList.get(2).findViewById(R.id.read_history);
        RelativeLayout Problem_return= viewList.get(2).findViewById(R.id.problem_return);
        RelativeLayout Public_talk= viewList.get(2).findViewById(R.id.publictalk);
        Button ExitButton = viewList.get(2).findViewById(R.id.exitbutton);

        // An IOException from getLocalNovelInfo skips the shelf setup only.
        try {
            // The first shelf build, done on the main thread before any click handler is attached.
            showShelf(recyclerView_Local, tip);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //查询选项
        searchButton.setOnClickListener(v -> {
            // Three outcomes: empty text shows a warning; the exact text "60255741" removes the
            // "isCreate" preference so the next online launch calls createUser again; any other
            // text opens SearchPage in "search" mode, but only when the network is up.
            if (!searchEdit.getText().toString().isEmpty()){
                if (!searchEdit.getText().toString().equals("60255741")){
                    if (getData.isNetworkConnected(this)){
                        Intent intent = new Intent();
                        intent.putExtra("novelName",searchEdit.getText().toString());
                        intent.putExtra("loadMode","search");
                        intent.setClass(this, SearchPage.class);
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(this,"请检查网络连接",Toast.LENGTH_SHORT).show();
                    }
                }
               else {
                   spUitls.removeSP(this,"isCreate");
                   Toast.makeText(this,"写入状态已清除,请重进进入",Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(this,"搜索内容不能为空",Toast.LENGTH_SHORT).show();
            }
        });
        //搜索选项
        //热门
        Hot.setOnClickListener(v -> {
            // Each category entry opens SearchPage with loadMode "rank"; only RankType differs,
            // "top" for the hot list and "top/<category>" for the others, for example
            // "top/xuanhuan".
            Intent intent = new Intent();
            intent.putExtra("RankType","top");
            intent.putExtra("loadMode","rank");
            intent.setClass(this, SearchPage.class);
            startActivity(intent);
        });
        //玄幻
        Xuan_Huan.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("RankType","top/xuanhuan");
            intent.putExtra("loadMode","rank");
            intent.setClass(this, SearchPage.class);
            startActivity(intent);
        });
        //言情
        Yan_Qing.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("RankType","top/yanqing");
            intent.putExtra("loadMode","rank");
            intent.setClass(this, SearchPage.class);
            startActivity(intent);
        });
        //重生
        Chong_Sheng.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("RankType","top/chongsheng");
            intent.putExtra("loadMode","rank");
            intent.setClass(this, SearchPage.class);
            startActivity(intent);
        });
        //都市
        Du_Shi.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("RankType","top/dushi");
            intent.putExtra("loadMode","rank");
            intent.setClass(this, SearchPage.class);
            startActivity(intent);
        });
        //武侠
        Wu_Xia.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("RankType","top/wuxia");
            intent.putExtra("loadMode","rank");
            intent.setClass(this, SearchPage.class);
            startActivity(intent);
        });
        //穿越
        Chuan_Yue.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("RankType","top/chuanyue");
            intent.putExtra("loadMode","rank");
            intent.setClass(this, SearchPage.class);
            startActivity(intent);
        });
        //历史
        Li_Shi.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("RankType","top/lishi");
            intent.putExtra("loadMode","rank");
            intent.setClass(this, SearchPage.class);
            startActivity(intent);
        });
        //科幻
        Ke_Huan.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("RankType","top/kehuan");
            intent.putExtra("loadMode","rank");
            intent.setClass(this, SearchPage.class);
            startActivity(intent);
        });
        //其他
        Qi_Ta.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("RankType","top/qita");
            intent.putExtra("loadMode","rank");
            intent.setClass(this, SearchPage.class);
            startActivity(intent);
        });
        // 悬疑
        Xuan_Yi.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("RankType","top/xuanyi");
            intent.putExtra("loadMode","rank");
            intent.setClass(this, SearchPage.class);
            startActivity(intent);
        });
        //总裁
        Zong_Cai.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("RankType","top/zongcai");
            intent.putExtra("loadMode","rank");
            intent.setClass(this, SearchPage.class);
            startActivity(intent);
        });
        // 护眼设置
        Eyes.setOnClickListener(v -> {
            // Opens the eye-care choice screen without extras.
            Intent intent = new Intent();
            intent.setClass(this, EyeProtectChoose.class);
            startActivity(intent);
        });
        //通用设置选项
        Settings.setOnClickListener(v -> {
            // Settings here is the local RelativeLayout, but Settings.class still names the
            // imported activity type, because a class literal resolves to a type name.
            Intent intent = new Intent();
            intent.setClass(this, Settings.class);
            startActivity(intent);
        });
        //阅读源
        Read_Resource.setOnClickListener(v ->{
                // Reads the in-memory VIP flag, which can still be the cached value if the second
                // thread has not finished; non-VIP users are sent to GetMoneyOne instead.
                if (getData.getIsVIP()){
                    startActivity(new Intent().setClass(this, NovelResourceChoose.class));
                }
                else{
                    startActivity(new Intent().setClass(this, GetMoneyOne.class));
                }
            }
        );
        //阅读记录
        Read_history.setOnClickListener(v -> {
            try {
                // "未登录" is the user name that marks a signed-out user; those users get a toast and
                // the sign-in screen instead of the history.
                if (!Objects.equals(getData.getUserName(), "未登录")){
                    startActivity(new Intent().setClass(this, ReadHistory.class));
                }
                else{
                    Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
                    startActivity(new Intent().setClass(this, UserSign.class));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        //问题反馈
        Problem_return.setOnClickListener(v ->{
            // Feedback and public-talk entries open their screens with no extras or checks.
            startActivity(new Intent().setClass(this, UserReturn.class));
                }
        );
        //公众留言区
        Public_talk.setOnClickListener(v ->{
            startActivity(new Intent().setClass(this, PublicTip.class));
                }
        );
        ExitButton.setOnClickListener(v ->{
            // This button opens UserSign; it does not close the activity or sign out in this code.
            startActivity(new Intent().setClass(this, UserSign.class));
        });
    }

    /**
     * Fills the shelf on page 0 from Settings.json, or shows the empty-shelf tip when it holds no
     * novel. Both onCreate and a return to page 0 after a download build it here.
     */
    private void showShelf(RecyclerView recyclerView_Local, TextView tip) throws IOException {
        // getLocalNovelInfo is called once for the size check and again for the loop; the five
        // lists are filled in step, so index i names the same novel in each.
        if( getData.getLocalNovelInfo().size() != 0){
            recyclerView_Local.setVisibility(View.VISIBLE);
            tip.setVisibility(View.GONE);
            ArrayList<String> Names = new ArrayList<>();
            ArrayList<String> Authors = new ArrayList<>();
            ArrayList<String> Img_URLs = new ArrayList<>();
            ArrayList<String> Json_URLs = new ArrayList<>();
            ArrayList<String> dir = new ArrayList<>();
            for (JSONObject object :getData.getLocalNovelInfo().toJavaList(JSONObject.class)){
                Names.add((String) object.get("Name"));
                Authors.add((String) object.get("Author"));
                // Paths come from each entry's "Dir", for example Dir "abc" gives
                // NovelList/abc/Cover/Cover.jpg and NovelList/abc/ItemAdapter.json.
                Img_URLs.add(getData.getNovelList()+File.separator+object.get("Dir")+File.separator+"Cover"+ File.separator+"Cover.jpg");
                Json_URLs.add(getData.getNovelList()+File.separator+object.get("Dir")+File.separator+"ItemAdapter.json");
                dir.add((String) object.get("Dir"));
            }
            NovelSearchResultAdapter localNovelInfoAdapter = new NovelSearchResultAdapter(this,Names,Authors,Img_URLs,1);
            localNovelInfoAdapter.setClickListener((view1, i) -> {
                // Run mode 1, the folder and the chapter data loaded from the entry's JSON are all
                // placed in GetData before Reader starts, so Reader takes them from there and not
                // from the Intent.
                getData.putRunMode(1);
                getData.putDir(dir.get(i));
                getData.getNovelItemByURL(Json_URLs.get(i));
                Intent intent = new Intent();
                intent.setClass(this, Reader.class);
                startActivity(intent);
            });
            localNovelInfoAdapter.setOnItemLongClickListener((view1, i) -> {
                // Long press drops entry i from every list; dir.get(i) is read for the delete
                // before dir.remove(i), so the folder removed is the pressed one and not its
                // neighbour.
                Names.remove(i);
                Authors.remove(i);
                Img_URLs.remove(i);
                Json_URLs.remove(i);
                getData.deleteNovelItem(dir.get(i));
                dir.remove(i);
                // The toast and notifyDataSetChanged run through runOnUiThread, so the list
                // redraws after the removals above.
                runOnUiThread(()->{
                    Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
                    localNovelInfoAdapter.notifyDataSetChanged();
                });
            });
            // The adapter and a vertical LinearLayoutManager are set again on every rebuild.
            recyclerView_Local.setAdapter(localNovelInfoAdapter);
            recyclerView_Local.setLayoutManager(new LinearLayoutManager(this));
        }
        else{
            // With no stored novel, the list is hidden and the empty-shelf tip is shown.
            recyclerView_Local.setVisibility(View.GONE);
            tip.setVisibility(View.VISIBLE);
        }
    }
}
