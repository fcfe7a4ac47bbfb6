/*
 * Holds the mall app's shared keys and mutable state: string keys for intents, SharedPreferences
 * and broadcast or EventBus actions, static fields that screens read and write, and lazily created
 * single instances (Gson, Intent, Base64 coders, dialog builders, the xUtils DbManager). Stored
 * login and profile data move through it in one encrypted form. getUserInfo and
 * decoderUserBaseInfo Base64-decode a saved IV, AES-decrypt a saved result and parse it with Gson.
 * encryptModel and onRequestAll build encrypted, HMAC-signed RequestModel payloads.
 * getUserBasicInfo uses a fifteen-minute age to choose between a fresh request and the cached
 * copy, and exitClean blanks all of that data on logout.
 */
package com.caldara.mall;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.caldara.mall._all_order.model.AllOrderList;
import com.caldara.mall._goods._details.Model_goods_details;
import com.caldara.mall._location.model.Province;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.model.MallCallBack;
import com.caldara.mall.model.UserCenterMsg;
import com.caldara.mall.rongyun.rytools.RyConnect;
import com.caldara.mall._commodity_classification.commodity_classification_getDATAS;
import com.caldara.mall.utils.AssetsDatabaseManager;
import com.caldara.mall.utils.BaiduLocation;
import com.caldara.mall.utils.ContextUtil;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UMengStatistics;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.CustomDialog;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.x;

/**
 * 主常量类---如果是局部变量,则移到对应类里
 */

public class MallConstant {
    public static final String BIND_TYPE_THIRD = "BIND_TYPE_THIRD";
    public static final String OPENID_THIRD = "OPENID_THIRD";
    public static final String TOKENS_THIRD = "TOKENS_THIRD";

    public static final String EB_GOODSID = "EB_GOODSID";
    public static final String EB_STOREID = "EB_STOREID";
    public static final String EB_COLLECTSTATE = "EB_COLLECTSTATE";
    public static final String EB_ISCANBUYNOW = "EB_ISCANBUYNOW";

    public static final String ISHHBWZXQ = "ISHHBWZXQ";
    public static final String FINISHPAY = "FINISHPAY";//支付宝 微信回调 eventBus key

    public static final int PERMISSIONS_CODE = 1;

    public static final String SEARCH_GOODS = "SEARCH_GOODS";
    public static final String SEARCH_GOTO_STORE = "SEARCH_GOTO_STORE";
    public static final String SEARCH_STORE = "SEARCH_STORE";
    public static final String SEARCH_TYPE = "SEARCH_TYPE";

    public static final String STATE_TYPE = "STATE_TYPE";
    public static final String STATE_TYPE_CLICK = "STATE_TYPE_CLICK";
    public static final String STATE_TYPE_CLICK_TYPE = "STATE_TYPE_CLICK_TYPE";
    public static final String STATE_TYPE_CLOSE = "STATE_TYPE_CLOSE";
    public static final String STATE_TYPE_GONE = "STATE_TYPE_GONE";
    public static final String STATE_TYPE_ORDER = "STATE_TYPE";


    /**
     * Created by get64EncoderInstance on first use. Because the field is public, code that reads
     * it directly before that call sees null.
     */
    public static BASE64Encoder b64E;

    /**
     * Created when the class loads, so gsonInstance only builds a new one if something assigns
     * null to this field.
     */
    public static Gson gson = new Gson();

    public static BASE64Decoder b64d;

    // 购物车 订单title按钮显示
    public static final String FRAGMENT_SHOPPING_CAR_TITLE_BACK = "FRAGMENT_SHOPPING_CAR_TITLE_BACK";

    public static String TouTiaoNewsTitle = "TouTiaoNewsTitle";
    public static String TouTiaoNewsId = "TouTiaoNewsId";


    public static boolean isShowLog = false;

    public static boolean isForeground = false;// 判断应用退到后台

    public static String ASHOPID = "ashop_id";// 附近内容参数名

    /**
     * Null until some screen assigns a Province, so readers must handle null.
     */
    public static Province SELECTCITY = null;// 选择的城市China_Chain接口参数

    public static String IMUNREADMSGCOUNT = "IMUnreadMsgCount";

    public static String DROPDOWNMENU = "DropDownMenu";// 下拉菜单的 item 名字

    /**
     * A separate field from pageSize, which holds 15; the two are not linked.
     */
    public static int PAGESIZE = 20;// 接口 key page

    public static boolean USERBASEINFORUPDATA_B = false;// 收到通知 是否调用用户基本信息接口的标记

    public static String USERBASEINFORUPDATA = "userBaseInfoUpdata";// 接口保存的广播标识

    public static String USERBASEINFORESULT = "userBaseInfoResult";// 个人中心 接口保存的广播标识

    public static String USERBASEINFOIV = "userBaseInfoIv";// 接口保存的广播标识

    public static String USERBASEINFOLASTUPDAT = "userBaseInfoLastUpdata";// 接口保存的广播标识

    public static String PICNUM = "picNum";// 进入图库的标识

    public static String PHOTOMODEL = "photoModel";// 标识照片从哪里进入的参数名

    public static String NICKNAME = "nickName";// 个人中心包保存标识用户名的参数名

    public static String STOREID = "store_id";// 店铺id 参数名

    public static String IsGoToTj = "IsGoToTj";// 下拉菜单点店铺

    public static String GOODSID = "good_id";// 商品ID参数名

    public static String GOODSLISTDISPLAY = "good_list_display";// 商品列表显示内容标识

    public static String GOODSLISTPARAMS = "good_list_params";// 数据请求参数 key

    public static String NEWS_ARTICLEID = "news_articleId"; //头条;

    public static String NEWS_TITLE = "news_title";
    public static String NEWS_FLTITLE = "newsFlTitle";
    public static String NEWS_POSTION = "newsPostion";
    public static String NEWS_CLASSIFICATION = "newsClassification";

    public static String NEWS_REFRESH_TIME = "newsRefreshTime";


    public static int selectPage = 0;// viewpage 的位置

    public static int shopSelectPage = 0;// 店铺详情viewpage 的位置

    public static int pageSize = 15;// 分页参数 父类抽象类的 page参数

    public static String PROVINCE = "com.wuwei.province";

    public static String CITYLOCATION = "com.wuwei.cityLocation";

    public static String EWMACTION = "com.wuwei.ewm";// 扫描二维码广播

    public static String ACTION_quantity_updata = "com.wuwei.quantity";

    public static String ACTION_B = "com.wuwei.b";

    public static String SERVICE = "A";

    public static String ACTION_Nearby_OnPressed = "ACTION_Nearby_OnPressed";// 当点击制定附近的item时调用该广播

    /**
     * getIntent hands out this one object to every caller, so an action or extras set by one
     * caller stay on it until they are overwritten.
     */
    public static Intent intent = null;

    public static String QUANTITY = "quantity";

    public static String GROWTHQUANTITY = "growthQuantity";

    public static boolean SHOPPINGCARSTATE = true;// 购物车是否存在标识

    public static String INTENTCONTENT = "INTENT_CONTENT";// 详情的标识key

    public static String THRID_REGISTER = "THRID_REGISTER";// 三方注册 是否显示手机号标识

    public static String PURCHASE_ID = "Purchase_id";

    public static String FragmentLocationList = "FragmentLocationList";// 全国城市的列表和城市列表的标识key

    public static String BigPhotoOrList = "BigPhotoOrList";

    public static String ACCOUNT = "Account";// sp里保存的当前用户账号 由于存手机号

    public static String USERNAME = "userName";// sp里保存的当前用户的用户名

    public static String PWD = "pwd";// sp里保存的用户密码

    public static String PHONE = "phone";// sp里保存的用户的手机号码

    public static String ISCHECK = "ischeck";

    public static String IV = "iv";

    public static String LOGINRESULT = "loginResult";

    public static String SHOWNUM = "showNum";

    public static String LOGIN301 = "LOGIN301";// 服务器账号互踢登录 广播

    // ====================================我的订单=================================

    public static String PAY_SN = "pay_sn";

    public static String SHOP_NUM = "shop_num";

    public static String ORDER_MONEY = "order_money";

    public static String SHAOP_STATE = "shop_state";

    public static String IS_CART = "is_cart";

    /**
     * Seven nullable values that setDl_Value_Null resets together; null is their cleared state.
     */
    public static String Dl_Fragment_name = null;
    public static String Dl_distribution = null;
    public static String Dl_conditions = null;
    public static String Dl_brand = null;
    public static String Dl_price = null;
    public static String Dl_type = null;
    public static String Dl_style = null;


    /**
     * A new Dl_ field must also be reset here, or it keeps its old value when the others are
     * cleared.
     */
    public static void setDl_Value_Null() {
        Dl_Fragment_name = null;
        Dl_distribution = null;
        Dl_conditions = null;
        Dl_brand = null;
        Dl_price = null;
        Dl_type = null;
        Dl_style = null;
    }

    public static String gotoCityLocationLog = "gotoCityLocationLog";//进入城市定位的标识 如此模块之前的模块名称

    public static String ModuleName = "ModuleName";//模块名称

    public static String ModuleType = "ModuleType";//模块名称 找不到标识
    //=====用户管理--个人信息 昵称 用户名=======================================================
    public static String ChangeNickNameOrName = "ChangeNickNameOrName";//进入修改昵称和姓名的标识

    public static String ChangeNickName = "ChangeNickName";//修改昵称

    public static String ChangeName = "ChangeName";//修改姓名
    public static String ChangeNickNameOrNameContent = "ChangeNickNameOrNameContent";//获取昵称或姓名内容

    public static String WhichChoose = "WhichChoose";//获取是昵称还是姓名
    //=====我关注的店铺列表判断是否在编辑状态=======================================================
    public static String My_Attention_Management = "My_Attention_Management";//  收藏管理状态的固定key
    public static String My_Attention = "My_Attention";    //  非收藏管理状态的固定key
    public static String My_Management = "My_Management";
    public static String Order_Style = "Order_Style"; //订单的状态

    public static String Order_Comment = "Order_Comment"; // 评论时help

    public static String Obligation_Order = "Obligation_Order";   //  待付款
    public static String Wait_Received_Order = "Wait_Pay_Order";    // 待收货
    public static String Refund_Order = "Refund_Order";        // 退换货
    public static String Evaluate_Order = "Evaluate_Order";    // 待评论
    public static String Wait_Send_Oder = "Wait_Send_Oder";  //待发货
    //================类型=============================================================
    public static String TYPE1 = "Type1";
    public static String TYPE2 = "Type2";
    public static String TYPE3 = "Type3";
    public static String TYPE4 = "Type4";
    public static String TYPE5 = "Type5";
    public static String TYPE6 = "Type6";
    public static String TYPE7 = "Type7";
    public static String TYPE8 = "Type8";
    public static String TYPE9 = "Type9";
    //===============================实现定位==========================================
    static final long fifteenMin = 15 * 60 * 1000;
    /**
     * 5 × 60 × 1000 = 300,000 ms. Within this age getLocation returns the stored CURRENTCITY and
     * skips a new location request.
     */
    public static long FIVE_MIN = 5 * 60 * 1000;
    /**
     * The stored key is this string exactly as written, so changing it leaves previously saved
     * times unreadable.
     */
    public static String LOCATIONTIME = "LoactionTime";
    public static String CURRENTCITY = "CurrentCity";
    public static boolean isGotoMainFragment = false;  //是否显示首页的第一个item

    public static String QG_LEIMU_FRIST_CONTENT = "QG_LEIMU_FRIST_CONTENT";

    public static String QG_LOCAL_SQL_ID = "QG_LOCAL_SQL_ID";

    /**
     * Set by initDbManager. It stays null if opening the database throws, and the next
     * initDbManager call then tries again.
     */
    public static DbManager dbManager;


    //======================临时数据====================
    public static Model_goods_details.DatasBean datasBean = new Model_goods_details.DatasBean();
    public static boolean isShow_FRAGMENT_SHOPPING_CAR_TITLE_BACK = false;


    public static SHARE_MEDIA CHOOSE_THIRD = SHARE_MEDIA.QQ;

    //================================分类=================================================
    public static String CLASSIFICATION_CHOOSE = null;

    public static String UnionpayPaySn = "unionpayPaySn";// 银联注册码

    /**
     * Null until the first addTempView, and set back to null by cleanTempViews.
     */
    public static List<Activity> tempList = null;

    /**
     * The one shared Gson, also read directly as MallConstant.gson.
     */
    public static Gson gsonInstance() {
        // Only true if the field was reassigned to null, because it is initialised when it is
        // declared.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Lazily creates the shared Intent and then returns the same object on every call.
     */
    public static Intent getIntent() {
        if (intent == null) {
            intent = new Intent();
        }
        return intent;
    }

    /**
     * Creates the encoder on the first call and returns that same instance afterwards.
     */
    public static BASE64Encoder get64EncoderInstance() {
        if (b64E == null) {
            b64E = new BASE64Encoder();
        }
        return b64E;
    }

    /**
     * Creates the decoder on the first call and returns that same instance afterwards; getUserInfo
     * reads the stored IV through it.
     */
    public static BASE64Decoder get64DecoderInstance() {
        if (b64d == null) {
            b64d = new BASE64Decoder();
        }
        return b64d;
    }

    /**
     * Uses the "NumberOfTimes" preference counter to decide whether to run the
     * AssetsDatabaseManager step on "5w_mall", then always opens the xUtils database and starts a
     * category refresh.
     */
    public static void initDb(Context context) {


        Lo.k("初始化assets");
        int st = SpUtil.getInt("NumberOfTimes");
        Lo.k("db----0--" + st);
        // A counter of 2 clears the "5w_mall" flag in the preferences file named after
        // AssetsDatabaseManager's class string and forces st to -1, so the block below runs.
        // Example: st = 2 becomes -1, the asset step runs, and the counter becomes 3.
        if (st == 2) {
            st = -1;
            SharedPreferences sp = context.getSharedPreferences(AssetsDatabaseManager.class.toString(), 0);
            sp.edit().putBoolean("5w_mall", false).commit();
        }
        // Any negative counter takes this path. The counter is set to 3 before the asset step, so
        // later launches skip it unless 2 or a negative value is stored again.
        if (st < 0) {
            Lo.k("db----2--");
            SpUtil.setInt("NumberOfTimes", 3);
            AssetsDatabaseManager.initManager(context);
            AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
            mg.getDatabase("5w_mall");
        }

        // Runs whether or not the asset step ran above.
        initDbManager();
        // Refreshes the category table that the category, want-to-buy and wind-indicator screens read.
        new commodity_classification_getDATAS();
    }
    /**
     * Opens or creates the xUtils database "5w_mall", version 1, in a "5w" directory under the
     * external storage root, and caches it in dbManager. It returns null after a toast if opening
     * fails, so callers must check the result. ContextUtil must already hold a context, because
     * the first log line reads it.
     */
    public static DbManager initDbManager()
    {
        if(dbManager==null)
        {

            Lo.k("getFilesDir"+ ContextUtil.getContext().getFilesDir().getAbsolutePath());
            Lo.k("getExternalStorageDirectory"+Environment.getExternalStorageDirectory().getAbsolutePath());
            // The path is absolute under the external storage root, not inside the app's files
            // directory that is only logged above.
            File dbFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/5w");
            if(!dbFile.exists())
            {
                // the database directory, not a plain file
                dbFile.mkdirs();
            }

            // The version is fixed at 1, and no upgrade listener is set on this config.
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                    .setDbVersion(1)
                    .setDbDir(dbFile)
                    .setDbName("5w_mall");
            // Any exception leaves dbManager null. Because of the null check above, a later call
            // repeats the whole setup.
            try {
                dbManager = x.getDb(daoConfig);
            } catch (Exception e) {
                e.printStackTrace();
                dbManager = null;
                ToastUtils.showLong("数据库初始化失败");
            }
        }
        return dbManager;
    }

    /**
     * Rebuilds the saved login response. The IV preference is Base64-decoded into a string, the
     * LOGINRESULT preference is AES-decrypted with it and UrlAddress.AES_KEY, and the JSON is
     * parsed into LoginCallBack. It returns null when either preference is null or empty, or when
     * any step throws.
     */
    public static LoginCallBack getUserInfo() {
        LoginCallBack l = null;
        String iv = SpUtil.getString(IV);
        String result = SpUtil.getString(LOGINRESULT);

        // exitClean stores empty strings under both keys, so after logout this check returns null
        // without trying to decrypt.
        if (iv != null && !"".equals(iv) && result != null && !"".equals(result)) {
            try {
                String ivstr64 = new String(MallConstant.get64DecoderInstance().decodeBuffer(iv));
                String jsonStr = Aes.decrypt(result, UrlAddress.AES_KEY, ivstr64);
                l = MallConstant.gsonInstance().fromJson(jsonStr, LoginCallBack.class);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return l;
    }

    /**
     * Shared by both TipsDiaog overloads. While it is non-null, any call returns this builder,
     * whose button handlers act on the activity passed when it was built. The handlers set it back
     * to null so the next call builds a new one.
     */
    public static CustomDialog.Builder customBuilder;

    /**
     * Returns the builder of a "please log in" prompt; the caller still has to create and show the
     * dialog. Both buttons close it and finish the activity, and only the login button opens
     * Activity_Login first.
     */
    public static CustomDialog.Builder TipsDiaog(final Activity activity) {
        if (customBuilder == null) {
            customBuilder = new CustomDialog.Builder(activity);
            customBuilder.setTitle("提示")
                    .setMessage("请先登录")
                    .setNegativeButton("登录",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // Login is started before finish(), so it is launched from the
                                    // current activity while that activity is still alive.
                                    activity.startActivity(new Intent(activity, Activity_Login.class));
                                    dialog.dismiss();
                                    customBuilder = null;
                                    activity.finish();
                                }
                            })
                    .setPositiveButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    customBuilder = null;
                                    activity.finish();
                                }
                            });
        }
        return customBuilder;
    }

    /**
     * A field separate from customBuilder, so a relogin prompt can be built while a login prompt's
     * builder exists, and each is reset on its own.
     */
    public static CustomDialog.Builder re_customBuilder;

    /**
     * Same lazy builder as TipsDiaog with a "please log in again" message. Neither button finishes
     * the activity.
     */
    public static CustomDialog.Builder ReLoginTipsDiaog(final Activity activity) {
        if (re_customBuilder == null) {
            re_customBuilder = new CustomDialog.Builder(activity);
            re_customBuilder.setTitle("提示")
                    .setMessage("请重新登录")
                    .setNegativeButton("登录",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    activity.startActivity(new Intent(activity, Activity_Login.class));
                                    dialog.dismiss();
                                    re_customBuilder = null;
                                }
                            })
                    .setPositiveButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    re_customBuilder = null;
                                }
                            });
        }
        return re_customBuilder;
    }

    /**
     * Same prompt as the one-argument TipsDiaog, but the two flags choose whether each button
     * finishes the activity. It shares customBuilder with that overload, so whichever call builds
     * first fixes the handlers until a button resets it.
     */
    public static CustomDialog.Builder TipsDiaog(final Activity activity, final boolean isFinishActivity_cancel, final boolean isFinishActivity_sure) {
        if (customBuilder == null) {
            customBuilder = new CustomDialog.Builder(activity);
            customBuilder.setTitle("提示")
                    .setMessage("请先登录")
                    .setNegativeButton("登录",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    activity.startActivity(new Intent(activity, Activity_Login.class));
                                    dialog.dismiss();
                                    customBuilder = null;
                                    if (isFinishActivity_sure) {
                                        activity.finish();
                                    }
                                }
                            })
                    .setPositiveButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    customBuilder = null;
                                    if (isFinishActivity_cancel) {
                                        activity.finish();
                                    }
                                }
                            });
        }
        return customBuilder;
    }


    /**
     * Formats the time left until releaseTime plus day days, using the largest unit that gives a
     * positive count, and colours the number with colorSpan. Example: 30 h left gives 1 day; 5 h
     * 30 min gives 0 days, so 5 hours; 40 s gives 0 minutes, so it shows 0 with the day format.
     * Expired times follow the same path to 0.
     */
    public static SpannableStringBuilder getExpirationTime(long releaseTime, int day, ForegroundColorSpan colorSpan, Context context) {
        // The long literal keeps day × 86,400,000 in long arithmetic. In int it would overflow for
        // 25 days or more.
        long endTime = releaseTime + 86400000L * day;
        long time = endTime - System.currentTimeMillis();

        long time1 = time / (24 * 60 * 60 * 1000);

        String format;

        if (time1 > 0) {
            // surplus_day
            format = context.getResources().getString(R.string.surplus_day);
        } else {
            time1 = time / (60 * 60 * 1000);
            format = context.getResources().getString(R.string.surplus_hour);
            if (time1 <= 0) {
                time1 = time / (60 * 1000);
                format = context.getResources().getString(R.string.surplus_min);
                if (time1 <= 0) {
                    time1 = 0;
                    format = context.getResources().getString(R.string.surplus_day);
                }
            }
        }

        // time1 is passed as a String, so the surplus_* resources need a placeholder that accepts
        // text, such as %s.
        String string = String.format(format, time1 + "");

        SpannableStringBuilder builder = new SpannableStringBuilder(string);

        // colour the number, whose width depends on its digit count
        if (time1 > 999) {
            // The span starts at index 2, which assumes every surplus_* format puts exactly two
            // characters before the number. Its end moves by digit count, for example 123 gives 2
            // to 5.
            builder.setSpan(colorSpan, 2, 6, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (time1 > 99) {
            builder.setSpan(colorSpan, 2, 5, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (time1 > 9) {
            builder.setSpan(colorSpan, 2, 4, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(colorSpan, 2, 3, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;

    }

    /**
     * Returns the stored CURRENTCITY through noNeedLoaction if LOCATIONTIME is positive, under
     * five minutes old, and the city is non-empty. Otherwise it asks BaiduLocation for a fresh
     * position and reports the city or a failure. This method only reads those two preferences and
     * never writes them. A null listener is allowed.
     */
    public static void getLocation(Context context, final LocationListener locationListener) {
        long l = System.currentTimeMillis();
        long aLong = SpUtil.getLong(LOCATIONTIME);
        if (aLong > 0 && l - aLong < FIVE_MIN) {
            String string = SpUtil.getString(CURRENTCITY);
            if (string != null && !"".equals(string)) {
                if (locationListener != null) locationListener.noNeedLoaction(string);
                return;
            }
        }

        // The listener is registered before CurrentPosition() starts the request, so the result
        // has somewhere to go. The province argument is dropped and only the city is passed on.
        BaiduLocation.instance().GetCurrentPosition(new BaiduLocation.CurrentPositionListener() {


            @Override
            public void currentPosition(String province, String city) {
                if (locationListener != null) locationListener.location(city);
            }

            @Override
            public void fail() {
                if (locationListener != null)
                    locationListener.failLocation();
            }
        });
        BaiduLocation.instance().CurrentPosition();
    }

    /**
     * Receives one of three outcomes from getLocation: a cached city, a freshly located city, or a
     * failure.
     */
    public interface LocationListener {
        void noNeedLoaction(String cityLocation);

        void location(String cityLocation);

        void failLocation();
    }

    public interface UserBaseInfoListener {
        void userBaseInfo(UserCenterMsg userCenterMsg);
    }

    /**
     * 获取用户基本信息
     *
     * @param key
     * @throws Exception
     */
    public static void getUserBasicInfo(String key, long userBaseInfoLastUpdata, UserBaseInfoListener userBaseInfoListener) throws Exception {
        // Example: with userBaseInfoLastUpdata = 1, the value exitClean stores, the current time
        // is always past 1 + 900,000 ms, so a request is made. An update made two minutes ago
        // instead decodes the cached USERBASEINFOIV and USERBASEINFORESULT.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis > fifteenMin + userBaseInfoLastUpdata) {
            // An exception from building the encrypted payload goes to the caller, as the throws
            // clause declares.
            RequestModel requestModel = encryptModel(key);
            userBaseInfoRequest(requestModel, userBaseInfoListener);
        } else {
            decoderUserBaseInfo(SpUtil.getString(USERBASEINFOIV), SpUtil.getString(USERBASEINFORESULT), userBaseInfoListener);
        }
    }

    /**
     * Posts the iv, mac and datas of model to UrlAddress.USERMSG. Code 100 caches the encrypted
     * reply and decodes it for the listener. Code 200 shows the server message. Code 301 also logs
     * out and posts LOGIN301. The listener is called only on code 100. Other codes, network errors
     * and JSON errors end here without a callback.
     */
    public static void userBaseInfoRequest(RequestModel model, final UserBaseInfoListener userBaseInfoListener) {
        OkHttpUtils.post()
                .url(UrlAddress.USERMSG)
                .addParams("iv", model.getIv())
                .addParams("mac", model.getMac())
                .addParams("datas", model.getDatas())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showLong("网络请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // This runs before the code is checked, so it is written for every reply
                        // that arrives, including 200 and 301.
                        SpUtil.setLong(MallConstant.USERBASEINFOLASTUPDAT);
                        LogPrint.xf(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (100 == code) {//100成功
                                MallCallBack mallCallBack = MallConstant.gsonInstance().fromJson(response, MallCallBack.class);
                                MallCallBack.Datas datas = mallCallBack.getDatas();
                                // The reply is cached still encrypted, in the same form that the
                                // cached path in getUserBasicInfo passes to decoderUserBaseInfo.
                                SpUtil.setString(MallConstant.USERBASEINFOIV, datas.getIv());
                                SpUtil.setString(MallConstant.USERBASEINFORESULT, datas.getResult());

                                decoderUserBaseInfo(datas.getIv(), datas.getResult(), userBaseInfoListener);

                            } else if (200 == code) {
                                String msg = object.getString("msg");
                                ToastUtils.showShort(msg);
                            } else if (301 == code) {
                                String msg = object.getString("msg");
                                ToastUtils.showShort(msg);
                                // Stored login data is cleared before the event is posted, so
                                // subscribers that react to it already see the logged-out state.
                                MallConstant.exitClean();

                                Intent intent = new Intent();
                                intent.setAction(MallConstant.LOGIN301);
                                intent.putExtra("is301", true);
                                // The Intent is sent as an EventBus event, not as a system
                                // broadcast. Subscribers must accept an Intent and check its
                                // action for LOGIN301.
                                EventBus.getDefault().post(intent);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 解析 用户基本信息
     *
     * @param iv
     * @param result
     */
    public static void decoderUserBaseInfo(String iv, String result, UserBaseInfoListener userBaseInfoListener) {
        // Only null inputs take this path, and the listener is then called with null so the caller
        // can react. Non-null input goes on to decryption.
        if (iv == null || result == null) {
            ToastUtils.showLong("请重新登录");
            if (userBaseInfoListener != null) {
                userBaseInfoListener.userBaseInfo(null);
            }
            return;
        }


        try {
            byte[] ivstr = new BASE64Decoder().decodeBuffer(iv);
            String ivstr64 = new String(ivstr);
            String jsonStr = Aes.decrypt(result, UrlAddress.AES_KEY, ivstr64);
            UserCenterMsg userCenterMsg = MallConstant.gsonInstance().fromJson(jsonStr, UserCenterMsg.class);
            if (userBaseInfoListener != null) {
                userBaseInfoListener.userBaseInfo(userCenterMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 实体类类加密
     *
     * @param key
     * @return
     * @throws Exception
     */
    public static RequestModel encryptModel(String key) throws Exception {
        // Builds a UserCenterMsg holding only key, serialises it with Gson and AES-encrypts it
        // with a fresh IV. The HMAC-SHA512 under UrlAddress.KEY_MAC is computed over the plain
        // key, not over the ciphertext. The constructor takes iv, hmac, datas in the order that
        // userBaseInfoRequest sends as iv, mac and datas.
        UserCenterMsg userCenterMsg = new UserCenterMsg();
        userCenterMsg.setKey(key);

        String json = MallConstant.gsonInstance().toJson(userCenterMsg);
        String iv = Aes.getIvParameter();
        String datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        String datasStr = userCenterMsg.getKey();
        String hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);

        return new RequestModel(iv, hmac, datas);
    }

    /**
     * Same encrypt-and-sign scheme as encryptModel, applied to an AllOrderList with key and order
     * state.
     */
    public static RequestModel onRequestAll(String key, String state) throws Exception {
        AllOrderList allorderlist = new AllOrderList();
        allorderlist.setKey(key);
        allorderlist.setOrder_state(state);

        String json = gsonInstance().toJson(allorderlist);

        String iv = Aes.getIvParameter();
        String datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);

        // The MAC input is the key followed directly by the state with no separator. For example,
        // key "abc" and state "10" sign "abc10", so the order of the two must stay as it is.
        String datasStr = allorderlist.getKey() + allorderlist.getOrder_state();
        String hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);

        return new RequestModel(iv, hmac, datas);
    }

    /**
     * Connects the chat client using the token from the decrypted stored login. It does nothing
     * when getUserInfo returns null, for example after exitClean. The application context is
     * passed instead of the caller's context.
     */
    public static void rongYunLogin(Context context) {
        LoginCallBack userInfo = MallConstant.getUserInfo();
        if (userInfo != null) {
            Lo.k(userInfo.toString());
            String rongyun_token = userInfo.getRongyun_token();
            RyConnect.getInstance(context.getApplicationContext()).connect(rongyun_token);
        }
    }

    /**
     * Creates the list on first use. Adding the same activity twice leaves two entries in it.
     */
    public static void addTempView(Activity activity) {
        if (tempList == null) {
            tempList = new ArrayList<Activity>();
        }
        tempList.add(activity);
    }

    /**
     * Requires that tempList exists, meaning addTempView has run since the last cleanTempViews;
     * otherwise remove is called on null. The logged boolean is false when the activity was not in
     * the list.
     */
    public static void removeTempView(Activity activity) {
        boolean remove = tempList.remove(activity);
        Lo.k("removeTempList+" + remove);
    }

    /**
     * Finishes every listed activity, empties the list and sets it to null, so the next
     * addTempView starts a fresh list.
     */
    public static void cleanTempViews() {
        if (tempList != null) {
            Iterator<Activity> iterator = tempList.iterator();
            while (iterator.hasNext()) {
                Activity next = iterator.next();
                next.finish();
                // Removing through the iterator keeps the loop valid while the list is emptied;
                // calling tempList.remove here would break the iteration.
                iterator.remove();
            }
            tempList = null;
        }
    }

    /**
     * Blanks the stored login IV and result so getUserInfo returns null. It sets the profile
     * timestamp to 1 so the next getUserBasicInfo call goes to the network, clears the cached
     * profile, and marks the app as logged out. userBaseInfoRequest calls this on code 301.
     */
    public static void exitClean() {
        SpUtil.setString(MallConstant.IV, "");
        SpUtil.setString(MallConstant.LOGINRESULT, "");
        SpUtil.setLong(MallConstant.USERBASEINFOLASTUPDAT, 1L);
        SpUtil.setString(MallConstant.USERBASEINFOIV, "");
        SpUtil.setString(MallConstant.USERBASEINFORESULT, "");
        MallApplication.isLogin = false;
        UMengStatistics.statisticalAccountOff();
    }

}
