package com.zallalio.omnipotentnovel;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int air = 0x7f05001b;

    public static final int black = 0x7f050022;

    public static final int grey = 0x7f05005f;

    public static final int items_color = 0x7f050062;

    public static final int maincolor = 0x7f050063;

    public static final int purple_200 = 0x7f0500c4;

    public static final int purple_500 = 0x7f0500c5;

    public static final int purple_700 = 0x7f0500c6;

    public static final int teal_200 = 0x7f0500d6;

    public static final int teal_700 = 0x7f0500d7;

    public static final int white = 0x7f0500dd;
  }

  public static final class drawable {
    private drawable() {}

    public static final int auto = 0x7f070059;

    public static final int auto_down = 0x7f07005a;

    public static final int bar_view_back = 0x7f07005d;

    public static final int button_green = 0x7f070069;

    public static final int button_white = 0x7f07006a;

    public static final int button_yellow = 0x7f07006b;

    public static final int card_style = 0x7f07006c;

    public static final int dis_spot = 0x7f070072;

    public static final int exit_login = 0x7f070073;

    public static final int exit_style = 0x7f070074;

    public static final int eye = 0x7f070075;

    public static final int eye_peotect = 0x7f070076;

    public static final int eyes_icon = 0x7f070077;

    public static final int fast_jump = 0x7f070078;

    public static final int first_choose_cir = 0x7f070079;

    public static final int first_choose_squ = 0x7f07007a;

    public static final int fontsize = 0x7f07007b;

    public static final int ic_launcher_background = 0x7f07007e;

    public static final int ic_launcher_foreground = 0x7f07007f;

    public static final int ico = 0x7f070084;

    public static final int item_to_in = 0x7f070085;

    public static final int itemshape = 0x7f070086;

    public static final int novel_sreach_icon = 0x7f0700a8;

    public static final int offline = 0x7f0700a9;

    public static final int pay = 0x7f0700aa;

    public static final int problem_return = 0x7f0700ab;

    public static final int processbar_style = 0x7f0700ac;

    public static final int public_talk_icon = 0x7f0700ad;

    public static final int read_history_icon = 0x7f0700ae;

    public static final int read_resource_icon = 0x7f0700af;

    public static final int reader_button_items = 0x7f0700b0;

    public static final int seekbar = 0x7f0700b1;

    public static final int seekbar_thumb = 0x7f0700b2;

    public static final int settings_icon = 0x7f0700b3;

    public static final int spot = 0x7f0700b4;

    public static final int vip_off = 0x7f0700bb;

    public static final int vip_on = 0x7f0700bc;
  }

  public static final class font {
    private font() {}

    public static final int kai_ti = 0x7f080000;

    public static final int zhong_song = 0x7f080001;
  }

  public static final class id {
    private id() {}

    public static final int AllBarBack = 0x7f090001;

    public static final int AllBarTextview = 0x7f090002;

    public static final int FirstChoosePageCir_button = 0x7f090007;

    public static final int FirstChoosePageSqu_button = 0x7f090008;

    public static final int FirstChoosePagetip_textview = 0x7f090009;

    public static final int addinnovellistbutton = 0x7f09004a;

    public static final int auto_page = 0x7f090058;

    public static final int auto_pagetip = 0x7f090059;

    public static final int bottomsheet = 0x7f090060;

    public static final int changebutton = 0x7f09006d;

    public static final int chong_sheng = 0x7f090075;

    public static final int chong_sheng_text = 0x7f090076;

    public static final int chuan_yue = 0x7f090078;

    public static final int chuan_yue_text = 0x7f090079;

    public static final int code = 0x7f09007f;

    public static final int du_shi = 0x7f0900a6;

    public static final int du_shi_text = 0x7f0900a7;

    public static final int exitbutton = 0x7f0900b3;

    public static final int eye = 0x7f0900b6;

    public static final int eye_protect_text = 0x7f0900b7;

    public static final int eyeprotect = 0x7f0900b8;

    public static final int eyeprotecttip = 0x7f0900b9;

    public static final int eyes = 0x7f0900ba;

    public static final int fast = 0x7f0900bc;

    public static final int fastjump = 0x7f0900bd;

    public static final int fastjumptip = 0x7f0900be;

    public static final int find1 = 0x7f0900c3;

    public static final int find10 = 0x7f0900c4;

    public static final int find11 = 0x7f0900c5;

    public static final int find12 = 0x7f0900c6;

    public static final int find13 = 0x7f0900c7;

    public static final int find14 = 0x7f0900c8;

    public static final int find15 = 0x7f0900c9;

    public static final int find16 = 0x7f0900ca;

    public static final int find17 = 0x7f0900cb;

    public static final int find3 = 0x7f0900cc;

    public static final int find30 = 0x7f0900cd;

    public static final int find35 = 0x7f0900ce;

    public static final int find36 = 0x7f0900cf;

    public static final int find50 = 0x7f0900d0;

    public static final int firstpagetip = 0x7f0900d1;

    public static final int firstrecyclerview = 0x7f0900d2;

    public static final int four_button = 0x7f0900d8;

    public static final int four_show = 0x7f0900d9;

    public static final int getmoneytwobutton = 0x7f0900db;

    public static final int green = 0x7f0900e1;

    public static final int group = 0x7f0900e2;

    public static final int hide = 0x7f0900e8;

    public static final int hide_scrollview = 0x7f0900e9;

    public static final int hides = 0x7f0900eb;

    public static final int history = 0x7f0900ec;

    public static final int hot = 0x7f0900f0;

    public static final int hot_text = 0x7f0900f1;

    public static final int imageView = 0x7f0900f8;

    public static final int imageView2 = 0x7f0900f9;

    public static final int imageView3 = 0x7f0900fa;

    public static final int imageView4 = 0x7f0900fb;

    public static final int jumpbox = 0x7f090104;

    public static final int jumpseekBar = 0x7f090105;

    public static final int jumptextview = 0x7f090106;

    public static final int ke_huan = 0x7f090107;

    public static final int ke_huan_text = 0x7f090108;

    public static final int lastwordbutton = 0x7f09010a;

    public static final int li_shi = 0x7f09010e;

    public static final int li_shi_text = 0x7f09010f;

    public static final int loadingprogressBar = 0x7f090115;

    public static final int mainrecource = 0x7f090116;

    public static final int nextOne = 0x7f090154;

    public static final int nextwordbutton = 0x7f090155;

    public static final int normal = 0x7f090158;

    public static final int novelAuthor = 0x7f09015c;

    public static final int novelCoverImg = 0x7f09015d;

    public static final int novelTitle = 0x7f09015e;

    public static final int noveldetailauthortextview = 0x7f09015f;

    public static final int noveldetailimageview = 0x7f090160;

    public static final int noveldetailnametextview = 0x7f090161;

    public static final int noveldownloadprocessbar = 0x7f090162;

    public static final int noveldownloadtiptextview = 0x7f090163;

    public static final int novelitemname = 0x7f090164;

    public static final int novelsimpleinformationtextview = 0x7f090165;

    public static final int novelstate = 0x7f090166;

    public static final int noveltypetextview = 0x7f090167;

    public static final int novelword = 0x7f090168;

    public static final int point1 = 0x7f090179;

    public static final int point2 = 0x7f09017a;

    public static final int point3 = 0x7f09017b;

    public static final int point4 = 0x7f09017c;

    public static final int point5 = 0x7f09017d;

    public static final int popupTipTextView = 0x7f09017e;

    public static final int popuptipbutton = 0x7f09017f;

    public static final int problem_return = 0x7f090182;

    public static final int progressBar = 0x7f090183;

    public static final int publictalk = 0x7f090186;

    public static final int publictiptext = 0x7f090187;

    public static final int qi_ta = 0x7f090188;

    public static final int qi_ta_text = 0x7f090189;

    public static final int radioButton_defueat_font = 0x7f09018b;

    public static final int radioButton_kai_ti_font = 0x7f09018c;

    public static final int radioButton_zhong_song_font = 0x7f09018d;

    public static final int read_history = 0x7f09018f;

    public static final int read_resource = 0x7f090190;

    public static final int readhistoryrecyclerview = 0x7f090191;

    public static final int readhistorytip = 0x7f090192;

    public static final int readresource = 0x7f090193;

    public static final int return_ = 0x7f090195;

    public static final int search_result_recyclerview = 0x7f0901af;

    public static final int searchedit = 0x7f0901b2;

    public static final int searchprogressBar = 0x7f0901b3;

    public static final int setnamebutton = 0x7f0901b7;

    public static final int setting = 0x7f0901b8;

    public static final int settings = 0x7f0901b9;

    public static final int showdownload = 0x7f0901be;

    public static final int showitembutton = 0x7f0901bf;

    public static final int showitembuttontip = 0x7f0901c0;

    public static final int showitemsrecyclerview = 0x7f0901c1;

    public static final int showtextview = 0x7f0901c2;

    public static final int slow = 0x7f0901c6;

    public static final int small_fast = 0x7f0901c7;

    public static final int small_slow = 0x7f0901c8;

    public static final int sonrecource = 0x7f0901cd;

    public static final int spot1 = 0x7f0901d2;

    public static final int spot2 = 0x7f0901d3;

    public static final int spot3 = 0x7f0901d4;

    public static final int sreachbutton = 0x7f0901db;

    public static final int startreadbutton = 0x7f0901e1;

    public static final int talk = 0x7f0901f7;

    public static final int textView2 = 0x7f090203;

    public static final int textView4 = 0x7f090204;

    public static final int textsizeseekBar = 0x7f09020e;

    public static final int threebutton = 0x7f09020f;

    public static final int tip2 = 0x7f090211;

    public static final int tip4 = 0x7f090212;

    public static final int tip6 = 0x7f090213;

    public static final int tipbutton = 0x7f090214;

    public static final int toin1 = 0x7f090219;

    public static final int toin10 = 0x7f09021a;

    public static final int toin11 = 0x7f09021b;

    public static final int toin12 = 0x7f09021c;

    public static final int toin17 = 0x7f09021d;

    public static final int toin18 = 0x7f09021e;

    public static final int toin19 = 0x7f09021f;

    public static final int toin2 = 0x7f090220;

    public static final int toin20 = 0x7f090221;

    public static final int toin21 = 0x7f090222;

    public static final int toin22 = 0x7f090223;

    public static final int toin3 = 0x7f090224;

    public static final int toin4 = 0x7f090225;

    public static final int toin5 = 0x7f090226;

    public static final int toin6 = 0x7f090227;

    public static final int toin7 = 0x7f090228;

    public static final int toin8 = 0x7f090229;

    public static final int toin9 = 0x7f09022a;

    public static final int tologin = 0x7f09022b;

    public static final int tosign = 0x7f09022e;

    public static final int user_icon = 0x7f09023f;

    public static final int user_return_button = 0x7f090240;

    public static final int user_return_edit = 0x7f090241;

    public static final int user_string_textview = 0x7f090242;

    public static final int usernamebox = 0x7f090243;

    public static final int userpasswordbox = 0x7f090244;

    public static final int userphonreditbox = 0x7f090245;

    public static final int view = 0x7f090246;

    public static final int viewpaper = 0x7f09024b;

    public static final int white = 0x7f09024e;

    public static final int wu_xia = 0x7f090253;

    public static final int wu_xia_text = 0x7f090254;

    public static final int xuan_huan = 0x7f090255;

    public static final int xuan_huan_text = 0x7f090256;

    public static final int xuan_yi = 0x7f090257;

    public static final int xuan_yi_text = 0x7f090258;

    public static final int yan_qing = 0x7f090259;

    public static final int yan_qing_text = 0x7f09025a;

    public static final int yellow = 0x7f09025b;

    public static final int zong_cai = 0x7f09025d;

    public static final int zong_cai_text = 0x7f09025e;
  }

  public static final class layout {
    private layout() {}

    public static final int all_bar_view = 0x7f0c001c;

    public static final int f__about_user = 0x7f0c002d;

    public static final int f__eye_protect_choose = 0x7f0c002e;

    public static final int f__first_page_view_paper = 0x7f0c002f;

    public static final int f__get_money_four = 0x7f0c0030;

    public static final int f__get_money_one = 0x7f0c0031;

    public static final int f__get_money_three = 0x7f0c0032;

    public static final int f__get_money_two = 0x7f0c0033;

    public static final int f__my_novel_list = 0x7f0c0034;

    public static final int f__novel_details = 0x7f0c0035;

    public static final int f__novel_resource_choose = 0x7f0c0036;

    public static final int f__popup_tip = 0x7f0c0037;

    public static final int f__public_tip = 0x7f0c0038;

    public static final int f__read_history = 0x7f0c0039;

    public static final int f__reader = 0x7f0c003a;

    public static final int f__search_page = 0x7f0c003b;

    public static final int f__set_nane = 0x7f0c003c;

    public static final int f__settings = 0x7f0c003d;

    public static final int f__sreach_and_classification = 0x7f0c003e;

    public static final int f__user_return = 0x7f0c003f;

    public static final int f__user_sign = 0x7f0c0040;

    public static final int first_page_selection = 0x7f0c0041;

    public static final int itemlist_search_result = 0x7f0c0043;

    public static final int itemlist_text = 0x7f0c0044;

    public static final int y__about_user = 0x7f0c0092;

    public static final int y__get_money_four = 0x7f0c0093;

    public static final int y__get_money_one = 0x7f0c0094;

    public static final int y__my_novel_list = 0x7f0c0095;

    public static final int y__novel_details = 0x7f0c0096;

    public static final int y__read_history = 0x7f0c0097;

    public static final int y__reader = 0x7f0c0098;

    public static final int y__search_page = 0x7f0c0099;

    public static final int y__set_nane = 0x7f0c009a;

    public static final int y__sreach_and_classification = 0x7f0c009b;

    public static final int y__user_sign = 0x7f0c009c;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0d0000;

    public static final int ic_launcher_round = 0x7f0d0001;
  }

  public static final class string {
    private string() {}

    public static final int addinnovellist = 0x7f0f001b;

    public static final int app_name = 0x7f0f001c;

    public static final int application_talk = 0x7f0f001e;

    public static final int auto = 0x7f0f001f;

    public static final int backtopagee = 0x7f0f0020;

    public static final int bookrecoursechoose = 0x7f0f0021;

    public static final int chong_shen = 0x7f0f0028;

    public static final int choosenovelresource = 0x7f0f0029;

    public static final int cir_screen = 0x7f0f002a;

    public static final int clolr = 0x7f0f002c;

    public static final int defueat = 0x7f0f002f;

    public static final int du_shi = 0x7f0f0030;

    public static final int eye = 0x7f0f0033;

    public static final int eye_text = 0x7f0f0034;

    public static final int eyes = 0x7f0f0035;

    public static final int fast = 0x7f0f0038;

    public static final int firstpagetip = 0x7f0f0039;

    public static final int firstpagetips = 0x7f0f003a;

    public static final int five = 0x7f0f003b;

    public static final int fontrip = 0x7f0f003c;

    public static final int four = 0x7f0f003d;

    public static final int green = 0x7f0f003e;

    public static final int hot = 0x7f0f0040;

    public static final int idicifatitycode = 0x7f0f0042;

    public static final int items = 0x7f0f0044;

    public static final int jump = 0x7f0f0045;

    public static final int kaiti = 0x7f0f0046;

    public static final int ke_huan = 0x7f0f0047;

    public static final int last = 0x7f0f0048;

    public static final int li_shi = 0x7f0f0049;

    public static final int loadinggggg = 0x7f0f004a;

    public static final int loadingtip = 0x7f0f004b;

    public static final int loadingtipss = 0x7f0f004c;

    public static final int login = 0x7f0f004d;

    public static final int main = 0x7f0f004e;

    public static final int memory = 0x7f0f0063;

    public static final int next = 0x7f0f0087;

    public static final int next_two = 0x7f0f0088;

    public static final int nexts = 0x7f0f0089;

    public static final int nextthree = 0x7f0f008a;

    public static final int no_admin = 0x7f0f008b;

    public static final int nohistory = 0x7f0f008c;

    public static final int normal = 0x7f0f008d;

    public static final int novelsimpleinformationtip = 0x7f0f008e;

    public static final int ok = 0x7f0f008f;

    public static final int one = 0x7f0f0090;

    public static final int password = 0x7f0f0091;

    public static final int pay_tip = 0x7f0f0097;

    public static final int phone = 0x7f0f0098;

    public static final int poem = 0x7f0f0099;

    public static final int problem = 0x7f0f009a;

    public static final int qi_ta = 0x7f0f009b;

    public static final int rank = 0x7f0f009c;

    public static final int read_history = 0x7f0f009d;

    public static final int returned = 0x7f0f009e;

    public static final int searchprocesstip = 0x7f0f00a0;

    public static final int set_Name = 0x7f0f00a1;

    public static final int settings = 0x7f0f00a2;

    public static final int sign = 0x7f0f00a3;

    public static final int six = 0x7f0f00a4;

    public static final int slow = 0x7f0f00a5;

    public static final int small_fast = 0x7f0f00a6;

    public static final int small_slow = 0x7f0f00a7;

    public static final int son = 0x7f0f00ac;

    public static final int speed = 0x7f0f00ad;

    public static final int squ_cir_change = 0x7f0f00ae;

    public static final int squ_screen = 0x7f0f00af;

    public static final int sreachtip = 0x7f0f00b0;

    public static final int startread = 0x7f0f00b1;

    public static final int three = 0x7f0f00b3;

    public static final int tippp = 0x7f0f00b4;

    public static final int title = 0x7f0f00b5;

    public static final int toko = 0x7f0f00b6;

    public static final int topost = 0x7f0f00b7;

    public static final int two = 0x7f0f00b8;

    public static final int white = 0x7f0f00b9;

    public static final int wu_xia = 0x7f0f00ba;

    public static final int xuan_huan = 0x7f0f00bb;

    public static final int xuan_yi = 0x7f0f00bc;

    public static final int yan_qing = 0x7f0f00bd;

    public static final int yellow = 0x7f0f00be;

    public static final int zhongsong = 0x7f0f00bf;

    public static final int zhuan_yue = 0x7f0f00c0;

    public static final int zong_cai = 0x7f0f00c1;
  }

  public static final class style {
    private style() {}

    public static final int Theme_OmnipotentNovel = 0x7f1001da;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f120000;

    public static final int data_extraction_rules = 0x7f120001;

    public static final int network = 0x7f120002;
  }
}
