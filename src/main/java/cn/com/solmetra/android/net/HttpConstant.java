/*
 * Holds the server endpoints the network tasks call, as public static String URLs. Most are built
 * by appending a page name to RemoteServer, but many spell out the full URL with the same host,
 * including every endpoint under the DaldebexAPI path, so they do not follow a change to
 * RemoteServer or URL_DaldebexAPI. Several names share one identical URL, so which of those
 * constants a caller picks does not change the request. The class holds no logic and, apart from
 * newslist, no mutable state.
 */
package cn.com.solmetra.android.net;

public class HttpConstant {
	/**
	 * RemoteServer ends with a slash, so each page name appended to it starts without one, and
	 * RemoteServer plus a page name gives a page at the server root. Because RemoteServer is a
	 * final String with a literal value, every constant built from it is a compile-time constant
	 * that javac copies into the classes reading it, so after editing this value those classes
	 * must be recompiled too.
	 */
	public final static String RemoteServer = "http://203.0.113.10/";
	// 登录
	public final static String LOGIN = RemoteServer + "app_login.jsp";
	// 查询用户头像
	public final static String GET_USER_PIC = RemoteServer + "app_get_userpics.jsp";
	public final static String SET_USER_PIC = RemoteServer + "app_set_user_pic.jsp";
	public final static String SET_USER_PIC_FILE = RemoteServer + "app_set_user_pic_file.jsp";
	public final static String GetEverDayArticle = RemoteServer + "app_get_t_article.jsp";
	/**
	 * Written as a full literal on the same host under the DaldebexAPI path; it is not built from
	 * RemoteServer or URL_DaldebexAPI, so moving the server means editing this string separately.
	 */
	public final static String GET_MUSIC_LIST = "http://203.0.113.10/DaldebexAPI/getMusic.action";
	// 查询聊天记录
	public final static String GET_SC_RECORD = RemoteServer + "app_secretChat_getMsgList.jsp";
	// 查询指定心理音乐
	public final static String GET_ZHIDING_MUSICLIST = RemoteServer + "app_get_sencemusic.jsp";
	// 推荐音乐列表
	public final static String GET_TUIJINMUSIC = RemoteServer + "app_get_t_sencemusic.jsp";
	public final static String GET_HAAPYLIST = RemoteServer + "app_get_happytimestories.jsp";
	// 获取心情强
	public final static String GET_XINQINGQIANG_LIST = "http://203.0.113.10/app_get_user_irstatus.jsp";
	public final static String GET_USER_IRSTATUS = RemoteServer + "app_get_user_irstatus.jsp";
	// 问卷分类
	public final static String GET_XINLICLASSIFY_LIST = RemoteServer + "app_get_senceexampapertypes.jsp";
	// 问卷分类内容
	public final static String GET_XINLIEXAMS_LIST = "http://203.0.113.10/DaldebexAPI/getMentalTest.action";
	//获取用户
	public final static String GET_USER = RemoteServer + "app_get_userinfo.jsp";
	//获取用户名
	public final static String GET_USERNAME = RemoteServer + "app_get_username.jsp";
	//工具包
	public final static String GET_USUALNOTES = RemoteServer + "app_get_usualdatenotes.jsp";
	/**
	 * GET_USER_INTEREST and SET_USER_INTEREST differ only in the get/set prefix of the page name,
	 * a pattern many read/write pairs in this class share.
	 */
	public final static String GET_USER_INTEREST = RemoteServer + "app_get_user_interest.jsp";
	public final static String SET_USER_INTEREST = RemoteServer + "app_set_user_interest.jsp";
	public final static String SET_USER_NICKNAME= RemoteServer+ "app_set_user_nickname.jsp";
	//获取文章
	public final static String GET_ARTICLE = RemoteServer + "app_get_article.jsp";
	//文章状态
	public final static String SET_ARICLE_STATUS = RemoteServer + "app_set_user_article_status.jsp";
	public final static String SET_DATENOTE = RemoteServer + "app_set_datenote.jsp";
	public final static String GET_HISTORY_ARTICELS = RemoteServer + "app_get_his_articles.jsp";
	//专家列表
	public final static String GET_ZHUANGJIALIST = RemoteServer + "app_get_professors.jsp";
	//题库
	public final static String GET_QUESTION = RemoteServer + "app_get_questions.jsp";
	public final static String SET_QUESTION = RemoteServer + "app_set_questionanswer.jsp";
	// 心情群
	public final static String XINQINGQIANG = RemoteServer + "app_submit_question_ans.jsp";
	public final static String GET_ORDER = RemoteServer + "app_secretChat_acceptChatRecord.jsp";
	public final static String GET_DAILY_QUESTION = RemoteServer + "app_get_daily_question.jsp";
	//小秘密,疑问
	public final static String SET_SECRET_TEXT = RemoteServer + "app_set_secret_text.jsp";
	public final static String SET_SECRET_MUSIC = RemoteServer + "app_set_secret_music.jsp";
	//我的谈心列表
	public final static String GET_SECRETS = RemoteServer + "app_get_secrets.jsp";
	//删除小秘密
	public final static String DEL_SECRET = RemoteServer + "app_del_secret.jsp";
	//咨询单
	public final static String SET_ZIXUANDAN = RemoteServer + "app_set_consult.jsp";
	//心情
	public final static String SET_TIP = RemoteServer + "app_set_tip.jsp";
	//个人信息介绍
	public final static String SET_USERINFOS = RemoteServer + "app_set_user_shot_intru.jsp";
	public final static String GET_USERINFOS = RemoteServer + "app_get_user_intru.jsp";
	public final static String GET_BBSMODULES = RemoteServer + "app_get_bbsmodules.jsp";
	public final static String SET_FEEDBACK = RemoteServer + "app_set_feedback.jsp";
	public final static String GET_FEEDBACK_TYPE = RemoteServer + "app_get_feedbacktypes.jsp";
	public final static String CZ_FEEDBACK_TIP = RemoteServer + "app_cz_feedback_tip.jsp";
	public final static String FEEDBACK_TIP = RemoteServer + "app_feedback_tip.jsp";
	public final static String GET_BBSTIPS = RemoteServer + "app_get_bbstips.jsp";
	public final static String GET_BBSTIP = RemoteServer + "app_get_bbstip.jsp";
	public final static String SET_FANKUI = RemoteServer + "app_set_consult_user_feedback.jsp";
	public final static String SET_CONSULT = RemoteServer + "app_set_consult2.jsp";
	public final static String CZ_TIP = RemoteServer + "app_cz_tip.jsp";
	public final static String DEL_TIP = RemoteServer + "app_del_tip.jsp";
	//我的咨询
	public final static String GET_ZIXUANPTITLE = RemoteServer + "app_get_consultquestions.jsp";
	public final static String GET_PROFESSOR = RemoteServer + "app_get_t_professor.jsp";
	public final static String GET_OTHER_ARTICLES = RemoteServer + "app_get_other_articles.jsp";
	public final static String CZ_SECRETS = RemoteServer + "app_cz_secret.jsp";
	public final static String GET_CONSULTS = RemoteServer + "app_get_professor_consults.jsp";
	public final static String SET_PROFESSOR_REPLAY1 = RemoteServer + "app_set_consult_reply.jsp";
	public final static String SET_PROFESSOR_REPLAY2 = RemoteServer + "app_set_consult2_reply.jsp";
	public final static String SET_PROFESSOR_OTHERPHOTO = RemoteServer + "app_set_consult_professor.jsp";
	public final static String GET_PROFESOR_FEEDBACKTIMES = RemoteServer + "app_get_profesor_feedbacktimes.jsp";
	public final static String GET_USER_FAVOER = RemoteServer + "app_get_user_favor.jsp";
	public final static String SET_USER_FAVOR = RemoteServer + "app_set_user_favor.jsp";
	public final static String DEL_USER_FAVOR = RemoteServer + "app_del_user_favor.jsp";
	public final static String GET_ZHIDING_EXAM = RemoteServer + "app_get_sence_exam.jsp";
	public final static String SET_EXAM_RESULT = RemoteServer + "app_set_sence_exam_answer.jsp";
	public final static String SET_HAAPY = RemoteServer + "app_set_happytimestory.jsp";
	public final static String GET_TUJIHAAPY = RemoteServer + "app_get_t_happytimestory.jsp";
	public final static String GET_TIEDING_EXAM_RESULT = RemoteServer + "app_get_user_sence_exam.jsp";
	public final static String GET_MY_EXAM_RESULT = RemoteServer + "app_get_user_sence_exams.jsp";
	public final static String GET_TUIJIN_MUSICLIST = RemoteServer + "app_get_sencemusics.jsp";
	public final static String GET_MUSICZHUAJIALIST = RemoteServer + "app_get_music_professors.jsp";
	public final static String SET_MUSICPLAY = RemoteServer + "app_set_sencemusic_play.jsp";
	// 获取消息列表
	public final static String GET_USER_CONDITION_LIST = "http://203.0.113.10/DaldebexAPI/getUserMoving.action";
	/**
	 * This block and the one starting at CREATE_SC_NEW_ORDER mix .action endpoints under the
	 * DaldebexAPI path with root-level .jsp pages, all written out in full, so none of them is
	 * derived from RemoteServer.
	 */
	public final static String GET_EVERYDAY_TASKLIST = "http://203.0.113.10/DaldebexAPI/getTaskPaper.action";
	public final static String GET_SCORE = "http://203.0.113.10/DaldebexAPI/getScore.action";
	public final static String GET_COMMENT = "http://203.0.113.10/DaldebexAPI/getCommentList.action";
	public final static String SAVECOMMENT = "http://203.0.113.10/DaldebexAPI/saveComment.action";
	public final static String GET_COMMENT_NUM = "http://203.0.113.10/DaldebexAPI/getAdviceComCount.action";
	/**
	 * MARK_MUSIC and DEL_MY_MUSIC hold the same URL, so what separates the two requests can only
	 * come from the parameters sent, not the endpoint.
	 */
	public final static String MARK_MUSIC = "http://203.0.113.10/DaldebexAPI/operateUserAction.action";
	public final static String GET_MY_MUSIC_LIST = "http://203.0.113.10/DaldebexAPI/getCollectionMusic.action";
	public final static String DEL_MY_MUSIC = "http://203.0.113.10/DaldebexAPI/operateUserAction.action";
	public final static String GET_AVG = "http://203.0.113.10/DaldebexAPI/getAvg.action";
	public final static String GET_USER_CONDITION_NUM = "http://203.0.113.10/DaldebexAPI/getUserMovingSum.action";
	public final static String GET_USER_ARTICLE = "http://203.0.113.10/DaldebexAPI/getUserTip.action";
	/**
	 * Full literal on the root host; the page it points to carries a set prefix, unlike the GET_
	 * in the constant's name.
	 */
	public final static String GET_USER_EVERYDAY_TASK = "http://203.0.113.10/app_set_user_taskexampaper.jsp";
	/**
	 * These two constants point to pages whose names differ only in the get/set prefix.
	 */
	public final static String GET_EVERYDAY_NEWTASK = RemoteServer+"app_get_user_taskexampapertask.jsp";
	public final static String SET_EVERYDAY_NEWTASK = RemoteServer+"app_set_user_taskexampapertask.jsp";
	
	
	
	public final static String SET_EVERYDAY_QUESTION = RemoteServer+"app_set_user_taskexampaperanswer_text.jsp";//提交文字
	/**
	 * Differs from SET_EVERYDAY_QUESTION only by lacking the _text suffix in the page name.
	 */
	public final static String SET_EVERYDAY_QUESTIONLUYAN = RemoteServer+"app_set_user_taskexampaperanswer.jsp";//提交音频
	
	
	public final static String GET_MYCHANGE_LIST = RemoteServer+"app_get_user_taskexampapers.jsp";
     
     /**
      * These four use public static final instead of public final static; modifier order has no
      * effect, so they behave exactly like the rest.
      */
     public static final String GET_MYCHANGE_XIAO = RemoteServer+"app_get_user_taskexampaper_status.jsp";
     public static final String Delet_MyChang = RemoteServer+"app_cancel_user_taskexampaper.jsp";
     public static final String Delet_MyCEPING = RemoteServer+"app_dele_user_sence_exam.jsp";
     public static final String DELET_ZHAPPIANG = RemoteServer+"app_del_userirstatus.jsp";
	/**
	 * getUID and getMobileMask use lowerCamel names and full literal URLs, so they stay on the
	 * hard-coded host if RemoteServer changes.
	 */
	public final static String getUID = "http://203.0.113.10/app_getuid.jsp";
	public final static String getMobileMask = "http://203.0.113.10/app_getmobile.jsp";
	
	/**
	 * The constants from here to GET_ORDER_SUMMARY are all full literals; GET_NEW_ORDER_LIST,
	 * POST_ORDER_SUMMARY and GET_ORDER_SUMMARY sit under the DaldebexAPI path, while the other six
	 * are root-level .jsp pages.
	 */
	public final static String CREATE_SC_NEW_ORDER = "http://203.0.113.10/app_secretChat_addChatRecord.jsp";
	public final static String GET_NEW_ORDER_LIST = "http://203.0.113.10/DaldebexAPI/getChatRecord.action";
	public final static String GET_ORDER_COUNT = "http://203.0.113.10/app_secretChat_getChatRecordCount.jsp";
	public final static String UPDATE_ORDER_STATUS = "http://203.0.113.10/app_secretChat_updateChatRecord.jsp";
	public final static String POST_EVALUATE_DATA = "http://203.0.113.10/app_secretChat_userAppraise.jsp";
	public final static String SEND_MSG_DATA = "http://203.0.113.10/app_secretChat_sendMsg.jsp";
	public final static String GET_CHAT_RECORDENDTIME = "http://203.0.113.10/app_secretChat_getChatRecordEndTime.jsp";
	public final static String POST_ORDER_SUMMARY = "http://203.0.113.10/DaldebexAPI/saveMedicalRecord.action";
	public final static String GET_ORDER_SUMMARY = "http://203.0.113.10/DaldebexAPI/getMedicalRecord.action";
	
	
	/**
	 * Full literals on the same host as RemoteServer, so they need separate edits when the server
	 * moves.
	 */
	public final static String version = "http://203.0.113.10/app_getver.jsp";
	public final static String SETPHOTOFACE = "http://203.0.113.10/app_set_face.jsp";
	public final static String Changepassword = "http://203.0.113.10/app_change_user_psw.jsp";
	
	  
	/**
	 * From here to the end, every initialized constant except URL_ydeap and URL_DaldebexAPI is
	 * built from RemoteServer.
	 */
	public final static String SET_DAILY_QUESTION = RemoteServer + "app_set_daily_question_ans_new.jsp";
	public final static String POST_GUI_CID = RemoteServer + "app_set_user_clientid.jsp";
	public final static String SET_PSW = RemoteServer + "app_set_psw_code.jsp";
	public final static String SET_TEL = RemoteServer + "app_set_tel.jsp";
	public final static String GET_TEL_CODE = RemoteServer + "app_get_tel_code.jsp";
	public final static String GET_PSW_CODE = RemoteServer + "app_get_psw_code.jsp";
	/**
	 * GET_ZIXUANLIST and GET_PROFESSOR_REPLAY resolve to the same page, so both requests reach one
	 * endpoint and differ only in parameters.
	 */
	public final static String GET_ZIXUANLIST = RemoteServer + "app_get_user_consults.jsp";
	public final static String GET_ZIXUANBOHAO = RemoteServer + "app_get_zy_tel.jsp";
	public final static String GET_PROFESSOR_REPLAY = RemoteServer + "app_get_user_consults.jsp";
	public final static String GET_BBSTIP_FEEDBACKS = RemoteServer + "app_get_bbstip_feedBacks.jsp";
	/**
	 * The only URL in the class whose host differs from the rest; it ends with a slash, ready for
	 * a page name to be appended.
	 */
	public final static String URL_ydeap = "http://www.sample-site.example/";
	/**
	 * Base of the DaldebexAPI path, ending with a slash; the .action constants above repeat this
	 * prefix in full rather than appending to it, so editing this value alone does not redirect
	 * them.
	 */
	public final static String URL_DaldebexAPI = "http://203.0.113.10/DaldebexAPI/";
	/**
	 * Same string as GET_TUIJIN_MUSICLIST.
	 */
	public final static String GET_ZHIDINGMUSICLIST = RemoteServer + "app_get_sencemusics.jsp";
	public final static String GET_HUOJIANGLIST = RemoteServer + "app_get_rewards.jsp";
	public static final String GET_HUOJIANG = RemoteServer+"app_set_reward.jsp";
	/**
	 * GET_About and GET_ABOUT_MSG resolve to the same page.
	 */
	public static final String GET_About = RemoteServer+"app_get_about.jsp";
	/**
	 * Unlike every other field here, newslist is neither final nor initialized, so it is null
	 * until some code assigns it at run time, and as a static any assignment is shared across the
	 * whole process.
	 */
	public static String newslist;
	public static final String GET_MusicType = RemoteServer+"app_get_sencemusictypes.jsp";
	public static final String GET_IDZIXUAN = RemoteServer+"app_get_user_consult.jsp";
	public static final String GET_ABOUT_MSG=RemoteServer+"app_get_about.jsp";
	
}
