/*
 * A dialog fragment that offers SMS, QQ Zone, WeChat chat and WeChat timeline sharing for content
 * handed over in its arguments: an article, a song link, an image URL or a bitmap. onAttach keeps
 * the host BaseActivity and a ShareUtil. onCreate sets the dialog style, relaxes StrictMode and
 * copies the arguments into fields. onCreateView then registers the WeChat API, wires the buttons
 * and loads a stored thumbnail. onClick picks a share method from the clicked view id and
 * whichever content fields are non-null, then dismisses the dialog. onAttach must run before
 * onCreateView, because inintpic reads superActivity and every WeChat path uses shareUtil.
 */
package cn.com.solmetra.android.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.enjoy.entity.ArticleVo;
import cn.com.daldebex.felicity.enjoy.entity.PartVo;
import cn.com.solmetra.android.util.ShareUtil;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener, so the cancel layout and all four share buttons go through
 * onClick.
 */
public class ShareMenuDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Inflated only when null, so a second onCreateView on the same instance reuses the existing
	 * view.
	 */
	private View mCenterView;
	private int style, theme, id;
	private TextView sendSmsTxt, sendQqTxt, sendFriendTxt,sendWeixinTxt;
	/**
	 * Recreated in Weixinzhuce on each onCreateView; every WeChat share method sends its request
	 * through it.
	 */
	private IWXAPI api;
	private ArticleVo articleVo;
	/**
	 * Decoded from shared.jpg in the app files directory and used as the thumbnail for article
	 * webpage shares; stays null when that file is absent.
	 */
	private Bitmap entPicPhoto;
	/**
	 * Bitmap passed as the "bitmap" parcelable argument; it is sent as the shared image itself,
	 * not as a link.
	 */
	private Bitmap bt;
	private Tencent tencent;
	/**
	 * Base of the QQ target URL; SharedQQ appends "#" and the current millis to it.
	 */
	private String targetUrl = "http://www.qq.com";
	private BaseActivity superActivity;

	// 媒体对象的缩略图尺寸大小
	private static final int THUMB_SIZE = 100;
	/**
	 * Square edge in pixels for thumbnails of images downloaded from picUrl, while THUMB_SIZE is
	 * used for local bitmaps.
	 */
	private static final int THUMB_SIZE1 = 150;
	private String name;
	private String names;
	private String uid;
	private LinearLayout share_menu_quxiaoly;
	private ShareUtil shareUtil;
	/**
	 * Read from the "musicFilePath" argument and shared as the webpage URL or SMS body for songs.
	 */
	private String url;
	private String picUrl;
	/**
	 * Used as both title and description of song webpage shares; it may be null even when url is
	 * set.
	 */
	private String songtitle;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mCenterView == null) {
			// attachToRoot is false because the DialogFragment places the returned view itself.
			mCenterView = inflater.inflate(R.layout.share_menu, container,
					false);
		}
		// The API must exist before any click can reach a WeChat share; inintpic relies on
		// superActivity set in onAttach.
		Weixinzhuce();
		initView();
		inintpic();
		return mCenterView;
	}

	/**
	 * Leaves entPicPhoto unchanged when shared.jpg is missing; a file that cannot be decoded
	 * yields null, and exceptions are only printed.
	 */
	public void inintpic() {
		try {
			File entPicFile = new File(this.superActivity.getFilesDir()
					.getPath(), "shared.jpg");
			if (entPicFile.exists()) {
				entPicPhoto = BitmapFactory.decodeFile(entPicFile.getPath());
				Log.i("entPicPhoto", "entPicPhoto" + entPicPhoto);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	public void Weixinzhuce() {
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID",
				true);
		api.registerApp("YOUR_WX_APP_ID");
		
		Log.i("微信注册","微信注册");
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host activity is not a BaseActivity.
		shareUtil = new ShareUtil(activity);
		superActivity = (BaseActivity) activity;
		super.onAttach(activity);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		style = R.style.MyDialogStyle;
		theme = R.style.MyDialogStyle;
		// Both arguments name the same style resource, and setStyle has to be called here, before
		// the dialog is built.
		this.setStyle(style, theme);
		
		  // permitAll lifts the thread policy checks so that shareWeixin2 and SharedFriend2 can
		  // open URL streams on the main thread without being rejected.
		  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();    

          StrictMode.setThreadPolicy(policy); 
          
		// Each initview reads one argument key; a missing key leaves its field null, which
		// switches off the matching branch in onClick.
		initview1();
		initview2();
		initview3();
		initview4();
	}

	

	private void initview4() {
		Bundle arugments = getArguments();
		// songtitle is read only when musicFilePath is present.
		if (arugments != null && arugments.getString("musicFilePath") != null) {
			url = arugments.getString("musicFilePath");
			songtitle=arugments.getString("songtitle");
		}
	}

	private void initview3() {
		Bundle arugments = getArguments();
		if (arugments != null && arugments.getString("tupiandizhi") != null) {
			picUrl = arugments.getString("tupiandizhi");
			Log.e("ShareMenuDialog----picUrl---", picUrl);
		}
	}

	private void initview1() {
		Bundle arugments = getArguments();
		if (arugments != null && arugments.getSerializable("articleVo") != null) {
			articleVo = (ArticleVo) arugments.getSerializable("articleVo");
		}

	}

	private void initview2() {
		Bundle arugments = getArguments();
		if (arugments != null && arugments.getParcelable("bitmap") != null) {
			bt = (Bitmap) arugments.getParcelable("bitmap");
			Log.i("bitmap", "bitmap" + bt);
		}
	}

	private void initView() {
		// The cancel layout matches no case in any switch, so a click on it falls through to
		// dismiss.
		share_menu_quxiaoly = (LinearLayout) mCenterView
				.findViewById(R.id.share_menu_quxiaoly);
		share_menu_quxiaoly.setOnClickListener(this);
		sendSmsTxt = (TextView) mCenterView.findViewById(R.id.send_sms);
	
		sendFriendTxt = (TextView) mCenterView.findViewById(R.id.send_friend);
		 sendQqTxt = (TextView) mCenterView.findViewById(R.id.send_qq);
		sendWeixinTxt = (TextView) mCenterView.findViewById(R.id.send_weixin);
		sendSmsTxt.setOnClickListener(this);
		sendFriendTxt.setOnClickListener(this);
		sendQqTxt.setOnClickListener(this);
		sendWeixinTxt.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// The four checks are independent rather than else-if, so arguments that carry several
		// kinds of content make one click run one share for each; send_qq is handled only for
		// articles.
		if(articleVo!=null){
			
			switch (arg0.getId()) {
			case R.id.send_sms:
				shareSms();
				break;
			case R.id.send_qq:
				SharedQQ();
				break;
			case R.id.send_weixin:
				shareWeixin1();
				break;
			case R.id.send_friend:
				SharedFriend();
				break;
			default:
				break;
			}
		}
		if(url!=null){
			switch (arg0.getId()) {
			case R.id.send_sms:
				shareSms1();
				break;
			case R.id.send_weixin:
				shareWeixinsong();
				break;
			case R.id.send_friend:
				SharedFriendsong();
				break;
			default:
				break;
			}
		}
		
		if(picUrl!=null){
			switch (arg0.getId()) {
			case R.id.send_sms:
				shareSmspic();
				break;
			case R.id.send_weixin:
				Log.e("ShareMenuDialog----send_weixin---", picUrl);
			
				shareWeixin2();
				break;
			case R.id.send_friend:
				SharedFriend2();
				break;
			default:
				break;
			}
		}
		
		
		
		if(bt!=null){
			
			
			switch (arg0.getId()) {
			case R.id.send_sms:
				
				// Builds an MMS send intent pinned to the com.android.mms package; startActivity
				// throws ActivityNotFoundException where that package is absent.
				Intent sendMSGIntent = new Intent("android.intent.action.SEND"); 
				 
				sendMSGIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				sendMSGIntent.putExtra("subject", "发送彩信");
				sendMSGIntent.putExtra("compose_mode", false); 
				sendMSGIntent.putExtra("exit_on_sent", true);
				
				 
				String filepath1=Environment.getExternalStorageDirectory().toString()+"ff.jpg";
				
				 // The attached stream is the file at this fixed path, not the bt bitmap.
				 File file1 = new  File("/sdcard/tt.jpg");
				 Uri data = Uri.fromFile(file1);
				 sendMSGIntent.putExtra(Intent.EXTRA_STREAM, data);
				// 指定使用mms
				sendMSGIntent.setPackage("com.android.mms");
				// 设置格式,可发送图片、视频    
				sendMSGIntent.setType("image/jpeg"); 
				startActivity(sendMSGIntent);
				
				break;
			case R.id.send_weixin:
				
				
				// Returns without dismissing, so the dialog stays open after the toast when WeChat
				// is not installed.
				if (!shareUtil.isInstalledWX()) {
					Toast.makeText(getActivity().getApplicationContext(), "请先安装微信，才能正常使用分享功能！", Toast.LENGTH_LONG).show();
					return;
				} else {
				WXImageObject imgObj = new WXImageObject(bt);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				
				// The image object carries the full bitmap, while the message thumbnail is a
				// filtered 100x100 copy turned into bytes and then recycled.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bt, THUMB_SIZE, THUMB_SIZE, true);
				msg.thumbData = shareUtil.bmpToBtyeArray(thumbBmp, true);
				thumbBmp.recycle();
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction tag is "img" followed by the current millis, which keeps it
				// distinct between sends.
				req.transaction = buildTransaction("img");
				req.message = msg;
				// WXSceneSession sends to a chat; the timeline branch below uses WXSceneTimeline
				// with the same bitmap.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
				}
				break;
			case R.id.send_friend:
				if (!shareUtil.isInstalledWX()) {
					Toast.makeText(getActivity().getApplicationContext(), "请先安装微信，才能正常使用分享功能！", Toast.LENGTH_LONG).show();
					return;
				} else {
				Log.i("wojndsan", "sacc");
				WXImageObject imgObj1 = new WXImageObject(bt);
				WXMediaMessage msg1 = new WXMediaMessage();
				msg1.mediaObject = imgObj1;
				// The timeline variant scales the thumbnail to 101 px square.
				Bitmap thumbBmp1 = Bitmap.createScaledBitmap(bt, 101, 101, true);
				msg1.thumbData = shareUtil.bmpToBtyeArray(thumbBmp1, true);
				SendMessageToWX.Req req1 = new SendMessageToWX.Req();
				req1.transaction = buildTransaction("img");
				req1.message = msg1;
				req1.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req1);
				}
				break;
			default:
				break;
			}
		}
		dismiss();
	}
	/**
	 * Points the image object at picUrl and builds the thumbnail by downloading the same URL
	 * synchronously and scaling it to 150 px. The full bitmap is recycled once scaled. A bad URL,
	 * a network failure, or a decode that returns null ends in the catch, and no request is sent.
	 */
	private void SharedFriend2() {
		Log.e("ShareMenuDialog----shareWeixin2---", picUrl);
		if (!shareUtil.isInstalledWX()) {
			Toast.makeText(getActivity().getApplicationContext(), "请先安装微信，才能正常使用分享功能！", Toast.LENGTH_LONG).show();
		} else {
			String url = picUrl;
			try {
				WXImageObject imgObj = new WXImageObject();
				imgObj.imageUrl = url;

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;

				Bitmap bmp = BitmapFactory.decodeStream(new URL(url)
						.openStream());
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE1,
						THUMB_SIZE1, true);
				bmp.recycle();
				msg.thumbData = shareUtil.bmpToBtyeArray(thumbBmp, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
				// Dismisses only after a successful send; onClick also calls dismiss afterward.
				dismiss();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	/**
	 * Same download and thumbnail steps as SharedFriend2, but sent to a chat (WXSceneSession)
	 * instead of the timeline.
	 */
	private void shareWeixin2() {
		Log.e("ShareMenuDialog----shareWeixin2---", picUrl);
		if (!shareUtil.isInstalledWX()) {
			Toast.makeText(getActivity().getApplicationContext(), "请先安装微信，才能正常使用分享功能！", Toast.LENGTH_LONG).show();
		} else {
			String url = picUrl;
			try {
				WXImageObject imgObj = new WXImageObject();
				imgObj.imageUrl = url;

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;

				Bitmap bmp = BitmapFactory.decodeStream(new URL(url)
						.openStream());
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE1,
						THUMB_SIZE1, true);
				bmp.recycle();
				msg.thumbData = shareUtil.bmpToBtyeArray(thumbBmp, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
				dismiss();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	/**
	 * Shares the article as a webpage to the WeChat timeline: the link is the server base plus
	 * tUrl, the title is the article title and the description is its creation date.
	 */
	private void SharedFriend() {
		if (!shareUtil.isInstalledWX()) {
			Toast.makeText(getActivity().getApplicationContext(), "请先安装微信，才能正常使用分享功能！", Toast.LENGTH_LONG).show();
		} else {
			String text = articleVo.getTitle() + "\n"
					+ "http://203.0.113.10/" + articleVo.gettUrl();
			if (text == null || text.length() == 0) {
				return;
			}

			WXWebpageObject webpage = new WXWebpageObject();
			String text1 = "http://203.0.113.10/" + articleVo.gettUrl();
			webpage.webpageUrl = text1;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = articleVo.getTitle();
			msg.description = articleVo.getCreateDate();

			if (entPicPhoto != null) {

				Bitmap thumbBmp = Bitmap.createScaledBitmap(entPicPhoto,
						THUMB_SIZE, THUMB_SIZE, true);
				// entPicPhoto is recycled right after its thumbnail is made, so the field
				// afterward holds a recycled bitmap.
				entPicPhoto.recycle();
				msg.thumbData = shareUtil.bmpToBtyeArray(thumbBmp, true);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}

	}
	/**
	 * Shares the song URL as a webpage to the timeline; no thumbnail is attached.
	 */
	private void SharedFriendsong() {
		if (!shareUtil.isInstalledWX()) {
			Toast.makeText(getActivity().getApplicationContext(), "请先安装微信，才能正常使用分享功能！", Toast.LENGTH_LONG).show();
		} else {
			
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = songtitle;
			msg.description = songtitle;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}

	}
	/**
	 * Sends title, a summary holding the article link, a timestamped targetUrl and an empty
	 * imageUrl list to QQ Zone; the listener reports cancel, complete or error through toasts.
	 */
	private void SharedQQ() {
		final Bundle params = new Bundle();
		params.putString("title", articleVo.getTitle());
		StringBuffer description = new StringBuffer();
		description.append("http://203.0.113.10/".toString()).append(
				articleVo.gettUrl().toString());
		params.putString("summary",
				description.toString());

		// Example: targetUrl + "#" + 1234 gives the base link with fragment "#1234", so each share
		// URL differs.
		params.putString("targetUrl", targetUrl + "#"
				+ System.currentTimeMillis());
		ArrayList<String> al = new ArrayList<String>();
		params.putStringArrayList("imageUrl", al);

		tencent.shareToQzone(getActivity(), params, new IUiListener() {
			@Override
			public void onCancel() {
				ToastUtil.toastMessage(getActivity(), "onCancel: ");
			}

			@Override
			public void onComplete(JSONObject arg0) {
				ToastUtil.toastMessage(getActivity(),
						"onComplete: " + arg0.toString());
			}

			@Override
			public void onError(UiError e) {
				ToastUtil.toastMessage(getActivity(),
						"onComplete: " + e.errorMessage, "e");
			}

		});
	}

	/* 调用系统功能发送短信 */
	private void shareSms() {

		// ACTION_SENDTO with a bare "smsto:" opens the SMS composer with no recipient, prefilled
		// with the title, a newline and the link.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra(
				"sms_body",
				articleVo.getTitle() + "\n" + "http://203.0.113.10/"
						+ articleVo.gettUrl());
		startActivity(intent);
	}
	/**
	 * The SMS body is only the image URL.
	 */
	private void shareSmspic() {

		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra(
				"sms_body",
				picUrl);
		startActivity(intent);
	}
	/**
	 * The SMS body is only the song URL.
	 */
	private void shareSms1() {

		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra(
				"sms_body",
				url);
		startActivity(intent);
	}

	/**
	 * Same webpage message as SharedFriend, but sent to a chat, with the title reused as the
	 * description.
	 */
	private void shareWeixin1() {
		Log.i("请先安装微信，才能正常使用分享功能","请先安装微信，才能正常使用分享功能");
		if (!shareUtil.isInstalledWX()) {
			Toast.makeText(getActivity().getApplicationContext(), "请先安装微信，才能正常使用分享功能！", Toast.LENGTH_LONG).show();
		} else {
			
			WXWebpageObject webpage = new WXWebpageObject();
			String text = "http://203.0.113.10/" + articleVo.gettUrl();
			webpage.webpageUrl = text;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = articleVo.getTitle();
			msg.description = articleVo.getTitle();

			if (entPicPhoto != null) {

				Bitmap thumbBmp = Bitmap.createScaledBitmap(entPicPhoto,
						THUMB_SIZE, THUMB_SIZE, true);
				entPicPhoto.recycle();
				msg.thumbData = shareUtil.bmpToBtyeArray(thumbBmp, true);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		}

	}

	/**
	 * Song counterpart of shareWeixin1: the song URL goes to a chat with the title as both title
	 * and description.
	 */
	private void shareWeixinsong() {
		Log.i("请先安装微信，才能正常使用分享功能","请先安装微信，才能正常使用分享功能");
		if (!shareUtil.isInstalledWX()) {
			Toast.makeText(getActivity().getApplicationContext(), "请先安装微信，才能正常使用分享功能！", Toast.LENGTH_LONG).show();
		} else {
			
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = songtitle;
			msg.description = songtitle;

			

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		}

	}


	/**
	 * Hides the fragment currently in content_container, adds the target there and records the
	 * change on the back stack, so Back restores the hidden fragment.
	 */
	private void switchFragment(Fragment targetFragment) {
		Fragment f = getActivity().getSupportFragmentManager()
				.findFragmentById(R.id.content_container);
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, targetFragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Builds the description by joining the content of the first three parts whose type is 1.
	 * Example: types [1,2,1,1,1] use parts 0, 2 and 3, then the loop stops. It then hands off to
	 * ShareUtil.shareAcrticle with null as the last argument.
	 */
	private void shareWeiXin() {
		if (shareUtil.isInstalledWX()) {
			String url = "http://203.0.113.10/" + articleVo.gettUrl();
			String title = articleVo.getTitle();
			StringBuilder sb = new StringBuilder();
			List<PartVo> partVos = articleVo.getPart();
			int count = 0;
			for (int i = 0; i < partVos.size(); i++) {
				if (partVos.get(i).getType() == 1) {
					sb.append(partVos.get(i).getContent());
					count++;
				}
				if (count == 3)
					break;
			}
			String description = sb.toString();
			shareUtil.shareAcrticle(url, title, description, null);
		} else {
			Toast.makeText(getActivity().getApplicationContext(), "请先安装微信，才能正常使用分享功能！",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Example: "webpage" gives "webpage" followed by the current millis; a null type gives the
	 * millis alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
