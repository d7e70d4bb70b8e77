package com.obridor.android.app.utils;

public @interface Consts {

    public static final String Shared_KEY_TEST = "Shared_KEY_TEST";
    public static final String Shared_KEY_fcm_token = "Shared_KEY_fcm_token";
    public static final String Shared_KEY_fix_fb = "Shared_KEY_fix_fb2";                    //fix fb one time
    public static final String Shared_KEY_userdata_userId = "Shared_KEY_userdata_userId";               //會員編號
    public static final String Shared_KEY_userdata_name = "Shared_KEY_userdata_name";                 //會員 姓名
    public static final String Shared_KEY_userdata_nickname = "Shared_KEY_userdata_nickname";         //會員 暱稱
    public static final String Shared_KEY_userdata_userPhoto = "Shared_KEY_userdata_userPhoto";         //會員 照片
    public static final String Shared_KEY_userdata_auth_id_fb = "Shared_KEY_userdata_auth_id_fb";
    public static final String Shared_KEY_userdata_auth_id_google = "Shared_KEY_userdata_auth_id_google";

    public static final String BROADCAST_MESSAGE_intentFilter = "com.obridor.android.app";
    public static final String BROADCAST_MESSAGE_KEY_DATATPYE_KEY = "dataType";
    public static final String BROADCAST_MESSAGE_KEY_DATATPYE_DATA = "dataValue";
    public static final String FCM_LessonID = "";
    public static final String FCM_FromTo = "";
    public static final String FCM_ClassTo = "";
    public static final String FCM_title ="FCM_title";
    public static final String FCM_body ="";

    public static final int ACTIVITY_photo_picker_1 = 0xcc; //photopicker
    public static final int ACTIVITY_Result_login_FB = 1111 - 103; //fb
    public static final int ACTIVITY_Result_login_Google = 1111 - 102;  //google
    public static final int ACTIVITY_Result_login_phone = 1111 - 111;  //phone
    public static final int ACTIVITY_Result_auth_FB = 1111 - 47;  //fb
    public static final int ACTIVITY_Result_auth_Google = 1111 - 46;  //google


    public static final int MESSAGE_jumapLoginActivity = 0xca;
    public static final int MESSAGE_countdown_reflash = 0xcb;
    public static final int MESSAGE_fragment_onback_return = 0xcd;
    public static final int MESSAGE_reload = 0xce;
    public static final int MESSAGE_reload_clear_send = 0xcf;
    public static final int MESSAGE_FCM_JUMP_TALK = 0xd0;
    public static final int MESSAGE_FCM_JUMP_LIVE = 0xd1;

    public static final int POST_TYPE_API_BlogListing = 99;
    public static final int POST_TYPE_app_user_login = 1001;          //登入   case 1
    public static final int POST_TYPE_Json_MobileSMS = 1002;          //發簡訊
    public static final int POST_TYPE_Json_MobileLogin = 1003;        //手機登入Json
    public static final int POST_TYPE_Json_UserProfileQuery = 1004;   //會員資料         case 2
    public static final int POST_TYPE_Json_UserProfileUpdate = 1005;  //會員資料更新
    public static final int POST_TYPE_API_Json_UserPhotoUpload = 1006;  //會員照片更新
    public static final int POST_TYPE_API_Json_UserFavoriteTeacherList = 1007;  //會員最愛老師Json
    public static final int POST_TYPE_Json_MobileAutn = 1010;
    public static final int POST_TYPE_API_Json_TeacherLessonQuery = 1011;
    public static final int POST_TYPE_API_Json_LessonLanguage = 1012;   //取得語言 case 3
    public static final int POST_TYPE_API_Json_LessonLevel = 1013;      // 取得 等級
    public static final int POST_TYPE_API_Json_LessonLevelDetail = 1014;      // 取得 等級 子項
    public static final int POST_TYPE_API_Json_getLessonList = 1015;
    public static final int POST_TYPE_API_Json_getLessonData = 1016;      // 取得 獨立課程檔
    public static final int POST_TYPE_API_Json_UserBuyLesson = 1018;    //會員 購買課程
    public static final int POST_TYPE_API_getLessonList_date = 1017;        //取得 即時列表 case 4
    public static final int POST_TYPE_API_Json_getMyLesson = 1019;
    public static final int POST_TYPE_API_Json_getProductList = 1020;   //取得商品清單
    public static final int POST_TYPE_API_Json_getProductData = 1021;   //取得商品資料
    public static final int POST_TYPE_API_Json_UserBuyProduct = 1022;   //會員購買商品
    public static final int POST_TYPE_API_Json_getSystemList = 1023;    //取得系統訊息清單
    public static final int POST_TYPE_API_Json_getSystemData = 1024;    //取得系統訊息資料
    public static final int POST_TYPE_API_Json_LessonClass = 1025;    //取得 課程清單
    public static final int POST_TYPE_API_Json_CreateJedaLesson = 1026;    //新增 獨立課程
    public static final int POST_TYPE_API_Json_LessonPay = 1027;    //取得 課程付費模式   單點  vip
    public static final int POST_TYPE_API_Json_LessonUserVIP1 = 1028;    //取得 課程付費模式   單點  vip
    public static final int POST_TYPE_API_Json_LessonUserVIP2 = 1029;    //取得 課程付費模式   單點  vip

    public static final int POST_TYPE_API_Json_LessonJedaTimeStart = 1030;    //set 課程付費模式  獨立課程 選擇預授時間
    public static final int POST_TYPE_API_Json_LessonJedaTimeSet = 1031;    //set 課程付費模式  獨立課程確認時間
    public static final int POST_TYPE_API_Json_LessonJedaDate = 1032;       //取得 abcd 四種時間
    public static final int POST_TYPE_API_Json_LessonJedaAddr = 1033;        //set獨立課程 地址
    public static final int POST_TYPE_Json_JedaService = 1034;   //服務聲明
    public static final int POST_TYPE_Json_JedaPrivacy = 1035;   //隱私政策
    public static final int POST_TYPE_API_Json_getLessonList_search = 1036;   // 取得 即時列表 搜尋
    public static final int POST_TYPE_API_Json_set_favoriteTeacher = 1037;    //set抽品抽教師
    public static final int POST_TYPE_API_Json_set_favoriteTeacher_cancel = 1038; //set取消抽教師，所有課程 為抽到老師 只給授課老師

    public static final int POST_TYPE_API_Json_getSystemTeacherList = 1039; //取得老師個人有關的系統消息
    public static final int POST_TYPE_API_Json_LessonJedaPoint = 1040; //獨立課程，送出時扣點  , 並往後推所有當下老師 未定 課程
    public static final int POST_TYPE_API_Json_getProductList_star5= 1041; //取得 新人首選 （推薦商品清單） 取 1個
    public static final int POST_TYPE_API_Json_TeacherLessonData= 1042; //取得 課程  授課
    public static final int POST_TYPE_API_Json_UpdateJedaNote= 1043; //update 獨立課程筆記檔
    public static final int POST_TYPE_API_Json_TeacherLessonCancel= 1044; //teacher lesson cancel
    public static final int POST_TYPE_API_Json_Json_TeacherLiveData= 1045; //取得1個直播課程
    public static final int POST_TYPE_API_Json_TeacherLessonQuery_all= 1046; //取得全部5個語言各1個課程
    public static final int POST_TYPE_API_Json_getLangList= 1047; //取得全部 語言清單 (首頁 index 語言)

    public static final int POST_TYPE_API_getLessonList_date_list = 1048;        //取得所有即時列表清單  list only, 不用上拉更新
    public static final int POST_TYPE_API_getLessonList_date_grid = 1049; //取得所有即時列表清單  grid only, 不用上拉更新
    public static final int POST_TYPE_API_Json_getMyLesson_list= 1050; //取得個人課程     list
    public static final int POST_TYPE_API_Json_getMyLesson_grid= 1051; //取得個人課程     grid
    public static final int POST_TYPE_API_Json_UserLiveBuyLesson= 1052; //取得個人購買 直播點
    public static final int POST_TYPE_API_Json_JedaQRCode= 1053; //取得 QRCODE 網址
    public static final int POST_TYPE_API_Json_getMyLessonData= 1054; //取得直播 個人 課程
    public static final int POST_TYPE_API_Json_LiveProductQuery= 1055; // 新人商品直播編號
    public static final int POST_TYPE_API_Json_LiveChatRoom= 1056; // 即時直播聊天室 就是簡化的市集 ， 傳1次就好 之後 圖表清單就有了
    public static final int POST_TYPE_API_Json_LiveSendTalk= 1057; // 即時直播 發圖表 (傳1次就好 之後 圖表清單就會有 不用上拉下拉了)
    public static final int POST_TYPE_Json_TeacherQuery= 1058; //取得所有老師清單含課程檔
    public static final int POST_TYPE_API_Json_TeacherStyleQuery= 1059; //取得老師風格檔
    public static final int POST_TYPE_API_Json_TeacherStyleUpdate= 1060; //更新 老師風格檔
    public static final int POST_TYPE_Json_JedaTeacher= 1061; //取得獨立班老師清單
    public static final int POST_TYPE_API_Json_getSystemTeacherData= 1062; //取得系統推播訊息 清單 讀取老師1次
    public static final int POST_TYPE_API_Json_getSystemTeacherData_send= 1063; //取得系統推播訊息 送出 清單 讀取老師1次

    public static final int POST_TYPE_Json_AuthBinding_fb= 1066; // Fb 二合一綁定
    public static final int POST_TYPE_Json_AuthBinding_google= 1067; // google 二合一綁定
    public static final int POST_TYPE_API_Json_getSystemUserData= 1068; // 取得系統推播訊息 清單 user 讀取老師1次
    public static final int POST_TYPE_API_Json_getSystemUserList= 1069; // 取得系統推播訊息 送出 清單 user 讀取老師1次
    public static final int POST_TYPE_API_Json_JedaOrderBuyPoint= 1070; // 點數付款通知
    public static final int POST_TYPE_API_Json_UserProfileQuery= 1071; // 查詢個人資料
    public static final int POST_TYPE_Json_UserPointRecord= 1072; // 查詢點數紀錄
    public static final int POST_TYPE_API_Json_getLessonLive_goto= 1073; //取得直播 個人 課程
    public static final int POST_TYPE_API_Json_getLessonLive_goto1= 1074; //取得直播 個人 課程
    public static final int POST_TYPE_API_Json_JedaDM= 1075; //獨立課程 老
    public static final int POST_TYPE_API_Json_JedaQRTeacher= 1076; //刪除 授權老師 課程
    public static final int POST_TYPE_Json_getUserMessage= 1077; //user tag
    public static final int POST_TYPE_Json_SetAppMessage= 1078; //app key


    public static final int jump_ContainActivity_HallLessonLiveSearch= 1;  //搜尋 直播課程
    public static final int jump_ContainActivity_ClassSearch= 2;
    public static final int jump_ContainActivity_ProductSearch= 3;  //搜尋商城
    public static final int jump_ContainActivity_WebViewFragment= 4;  //WebView 顯示


    public static final int ClassType_1_normal = 1;//temp 一般課程
    public static final int ClassType_2_1v1 = 2;//temp 1 VS 1 課程
    public static final int ClassType_3_vip = 3;//temp VIP 課程
    public static final int ClassType_4_live = 4;//temp 直播 課程


    public static final int Product_Order_Type_normal = 0;   //  normal
    public static final int Product_Order_Type_ProductDayNum = 1;  //  依照有效時間排
    public static final int Product_Order_Type_LessonLevel = 2;  // 依照等級排序
    public static final int Product_Order_Type_ProducTeacher = 3; // 依照教師排序
    public static final int Product_Order_Type_ProductTitle = 4; // 依照標題排序


    public static final int ClassType_Class = 0;  //     預定課程 ＃0 Class   (付費課程).
    public static final int ClassType_Online = 1;  //    直播課程 ＃1 Online  (付費課程） (免費 是 0 點 要付錢)
    public static final int ClassType_Live = 2;  //     一般直播 ＃2 Live   (不一定 要不要付費）

    public static final int HallLesson_READY_opeining = 1;  //     課程進行
    public static final int HallLesson_READY_prepare = 2;  //   課程備妥 3分鐘
    public static final int HallLesson_READY_close = 3;  //    課程結束
    public static final int HallLesson_READY_cancel = 4;  //     未發生 取消

    public static final int LANG_TYPE_hot = 1;   //最新
    public static final int LANG_TYPE_english = 2;  //英
    public static final int LANG_TYPE_japan = 3;  //  日
    public static final int LANG_TYPE_korea = 4; //韓
    public static final int LANG_TYPE_all = 5; //全部

    public static final int HallLessonPage_Type_trace_1 = 1;//推薦說明
    public static final int HallLessonPage_Type_hot_2 = 2;//超夯課程
    public static final int HallLessonPage_Type_1v1_3 = 3;//1 VS 1 課程
    public static final int HallLessonPage_Type_acc_4 = 4;//會員 收藏老師 課程
    public static final int HallLessonPage_Type_search_5 = 5;//以老師、課程搜尋 結果

    public static final int CLASS_ORDER_TYPE_date = 1; //以日期排序
    public static final int CLASS_ORDER_TYPE_teacher = 2; //以老師排序
    public static final int CLASS_ORDER_TYPE_lang = 3; //以語言排序

    public static final int Channel_View_Type_Grid = 1;  //grid
    public static final int Channel_View_Type_List = 2; // list


    static final String[] itemList = {"", "", ""};

}
