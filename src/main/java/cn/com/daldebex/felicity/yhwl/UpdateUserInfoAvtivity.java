/*
 * Shows a user's profile screen: the stored avatar, a score with a grade image, and the first text
 * entry of a list, with a back button that closes it. On creation the views are bound first, then
 * two HTTP requests (ids 2001 and 2002) are started through one listener. That listener builds
 * each request's parameters from the id and, on completion, routes the parsed JSON to the matching
 * views by the same id. The user id and uid fields are read from preferences before the requests
 * start, so the parameter builder can use them.
 */
package cn.com.daldebex.felicity.yhwl;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.enjoy.entity.PartVo;
import cn.com.daldebex.felicity.yhwl.adapter.picvo;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.ttesmRoundImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateUserInfoAvtivity extends BaseActivity implements View.OnClickListener {
	private Button update_userinfo_goback;
	private ttesmRoundImageView update_userinfo_photos;
	private ImageView update_userinfo_lever_imv1;
	private ImageView update_userinfo_lever_imv2;
	private ImageView update_userinfo_lever_imv3;
	private ImageView update_userinfo_lever_imv4;
	private ImageView update_userinfo_lever_imv5;
	private ImageView update_userinfo_lever_imv6;
	private TextView update_userinfo_lever;
	private TextView update_userinfo_content;
	/**
	 * Read from preferences under "userId"; 0 when the key is absent, and that 0 is then sent
	 * as-is.
	 */
	private int userid;
	/**
	 * Read from preferences under "uid" with a null default; only request 2001 sends it, while
	 * 2002 takes its uid from BaseApplication.
	 */
	private String uid;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.yhwl_update_userinfo);
		initView();
		InitDate();
	}
	/**
	 * Must run before InitDate, because the response handler writes into the views bound here.
	 */
	private void initView(){
		update_userinfo_goback = (Button) findViewById(R.id.update_userinfo_goback);
		update_userinfo_goback.setOnClickListener(this);
		update_userinfo_photos = (ttesmRoundImageView) findViewById(R.id.update_userinfo_photos);//头像
		update_userinfo_content=(TextView)findViewById(R.id.update_userinfo_content);//感言
		update_userinfo_lever=(TextView)findViewById(R.id.update_userinfo_lever);//等级
		update_userinfo_lever_imv1=(ImageView)findViewById(R.id.update_userinfo_lever_imv1);
		update_userinfo_lever_imv2=(ImageView)findViewById(R.id.update_userinfo_lever_imv2);
		update_userinfo_lever_imv3=(ImageView)findViewById(R.id.update_userinfo_lever_imv3);
		update_userinfo_lever_imv4=(ImageView)findViewById(R.id.update_userinfo_lever_imv4);
		update_userinfo_lever_imv5=(ImageView)findViewById(R.id.update_userinfo_lever_imv5);
		update_userinfo_lever_imv6=(ImageView)findViewById(R.id.update_userinfo_lever_imv6);
		String userPicPath = PreferencesUtil.getString(this, "userPicPath", "");
		Log.i("Daldebex", "头像路径 userPicPath。。。。" + userPicPath);
		try {
			// An empty stored path (the default) or any path of five characters or fewer is
			// skipped, leaving the image view's own default in place.
			if (userPicPath.length() > 5) {
				BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(userPicPath), update_userinfo_photos);
			}
		} catch (Exception e) {
			Log.i("userPicPath", "头像路径不正确，userPicPath=" + userPicPath);
		}
	}
	
	private void InitDate() {
		userid = PreferencesUtil.getInt(UpdateUserInfoAvtivity.this, "userId", 0);
		uid = PreferencesUtil.getString(UpdateUserInfoAvtivity.this, "uid", null);
		// The ids 2001 and 2002 are the only keys that lauchNewHttpTask and onTaskComplete use to
		// tell the two requests apart.
		asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_userinfo.jsp", null);
		asyncTaskCompleteListerner.lauchNewHttpTask(2002, "http://203.0.113.10/app_get_user_intru.jsp", null);
	}
	
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new 
			AsyncTaskCompleteNewListerner<String>() {
		@Override
		public void onTaskComplete(final int asyncTaskId, final Map<String, Object> param, 
				final String result) {
			// An empty or null body shows a failure toast; a parsed body whose "result" is not 1
			// is dropped with no message.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson=new Gson();
					if(json!=null&&json.optInt("result")==1){
						if(asyncTaskId==2001){
							update_userinfo_lever.setText(json.optString("professorScore").toString());//总评价积分
							String professorGradeJson=json.optString("professorGrade");
							// Parses "professorGrade" as a JSON array string into picvo items;
							// only the first item's picture is shown, on the first of the six
							// grade image views.
							List<picvo> temp=gson.fromJson(professorGradeJson, new TypeToken<List<picvo>>(){}.getType());
							 BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(temp.get(0).getPicPath()),update_userinfo_lever_imv1);//几颗星
						}
						if(asyncTaskId==2002){
							List<PartVo> list = new ArrayList<PartVo>();
							// Takes the "part" array, and only its first entry's content is shown;
							// an empty array leaves the text view unchanged.
							JSONArray jsonArr = json.optJSONArray("part");
							List<PartVo> tlist = gson.fromJson(jsonArr.toString(), new TypeToken<List<PartVo>>() {
									}.getType());
								if (tlist.size() != 0) {
									update_userinfo_content.setText(tlist.get(0).getContent());
								}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(UpdateUserInfoAvtivity.this, "获取失败！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onPreExecute(final int asyncTaskId, final String url, final Map<String, Object> param) {
			
		}

		@Override
		public void onOAException(final int asyncTaskId, final SinException e) {
			
		}

		@Override
		public void lauchNewHttpTask(final int asyncTaskId, final String url, final Map<String, Object> param) {
			Map<String,Object> params = param;
			// A null map is replaced, so callers such as InitDate can pass null and still get the
			// per-id parameters.
			if (params == null) {
				params = new HashMap<String, Object>();
			}
			if(asyncTaskId == 2001){
				params.put("uid", uid);
				params.put("userId", userid);
			}
			// For request 2002, besides the ids, fromNum 0 and perPageNum 15 are sent with it.
			if(asyncTaskId == 2002){
				params.put("uid", BaseApplication.getUid());
				params.put("userId", userid);
				params.put("fromNum", 0);
				params.put("perPageNum", 15);
			}
			BaseNetMap.DefMap(params);
			// The listener itself is passed in, so the task's results come back to onTaskComplete
			// with the same id.
			HttpDataNewTask dataTask = new HttpDataNewTask(this, params, url, asyncTaskId, UpdateUserInfoAvtivity.this);
			dataTask.execute();
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_userinfo_goback:
			finish();
			break;

		default:
			break;
		}
	}
}
