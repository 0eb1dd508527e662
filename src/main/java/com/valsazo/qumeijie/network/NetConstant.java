/*
 * Holds the server endpoints as static strings, each built at class initialization by appending a
 * path to BASE_URL, plus the status value that marks a successful response. The qmj.host system
 * property can replace the default host, but only if it is set before this class is first loaded.
 * Every field is non-final, yet nothing here rebuilds the URLs after initialization.
 */
package com.valsazo.qumeijie.network;

public class NetConstant {
	/**
	 * Must stay above BASE_URL, because static fields initialize in textual order and every URL
	 * below reads it once when the class loads.
	 */
	public static String HOST= System.getProperty("qmj.host", "http://203.0.113.10:8080/");
	/**
	 * Each endpoint copies this value at initialization, so reassigning HOST or BASE_URL later
	 * does not change the URLs already built.
	 */
	public static String BASE_URL = HOST+"moblieInterface/";
	public static String URL_SPLASH_SCREEN = BASE_URL+"getSplashScreen.jhtml";//启动闪频广告
	public static String URL_GET_VCODE = BASE_URL+"getCode.jhtml";//获取验证码
	public static String URL_REGISTER = BASE_URL+"addUser.jhtml";//注册接口
	public static String URL_LOGIN = BASE_URL+"userLogin.jhtml";//登录接口
	public static String URL_OTHER_LOGIN = BASE_URL+"otherAddUser.jhtml";//第三方登录
	/**
	 * Points at the same endpoint as URL_MODIFY_PWD.
	 */
	public static String URL_RESET_PWD = BASE_URL+"updateUserPassword.jhtml";//重置密码
	public static String URL_BANNER_LIST = BASE_URL+"getAdvertisementList.jhtml";//获取首页 Banner广告列表
	public static String URL_HOME_ACTIVE_LIST = BASE_URL+"getActivityList.jhtml";//获取首页 活动列表
	public static String URL_UP_PIC = BASE_URL+"uploadImg.jhtml";//图片上传接口
	/**
	 * Unlike the others, it ends with "?", so a query string can be appended directly.
	 */
	public static String URL_GET_USER = BASE_URL+"getUserData.jhtml?";//获取个人基本信息接口
	public static String URL_UPDATE_USER = BASE_URL+"updateUser.jhtml";//个人信息修改接口
	public static String URL_MODIFY_PWD = BASE_URL+"updateUserPassword.jhtml";//修改密码
	public static String URL_MODIFY_CONSIGNEE = BASE_URL+"updateUserAddress.jhtml";//修改收件人地址
	public static String URL_INDEX_PROD_LIST = BASE_URL+"getIndexGoodsList.jhtml";//获取首页主推产品列表
	public static String URL_CLICK_GOODS = BASE_URL+"clickGoodsInfo.jhtml";//跳转到查看 产品跳转接口
	/**
	 * Both worth-buy fragments post here and differ only in the request's type field, "1" or "2".
	 */
	public static String URL_WORTH_BUY = BASE_URL+"getWorthBuyList.jhtml";//获取值得买 最新 最热产品列表
	public static String URL_FASHION_TOPIC_LIST = BASE_URL+"getFashionProjectList.jhtml";//获取时尚专题列表
	public static String URL_TOPIC_GOODS_LIST = BASE_URL+"getFashionProjectGoodsList.jhtml";//获取时尚专题 产品列表
	public static String URL_BRAND_LIST = BASE_URL+"getBrandList.jhtml";//获取品牌名列表
	public static String URL_BRAND_GOODS = BASE_URL+"getBrandGoodsList.jhtml";//获取品牌产品列表
	public static String URL_PARENT_CATEGORY = BASE_URL+"getFatherTypeList.jhtml";//获取父级分类
	public static String URL_HOT_PROD_LIST = BASE_URL+"getHotBuyList.jhtml";//获取热推产品列表
	public static String URL_CHILD_CATEGORY = BASE_URL+"getChildrenTypeList.jhtml";//获取子分类列表
	public static String URL_GUESS_LIKE_PRODS = BASE_URL+"getYouWillLikeList.jhtml";//获取你一定会喜欢的分类产内容
	public static String URL_CATEGORY_PRODS = BASE_URL+"getTypeGoodsList.jhtml";//获取一级分类下的产品列表
	public static String URL_HOT_KEY = BASE_URL+"getGoodsHotSearchList.jhtml";//获取热搜关键字
	public static String URL_SEARCH_LOG = BASE_URL+"getGoodsMySearchList.jhtml";//获取搜索记录
	public static String URL_CLEAR_SEARCH_LOG = BASE_URL+"delGoodsMySearchList.jhtml";//清空搜索记录
	public static String URL_SEARCH_PRODS = BASE_URL+"getGoodsListByKey.jhtml";//按关键字搜索产品
	public static String URL_COLLECT_PROD = BASE_URL+"addOrDelCollectGoods.jhtml";//收藏 取消收藏产品
	public static String URL_SIGN = BASE_URL+"signIn.jhtml";//签到
	public static String URL_MY_COLLECT = BASE_URL+"getCollectGoodsList.jhtml";//获取我的收藏产品列表
	public static String URL_EXCHANGE_PRODS = BASE_URL+"getScoreMallList.jhtml";//获取积分商城产品
	public static String URL_EXCHANGE = BASE_URL+"addMyScoreBuy.jhtml";//积分换领
	public static String URL_POINT_LOGS = BASE_URL+"getMyScoreList.jhtml";//获取积分记录列表
	public static String URL_EXCHANGE_LOGS = BASE_URL+"getMyScoreBuyList.jhtml";//获取积分兑换记录列表
	public static String URL_ABOUT = BASE_URL+"showAboutUsContent.jhtml";//获取关于我们连接地址
	public static String URL_FEEDBACK = BASE_URL+"insertSuggest.jhtml";//提交意见反馈
	public static String URL_MY_MESSAGE = BASE_URL+"getMessageById.jhtml";//获取消息列表
	public static String URL_DEL_MSG = BASE_URL+"delMessage.jhtml";//删除消息列表
	public static String URL_SHARE_CONTENT = BASE_URL+"getShareData.jhtml";//获取分享内容
	public static String URL_CHECK_VERSION = BASE_URL+"getNewVersion.jhtml";//检查版本更新
	public static String URL_HELP = BASE_URL+"showOtherContent.jhtml";//获取解答中心 意见反馈 内容链接
	public static String URL_CONTACT_INFO = BASE_URL+"getServiceData.jhtml";//获取客服联系电话
	public static String URL_BIND_PHONE = BASE_URL+"otherUserUpdateTel.jhtml";//第三方登录, 绑定手机号码
	
	/**
	 * Compared with equals against a response's status string. Any other value, including a null
	 * status, counts as failure in the fragments, which then leave their lists unchanged.
	 */
	public static String SUCCEED = "0";
}
