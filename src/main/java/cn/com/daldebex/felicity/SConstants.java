/*
 * Holds app-wide keys, codes and settings as static members of a subclass of SinConstants, so
 * other classes read them through SConstants without creating an instance. Most members are final
 * constants, but several are plain static fields that any class can overwrite at runtime and that
 * every screen then shares, such as screen size, login flags and the music folder. Preference
 * keys, intent-extra names, list page sizes, type codes and network task ids are grouped by
 * purpose, and PhoneForActivity reads the stored user id through UIDKEY.
 */
package cn.com.daldebex.felicity;

import cn.com.solmetra.android.SinConstants;
import cn.com.solmetra.android.util.FileUtil;

public class SConstants extends SinConstants {

	/**
	 * Non-final, so it holds 0.0 until some code assigns it, and every reader sees the last value
	 * written.
	 */
	public static double screenW;// 设备宽度
	public static double screenH;// 设备高度

	public static final String SP_MODEL_NAME = "modelJson";
	public static final String TOKEN_NAME = "YOUR_TOKEN_NAME";
	public static final String TOKEN_PASS = "YOUR_TOKEN_PASS";
	public static final String SP_NAV_NAME = "navJson";
	public static final String SP_Recommend_NAME = "RecommendJson";
	public static final String SP_USERINFO_JSON_OBJ = "UserInfoObjJson";
	// 省份信息
	public static final String SP_PROVINCE_JSON_OBJ = "ProvinceInfoObjJson";
	/**
	 * In numeric order the type codes run joined 1, new 2, most joined 3, finished 4, cancelled 5;
	 * the declaration order differs, so rely on values rather than positions.
	 */
	public static final int type_joined = 1;// 已参与
	public static final int type_new = 2;// 最新
	public static final int type_finish = 4;// 已结束
	public static final int type_most_jion = 3;// 人气最高
	public static final int type_cancel = 5;// 已结束取消同步
	/**
	 * Relationship codes 1 to 3 form a separate value space from the type codes above, even though
	 * the numbers overlap.
	 */
	public static final int No_Friends = 1; // 非好友
	public static final int my_Friends = 2; // 我的好友
	public static final int blackType = 3;
	public static final int to_test = 1;// 前往测试
	public static final int to_change = 2;// 前往换一换
	public static final int to_emothion = 3;// 前往情绪
	public static final int property_def = 0;// 属性为0
	public static final int property_sound = 1;// 属性为1
	public static final int property_music = 2;// 属性为2
	/**
	 * Page sizes used by different lists, loading 20, 12 or 10 items per request.
	 */
	public static final int LISTVIEWSIZE = 20;// 每次加载个数
	public static final int LISTVIEWSIZE1 = 12;// 每次加载个数
	public static final int LISTVIEWSIZE2 = 10;// 每次加载个数
	public static final int ERR_CODE = 1000001;
	public static final String SO = "1"; // 标记：PC、Mobilie
	public static final String SID = "1"; // 作品声音，歌曲，故事标记
	public final static String APP_FILE_NAME = "unicomedu.apk";// APK名称
	public static final String DOWNLOAD_PATH = "/unicomedu/";

	public static final String mediaurl_key = "CHOOSE_URL";
	/**
	 * Preference key under which the user id is stored; PhoneForActivity reads it with a null
	 * default.
	 */
	public static final String UIDKEY = "uid";
	public static final String key_ziti = "key_ziti";
	public static final String key_yejian = "key_yejian";
	public static final String key_quanpin = "key_quanpin";
	public static final String key_msg = "key_msg";
	public static final String key_friends_footing = "f_footing";
	public static final String TO_CLASS_NAME_TAG = "ClassName";
	public static final String FROM_CLASS_NAME_TAG = "FROM_ClassName";
	public static final String FAV_OBJ_RESULT = "FAVED";
	public static final String USER_LOGIN_RESULT = "NOUSER";
	public static final String NO_OBJ_RESULT = "NO_JIEFEN";

	public static final String FAV_OBJ_RESULT_OK = "FAVOK";
	public static final String MediaName = "MediaName";
	public static final String USRIID = "userIdss";
	public static final String APPVALUEKEY = "Freind";
	public static final String PREFS_NAME = "sin180.com";
	/**
	 * Built once, when the class is first initialized, by appending the folder name to
	 * FileUtil.getSDCardPath(), so it keeps that path unless some code reassigns it.
	 */
	public static String music_save_url = FileUtil.getSDCardPath() + "Bmindfiles/";
	public static final String NET_URL_KEY = "NET_URL";
	public static final String NET_TYPE_KEY = "NET_TYPE";

	public static final String ACCT_USERID = "userID";
	public static final String ACCT_USERPWD = "userPWD";
	public static final String ACCT_AUTOLOGIN = "autoLOGIN";
	public static final String ACCT_USERPWD_SAVE = "autoSave";
	public static final String ACCT_USERPWD_SAVE_KEYWORD = "900";
	public static final String ACCT_AUTOLOGIN_KEYWORD = "901";
	public static final String OBJ = "erb.unicomedu.obj"; // 主要用于传递对象
	public static final String OBJ_Bundle = "erb.unicomedu.obj.bundle"; // 用于传递对象

	public static String VERSION = "1.0";
	public static int TODATTAKEPHOTO = 0;
	/**
	 * These boolean settings are kept as the text "false", so they must be compared as strings.
	 */
	public static String isSavePassword = "false";// 记住密码
	public static String isAutoLogin = "false";// 自动登录
	public static String UserPassword = "UserPassword";
	public static String UserName = "UserName";
	public static String fenxiqingxunjieguo = "";
	public static int flog = 0; // 会议排行榜的标致
	public static boolean biaoji = true; // 记录调声音播放的判断
	/**
	 * 微信appid
	 */
	public static final String WX_APPID = "YOUR_WX_APPID";
	public static boolean isOpenUmengException = true;
	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
	/**
	 * Task ids sit in separate ranges, 901 to 904, 1001 to 1012 and 2000 to 2006, so a listener
	 * that switches on the id can tell requests apart; new ids should stay clear of the existing
	 * ones.
	 */
	public static final int listTaskId = 1001; // 列表加载更多task ID
	public static final int newsFaTieTaskId = 1002; // 新闻发帖 task ID
	public static final int cataloglistTaskId = 1003;// 温馨提示
	public static final int videoMainTaskId = 1004; // 视频直播首页推宣
	public static final int liveinfoTaskId = 1005;// 日程信息
	public static final int mediatypelistTaskId = 1006; // 参加什么活动
	public static final int programavideoTaskId = 1007; // 节目单
	public static final int videoFaTieTaskId = 1008; // 视频回复发帖 taskId
	public static final int videoScoreTaskId = 1009; // 视频评分 taskId
	public static final int departmentTaskId = 1010; // 数字人文/学科列表
	public static final int questionSearchTaskId = 1011; // 数字人文 课件搜索
	public static final int addquestionTaskId = 1012; // 问题提问
	public static final int listTaskId1 = 901; // 列表加载更多task ID 自动消失对话
	public static final int listTaskId2 = 902; // 列表加载更多task ID我关于网源好友
	public static final int listTaskId3 = 903; // 列表加载更多task ID 网源地点
	public static final int listTaskId4 = 904; // 网源会议

	public static final int taskId = 2000;// 申请加入网源task ID
	public static final int taskId1 = 2001;// 申请加入网源task ID 添加好友
	public static final int taskId2 = 2002;// 申请加入网源task ID
	public static final int taskId3 = 2003;// 申请加入网源task ID 取消关注好友
	public static final int taskId4 = 2004;// 申请加入网源task ID "验证邀请码"
	public static final int taskId5 = 2005;// 改变代理人状态
	public static final int taskId6 = 2006;// 取消关注黑名单

	/**
	 * A plain static field, so the welcome image address can be replaced at runtime before
	 * anything reads it.
	 */
	public static String wellcom_img_url = "http://www.welcome-host.example/images/welcome1.jpg";
}
