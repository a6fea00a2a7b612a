package com.rs.dhb.tools.net;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.me.activity.MeFragment;
import com.rs.dhb.utils.HtmlUtils;
import com.rs.dhb.utils.LoginUtil;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsUtils;
import prefs.ToastUtils;
import prefs.VersionConfig;

import rs.dhb.manager.home.activity.MHomeActivity;

import util.StringUtils;

import network.NetworkCallback;

/**
 * 网络请求工具类
 */
public class ZenviDexNet {

    /**
     * Extra key, put with the value true on the HomeActivity or MHomeActivity intent that is
     * started when a reply ends the session.
     */
    private final static String INTENTLOGIN = "login";

    public static final int TIMEOUT = 10000;


    /**
     * 返回码 成功
     */
    public static final String SUCCESS = "SUCCESS";
    /**
     * CODE_1001 and CODE_401 are public, unlike the other reply codes further down. The switches
     * compare the reply's code text against them, so 1001 counts as success and 401 as a
     * permission denial.
     */
    public static final String CODE_1001 = "1001";
    public static final String CODE_401 = "401";
    public static final String TAG = "ZenviDexNet";

    /**
     * Adds the app's version name and build number to a request's JSON. The build number is joined
     * to an empty string, so it is sent as text, e.g. 57 becomes "57". source_device is written
     * only when the key is absent, so a caller that already set it keeps its own value, while the
     * two version fields are overwritten every time.
     */
    private static void appendAppVersion(JSONObject json) throws JSONException {
        json.put("app_version_name", AppUtils.getAppVersionTag());
        json.put("app_version_code", "" + AppUtils.getBuildNumber());
        if (!json.has("source_device")) {
            json.put("source_device", "android");
        }
    }


    /**
     * 下载图片 listener回调信息同步更新界面 需要自己做线程处理区分
     *
     * @param url
     * @param listener
     */
    public static void DownLoadImg(String url, BitmapCallback listener) {
        // A bare GET with no tag, no session-key check and no version fields. The caller's
        // BitmapCallback receives the decoded image or the error directly; saveImg builds on it.
        OkHttpUtils.get().url(url).build().execute(listener);
    }


    // 更新版本号
    private static Map<String, String> getVersionParams(Map<String, String> map) {
        // Rewrites the "val" entry of the caller's own map in place and returns that same map, so
        // the caller's map also holds the new value afterwards. A non-empty val must be the text
        // of a JSON object: its fields are kept and version, app_version_name, app_version_code
        // and source_device are added, so {"id":"7"} gains those four keys. When
        // StringUtils.isEmpty reports val as empty or missing, the result is an object holding
        // only those fields.
        String val = map.get("val");
        try {
            if (!StringUtils.isEmpty(val)) {
                JSONObject json = new JSONObject(val);
                // version comes from VersionConfig and replaces any version the caller had put
                // inside val.
                json.put("version", VersionConfig.version);
                appendAppVersion(json);
                map.put("val", json.toString());
            } else {
                JSONObject json = new JSONObject();
                json.put("version", VersionConfig.version);
                appendAppVersion(json);
                map.put("val", json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * Variant for maps whose values are objects. val may be JSON text or any other object, which
     * JsonUtil.toJsonString serialises first. The rebuilt val is written back into the caller's
     * map, and then every entry is copied into a new String map through toString, so every value
     * must be non-null.
     */
    private static Map<String, String> getVersionAndParams(Map<String, Object> map) {
        Map<String, String> m = new HashMap<String, String>();
        Object val = map.get("val");
        try {
            if (val != null) {
                JSONObject json;
                if (val instanceof String) {
                    json = new JSONObject(String.valueOf(val));
                } else {
                    // A non-string value, such as a map or a bean, is turned into JSON text before
                    // parsing. It must therefore serialise to a JSON object and not to an array or
                    // a bare value.
                    json = new JSONObject(JsonUtil.toJsonString(val));
                }
                json.put("version", VersionConfig.version);
                appendAppVersion(json);
                map.put("val", json.toString());
            } else {
                JSONObject json = new JSONObject();
                json.put("version", VersionConfig.version);
                appendAppVersion(json);
                map.put("val", json.toString());
            }
        } catch (JSONException e) {
            // On a parse failure the empty map m is returned. The POST that follows then carries
            // no form fields at all, not even the caller's other keys.
            e.printStackTrace();
            return m;
        }
        // Runs after the rewrite, so val arrives as the JSON text built above, while other values
        // arrive in their toString form, e.g. Integer 3 becomes "3".
        for (String key : map.keySet()) {
            m.put(key, map.get(key).toString());
        }

        return m;
    }


    /**
     * Reports whether the active network is available. A null context, a missing
     * ConnectivityManager or no active network all give false. The error handlers use this result
     * to choose which of two string resources to toast.
     */
    public synchronized static boolean checkNetworkState(Context context) {
        boolean flag = false;
        if (context == null) {
            return flag;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                flag = ni.isAvailable();
            }
        }
        return flag;
    }


    /**
     * Request codes: a caller passes one as requestCode and every helper hands it back unchanged
     * to the NetworkCallback, so a single listener with several calls in flight can tell the
     * replies apart. The codes are not added to the request itself.
     */
    public final static int ActionCustomer = 103;
    public final static int ActionStandbyEvents = 104;
    public final static int ActionGetPrivileges = 105;

    // base
    public final static int SYSTEMINFO = 100;
    public final static int GETCARTNUM = 101;
    public final static int GOODSHOME = 102;
    public final static int GLOBALRIGHT = 103;


    // 换肤
    public final static int THEME = 200;
    public final static int VISITOR = 652;
    public final static int LAUNCH = 650;
    public final static int DEFAULTCLIENT = 1030;

    // 分类
    public final static int CATEGORY1 = 300;
    public final static int CATEGORY2 = 301;
    public final static int CATEGORY3 = 302;
    public final static int CATEGORY = 303;

    // 首页相关
    public final static int HOMEINFO = 1100;


    // 消息相关
    public final static int GETMESSAGETYPELIST = 700;
    public final static int GETORDERMSGLIST = 701;
    public final static int GETSYSMSGLIST = 702;
    public final static int GETSYSMSGDETAIL = 703;
    public final static int GETGETLEAVEMSGLIST = 704;
    public final static int SUBMITGETLEAVEMSG = 705;
    public final static int GETLEVMSGLIST = 706;
    public final static int POSTLEVMSG = 707;


    public final static int CANCELORDERS = 708;// 销售订单取消
    public final static int BACKORDERS = 709;
    public final static int REVIEW = 710;
    public final static int GETACTIVITYMSGLIST = 711;


    // ############################商品
    // 商品列表
    public final static int GOODSLISTFGM = 400;
    public final static int HOMEMULTI = 399;

    // 商品详情
    public final static int GOODSDETAIL = 405;
    // 多规格选择
    public final static int GOODSMULTOPTIONS = 404;
    // 商品筛选
    public final static int GOODSSCREENING = 406;

    public final static int GOODSCARTITEM = 405;


    // 购物车

    public final static int CARTLISTFGM = 408;
    public final static int CARTDELETE = 409;
    public final static int CHECKCART2 = 412;
    public final static int SUBMITORDER = 411;

    public final static int CARTGIFT = 415;
    public final static int CARTINVALID = 416;
    public final static int CARTFOLLOW = 417;
    public final static int LIKEGOODS = 420;
    public final static int GETBIGIMAGE = 421;
    public final static int SEARCHBARCODE = 422;
    public final static int BINDDEVICE = 423;
    public final static int CART_BASE_INFO = 620;
    /**
     * CART_ADD_NEW is the only request code the helpers themselves inspect. The Object-map
     * doPostWithHandleError sends one specific code-110 reply for it to permissionDenied instead
     * of toasting it.
     */
    public final static int CART_ADD_NEW = 621;

    // 支付
    public final static int GETPAYMEHODS = 800;
    public final static int GETOFFLINELIST = 801;
    public final static int ALIPAYPAY = 802;
    public final static int WECHATPAY = 803;
    // 卡券
    public final static int GETCARDLIST = 810;
    public final static int DELETECARD = 811;
    public final static int ADDCARD = 812;
    public final static int GETCARDCODE = 813;
    // 个人中心
    public final static int EDITPERSONINFO = 509;
    public final static int GETCUSTOMLIST = 510;
    public final static int RECEIVEADDRLIST = 507;
    public final static int ADDRESSADD = 588;
    public final static int UPDATERESSSUBMIT = 590;
    public final static int ADDRESSSUBMIT = 508;
    public final static int ADDRESS_AIP = 2040;
    public final static int DELETE_ADDRESSSUBMIT = 5008;
    // 城市信息
    public final static int CITYINFO = 589;
    public final static int ABOUTDHB = 608;

    public final static int GETLASTESCHWORD = 425;
    // 关联商品列表
    public final static int GETRELATIONGOODS = 426;
    public final static int COMBINEDSTATICS = 427;
    public final static int COMBINEDUNPADLIST = 428;
    // 合并支付
    public final static int PAYCOMBINEDSTATICS = 429;
    public final static int CHECKCARTBACK = 450;
    // 分享赚单页面设置
    public static final int SHAREGOODSSETSAVE = 455;
    // 分享赚单页面设置确定
    public static final int SHAREGOODSSET = 456;
    // 分享赚单页面设置确定
    public static final int SHAREGOODSCONFIRM = 458;
    public static final int CARTANDRELATIONS = 459;
    public static final int GETIMACCOUNT = 460;
    // 添加多个套餐到购物车
    public static final int ADDMULTI = 461;
    // 添加多个规格到购物车
    public static final int ADDOPTIONS = 462;
    // 记录搜索日志
    public static final int RECORDSEARCHLOG = 463;
    // 分享商品
    public static final int GOODSSHARE = 465;
    public static final int GOODSPROMOTIONS = 466;


    public final static int MELISTFGM = 403;
    public final static int MSGLISTFGM = 402;
    public final static int SENDREDPACK = 414;
    public final static int RETURNGOODS = 506;
    public final static int RETURNSCONTENT = 510;
    public final static int SENDMODIFYCODE = 580;
    public final static int CHECKRETURNGOODS = 504;
    public final static int LOGINSUBMMIT = 504;


    public final static int ORDERDETAIL = 413;
    public final static int ORDERLIST = 412;

    public final static int CHECKPAYSTATUS = 448;

    public final static int SUBMITOFFLINEINFO = 900;
    public final static int MYINFO = 901;
    public final static int FEEDBACK = 901;
    public final static int MYACCOUNT = 902;
    public final static int LOGINOUT = 902;
    public static final int GETRETURNATTACHMENT = 905;
    public static final int ClientRelation = 909;
    // 红包
    public static final int REDPACKLIST = 521;
    public static final int REVOKE_SHIPS = 515;
    public static final int CONFIRM_SEND = 518;
    public static final int CANCEL_SEND = 519;
    public static final int CHECKMOBILE = 520;
    public static final int CONFIR_RECEIVED = 520;
    public static final int SHIPSATTACHMENT = 501;
    public static final int GETLOGISTICS = 556;
    // 获取推送服务器配置
    public static final int GET_TENCENT_PUSH_CONFIG = 2076;
    public static final int M_GET_CLIENT_QUALIFICATIONS = 2075;
    // 绑定的推送服务
    public static final int BIND_TENCENT_PUSH = 2077;
    public static final int ADDTRANSORDER_HHT = 2081;
    public static final int PAY_TRANS_CONFIRM_SMS_VERIFY = 2082;
    public static final int RELATION_LOGIN_MOCK = 2083;
    // 获取公司ID
    public static final int LOGIN_GET_COMPANY_ID = 2084;
    // 获取icp备案号
    public static final int GET_APP_ICP_NUMBER = 2078;
    // 订单复制
    public static final int M_ONLINE_ORDERCOPY = 2079;
    // 清空购物车所有商品
    public static final int M_ONLINE_CART_CLEARALL = 2080;
    public static final int ADDTRANSORDER_TENCENT_MSE = 2072;
    public static final int ADDTRANSORDER_UNION_PAY = 2085;
    public static final int ADDTRANSORDER_TPPAY_MINI_PAY_WECHAT = 2086;
    public static final int ADDTRANSORDER_TPPAY_MINI_PAY_ALIPAY = 2087;
    public static final int ADDTRANSORDER_TPPAY_UNIFIED_QUICK = 2088;
    public static final int ADDTRANSORDER_TPPAY_UNIFIED_WX_SCAN_POS = 2089;
    public static final int ADDTRANSORDER_TPPAY_UNIFIED_ALIPAY_SCAN_POS = 2090;
    public static final int ADDTRANSORDER_TPPAY_UNIFIED_ALIPAY = 2091;
    public static final int ADDTRANSORDER_TPPAY_UNIFIED_WX_PRE_PAY = 2092;
    public static final int ADDTRANSORDER_TPPAY_UNIFIED_YT_PAY = 2093;
    public static final int CHECK_COLSE_ORDER = 1060;
    public static final int GET_YZJ_BALANCE_PAY_TRANS_ID = 1061;
    // 微信小程序支付前的请求
    public static final int ADDTRANSORDERALI_WECHAT_MINI = 1058;
    public static final int CHECKISSCONFIG = 1057;
    public static final int ADDTRANSORDERALI_ALIPAY_H5 = 1056;

    public static final int GET_YZJ_WEBVIEW_URL = 1059;


    public static final int M_CART_DEFAULT_INFO = 2068;

    public static final int M_BARCODE = 2062;
    public static final int M_CART_ADDMERGE = 2066;
    // 结算 M_CART_CHECK_OUT
    public static final int M_CART_CHECK_OUT = 2067;

    // 开单商品删除
    public static final int M_CART_GOODS_DELETE = 2065;

    // 开单商品添加备注
    public static final int M_CART_GOODS_REMARK = 2064;

    // 开单购物车商品列表
    public static final int M_CART_LIST = 2063;

    // 商品添加
    public static final int M_GOODS_ADD = 2060;
    // M_SELECTCLIENT
    public static final int M_SELECTCLIENT = 2061;


    public static final int M_GOODS_PRICE_POP_DATA = 2059;
    // M_GOODSMULTOPTIONS
    public static final int M_GOODSMULTOPTIONS = 2058;

    // M_COLLABORATOR
    public static final int M_COLLABORATOR = 2057;

    // M_GOODSTYPE
    public static final int M_GOODSTYPE = 2056;


    // M_SPLITTYPES
    public static final int M_SPLITTYPES = 2055;


    // 获取品牌信息
    public static final int M_GETGOODSBRAND = 2054;


    public final static int M_GOODSTAGFULL = 2052;

    public final static int M_GET_ONLINE_CATEGORY = 2050;
    public final static int M_GET_ONLINE_GET_GOODS_LIST = 2051;
    // 获取域名
    public final static int GET_DOMAIN = 522;

    public static final int M_DELETE_ORDER_ATTACHMENT = 2069;
    public static final int ORDER_ADD_ATTACHMENT = 2070;
    public static final int ORDER_GET_ATTACHMENT = 2071;


    public final static int GETNORMALONE = 1054;
    public final static int GETPLUSONE = 1055;


    // 钱包
    // 获取钱包账单
    public final static int GETFINANCELIST = 1051;
    // 添加钱包订单
    public final static int ADDTRANSORDERALI = 1050;
    // 添加钱包订单 微信
    public final static int ADDTRANSORDERWX = 1049;
    // 添加钱包订单
    public final static int ADDTRANSORDER = 1048;
    // 获取钱包订单 信息
    public final static int GETPAYINFORMATION = 1046;
    public final static int GETSERVICEAGREEMENT = 1047;
    // 修改默认支付方式
    public final static int UPDATEDEFAULT = 1052;
    // 1发送绑定银行卡验证码
    public final static int SENDBINDCARDSMS = 1043;
    // 2验证并绑定银行卡
    public final static int VERIFYANDBINDCARD = 1044;
    // 3获取支付确认结果
    public final static int PAYCONFIRM = 1045;
    // 钱包银行卡管理列表
    public final static int GETBANKCARDLIST = 1040;
    // 获取银行列表
    public final static int GETBANKLIST = 1041;
    // 钱包支付码
    public final static int SENDPAYSMS = 1042;
    // 终端扫码支付
    public final static int ADDTRANSORDER_TPPAY_SCAN = 1062;


    // 积分收支
    public final static int INTERGRAL_INCOME_AND_EXPENSE = 1038;

    public final static int DELETEONE = 1053;

    public final static int GETPICTURE = 1030;

    // 订单列表 1011
    public final static int GETORDERLIST = 1011;
    // 销售列表
    public final static int SALELIST = 1024;
    // 销售详情
    public final static int SALECONTENT = 1025;
    public final static int GETCLIENTCONTENT = 1002;
    // 获取订单筛选列表
    public final static int MORDERSCREENING = 1012;
    // 获取订单数量列表
    public final static int GETORDERCOUNT = 1015;
    // 修改货品
    public final static int MODIFYGOODS = 1026;
    public final static int MODIFYOPTIONS = 1027;
    public final static int MODIFYADDGOODS = 1031;
    public final static int UPDATEGOODS = 1028;
    public final static int ORDERCOPY = 1031;
    public final static int ASKEDCODE = 1029;
    public final static int AUDICLIENT = 1033;
    // 审核失败
    public final static int AUDIFAILD = 1032;
    // 出库
    public final static int OUTSTORE = 1034;
    // 确认出库
    public final static int CONFIRMOUTSTORE = 1035;

    public static final int CLIENTRANKPIC = 1017;
    public static final int COMPANYDATE = 1018;
    public static final int MRETURNORDERSCREENING = 1020;
    public static final int RETURNRECEIVEMONEY = 1013;
    public static final int ADDCLIENT = 1010;


    public static final int GETCLIENTRANK = 1016;

    public static final int CLIENTSCREENING = 1003;
    public static final int BRANDPERMISSION = 1019;
    public static final int UPDATECLIENT = 1009;
    // 上传崩溃日志
    public final static int CRASHUPLOAD = 561;
    public final static int GETCLEARLIST = 1008;
    // 获取地区信息
    public final static int GETAREAINFO = 1005;
    // 获取城市信息
    public final static int GETCITYINFO = 1006;
    // 获取经手人
    public final static int GETSTAFFLIST = 1007;
    // 获取客户类型
    public final static int GETCLIENTTYPE = 1004;
    // 获取客户列表
    public final static int GETCLIENTLIST = 1001;


    // 订单
    public final static int ORDERGOODSLIST = 500;
    // 搜索条件
    public final static int ORDERSCREENING = 502;
    // 订单状态列表
    public final static int ORDERSTATUS = 501;
    public final static int GETPRIVATEKEY = 505;// 获取必要的私钥
    public final static int CONFIRMCODE = 514;
    public final static int ORDERINERCOMTION = 563;
    // 订单备注
    public final static int ORDERREMARK = 562;
    // 离线订单作废
    public final static int OFFLINECANCEL = 559;
    public final static int OFFLINECONFIRM = 560;
    public final static int OFFLINERETURN = 561;


    public final static int ORDERGOODSLIST_S = 503;
    public final static int CHOISETRADE = 560;
    // 选择物流公司
    public final static int CHOOSECOMPANY = 555;
    // 复制订单
    public final static int COPYORDERS = 555;
    public static final int LIKEORDER = 552;
    public static final int LEAVEMSGONORDER = 551;


    // 退货单主程序
    public final static int RETURNSGOODSLIST = 511;
    public static final int LEAVEMSGONRETURN = 553;

    public final static int DELIVERYPAY = 904;
    public final static int DEPOSITPAY = 903;
    // 选择支付方式
    public final static int ORDERSPAYMENT = 554;


    public final static int CANCELRETURNS = 575;
    // 主页面红点查询
    public final static int CHECKISRED = 419;


    // 应收账款
    // 获取对账单列表
    public final static int PAYMENTLIST = 610;
    // 获取对账单筛选
    public final static int PAYMENTFILTER = 611;
    public final static int SMARTRECEIPTPAY = 908;
    public final static int SHARECONTENT = 609;


    public final static int GETPAYMENTCONTENT = 557;
    public final static int UPDATEDHB = 612;
    public final static int SWIPCLIENT = 906;
    public final static int UPDATEREINVOICE = 591;

    public final static int ISSORDEREXTEND = 549;
    public final static int ORDEREXTRAFILE = 550;
    public final static int GETALLCOMPANYINFO = 550;
    public final static int GETPaymentFee = 907;

    // 验证码
    // 发送验证码
    public final static int SENDCODE = 513;
    // 验证码
    public final static int CHECKMODIFYCODE = 585;
    public final static int GETCHECKCODE = 2025;
    /**
     * 密码找回
     */
    public final static int CHECKCODE = 2024;
    // 验证密码
    public final static int CHECKPASSWORD = 2026;

    // 同步模块
    public final static int SYNCONTENT = 2002;
    public final static int SYNCATEGORY = 2003;
    public final static int SYNPRICE = 2004;
    public final static int SYNCLIENT = 2005;
    public final static int SYNADDRESS = 2006;
    public final static int SYNCHECK = 2007;

    public final static int COMPANYINFO = 603;

    public final static int REQUESTACCOUNT = 600;
    public final static int SUBMITACCOUNT = 601;
    public final static int GETBUDGETLIST = 602;
    public final static int COMPANYSUBMIT = 604;
    public final static int BUDGEDETAIL = 605;
    public final static int GETBUDGETFILTER = 606;
    public final static int MODIFYPWD = 607;


    // 网络类型
    public final static int WIFI = 1;
    public final static int MOBILENET = 0;
    public final static int UNKNOW = 2;


    public static final int ORDERSLISTFGM = 401;
    public static final int MLOGINOUT = 9021;
    public static final int RETURNSSENDMODE = 512;
    public static final int SHIPS_DEFAULT = 516;
    public static final int OUTSTORESEND = 505;// 出货
    public static final int SETNEWPASS = 515;// 重置密码


    /**
     * 支付有礼
     */
    // 获取积分
    public final static int GETINTEGRALINFO = 2101;
    // 获取返利
    public final static int GETREBATEINFO = 2102;

    /**
     * 首页内容
     */
    public final static int HOME_GET_DISCOUNTS = 2010;// 优惠券
    public final static int RESETPASSWORD = 2009;

    public final static int GET_SINGLE_PRICE = 2031;// 获取单规格的商品价格
    public final static int GET_SPILT_TYPE = 2032;
    public final static int REQUEST_REFRESH_CART_INVALID_PROMOTION = 2033;// 刷新购物车非法促销
    public final static int GET_GOODS_PRICE_COMBINED_DETAIL = 2033;// 获取组合商品的价格，包含添加至购物车里面的商品规格数组
    public final static int LOGIN_WX_BIND = 2037;// 微信登录绑定
    public final static int LOGIN_WX_UN_BIND = 2038;// 微信解绑定
    public final static int LOGIN_GET_OPENID = 2036;// 微信登录获取openid


    /**
     * 优惠券
     */
    public final static int ME_GET_DISCOUNTS = 2011;// 用户端订单优惠券
    public final static int ME_GET_DISCOUNTS_CENTER = 2012;// 用户端订单优惠券中心
    public final static int DISCOUNTS_CENTER_ACCEPT = 2015;// 优惠券领取
    public final static int DISCOUNTS_GET_FREIGHT = 2016;// 获取运费券使用信息
    public final static int GET_DISCOUNT_PRICE = 2028;// 获取折抵金
    public final static int HOME_MID = 2020;// 金刚位
    public final static int HOME_TOP = 2021;// 横幅轮播
    public final static int HOME_BOTTOM = 2022;// 底部广告
    public final static int LOGIN_MOCK = 2034;// 三方登陆
    public final static int LOGIN_METHOD_SET = 2035;// 登录方式设置


    public final static int ME_INVITE = 2013;// 邀请注册
    public final static int ME_INVITE_REWARD = 2014;
    public final static int GET_UNION_GOODS = 2019;

    /**
     * 运费方式
     */
    public final static int CHOOSE_DELIVERY_METHODS = 2039;

    public final static int ADD2SHOPPINGCARNEW = 424;


    public final static int GET_COLLABORATE_LIST = 2017;

    public final static int PUBLISH_UNION_GOODS = 2018;
    public final static int GET_DISTRIBUTION_MODE_LIST = 2046;//获取运费方式

    public final static int SUMBMIT_PUHUO_GOODS = 2045;
    public final static int GET_CAET_PUHUO_GOODS = 2044;
    public final static int GET_ORDER_DEFAULT_INVOICE = 2047;// 获取发票信息
    public static final int MANNGER_CREATEPAYFOSHARE = 2043;


    public static final int MANNGER_GETPAYFORSHARELIMIT = 2042;// 剩余额度垫资
    public static final int MANNGER_UPDATERE_INFO = 2041;

    public static final int LOAD_CUSTOM_QUICK_BI_WEBURL = 2048;

    public static final int GET_EDIT_PSW_CODE = 2023;
    public static final int GET_OSS_FEDERATION_TOKEN = 2029;
    public static final int GET_BRAND = 2030;
    public static final int GETSETPRINTSIZE = 2000;// 打印
    public static final int SHOWPRINT = 2001;
    public static final int COMBODETAIL = 3001;// 套餐详情
    public final static int COMBOLIST = 3000;// 套餐列表

    public static final int ORDERSCONTENT = 1090;
    public static final int UPDATEORDERAMOUNT = 1091;
    public static final int GETSTAFFDATA = 3002;
    public final static int ADD2SHOPPINGCAR = 407;// 添加到购物车
    public static final int DISCOUNTS_GET_UNFREE_FREIGHT_GOODS = 2027;
    public static final int CALCULATE_TAX_DISCOUNT = 2088;


    public final static int CONFIRMRECEIPT = 558;
    public final static int CHECKINVALID = 2008;
    public final static int CHECKCART = 410;

    // 服务端返回码
    private final static String CODE_119 = "119";
    /**
     * 100 and 1001 mean success, 119 and 200 end the session, and 4012 is passed on to
     * ZenviDexNetNeedHandlerOtherCode. The codes are compared as text taken from the reply's code
     * field.
     */
    private final static String CODE_100 = "100";
    private final static String CODE_200 = "200";
    private final static String CODE_4012 = "4012";
    /**
     * 402 shares the permissionDenied path with 401. The listener receives the parsed reply and
     * the code text, so it can still tell the two apart.
     */
    private final static String CODE_402 = "402";

    /**
     * Package-visible entry to the timing log. The POST helpers call it with true just before
     * execute and with false as the first step of onResponse; the onError paths do not log.
     */
    static void logRequestAndResponseTime(boolean isLogin, String path) {
        showRequestAndResponseTime(isLogin, path);
    }

    /**
     * POST for a context that is itself the NetworkCallback; the cast below throws
     * ClassCastException before anything is sent if it is not. Codes outside the switched set go
     * to networkFailure with the server message and no toast, which leaves their display to the
     * caller. Only an Activity context tags the request.
     */
    public static void doPostNoHandleError(final Context context, final String url, final int requestCode, Map<String, String> params) {
        try {
            // When the params lack a session key, logoutToLaunch runs and no request is made. An
            // exception thrown by the check itself is only printed, and the request then goes
            // ahead.
            if (LoginUtil.isSkeyMissingInJson(params)) {
                LoginUtil.logoutToLaunch(context);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before the form is built, so that the rewritten val is among the posted fields.
        params = getVersionParams(params);
        final NetworkCallback listener = (NetworkCallback) context;
        // Computed once and captured by the callback, which uses it to skip replies that arrive
        // after the activity has begun finishing.
        final boolean isActivity = context instanceof Activity;
        PostFormBuilder builder = OkHttpUtils.post()//
                .url(url);
        for (String key : params.keySet()) {
            builder.addParams(key, params.get(key));
        }
        // Tagging with the activity lets OkHttpUtils cancel pending calls by that tag. A cancelled
        // call still reaches onError, where isCanceled suppresses the toast, but networkFailure is
        // still called.
        if (isActivity) {
            builder.tag((Activity) context);
        }
        logRequestAndResponseTime(true, url);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Runs on every error, cancelled or not, and before the toast and the listener
                // call, so a listener that shows the dialog again is not undone by this dismissal.
                LoadingDialog.dismiss();
                if (!call.isCanceled()) {
                    // Picks the toast text: with no usable active network one string is shown, and
                    // with a network that is up the other, so an offline device is told apart from
                    // a failed call.
                    if (!checkNetworkState(context)) {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    } else {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                    }
                }
                // Also reached for cancelled calls. On transport errors the listener receives the
                // Call object rather than a message.
                listener.networkFailure(requestCode, call);
            }

            @Override
            public void onResponse(String response, int i) {
                logRequestAndResponseTime(false, url);
                // Returns before LoadingDialog.dismiss, so a reply for a finishing activity
                // neither closes the dialog nor reaches the listener.
                if (isActivity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }
                try {
                    LoadingDialog.dismiss();
                    String message = "";
                    // A body that is not JSON, or that has no code, throws JSONException; this is
                    // caught at the end and passed to networkFailure with the parser's message.
                    // Android's JSONObject.getString coerces a numeric code, so 100 and "100" both
                    // match.
                    JSONObject responseJO = new JSONObject(response);
                    String code = responseJO.getString("code");
                    // optString returns an empty string when message is absent, so a reply that
                    // carries only a code still reaches the switch.
                    message = responseJO.optString("message");
                    String tmpCode = code;
                    switch (tmpCode)// The switch values must be of an allowed type.
                    {
                        case CODE_401:
                        case CODE_402:
                            listener.permissionDenied(responseJO, requestCode, tmpCode, message);
                            break;
                        case CODE_100:// SUCCESS
                        case CODE_1001:
                            // The listener runs first; displayBackendServiceMessage may then toast
                            // the same message text if the reply asks for it.
                            listener.networkSuccess(requestCode, response);
                            displayBackendServiceMessage(responseJO);
                            break;
                        case CODE_119:
                        case CODE_200:
                            // Session end: the server message is toasted before any navigation,
                            // and the screen that opens next depends on the context's class.
                            ToastUtils.showToast(context, message);
                            if (context instanceof HomeActivity) {
                                // From HomeActivity, both stored keys and both AppUtils extras are
                                // cleared before LoginActivity starts and the home screen
                                // finishes, so the cleared state is already in place when the
                                // login screen opens.
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                // 退出
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((MHomeActivity) context).finish();
                            } else {
                                // For any other context the keys are cleared first. Then
                                // AppUtils.extraStringOne and extraStringTwo, tested in that
                                // order, decide whether HomeActivity or MHomeActivity opens. If
                                // both are null, nothing is started and the current screen stays
                                // open.
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                if (AppUtils.extraStringOne != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(context, HomeActivity.class);
                                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is
                                    // started from a context that is not an Activity, such as a
                                    // Service or the Application.
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    // Both extras are set to null before the intent is sent, so a
                                    // later session-end reply falls through to neither branch
                                    // until something sets them again.
                                    intent.putExtra(INTENTLOGIN, true);
                                    context.startActivity(intent);
                                } else if (AppUtils.extraStringTwo != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(context, MHomeActivity.class);
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    intent.putExtra(INTENTLOGIN, true);
                                    context.startActivity(intent);
                                }
                            }
                            break;
                        case CODE_4012:
                            // 4012 is passed whole, with the raw response, to
                            // ZenviDexNetNeedHandlerOtherCode.
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(listener, context, requestCode, response);
                            break;
                        default:
                            // Any other code reaches networkFailure with the message text, which
                            // is empty when the reply had none.
                            listener.networkFailure(requestCode, message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures report through the String form of networkFailure, while
                    // transport errors use the Call form. A listener that must tell them apart can
                    // check which one it got.
                    listener.networkFailure(requestCode, e.getMessage());
                }
            }
        });

    }


    /**
     * Fragment overload: the fragment must implement NetworkCallback, and the request is tagged
     * with its activity. Replies that arrive while the fragment is not visible are dropped after
     * the dialog closes, except for MeFragment, which processes them anyway. Unlisted codes call
     * networkFailure and then toast the message.
     */
    public static void doPostWithHandleError(final Fragment fragment, final String url, final int requestCode, Map<String, String> params) {
        try {
            if (LoginUtil.isSkeyMissingInJson(params)) {
                // The logout on a missing key uses the fragment's context, the same as every later
                // step that needs one.
                LoginUtil.logoutToLaunch(fragment.getContext());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getVersionParams rewrites the caller's map and returns it, so the reassignment keeps the
        // same object.
        params = getVersionParams(params);
        final NetworkCallback listener = (NetworkCallback) fragment;
        PostFormBuilder builder = OkHttpUtils.post()//
                .url(url);
        for (String key : params.keySet()) {
            builder.addParams(key, params.get(key));
        }
        logRequestAndResponseTime(true, url);
        // Tagged with the hosting activity, so cancelling by that activity's tag also cancels this
        // fragment's requests.
        builder.tag(fragment.getActivity()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LoadingDialog.dismiss();
                if (!call.isCanceled()) {
                    // The network check and the toasts use the fragment's activity.
                    // checkNetworkState returns false for a null activity, which selects the
                    // offline string.
                    if (!checkNetworkState(fragment.getActivity())) {
                        ToastUtils.showToast(fragment.getActivity(), AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    } else {
                        ToastUtils.showToast(fragment.getActivity(), AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                    }
                }
                // The listener is told about the failure without any visibility test, unlike
                // onResponse below.
                listener.networkFailure(requestCode, call);
            }

            @Override
            public void onResponse(String response, int i) {
                logRequestAndResponseTime(false, url);
                // isVisible is false while the fragment is hidden, stopped or detached. The dialog
                // is still dismissed, so it does not outlive the skipped reply. MeFragment is
                // exempt and handles the reply even when it is not visible.
                if (!fragment.isVisible()) {
                    LoadingDialog.dismiss();
                    if (!(fragment instanceof MeFragment)) {
                        return;
                    }
                }
                try {
                    LoadingDialog.dismiss();
                    String message = "";
                    JSONObject responseJO = new JSONObject(response);
                    String code = responseJO.getString("code");
                    // Uses getString here, not optString as in the Context overloads. A reply
                    // without message throws and ends in networkFailure, even when its code means
                    // success.
                    message = responseJO.getString("message");
                    String tmpCode = code;
                    switch (tmpCode)// The switch values must be of an allowed type.
                    {
                        case CODE_401:
                        case CODE_402:
                            listener.permissionDenied(responseJO, requestCode, tmpCode, message);
                            break;
                        case CODE_100:// SUCCESS
                        case CODE_1001:
                            listener.networkSuccess(requestCode, response);
                            displayBackendServiceMessage(responseJO);
                            break;
                        case CODE_119:
                        case CODE_200:
                            ToastUtils.showToast(fragment.getActivity(), message);
                            // The next screen is chosen by the class of the hosting activity, not
                            // by the fragment's class.
                            if (fragment.getActivity() instanceof HomeActivity) {
                                PrefsUtils.putString(fragment.getActivity(), "p_skey", null);
                                PrefsUtils.putString(fragment.getActivity(), "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
                                fragment.getActivity().startActivity(intent);
                                // 退出
                                fragment.getActivity().finish();
                            } else if (fragment.getActivity() instanceof MHomeActivity) {
                                PrefsUtils.putString(fragment.getActivity(), "p_skey", null);
                                PrefsUtils.putString(fragment.getActivity(), "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
                                fragment.getActivity().startActivity(intent);
                                fragment.getActivity().finish();
                            } else {
                                PrefsUtils.putString(fragment.getActivity(), "p_skey", null);
                                PrefsUtils.putString(fragment.getActivity(), "p_mskey", null);
                                // The context test comes before the extras test, so when the
                                // fragment has no context both AppUtils extras keep their values
                                // and nothing is started.
                                if (fragment.getContext() != null && AppUtils.extraStringOne != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(fragment.getContext(), HomeActivity.class);
                                    intent.putExtra(INTENTLOGIN, true);
                                    fragment.getActivity().startActivity(intent);
                                } else if (fragment.getContext() != null && AppUtils.extraStringTwo != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(fragment.getContext(), MHomeActivity.class);
                                    intent.putExtra(INTENTLOGIN, true);
                                    fragment.getActivity().startActivity(intent);
                                }
                            }
                            break;
                        case CODE_4012:
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(listener, fragment.getContext(), requestCode, response);
                            break;
                        default:
                            listener.networkFailure(requestCode, message);
                            // networkFailure runs before the toast. The Fragment overload that
                            // takes its own listener does these two in the reverse order.
                            ToastUtils.showToast(fragment.getActivity(), message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.networkFailure(requestCode, e.getMessage());
                }
            }
        });
    }

    /**
     * Overload with a separate listener. It opens the loading dialog itself before sending, checks
     * isAdded rather than isVisible, and in onError returns without a toast or a listener call
     * once the fragment is no longer added. The dialog is opened only after the skey check, so an
     * early logout leaves no dialog showing. fragment must be non-null, since the skey logout
     * reads its context before any test.
     */
    public static void doPostWithHandleError(Fragment fragment, NetworkCallback listener, String url, final int requestCode, Map<String, String> params) {
        try {
            if (LoginUtil.isSkeyMissingInJson(params)) {
                LoginUtil.logoutToLaunch(fragment.getContext());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fragment != null && fragment.getContext() != null) {
            // Shown only when the fragment has a context. It is closed in onResponse and onError
            // before any other step.
            LoadingDialog.show(fragment.getContext(), fragment.getContext().getString(R.string.jiazaizhong_kh6));
        }

        params = getVersionParams(params);
        PostFormBuilder builder = OkHttpUtils.post()//
                .url(url);
        for (String key : params.keySet()) {
            builder.addParams(key, params.get(key));
        }
        logRequestAndResponseTime(true, url);
        // getActivity is read when the request is built, so the tag is the activity that hosts the
        // fragment at send time.
        builder.tag(fragment.getActivity()).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                logRequestAndResponseTime(false, url);
                // Dismissal comes before the isAdded check, so the dialog this method opened
                // always closes, even when the reply is then ignored.
                LoadingDialog.dismiss();
                if (!fragment.isAdded()) {
                    return;
                }

                try {
                    String message = "";
                    JSONObject responseJO = new JSONObject(response);
                    String code = responseJO.getString("code");
                    // getString again: a reply without message ends in networkFailure with the
                    // parser's message rather than in the code switch.
                    message = responseJO.getString("message");
                    String tmpCode = code;
                    switch (tmpCode)// The switch values must be of an allowed
                    // type.
                    {
                        case CODE_401:
                        case CODE_402:
                            listener.permissionDenied(responseJO, requestCode, tmpCode, message);
                            break;
                        case CODE_100:// SUCCESS
                        case CODE_1001:
                            listener.networkSuccess(requestCode, response);
                            displayBackendServiceMessage(responseJO);
                            break;
                        case CODE_119:
                        case CODE_200:
                            ToastUtils.showToast(fragment.getActivity(), message);
                            if (fragment.getActivity() instanceof HomeActivity) {
                                PrefsUtils.putString(fragment.getActivity(), "p_skey", null);
                                PrefsUtils.putString(fragment.getActivity(), "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
                                fragment.getActivity().startActivity(intent);
                                // 退出
                                fragment.getActivity().finish();
                            } else if (fragment.getActivity() instanceof MHomeActivity) {
                                PrefsUtils.putString(fragment.getActivity(), "p_skey", null);
                                PrefsUtils.putString(fragment.getActivity(), "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
                                fragment.getActivity().startActivity(intent);
                                fragment.getActivity().finish();
                            } else {
                                PrefsUtils.putString(fragment.getActivity(), "p_skey", null);
                                PrefsUtils.putString(fragment.getActivity(), "p_mskey", null);
                                if (fragment.getContext() != null && AppUtils.extraStringOne != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(fragment.getContext(), HomeActivity.class);
                                    intent.putExtra(INTENTLOGIN, true);
                                    fragment.getActivity().startActivity(intent);
                                } else if (fragment.getContext() != null && AppUtils.extraStringTwo != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(fragment.getContext(), MHomeActivity.class);
                                    intent.putExtra(INTENTLOGIN, true);
                                    fragment.getActivity().startActivity(intent);
                                }
                            }
                            break;
                        case CODE_4012:
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(listener, fragment.getContext(), requestCode, response);
                            break;
                        default:
                            // The toast comes first here, then networkFailure with the same
                            // message.
                            ToastUtils.showToast(fragment.getActivity(), message);
                            listener.networkFailure(requestCode, message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.networkFailure(requestCode, e.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LoadingDialog.dismiss();
                // Once the fragment is detached, the error produces neither a toast nor a
                // networkFailure call. Only the dialog dismissal above has taken effect.
                if (!fragment.isAdded()) {
                    return;
                }
                if (!call.isCanceled()) {
                    if (!checkNetworkState(fragment.getActivity())) {
                        ToastUtils.showToast(fragment.getActivity(), AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    } else {
                        ToastUtils.showToast(fragment.getActivity(), AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                    }
                }
                listener.networkFailure(requestCode, call);
            }
        });
    }

    /**
     * Convenience overload for a context that implements NetworkCallback. The cast happens here,
     * before any request is built.
     */
    public static void doGet(Context context, String url, int requestCode) {
        doGet(context, (NetworkCallback) context, url, requestCode);
    }

    /**
     * Like doPostNoHandleError, except that codes outside the switched set go to networkSuccess
     * with the raw body. The listener must therefore read code itself to tell an unlisted error
     * from a success. Transport errors also print their stack trace.
     */
    public static void doPost(Context context, String url, int requestCode, Map<String, String> params) {
        try {
            if (LoginUtil.isSkeyMissingInJson(params)) {
                LoginUtil.logoutToLaunch(context);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast comes before getVersionParams, so a context that is not a NetworkCallback fails
        // before the params map is rewritten.
        final NetworkCallback listener = (NetworkCallback) context;
        params = getVersionParams(params);
        final boolean isActivity = context instanceof Activity;
        PostFormBuilder builder = OkHttpUtils.post()//
                .url(url);
        for (String key : params.keySet()) {
            builder.addParams(key, params.get(key));
        }
        if (isActivity) {
            builder.tag((Activity) context);
        }
        logRequestAndResponseTime(true, url);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // e is tested because the callback signature does not promise a non-null
                // exception; only the trace print depends on it.
                if (e != null) {
                    e.printStackTrace();
                }
                LoadingDialog.dismiss();
                if (!call.isCanceled()) {
                    if (!checkNetworkState(context)) {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    } else {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                    }
                }
                listener.networkFailure(requestCode, call);
            }

            @Override
            public void onResponse(String response, int i) {
                logRequestAndResponseTime(false, url);
                if (isActivity) {
                    // A finishing activity drops the reply before the dialog is dismissed or the
                    // listener is called.
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }
                try {
                    LoadingDialog.dismiss();
                    String message = "";
                    JSONObject responseJO = new JSONObject(response);
                    String code = responseJO.getString("code");
                    // optString: a reply without message still reaches the switch, with an empty
                    // string as the message.
                    message = responseJO.optString("message");
                    String tmpCode = code;
                    switch (tmpCode)// The switch values must be of an allowed type.
                    {
                        case CODE_401:
                        case CODE_402:
                            listener.permissionDenied(responseJO, requestCode, tmpCode, message);
                            break;
                        case CODE_100:// SUCCESS
                        case CODE_1001:
                            listener.networkSuccess(requestCode, response);
                            displayBackendServiceMessage(responseJO);
                            break;
                        case CODE_119:
                        case CODE_200:
                            ToastUtils.showToast(context, message);
                            if (context instanceof HomeActivity) {
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((MHomeActivity) context).finish();
                            } else {
                                // No toast beyond the one above and no login screen for this case;
                                // the extras alone decide whether a home screen opens.
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                if (AppUtils.extraStringOne != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(context, HomeActivity.class);
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    intent.putExtra(INTENTLOGIN, true);
                                    context.startActivity(intent);
                                } else if (AppUtils.extraStringTwo != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(context, MHomeActivity.class);
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    intent.putExtra(INTENTLOGIN, true);
                                    context.startActivity(intent);
                                }
                            }
                            break;
                        case CODE_4012:
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(listener, context, requestCode, response);
                            break;

                        default:
                            // Unlisted codes, for example 110, are delivered as success together
                            // with the full body.
                            listener.networkSuccess(requestCode, response);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.networkFailure(requestCode, e.getMessage());
                }
            }
        });
    }

    /**
     * Activity overload with a separate listener. Unlisted codes only toast the message, so the
     * listener receives neither networkSuccess nor networkFailure for them. activity is used
     * without a null test for the skey logout, the tag and isFinishing, so it must be non-null.
     */
    public static void doPostWithHandleError(final Activity activity, final NetworkCallback listener, final String url, final int requestCode, Map<String, String> params) {
        try {
            if (LoginUtil.isSkeyMissingInJson(params)) {
                LoginUtil.logoutToLaunch(activity);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rewrites val in the caller's map, as in the other String-map overloads.
        params = getVersionParams(params);
        PostFormBuilder builder = OkHttpUtils.post()//
                .url(url);
        for (String key : params.keySet()) {
            builder.addParams(key, params.get(key));
        }
        logRequestAndResponseTime(true, url);
        // Tagged with the activity directly; there is no instanceof test, since the parameter is
        // already an Activity.
        builder.tag(activity).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                LoadingDialog.dismiss();
                if (!call.isCanceled()) {
                    if (!checkNetworkState(activity)) {
                        ToastUtils.showToast(activity, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    } else {
                        ToastUtils.showToast(activity, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                    }
                }
                listener.networkFailure(requestCode, call);
            }

            @Override
            public void onResponse(String response, int i) {
                logRequestAndResponseTime(false, url);
                // A finishing activity drops the reply before the dialog is dismissed.
                if (activity.isFinishing()) {
                    return;
                }

                try {
                    LoadingDialog.dismiss();
                    String message = "";
                    JSONObject responseJO = new JSONObject(response);
                    String code = responseJO.getString("code");
                    // getString: a missing message throws, and the reply goes to networkFailure.
                    message = responseJO.getString("message");
                    String tmpCode = code;
                    switch (tmpCode)// The switch values must be of an allowed type.
                    {
                        case CODE_401:
                        case CODE_402:
                            listener.permissionDenied(responseJO, requestCode, tmpCode, message);
                            break;
                        case CODE_100:// SUCCESS
                        case CODE_1001:
                            listener.networkSuccess(requestCode, response);
                            displayBackendServiceMessage(responseJO);
                            break;
                        case CODE_119:
                        case CODE_200:
                            ToastUtils.showToast(activity, message);
                            if (activity instanceof HomeActivity) {
                                PrefsUtils.putString(activity, "p_skey", null);
                                PrefsUtils.putString(activity, "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                                // 退出
                                activity.finish();
                            } else if (activity instanceof MHomeActivity) {
                                PrefsUtils.putString(activity, "p_skey", null);
                                PrefsUtils.putString(activity, "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                                activity.finish();
                            } else {
                                PrefsUtils.putString(activity, "p_skey", null);
                                PrefsUtils.putString(activity, "p_mskey", null);
                                // extraStringOne takes precedence: when both extras are set, only
                                // HomeActivity opens, and both are cleared.
                                if (activity != null && AppUtils.extraStringOne != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(activity, HomeActivity.class);
                                    intent.putExtra(INTENTLOGIN, true);
                                    activity.startActivity(intent);
                                } else if (activity != null && AppUtils.extraStringTwo != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(activity, MHomeActivity.class);
                                    intent.putExtra(INTENTLOGIN, true);
                                    activity.startActivity(intent);
                                }
                            }
                            break;
                        case CODE_4012:
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(listener, activity, requestCode, response);
                            break;
                        default:
                            // Toast only: neither networkSuccess nor networkFailure runs for an
                            // unlisted code on this path.
                            ToastUtils.showToast(activity, message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.networkFailure(requestCode, e.getMessage());
                }
            }
        });
    }

    /**
     * The context is the listener, only an Activity is tagged, and message is read with optString.
     * Unlisted codes call networkFailure and then toast the message. Apart from the method name
     * and that order, the flow matches the Context overload of doPostWithHandleError.
     */
    public static void doPostWithHandleErrorByISS(Context context, final String url, final int requestCode, Map<String, String> params) {
        try {
            if (LoginUtil.isSkeyMissingInJson(params)) {
                LoginUtil.logoutToLaunch(context);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params = getVersionParams(params);
        // The cast to NetworkCallback runs after getVersionParams here, so a context of the wrong
        // type fails only after the caller's map has been rewritten.
        final NetworkCallback listener = (NetworkCallback) context;
        final boolean isActivity = context instanceof Activity;
        PostFormBuilder builder = OkHttpUtils.post()//
                .url(url);
        for (String key : params.keySet()) {
            builder.addParams(key, params.get(key));
        }
        if (isActivity) {
            builder.tag((Activity) context);
        }
        logRequestAndResponseTime(true, url);
        builder.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                LoadingDialog.dismiss();
                if (!call.isCanceled()) {
                    if (!checkNetworkState(context)) {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    } else {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                    }
                }
                listener.networkFailure(requestCode, call);
            }

            @Override
            public void onResponse(String response, int i) {
                logRequestAndResponseTime(false, url);
                if (isActivity) {
                    // Replies for a finishing activity are skipped before any dialog or listener
                    // work.
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }
                try {
                    LoadingDialog.dismiss();
                    String message = "";
                    JSONObject responseJO = new JSONObject(response);
                    String code = responseJO.getString("code");
                    message = responseJO.optString("message");
                    String tmpCode = code;
                    switch (tmpCode)// The switch values must be of an allowed type.
                    {
                        case CODE_401:
                        case CODE_402:
                            listener.permissionDenied(responseJO, requestCode, tmpCode, message);
                            break;
                        case CODE_100:// SUCCESS
                        case CODE_1001:
                            listener.networkSuccess(requestCode, response);
                            displayBackendServiceMessage(responseJO);
                            break;
                        case CODE_119:
                        case CODE_200:
                            ToastUtils.showToast(context, message);
                            if (context instanceof HomeActivity) {
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                // 退出
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((MHomeActivity) context).finish();
                            } else {
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                // The two extras are tested in order, and both are cleared
                                // whichever branch runs.
                                if (AppUtils.extraStringOne != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;

                                    Intent intent = new Intent(context, HomeActivity.class);
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    intent.putExtra(INTENTLOGIN, true);
                                    context.startActivity(intent);
                                } else if (AppUtils.extraStringTwo != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(context, MHomeActivity.class);
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    intent.putExtra(INTENTLOGIN, true);
                                    context.startActivity(intent);
                                }
                            }

                            break;
                        case CODE_4012:
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(listener, context, requestCode, response);
                            break;

                        default:
                            // networkFailure runs before the toast for unlisted codes.
                            listener.networkFailure(requestCode, message);
                            ToastUtils.showToast(context, message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.networkFailure(requestCode, e.getMessage());
                }
            }
        });
    }

    /**
     * Loads the bitmap with a bare GET and sets it on the view. Errors are ignored, so the view
     * keeps whatever it showed before. The callback holds the view until the call ends.
     */
    public static void showImg(String url, final ImageView imageView) {
        OkHttpUtils.get().url(url).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(Bitmap bitmap, int i) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Downloads the image through DownLoadImg and writes it to path as JPEG through HtmlUtils. A
     * failed download writes nothing and reports nothing.
     */
    public static void saveImg(String url, final String path) {
        ZenviDexNet.DownLoadImg(url, new BitmapCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(Bitmap bitmap, int i) {
                HtmlUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
            }
        });
    }

    public static void showImg(String url, final SimpleDraweeView simpleDraweeView) {
        OkHttpUtils.get().url(url).build().execute(new BitmapCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(Bitmap bitmap, int i) {
            }
        });
    }

    /**
     * Object-map overload: the skey check uses isSkeyMissingInMap, params go through
     * getVersionAndParams, and the request is tagged with the context whatever its type. The whole
     * set-up sits in one try, so any exception raised while checking, building or sending, such as
     * a null map value, is printed and the listener is never called. This includes an exception
     * from the skey check itself, which here ends the method instead of letting the request
     * proceed.
     */
    public static void doPostNoHandleError(final Context context, NetworkCallback listener, final String url, final int requestCode, Map<String, Object> params) {
        try {
            if (LoginUtil.isSkeyMissingInMap(params)) {
                LoginUtil.logoutToLaunch(context);
                return;
            }
            // Copied into a final local so that the anonymous callback can capture it.
            final NetworkCallback listener1 = listener;
            final boolean isActivity = context instanceof Activity;
            // A val that cannot be parsed makes this map empty, and the POST is then sent with no
            // fields.
            Map<String, String> parmNew = getVersionAndParams(params);
            PostFormBuilder builder = OkHttpUtils.post().url(url);
            for (String key : parmNew.keySet()) {
                builder.addParams(key, parmNew.get(key));
            }
            logRequestAndResponseTime(true, url);
            // tag(context) accepts any context here, so a non-Activity context tags the call as
            // well.
            builder.tag(context).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    LoadingDialog.dismiss();
                    if (!call.isCanceled()) {
                        if (!checkNetworkState(context)) {
                            ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                        } else {
                            ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                        }
                    }
                    // Called for cancelled calls too, after the toast decision.
                    listener1.networkFailure(requestCode, call);
                }

                @Override
                public void onResponse(String response, int i) {
                    logRequestAndResponseTime(false, url);
                    // Only an Activity context can be finishing; for any other context the reply
                    // is always processed.
                    if (isActivity) {
                        if (((Activity) context).isFinishing()) {
                            return;
                        }
                    }

                    try {
                        LoadingDialog.dismiss();
                        String message = "";
                        JSONObject responseJO = new JSONObject(response);
                        String code = responseJO.getString("code");
                        // getString: a reply missing message throws and goes to networkFailure.
                        message = responseJO.getString("message");
                        String tmpCode = code;
                        switch (tmpCode)// The switch values must be of an allowed type.
                        {
                            case CODE_401:
                            case CODE_402:
                                listener1.permissionDenied(responseJO, requestCode, tmpCode, message);
                                break;
                            case CODE_100:// SUCCESS
                            case CODE_1001:
                                listener1.networkSuccess(requestCode, response);
                                displayBackendServiceMessage(responseJO);
                                break;
                            case CODE_119:
                            case CODE_200:
                                ToastUtils.showToast(context, message);
                                if (context instanceof HomeActivity) {
                                    PrefsUtils.putString(context, "p_skey", null);
                                    PrefsUtils.putString(context, "p_mskey", null);
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                    // 退出
                                    ((HomeActivity) context).finish();
                                } else if (context instanceof MHomeActivity) {
                                    PrefsUtils.putString(context, "p_skey", null);
                                    PrefsUtils.putString(context, "p_mskey", null);
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                    ((MHomeActivity) context).finish();
                                } else {
                                    PrefsUtils.putString(context, "p_skey", null);
                                    PrefsUtils.putString(context, "p_mskey", null);
                                    // context is tested for null along with each extra, so a null
                                    // context leaves both extras untouched and starts nothing.
                                    if (context != null && AppUtils.extraStringOne != null) {
                                        AppUtils.extraStringOne = null;
                                        AppUtils.extraStringTwo = null;

                                        Intent intent = new Intent(context, HomeActivity.class);
                                        if (!(context instanceof Activity)) {
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        }
                                        intent.putExtra(INTENTLOGIN, true);
                                        context.startActivity(intent);
                                    } else if (context != null && AppUtils.extraStringTwo != null) {
                                        AppUtils.extraStringOne = null;
                                        AppUtils.extraStringTwo = null;
                                        Intent intent = new Intent(context, MHomeActivity.class);
                                        if (!(context instanceof Activity)) {
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        }
                                        intent.putExtra(INTENTLOGIN, true);
                                        context.startActivity(intent);
                                    }
                                }

                                break;
                            case CODE_4012:
                                ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(listener1, context, requestCode, response);
                                break;

                            default:
                                // Unlisted codes reach networkFailure with the message and no
                                // toast, as in the String-map doPostNoHandleError.
                                listener1.networkFailure(requestCode, message);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener1.networkFailure(requestCode, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures in the synchronous set-up only. Exceptions inside the callbacks are
            // not routed here, because they run later on the library's dispatch.
            e.printStackTrace();
        }
    }

    /**
     * Gated by DebugConfig.debug. With the flag off, the call returns before any time is read or
     * formatted.
     */
    private static void showRequestAndResponseTime(boolean request, String url) {
        if (!com.rs.dhb.config.DebugConfig.debug) {
            return;
        }
        Date time = new Date();
        long ltime = time.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HHmmss");
        String ttime = df.format(time);
        if (request) {
            new StringBuilder().append("time>").append(url).append("<rqs");

        } else {
            new StringBuilder().append("time>").append(url).append("<rsp");
        }
    }

    /**
     * GET without a session-key check, version fields or code parsing: any HTTP reply body goes
     * straight to networkSuccess. Transport errors go to onNetworkError with the Call and the
     * exception rather than to networkFailure. The request is logged through
     * showRequestAndResponseTime and the reply through logRequestAndResponseTime, and both end in
     * the same method.
     */
    public static void doGet(final Context context, final NetworkCallback listener, final String url, final int requestCode) {
        GetBuilder builder = OkHttpUtils.get().url(url);
        if (context instanceof Activity) {
            builder.tag((Activity) context);
        }
        // Called directly rather than through logRequestAndResponseTime; the effect is the same.
        showRequestAndResponseTime(true, url);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if (e != null) {
                    e.printStackTrace();
                }
                // The dialog is dismissed on error, but onResponse below never dismisses it, so a
                // caller that shows LoadingDialog before a GET must close it on success.
                LoadingDialog.dismiss();
                if (!call.isCanceled()) {
                    if (!checkNetworkState(context)) {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    } else {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                    }
                }
                // Receives both the Call and the exception, unlike the POST helpers, which pass
                // only the Call.
                listener.onNetworkError(requestCode, call, e);
            }

            @Override
            public void onResponse(String response, int i) {
                logRequestAndResponseTime(false, url);
                // A reply for a finishing activity is dropped; for any other context it is always
                // delivered.
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }

                listener.networkSuccess(requestCode, response);
            }
        });
    }

    /**
     * Toasts the reply's message only when display_backend_service_message is exactly "T"; "t",
     * "true" or an empty value do nothing. Any JSON error, such as a missing message, is printed
     * and swallowed, so the success path that called it is not disturbed. The toast uses
     * ToastUtils' overload that takes no context. Example:
     * {"display_backend_service_message":"T","message":"Saved"} toasts Saved after networkSuccess
     * has already run.
     */
    public static void displayBackendServiceMessage(JSONObject json) {
        try {
            if (json == null || !json.has("display_backend_service_message")) {
                return;
            }

            String flag = json.getString("display_backend_service_message");
            if (TextUtils.isEmpty(flag) || !flag.equals("T")) {
                return;
            }
            String backendServiceMsg = json.getString("message");
            ToastUtils.showToast(backendServiceMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取用户的网络状态
     *
     * @param context 上下文
     * @return 网络的类型
     */
    public static int getNetworkType(Context context) {
        // 未知网络
        if (context == null) {
            // A null context gives UNKNOW, which is 2.
            return UNKNOW;
        }

        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (service == null) {
            // No connectivity service also gives UNKNOW rather than an exception.
            return UNKNOW;
        }

        ConnectivityManager manager = (ConnectivityManager) service;
        // Mobile is tested first, and CONNECTING counts as connected. A device with mobile data up
        // and Wi-Fi connecting, or with both up, therefore reports MOBILENET (0). Each state is
        // read again through getNetworkInfo rather than kept in a local.
        if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING)) {
            return MOBILENET;
        }

        if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED || manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING)) {
            // Reached only when mobile is neither connected nor connecting; Wi-Fi in either of
            // those states gives WIFI (1).
            return WIFI;
        }
        // Reached when neither network is connected or connecting, e.g. in airplane mode, or when
        // only another network type is up.
        return UNKNOW;

    }

    /**
     * Separate-listener POST for any context. Its session-end branch differs from the other
     * helpers: it neither clears p_skey and p_mskey nor resets the AppUtils extras, and for a
     * context that is not a home screen it always opens HomeActivity with the login extra.
     * Unlisted codes call networkFailure and then toast the message.
     */
    public static void doPost(final Context context, final NetworkCallback listener, final String url, final int requestCode, Map<String, String> params) {
        try {
            if (LoginUtil.isSkeyMissingInJson(params)) {
                LoginUtil.logoutToLaunch(context);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The skey check above reads the params before this rewrite, so only caller-supplied
        // fields are examined.
        params = getVersionParams(params);
        final boolean isActivity = context instanceof Activity;

        PostFormBuilder builder = OkHttpUtils.post()//
                .url(url);
        for (String key : params.keySet()) {
            builder.addParams(key, params.get(key));
        }
        if (isActivity) {
            builder.tag((Activity) context);
        }
        logRequestAndResponseTime(true, url);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if (e != null) {
                    e.printStackTrace();
                }
                LoadingDialog.dismiss();
                if (!call.isCanceled()) {
                    if (!checkNetworkState(context)) {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    } else {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                    }
                }
                listener.networkFailure(requestCode, call);
            }

            @Override
            public void onResponse(String response, int i) {
                logRequestAndResponseTime(false, url);
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }

                try {
                    LoadingDialog.dismiss();
                    String message = "";
                    JSONObject responseJO = new JSONObject(response);
                    String code = responseJO.getString("code");
                    // getString: a reply without message throws, and networkFailure receives the
                    // parser's message.
                    message = responseJO.getString("message");
                    String tmpCode = code;
                    switch (tmpCode)// The switch values must be of an allowed type.
                    {
                        case CODE_401:
                        case CODE_402:
                            listener.permissionDenied(responseJO, requestCode, tmpCode, message);
                            break;
                        case CODE_100:// SUCCESS
                        case CODE_1001:
                            listener.networkSuccess(requestCode, response);
                            displayBackendServiceMessage(responseJO);
                            break;
                        case CODE_119:
                        case CODE_200:
                            ToastUtils.showToast(context, message);
                            // Only the navigation happens on this path; the stored keys and the
                            // AppUtils extras stay as they were.
                            if (context instanceof HomeActivity) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((MHomeActivity) context).finish();
                            } else {
                                // No extras test here: every context that is not a home screen
                                // opens HomeActivity, with FLAG_ACTIVITY_NEW_TASK added when the
                                // context is not an Activity.
                                Intent intent = new Intent(context, HomeActivity.class);
                                if (!(context instanceof Activity)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                intent.putExtra(INTENTLOGIN, true);
                                context.startActivity(intent);
                            }
                            break;
                        case CODE_4012:
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(listener, context, requestCode, response);
                            break;

                        default:
                            // networkFailure runs first, then the same message is toasted.
                            listener.networkFailure(requestCode, message);
                            ToastUtils.showToast(context, message);

                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.networkFailure(requestCode, e.getMessage());
                }
            }
        });
    }


    /**
     * Object-map POST whose unlisted codes are mostly only toasted, so the callback hears nothing
     * for them. The default branch turns one specific reply into permissionDenied. Unlike the
     * other Object-map overload, an exception from the skey check is printed and the request still
     * proceeds.
     */
    public static void doPostWithHandleError(final Context context, NetworkCallback listener, final String url, final int requestCode, Map<String, Object> params) {
        try {
            if (LoginUtil.isSkeyMissingInMap(params)) {
                LoginUtil.logoutToLaunch(context);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Final copy of the listener so the anonymous callback can capture it.
        final NetworkCallback callback = listener;

        // If val cannot be parsed, this map is empty and the POST carries no fields.
        Map<String, String> parmNew = getVersionAndParams(params);

        PostFormBuilder builder = OkHttpUtils.post()//
                .url(url);
        for (String key : parmNew.keySet()) {
            builder.addParams(key, parmNew.get(key));
        }
        logRequestAndResponseTime(true, url);
        // Tagged with the context whatever its type, as in the other Object-map overload.
        builder.tag(context).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                logRequestAndResponseTime(false, url);
                // A finishing activity drops the reply before the dialog is dismissed.
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }


                try {
                    LoadingDialog.dismiss();
                    String message = "";
                    JSONObject responseJO = new JSONObject(response);
                    String code = responseJO.getString("code");
                    // getString: a missing message throws and the reply goes to networkFailure.
                    message = responseJO.getString("message");
                    String tmpCode = code;
                    switch (tmpCode)// The switch values must be of an allowed
                    // type.
                    {
                        case CODE_401:
                        case CODE_402:
                            callback.permissionDenied(responseJO, requestCode, tmpCode, message);
                            break;
                        case CODE_100:// SUCCESS
                        case CODE_1001:
                            callback.networkSuccess(requestCode, response);
                            displayBackendServiceMessage(responseJO);
                            break;
                        case CODE_119:
                        case CODE_200:
                            ToastUtils.showToast(context, message);
                            if (context instanceof HomeActivity) {
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                // 退出
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((MHomeActivity) context).finish();
                            } else {
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                // A null context skips both branches and leaves the extras set, so
                                // a later session-end reply can still use them.
                                if (context != null && AppUtils.extraStringOne != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;

                                    Intent intent = new Intent(context, HomeActivity.class);
                                    // Starting an activity from an Application context needs
                                    // FLAG_ACTIVITY_NEW_TASK. Both home branches of this
                                    // method add it.
                                    if (context instanceof Application) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    intent.putExtra(INTENTLOGIN, true);
                                    context.startActivity(intent);
                                } else if (context != null && AppUtils.extraStringTwo != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;

                                    Intent intent = new Intent(context, MHomeActivity.class);
                                    if (context instanceof Application) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    intent.putExtra(INTENTLOGIN, true);
                                    context.startActivity(intent);
                                }
                            }

                            break;
                        case CODE_4012:
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(callback, context, requestCode, response);
                            break;

                        default:

                            // Only for CART_ADD_NEW, with code 110 and a message containing the
                            // fixed Chinese text below, does the reply go to permissionDenied
                            // instead of a toast. The same code for any other request, or with
                            // different wording, is only toasted, and the callback is not called.
                            if (requestCode == CART_ADD_NEW && "110".equals(code) && !TextUtils.isEmpty(message) && message.contains("待审核的客户不能添加商品到购物车")) {
                                callback.permissionDenied(responseJO, requestCode, tmpCode, message);
                            } else {
                                ToastUtils.showToast(context, message);
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.networkFailure(requestCode, e.getMessage());
                }
            }

            // This error path calls the callback whatever state the context is in; only the toast
            // depends on the network check.
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.dismiss();
                if (!call.isCanceled()) {
                    if (!checkNetworkState(context)) {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    } else {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                    }
                }
                callback.networkFailure(requestCode, call);
            }
        });
    }

    /**
     * Context-as-listener POST that shows errors itself: unlisted codes toast the message and then
     * call networkFailure. message is read with optString, so a reply without one passes an empty
     * string to the toast and to the listener.
     */
    public static void doPostWithHandleError(final Context context, final String url, final int requestCode, Map<String, String> params) {
        try {
            if (LoginUtil.isSkeyMissingInJson(params)) {
                LoginUtil.logoutToLaunch(context);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params = getVersionParams(params);
        // The context must implement NetworkCallback; the cast runs after getVersionParams has
        // rewritten the caller's map.
        final NetworkCallback listener = (NetworkCallback) context;
        final boolean isActivity = context instanceof Activity;
        PostFormBuilder builder = OkHttpUtils.post()//
                .url(url);
        for (String key : params.keySet()) {
            builder.addParams(key, params.get(key));
        }
        if (isActivity) {
            builder.tag((Activity) context);
        }
        logRequestAndResponseTime(true, url);
        builder.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                LoadingDialog.dismiss();
                if (!call.isCanceled()) {
                    if (!checkNetworkState(context)) {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    } else {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                    }
                }
                listener.networkFailure(requestCode, call);
            }

            @Override
            public void onResponse(String response, int i) {
                logRequestAndResponseTime(false, url);
                if (isActivity) {
                    // Skips the reply for a finishing activity before the dialog is dismissed.
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }

                try {
                    LoadingDialog.dismiss();
                    String message = "";
                    JSONObject responseJO = new JSONObject(response);
                    String code = responseJO.getString("code");
                    message = responseJO.optString("message");
                    String tmpCode = code;
                    switch (tmpCode)// The switch values must be of an allowed type.
                    {
                        case CODE_401:
                        case CODE_402:
                            listener.permissionDenied(responseJO, requestCode, tmpCode, message);
                            break;
                        case CODE_100:// SUCCESS
                        case CODE_1001:
                            listener.networkSuccess(requestCode, response);
                            displayBackendServiceMessage(responseJO);
                            break;
                        case CODE_119:
                        case CODE_200:
                            ToastUtils.showToast(context, message);
                            if (context instanceof HomeActivity) {
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                // 退出
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((MHomeActivity) context).finish();
                            } else {
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                // The extras are tested in order; if neither is set, no screen is
                                // started after the keys are cleared.
                                if (AppUtils.extraStringOne != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;

                                    Intent intent = new Intent(context, HomeActivity.class);
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    intent.putExtra(INTENTLOGIN, true);
                                    context.startActivity(intent);
                                } else if (AppUtils.extraStringTwo != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(context, MHomeActivity.class);
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    intent.putExtra(INTENTLOGIN, true);
                                    context.startActivity(intent);
                                }
                            }

                            break;
                        case CODE_4012:
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(listener, context, requestCode, response);
                            break;

                        default:
                            // The toast comes before networkFailure here.
                            ToastUtils.showToast(context, message);
                            listener.networkFailure(requestCode, message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.networkFailure(requestCode, e.getMessage());
                }
            }
        });
    }

    /**
     * Same as the overload above, except that the toast for an unlisted code appears only when
     * isNeedPrintErrorMessage is true; networkFailure is called either way. Transport errors and
     * session-end codes still toast regardless of the flag.
     */
    public static void doPostWithHandleError(final Context context, final String url, final int requestCode, Map<String, String> params, boolean isNeedPrintErrorMessage) {
        try {
            if (LoginUtil.isSkeyMissingInJson(params)) {
                LoginUtil.logoutToLaunch(context);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The caller's map gets the version fields before the form is built, as in every
        // String-map helper.
        params = getVersionParams(params);
        final NetworkCallback listener = (NetworkCallback) context;
        final boolean isActivity = context instanceof Activity;
        PostFormBuilder builder = OkHttpUtils.post()//
                .url(url);
        for (String key : params.keySet()) {
            builder.addParams(key, params.get(key));
        }
        if (isActivity) {
            builder.tag((Activity) context);
        }
        logRequestAndResponseTime(true, url);
        builder.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                LoadingDialog.dismiss();
                if (!call.isCanceled()) {
                    if (!checkNetworkState(context)) {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    } else {
                        ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                    }
                }
                listener.networkFailure(requestCode, call);
            }

            @Override
            public void onResponse(String response, int i) {
                logRequestAndResponseTime(false, url);
                if (isActivity) {
                    // A finishing activity receives nothing from this reply.
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }


                try {
                    LoadingDialog.dismiss();
                    String message = "";
                    JSONObject responseJO = new JSONObject(response);
                    String code = responseJO.getString("code");
                    // optString lets a reply without message reach the switch, with an empty
                    // message.
                    message = responseJO.optString("message");
                    String tmpCode = code;
                    switch (tmpCode)// The switch values must be of an allowed type.
                    {
                        case CODE_401:
                        case CODE_402:
                            listener.permissionDenied(responseJO, requestCode, tmpCode, message);
                            break;
                        case CODE_100:// SUCCESS
                        case CODE_1001:
                            listener.networkSuccess(requestCode, response);
                            displayBackendServiceMessage(responseJO);
                            break;
                        case CODE_119:
                        case CODE_200:
                            ToastUtils.showToast(context, message);
                            if (context instanceof HomeActivity) {
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                // 退出
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((MHomeActivity) context).finish();
                            } else {
                                PrefsUtils.putString(context, "p_skey", null);
                                PrefsUtils.putString(context, "p_mskey", null);
                                if (AppUtils.extraStringOne != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;

                                    Intent intent = new Intent(context, HomeActivity.class);
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    intent.putExtra(INTENTLOGIN, true);
                                    context.startActivity(intent);
                                } else if (AppUtils.extraStringTwo != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(context, MHomeActivity.class);
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    intent.putExtra(INTENTLOGIN, true);
                                    context.startActivity(intent);
                                }
                            }

                            break;
                        case CODE_4012:
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(listener, context, requestCode, response);
                            break;

                        default:
                            // The flag gates only this toast; every other toast in the method is
                            // unaffected.
                            if (isNeedPrintErrorMessage) {
                                ToastUtils.showToast(context, message);
                            }

                            listener.networkFailure(requestCode, message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.networkFailure(requestCode, e.getMessage());
                }
            }
        });
    }
    /**
     * Fragment counterpart of the flagged overload. The isVisible rule with its MeFragment
     * exception and the getString read of message match the first Fragment overload. The flag
     * gates only the toast for unlisted codes, and networkFailure follows it either way.
     */
    public static void doPostWithHandleError(final Fragment fragment, final String url, final int requestCode, Map<String, String> params, boolean isNeedPrintErrorMessage) {
        try {
            if (LoginUtil.isSkeyMissingInJson(params)) {
                LoginUtil.logoutToLaunch(fragment.getContext());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params = getVersionParams(params);
        // The fragment itself must implement NetworkCallback, or the cast throws before any
        // request is made.
        final NetworkCallback listener = (NetworkCallback) fragment;
        PostFormBuilder builder = OkHttpUtils.post()//
                .url(url);
        for (String key : params.keySet()) {
            builder.addParams(key, params.get(key));
        }
        logRequestAndResponseTime(true, url);
        // The tag is the hosting activity read at send time, as in the first Fragment overload.
        builder.tag(fragment.getActivity()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LoadingDialog.dismiss();
                if (!call.isCanceled()) {
                    if (!checkNetworkState(fragment.getActivity())) {
                        ToastUtils.showToast(fragment.getActivity(), AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    } else {
                        ToastUtils.showToast(fragment.getActivity(), AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                    }
                }
                // Called for every error, including cancelled calls and detached fragments; only
                // the toast is skipped on cancel.
                listener.networkFailure(requestCode, call);
            }

            @Override
            public void onResponse(String response, int i) {
                logRequestAndResponseTime(false, url);
                // A hidden or detached fragment other than MeFragment drops the reply after the
                // dialog closes.
                if (!fragment.isVisible()) {
                    LoadingDialog.dismiss();
                    if (!(fragment instanceof MeFragment)) {
                        return;
                    }
                }

                try {
                    LoadingDialog.dismiss();
                    String message = "";
                    JSONObject responseJO = new JSONObject(response);
                    String code = responseJO.getString("code");
                    // getString: a missing message makes even a success reply end in
                    // networkFailure.
                    message = responseJO.getString("message");
                    String tmpCode = code;
                    switch (tmpCode)// The switch values must be of an allowed type.
                    {
                        case CODE_401:
                        case CODE_402:
                            listener.permissionDenied(responseJO, requestCode, tmpCode, message);
                            break;
                        case CODE_100:// SUCCESS
                        case CODE_1001:
                            listener.networkSuccess(requestCode, response);
                            displayBackendServiceMessage(responseJO);
                            break;
                        case CODE_119:
                        case CODE_200:
                            ToastUtils.showToast(fragment.getActivity(), message);
                            if (fragment.getActivity() instanceof HomeActivity) {
                                PrefsUtils.putString(fragment.getActivity(), "p_skey", null);
                                PrefsUtils.putString(fragment.getActivity(), "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
                                fragment.getActivity().startActivity(intent);
                                //退出
                                fragment.getActivity().finish();
                            } else if (fragment.getActivity() instanceof MHomeActivity) {
                                PrefsUtils.putString(fragment.getActivity(), "p_skey", null);
                                PrefsUtils.putString(fragment.getActivity(), "p_mskey", null);
                                AppUtils.extraStringOne = null;
                                AppUtils.extraStringTwo = null;
                                Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
                                fragment.getActivity().startActivity(intent);
                                fragment.getActivity().finish();
                            } else {
                                PrefsUtils.putString(fragment.getActivity(), "p_skey", null);
                                PrefsUtils.putString(fragment.getActivity(), "p_mskey", null);
                                // Without a context neither home screen starts and both extras
                                // keep their values.
                                if (fragment.getContext() != null && AppUtils.extraStringOne != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(fragment.getContext(), HomeActivity.class);
                                    intent.putExtra(INTENTLOGIN, true);
                                    fragment.getActivity().startActivity(intent);
                                } else if (fragment.getContext() != null && AppUtils.extraStringTwo != null) {
                                    AppUtils.extraStringOne = null;
                                    AppUtils.extraStringTwo = null;
                                    Intent intent = new Intent(fragment.getContext(), MHomeActivity.class);
                                    intent.putExtra(INTENTLOGIN, true);
                                    fragment.getActivity().startActivity(intent);
                                }
                            }
                            break;
                        case CODE_4012:
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(listener, fragment.getContext(), requestCode, response);
                            break;
                        default:
                            // With the flag false the unlisted code is reported only through
                            // networkFailure.
                            if (isNeedPrintErrorMessage) {
                                ToastUtils.showToast(fragment.getActivity(), message);
                            }
                            listener.networkFailure(requestCode, message);
                            break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.networkFailure(requestCode, e.getMessage());
                }
            }
        });
    }

}
