/*
 * Gathers the app's shared strings: server base addresses, download file paths, the agent id,
 * preference keys for the "userInfo" file and broadcast action names. MainActivity, the fragments
 * and MyApplication build request URLs, read and write preferences, and send or filter broadcasts
 * with these values.
 */
package com.cynora.vp322;

public class ShareConst {
	public static final String TOUCHUAN_CODE = "";
	public static final String SIP_SERVER = "203.0.113.2:5060";// voi服务器地址
	public static final String main_ip = "http://203.0.113.1:1733/";
	/**
	 * MsgFragment appends "getInformationList" and its query to this base.
	 */
	public static final String AD_MAIN_IP = "http://203.0.113.1:8080/vpad/getTurnPicture/";
	/**
	 * MainActivity appends "app/getAppConfig.do" to this base to fetch the config.
	 */
	public static final String BASE_MAIN_IP = "http://203.0.113.1:8080/vpad/";
	public static final String downApath = "/mnt/sdcard/csovoip/";
	public static final String downName = "call.mp3.temp";
	public static final String successPath = "/mnt/sdcard/csovoip/";
	public static final String successName = "call.mp3";
	/**
	 * Sent as the agentId query parameter of the message list request.
	 */
	public static final String AGENT_ID = "8003";
	
	// 广告和云控
	public static final String AD_SHARED_APP_CONFIG = "ad_shared_app_config";
	
	public static final String AD_SHARED_BOHAO = "ad_shared_bohao";
	// 官网
	public static final String AD_SHARED_GUANWANG = "ad_shared_guanwang";
	// 商城
	public static final String AD_SHARED_SHOP = "ad_shared_shop";
	// 会员权利
	public static final String AD_SHARED_MEMBERS_ADDRESS = "ad_shared_members_address";
	// 公司介绍
	public static final String AD_SHARED_ABOUT_INFO = "ad_shared_about_info";
	// 新闻信息
	public static final String AD_SHARED_NOTICE = "ad_shared_notice";
	// 首页URL
	public static final String AD_SHARED_HOME = "ad_shared_home";
	//招商加盟
	public static final String AD_SHARED_ZHAOSHANG = "ad_shared_zhaoshang";
	//官方微信
	public static final String AD_SHARED_WEIXIN = "ad_shared_weixin";
	//联系客服
	public static final String AD_SHARED_COMPANY = "ad_shared_company";
	//公司电话
	public static final String AD_SHARED_HOTLINE = "ad_shared_hotline";
	//铃声URL
	public static final String AD_SHARED_RINGURL = "ad_shared_ringurl";

	/**
	 * MoreFragment reads this key for its fee dialog and defaults to an empty string.
	 */
	public static final String AD_SHARED_ZIFEI_INFO = "ad_shared_zifei_info";
	public static final String AD_SHARED_PAY_INFO = "ad_shared_pay_info";
	public static final String AD_SHARED_HELP_INFO = "ad_shared_help_info";
	
	/**
	 * 广告
	 */
	public static final String AD_SHARED = "ad_shared";// ad文件
	/**
	 * MsgFragment reads this key for the tel parameter of its request.
	 */
	public static final String ACCOUNT_SHARED = "account";// 用户注册时填写的账号
	public static final String PASSWORD_SHARED = "password";// 用户密码
	public static final String NAME_SHARED = "name";// 用户姓名
	public static final String AREACODE_SHARED = "areacode";//用户归属地
	public static final String CARD_NUM_SHARED = "card_num";// 用户注册时候填的身份证号码
	public static final String XITONG_CALL_APP_SHARED = "xitong_call_app";// 是外拨还是选择内拨
	public static final String XITONG_CALL_APP1 = "xitong_call_app1";// 是外拨
	public static final String XITONG_CALL_APP2 = "xitong_call_app2";// 是选择内拨
	public static final String IS_ALLOW = "isallow"; // 定时任务是否开始
	public static final String CHECK_TO_SIP_HUIBO_SHARED = "check_to_sip_huibo_shared"; // 是否是sip回拨
	public static final String CHECK_DIAL_TYPE_SHARED = "check_dial_type"; // 用户选择的拨号方式
	/**
	 * On first launch MyApplication stores TO_CHECK_DIAL_TYPE1 under this key.
	 */
	public static final String CHECK_TO_DIAL_TYPE_SHARED = "to_dial_type"; // 用户选择的拨号方式标志位
	public static final String CHECK_DIAL_TYPE1 = "check_dial_type1";
	public static final String CHECK_DIAL_TYPE2 = "check_dial_type2";
	public static final String CHECK_DIAL_TYPE3 = "check_dial_type3";
	public static final String TO_CHECK_DIAL_TYPE1 = "to_dial_type1";
	public static final String TO_CHECK_DIAL_TYPE2 = "to_dial_type2";
	public static final String PHONE_SHARED = "phone";// 用户注册时候填的手机号码
	public static final String IS_ENABLE_3G = "isEnable_3g";// 是否启用3G网络，有些用户会选择关闭3G网络

	public static final String CALL_NAME_SHARED = "name_call";
	public static final String CALL_NUM_SHARED = "name_num";
	public static final String CALL_RECEIVER_FLAG = "call_receiver";
	public static final String CONTACTS_DETAIL_FLAG = "lianxiren";
	/**
	 * Broadcast by MainActivity whenever it clears the held number.
	 */
	public static final String CLEAR_DIAL_PHONE_ACTION = "clear_phone_action";// 清除电话
	/**
	 * MainActivity receives this together with a "phone_num" extra and shows the call bar when
	 * that extra is non-empty.
	 */
	public static final String SHOW_CALL_LAYOUT_ACTION = "show_call_layout";// 显示呼叫的界面
	public static final String HIDE_CALL_LAYOUT_ACTION = "hide_call_layout";// 隐藏呼叫的界面
	/**
	 * MainActivity hides the call bar when the "phone_num" extra is empty.
	 */
	public static final String DELETE_PHONE_NUM_ACTION = "delete_phone_num";// 拨打号码的时候，有删除字符的操作
	/**
	 * MainActivity sends this when it collapses the keypad, and DIAL_UP_ACTION when it expands it.
	 */
	public static final String DIAL_DOWN_ACTION = "dial_down";// 拨号下拉列表
	public static final String DIAL_UP_ACTION = "dial_up";// 拨号上拉列表
	/**
	 * MainActivity handles this by collapsing the keypad whatever its current state.
	 */
	public static final String HIDE_ALL_DIAL_ACTION = "hide_all_dial_down";// 隐藏拨号界面所有已经下拉的东西
	public static final String SWITCH_JIESHENG_SHARED = "switch_jiesheng";
	// 回拨时是否自动接听
	public static final String BACK_DIAL_AUTO_ANSWER = "switch_back_dial_auto_answer";

}
