/*
 * Endpoint URLs kept as constants and grouped by host. Account and VIP calls go to one server,
 * order and chat-record calls to a consult server, and sound and scale data to a service host.
 */
package cn.com.daldebex.felicity.constant;

public class ActionTypes {
	/**
	 * Account endpoints: login, code check, user-name check, sign-up by phone or by user name,
	 * phone rebinding and password check.
	 */
	public static final String LOGIN = "http://www.server.example/NewAPI/login.action";
	public static final String CHECK_CODE = "http://www.server.example/NewAPI/checkCode.action";
	public static final String CHECK_USER_NAME = "http://www.server.example/NewAPI/checkUserName.action";
	public static final String SIGN_BY_PHONE = "http://www.server.example/NewAPI/signByPhone.action";
	public static final String SIGN_BY_USER_NAME = "http://www.server.example/NewAPI/signByUserName.action";
	public static final String REBIND_PHONE = "http://www.server.example/NewAPI/rebindPhone.action";
	public static final String VERIFY_PASSWORD = "http://www.server.example/NewAPI/verifyPassword.action";
	/**
	 * Same URL as UserApi.saveAvatar.
	 */
	public static final String UPDATE_AVATAR = "http://www.app-server.example/DaldebexAPINew/saveUserAvatar.action";
	/**
	 * Same URL as UserApi.setNickname.
	 */
	public static final String MODIFY_NICKNAME = "http://www.service.example/OldAPI/app_set_user_nickname.jsp";
	/**
	 * A separate endpoint on a different host from MODIFY_NICKNAME.
	 */
	public static final String UPDATE_NICKNAME = "http://www.server.example/NewAPI/updateNickname.action";
	public static final String ACTIVATE_VIP = "http://www.server.example/NewAPI/activateVip.action";
	/**
	 * Goods and VIP purchase endpoints.
	 */
	public static final String GOODS_LIST = "http://www.server.example/NewAPI/getGoodsList.action";
	public static final String GET_GOODS_INFO = "http://www.server.example/NewAPI/getGoodsInfo.action";
	public static final String BUY_VIP = "http://www.server.example/NewAPI/buyVip.action";
	/**
	 * Payment-order endpoints, one for Alipay and one for WeChat, followed by the order-status
	 * update.
	 */
	public static final String ALIPAY_ORDER = "http://www.server.example/NewAPI/alipayOrder.action";
	public static final String WECHAT_ORDER = "http://www.server.example/NewAPI/wechatOrder.action";
	public static final String UPDATE_ORDER_STATUS = "http://www.server.example/NewAPI/updateOrderStatus.action";
	/**
	 * Points at the consult host's addChatRecord endpoint.
	 */
	public static final String CREATE_ORDER = "http://www.consult.example/ConsultAPI/addChatRecord.action";
	public static final String ORDER_DETAIL = "http://www.consult.example/ConsultAPI/getChatRecord.action";
	/**
	 * Reads messages from the same consult host as the chat-record calls around it.
	 */
	public static final String MSG_RECORDS = "http://www.consult.example/ConsultAPI/getMsg.action";
	public static final String FINISH_ORDER = "http://www.consult.example/ConsultAPI/finishChatRecord.action";
	/**
	 * The service host's getMusic endpoint.
	 */
	public static final String SOUND_DETAIL = "http://www.service.example/AppAPINew/getMusic.action";
	/**
	 * The service host's getScaleList endpoint.
	 */
	public static final String EVALUATE_INFO = "http://www.service.example/AppAPINew/getScaleList.action";
	public static final String HOME_DATA = "http://www.server.example/NewAPI/getHomeData.action";
}
