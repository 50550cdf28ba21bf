/*
 * Server endpoint URLs as string constants, each formed by appending a relative "api/..." path to
 * BASE_URL. BASE_URL comes from a method call at run time, so none of these fields is a
 * compile-time constant. Each one is computed once, in declaration order, when the class is first
 * initialized. Setting hcb.server.url after that point changes nothing, and these values cannot be
 * used as switch case labels or annotation values. The paths are joined by plain concatenation,
 * with no check and no encoding.
 */
package com.seldevo.hcb.http.request;

/**
 * 服务器接口地址
 * The server address is read once from the system property "hcb.server.url"; it defaults to
 * this machine's loopback.
 */
public class RequestUrls {

    /** 服务器地址 */
    public static final String BASE_URL = System.getProperty("hcb.server.url", "http://127.0.0.1:8080/");

    public static final String ADD_COMMODITY_COLLECT_URL = BASE_URL + "api/add_commodity_collect";
    /**
     * Every constant here must stay below BASE_URL, because Java rejects a static initializer that
     * reads a static field by its simple name before its declaration.
     */
    public static final String DELETE_USER_PAY_MONEY_URL = BASE_URL + "api/delete_user_pay_money";
    public static final String DEL_COMMODITY_COLLECT_URL = BASE_URL + "api/del_commodity_collect";
    public static final String GET_AFTER_SERVICE_DETAILS_URL = BASE_URL + "api/get_after_service_details";
    public static final String GET_AFTER_SERVICE_ORDER_LIST_URL = BASE_URL + "api/get_after_service_order_list";
    /**
     * Constants without the _URL suffix, such as this one and the city and province lists, are
     * built in exactly the same way. They differ only in their names.
     */
    public static final String GET_AREA_LIST = BASE_URL + "api/get_area_list";
    public static final String GET_BALANCE_ACCOUNT_URL = BASE_URL + "api/get_balance_account";
    public static final String GET_CITY_LIST = BASE_URL + "api/get_city_list";
    public static final String GET_COMMODITY_CLASSIFY_URL = BASE_URL + "api/get_commodity_classify";
    public static final String GET_COMMODITY_COLLECT_URL = BASE_URL + "api/get_commodity_collect";
    public static final String GET_COMMODITY_COMMENT_URL = BASE_URL + "api/get_commodity_comment";
    public static final String GET_COMMODITY_DETAILS_URL = BASE_URL + "api/get_commodity_details";
    public static final String GET_COMMODITY_LIST_URL = BASE_URL + "api/get_commodity_list";
    public static final String GET_COUPONS_AVAILABLE_COUNT_URL = BASE_URL + "api/get_coupons_available_count";
    public static final String GET_COUPONS_SQUARE_URL = BASE_URL + "api/get_coupons_square";
    public static final String GET_EXCHANG_GOODS_URL = BASE_URL + "api/get_exchang_goods";
    public static final String GET_EXIT_GOODS_URL = BASE_URL + "api/get_exit_goods";
    public static final String GET_FLASH_SALES_LIST_URL = BASE_URL + "api/get_flash_sales_list";
    public static final String GET_INDEX_CONTENT_URL = BASE_URL + "api/get_index_content";
    public static final String GET_KEYONG_COUPONS_LIST_URL = BASE_URL + "api/get_keyong_coupons_list";
    /**
     * Every path shares the one host and port from BASE_URL, and no constant points anywhere else.
     */
    public static final String GET_LOADING_IMAGE_URL = BASE_URL + "api/get_loading_image";
    public static final String GET_MY_COUPONS_LIST_URL = BASE_URL + "api/get_my_coupons_list";
    public static final String GET_NOTICE_LIST_URL = BASE_URL + "api/get_notice_list";
    public static final String GET_ORDER_CONFIRM_INFO_URL = BASE_URL + "api/get_order_confirm_info";
    public static final String GET_ORDER_DETAIL_URL = BASE_URL + "api/get_order_detail";
    /**
     * The five order-list paths from here to wait-receive differ only in their final segment, one
     * for each order state named in them.
     */
    public static final String GET_ORDER_LIST_COMPLETED_URL = BASE_URL + "api/get_order_list_completed";
    public static final String GET_ORDER_LIST_WAIT_COMMENT_URL = BASE_URL + "api/get_order_list_wait_comment";
    public static final String GET_ORDER_LIST_WAIT_DELIVERY_URL = BASE_URL + "api/get_order_list_wait_delivery";
    public static final String GET_ORDER_LIST_WAIT_PAY_URL = BASE_URL + "api/get_order_list_wait_pay";
    public static final String GET_ORDER_LIST_WAIT_RECEIVE_URL = BASE_URL + "api/get_order_list_wait_receive";
    public static final String GET_ORDER_SERVICE_FAHUO_URL = BASE_URL + "api/get_order_service_fahuo";
    public static final String GET_ORDER_SERVICE_HUANHUO_QUEREN_SHOUHUO_URL = BASE_URL + "api/get_order_service_huanhuo_queren_shouhuo";
    public static final String GET_ORDER_SERVICE_HUANHUO_URL = BASE_URL + "api/get_order_service_huanhuo";
    public static final String GET_PROVINCE_LIST = BASE_URL + "api/get_province_list";
    public static final String GET_REGISTER_ID_CODE_URL = BASE_URL + "api/get_register_id_code";
    public static final String GET_SEARCH_COMMODITY_LIST_URL = BASE_URL + "api/get_search_commodity_list";
    public static final String GET_SEARCH_HOT_WORDS_URL = BASE_URL + "api/get_search_hot_words";
    /**
     * Like every path here, this one is fixed when the class initializes. A different server
     * address therefore takes effect only in a process where the property is set before first use.
     */
    public static final String GET_SERVER_CURRENT_TIME_URL = BASE_URL + "api/get_server_current_time";
    public static final String GET_SERVICE_PHONE_URL = BASE_URL + "api/get_service_phone";
    public static final String GET_UPDATE_PAY_TYPE_URL = BASE_URL + "api/get_update_pay_type";
    public static final String GET_USER_BALANCE_RECORD_URL = BASE_URL + "api/get_user_balance_record";
    public static final String GET_USER_DSPT_LIST = BASE_URL + "api/get_user_dspt_list";
    public static final String GET_USER_EXCHANG_GOODS_LIST_URL = BASE_URL + "api/get_user_exchang_goods_list";
    public static final String GET_USER_EXIT_GOODS_LIST_URL = BASE_URL + "api/get_user_exit_goods_list";
    public static final String GET_USER_EXIT_MONEY_LIST_URL = BASE_URL + "api/get_user_exit_money_list";
    public static final String GET_USER_EXIT_MONEY_URL = BASE_URL + "api/get_user_exit_money";
    public static final String GET_USER_INTEGRAL_RECORD_URL = BASE_URL + "api/get_user_integral_record";
    public static final String GET_USER_ORDER_COUNT_URL = BASE_URL + "api/get_user_order_count";
    public static final String GET_VERSION_INFO_URL = BASE_URL + "api/get_version_info";
    public static final String GET_WITHDRAW_DEPOSIT_URL = BASE_URL + "api/get_withdraw_deposit";
    /**
     * insert_user_money and insert_user_pay_money are separate paths despite their similar names.
     * Swapping one for the other still produces a well-formed URL, so the mistake shows up only in
     * the server's answer.
     */
    public static final String INSERT_USER_MONEY_URL = BASE_URL + "api/insert_user_money";
    public static final String INSERT_USER_PAY_MONEY_URL = BASE_URL + "api/insert_user_pay_money";
    public static final String REQUEST_ADD_COUPONS_URL = BASE_URL + "api/request_add_coupons";
    public static final String REQUEST_CONFIRM_ORDER_URL = BASE_URL + "api/request_confirm_order";
    public static final String REQUEST_CONFIRM_RECEIVE_URL = BASE_URL + "api/request_confirm_receive";
    public static final String REQUEST_DELETE_USER_DSPT = BASE_URL + "api/request_delete_user_dspt";
    public static final String REQUEST_INSERT_USER_DSPT = BASE_URL + "api/request_insert_user_dspt";
    public static final String REQUEST_MODIFY_USER_HEAD_IMG_URL = BASE_URL + "api/request_modify_user_head_img";
    public static final String REQUEST_ORDER_CANCEL_URL = BASE_URL + "api/request_order_cancel";
    public static final String REQUEST_UPDATE_USER_DSPT = BASE_URL + "api/request_update_user_dspt";
    public static final String REQUEST_USER_FIND_USER_PWD = BASE_URL + "api/request_user_find_user_pwd";
    public static final String REQUEST_USER_LOGIN_URL = BASE_URL + "api/request_user_login";
    /**
     * The pay-password insert and update operations each have a second path with an "_sms" suffix,
     * declared in the constant that follows each one.
     */
    public static final String REQUEST_USER_PAY_INSERT_PWD = BASE_URL + "api/request_user_pay_insert_pwd";
    public static final String REQUEST_USER_PAY_INSERT_PWD_SMS = BASE_URL + "api/request_user_pay_insert_pwd_sms";
    public static final String REQUEST_USER_PAY_UPDATE_PWD = BASE_URL + "api/request_user_pay_update_pwd";
    public static final String REQUEST_USER_PAY_UPDATE_PWD_SMS = BASE_URL + "api/request_user_pay_update_pwd_sms";
    public static final String REQUEST_USER_REGISTER_URL = BASE_URL + "api/request_user_register";
    /**
     * The two sendyzm paths differ only in their for_find_pwd and for_update_pwd endings.
     */
    public static final String REQUEST_USER_SENDYZM_FOR_FIND_PWD = BASE_URL + "api/request_user_sendyzm_for_find_pwd";
    public static final String REQUEST_USER_SENDYZM_FOR_UPDATE_PWD = BASE_URL + "api/request_user_sendyzm_for_update_pwd";
    public static final String REQUEST_USER_UPDATE_USER_PWD = BASE_URL + "api/request_user_update_user_pwd";
    public static final String SELECT_USER_PAY_MONEY_URL = BASE_URL + "api/select_user_pay_money";
    public static final String SELECT_USER_PAY_PASSWORD_URL = BASE_URL + "api/select_user_pay_password";
    public static final String SUBMIT_COMMODITY_COMMENT_URL = BASE_URL + "api/submit_commodity_comment";
    public static final String SUBMIT_USER_FEEDBACK_URL = BASE_URL + "api/submit_user_feedback";
    public static final String UPDATE_USERDSPT_DEFAULT = BASE_URL + "api/update_userdspt_default";
    /**
     * Placed after the alphabetical run. Its position matters only in that it must come after
     * BASE_URL.
     */
    public static final String REQUEST_ABOUT_US_URL = BASE_URL + "api/request_about_us";
}
