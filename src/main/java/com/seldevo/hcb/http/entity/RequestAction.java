/*
 * Catalogue of server calls. Each constant wraps one RequestParameter built from a RequestUrls URL
 * constant. Every entry except GET_AFTER_SERVICE_ORDER_LIST also passes a class: String, Long,
 * Integer or a bean class. Several constants share one URL: the two order-cancel entries, the
 * three comment grades, and GET_CARD_SHOW with GET_COMMODITY_DETAILS. Only the constant itself
 * tells those apart.
 */
package com.seldevo.hcb.http.entity;

import com.seldevo.hcb.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.hcb.bean.address.bean.vo.AreaInfoVo;
import com.seldevo.hcb.bean.address.bean.vo.CityInfoVo;
import com.seldevo.hcb.bean.address.bean.vo.ProviceInfoVo;
import com.seldevo.hcb.bean.after.service.bean.vo.AfterServiceDeatilsVo;
import com.seldevo.hcb.bean.after.service.bean.vo.ExitMoneyVo;
import com.seldevo.hcb.bean.coupons.bean.vo.CouponsInfoVo;
import com.seldevo.hcb.bean.hot.bean.vo.HotWordVo;
import com.seldevo.hcb.bean.index.bean.vo.FlashShopTimeOutVo;
import com.seldevo.hcb.bean.index.bean.vo.IndexContentInfo;
import com.seldevo.hcb.bean.index.bean.vo.InformationVo;
import com.seldevo.hcb.bean.integral.bean.vo.BalanceUpdateRecord;
import com.seldevo.hcb.bean.integral.bean.vo.IntegralUpdateRecord;
import com.seldevo.hcb.bean.order.bean.vo.ConfirmOrderInfo;
import com.seldevo.hcb.bean.order.bean.vo.OrderCountVo;
import com.seldevo.hcb.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.hcb.bean.shop.bean.vo.ShopCommentVo;
import com.seldevo.hcb.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.hcb.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.hcb.bean.start.bean.vo.StartInfoVo;
import com.seldevo.hcb.bean.user.bean.vo.UserInfoVo;
import com.seldevo.hcb.bean.user.bean.vo.UserPayAccountVo;
import com.seldevo.hcb.bean.user.bean.vo.UserRechargeVo;
import com.seldevo.hcb.bean.version.bean.vo.VersionInfoVo;
import com.seldevo.hcb.http.request.RequestUrls;

/**
 * Declaration order sets ordinal() and values() order, so inserting a constant mid-list shifts the
 * ordinals of every later one.
 */
public enum RequestAction {

        // 获取首页内容
        GET_INDEX_CONTENT(new RequestParameter(RequestUrls.GET_INDEX_CONTENT_URL, IndexContentInfo.class)),
        /**
         * Uses String.class, while the neighbouring entries that fetch content name a bean class
         * such as IndexContentInfo or ShopTypeVo.
         */
        GET_UPDATE_PAY_TYPE(new RequestParameter(RequestUrls.GET_UPDATE_PAY_TYPE_URL, String.class)),
        // 获取商品种类
        GET_COMMODITY_CLASSIFY(new RequestParameter(RequestUrls.GET_COMMODITY_CLASSIFY_URL, ShopTypeVo.class)),

        // 获取商品详情
        GET_COMMODITY_DETAILS(new RequestParameter(RequestUrls.GET_COMMODITY_DETAILS_URL, ShopInfoVo.class)),

        // 获取注册验证码
        GET_REGISTER_ID_CODE(new RequestParameter(RequestUrls.GET_REGISTER_ID_CODE_URL, String.class)),
        // 根据商品种类ID获取商品列表
        GET_COMMODITY_LIST(new RequestParameter(RequestUrls.GET_COMMODITY_LIST_URL, ShopInfoVo.class)),

    // 登录
    REQUEST_USER_LOGIN(new RequestParameter(RequestUrls.REQUEST_USER_LOGIN_URL, UserInfoVo.class)),

    // 找回登录密码
    GET_REGISTER_FINDPWD_ID_CODE(new RequestParameter(RequestUrls.REQUEST_USER_SENDYZM_FOR_FIND_PWD, String.class)),
    /**
     * Password recovery and password change each have their own URL, and both use String.class
     * like the code requests.
     */
    REQUEST_USER_FINDPWD_REGISTER(new RequestParameter(RequestUrls.REQUEST_USER_FIND_USER_PWD, String.class)),
    REQUEST_USER_UPDATE_REGISTER(new RequestParameter(RequestUrls.REQUEST_USER_UPDATE_USER_PWD, String.class)),
    // 修改登录密码 验证码
    GET_REGISTER_UPDATE_ID_CODE(new RequestParameter(RequestUrls.REQUEST_USER_SENDYZM_FOR_UPDATE_PWD, String.class)),


    // 注册
    REQUEST_USER_REGISTER(new RequestParameter(RequestUrls.REQUEST_USER_REGISTER_URL, String.class)),

    // 收货地址管理
    INSERT_USER_DSPT(new RequestParameter(RequestUrls.REQUEST_INSERT_USER_DSPT, String.class)),
    /**
     * Address add, update and delete all use String.class; only the list lookup below names
     * AddressInfoVo.
     */
    UPDATE_USER_DSPT(new RequestParameter(RequestUrls.REQUEST_UPDATE_USER_DSPT, String.class)),
    DELETE_USER_DSPT(new RequestParameter(RequestUrls.REQUEST_DELETE_USER_DSPT, String.class)),
    SELECT_USER_DSPT_LIST(new RequestParameter(RequestUrls.GET_USER_DSPT_LIST, AddressInfoVo.class)),

    /**
     * Province, city and area lookups each name their own URL and their own bean class.
     */
    SELECT_PROVINCE_LIST(new RequestParameter(RequestUrls.GET_PROVINCE_LIST, ProviceInfoVo.class)),
    SELECT_CITY_LIST(new RequestParameter(RequestUrls.GET_CITY_LIST, CityInfoVo.class)),
    SELECT_AREA_LIST(new RequestParameter(RequestUrls.GET_AREA_LIST, AreaInfoVo.class)),


    /**
     * ConfirmOrderInfo is used only here; REQUEST_CONFIRM_ORDER further down uses OrderInfoVo
     * instead.
     */
    GET_ORDER_CONFIRM_INFO(new RequestParameter(RequestUrls.GET_ORDER_CONFIRM_INFO_URL, ConfirmOrderInfo.class)),
    SET_USERDSPT_DEFAULT(new RequestParameter(RequestUrls.UPDATE_USERDSPT_DEFAULT, String.class)),
    // 关注商品
    ADD_COMMODITY_COLLECT(new RequestParameter(RequestUrls.ADD_COMMODITY_COLLECT_URL, String.class)),
    /**
     * Adding and deleting a collected item use String.class, while the collected list reuses
     * ShopInfoVo, the class of commodity lists, details and search.
     */
    DEL_COMMODITY_COLLECT(new RequestParameter(RequestUrls.DEL_COMMODITY_COLLECT_URL, String.class)),
    GET_COMMODITY_COLLECT(new RequestParameter(RequestUrls.GET_COMMODITY_COLLECT_URL, ShopInfoVo.class)),

    // 订单相关
    GET_ORDER_LIST_WAIT_PAY(new RequestParameter(RequestUrls.GET_ORDER_LIST_WAIT_PAY_URL, OrderInfoVo.class)),
    /**
     * Each order-list state has its own URL, but all share OrderInfoVo, which GET_ORDER_DETAIL and
     * REQUEST_CONFIRM_ORDER also use.
     */
    GET_ORDER_LIST_WAIT_DELIVERY(new RequestParameter(RequestUrls.GET_ORDER_LIST_WAIT_DELIVERY_URL, OrderInfoVo.class)),
    GET_ORDER_LIST_WAIT_RECEIVE(new RequestParameter(RequestUrls.GET_ORDER_LIST_WAIT_RECEIVE_URL, OrderInfoVo.class)),
    GET_ORDER_LIST_WAIT_COMMENT(new RequestParameter(RequestUrls.GET_ORDER_LIST_WAIT_COMMENT_URL, OrderInfoVo.class)),
    GET_ORDER_LIST_COMPLETED(new RequestParameter(RequestUrls.GET_ORDER_LIST_COMPLETED_URL, OrderInfoVo.class)),

    GET_LOADING_IMAGE(new RequestParameter(RequestUrls.GET_LOADING_IMAGE_URL, StartInfoVo.class)),

    // 优惠券
    GET_MY_COUPONS_LIST(new RequestParameter(RequestUrls.GET_MY_COUPONS_LIST_URL, CouponsInfoVo.class)),
    /**
     * Uses the same CouponsInfoVo as the list above and GET_COUPONS_SQUARE, but a separate URL.
     */
    GET_KEYONG_COUPONS_LIST(new RequestParameter(RequestUrls.GET_KEYONG_COUPONS_LIST_URL, CouponsInfoVo.class)),

    // 取消订单
    REQUEST_ORDER_CANCEL_LIST(new RequestParameter(RequestUrls.REQUEST_ORDER_CANCEL_URL, String.class)),
    /**
     * Same REQUEST_ORDER_CANCEL_URL and class as the entry above; the two differ only by constant,
     * so a list cancel is told from a detail cancel by comparing the constant.
     */
    REQUEST_ORDER_CANCEL_DETAIL(new RequestParameter(RequestUrls.REQUEST_ORDER_CANCEL_URL, String.class)),
    // 用户订单相关金额
    GET_USER_ORDER_COUNT(new RequestParameter(RequestUrls.GET_USER_ORDER_COUNT_URL, OrderCountVo.class)),
    // 同步服务器时间
    GET_SERVER_CURRENT_TIME(new RequestParameter(RequestUrls.GET_SERVER_CURRENT_TIME_URL, Long.class)),
    // 修改用户头像
    REQUEST_MODIFY_USER_HEAD_IMG(new RequestParameter(RequestUrls.REQUEST_MODIFY_USER_HEAD_IMG_URL,String.class)),
    //确认订单
    REQUEST_CONFIRM_ORDER(new RequestParameter(RequestUrls.REQUEST_CONFIRM_ORDER_URL,OrderInfoVo.class)),
   //订单详情
    GET_ORDER_DETAIL(new RequestParameter(RequestUrls.GET_ORDER_DETAIL_URL, OrderInfoVo.class)),
/**
 * VersionInfoVo appears only in this entry.
 */
GET_VERSION_INFO(new RequestParameter(RequestUrls.GET_VERSION_INFO_URL, VersionInfoVo.class)),

      // 确认收货
    REQUEST_CONFIRM_RECEIVE(new RequestParameter(RequestUrls.REQUEST_CONFIRM_RECEIVE_URL, String.class)),
      //优惠券广场
    GET_COUPONS_SQUARE(new RequestParameter(RequestUrls.GET_COUPONS_SQUARE_URL, CouponsInfoVo.class)),

       // 领取优惠券
    REQUEST_ADD_COUPONS(new RequestParameter(RequestUrls.REQUEST_ADD_COUPONS_URL, String.class)),
      // 获取可用优惠券数量
    GET_COUPONS_AVAILABLE_COUNT(new RequestParameter(RequestUrls.GET_COUPONS_AVAILABLE_COUNT_URL, Integer.class)),
    // 获取积分变更记录
    GET_USER_INTEGRAL_RECORD(new RequestParameter(RequestUrls.GET_USER_INTEGRAL_RECORD_URL, IntegralUpdateRecord.class)),
    /**
     * Balance history uses BalanceUpdateRecord, a different class from the IntegralUpdateRecord
     * used by the integral history above.
     */
    GET_USER_BALANCE_RECORD(new RequestParameter(RequestUrls.GET_USER_BALANCE_RECORD_URL, BalanceUpdateRecord.class)),

     /**
      * The good, medium and bad entries all use GET_COMMODITY_COMMENT_URL with ShopCommentVo, so
      * nothing in their RequestParameter separates the three grades.
      */
     GET_COMMODITY_COMMENT_GOOD(new RequestParameter(RequestUrls.GET_COMMODITY_COMMENT_URL,ShopCommentVo.class)),
            GET_COMMODITY_COMMENT_MEDIUM(new RequestParameter(RequestUrls.GET_COMMODITY_COMMENT_URL,ShopCommentVo.class)),
            GET_COMMODITY_COMMENT_BAD(new RequestParameter(RequestUrls.GET_COMMODITY_COMMENT_URL,ShopCommentVo.class)),
    SUBMIT_COMMODITY_COMMENT(new RequestParameter(RequestUrls.SUBMIT_COMMODITY_COMMENT_URL,String.class)),
    /**
     * InformationVo is used only by the notice list.
     */
    GET_NOTICE_LIST(new RequestParameter(RequestUrls.GET_NOTICE_LIST_URL, InformationVo.class)),
GET_SEARCH_HOT_WORDS(new RequestParameter(RequestUrls.GET_SEARCH_HOT_WORDS_URL, HotWordVo.class)),
    GET_SEARCH_COMMODITY_LIST(new RequestParameter(RequestUrls.GET_SEARCH_COMMODITY_LIST_URL, ShopInfoVo.class)),
    SUBMIT_USER_FEEDBACK(new RequestParameter(RequestUrls.SUBMIT_USER_FEEDBACK_URL, String.class)),

    // 我的余额
    GET_BALANCE_ACCOUNT(new RequestParameter(RequestUrls.GET_BALANCE_ACCOUNT_URL, String.class)),
    // 修改支付密码 验证码
    GET_PAY_UPDATE_ID_CODE_SMS(new RequestParameter(RequestUrls.REQUEST_USER_PAY_UPDATE_PWD_SMS, String.class)),
    //设置支付密码 验证码
    GET_PAY_INSERT_ID_CODE_SMS(new RequestParameter(RequestUrls.REQUEST_USER_PAY_INSERT_PWD_SMS, String.class)),
    /**
     * Unlike the two _SMS entries above, these two use the REQUEST_USER_PAY_*_PWD URLs without the
     * SMS suffix.
     */
    GET_PAY_INSERT_ID_CODE(new RequestParameter(RequestUrls.REQUEST_USER_PAY_INSERT_PWD,String.class)),
    GET_PAY_UPDATE_ID_CODE(new RequestParameter(RequestUrls.REQUEST_USER_PAY_UPDATE_PWD,String.class)),

    /**
     * This is the only entry paired with UserRechargeVo.
     */
    REQUEST_CONFIRM_MONEY(new RequestParameter(RequestUrls.INSERT_USER_MONEY_URL,UserRechargeVo.class)),
 IS_PAY_PASSWORD(new RequestParameter(RequestUrls.SELECT_USER_PAY_PASSWORD_URL, String.class)),
        WITHDRAW_DEPOSIT(new RequestParameter(RequestUrls.GET_WITHDRAW_DEPOSIT_URL, String.class)),
        /**
         * The only entry with UserPayAccountVo; inserting and deleting an account below use
         * String.class.
         */
        SELECT_ACCOUNT(new RequestParameter(RequestUrls.SELECT_USER_PAY_MONEY_URL, UserPayAccountVo.class)),

         INSERT_ACCOUNT(new RequestParameter(RequestUrls.INSERT_USER_PAY_MONEY_URL,String.class)),
DELETE_ACCOUNT(new RequestParameter(RequestUrls.DELETE_USER_PAY_MONEY_URL,String.class)),
  GET_SERVICE_PHONE_DIAL(new RequestParameter(RequestUrls.GET_SERVICE_PHONE_URL,String.class)),

             // 购物卡 商品详情（卡片介绍）
  GET_CARD_SHOW(new RequestParameter(RequestUrls.GET_COMMODITY_DETAILS_URL,ShopInfoVo.class)),
  //申请售后退现金
    GET_USER_BACK_MONEY(new RequestParameter(RequestUrls.GET_USER_EXIT_MONEY_URL,String.class)),
   //退现金列表
      GET_USER_EXIT_MONEY_LIST(new RequestParameter(RequestUrls.GET_USER_EXIT_MONEY_LIST_URL,ExitMoneyVo.class)),
            //退货列表
    GET_USER_EXIT_GOODS_LIST(new RequestParameter(RequestUrls.GET_USER_EXIT_GOODS_LIST_URL,ExitMoneyVo.class)),
        //换货列表
    GET_USER_EXCHANG_GOODS_LIST(new RequestParameter(RequestUrls.GET_USER_EXCHANG_GOODS_LIST_URL,ExitMoneyVo.class)),
     //退货
    GET_EXIT_GOODS(new RequestParameter(RequestUrls.GET_EXIT_GOODS_URL,String.class)),
 // 换货
    GET_EXCHANG_GOODS(new RequestParameter(RequestUrls.GET_EXCHANG_GOODS_URL,String.class)),
    /***************售后服务**************************/
       GET_AFTER_SERVICE_ORDER_LIST(new RequestParameter(RequestUrls.GET_AFTER_SERVICE_ORDER_LIST_URL)),
        /**
         * Unlike GET_AFTER_SERVICE_ORDER_LIST just above, which calls the one-argument
         * RequestParameter constructor, this entry also passes a class.
         */
        GET_AFTER_SERVICE_DETAILS(new RequestParameter(RequestUrls.GET_AFTER_SERVICE_DETAILS_URL, AfterServiceDeatilsVo.class)),
           /**
            * Each after-service step from here on has its own URL and uses String.class.
            */
           GET_ORDER_SERVICE_HUANHUO(new RequestParameter(RequestUrls.GET_ORDER_SERVICE_HUANHUO_URL, String.class)),
                GET_ORDER_SERVICE_HUANHUO_QUEREN_SHOUHUO(new RequestParameter(RequestUrls.GET_ORDER_SERVICE_HUANHUO_QUEREN_SHOUHUO_URL, String.class)),
      //退货
                GET_ORDER_SERVICE_FAHUO(new RequestParameter(RequestUrls.GET_ORDER_SERVICE_FAHUO_URL, String.class)),
                      //获取限时抢购
                          GET_FLASH_SALES_LIST(new RequestParameter(RequestUrls.GET_FLASH_SALES_LIST_URL, FlashShopTimeOutVo.class))
   ;


    /**
     * Set once per constant by the constructor. Because constants can share a URL, as
     * GET_CARD_SHOW and GET_COMMODITY_DETAILS do, this field's URL alone does not identify the
     * constant.
     */
    public RequestParameter parameter;

    /**
     * Enum constructors are implicitly private, so RequestParameter values enter only through the
     * constant list above.
     */
    RequestAction(RequestParameter param){
        this.parameter = param;
    }


}
