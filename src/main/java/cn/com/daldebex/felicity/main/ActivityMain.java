/*
 * Runs the home screen. It inflates a header of feature tiles into a container, sends each tile
 * tap in onClick to another screen, and shows a random entry from happyStory. Network calls go
 * through two listeners. asyncTaskCompleteListerner adds uid to the request, plus OS and version
 * code for id 2003. It handles replies for id 2001 (badge counts and text), id 2002 (today's
 * change task, where changetiaozhuang picks the screen tiaozhaung opens) and id 2003 (version
 * check). preChattingWork asks for the secret-chat order state, and it and the version check post
 * to myHandler, whose codes 0, 1 and 2 pick forceUpdate or openSecretChatting. onResume starts the
 * version check and sets isFront, which NetReceiver needs before it toggles the network tip.
 */
package cn.com.daldebex.felicity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.Change.MyChangMainActivity;
import cn.com.daldebex.felicity.Change.NowChangeActivity;
import cn.com.daldebex.felicity.Change.TodayChangeActivity;
import cn.com.daldebex.felicity.Change.Vo.MyNewChangeVo;
import cn.com.daldebex.felicity.EmotionalTraining.EmotionMainActivity;
import cn.com.daldebex.felicity.HappyTime.HappyTimeFragement;
import cn.com.daldebex.felicity.ProfessionalTest.TestCateActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.camera.DiscoverCaptureFragment;
import cn.com.daldebex.felicity.confide.ConfideMainFragment;
import cn.com.daldebex.felicity.confide.MyTiziFragment;
import cn.com.daldebex.felicity.enjoy.EnjoyEveryDayFragment;
import cn.com.daldebex.felicity.index.adapter.activityMainAdater;
import cn.com.daldebex.felicity.index.vo.AppInfo;
import cn.com.daldebex.felicity.setting.MineActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.net.UpdateDialogListener;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.AppUpdateTask;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.util.Tools;
import cn.com.solmetra.android.widget.D3Toast;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.daldebex.secretchatting.ClientLeadPage;
import com.daldebex.secretchatting.CounserlorActivity;
import com.daldebex.secretchatting.ProtocolDialog;
import com.daldebex.secretchatting.SecretChattingClientActivity;
import com.daldebex.secretchatting.getProtocolDialogReturn;
import com.daldebex.secretchatting.service.SecretChattingServiceForGetTui;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class ActivityMain extends BaseActivity implements View.OnClickListener,
		UpdateDialogListener {
	/**
	 * Set to 3 on both outcomes of a successful id 2002 reply and then only logged.
	 */
	private int Biaojiyemian = 0;//标记页面的状态信息
	/**
	 * Chooses the screen tiaozhaung opens: 1 and 4 open MyChangMainActivity (4 also passes
	 * todayfinish=1), 2 opens NowChangeActivity, 3 opens TodayChangeActivity, and 0 or any other
	 * value opens nothing.
	 */
	private int changetiaozhuang=0;//标记页面的状态信息
	/**
	 * Task items parsed from the "task" array of id 2002 replies are appended here, and nothing in
	 * this class clears the list.
	 */
	private List<MyNewChangeVo> myNewChangeVos = new ArrayList<MyNewChangeVo>();
	/**
	 * Badge images on the tiles, shown and given a number drawable by the id 2001 reply.
	 */
	private ImageView xiangjinumber,gaibiannumber,huzhunumber,zixuannumber;
	private LayoutInflater mInflater;
	private activityMainAdater activityMainAdater;
	private SinPullToRefreshListView sinPullToRefreshListView;
	private LinearLayout xinqing_xiangji, xinqing_qiang, xinli_faxian,everyday_yiwen, shudong_mimi, peiban_huzhu, qingxu_xuanlnian,
			gaibian_jinang, wode_shezi, zhuanye_zixun;
	private ImageView today_touxiang, wanre_touxiang1, wanre_touxiang2,
			wanre_touxiang3;
	/**
	 * Read from preferences in InintView; 3 and 4 are the only values the everyday_yiwen tap acts
	 * on.
	 */
	private int roleId = 0;
	private AppInfo appVos;
	/**
	 * Starts false, so the first request through asyncTaskCompleteListerner runs without a loading
	 * dialog and every later one shows it.
	 */
	private boolean isShowLoadingDialog = false;
	/**
	 * Time of the last back press that showed the exit hint; 0 at start, so the first press always
	 * shows the hint.
	 */
	private long exitTime = 0;
	private ImageView wanre_touxiang4;
	private View addhead;
	private LinearLayout headerContainer, netWorkTips;
	private String uid;
	private TextView zy_main_suiji,zykaixinyiketx,kaixin_ren_tx,mysetting; 
	private NetReceiver netReceiver;
	private int todayIsFinish;//返回参数
	private ProtocolDialog pdialog;
	private int CameraAnimation; //返回动画参数
	/**
	 * Gate used only by the protocol-agree path: preChattingWork clears it when a query starts,
	 * and limitPostSecretChattingSearch sets it back after three seconds.
	 */
	private boolean isSecretChatting = true;//判断是否订单是否完结
	/**
	 * True between onResume and onPause; NetReceiver ignores broadcasts while it is false.
	 */
	private boolean isFront = false;
	/**
	 * Exactly 11 entries, because both pickers call nextInt(11), which returns indexes 0 to 10;
	 * removing an entry would make index 10 out of range.
	 */
	private String[] happyStory =
		{		     //冒号都是中文模式下的
		 "离情人节还有5天了，也没有人约我，下午没事干，逛了好几家超市。\r\n趁人不注意给几个巧克力盒子里面塞了张字条。内容是：我们分手吧！\r\n放完后走出超市，内心无比的平静和平衡。。。別问我是谁，我是雷锋他兄弟雷管。",
		 "情人节快来了，我已做好准备，一旦发现那些情侣吵架我就会在一旁等着，不是捡玫瑰花就是捡戒指，运气好的时候也许还能捡个男朋友或者老公，想想我就好激动。。。",
		 "中午在饭店吃饭等了半天菜都没上一个，无奈我叫服务员：先给我来壶开水，充充饥吧！\r\n美女服务员看了我一眼说：先生你还真爱干净！！！",
		 "中午在饭店吃饭等了半天菜都没上一个，无奈我叫服务员：先给我来壶开水，充充饥吧！\r\n美女服务员看了我一眼说：先生你还真爱干净！！！",
		 "昨儿个网吧上网，打算去洗手间，洗手间是两个单间不分男女。\r\n刚拉开洗手间门一妹子冲上来就问：帅哥，你电话多少？\r\n当我正准备报号码时。。。她进了洗手间！\r\n当时我就傻了。。。",
		 "医院里，已婚女对未婚女说：嘛？你也怀孕啦？\r\n未婚女：别自己是猴说别人一身毛！\r\n已婚女：我可和你不一样，我怀的可是我老公的！\r\n未婚女：有啥不一样的？我怀的也是你老公的，哼～",
		 "男：请你相信我！\r\n女：怎么相信啊？\r\n男：亲爱的，我那纯洁的爱情只献给你一个人。\r\n女：那么不纯洁的给谁了？",
		 "男：请你相信我！\r\n女：怎么相信啊？\r\n男：亲爱的，我那纯洁的爱情只献给你一个人。\r\n女：那么不纯洁的给谁了？",
		 "春节亲戚见面，寒暄最多的一句话：年前是“什么时候回来的？”，年后是“什么时候走？”\r\n其实人家都只是随口问问，不是真心想知道。。。所以你就随便回：“前两天回来的”，“过两天走”就行了",
		 "第一次看到小明家的门神都不禁要问：“为什么右边的拿着一个90，左边的拿着一个5000？”\r\n小明道：“右边的是我，我妈说了，每门功课没有90，就不要进门。左边的是我爸，我妈说了，每个月不交5000不能进屋！”",
		 "年终公司聚餐，因领导在场大家都放不开。\r\n这时领导说；大家放开点，只管开怀畅饮！\r\n这时一女同事说；我们又不会喝酒。\r\n领导笑着说：没事，女的只管开怀，男的只管畅饮。。。\r\n这时整个餐桌上热闹了！！！",
		 };
	
	// 获取运行结果
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
		// Parses the reply as JSON and dispatches on the task id. Any parse or cast failure is
		// caught and printed. An empty reply only shows a failure toast. The loading dialog is
		// closed on every path.
		@Override
		public void onTaskComplete(int asyncTaskId,
				Map<String, Object> param, String result) {
			if (!TextUtils.isEmpty(result)) {
				JSONObject json;
				try {
					json = new JSONObject(result);
					Gson gson = new Gson();
					if (asyncTaskId == 2001) {
						if (json != null)
							if (json.optInt("result") == 1) {
								zykaixinyiketx.setText(json.optString(
										"content").toString());
								Log.i("zykaixinyiketx",json.optString(
										"content").toString());
								// The three badge chains map a count to a drawable: 0 leaves the
								// badge untouched, 1 shows it with its layout drawable, 2 to 9 use
								// number2 to number9, and anything else uses number10. Example:
								// professorFeedBackNum 4 shows huzhunumber with number4, and 12
								// shows number10.
								if (json.optInt("professorFeedBackNum") == 0) {

								} else {
									// Visibility is set before the drawable, so a count of 1 still
									// shows the badge with whatever drawable the layout gave it.
									huzhunumber.setVisibility(View.VISIBLE);
									if (json.optInt("professorFeedBackNum") == 1) {

									}else{
										if (json.optInt("professorFeedBackNum") == 2) {
											huzhunumber.setBackgroundDrawable(getResources()
													.getDrawable(
															R.drawable.number2));
									
										} else {
											if (json.optInt("professorFeedBackNum") == 3) {
												huzhunumber.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.number3));
										
											} else {
												if (json.optInt("professorFeedBackNum") == 4) {
													huzhunumber.setBackgroundDrawable(getResources()
															.getDrawable(
																	R.drawable.number4));
											
												} else {
													if (json.optInt("professorFeedBackNum") == 5) {
														huzhunumber.setBackgroundDrawable(getResources()
																.getDrawable(
																		R.drawable.number5));
												
													} else {
														if (json.optInt("professorFeedBackNum") == 6) {
															huzhunumber.setBackgroundDrawable(getResources()
																	.getDrawable(
																			R.drawable.number6));
													
														} else {
															if (json.optInt("professorFeedBackNum") == 7) {
																huzhunumber.setBackgroundDrawable(getResources()
																		.getDrawable(
																				R.drawable.number7));
														
															} else {
																if (json.optInt("professorFeedBackNum") == 8) {
																	huzhunumber.setBackgroundDrawable(getResources()
																			.getDrawable(
																					R.drawable.number8));
															
																} else {
																	if (json.optInt("professorFeedBackNum") == 9) {
																		huzhunumber.setBackgroundDrawable(getResources()
																				.getDrawable(
																						R.drawable.number9));
																
																	} else {
																				huzhunumber.setBackgroundDrawable(getResources()
																						.getDrawable(
																								R.drawable.number10));
																	        }

																	      }
																	     }
																	    }
																	   }
												}
											}
										}

									} 
								}
								if (json.optInt("todayTakePhoto") == 0) {
								
								} else {
									
								}
								// Same count-to-drawable mapping as above, applied to the taskNum
								// badge.
								if (json.optInt("taskNum") == 0) {

								} else {
									gaibiannumber.setVisibility(View.VISIBLE);
									if (json.optInt("taskNum") == 1) {

									}else{
										if (json.optInt("taskNum") == 2) {
											gaibiannumber.setBackgroundDrawable(getResources()
													.getDrawable(
															R.drawable.number2));
									
										} else {
											if (json.optInt("taskNum") == 3) {
												gaibiannumber.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.number3));
										
											} else {
												if (json.optInt("taskNum") == 4) {
													gaibiannumber.setBackgroundDrawable(getResources()
															.getDrawable(
																	R.drawable.number4));
											
												} else {
													if (json.optInt("taskNum") == 5) {
														gaibiannumber.setBackgroundDrawable(getResources()
																.getDrawable(
																		R.drawable.number5));
												
													} else {
														if (json.optInt("taskNum") == 6) {
															gaibiannumber.setBackgroundDrawable(getResources()
																	.getDrawable(
																			R.drawable.number6));
													
														} else {
															if (json.optInt("taskNum") == 7) {
																gaibiannumber.setBackgroundDrawable(getResources()
																		.getDrawable(
																				R.drawable.number7));
														
															} else {
																if (json.optInt("taskNum") == 8) {
																	gaibiannumber.setBackgroundDrawable(getResources()
																			.getDrawable(
																					R.drawable.number8));
															
																} else {
																	if (json.optInt("taskNum") == 9) {
																		gaibiannumber.setBackgroundDrawable(getResources()
																				.getDrawable(
																						R.drawable.number9));
																
																	} else {
																				gaibiannumber.setBackgroundDrawable(getResources()
																						.getDrawable(
																								R.drawable.number10));
																	        }

																	      }
																	     }
																	    }
																	   }
												}
											}
										}

									} 
								}
								// Same mapping for consultTimes; the inner 0 test cannot match,
								// because a 0 never reaches this branch.
								if (json.optInt("consultTimes") == 0) {

								} else {
									zixuannumber.setVisibility(View.VISIBLE);
									if (json.optInt("consultTimes") == 0|| json.optInt("consultTimes") ==1) {

									}else{
										if (json.optInt("consultTimes") == 2) {
											zixuannumber.setBackgroundDrawable(getResources()
													.getDrawable(
															R.drawable.number2));
									
										} else {
											if (json.optInt("consultTimes") == 3) {
												zixuannumber.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.number3));
										
											} else {
												if (json.optInt("consultTimes") == 4) {
													zixuannumber.setBackgroundDrawable(getResources()
															.getDrawable(
																	R.drawable.number4));
											
												} else {
													if (json.optInt("consultTimes") == 5) {
														zixuannumber.setBackgroundDrawable(getResources()
																.getDrawable(
																		R.drawable.number5));
												
													} else {
														if (json.optInt("consultTimes") == 6) {
															zixuannumber.setBackgroundDrawable(getResources()
																	.getDrawable(
																			R.drawable.number6));
													
														} else {
															if (json.optInt("consultTimes") == 7) {
																zixuannumber.setBackgroundDrawable(getResources()
																		.getDrawable(
																				R.drawable.number7));
														
															} else {
																if (json.optInt("consultTimes") == 8) {
																	zixuannumber.setBackgroundDrawable(getResources()
																			.getDrawable(
																					R.drawable.number8));
															
																} else {
																	if (json.optInt("consultTimes") == 9) {
																		zixuannumber.setBackgroundDrawable(getResources()
																				.getDrawable(
																						R.drawable.number9));
																
																	} else {
																				zixuannumber.setBackgroundDrawable(getResources()
																						.getDrawable(
																								R.drawable.number10));
																	        }

																	      }
																	     }
																	    }
																	   }
												}
											}
										}
									}
								}
							}
					} else if (asyncTaskId == 2002) {
						if (json != null)
							if (json.optInt("result") == 1) {
								// A done day gives changetiaozhuang 2 here. Otherwise, a non-empty
								// taskId gives 3 and leaves any earlier value in place when it is
								// empty.
								todayIsFinish = json.optInt("todayIsFinish");

								if (todayIsFinish == 1) {// 当前状态为完成
									changetiaozhuang=2;
								} else {
									if (!TextUtils.isEmpty(json
											.optString("taskId"))) {
										changetiaozhuang=3;
									} 
									if (!TextUtils.isEmpty(String.valueOf(json
											.optInt("questionId")))) {

									}
									if (!TextUtils.isEmpty(String.valueOf(json
											.optInt("answerType")))) {

									}
									if (!TextUtils.isEmpty(json
											.optString("questionDes"))) {

									}
								}
								// A non-empty task array overrides the choice above with 2.
								// Example: todayIsFinish 0, taskId empty and task "[...]" end with
								// changetiaozhuang 2, so tiaozhaung opens NowChangeActivity.
								if (!TextUtils.isEmpty(json.optString("task"))) {
									changetiaozhuang=2;
									String WenJunList = json.optString("task");

									// Gson needs the TypeToken subclass to keep the List element
									// type, which erasure would otherwise drop.
									List<MyNewChangeVo> temp = gson
											.fromJson(
													WenJunList,
													new TypeToken<List<MyNewChangeVo>>() {
													}.getType());
									myNewChangeVos.addAll(temp);
								}
								// A done day forces 4, so tiaozhaung opens MyChangMainActivity
								// with todayfinish=1 whatever the earlier steps chose.
								if (todayIsFinish == 1) {// 当前状态为完成
									Biaojiyemian = 3;// 全部完成页面
									changetiaozhuang=4;
									tiaozhaung();
								} else {// 当前未全部完成
									Biaojiyemian = 3;
									// The field is not reset before this reply is handled. It is 0
									// here only if neither taskId nor task set it and no earlier
									// tap did; then a loading toast is shown instead of
									// navigating.
									if(changetiaozhuang==0){
										Toast.makeText(ActivityMain.this, "数据加载中……", Toast.LENGTH_LONG).show();
									}else{
										com.tencent.mm.sdk.platformtools.Log.i("Biaojiyemian","Biaojiyemian"+Biaojiyemian);
										tiaozhaung();
									}
									
								}

							} else {

								// Any result other than 1 falls back to the change main screen.
								changetiaozhuang=1;
								tiaozhaung();

							}

					} else if (asyncTaskId == 2003) {
						// The JSON is parsed again into its own object and mapped onto AppInfo
						// through Gson.
						JSONObject root = new JSONObject(result);
						DaldebexUtil.log("result:" + root);
						Gson gsons = new Gson();
						if (root != null) {
							if (!TextUtils.isDigitsOnly(root.toString())) {
								appVos = gsons.fromJson(root.toString(),
										new TypeToken<AppInfo>() {
										}.getType());
								if (appVos != null) {
									// Only a forced update is acted on. It is posted to myHandler
									// under FORCEUPDATE, and appVos is assigned before the post,
									// so forceUpdate reads the new value.
									if (appVos.isForceUpdate()) {
										myHandler
												.sendEmptyMessage(FORCEUPDATE);
									} else {
										DaldebexUtil.log("unforceupdate");
									}
								} else {
									DaldebexUtil.log("unforceupdate");
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// Message shown for an empty reply, meaning fetch failed.
				Toast
						.makeText(ActivityMain.this, "获取失败！",
								Toast.LENGTH_LONG).show();
			}
			// Runs after both the parsed and the empty paths, but not when parsing throws before
			// this point is reached.
			closeDialog();
		}

		// The first call only flips the flag, so the version check started by the first onResume
		// shows no dialog.
		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			if (isShowLoadingDialog) {
				showDialog();
			} else {
				isShowLoadingDialog = true;
			}
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(ActivityMain.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			closeDialog();
		}

		// Fills in the per-id parameters, lets BaseNetMap.DefMap add its shared entries, then runs
		// an HttpDataNewTask that reports back to this same listener. A null map is replaced so
		// callers can pass null.
		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			if (asyncTaskId == 2001) {
				param.put("uid", uid);

			} else if (asyncTaskId == 2002) {
				param.put("uid", uid);

			} else if (asyncTaskId == 2003) {
				param.put("uid", uid);
				param.put("os", "android");
				param.put("versioncode", Tools
						.getAppInfoVersionCode(ActivityMain.this));
			}
			// Called after the per-id entries so that it sees the complete map.
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, ActivityMain.this);
			dataTask.execute();
		}
	};

	/**
	 * Message code for a forced update; it must stay different from 1 and 2, which myHandler reads
	 * as secret-chat outcomes.
	 */
	private static final int FORCEUPDATE = 0;

	// protocal agree future
	private getProtocolDialogReturn protocal = new getProtocolDialogReturn() {

		// Called by ProtocolDialog with the user's choice. Agreement is stored so the next
		// everyday_yiwen tap skips the dialog. The chat query then runs only if no other query
		// started within the last three seconds.
		@Override
		public void getProtocolReturn(boolean isAgree) {
			pdialog.dismiss();
			if (isAgree) {
				PreferencesUtil.setBoolean(ActivityMain.this, "protocol", true);
				if (isSecretChatting) {
					preChattingWork // 在点击密聊之前先执行查询加拉取问题的过程
							.lauchNewHttpTask(
									1,
									"http://203.0.113.10/app_secretChat_getChatRecordEndTime.jsp",
									null);
					new limitPostSecretChattingSearch().start();
				}

			}
		}
	};

	/**
	 * Created on the main thread, so the screen starts and the update dialog it triggers run there
	 * even when posted from other threads.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DaldebexUtil.log("成功返回结果...");
			if (msg.what == 1) {
				openSecretChatting(true, 0);
			} else if (msg.what == 2) {

				openSecretChatting(false, msg.arg1);
			} else if (msg.what == FORCEUPDATE) {
				forceUpdate();
			}
			super.handleMessage(msg);
		}
	};
	// 判断订单是否完结的任务
	private AsyncTaskCompleteNewListerner<String> preChattingWork = new AsyncTaskCompleteNewListerner<String>() {

		// The query result has two outcomes. A result of 1 with cid 0 posts code 1, which opens
		// the lead page as done. A non-zero cid posts code 2 with the cid in arg1, which opens the
		// chat screen for it. Any other result only logs errMsg.
		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {

			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject root = new JSONObject(result);
					int resultCode = root.optInt("result");
					int cid = root.optInt("cid");
					if (resultCode == 1) {
						if (cid == 0) {
							myHandler.sendEmptyMessage(1);
						} else {
							Message msgcid = new Message();
							msgcid.what = 2;
							msgcid.arg1 = cid;
							myHandler.sendMessage(msgcid);
						}
					} else {
						DaldebexUtil.log(root.optString("errMsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closed in finally so a malformed reply does not leave the dialog showing.
					closeDialog();
				}
			} else {
				closeDialog();
			}
		}

		// Clears the gate before showing the dialog so a second agree within three seconds does
		// not start another query.
		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			isSecretChatting = false;

			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {

			closeDialog();
		}

		// Adds only uid to the parameters and clears the gate again after starting the task,
		// whether or not onPreExecute runs.
		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			param.put("uid", uid);
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, ActivityMain.this);
			dataTask.execute();
			DaldebexUtil.log("开始查询订单是否完结...");
			isSecretChatting = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The network receiver is registered before the views are built; it stays idle until
		// onResume sets isFront.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhu_activity_main);
		netWorkTips = (LinearLayout) findViewById(R.id.netWorkTips);
		netWorkTips.setOnClickListener(this);
		mInflater = LayoutInflater.from(this);
		netReceiver = new NetReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(netReceiver, filter);
		InintView();
		inintDate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(ActivityMain.this);
		isFront = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(ActivityMain.this);
		// Every resume repeats the version check, so a forced update is caught when returning to
		// this screen.
		asyncTaskCompleteListerner.lauchNewHttpTask(2003,
				"http://203.0.113.10/app_getver.jsp", null);
		isFront = true;
		// Checked directly here because connectivity broadcasts that arrive while paused are
		// ignored.
		if (AndroidUtil.checkInternetConnection(getApplicationContext())) {
			netWorkTips.setVisibility(View.GONE);
		} else {
			netWorkTips.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		// Nulling the field keeps a second onDestroy call from unregistering twice.
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
			netReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two back presses within 2000 ms exit. Example: first press at t sets exitTime to t;
			// a press at t+1500 gives 1500, which is not above 2000, so the app exits, while a
			// press at t+2500 shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				D3Toast.makeText(ActivityMain.this, "再按一次退出程序", 2000);
				exitTime = System.currentTimeMillis();
			} else {
				// finish alone would only close this screen; System.exit ends the whole process.
				this.finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void inintDate() {
		// Stored uid is sent by every request builder; it is null if none was ever stored.
		uid = PreferencesUtil.getString(this, "uid", null);
	}

	private void InintView() {
		Intent it = new Intent(ActivityMain.this,
				SecretChattingServiceForGetTui.class);
		// The service is started before any view work, so it starts even if the binding below
		// throws.
		startService(it);
		addhead = mInflater.inflate(R.layout.zy_activity_head, null);
		try {
			uid = PreferencesUtil.getString(ActivityMain.this, "uid", null);
			roleId = PreferencesUtil.getInt(ActivityMain.this, "roleId", 0);
			mysetting= (TextView) addhead.findViewById(R.id.mysetting);
			// The label chosen here also drives the wode_shezi tap, which opens the login screen
			// only when the label reads login.
			if(DaldebexUtil.getUserIndex(uid)==5548){
				mysetting.setText("登录");
			}else{
				mysetting.setText("我的");
			}
			xinqing_xiangji = (LinearLayout) addhead
					.findViewById(R.id.xinqing_xiangji);
			xinqing_xiangji.setOnClickListener(this);
			xiangjinumber= (ImageView) addhead
					.findViewById(R.id.xiangjinumber);
			gaibiannumber= (ImageView) addhead
					.findViewById(R.id.gaibiannumber);
			huzhunumber= (ImageView) addhead
					.findViewById(R.id.huzhunumber);
			zixuannumber= (ImageView) addhead
					.findViewById(R.id.zixuannumber);
			xinli_faxian = (LinearLayout) addhead
					.findViewById(R.id.xinli_faxian);
			xinli_faxian.setOnClickListener(this);
		
			zy_main_suiji = (TextView) addhead.findViewById(R.id.zy_main_suiji);
			zy_main_suiji.setOnClickListener(this);
			gaibian_jinang = (LinearLayout) addhead
					.findViewById(R.id.gaibian_jinang);
			gaibian_jinang.setOnClickListener(this);
			qingxu_xuanlnian = (LinearLayout) addhead
					.findViewById(R.id.qingxu_xuanlnian);
			qingxu_xuanlnian.setOnClickListener(this);
			peiban_huzhu = (LinearLayout) addhead
					.findViewById(R.id.peiban_huzhu);
			peiban_huzhu.setOnClickListener(this);
			shudong_mimi = (LinearLayout) addhead
					.findViewById(R.id.shudong_mimi);
			shudong_mimi.setOnClickListener(this);
			zhuanye_zixun = (LinearLayout) addhead
					.findViewById(R.id.zhuanye_zixun);
			zhuanye_zixun.setOnClickListener(this);
			everyday_yiwen = (LinearLayout) addhead
					.findViewById(R.id.everyday_yiwen);
			everyday_yiwen.setOnClickListener(this);
			wode_shezi = (LinearLayout) addhead.findViewById(R.id.wode_shezi);
			wode_shezi.setOnClickListener(this);
			xinqing_qiang = (LinearLayout) addhead
					.findViewById(R.id.xinqing_qiang);
			xinqing_qiang.setOnClickListener(this);
			zykaixinyiketx=(TextView) addhead.findViewById(R.id.zykaixinyiketx);
			zykaixinyiketx.setOnClickListener(this);
			kaixin_ren_tx=(TextView) addhead.findViewById(R.id.kaixin_ren_tx);
		

			// The header is placed in the layout's container rather than set as the activity's
			// content view.
			headerContainer = (LinearLayout) findViewById(R.id.addviewsb);

			headerContainer.addView(addhead);
			// nextInt(11) yields 0 to 10, matching the 11 stories.
			Random r = new Random();
			int number = r.nextInt(11) + 0;
			zykaixinyiketx.setText(happyStory[number]);
		} catch (Exception e) {
			// An exception here skips the rest of the binding, so views after the failing line
			// stay null and their taps are never wired.
			DaldebexUtil.log("ActivityMain532:" + e.toString());
		}

	}
	/**
	 * Callback from the update task; nothing is done after its dialog.
	 */
	@Override
	public void uploadDialogAfter(boolean b) {
		
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.netWorkTips:
			intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			startActivity(intent);
			break;
		case R.id.xinqing_qiang:
			intent = new Intent(ActivityMain.this, HappyTimeFragement.class);
			startActivity(intent);
			break;
		case R.id.zykaixinyiketx:
			intent = new Intent(ActivityMain.this, HappyTimeFragement.class);
			startActivity(intent);
			break;
		case R.id.zy_main_suiji:
			Random r = new Random();
			int number = r.nextInt(11) + 0;
			zykaixinyiketx.setText(happyStory[number]);
			break;
		case R.id.xinqing_xiangji:
			// For this user index value the tile shows the pay dialog and returns before the
			// camera screen opens.
			if(DaldebexUtil.getUserIndex(uid)==5548){
				DaldebexUtil.showPayDialog(ActivityMain.this);
				return;
			}
			// Saved to preferences before starting the camera screen so that screen can read it
			// when it starts.
			CameraAnimation = 1;
			PreferencesUtil.setInt(ActivityMain.this, "CameraAnimation",
					CameraAnimation);
			intent = new Intent(ActivityMain.this,
					DiscoverCaptureFragment.class);
			startActivity(intent);

			break;
		case R.id.xinli_faxian:
			intent = new Intent(ActivityMain.this, TestCateActivity.class);
			startActivity(intent);
			break;
		case R.id.gaibian_jinang:
			if(DaldebexUtil.getUserIndex(uid)==5548){
				DaldebexUtil.showPayDialog(ActivityMain.this);
				return;
			}
			// Direct tap on the change tile always opens the change main screen through case 1.
			changetiaozhuang=1;
			tiaozhaung();
			break;
		case R.id.qingxu_xuanlnian:
			intent = new Intent(ActivityMain.this, EmotionMainActivity.class);
			startActivity(intent);
			
			break;
		case R.id.peiban_huzhu:
			intent = new Intent(ActivityMain.this,
                     MyTiziFragment.class);
			startActivity(intent);
			break;
		case R.id.shudong_mimi:
			intent = new Intent(ActivityMain.this, ConfideMainFragment.class);
			startActivity(intent);
			break;
		case R.id.zhuanye_zixun:// 专业资讯
			intent = new Intent();
		// Both preference values are read and logged only; the same screen opens whatever they
		// hold.
		int	wangcheng = PreferencesUtil.getInt1(ActivityMain.this,"finishInitPropertyQ");
		int	wangcheng1 = PreferencesUtil.getInt1(ActivityMain.this,"initQ");
		com.tencent.mm.sdk.platformtools.Log.i("wangcheng", "wangcheng"+wangcheng);
		com.tencent.mm.sdk.platformtools.Log.i("wangcheng1", "wangcheng1"+wangcheng1);
			intent.setClass(ActivityMain.this, EnjoyEveryDayFragment.class);
			startActivity(intent);	
			
			
			break;
		case R.id.everyday_yiwen:
			if(DaldebexUtil.getUserIndex(uid)==5548){
				DaldebexUtil.showPayDialog(ActivityMain.this);
				break;
			}
			// Role 3 needs the protocol first: without the stored flag it shows ProtocolDialog and
			// returns, and the protocol callback continues the flow. Role 4 opens the counsellor
			// screen, and any other role gets an unknown-user-type toast.
			switch (roleId) {
			case 3:// 案主
				if (!PreferencesUtil.getBoolean(ActivityMain.this, "protocol",
						false)) {
					pdialog = new ProtocolDialog(this, protocal);
					pdialog.show();
					return;
				}
				// Unlike the protocol callback, this path does not test isSecretChatting before
				// starting the query.
				preChattingWork
						.lauchNewHttpTask(1,
								"http://203.0.113.10/app_secretChat_getChatRecordEndTime.jsp",
								null);
				new limitPostSecretChattingSearch().start();

				break;
			case 4:// 专家
				intent = new Intent(ActivityMain.this,
						CounserlorActivity.class);
				startActivity(intent);
				break;
			default:
				DaldebexUtil.showShortToast(ActivityMain.this, "未知的用户类型:"
						+ "ActivityMain");
				break;
			}
			break;
		case R.id.wode_shezi:
			DaldebexUtil.log("点击了我的");
			// Compares the label text set in InintView, so changing one string without the other
			// breaks the choice of screen.
			if (mysetting.getText().toString().equals("登录"))// 判断是否登录过
				intent = new Intent(
						ActivityMain.this,
						AppLoginActivity.class);
			else
				intent = new Intent(
						ActivityMain.this,
						MineActivity.class);
			
			startActivity(intent);
			break;
		}
	}

	/**
	 * isDone true opens the lead page with cid 0. False opens the chat client with the cid from
	 * the query. Both receive the same two extras.
	 */
	private void openSecretChatting(boolean isDone, int cid) {
		if (isDone) {
			Intent intent = new Intent(ActivityMain.this,
					ClientLeadPage.class);
			intent.putExtra("isDone", isDone);
			intent.putExtra("cid", cid);
			startActivity(intent);
		} else {
			Intent intent = new Intent(ActivityMain.this,
					SecretChattingClientActivity.class);
			intent.putExtra("isDone", isDone);
			intent.putExtra("cid", cid);
			startActivity(intent);
			DaldebexUtil.log("跳转到相应界面 ...");
		}
	}

	/**
	 * Needs appVos from the id 2003 reply; the last argument passes true to AppUpdateTask, and
	 * this activity acts as the dialog listener.
	 */
	private void forceUpdate() {
		DaldebexUtil.log("forceupdate");
		AppUpdateTask appUpdateTask = new AppUpdateTask(this, appVos,
				myHandler, this, true);
		appUpdateTask.showUpdateDialog();
	}

	/**
	 * Listens for connectivity changes and shows the tip bar only while offline. It acts only
	 * while the screen is in front.
	 */
	private class NetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils
					.equals(
							intent.getAction(),
							android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (!isFront) {
					return;
				}
				if (AndroidUtil.checkInternetConnection(getApplicationContext())) {
					netWorkTips.setVisibility(View.GONE);
				} else {
					netWorkTips.setVisibility(View.VISIBLE);
				}

			}
		}
	}
	/**
	 * Timer thread that reopens the gate three seconds after a query starts; if interrupted, the
	 * gate stays closed.
	 */
	class limitPostSecretChattingSearch extends Thread {

		@Override
		public void run() {
			try {
				// The three-second sleep runs on this background thread, so the main thread is not
				// blocked.
				Thread.sleep(3000);
				isSecretChatting = true;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			super.run();
		}

	}
	/**
	 * Opens a screen chosen by changetiaozhuang. Callers set the field first: the change tile sets
	 * 1, and id 2002 replies set 1 to 4.
	 */
	public void tiaozhaung() {
		com.tencent.mm.sdk.platformtools.Log.e("changetiaozhuang...", "" + changetiaozhuang);
		switch (changetiaozhuang) {
		case 1:
			Intent intent = new Intent(this,
					MyChangMainActivity.class);
			startActivity(intent);
			
			break;
		case 2:
		
			Intent	intent1 = new Intent(this,
					NowChangeActivity.class);
		
			startActivity(intent1);
			
			break;
		// Passes -1 under "number" to the today screen.
		case 3:
			int ids = -1;
			Intent	intent2 = new Intent(this,
					TodayChangeActivity.class);
			 Bundle bundle = new Bundle();
		     bundle.putInt("number", ids);  
		     intent2.putExtras(bundle); 
		     startActivity(intent2);
			break;
			
		// Same screen as case 1, but it also carries todayfinish=1 so that screen can show the day
		// as finished.
		case 4:
			int todayfinish=1;
			Intent	intent3 = new Intent(this,
					MyChangMainActivity.class);
			 Bundle bundle1 = new Bundle();
			 bundle1.putInt("todayfinish", todayfinish);
		     intent3.putExtras(bundle1); 
		     startActivity(intent3);
			break;
		// 0 and any unknown value open nothing.
		default:	
			break;
		}
	}
}
