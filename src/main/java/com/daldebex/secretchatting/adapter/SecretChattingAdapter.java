/*
 * Builds the rows of a chat message list, showing each message on the sent or received side by
 * comparing its role id with the user's role id from preferences. getView hands each row to
 * drawHolderView, which inflates or reuses a row layout, attaches a holder, sets the avatar, and
 * then fills in the text and an optional time header. The sent-row avatar bitmap and its cache
 * path are kept in fields and shared by all rows, so after the first successful decode, later sent
 * rows reuse that bitmap instead of loading it again.
 */
package com.daldebex.secretchatting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncImgLoader;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.Tools;

import com.daldebex.secretchatting.MessageItem;

import java.util.ArrayList;

public class SecretChattingAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<MessageItem> data = new ArrayList<MessageItem>();
	private ArrayList<View> cacheView = new ArrayList<View>();
	private Context context;
	private AsyncImgLoader asyncImageLoader ;
	private String userpic;
	/**
	 * Shared avatar for sent rows. It is filled by copying a bitmap decoded from the loader's
	 * cache file, and once it is set every newly inflated sent row uses it directly.
	 */
	private Bitmap bitmap;
	private int roleId = 0;
	/**
	 * These only count rows inflated because no convertView was given, and they are only logged
	 * when a view is reused.
	 */
	private int countMyself = 0, countOthers = 0;
	/**
	 * This is set when the first sent row asks the loader for the avatar's cache path, and later
	 * rows decode from it.
	 */
	private String imagePath = null;
	public SecretChattingAdapter(ArrayList<MessageItem> data, Context context,
			String userpic) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
		this.userpic = userpic;
		this.context = context;
		asyncImageLoader = new AsyncImgLoader(context);
		// The default is 0 when no role is stored, and each message's roleid is compared against
		// this value to choose the layout.
		roleId = PreferencesUtil.getInt(context, "roleId", 0) ;
		DaldebexUtil.log("userpic:" + userpic);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return  drawHolderView(position, convertView, parent);
	}

	
	private View drawHolderView(int position, View convertView, ViewGroup parent) {
				
		// Own messages use row_sent_message and the holder under tag_first, while the rest use
		// row_received_message and the holder under tag_second.
		boolean isMine = roleId == data.get(position).getRoleid();
		SecretChattingViewHolder myHolder = null;
		otherSecretChattingViewHolder otherHolder = null;
		if (convertView == null) {
			if (isMine) {
				convertView = mInflater.inflate(R.layout.row_sent_message, null);
				myHolder = new SecretChattingViewHolder(convertView);
				// When roleId is 3, the avatar is looked up in this order: the cached bitmap, then
				// a decode from imagePath, then an async load. For example, the first sent row
				// finds both null, starts the loader, records its cache path and tries to decode
				// that file at once, and the bitmap stays null if the file is not written yet.
				if (roleId == 3) {
					
					if (bitmap != null) {
						myHolder.myUserPic.setImageBitmap(bitmap);
					}  else if (imagePath != null) {
						Bitmap temp = BitmapFactory.decodeFile(imagePath);
						if (temp != null) {
							bitmap = temp.copy(temp.getConfig(), false);
							myHolder.myUserPic.setImageBitmap(bitmap);
						}
					} else {
						asyncImageLoader.loadBitmap(BaseApplication.getFullUrl(userpic), myHolder.myUserPic);
						imagePath = asyncImageLoader.getImageCachePath(BaseApplication.getFullUrl(userpic)) ;
						Bitmap temp = BitmapFactory.decodeFile(imagePath);
						if (temp != null) {
							bitmap = temp.copy(temp.getConfig(), false);
						}

					} 
					
					// If no decode has succeeded yet, the async load is started again, and a
					// placeholder background is set only when the view has no background.
					if (bitmap == null) {
						asyncImageLoader.loadBitmap(BaseApplication.getFullUrl(userpic), myHolder.myUserPic);
						if (myHolder.myUserPic.getBackground() == null) {
							myHolder.myUserPic.setBackgroundResource(R.drawable.test_user_pic);
						}
					}
					
				} else {
					myHolder.myUserPic.setBackgroundResource(R.drawable.e_pic);
				}
				convertView.setTag(R.id.tag_first, myHolder);
				countMyself++;
			} else {
				convertView = mInflater.inflate(R.layout.row_received_message,null);
				otherHolder = new otherSecretChattingViewHolder(convertView);
				if (roleId == 3) {
					otherHolder.otherUserPic.setBackgroundResource(R.drawable.e_pic);
				} else {
					// Received avatars are loaded from userpic as given, without getFullUrl.
					asyncImageLoader.loadBitmap(userpic, otherHolder.otherUserPic);
				}
				convertView.setTag(R.id.tag_second, otherHolder);
				countOthers++;
			}
		}else{
			DaldebexUtil.log("myself:" + countMyself + ",others:" + countOthers);
			// A recycled view may carry the other layout. Its holder under the tag needed here is
			// then null, so a new row of the right layout is inflated.
			if (isMine) {
				myHolder = (SecretChattingViewHolder) convertView.getTag(R.id.tag_first);
				if (myHolder == null) {
					convertView = mInflater.inflate(R.layout.row_sent_message, null);
					myHolder = new SecretChattingViewHolder(convertView);
					if (roleId == 3) {
						
						if (bitmap != null) {
							myHolder.myUserPic.setImageBitmap(bitmap);
						}  else if (imagePath != null) {
							Bitmap temp = BitmapFactory.decodeFile(imagePath);
							if (temp != null) {
								bitmap = temp.copy(temp.getConfig(), false);
								myHolder.myUserPic.setImageBitmap(bitmap);
							}
							
						} else {
							asyncImageLoader.loadBitmap(BaseApplication.getFullUrl(userpic), myHolder.myUserPic);
							imagePath = asyncImageLoader.getImageCachePath(BaseApplication.getFullUrl(userpic)) ;
							Bitmap temp = BitmapFactory.decodeFile(imagePath);
                            if (temp != null) {
                                bitmap = temp.copy(temp.getConfig(), false);
                            }

						} 
						
						if (bitmap == null) {
							asyncImageLoader.loadBitmap(BaseApplication.getFullUrl(userpic), myHolder.myUserPic);
							if (myHolder.myUserPic.getBackground() == null) {
								myHolder.myUserPic.setBackgroundResource(R.drawable.test_user_pic);
							}
						}
						
					} else {
						myHolder.myUserPic.setBackgroundResource(R.drawable.e_pic);
					}
					convertView.setTag(R.id.tag_first, myHolder);
				}
			} else {
				otherHolder = (otherSecretChattingViewHolder) convertView
						.getTag(R.id.tag_second);
				if (otherHolder == null) {
					convertView = mInflater.inflate(R.layout.row_received_message,null);
					otherHolder = new otherSecretChattingViewHolder(convertView);
					if (roleId == 3) {
						otherHolder.otherUserPic.setBackgroundResource(R.drawable.e_pic);
					} else {
						asyncImageLoader.loadBitmap(userpic, otherHolder.otherUserPic);
					}
					convertView.setTag(R.id.tag_second, otherHolder);
				}
			}
		}
		
		// Position 0 always shows its time. Every other row asks Tools.isShowTime about the
		// previous and current createtime, passing 3, and hides the time header when the answer is
		// false.
		boolean isShowTime = false;
		if (isMine) {
			myHolder.myMsg.setText("   " + data.get(position).getMsg());
			// A message whose own roleid is 4 gets the e_pic background, whatever avatar was set
			// above.
			if (data.get(position).getRoleid() == 4) {
				myHolder.myUserPic.setBackgroundResource(R.drawable.e_pic);
			}
			if (position == 0) {
				isShowTime = true;
			} else {
				isShowTime = Tools.isShowTime(data.get(position - 1).getCreatetime(),
						data.get(position).getCreatetime(), 3);
			}
			if (isShowTime) {
				myHolder.time.setText(Tools.getMinutesAndSecond(data.get(position).getCreatetime()));
				myHolder.time.setVisibility(View.VISIBLE);
			} else {
				myHolder.time.setVisibility(View.GONE);
			}
			// Padding is set again on every bind, because reused views keep whatever was set on
			// them before.
			convertView.setPadding(0, 5, 0, 15);
		} else { // 当不是本机信息时 
			otherHolder.otherMsg.setText("   " + data.get(position).getMsg());
			if (data.get(position).getRoleid() == 4) {
				otherHolder.otherUserPic.setBackgroundResource(R.drawable.e_pic);
			}
			if (position == 0) {
				isShowTime = true;
			} else {
				isShowTime = Tools.isShowTime(data.get(position - 1).getCreatetime(),
						data.get(position).getCreatetime(), 3);
			}
			if (isShowTime) {
				otherHolder.time.setText(Tools.getMinutesAndSecond(data.get(position).getCreatetime()));
				otherHolder.time.setVisibility(View.VISIBLE);
			} else {
				otherHolder.time.setVisibility(View.GONE);
			}
			convertView.setPadding(0, 5, 0, 15);
		}
		return convertView;
	}

	
	/**
	 * Holder for sent rows, stored under tag_first.
	 */
	class SecretChattingViewHolder {
		public ImageView myUserPic;
		public TextView time;
		public TextView myMsg;

		public SecretChattingViewHolder(View view) {
			this.time = (TextView) view.findViewById(R.id.time);
			this.myMsg = (TextView) view.findViewById(R.id.my_msg);
			this.myUserPic = (ImageView) view.findViewById(R.id.my_user_pic);
		}
	}

	/**
	 * Holder for received rows, stored under tag_second.
	 */
	class otherSecretChattingViewHolder {
		public ImageView otherUserPic;
		public TextView time;
		public TextView otherMsg;

		public otherSecretChattingViewHolder(View view) {
			this.time = (TextView) view.findViewById(R.id.time);
			this.otherMsg = (TextView) view.findViewById(R.id.other_msg);
			this.otherUserPic = (ImageView) view
					.findViewById(R.id.other_user_pic);
		}
	}
	
}
