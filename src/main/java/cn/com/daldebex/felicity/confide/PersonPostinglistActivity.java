/*
 * Shows a user's profile screen: a header with nickname, avatar, post count and a short
 * introduction, and two swipeable tabs listing that user's replies and posts. onCreate binds the
 * views, builds the pager pages and their pull-to-refresh lists, then initNet creates the single
 * AsyncTaskCompleteListener that both builds each HTTP request by task id and parses each reply by
 * that same id. Task 2001 fills the header, 1001 and 901 fill the replies and posts lists through
 * dataManager and dataManager1, 2005 loads the introduction and 2006 saves it. The lists, their
 * page numbers and modeId are shared between the list listeners, the pager callback and the two
 * merge methods.
 */
package cn.com.daldebex.felicity.confide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.confide.adapter.PostingAdapter;
import cn.com.daldebex.felicity.confide.entity.PostingVo;
import cn.com.daldebex.felicity.enjoy.entity.PartVo;
import cn.com.daldebex.felicity.main.MainActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that the back button and both tab headers in rl are handled by the
 * one onClick.
 */
public class PersonPostinglistActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Time in milliseconds of the last Back press counted by onKeyDown. Starting at 0 means the
	 * first press only records the time.
	 */
	private long firstTime = 0;
	/**
	 * Selected tab: 1 for the replies page at position 0, 2 for the posts page at position 1. It
	 * is set by onClick and MyguidListener and read when a 1001 request is built.
	 */
	private int modeId = 1;
	private ViewPager viewPager;// 页卡内容
	private List<View> list;// Tab页面列表
	private View view1, view2;// 各个页卡
	private SinPullToRefreshListView sinPullTRlistView, sinPullTRlistView1;
	private String nickName;
	private ImageView person_go_back,person_user_pic;
	/**
	 * Tab headers: index 0 is the replies header and index 1 the posts header. Their backgrounds
	 * are swapped to mark the selected one.
	 */
	private RelativeLayout[] rl = new RelativeLayout[2];
	private TextView person_user_name, person_user_tiezi,confide_person_xuanzhang,confide_person_zang;
	private ImageView person_user_ids;
	private ImageView xiaohongmaoiv;
	private EditText jieshao_et;
	private SinLoadingView sinDataLoading, sinDataLoading1;
	private int bbsModuleId = -1;
	private PostingAdapter objAdapter, objAdapter1;
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	private List<PostingVo> mData = new ArrayList<PostingVo>();
	/**
	 * Rows of the replies list. dataManager replaces or extends it, and its item clicks index into
	 * it.
	 */
	private List<PostingVo> data = new ArrayList<PostingVo>();
	/**
	 * Rows of the posts list, kept by dataManager1 in the same way and indexed by its item clicks.
	 */
	private List<PostingVo> data1 = new ArrayList<PostingVo>();
	private boolean isRefresh;
	/**
	 * userId is the profile being viewed, taken from the launching Intent. userids is the
	 * logged-in user read from preferences, defaulting to 0. When they are equal the introduction
	 * can be edited.
	 */
	private int userId, bandunMode, userids,roleId,tipNum;
	private String userPicPath;
	private TextView jiexiao_xianshi_tx;
	private RelativeLayout xuanzgangly;
	private PostingVo postingVo;
	private List<PostingVo> tlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.confide_person_posting_list);
		InintView();
		initListViews();// 绑定视图
		initListView();// 初始化listView
		initNet();// 网络访问
		// This call must come after initNet, because initNet is what assigns
		// asyncTaskCompleteListener.
		asyncTaskCompleteListener.lauchNewHttpTask(2005,
				"http://203.0.113.10/app_get_user_intru.jsp", null);
	}
	@Override
	protected void onPause() {
	 super.onPause();
	 MobclickAgent.onPause(this);
	 }
	 @Override
	 protected void onResume() {
	 super.onResume();
	 MobclickAgent.onResume(this);
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears references and detaches both adapters after super.onDestroy, then clears the
		// image loader's memory cache. Any exception thrown during this cleanup is swallowed.
		try {
				data1 = null;
				tlist = null;
				rl = null;
				list = null;
				mData = null;
				data = null;
				sinPullTRlistView.setAdapter(null);
				sinPullTRlistView1.setAdapter(null);
			objAdapter = null;
			objAdapter1 = null;
			BaseApplication.imageLoader.clearMemoryCache();
			System.gc();
		} catch (Exception e) {
		}
	}

	/**
	 * Must run before initListView, which looks up the list views inside the view1 and view2 pages
	 * inflated here.
	 */
	private void initListViews() {
		viewPager = (ViewPager) findViewById(R.id.confide_person_guidePages);
		view1 = LayoutInflater.from(this).inflate(
				R.layout.confide_person_replays, null);
		view2 = LayoutInflater.from(this).inflate(
				R.layout.confider_person_tiezis, null);
		// The order of list fixes the tab indices: position 0 is the replies page and position 1
		// the posts page, matching rl and modeId.
		list = new ArrayList<View>();
		list.add(view1);
		list.add(view2);
		viewPager.setCurrentItem(0);// 切换回第一个页面
		viewPager.setAdapter(new MyAdapter());// 数据适配器
		viewPager.setOnPageChangeListener(new MyguidListener());// 页面切换监听

	}

	/**
	 * Reads userId and bandun from the launching Intent's extras, so that Intent must carry an
	 * extras Bundle.
	 */
	private void InintView() {
		jiexiao_xianshi_tx= (TextView)this.findViewById(R.id.jiexiao_xianshi_tx);
		rl[0] = (RelativeLayout) this.findViewById(R.id.rl_confide_replay);
		rl[1] = (RelativeLayout) this
				.findViewById(R.id.rl_confide_person_tiezi);
		rl[0].setOnClickListener(this);
		rl[1].setOnClickListener(this);
		jieshao_et = (EditText) this.findViewById(R.id.jieshao_et);
		// 给输入框添加事件监听器
		jieshao_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.i("sss", "aaa");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.i("sssaaaa", "ssaaa");

			}

			// On one's own profile every edit sends a 2006 request. The text is read from
			// jieshao_et when the request is built, so each request carries the full current intro.
			@Override
			public void afterTextChanged(Editable s) {
				if (userids == userId) {
					asyncTaskCompleteListener.lauchNewHttpTask(2006,
							"http://203.0.113.10/app_set_user_shot_intru.jsp", null);
				}
				s.toString();
			}

		});
		xuanzgangly = (RelativeLayout) this.findViewById(R.id.xuanzgangly);
		confide_person_xuanzhang = (TextView) this
				.findViewById(R.id.confide_person_xuanzhang);
		confide_person_zang = (TextView) this
				.findViewById(R.id.confide_person_zang);
		xiaohongmaoiv = (ImageView) this
				.findViewById(R.id.xiaohongmao_imageView1);
		person_go_back = (ImageView) this.findViewById(R.id.person_go_back);
		person_go_back.setOnClickListener(this);
		// Swaps the back button's background while it is pressed. Returning false lets the click
		// still reach onClick.
		person_go_back.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.go_back1);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.go_back);
					break;
				default:
					break;
				}
				return false;
			}
		});
		person_user_pic = (ImageView) this.findViewById(R.id.person_user_pic);
		person_user_name = (TextView) this.findViewById(R.id.person_user_name);
		person_user_tiezi = (TextView) this
				.findViewById(R.id.person_user_tiezi);
		person_user_ids = (ImageView) this.findViewById(R.id.person_user_ids);
		userId = getIntent().getExtras().getInt("userId");
		bandunMode = getIntent().getExtras().getInt("bandun");
		userids = PreferencesUtil.getInt(this, "userId", 0);
		Log.i("userId", "userId" + userId);
		// Your own profile shows the editable jieshao_et, and anyone else's shows the read-only
		// jiexiao_xianshi_tx. The 2005 reply writes the same text into both views.
		if (userids == userId) {
			jieshao_et.setVisibility(View.VISIBLE);
		} else {
			jiexiao_xianshi_tx.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化listView
	 */
	private void initListView() {

		sinDataLoading = (SinLoadingView) view1
				.findViewById(R.id.data_loading);
		sinPullTRlistView = (SinPullToRefreshListView) view1
				.findViewById(R.id.confide_person_replay_list);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(0);
		sinPullTRlistView
				.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						isRefresh = true;
						asyncTaskCompleteListener.lauchNewHttpTask(1001,
								"http://203.0.113.10/app_get_bbstips.jsp", null);
						//数据加载
					}
					@Override
					public void onLoadMore() {
						// The page is advanced before the request because the 1001 request sends
						// getPage() as fromNum, and dataManager appends whenever the page is above
						// 0.
						sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
						asyncTaskCompleteListener.lauchNewHttpTask(1001,
								"http://203.0.113.10/app_get_bbstips.jsp", null);
					}
				});
		// Page numbering starts at 0, so the first load replaces data instead of appending to it.
		sinPullTRlistView.setFirstpage(0);
		sinPullTRlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				return false;
			}
		});
		sinPullTRlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Click positions are one ahead of data, so position 1 opens data.get(0).
				PostingVo postingVo = data.get(position-1);
				Intent intent = new Intent(PersonPostinglistActivity.this,
						PostingListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("erb.unicomedu.obj", postingVo);
				intent.putExtra("erb.unicomedu.obj.bundle", bundle);
				intent.putExtra("f_footing", 3);
				startActivity(intent);
			}
		});
		
		sinDataLoading1 = (SinLoadingView) view2
				.findViewById(R.id.data_loading1);
		sinPullTRlistView1 = (SinPullToRefreshListView) view2
				.findViewById(R.id.confide_person_tizis_list);
		sinPullTRlistView1
				.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						isRefresh = true;
						asyncTaskCompleteListener.lauchNewHttpTask(901,
								"http://203.0.113.10/app_get_bbstips.jsp", null);
						//数据加载
					}

					@Override
					public void onLoadMore() {
						sinPullTRlistView1.setPage(sinPullTRlistView1.getPage() + 1);
						asyncTaskCompleteListener.lauchNewHttpTask(901,
								"http://203.0.113.10/app_get_bbstips.jsp", null);
					}
				});
		sinPullTRlistView1.setFirstpage(0);
		sinPullTRlistView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Same one-position offset as the replies list, here into data1.
				PostingVo postingVo = data1.get(position-1);
				Intent intent = new Intent(PersonPostinglistActivity.this,
						PostingListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("erb.unicomedu.obj", postingVo);
				intent.putExtra("erb.unicomedu.obj.bundle", bundle);
				intent.putExtra("f_footing", 3);
				startActivity(intent);
			}
		});

	}
	

	/**
	 * 数据加载
	 */
	private void initNet() {
		// Each adapter is created once here. It is attached to its list only when the first reply
		// is merged in dataManager or dataManager1.
		if (objAdapter == null) {
			objAdapter = new PostingAdapter(this,
					R.layout.confide_index_list_item, null);
		}
		if (objAdapter1 == null) {
			objAdapter1 = new PostingAdapter(this,
					R.layout.confide_index_list_item, null);
		}
		// One listener serves every request. lauchNewHttpTask puts task-specific keys into param,
		// and this same instance is handed to HttpDataTask, so onTaskComplete and onSinException
		// receive each result tagged with its task id.
		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {
			public void lauchNewHttpTask(int asyncTaskId, String url,
					Map<String, Object> param) {

				// Callers may pass null. A fresh map is created and passed through
				// BaseNetMap.DefMap before the task-specific keys are added.
				if (param == null) {
					param = new HashMap<String, Object>();
				}
				BaseNetMap.DefMap(param);
				// An empty URL skips the request entirely, and no callback follows.
				if (!TextUtils.isEmpty(url)) {
					if (asyncTaskId == 1001) {
						if (modeId == 1 || modeId == 2) {
							sinPullTRlistView.setLoading();
							sinDataLoading.setVisibility(View.VISIBLE);
							sinDataLoading.show(0);		
							param.put("uid", BaseApplication.getUid());
							if (bandunMode==1) {
								//个人你的回复
								param.put("isSelf", "2");
							}else {
								param.put("isSelf", "2");
							}
							param.put("userId", userId);
							// fromNum is the list's current page and perPageNum is 20. dataManager
							// compares against this same 20: a full page of 20 rows keeps the
							// footer, while 7 rows hides it.
							param.put("fromNum", sinPullTRlistView.getPage());
							param.put("perPageNum", 20);	
						}
						// In modeId 2 the block above has already put these fields, as the reply
						// always fills the replies list. This block only repeats the loading state.
						if (modeId == 2) {
							//个人你的发帖
							sinPullTRlistView.setLoading();
							sinDataLoading.setVisibility(View.VISIBLE);
							sinDataLoading.show(0);
						}
					} else if (asyncTaskId == 2006) {//修改个人介绍 
						param.put("uid", BaseApplication.getUid());		
						param.put("ShotIntru", jieshao_et.getText().toString());
						Log.i("jieshao_et.getText().toString", "ss"+jieshao_et.getText().toString());
					} else if (asyncTaskId == 2001) {//返回用户信息
						param.put("uid", BaseApplication.getUid());
						param.put("userId", userId);	
					} else if (asyncTaskId == 901) {																
						sinPullTRlistView1.setLoading();
						sinDataLoading1.setVisibility(View.VISIBLE);
						sinDataLoading1.show(0);		
						param.put("uid", BaseApplication.getUid());
						//个人你的发帖
						param.put("isSelf", "2");
						// Apart from isTipInfo and the use of sinPullTRlistView1's page, this
						// request is built the same way as 1001 and goes to the same URL.
						param.put("isTipInfo", 1);
						param.put("userId", userId);
						param.put("fromNum", sinPullTRlistView1.getPage());
						param.put("perPageNum", 20);				
					} else if (asyncTaskId == 2005) {//返回用户介绍 
						param.put("uid", BaseApplication.getUid());		
						param.put("userId", userId);
						// The introduction request asks for the first page of up to 15 entries,
						// but only the first entry's content is used.
						param.put("fromNum", 0);
						param.put("perPageNum", 15);	
					}
					HttpDataTask httpPostTask = new HttpDataTask(
							BaseApplication.context, asyncTaskId, param, url,
							this);
					httpPostTask.execute();
				}
			}

			public void onTaskComplete(int asyncTaskId,
					Map<String, Object> param, String result) {
				// An empty result is ignored, so nothing in onTaskComplete runs for that task.
				if (!TextUtils.isEmpty(result)) {
					Gson gson = new Gson();
					if (asyncTaskId == 2001) {
						try {
							JSONObject json = new JSONObject(result);
							if (json != null && !json.isNull("result")) {
								// Header fields are applied only when result is 1. Any other value
								// leaves the header unchanged.
								if (json.optInt("result") == 1) {
									roleId = json.optInt("roleId");
									tipNum = json.optInt("tipNum");
									userPicPath =json.optString("userPicPath");
									nickName =json.optString("nickName");
									person_user_name.setText(nickName);
									// With roleId 4 the xuanzgangly row is shown, and both of its
									// counters get the zDBBSInfoTimes value.
									if (roleId==4) {
										xuanzgangly.setVisibility(View.VISIBLE);
										confide_person_xuanzhang.setText(String.valueOf(json.optInt("zDBBSInfoTimes")));
										confide_person_zang.setText(String.valueOf(json.optInt("zDBBSInfoTimes")));
									}								
										
									Log.i("person_user_ids", "roleId" + roleId);						
									person_user_tiezi.setText(String.valueOf(tipNum));//帖子回复数量	
									// The relative userPicPath is appended to the server root and
									// passed through getFullUrl. The image is loaded only when the
									// path is non-empty.
									String	url ="http://203.0.113.10/" + userPicPath;								
									if (!TextUtils.isEmpty(userPicPath)) {
										BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(url), person_user_pic);
									}
									if (roleId ==4) {
										Log.i("person_user_ids", "roleId" + roleId);
										xiaohongmaoiv.setVisibility(View.VISIBLE);
										person_user_ids.setBackgroundResource(R.drawable.user_xiaohongmao);//小红猫
									} else {
										xiaohongmaoiv.setVisibility(View.GONE);
										person_user_ids.setBackgroundResource(R.drawable.user_fei);//用户非
									}

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					} else if (asyncTaskId == 1001) {
	
							// tlist starts as an empty list so the catch below can still call
							// dataManager. A parse failure on page 0 therefore empties the replies
							// list and still ends the loading and refresh state.
							List<PostingVo> tlist = new ArrayList<PostingVo>();
							JSONObject json;
							try {
								json = new JSONObject(result);							
								JSONArray jsonArr = json.optJSONArray("bbsTip");
								if (jsonArr != null
										&& !TextUtils.isEmpty(jsonArr.toString())) {
									tlist = gson.fromJson(jsonArr.toString(),
											new TypeToken<List<PostingVo>>() {
											}.getType());	
									Log.i("sssssbbbb", ""+tlist.get(1).getBbsTipId());
								}
								// The merge runs even when bbsTip is missing, so a reply without
								// that array on page 0 leaves the replies list empty.
								dataManager(tlist, objAdapter);
								
							} catch (Exception e) {
								dataManager(tlist, objAdapter);
								e.printStackTrace();
							}
																
					}else if(asyncTaskId ==2005){
						JSONObject json;
						try {
							json = new JSONObject(result);
							List<PartVo> tlist = new ArrayList<PartVo>();
							if (json != null && !json.isNull("result")) {
								if (json.optInt("result") == 1) {
									JSONArray jsonArr = json.optJSONArray("part");											
									 tlist = gson.fromJson(jsonArr.toString(),
											new TypeToken<List<PartVo>>() {
											}.getType());
									 
									if (tlist.size()!=0) {
										Log.i("tlist.get(0).getContent(", "tlist.get(0).getContent("+tlist.get(0).getContent());
										// setText here also fires the TextWatcher on jieshao_et,
										// which, on one's own profile, sends a 2006 request with this same text.
										jieshao_et.setText(tlist.get(0).getContent());
										jiexiao_xianshi_tx.setText(""+tlist.get(0).getContent());
									} else {
										// An empty part list leaves both introduction views
										// untouched.
										return;
									}
									
									
								}
							}
							
								
							} catch (Exception e) {
							
								e.printStackTrace();
							}
					} else if (asyncTaskId == 901) {
						// Starts empty for the same reason as in the 1001 branch, so a failed
						// parse still reaches dataManager1 and ends the posts tab's loading state.
						List<PostingVo> tlist = new ArrayList<PostingVo>();
						JSONObject json;
						try {
							json = new JSONObject(result);							
							JSONArray jsonArr = json.optJSONArray("bbsTip");
							if (jsonArr != null
									&& !TextUtils.isEmpty(jsonArr.toString())) {
								tlist = gson.fromJson(jsonArr.toString(),
										new TypeToken<List<PostingVo>>() {
										}.getType());		
							}
							dataManager1(tlist,objAdapter1);
						} catch (Exception e) {
							dataManager1(tlist,objAdapter1);
							e.printStackTrace();
						}
						
					}
				}

			}

			// The error is handed to handler by calling handleMessage directly rather than posting
			// it, so it runs on the thread that delivers this callback. The message is shown only
			// in sinDataLoading, the replies tab's loading view.
			public void onSinException(int asyncTaskId, SinException e) {
				Bundle data = new Bundle();
				data.putSerializable("errinfo", e.getMessage());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 1000001;
				handler.handleMessage(msg);
			}

			@Override
			public void onPreExecute(int asyncTaskId) {

			}
		};
		// Initial loads: header info, the first page of replies and the first page of posts. Each
		// is a separate task, and their replies are handled as they arrive.
		asyncTaskCompleteListener.lauchNewHttpTask(2001,
				"http://203.0.113.10/app_get_userinfo.jsp", null);//返回用户昵称   头像  头衔   回复数
		asyncTaskCompleteListener.lauchNewHttpTask(1001,
				"http://203.0.113.10/app_get_bbstips.jsp", null);//返回回复—初次加载
		asyncTaskCompleteListener.lauchNewHttpTask(901,
				"http://203.0.113.10/app_get_bbstips.jsp", null);//加载发帖


	}
	/**
	 * Merges a page into data1. Page 0 replaces the list, and every later page appends.
	 * The adapter is attached on first use and always given the current data1 reference.
	 */
	private void dataManager1(List<PostingVo> tlist, PostingAdapter adapter1) {
		if (tlist != null) {
			if (sinPullTRlistView1.getPage() > 0) {
				// 不是第一页增量添加
				for (PostingVo tv : tlist) {
					data1.add(tv);
				}
			} else {
				data1 = tlist;
			}
		}
		boolean isFoot;
		// isFoot is true only for a full page of 20 or more rows, since fewer than 20 rows means
		// no further page is expected.
		if (tlist.size() < 20) {
			isFoot = false;
		} else {
			if (tlist != null && tlist.size() > 0) {
				isFoot = true;
			} else {
				isFoot = false;
			}
		}
		// 判断是否需要显示foot
		sinPullTRlistView1.setLoadingGone();
		if (sinPullTRlistView1.getAdapter() == null) {
			sinPullTRlistView1.setAdapter(adapter1);
		}
		adapter1.setData(data1);
		sinPullTRlistView1.onRefreshComplete();
			// onPost receives the whole merged list, not just the page that just arrived.
			sinDataLoading1.onPost(data1, sinPullTRlistView1);
		sinPullTRlistView1.setShowFooter(isFoot);
		adapter1.notifyDataSetChanged();

	}

	/**
	 * Same merge as dataManager1, but for the replies tab and data. Page 0 replaces data with the
	 * new rows and later pages append them. For example, pages 0 and 1 of 20 rows each give 40,
	 * and page 2 with 20 more rows gives 60 and keeps the footer.
	 */
	private void dataManager(List<PostingVo> tlist, PostingAdapter adapter1) {
		if (tlist != null) {
			if (sinPullTRlistView.getPage() > 0) {
				// 不是第一页增量添加
				for (PostingVo tv : tlist) {
					data.add(tv);
				}
			} else {
				data = tlist;
			}
		}
		boolean isFoot;
		if (tlist.size() < 20) {
			isFoot = false;
		} else {
			if (tlist != null && tlist.size() > 0) {
				isFoot = true;
			} else {
				isFoot = false;
			}
		}
		// 判断是否需要显示foot
		sinPullTRlistView.setLoadingGone();
		if (sinPullTRlistView.getAdapter() == null) {
			sinPullTRlistView.setAdapter(adapter1);
		}
		adapter1.setData(data);
		Log.e("data", data.size() + "");
		sinPullTRlistView.onRefreshComplete();
			sinDataLoading.onPost(data, sinPullTRlistView);
		sinPullTRlistView.setShowFooter(isFoot);
		adapter1.notifyDataSetChanged();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Fragments on the back stack are popped first. Only with an empty stack does Back reach
		// the double-press check.
		int count = getSupportFragmentManager().getBackStackEntryCount();
		if (keyCode == KeyEvent.KEYCODE_BACK && count > 0) {
			getSupportFragmentManager().popBackStack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 连续两次按退出键
			long secondTime = System.currentTimeMillis();
			// A press within 2000 ms of the recorded one starts MainActivity. With presses at 5000
			// and 6500 ms the gap is 1500, so the second starts it, while a later press at 7500
			// only records a new firstTime. In every case super.onKeyDown still runs.
			if (secondTime - firstTime > 2000) {
				firstTime = secondTime;
			} else {

				Intent intent = new Intent(this, MainActivity.class);

				startActivity(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Hides the fragment currently in content_container and adds the new one on the back stack,
	 * which onKeyDown pops on Back. A fragment is expected to already be in that container.
	 */
	private void switchFragment(Fragment fragment) {
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.content_container);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_go_back:
			finish();
			break;
		// Tapping a header only moves the pager. The list request is sent from
		// MyguidListener.onPageSelected when the page changes.
		case R.id.rl_confide_person_tiezi:
			rl[0].setBackgroundResource(R.drawable.nav_l);
			rl[1].setBackgroundResource(R.drawable.nav_r_s);
			modeId=2;
			viewPager.setCurrentItem(1);
			break;
		case R.id.rl_confide_replay:
			rl[0].setBackgroundResource(R.drawable.nav_l_s);
			rl[1].setBackgroundResource(R.drawable.nav_r);
			modeId=1;
			viewPager.setCurrentItem(0);
			break;
		default:
			break;
		}

	}

	/**
	 * Serves the two prebuilt views held in list. Each page's key object is its own View, and
	 * isViewFromObject compares the two by identity.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/**
	 * 页卡切换监听
	 */
	public class MyguidListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Each page selection refetches that tab using the list's current page number without
			// resetting it to 0.
			if (arg0 == 0) {
				rl[0].setBackgroundResource(R.drawable.nav_l_s);
				rl[1].setBackgroundResource(R.drawable.nav_r);
				modeId=1;
				asyncTaskCompleteListener.lauchNewHttpTask(
						1001,
						"http://203.0.113.10/app_get_bbstips.jsp",
						null);
			}
			if (arg0 == 1) {
				rl[0].setBackgroundResource(R.drawable.nav_l);
				rl[1].setBackgroundResource(R.drawable.nav_r_s);
				modeId=2;
				asyncTaskCompleteListener.lauchNewHttpTask(901,
						"http://203.0.113.10/app_get_bbstips.jsp",
						null);
			}
		}

	}

	/**
	 * Code 1000001 is the message that onSinException builds, and its errinfo text is shown in
	 * sinDataLoading. Code 111 only reads the message data.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000001:
				try {
					Bundle data = msg.getData();
					String errinfo = data.getString("errinfo");
					sinDataLoading.onPost(1, errinfo);
				} catch (Exception e) {
				}
				break;
			case 111:
				msg.getData();
				break;
			default:
				break;
			}
		}
	};
}
