/*
 * Builds every server address as a static string when the class loads. HOST comes from a system
 * property, BASE adds the index.php path with an act query, and each endpoint adds a controller
 * name and an op action. The fields are not final and are computed once, in order, so assigning
 * HOST later leaves BASE, NEWS and every endpoint unchanged; each would need assigning again.
 */
package com.caldara.mall.utils;

/**
 * 服务器接口地址。
 * The server's base address comes from the setting (Java system property) "mall.server",
 * by default this machine.
 */
public class UrlAddress {

    /**
     * The default applies only when the property is unset at the moment the class loads.
     */
    public static String HOST = System.getProperty("mall.server", "http://127.0.0.1:8090");
    /**
     * Ends with act=, so each endpoint adds only controller&op=action, giving a query such as
     * ?act=login&op=index.
     */
    public static String BASE = HOST + "/mobile/index.php?act=";
    /**
     * News addresses use path segments under HOST instead of the act query.
     */
    public static String NEWS = HOST + "/news/";

    /** AES key of the request and reply ciphertexts (16 bytes). */
    public static String AES_KEY = "5wPlsuKgnLjm1446";
    /** HMAC-SHA512 key of the request mac. */
    public static String KEY_MAC = "5wMallMacKey2016";

    // 登录、注册、找回密码
    public static String LOGIN = BASE + "login&op=index";
    public static String REGISTER = BASE + "login&op=register";
    public static String REGISTERPROTOCOL = BASE + "document&op=agreement";
    public static String GETCODE = BASE + "connect&op=get_sms_captcha";
    public static String FORGETPWD = BASE + "connect&op=find_password";
    public static String LOGIN_THIRD = BASE + "connect&op=login_third";
    public static String BIND_THIRD = BASE + "connect&op=bind_third";
    public static String REGISTER_THIRD = BASE + "connect&op=register_third";
    /**
     * Ends with u_id=, so callers append the user id directly.
     */
    public static String RyContactsInfo = BASE + "member_chat&op=get_info&u_id=";

    // 个人中心
    public static String USERMSG = BASE + "member_index&op=index";
    public static String USERPHOTO = BASE + "member_index&op=avatar";
    public static String CHANGESEX = BASE + "member_index&op=edit";
    /**
     * A second captcha action, under member_index, separate from the connect-side SMS captcha in
     * GETCODE.
     */
    public static String MEMBERGETCAPTCHA = BASE + "member_index&op=get_captcha";
    public static String CHANGEPWD = BASE + "member_index&op=edit_password";
    public static String CHANGEPHONE = BASE + "member_index&op=edit_phone";
    public static String ORDER_STATE_NUMBER = BASE + "member_order&op=state_number";
    /**
     * All address actions use member_address; only op differs.
     */
    public static String ADDRESSLIST = BASE + "member_address&op=address_list";
    public static String INCREASEADDRESS = BASE + "member_address&op=address_add";
    public static String AMENDADDRESS = BASE + "member_address&op=address_edit";
    public static String DELETEADDRESS = BASE + "member_address&op=address_del";
    public static String GETDEFAULTADRESS = BASE + "member_address&op=default_address";
    /**
     * Adding, deleting and listing favorites share one controller and differ only in op.
     */
    public static String COLLECT_ADD = BASE + "member_favorites&op=favorites_add";
    public static String COLLECT_DELETE = BASE + "member_favorites&op=favorites_del";
    public static String COLLECT_LIST = BASE + "member_favorites&op=favorites_list";
    public static String FEEDBACK = BASE + "member_feedback&op=feedback_add";
    public static String FEEDBACK_CUSTOMERSERVICE_INFO = BASE + "member_feedback&op=service_info";

    // 商城、分类、商品、店铺
    public static String HOMEPAGE = BASE + "index&op=index";
    /**
     * Ends with curpage=, so callers append the page number.
     */
    public static String LIKES = BASE + "index&op=likes&curpage=";
    public static String WIND_INDICATOR = BASE + "index&op=wind_indicator";
    public static String COMMODITY_CLASSIFICATION = BASE + "goods_class&op=index";
    public static String COMMODITY_CLASSIFICATION_THIRD = BASE + "goods_class&op=third";
    public static String GOODSLIST = BASE + "goods&op=goods_list";
    public static String GOODSDETAILS = BASE + "goods&op=goods_detail";
    /**
     * Whatever the field name says, this asks for op goods_spec.
     */
    public static String GOODSDETAILS_GET_ADDRESS = BASE + "goods&op=goods_spec";
    public static String GOODSGRAPHICDETAILS = BASE + "goods&op=goods_body";
    public static String COMMENTS_LIST = BASE + "goods&op=comments_list";
    /**
     * Reading comments goes to the goods controller, while submitting one uses member_evaluate
     * with op save.
     */
    public static String COMMENTS_SUBMIT = BASE + "member_evaluate&op=save";
    public static String HOTWORDS = BASE + "search&op=hot_words";
    public static String STORESEARCH = BASE + "store&op=store_list";
    public static String SHOP_HOMETJ = BASE + "store&op=store_recommend";
    /**
     * Ends with store_id=, so callers append the store's id.
     */
    public static String SHOP_INTROD = BASE + "store&op=store_intro&store_id=";
    public static String SHOP_ALLGOODS = BASE + "store&op=store_goods";
    public static String ASHOPDETAILS = BASE + "store&op=store_detail";

    // 购物车、订单、支付、退款
    public static String SHOPPING_CART_ADD = BASE + "member_cart&op=cart_add";
    public static String SHOPCARLIST = BASE + "member_cart&op=cart_list";
    public static String DELECTSHOPCAR = BASE + "member_cart&op=cart_del";
    public static String ADDORDER = BASE + "member_buy&op=buy_step2";
    public static String PAY = BASE + "member_payment&op=pay";
    public static String PAYCONFIRM = BASE + "member_payment&op=pay_confirm";
    public static String ORDERLIST = BASE + "member_order&op=order_list";
    public static String ORDERCANCEL = BASE + "member_order&op=order_cancel";
    public static String ORDERDEL = BASE + "member_order&op=order_delete";
    public static String HASTENDELIVERY = BASE + "member_order&op=hasten_delivery";
    public static String ORDERRECEIVE = BASE + "member_order&op=order_receive";
    public static String ORDERDELIVERY = BASE + "member_order&op=search_deliver";
    public static String GETREFUNDREASONS = BASE + "member_refund&op=refund_reasons";
    public static String APPLYREFUND = BASE + "member_refund&op=refund_post";

    // 求购
    public static String WANT_TO_BUY_LIST = BASE + "purchase&op=purchase_list";
    public static String WANT_TO_BUY_DETAILS = BASE + "purchase&op=purchase_detail";
    public static String ASK_TO_BUY_ADD = BASE + "member_purchase&op=purchase_add";
    /**
     * Same op as WANT_TO_BUY_LIST, but under member_purchase, so the two lists come from different
     * controllers.
     */
    public static String IWANTTOBUYLIST = BASE + "member_purchase&op=purchase_list";
    public static String IWANTTOBUYDELETELIST = BASE + "member_purchase&op=purchase_del";

    // 资讯、红黑榜 (their own reply shape)
    public static String NEWS_IP = HOST;
    public static String ZXFL = NEWS + "classification";
    public static String XWFL = NEWS + "list";
    public static String LBT = NEWS + "banner";
    public static String WZXQ = NEWS + "detail";
    public static String HHB = NEWS + "hhb";
    public static String HHBWZXQ = NEWS + "hhb_detail";
}
