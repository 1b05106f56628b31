/*
 * Serves as the app-wide shared object that fetches search results, book details and chapter text
 * from two online sources, keeps a bookshelf JSON file and chapter files on external storage, and
 * syncs user data with a remote MySQL table over JDBC. The string field Resource ("0" or "1")
 * picks the source in each online method, and RunMode picks between online chapters and local
 * files. getNovelItemByURL fills the shared chapter list novelItemJson and itemSize, which
 * getItemByPosition, getAllItemName, createAdapter and the download method then read. The device
 * code from setUser_KEY picks the user row in the per-user updates, while the reading-history
 * methods match the row on the login pair loaded by putLoginWhenStart. The OkHttp client is only
 * created inside isNetworkConnected, so that method has to run before any HTTP fetch.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * State lives in plain instance fields. The threads started by saveError, addSetting,
 * changeReadPosition and deleteHistory capture this, so they read User_KEY, ImgPath and the login
 * pair when they run, not when they are started.
 */
public class GetData extends Application {
    //Basic Path
    String basicPath = Environment.getExternalStorageDirectory().toString()+ File.separator+"OmnipotentNovel";
    /**
     * Each of these paths repeats the basicPath prefix instead of referencing it. saveError
     * appends to ErrorLog.txt inside this folder, and FileWriter throws if the folder does not
     * exist yet.
     */
    String errorLogDir = Environment.getExternalStorageDirectory().toString()+ File.separator+"OmnipotentNovel"+File.separator+"ErrorLog";
    String NovelList = Environment.getExternalStorageDirectory().toString()+ File.separator+"OmnipotentNovel"+File.separator+
            "NovelList";
    /**
     * Settings.json holds the bookshelf, a JSON array of objects with Name, Author, Dir and
     * NumCount. addSetting, changeReadPosition and deleteNovelItem write it; getLocalNovelInfo and
     * getReadPosition read it.
     */
    String Settings = Environment.getExternalStorageDirectory().toString()+ File.separator+"OmnipotentNovel"+File.separator+
            "Settings.json";
    /**
     * Folder for the identification code file that setUser_KEY writes and SURE compares against a
     * second copy kept directly in the storage root.
     */
    String AppKeyPathDir = Environment.getExternalStorageDirectory().toString()+ File.separator+"OmnipotentNovel"+File.separator+
            "IdentificationCode";
    // The login file holds the password, so it lives in the app's private storage: set in onCreate.
    String LoginFileDir;
    /**
     * Chapter list built by getNovelItemByURL, a JSON array of objects with itemName and itemURL;
     * online entries also carry a string count. It stays null until that method runs, and each
     * later call replaces it.
     */
    String novelItemJson = null;
    /**
     * Number of chapters in novelItemJson, set together with it.
     */
    int itemSize = 0;
    Boolean isFlashList = false;
    /**
     * Created only in isNetworkConnected. The fetch methods and imageDownLoad use it directly, so
     * before that call they throw NullPointerException.
     */
    OkHttpClient client;
    /**
     * JDBC URL, which the omnipotentnovel.connectPath system property can override. Every database
     * method opens a fresh connection to it with admin and password and closes it before
     * returning.
     */
    String connectPath = System.getProperty("omnipotentnovel.connectPath", "jdbc:mysql://db.novel-server.example:20200");
    String admin = "NormalUser";
    String password = "YOUR_DB_PASSWORD";
    /**
     * Device identification number as text, set by setUser_KEY. createUser and the per-user
     * updates find the row by it; while it is null, their WHERE clauses match no row.
     */
    String User_KEY;
    Boolean isVIP = false;
    /**
     * Login pair used to find the user row for history reads and writes. putLoginWhenStart
     * overwrites these defaults from the saved login file.
     */
    String adminBySet = "Python";
    String passwordBySet = "Java";
    /**
     * Cover URL of the book being read online. changeReadPosition and getReadPosition find the
     * history entries whose img equals it; addHistoryInOnlineRead and setImgPath set it.
     */
    String ImgPath = "";
    /**
     * Selects the online source, "0" or "1". The switch statements on it throw
     * NullPointerException while it is still null, so putResource must come first.
     */
    String Resource;
    /**
     * In getNovelItemByURL and getItemByPosition, 0 means online and any other value means local
     * files. In changeReadPosition and getReadPosition, only 1 means local.
     */
    int RunMode;
    /**
     * Bookshelf Dir value of the open local book, matched against each entry in changeReadPosition
     * and getReadPosition.
     */
    String Dir;
    /**
     * AndroidVersion and WatchModelString are built into the identification code, so
     * putAndroidVersion and putWatchString must run before setUser_KEY or SURE.
     */
    String AndroidVersion;
    String WatchModelString;
    @Override
    public void onCreate() {
        super.onCreate();
        // getFilesDir needs the application context, so the path is built here rather than in a
        // field initialiser. Login methods called before onCreate would build paths starting with
        // the text null.
        LoginFileDir = getFilesDir() + File.separator + "Login";
    }
    public String getUser_KEY() {
        return this.User_KEY;
    }
    String VSERSION = "1.0";
    public String getVSERSION() {
        return this.VSERSION;
    }
    public boolean isNetworkConnected(Context context) {
        // Creates the shared OkHttp client on first call, so this connectivity check also
        // initialises every later HTTP request made through client.
        if (client==null){
            client = new OkHttpClient();
        }
        boolean isNetworkAvailable = false;
        // A null context reports no network instead of throwing.
        if (context != null) {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, which leaves the
            // result false.
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null) {
                isNetworkAvailable = networkInfo.isAvailable();
            }
        }
        return isNetworkAvailable;
    }
    //get VIP
    public Boolean getIsVIP(){
        return this.isVIP;
    }
    //set VIP
    public void putVip(Boolean ID){
        isVIP = ID;
    }
    /**
     * Switches the online source for all later calls. A chapter list built from the previous
     * source stays in novelItemJson until getNovelItemByURL runs again.
     */
    public void putResource(String ID){
        Resource = ID;
    }
    public String getBasicPath(){
        return basicPath;
    }
    public String getErrorLogDir() {
        return errorLogDir;
    }
    public String getNovelList(){
        return NovelList;
    }
    public String getSettings(){
        return Settings;
    }
    /**
     * Reads the file line by line and appends a newline after every line, so a file without a
     * final newline gains one and an empty file gives an empty string. Callers that compare or
     * decode the text see these newlines too.
     */
    public String getWordByPath(String filePath) throws IOException {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader read = new BufferedReader(new FileReader(filePath))) {
            String line;
            while ((line = read.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    public void putAndroidVersion(String AndroidVersion){
        this.AndroidVersion = AndroidVersion;
    }
    public void putWatchString(String WatchModelString) {
        this.WatchModelString = WatchModelString;
    }

    /**
     * Appends a timestamped entry to ErrorLog.txt, then on a new thread writes the same entry to
     * the user's User_Log column. The SQL sets the column rather than adding to it, so the server
     * keeps only the latest entry. Example: saveError("timeout", "Reader") writes "Time: <now>",
     * "Log: timeout", "From: Reader" on three lines followed by a blank line.
     */
    public void saveError(String Text,String Classes) throws IOException {
        // The second argument true opens the file in append mode, so earlier entries are kept.
        BufferedWriter write = new BufferedWriter(new FileWriter(this.getErrorLogDir()+File.separator+"ErrorLog.txt",
                true));
        SimpleDateFormat sDateFormat    =   new    SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date    =    sDateFormat.format(new    Date(System.currentTimeMillis()));
        StringBuilder logText = new StringBuilder().append("Time: ").append(date).append("\n").append("Log: ").
                append(Text).append("\n").append("From: ").append(Classes).append("\n").append("\n");
        write.write(logText.toString());
        write.flush();
        write.close();
        // The upload runs off the calling thread, so the connectivity check and the database round
        // trip do not block the caller. Its timestamp is taken again inside the thread, so it can
        // differ slightly from the file entry. Failures only print a stack trace.
        new Thread(()->{
            if (isNetworkConnected(this.getBaseContext())) {
                try {
                    // Loading the MySQL driver class registers it with DriverManager. The same
                    // step opens every database method below.
                    Class.forName("com.mysql.jdbc.Driver");
                    Connection connection = DriverManager.getConnection(this.connectPath,
                            admin, password);
                    String SQL = "UPDATE OmnipotentNovel.NovelUsers SET User_Log = ? WHERE User_ID = ?";
                    PreparedStatement statement = connection.prepareStatement(SQL);
                    statement.setString(1, "Time: " + sDateFormat.format(new Date(System.currentTimeMillis())) + "\nLog: "
                            + Text + "\nFrom: " + Classes + "\n\n");
                    statement.setString(2, User_KEY);
                    try {
                        statement.executeUpdate();
                        connection.close();
                        statement.close();
                    }catch (Exception e) {
                        connection.close();
                        statement.close();
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Changing RunMode after getNovelItemByURL makes getItemByPosition read the existing list by
     * the other mode's rules. For example, local file paths would then be requested as URLs.
     */
    public void putRunMode(int RunModeName) {
        this.RunMode = RunModeName;
    }

    public void putDir(String DirName) {
        this.Dir = DirName;
    }

    public Integer getRunMode() {
        return this.RunMode;
    }
    public void putIsFlash(Boolean NewIsFlash) {
        this.isFlashList = NewIsFlash;
    }
    public Boolean getIsFlash() {
        return isFlashList;
    }
    /**
     * Returns a JSON array string of search hits, each with title, author, cover and url, from the
     * source picked by Resource. An unknown source gives "[]".
     */
    public String searchNovelByName(String name) throws IOException {
        switch (Resource) {
            case "0": {
                // The name is URL-encoded as UTF-8 before it is placed into the query string.
                String path1 = String.format("http://www.siluwx.org/Search?wd=%s",
                        URLEncoder.encode(name, "UTF-8"));
                Request request = new Request.Builder().url(path1).get().build();
                Call call = client.newCall(request);
                String DOC = call.execute().body().string();
                Document doc = Jsoup.parse(DOC);
                // The four selections are parallel lists matched by index. The loop runs over the
                // author paragraphs, so their count sets the number of results.
                Elements author = doc.select("p[class='sp']");
                Elements name1 = doc.select("h2");
                Elements cover = doc.select("img[alt]");
                Elements url = doc.select("a[title]");
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < author.size(); ++i) {
                    JSONObject item = new JSONObject();
                    item.put("title", name1.eq(i).text());
                    item.put("author", author.eq(i).select("span").eq(0).text());
                    //Cover
                    String Cover = "http://www.siluwx.org" + cover.eq(i + 1).attr("src");
                    item.put("cover", Cover);
                    String URLs = "http://www.siluwx.org" + url.eq(i).attr("href");
                    item.put("url", URLs);
                    jsonArray.add(item);
                }
                return jsonArray.toJSONString();
            }
            case "1": {
                // Only the first result page is requested.
                String page = "1";
                String path = String.format("https://souxs.pigqq.com/search.aspx?key=%s&page=%s&siteid=app2", URLEncoder.encode(name, "UTF-8"), page);
                System.out.println(path);
                Request request = new Request.Builder().url(path).get().build();
                Call call = client.newCall(request);
                String RET = call.execute().body().string();
                System.out.println(RET);
                JSONObject PARSED = JSONObject.parseObject(RET);
                // The API signals success with info equal to "success". Any other value, including
                // a missing field, gives an empty array string.
                if (Objects.equals(PARSED.get("info"), "success")) {
                    String data = PARSED.getString("data");
                    JSONArray parsedData = JSONArray.parseArray(data);
                    JSONArray result = new JSONArray();
                    for (Object entry : parsedData){
                        JSONObject book = (JSONObject) entry;
                        JSONObject item = new JSONObject();
                        item.put("title",book.get("Name"));
                        item.put("author",book.get("Author"));
                        item.put("cover",book.get("Img"));
                        String url;
                        String id = book.getString("Id");
                        // The detail URL needs a folder number equal to the id without its last
                        // three digits, plus one. Example: id "1234567" has 7 characters,
                        // substring(0, 4) is "1234", so the folder is "1235". Ids shorter than 4
                        // or longer than 8 characters are dropped by the continue.
                        switch (id.length()) {
                            case 4: {
                                url = String.valueOf(Integer.parseInt(id.substring(0, 1)) + 1);
                                break;
                            }
                            case 5: {
                                url = String.valueOf(Integer.parseInt(id.substring(0, 2)) + 1);
                                break;
                            }
                            case 6: {
                                url = String.valueOf(Integer.parseInt(id.substring(0, 3)) + 1);
                                break;
                            }
                            case 7: {
                                url = String.valueOf(Integer.parseInt(id.substring(0, 4)) + 1);
                                break;
                            }
                            case 8: {
                                url = String.valueOf(Integer.parseInt(id.substring(0, 5)) + 1);
                                break;
                            }
                            default: {
                                continue;
                            }
                        }
                        // With the example above, the URL ends in Html/1235/1234567/info.html.
                        // getNovelItemByURL later strips info.html to reach the chapter folder.
                        String URL = String.format("https://infosxs.pysmei.com/BookFiles/Html/%s/%s/info.html",url,id);
                        item.put("url",URL);
                        result.add(item);
                    }
                    System.out.println(result.toJSONString());
                    return result.toJSONString();
                }else{
                    return "[]";
                }
            }
            default:
                return "[]";
        }
    }
    //Get novel information
    public String getNovelInformationByURL(String URL) throws IOException {
        switch (Resource){
            case "0": {
                Request request = new Request.Builder().url(URL).get().build();
                Call call = client.newCall(request);
                String DOC = call.execute().body().string();
                Document doc = Jsoup.parse(DOC);
                String Name = doc.select("h1").text().replace("TXT全集","");
                // Fields come from fixed positions among the info paragraphs: index 0 holds the
                // type, 2 the author link and 3 the state, whose label prefix is stripped. A fixed
                // suffix is also removed from the heading used as title.
                String Author = doc.select("div[class='bookdmore']>p").eq(2).select("a").text();
                String type = doc.select("div[class='bookdmore']>p").eq(0).select("a").text();
                String state = doc.select("div[class='bookdmore']>p").eq(3).text().replace("状态：","");
                //Cover Path
                String CoverPATH = "http://www.siluwx.org"+doc.select("div[class='bookdcover']>img").attr("src");
                String Info = doc.select("div[class='bookdtext']>p").eq(0).text();
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title",Name);
                jsonObject.put("author",Author);
                jsonObject.put("cover",CoverPATH);
                jsonObject.put("type",type);
                jsonObject.put("state",state);
                jsonObject.put("info",Info);
                jsonArray.add(jsonObject);
                return jsonArray.toJSONString();
            }
            case "1": {
                Request request = new Request.Builder().url(URL).get().build();
                Call call = client.newCall(request);
                // Removes every two-character sequence of backslash and r from the raw text before
                // parsing.
                String DOC = call.execute().body().string().replace("\\r", "");
                JSONObject PARSED = JSONObject.parseObject(DOC);
                if (Objects.equals(PARSED.get("info"), "success")) {
                    JSONObject data = JSONObject.parseObject(PARSED.getString("data"));
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("title",data.get("Name"));
                    jsonObject.put("author",data.get("Author"));
                    // The API gives only an image file name, so the cover URL is built from a
                    // fixed image host.
                    jsonObject.put("cover","https://imgapixs.pysmei.com/bookfiles/bookimages/"+data.get("Img"));
                    jsonObject.put("type",data.get("CName"));
                    // This source always reports a fixed finished state, whatever the book's real
                    // status.
                    jsonObject.put("state","已完结");
                    jsonObject.put("info",data.get("Desc"));
                    jsonArray.add(jsonObject);
                    return jsonArray.toJSONString();
                }else {
                    return "[]";
                }
            }
            default: {
                return "[]";
            }
        }
    }
    //Analytical content
    public Integer getNovelItemByURL(String URL) throws IOException {
        if (RunMode == 0) {
            switch (Resource) {
                case "0": {
                    Request request = new Request.Builder().url(URL).get().build();
                    Call call = client.newCall(request);
                    String DOC = call.execute().body().string();
                    Document doc = Jsoup.parse(DOC);
                    // Each chapter link under the list container becomes one entry, numbered from
                    // 0 in page order, with the host prefix added to its relative href.
                    Elements trueDOC = doc.select("div[id='list']>dl>dd>a");
                    JSONArray real = new JSONArray();
                    int count = 0;
                    for (Element element : trueDOC) {
                        JSONObject chapterItem = new JSONObject();
                        chapterItem.put("count", String.valueOf(count));
                        chapterItem.put("itemName", element.text());
                        String ITEM_URL = "http://www.siluwx.org" + element.attr("href");
                        chapterItem.put("itemURL", ITEM_URL);
                        real.add(chapterItem);
                        ++count;
                    }
                    itemSize = trueDOC.size();
                    novelItemJson = real.toJSONString();
                    if (novelItemJson != null) {
                        return 200;
                    } else {
                        return 400;
                    }
                }
                case "1": {
                    // The chapter API sits in the same folder as info.html. Example: a URL ending
                    // in /1234567/info.html becomes one ending in /1234567/, and chapter id 99
                    // then maps to /1234567/99.html.
                    String URL2 = URL.replace("info.html", "");
                    Request request = new Request.Builder().url(URL2).get().build();
                    System.out.println(URL2);
                    Call call = client.newCall(request);
                    String RET = call.execute().body().string().replace("\\r", "");
                    JSONObject PARSED = JSONObject.parseObject(RET);
                    if (Objects.equals(PARSED.get("info"), "success")) {
                        System.out.println("返回成功");
                        JSONObject data = JSONObject.parseObject(PARSED.getString("data"));
                        JSONArray parsedData = JSONArray.parseArray(data.getString("list"));
                        // Only the chapter list of the first group, data.list[0].list, is read. A
                        // response with no groups makes get(0) throw.
                        JSONObject RE = (JSONObject) parsedData.get(0);
                        parsedData = JSONArray.parseArray(RE.getString("list"));
                        System.out.println(parsedData.toJSONString());
                        JSONArray jsonArray = new JSONArray();
                        int count = 0;
                        for (Object entry : parsedData) {
                            JSONObject chapter = (JSONObject) entry;
                            JSONObject chapterItem = new JSONObject();
                            chapterItem.put("count", String.valueOf(count));
                            chapterItem.put("itemName", chapter.get("name"));
                            String URL1 = URL2.replace("index.html", "");
                            URL1 = URL1 + chapter.get("id") + ".html";
                            chapterItem.put("itemURL", URL1);
                            jsonArray.add(chapterItem);
                            ++count;
                        }
                        itemSize = jsonArray.size();
                        System.out.println(jsonArray.toJSONString());
                        novelItemJson = jsonArray.toJSONString();
                        if (novelItemJson != null) {
                            return 200;
                        } else {
                            return 400;
                        }
                    }else {
                        return 400;
                    }
                }
                default:
                    return 400;
            }
        }else{
            // Local mode: the file at URL is a JSON array whose entries have a name, and each
            // chapter's text is expected in a .txt file of that name next to it. Example:
            // /x/book/list.json with name "Ch1" gives /x/book/Ch1.txt. These entries carry no
            // count field.
            JSONArray jsonArray = JSONArray.parseArray(getWordByPath(URL));
            JSONArray real = new JSONArray();
            File path = new File(URL);
            for (Object entry : jsonArray) {
                JSONObject chapter = (JSONObject) entry;
                JSONObject chapterItem = new JSONObject();
                chapterItem.put("itemName", chapter.get("name"));
                String url = path.getParentFile().getAbsolutePath() + File.separator + chapter.get("name") + ".txt";
                chapterItem.put("itemURL",url);
                real.add(chapterItem);
            }
            novelItemJson = real.toJSONString();
            itemSize = real.size();
            if (novelItemJson.isEmpty()) {
                return 400;
            } else {
                return 200;
            }
        }
    }

    //Get item by position
    public String getItemByPosition(int position) throws IOException {
        if (RunMode == 0) {
            String ITEM_URL = ((JSONObject) JSONObject.parse(JSONArray.parseArray(novelItemJson).getString(position))).getString("itemURL");
            Request request = new Request.Builder().url(ITEM_URL).get().build();
            Call call = client.newCall(request);
            // The page is fetched before the source switch, so even an unknown source costs one
            // request before the empty string is returned.
            String DOC = call.execute().body().string().replace("\\r", "");
            switch (Resource) {
                case "0": {
                    Document doc = Jsoup.parse(DOC);
                    // Chapter text sits in the second div with id content (eq(1)). Spaces in its
                    // text become blank lines between paragraphs, so "a b" turns into "a", a blank
                    // line, then "b".
                    Elements content = doc.select("div[id='content']").eq(1);
                    return content.eq(0).text().replace(" ", "\n\n");
                }
                case "1": {
                    JSONObject PArsed = JSONObject.parseObject(DOC);
                    if (Objects.equals(PArsed.get("info"), "success")) {
                        PArsed = JSONObject.parseObject(PArsed.getString("data"));
                        // On success the API's content field is returned unchanged. A failed
                        // response returns a fixed placeholder text instead of throwing.
                        return (String)PArsed.get("content");
                    }else {
                        return "暂无内容";
                    }
                }
                default:
                    return "";
            }
        }else{
            // Local mode reads the chapter file named in itemURL, with the newline handling of
            // getWordByPath.
            return getWordByPath
                    (((JSONObject) JSONObject.parse(JSONArray.parseArray(novelItemJson).getString(position))).getString("itemURL"));
        }
    }
    //Get itemSize
    public Integer getItemSize(){
        return itemSize;
    }
    //Get all item name
    public ArrayList<String> getAllItemName() {
        if (novelItemJson != null) {
            ArrayList<String> RET = new ArrayList<>();
            for (Object entry : JSONArray.parseArray(novelItemJson)){
                JSONObject item = (JSONObject) entry;
                RET.add((String)item.get("itemName"));
            }
            return RET;
        }else {
            return new ArrayList<>();
        }
    }
    //Novel items download by position
    public Boolean novelItemsDownLoadByPosition(int position, String FilePath) throws IOException {
        try{
            String OUT = getItemByPosition(position);
            BufferedWriter write = new BufferedWriter(new FileWriter(FilePath,
                    false));
            write.write(OUT);
            write.flush();
            write.close();
            return true;
        }catch (Exception e){
            return false;
        }
    }
    /**
     * Adds a book with NumCount "0" to the bookshelf file, creating the file if needed, then
     * uploads the whole shelf to the user's User_Settings column in the background. Name and
     * Author lose brackets and braces and have commas turned into periods, so "A,B [1]" becomes
     * "A.B 1". A book already on the shelf is added again as a second entry.
     */
    public void addSetting(String Name,String Author,String PATH) throws IOException {
        File file1 = new File(this.getSettings());
        if (!file1.exists()) {
            file1.createNewFile();
        }
        String settingsText = this.getWordByPath(this.getSettings());
        // Text that is empty apart from newlines and spaces starts a fresh shelf in the else
        // branch. Otherwise the stored array is parsed with its newlines removed.
        if (!settingsText.replace("\n","").trim().isEmpty()) {
            settingsText = settingsText.trim();
            JSONArray shelf = JSONArray.parseArray(settingsText.replace("\n",""));
            JSONObject novel = new JSONObject();
            Name = Name.replace("[","");
            Name = Name.replace("]","");
            Name = Name.replace("{","");
            Name = Name.replace("}","");
            Name = Name.replace(",",".");
            novel.put("Name",Name);
            Author = Author.replace("[","");
            Author = Author.replace("]","");
            Author = Author.replace("{","");
            Author = Author.replace("}","");
            Author = Author.replace(",",".");
            novel.put("Author",Author);
            novel.put("Dir",PATH);
            novel.put("NumCount","0");
            shelf.add(novel);
            BufferedWriter write = new BufferedWriter(new FileWriter(this.getSettings(),
                    false));
            settingsText = shelf.toJSONString();
            write.write(settingsText);
            write.flush();
            write.close();
            // shelf is effectively final, so the thread uploads exactly the array just written to
            // disk.
            new Thread(()->{
                if (this.isNetworkConnected(this.getBaseContext())) {
                    try {
                        Class.forName("com.mysql.jdbc.Driver");
                        Connection connection = DriverManager.getConnection(this.connectPath, admin, password);
                        String SQL = "UPDATE OmnipotentNovel.NovelUsers SET User_Settings = ? WHERE User_ID = ?";
                        PreparedStatement statement = connection.prepareStatement(SQL);
                        statement.setString(1, shelf.toJSONString());
                        statement.setString(2, User_KEY);
                        try {
                            statement.executeUpdate();
                            connection.close();
                            statement.close();
                        } catch (Exception e) {
                            connection.close();
                            statement.close();
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }else {
            // Same steps as above, except that the shelf starts out holding only the new book.
            JSONArray shelf = new JSONArray();
            JSONObject novel = new JSONObject();
            Name = Name.replace("[","");
            Name = Name.replace("]","");
            Name = Name.replace("{","");
            Name = Name.replace("}","");
            Name = Name.replace(",",".");
            novel.put("Name", Name);
            Author = Author.replace("[","");
            Author = Author.replace("]","");
            Author = Author.replace("{","");
            Author = Author.replace("}","");
            Author = Author.replace(",",".");
            novel.put("Author",Author);
            novel.put("Dir",PATH);
            novel.put("NumCount","0");
            shelf.add(novel);
            BufferedWriter write = new BufferedWriter(new FileWriter(this.getSettings(),
                    false));
            settingsText = shelf.toJSONString();
            write.write(settingsText);
            write.flush();
            write.close();
            new Thread(()-> {
                if (this.isNetworkConnected(this.getBaseContext())){
                    try {
                        Class.forName("com.mysql.jdbc.Driver");
                        Connection connection = DriverManager.getConnection(this.connectPath,
                                admin, password);
                        String SQL = "UPDATE OmnipotentNovel.NovelUsers SET User_Settings = ? WHERE User_ID = ?";
                        PreparedStatement statement = connection.prepareStatement(SQL);
                        statement.setString(1, shelf.toJSONString());
                        statement.setString(2, User_KEY);
                        try {
                            statement.executeUpdate();
                            connection.close();
                            statement.close();
                        } catch (Exception e) {
                            connection.close();
                            statement.close();
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    //Get hotRank
    public String getHotRank(String name) throws IOException, ClassNotFoundException, SQLException {
        switch (Resource) {
            case "0": {
                Request request = new Request.Builder().url("http://www.siluwx.org/" + name + "/").get().
                        build();
                Call call = client.newCall(request);
                String DOM = call.execute().body().string();
                Document docs = Jsoup.parse(DOM);
                Elements title = docs.select("div[class='bookdesc']>a");
                Elements cover = docs.select("a[class='cover']>img");
                Elements AUTHOR = docs.select("p[class='sp']");
                JSONArray jsonArray = new JSONArray();
                int count = 0;
                // Titles drive the loop, and author and cover are taken at the same index, so the
                // page must list them in step. If there are fewer author paragraphs than titles,
                // get(count) throws and ends the whole call. The author text loses its label
                // prefix.
                for (Element element : title) {
                    JSONObject item = new JSONObject();
                    item.put("title", element.text());
                    String AUTHORTEXT = AUTHOR.get(count).select("span").get(0).text();
                    AUTHORTEXT = AUTHORTEXT.replace("作者：", "");
                    item.put("author", AUTHORTEXT);
                    String cover_path = "http://www.siluwx.org" + cover.eq(count).attr("src");
                    item.put("cover", cover_path);
                    String url = "http://www.siluwx.org" + element.attr("href");
                    item.put("url", url);
                    jsonArray.add(item);
                    ++count;
                }
                return jsonArray.toJSONString();
            }
            case "1": {
                Class.forName("com.mysql.jdbc.Driver");
                Connection connection = DriverManager.getConnection(this.connectPath,
                        admin, password);
                Statement statement = connection.createStatement();
                // The name is quoted as an identifier with any backtick doubled, so a`b becomes
                // `a``b`. An empty table makes getString throw, and the method then returns "[]".
                String SQL = String.format("SELECT %s FROM OmnipotentNovel.PublicHotRank","`"+name.replace("`", "``")+"`");
                ResultSet result = statement.executeQuery(SQL);
                try {
                    result.next();
                    String HotRank = result.getString(1);
                    result.close();
                    statement.close();
                    connection.close();
                    return HotRank;
                }catch (Exception e){
                    e.printStackTrace(System.out);
                    result.close();
                    statement.close();
                    connection.close();
                    return "[]";
                }
            }
            default:
                return "[]";
        }
    }
    //Add history in online read
    public Boolean addHistoryInOnlineRead(String title,String author,String img,String itemURL) throws SQLException, ClassNotFoundException {
        Class.forName("com.mysql.jdbc.Driver");
        Connection connection = DriverManager.getConnection(this.connectPath, admin, password);
        String SELECT = "SELECT User_Novel FROM OmnipotentNovel.NovelUsers WHERE User_Admin = ? AND User_Password = ?";
        PreparedStatement statement = connection.prepareStatement(SELECT);
        statement.setString(1, adminBySet);
        statement.setString(2, passwordBySet);
        ResultSet resultSet = statement.executeQuery();
        String SQL = "UPDATE OmnipotentNovel.NovelUsers SET User_Novel = ? WHERE User_Admin = ? AND User_Password = ?";
        try {
            // Moving to the last row and reading its number counts the matches. Row 0 means the
            // login pair found no user.
            resultSet.last();
            if (resultSet.getRow() == 0) {
                resultSet.close();
                statement.close();
                connection.close();
                return false;
            }
            resultSet.first();
            // A null or empty column falls through to the code below, which starts a new array
            // holding only this entry.
            if (resultSet.getString(1) != null) {
                if (!resultSet.getString(1).isEmpty()) {
                    JSONArray history = JSONArray.parseArray(resultSet.getString(1));
                    JSONObject novel = new JSONObject();
                    novel.put("novelResource",Resource);
                    novel.put("title",title);
                    novel.put("author",author);
                    novel.put("img",img);
                    this.ImgPath = img;
                    novel.put("itemURL",itemURL);
                    novel.put("position","0");
                    history.add(novel);
                    PreparedStatement update = connection.prepareStatement(SQL);
                    update.setString(1, history.toJSONString());
                    update.setString(2, adminBySet);
                    update.setString(3, passwordBySet);
                    update.executeUpdate();
                    update.close();
                    resultSet.close();
                    statement.close();
                    connection.close();
                    return true;
                }
            }
            JSONArray history = new JSONArray();
            JSONObject novel = new JSONObject();
            novel.put("novelResource",Resource);
            novel.put("title",title);
            novel.put("author",author);
            novel.put("img",img);
            this.ImgPath = img;
            novel.put("itemURL",itemURL);
            novel.put("position","0");
            history.add(novel);
            PreparedStatement update = connection.prepareStatement(SQL);
            update.setString(1, history.toJSONString());
            update.setString(2, adminBySet);
            update.setString(3, passwordBySet);
            update.executeUpdate();
            update.close();
            resultSet.close();
            statement.close();
            connection.close();
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            resultSet.close();
            statement.close();
            connection.close();
            return false;
        }
    }
    /**
     * Writes to path a JSON array of chapters whose names are not in out, numbering the kept ones
     * from 0 with no gaps. Example: chapters A, B, C with out = [B] give
     * [{num:0,name:A},{num:1,name:C}]. novelItemJson must already be filled.
     */
    public void createAdapter(String path,ArrayList<String> out) throws IOException {
        JSONArray items = JSONArray.parseArray(novelItemJson);
        JSONArray adapterItems = new JSONArray();
        int count = 0;
        for (Object entry : items){
            JSONObject item = (JSONObject) entry;
            if (!out.contains(item.get("itemName"))){
                JSONObject adapterItem = new JSONObject();
                adapterItem.put("num",count);
                adapterItem.put("name",item.get("itemName"));
                adapterItems.add(adapterItem);
                ++count;
            }
        }
        BufferedWriter write = new BufferedWriter(new FileWriter(path,
                false));
        write.write(adapterItems.toJSONString());
        write.flush();
        write.close();
    }
    //image download
    public void imageDownLoad(String URL1, String path) throws IOException {
        // Downloads URL1 and writes the whole response body to path, replacing any existing file.
        Request request = new Request.Builder().url(URL1).get().build();
        Call call = client.newCall(request);
        Response response = call.execute();
        FileOutputStream fos = new FileOutputStream(new File(path));
        fos.write(response.body().bytes());
        fos.flush();
        fos.close();
    }
    //Get all local novel information
    public JSONArray getLocalNovelInfo() throws IOException {
        File path = new File(this.getSettings());
        if (path.exists()) {
            String settingsText = getWordByPath(this.getSettings());
            return JSONArray.parseArray(settingsText);
        }else{
            return new JSONArray();
        }
    }
    //Change now position
    public void changeReadPosition(String position) throws IOException, ClassNotFoundException, SQLException {
        File path = new File(this.getSettings());
        // Local mode needs the settings file to exist; any other mode proceeds even without the
        // file.
        if (path.exists() || RunMode != 1) {
            if (RunMode == 1) {
                JSONArray jsonArray = JSONArray.parseArray(getWordByPath(this.getSettings()));
                for (Object entry : jsonArray) {
                    JSONObject novel = (JSONObject) entry;
                    if (Objects.equals(novel.get("Dir"), Dir)) {
                        novel.put("NumCount",position);
                    }
                }
                BufferedWriter write = new BufferedWriter(new FileWriter(this.getSettings(),
                        false));
                write.write(jsonArray.toJSONString());
                write.flush();
                write.close();
            }else{
                // The thread reads ImgPath when it runs, so a setImgPath call made before the
                // thread starts changes which entry is updated.
                new Thread(()->{
                    try {
                        Class.forName("com.mysql.jdbc.Driver");
                        Connection connection = DriverManager.getConnection(this.connectPath, admin, password);
                        String SELECT = "SELECT User_Novel FROM OmnipotentNovel.NovelUsers WHERE User_Admin = ? AND User_Password = ?";
                        PreparedStatement statement = connection.prepareStatement(SELECT);
                        statement.setString(1, adminBySet);
                        statement.setString(2, passwordBySet);
                        ResultSet resultSet = statement.executeQuery();
                        try {
                            resultSet.last();
                            if (resultSet.getRow() != 0) {
                                resultSet.first();
                                if (resultSet.getString(1) != null) {
                                    if (!resultSet.getString(1).isEmpty()) {
                                        JSONArray history = JSONArray.parseArray(resultSet.getString(1));
                                        for (Object entry : history){
                                            JSONObject novel = (JSONObject) entry;
                                            // Every entry with this cover gets the new position,
                                            // so duplicates added by addHistoryInOnlineRead stay
                                            // in step.
                                            if (Objects.equals(novel.get("img"),ImgPath)) {
                                                novel.put("position",position);
                                            }
                                        }
                                        String SQL = "UPDATE OmnipotentNovel.NovelUsers SET User_Novel = ? WHERE User_Admin = ? AND User_Password = ?";
                                        PreparedStatement update = connection.prepareStatement(SQL);
                                        update.setString(1, history.toJSONString());
                                        update.setString(2, adminBySet);
                                        update.setString(3, passwordBySet);
                                        update.executeUpdate();
                                        update.close();
                                        resultSet.close();
                                        statement.close();
                                        connection.close();
                                    }
                                }
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            resultSet.close();
                            statement.close();
                            connection.close();
                        }
                        // No row or no history: nothing was closed above (closing again is a no-op).
                        resultSet.close();
                        statement.close();
                        connection.close();
                    }catch (Exception e){
                        e.printStackTrace(System.out);
                    }
                }).start();
            }
        }
    }
    //Get read position
    public Integer getReadPosition() throws IOException, ClassNotFoundException, SQLException {
        File path = new File(this.getSettings());
        if (path.exists()) {
            if (RunMode == 1) {
                JSONArray jsonArray = JSONArray.parseArray(getWordByPath(this.getSettings()));
                System.out.println(jsonArray.toJSONString());
                for (Object entry : jsonArray) {
                    JSONObject novel = (JSONObject) entry;
                    if (Objects.equals(novel.get("Dir"), Dir)) {
                        // NumCount is stored as a string and parsed here. A non-numeric value
                        // throws NumberFormatException to the caller.
                        return Integer.parseInt(novel.getString("NumCount"));
                    }
                }
            }else{
                Class.forName("com.mysql.jdbc.Driver");
                Connection connection = DriverManager.getConnection(this.connectPath,
                        admin, password);
                String SQL = "SELECT User_Novel FROM OmnipotentNovel.NovelUsers WHERE User_Admin = ? AND User_Password = ?";
                PreparedStatement statement = connection.prepareStatement(SQL);
                statement.setString(1, adminBySet);
                statement.setString(2, passwordBySet);
                ResultSet resultSet = statement.executeQuery();
                try {
                    resultSet.last();
                    if (resultSet.getRow() != 0) {
                        resultSet.first();
                        if (resultSet.getString(1) != null) {
                            if (!resultSet.getString(1).isEmpty()) {
                                JSONArray history = JSONArray.parseArray(resultSet.getString(1));
                                for (Object entry : history) {
                                    JSONObject novel = (JSONObject) entry;
                                    if (Objects.equals(novel.get("img"), ImgPath)) {
                                        resultSet.close();
                                        statement.close();
                                        connection.close();
                                        // Returns the position of the first history entry whose
                                        // img equals ImgPath; among duplicates, the earliest one
                                        // wins.
                                        return Integer.parseInt((String) novel.get("position"));
                                    }
                                }
                                resultSet.close();
                                statement.close();
                                connection.close();
                                return 0;
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    resultSet.close();
                    statement.close();
                    connection.close();
                }
                // No row or no history: nothing was closed above (closing again is a no-op).
                resultSet.close();
                statement.close();
                connection.close();
            }
            return 0;
        }else{
            return 0;
        }
    }
    //Get public word
    public String getPublicTip() throws SQLException, ClassNotFoundException {
        Class.forName("com.mysql.jdbc.Driver");
        Connection connection = DriverManager.getConnection(this.connectPath, admin, password);
        Statement statement = connection.createStatement();
        String SQL = "SELECT Public_Text FROM OmnipotentNovel.Public";
        ResultSet result = statement.executeQuery(SQL);
        try {
            result.next();
            String text = result.getString(1);
            result.close();
            statement.close();
            connection.close();
            return text;
        }catch (Exception e){
            result.close();
            statement.close();
            connection.close();
            return "";
        }
    }
    //Pay word
    public String getPayWord() throws ClassNotFoundException, SQLException {
        Class.forName("com.mysql.jdbc.Driver");
        Connection connection = DriverManager.getConnection(this.connectPath, admin, password);
        Statement statement = connection.createStatement();
        String SQL = "SELECT Pay_Text FROM OmnipotentNovel.Public";
        ResultSet result = statement.executeQuery(SQL);
        try {
            result.next();
            String text = result.getString(1);
            result.close();
            statement.close();
            connection.close();
            return text;
        }catch (Exception e){
            result.close();
            statement.close();
            connection.close();
            return "";
        }
    }
    //get Popup word
    public String getPopupTipWord() throws ClassNotFoundException, SQLException {
        Class.forName("com.mysql.jdbc.Driver");
        Connection connection = DriverManager.getConnection(this.connectPath, admin, password);
        Statement statement = connection.createStatement();
        String SQL = "SELECT Public_Tip FROM OmnipotentNovel.Public";
        ResultSet result = statement.executeQuery(SQL);
        try {
            result.next();
            String text = result.getString(1);
            result.close();
            statement.close();
            connection.close();
            return text;
        }catch (Exception e){
            result.close();
            statement.close();
            connection.close();
            return null;
        }
    }
    /**
     * On a background thread, rewrites the user's history without any entry whose img equals the
     * given cover; every match is removed. A missing or empty history leaves the row untouched.
     */
    public void deleteHistory(String img) {
        new Thread(()->{
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection connection = DriverManager.getConnection(this.connectPath, admin, password);
                String SELECT = "SELECT User_Novel FROM OmnipotentNovel.NovelUsers WHERE User_Admin = ? AND User_Password = ?";
                PreparedStatement statement = connection.prepareStatement(SELECT);
                statement.setString(1, adminBySet);
                statement.setString(2, passwordBySet);
                ResultSet resultSet = statement.executeQuery();
                try {
                    resultSet.last();
                    if (resultSet.getRow() != 0) {
                        resultSet.first();
                        if (resultSet.getString(1) != null) {
                            if (!resultSet.getString(1).isEmpty()) {
                                JSONArray history = JSONArray.parseArray(resultSet.getString(1));
                                JSONArray kept = new JSONArray();
                                for (Object entry : history) {
                                    JSONObject novel = (JSONObject) entry;
                                    if (!Objects.equals(novel.get("img"), img)) {
                                        kept.add(novel);
                                    }
                                }
                                String SQL = "UPDATE OmnipotentNovel.NovelUsers SET User_Novel = ? WHERE User_Admin = ? AND User_Password = ?";
                                PreparedStatement update = connection.prepareStatement(SQL);
                                update.setString(1, kept.toJSONString());
                                update.setString(2, adminBySet);
                                update.setString(3, passwordBySet);
                                update.executeUpdate();
                                update.close();
                                resultSet.close();
                                statement.close();
                                connection.close();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultSet.close();
                    statement.close();
                    connection.close();
                }
                // No row or no history: nothing was closed above (closing again is a no-op).
                resultSet.close();
                statement.close();
                connection.close();
            }catch (Exception e){
                e.printStackTrace(System.out);
            }
        }).start();
    }
    //delete novel item
    public void deleteNovelItem(String file) throws IOException {
        JSONArray jsonArray = JSONArray.parseArray(getWordByPath(this.getSettings()));
        JSONArray JSON_Array = new JSONArray();
        for (Object entry : jsonArray){
            JSONObject novel = (JSONObject) entry;
            if (!Objects.equals(novel.getString("Dir"),file)) {
                JSON_Array.add(novel);
            }
        }
        BufferedWriter write = new BufferedWriter(new FileWriter(this.getSettings(),
                false));
        write.write(JSON_Array.toJSONString());
        write.flush();
        write.close();
        // The folder is resolved from the settings file's parent, which is the same folder that
        // getNovelList returns.
        File path = new File(new File(this.getSettings()).getParent() + File.separator + "NovelList" + File.separator + file);
        if (path.exists()) {
            DeleteFileUtil.delete(path.getAbsolutePath());
        }
    }
    //Check that the stored identification code matches its backup and this device
    public Boolean SURE() throws IOException {
        if (!new File(Environment.getExternalStorageDirectory().toString()+File.separator+"8072F18B94C861D2").exists()) {
            return false;
        } else {
            if (Objects.equals(getWordByPath(this.AppKeyPathDir + File.separator + "BAFC87EDFD68E16A"),
                    getWordByPath(Environment.getExternalStorageDirectory().toString() + File.separator + "8072F18B94C861D2"))) {
                String RET = new String(Base64.decode(getWordByPath(this.AppKeyPathDir + File.separator + "BAFC87EDFD68E16A"), Base64.DEFAULT),
                        StandardCharsets.UTF_8);
                // Only the text before the first separator is kept and the current device details
                // are appended again, so any change in those details makes the two strings differ.
                String ret = RET.split("SBHack")[0];
                String ret1 = ret + "SBHack" + this.AndroidVersion + this.WatchModelString;
                return ret1.equals(RET);
            } else {
                return false;
            }
        }
    }
    //Load the identification code, or create a new one if it is missing or invalid
    public void setUser_KEY() throws IOException {
        File keyDir = new File(this.AppKeyPathDir);
        if (!keyDir.exists()) {
            keyDir.mkdir();
        }
        File keyFile = new File(this.AppKeyPathDir+File.separator+"BAFC87EDFD68E16A");
        if (!keyFile.exists()) {
            keyFile.createNewFile();
            // nextInt(999999999) gives a number from 0 to 999999998. It is stored Base64-encoded
            // with the separator and device details, and only the number becomes User_KEY.
            int RandomKey = new SecureRandom().nextInt(999999999);
            BufferedWriter write = new BufferedWriter(new FileWriter(keyFile,false));
            String EncodeString = RandomKey+"SBHack"+ this.AndroidVersion + this.WatchModelString;
            write.write(android.util.Base64.encodeToString(EncodeString.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT));
            write.flush();
            write.close();
            this.User_KEY = String.valueOf(RandomKey);
            // Both branches write the same content, so the backup always matches the new code,
            // which SURE requires.
            File backupFile = new File(Environment.getExternalStorageDirectory().toString()+File.separator+"8072F18B94C861D2");
            if (!backupFile.exists()) {
                backupFile.createNewFile();
                BufferedWriter write1 = new BufferedWriter(new FileWriter(backupFile, false));
                write1.write(android.util.Base64.encodeToString(EncodeString.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
                write1.flush();
                write1.close();
            }else{
                backupFile.delete();
                backupFile.createNewFile();
                BufferedWriter write1 = new BufferedWriter(new FileWriter(backupFile, false));
                write1.write(android.util.Base64.encodeToString(EncodeString.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
                write1.flush();
                write1.close();
            }
        }else{
            if (this.SURE()) {
                String ret = new String(android.util.Base64.decode(getWordByPath(this.AppKeyPathDir + File.separator + "BAFC87EDFD68E16A"), android.util.Base64.DEFAULT),
                        StandardCharsets.UTF_8);
                // The code is the text before the separator, for example "42" from "42SBHack13X".
                this.User_KEY = ret.split("SBHack")[0];
            }else{
                // Deleting the file before the recursive call makes that call take the creation
                // branch, so the recursion goes only one level deep.
                keyFile.delete();
                this.setUser_KEY();
            }
        }
    }

    /**
     * Formats the Wi-Fi IPv4 address, which the int holds with the first octet in its lowest byte.
     * Example: 0x0101A8C0 gives 192.168.1.1. Without a WifiManager, a fixed placeholder string is
     * returned.
     */
    public String getLocalIPAddress(Context context) {
        WifiManager wifiManager =(WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            String address = (ipAddress & 0xFF) + "." +
                    ((ipAddress >> 8) & 0xFF) + "." +
                    ((ipAddress >> 16) & 0xFF) + "." +
                    (ipAddress >> 24 & 0xFF);
            return address;
        }else{
            return "0.0.0.0.000";
        }
    }
    private final String[] platforms = new String[]{"http://ip.chinaz.com/getip.aspx"};
    /**
     * Looks up the public IP through the service at index NUM. On any failure or non-OK status it
     * tries the next index, and past the end of platforms it falls back to the local Wi-Fi
     * address. With the single entry, a call with 0 returns either that service's ip field or the
     * local address.
     */
    public String getOutNetIP(Context context,int NUM) {
        if (NUM < platforms.length) {
            BufferedReader reader = null;
            String result = null;
            StringBuilder sbf = new StringBuilder();
            String platform = platforms[NUM];
            try {
                URL url = new URL(platform);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Five-second read and connect timeouts bound how long each attempt can block.
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                int responseCode = connection.getResponseCode();
                if(responseCode == HttpURLConnection.HTTP_OK){
                    InputStream is = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String strRead = null;
                    while ((strRead = reader.readLine()) != null) {
                        sbf.append(strRead);
                    }
                    reader.close();
                    connection.disconnect();
                    result = sbf.toString();
                    if (NUM == 9) {
                        String REPER = result.substring(result.indexOf("{"), result.indexOf("}") + 1);
                        org.json.JSONObject parser = new org.json.JSONObject(REPER);
                        return parser.getString("cip");
                    }else if (NUM == 0) {
                        // Service 0 must answer with a JSON object carrying an ip field. Any other
                        // reply throws, and the lookup moves on to the next index.
                        org.json.JSONObject parser = new org.json.JSONObject(sbf.toString());
                        return parser.getString("ip");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return getOutNetIP(context,NUM + 1);
        }else
            return getLocalIPAddress(context);
    }
    /**
     * Inserts a row for User_KEY if none exists, holding the device model, Android version, public
     * IP and the current time. The statement lists eighteen values in table column order, so it
     * depends on that column layout. Failures are printed and swallowed after the connection is
     * closed.
     */
    public void createUser() throws ClassNotFoundException, SQLException {
        Class.forName("com.mysql.jdbc.Driver");
        Connection connection = DriverManager.getConnection(this.connectPath,
                admin, password);
        String SQL = "SELECT User_IsVip FROM OmnipotentNovel.NovelUsers WHERE User_ID = ?";
        PreparedStatement statement = connection.prepareStatement(SQL);
        statement.setString(1, this.User_KEY);
        ResultSet resultSet = statement.executeQuery();
        try {
            resultSet.last();
            if (resultSet.getRow() == 0) {
                String IP = getOutNetIP(this.getBaseContext(), 0);
                System.out.println(IP);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String setString = "INSERT INTO OmnipotentNovel.NovelUsers VALUES (" +
                        "?," +
                        "'0',null," +
                        "null," +
                        "null,null," +
                        "?,null," +
                        "null," +
                        "?,?,?,'V1.0',null,null," +
                        "'1',?,null)";
                PreparedStatement insert = connection.prepareStatement(setString);
                insert.setString(1, this.User_KEY);
                // Parameters 2 and 6 both get the current time in the yyyy-MM-dd HH:mm:ss format.
                // String.valueOf turns a null model, version or IP into the text null.
                insert.setString(2, format.format(new Date(System.currentTimeMillis())));
                insert.setString(3, String.valueOf(this.WatchModelString));
                insert.setString(4, String.valueOf(this.AndroidVersion));
                insert.setString(5, String.valueOf(IP));
                insert.setString(6, format.format(new Date(System.currentTimeMillis())));
                insert.executeUpdate();
                insert.close();
                System.out.println(IP);
            }
            resultSet.close();
            statement.close();
            connection.close();
        }catch (Exception e) {
            e.printStackTrace();
            resultSet.close();
            statement.close();
            connection.close();
        }
    }
    /**
     * Returns true for any User_IsVip value other than "0", including a null column. It returns
     * null when no row exists for User_KEY, because getString then throws, so callers unboxing the
     * result must handle null.
     */
    public Boolean getUserIsVIPByIdentificationCode() throws SQLException, ClassNotFoundException {
        Class.forName("com.mysql.jdbc.Driver");
        Connection connection = DriverManager.getConnection(this.connectPath,
                admin, password);
        String SQL = "SELECT User_IsVip FROM OmnipotentNovel.NovelUsers WHERE User_ID = ?";
        PreparedStatement statement = connection.prepareStatement(SQL);
        statement.setString(1, this.User_KEY);
        ResultSet resultSet = statement.executeQuery();
        try {
            resultSet.next();
            String get = resultSet.getString(1);
            resultSet.close();
            statement.close();
            connection.close();
            return !Objects.equals(get, "0");
        }catch (Exception e){
            resultSet.close();
            statement.close();
            connection.close();
            return null;
        }
    }
    /**
     * Sets the last-use time, then stores the use count plus one, so "41" becomes "42". The count
     * is kept as text; a missing row or a non-numeric value throws inside the try, nothing is
     * updated, and the failure is not reported.
     */
    public void updateUseCountAndTime() throws ClassNotFoundException, SQLException {
        Class.forName("com.mysql.jdbc.Driver");
        Connection connection = DriverManager.getConnection(this.connectPath,
                admin, password);
        String SQL = "SELECT User_Use_Count FROM OmnipotentNovel.NovelUsers WHERE User_ID = ?";
        PreparedStatement statement = connection.prepareStatement(SQL);
        statement.setString(1, this.User_KEY);
        ResultSet resultSet = statement.executeQuery();
        try {
            resultSet.next();
            int UseCount = Integer.parseInt(resultSet.getString(1));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String setString = "UPDATE OmnipotentNovel.NovelUsers SET User_Use_Count = ? WHERE User_ID = ?";
            String setString2 = "UPDATE OmnipotentNovel.NovelUsers SET User_Last_Use_Time = ? WHERE User_ID = ?";
            PreparedStatement updateTime = connection.prepareStatement(setString2);
            updateTime.setString(1, format.format(new Date(System.currentTimeMillis())));
            updateTime.setString(2, this.User_KEY);
            updateTime.executeUpdate();
            updateTime.close();
            PreparedStatement updateCount = connection.prepareStatement(setString);
            updateCount.setString(1, String.valueOf(UseCount + 1));
            updateCount.setString(2, this.User_KEY);
            updateCount.executeUpdate();
            updateCount.close();
            resultSet.close();
            statement.close();
            connection.close();
        }catch (Exception e) {
            resultSet.close();
            statement.close();
            connection.close();
        }
    }

    /**
     * Writes the phone number, password and name as Base64-encoded JSON to LoginFile.json in the
     * private Login folder, replacing any existing file. putLoginWhenStart, getUserName and
     * UpdateLoginFile decode it the same way.
     */
    public void createLoginFile(String PhoneNumber, String Password,String Name) throws IOException {
        File path = new File(this.LoginFileDir);
        if (!path.exists()) {
            path.mkdir();
        }
        File loginFile = new File(this.LoginFileDir+File.separator+"LoginFile.json");
        if (!loginFile.exists()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("PhoneNumber",PhoneNumber);
            jsonObject.put("Password",Password);
            jsonObject.put("Name",Name);
            BufferedWriter write = new BufferedWriter(new FileWriter(loginFile,
                    false));
            write.write(Base64.encodeToString(jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8),Base64.DEFAULT));
            write.flush();
            write.close();
        }else {
            loginFile.delete();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("PhoneNumber",PhoneNumber);
            jsonObject.put("Password",Password);
            jsonObject.put("Name",Name);
            BufferedWriter write = new BufferedWriter(new FileWriter(loginFile,
                    false));
            write.write(Base64.encodeToString(jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8),Base64.DEFAULT));
            write.flush();
            write.close();
        }
    }
    /**
     * Sets the password and then the phone number as User_Admin for User_KEY, in two separate
     * updates. Returns true if both ran and false on any error.
     */
    public Boolean PostPhoneAndPassword(String PhoneNumber, String Password) throws SQLException, ClassNotFoundException {
        Class.forName("com.mysql.jdbc.Driver");
        Connection connection = DriverManager.getConnection(this.connectPath,
                admin, password);
        PreparedStatement statement = connection.prepareStatement(
                "UPDATE OmnipotentNovel.NovelUsers SET User_Password = ? WHERE User_ID = ?");
        try{
            PreparedStatement setAdmin = connection.prepareStatement(
                    "UPDATE OmnipotentNovel.NovelUsers SET User_Admin = ? WHERE User_ID = ?");
            setAdmin.setString(1, PhoneNumber);
            setAdmin.setString(2, this.User_KEY);
            statement.setString(1, Password);
            statement.setString(2, this.User_KEY);
            statement.executeUpdate();
            setAdmin.executeUpdate();
            setAdmin.close();
            statement.close();
            connection.close();
            return true;
        }catch (Exception e) {
            statement.close();
            connection.close();
            return false;
        }
    }
    /**
     * Sets User_Name for User_KEY and returns false if the update throws.
     */
    public Boolean PostName(String NAME) throws SQLException, ClassNotFoundException {
        Class.forName("com.mysql.jdbc.Driver");
        Connection connection = DriverManager.getConnection(this.connectPath,
                admin, password);
        PreparedStatement statement = connection.prepareStatement(
                "UPDATE OmnipotentNovel.NovelUsers SET User_Name = ? WHERE User_ID = ?");
        try{
            statement.setString(1, NAME);
            statement.setString(2, this.User_KEY);
            statement.executeUpdate();
            statement.close();
            connection.close();
            return true;
        }catch (Exception e) {
            statement.close();
            connection.close();
            return false;
        }
    }

    /**
     * Replaces only the Name field in the saved login file and keeps the other fields. Does
     * nothing if the file does not exist.
     */
    public void UpdateLoginFile(String Name) throws IOException {
        File loginFile = new File(this.LoginFileDir+File.separator+"LoginFile.json");
        if (loginFile.exists()) {
            String PARSED = this.getWordByPath(this.LoginFileDir + File.separator + "LoginFile.json");
            String PARSED2 = new String(Base64.decode(PARSED,Base64.DEFAULT),StandardCharsets.UTF_8);
            JSONObject parsedObject = JSONObject.parseObject(PARSED2);
            parsedObject.put("Name",Name);
            String OUT = parsedObject.toJSONString();
            BufferedWriter write = new BufferedWriter(new FileWriter(loginFile,
                    false));
            write.write(Base64.encodeToString(OUT.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT));
            write.flush();
            write.close();
        }
    }

    /**
     * Returns the saved name, or a fixed not-logged-in text when there is no login file.
     */
    public String getUserName() throws IOException {
        if (new File(this.LoginFileDir + File.separator + "LoginFile.json").exists()) {
            String PARSED = this.getWordByPath(this.LoginFileDir + File.separator + "LoginFile.json");
            String PARSED2 = new String(Base64.decode(PARSED, Base64.DEFAULT), StandardCharsets.UTF_8);
            JSONObject parsedObject = JSONObject.parseObject(PARSED2);
            return parsedObject.getString("Name");
        }else{
            return "未登录";
        }
    }

    /**
     * Loads the saved phone number and password into adminBySet and passwordBySet, which the
     * history methods use to find the user row. Without a login file, the defaults stay.
     */
    public void putLoginWhenStart() throws IOException {
        if (new File(this.LoginFileDir + File.separator + "LoginFile.json").exists()) {
            String PARSED = this.getWordByPath(this.LoginFileDir + File.separator + "LoginFile.json");
            String PARSED2 = new String(Base64.decode(PARSED, Base64.DEFAULT), StandardCharsets.UTF_8);
            JSONObject parsedObject = JSONObject.parseObject(PARSED2);
            this.adminBySet = parsedObject.getString("PhoneNumber");
            this.passwordBySet = parsedObject.getString("Password");
        }
    }
    /**
     * Returns true when at least one row matches the phone number and password, found by moving to
     * the last row and reading its number.
     */
    public Boolean getUserLogin(String PhoneNumber, String Password) throws SQLException, ClassNotFoundException {
        Class.forName("com.mysql.jdbc.Driver");
        Connection connection = DriverManager.getConnection(this.connectPath,
                admin, password);
        String SQL = "SELECT * FROM OmnipotentNovel.NovelUsers WHERE User_Admin = ? AND User_Password = ?";
        PreparedStatement statement = connection.prepareStatement(SQL);
        statement.setString(1, PhoneNumber);
        statement.setString(2, Password);
        ResultSet resultSet = statement.executeQuery();
        resultSet.last();
        try {
            int rowNumber = resultSet.getRow();
            System.out.println(rowNumber);
            resultSet.close();
            statement.close();
            connection.close();
            if (rowNumber == 0) {
                return false;
            }else {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            resultSet.close();
            statement.close();
            connection.close();
            return false;
        }
    }
    //get user name
    public String getUserNameByLogin(String PhoneNumber, String Password) throws ClassNotFoundException, SQLException {
        Class.forName("com.mysql.jdbc.Driver");
        Connection connection = DriverManager.getConnection(this.connectPath,
                admin, password);
        String SQL = "SELECT User_Name FROM OmnipotentNovel.NovelUsers WHERE User_Admin = ? AND User_Password = ?";
        PreparedStatement statement = connection.prepareStatement(SQL);
        statement.setString(1, PhoneNumber);
        statement.setString(2, Password);
        ResultSet resultSet = statement.executeQuery();
        try{
            resultSet.next();
            String OUT = resultSet.getString(1);
            resultSet.close();
            statement.close();
            connection.close();
            return OUT;
        }catch (Exception e){
            resultSet.close();
            statement.close();
            connection.close();
            e.printStackTrace();
            return "未设置昵称";
        }
    }
    //get user history
    public JSONArray getUserHistory() throws ClassNotFoundException, SQLException {
        Class.forName("com.mysql.jdbc.Driver");
        Connection connection = DriverManager.getConnection(this.connectPath,
                admin, password);
        String SELECT = "SELECT User_Novel FROM OmnipotentNovel.NovelUsers WHERE User_Admin = ? AND User_Password = ?";
        PreparedStatement statement = connection.prepareStatement(SELECT);
        statement.setString(1, this.adminBySet);
        statement.setString(2, this.passwordBySet);
        ResultSet resultSet = statement.executeQuery();
        try {
            resultSet.last();
            if (resultSet.getRow() == 0) {
                resultSet.close();
                statement.close();
                connection.close();
                return new JSONArray();
            }
            resultSet.first();
            if (resultSet.getString(1) != null) {
                if (!resultSet.getString(1).isEmpty()) {
                    JSONArray history = JSONArray.parseArray(resultSet.getString(1));
                    resultSet.close();
                    statement.close();
                    connection.close();
                    return history;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            resultSet.close();
            statement.close();
            connection.close();
            return new JSONArray();
        }
        // The history is null or empty: nothing was closed above.
        resultSet.close();
        statement.close();
        connection.close();
        return new JSONArray();
    }
    public void setImgPath(String ImgPath) {
        this.ImgPath = ImgPath;
    }
    //Post return data
    public Boolean postReturn(String ReturnWord) throws SQLException, ClassNotFoundException {
        Class.forName("com.mysql.jdbc.Driver");
        Connection connection = DriverManager.getConnection(this.connectPath,
                admin, password);
        String SQL = "UPDATE OmnipotentNovel.NovelUsers SET User_Return = ? WHERE User_ID = ?";
        PreparedStatement statement = connection.prepareStatement(SQL);
        statement.setString(1, ReturnWord);
        statement.setString(2, this.User_KEY);
        try{
            statement.executeUpdate();
            connection.close();
            statement.close();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            connection.close();
            statement.close();
            return false;
        }
    }

    //Get user word
    public String getUserWord() throws ClassNotFoundException, SQLException {
        Class.forName("com.mysql.jdbc.Driver");
        Connection connection = DriverManager.getConnection(this.connectPath,
                admin, password);
        String SQL = "SELECT User_Public_String FROM OmnipotentNovel.NovelUsers WHERE User_ID = ?";
        PreparedStatement statement = connection.prepareStatement(SQL);
        statement.setString(1, User_KEY);
        ResultSet resultSet = statement.executeQuery();
        try {
            resultSet.next();
            String OUT = resultSet.getString(1);
            resultSet.close();
            statement.close();
            connection.close();
            return OUT;
        }catch (Exception e){
            resultSet.close();
            statement.close();
            connection.close();
            return null;
        }
    }
}
