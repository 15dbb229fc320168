/*
 * Binds a list of EMMessage chat messages to rows of a chat list, with one row layout each for
 * text, image and voice messages. Each layout holds both a sent and a received variant, and
 * binding shows one and hides the other by message direction. getView reuses or inflates a row and
 * caches its subviews in a ViewHolder built for the row's view type. It then draws the avatar,
 * calls the bind method for the message type, and decides whether to show a timestamp. The bind
 * methods also start sends, resends, downloads and a per-message progress Timer, while refresh and
 * scroll requests go through a Handler. The context must be an Activity, and voice rows also need
 * a ConsultActivity.
 */
package cn.com.daldebex.felicity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.app.SoundDownloader;
import cn.com.daldebex.felicity.config.AppConstants;
import cn.com.daldebex.felicity.ui.activity.ConsultActivity;
import cn.com.daldebex.felicity.ui.activity.ShowBigImgActivity;
import cn.com.daldebex.felicity.utils.DateUtils2;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.NetworkUtils;
import cn.com.daldebex.felicity.utils.SmileUtils;
import cn.com.daldebex.felicity.utils.StringUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EMLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

/**
 * Rows are recycled, so every bind method sets the visibility of each subview it uses in both
 * directions instead of relying on the layout's defaults.
 */
public class ChatMessageAdapter extends BaseAdapter {
	/**
	 * Passed to each VoiceMessagePlayer created for a voice row.
	 */
	private String chatId;
	private int mode;
	Context context;
	ArrayList<EMMessage> messages;
	Activity activity;

	private LayoutInflater inflater;
	ClipboardManager clipboard;// 用来存储内容
	EMMessage[] pendingMessages = null;

	/**
	 * Holds one polling Timer per message id for sent images in progress, so a row that is rebound
	 * on every refresh does not start a second timer for the same message. Hashtable is
	 * synchronized and rejects null keys and values, so a message id must be non-null before it is
	 * put here.
	 */
	private Map<String, Timer> timers = new Hashtable<String, Timer>();
	/**
	 * Gates sending: when false, resendMessage and sendImageWithProgress do nothing, so a sent
	 * message whose status is not success, failure or in progress is drawn but never handed to
	 * EMChatManager.
	 */
	public boolean sending;
	public int count;
	/**
	 * The request methods below post messages with what 0, 1 and 2 here, and ChatHandler, which is
	 * given this adapter, handles them.
	 */
	Handler handler = new ChatHandler(this);
	/**
	 * Read only when a sent voice message has failed; when false, that row shows no status icon
	 * even though sending failed.
	 */
	protected boolean retryEnabled = true;
	/**
	 * Avatar URL for received messages; showAvatars falls back to the default head drawable when
	 * it is null.
	 */
	public String peerAvatarUrl;

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	/**
	 * ctx must be an Activity, because it is cast to one here and later used for the clipboard,
	 * runOnUiThread and starting activities. The list is kept by reference, so changes to it
	 * appear after the next refresh.
	 */
	public ChatMessageAdapter(ArrayList<EMMessage> messages, Context ctx,
			int message_direct, String chatId, String peerAvatarUrl, int mode) {
		this.chatId = chatId;
		this.context = ctx;
		this.mode = mode;
		this.messages = messages;
		this.peerAvatarUrl = peerAvatarUrl; // 对方的头像url
		inflater = LayoutInflater.from(ctx);
		activity = (Activity) context;
		clipboard = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	/**
	 * 获取item数量
	 */
	public int getCount() {
		// A null list counts as zero rows, so the list view shows nothing instead of failing.
		return messages == null ? 0 : messages.size();
	}

	/**
	 * 刷新页面
	 */
	public void requestRefresh() {
		// Coalesces refreshes: while a what 0 message is still queued, further calls add nothing,
		// so a burst of status updates causes one refresh.
		if (!handler.hasMessages(0)) {
			Message msg = handler.obtainMessage(0);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 刷新页面
	 */
	public void requestRefreshAll() {
		// Unlike requestRefresh, both messages are queued even if equal ones are already pending.
		handler.sendMessage(handler.obtainMessage(0));
		handler.sendMessage(handler.obtainMessage(1));
	}

	/**
	 * 刷新页面并定位到指定位置
	 * 
	 * @param position
	 */
	public void requestScrollTo(int position) {
		// The what 0 message is queued before the what 2 message, so the handler sees the refresh
		// first and then the target position carried in arg1.
		handler.sendMessage(handler.obtainMessage(0));
		Message msg = handler.obtainMessage(2);
		msg.arg1 = position;
		handler.sendMessage(msg);
	}

	public EMMessage getMessage(int position) {
		// Returns null for a null list or any position at or past the end, for example position 5
		// with 5 messages. A negative position still reaches ArrayList.get and throws.
		return messages == null || position >= messages.size() ? null
				: messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Seven types keep the values 1, 2 and 6 from getItemViewType below the count, as the
		// list's view recycler requires.
		return 7;
	}

	@Override
	public int getItemViewType(int position) {

		// -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE. Rows of any other message type, such as FILE,
		// or with no message are then never handed back as a convertView.
		int itemViewType = -1;
		EMMessage item = getMessage(position);
		if (item != null && item.getType() != null) {
			if (item.getType() == EMMessage.Type.TXT) {
				itemViewType = 1;
			} else if (item.getType() == EMMessage.Type.IMAGE) {
				itemViewType = 2;
			} else if (item.getType() == EMMessage.Type.VOICE) {
				itemViewType = 6;
			}

		}
		return itemViewType;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {// 得到每一个item所显示的View，这里需要自定义，将xml文件中的控件实例并填入数据
		EMMessage message = getMessage(position);// 获取对应item的消息
		if (message == null) {// 消息为空时记录日志
			Logger.logVerbose("msg", "null");
		}

		int viewType = getItemViewType(position);// 根据消息类型对item进行分类
		ViewHolder holder;
		// Because each view type has its own recycle pool, a reused convertView already carries a
		// ViewHolder built for the same type, so only fresh rows need a holder.
		if (convertView == null && message != null) {// 如果这个view可以利用就不new
			switch (viewType) { // 我们自己定义的一个type
			case 1:
				convertView = inflater.inflate(
						R.layout.row_sent_message, null);
				break;
			case 2:
				convertView = inflater.inflate(R.layout.row_sent_picture, null);
				break;
			case 6:
				convertView = inflater.inflate(R.layout.row_sent_voice, null);
				break;
			// FILE and other types fall back to the text layout.
			default:
				convertView = inflater.inflate(
						R.layout.row_sent_message, null);
				break;
			}

			// The ignored type -1 is built as type 1, so the text fields that bindFileMessage
			// writes to are looked up.
			holder = new ViewHolder(convertView, viewType == -1 ? 1 : viewType);// 定义一个viewholder
			convertView.setTag(holder);// 将viewholder和view绑定
		} else {
			holder = (ViewHolder) convertView.getTag();// 如果可以利用就直接获得viewholder
		}

		// The avatar is drawn for every message type before the type-specific binding.
		showAvatars(message, holder.userHead, holder.receiverUserHead,
				position);// 显示头像
		EMMessage.Direct diresend = message.direct;
		EMMessage.Direct dircur = EMMessage.Direct.SEND;
		switch (message.getType()) {// 根据消息的类型，分别对item的各个控件进行重新赋值
		case TXT:
			bindTextMessage(message, holder, position);
			break;
		case IMAGE:
			bindImageMessage(message, holder, position, convertView);
			break;
		case VOICE:
			bindVoiceMessage(message, holder, position, convertView);
			break;
		case FILE:
			bindFileMessage(message, holder, position);
			break;
		default:
			break;
		}

		// Only sent rows get the status icon click handler, and it is given the row position
		// rather than the message.
		if (message.direct == EMMessage.Direct.SEND) {
			convertView.findViewById(R.id.msg_status).setOnClickListener(
					new ConsultClickListener(this, position));
		}

		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);// 显示时间
		// The first row always shows its time. Visibility is set in every branch because a
		// recycled row may still carry the previous row's state.
		if (position == 0) {
			timestamp.setText(DateUtils2.formatChatTime(new Date(message
					.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			EMMessage prevMessage = getMessage(position - 1);
			if (prevMessage != null
					&& DateUtils2.isWithinOneMinute(message.getMsgTime(),
							prevMessage.getMsgTime())) {// 与上一条消息时间相近则不显示时间
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(DateUtils2.formatChatTime(new Date(message
						.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	private void showAvatars(EMMessage message, ImageView img,
			ImageView receiverimg, int position) {// 显示头像
		// Sent messages use the logged-in user's picture path from DaldebexApp.currentUser.
		// Received messages use the peer URL, so the two avatar views are never both filled in one
		// bind.
		if (message.direct == EMMessage.Direct.SEND) {
			String fromavatar = DaldebexApp.currentUser.getUserPicPath();
			Logger.logVerbose("msg", "显示自己头像" + fromavatar);
			ImageLoaderHelper.displayExact(fromavatar, img);

		} else {
			// 显示对方的头像

			Logger.logVerbose("msg", "显示对方头像" + peerAvatarUrl);
			if (peerAvatarUrl != null) {
				ImageLoaderHelper.displayExact(peerAvatarUrl, receiverimg);
			} else {
				// 没有对方头像时显示默认头像
				receiverimg.setImageResource(R.drawable.consulter_default_head);
			}
		}
	}

	private void bindTextMessage(EMMessage message, ViewHolder holder,
			int position) {
		if (holder == null || message == null) {
			Logger.logVerbose("msg", "NullPoint");
			return;
		}
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		Spannable span = SmileUtils.getSmiledText(context,
				txtBody.getMessage());

		TextView percentage = null;
		RelativeLayout sendTextLayout = null;
		RelativeLayout reTextLayout = null;

		// The visibility checks only skip redundant calls. Both bubbles are still set on every
		// bind, because a recycled row may have shown the other direction.
		if (message.direct == EMMessage.Direct.SEND) {// 发出去的消息
			sendTextLayout = holder.sendTextLayout;
			if (sendTextLayout != null
					&& sendTextLayout.getVisibility() != View.VISIBLE) {
				sendTextLayout.setVisibility(View.VISIBLE);
			}
			reTextLayout = holder.receiverTextLayout;
			if (reTextLayout != null
					&& reTextLayout.getVisibility() != View.GONE) {
				reTextLayout.setVisibility(View.GONE);
			}
			percentage = holder.sendPercentage;
			percentage.setText(span, BufferType.SPANNABLE);

		} else {
			// 接受的消息
			sendTextLayout = holder.sendTextLayout;
			if (sendTextLayout != null
					&& sendTextLayout.getVisibility() != View.GONE) {
				sendTextLayout.setVisibility(View.GONE);
			}
			reTextLayout = holder.receiverTextLayout;
			if (reTextLayout != null
					&& reTextLayout.getVisibility() != View.VISIBLE) {
				reTextLayout.setVisibility(View.VISIBLE);
			}
			// 按照类型设定数据
			percentage = holder.receiverPercentage;
			percentage.setText(span, BufferType.SPANNABLE);
		}

		// A new listener is made on each bind, so a long press refers to the message now shown and
		// not to the one the recycled row held before.
		percentage.setOnLongClickListener(new MessageLongClickListener(this,
				message));// 为percentage设置监听，这里设置的是可以复制

		// Only sent text has a send status to show. Received text leaves the progress and status
		// views untouched.
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {// 根据消息的状态做出不同的显示方式
			case SUCCESS:// 成功就全消失
				Logger.logError("msg",
						"11:" + holder.sendProgress + "22:" + holder.msgStatus);
				holder.sendProgress.setVisibility(View.GONE);
				holder.msgStatus.setVisibility(View.GONE);
				break;
			case FAIL:// 失败显示状态图标，可以重新发送
				holder.sendProgress.setVisibility(View.GONE);
				holder.msgStatus.setVisibility(View.VISIBLE);
				break;

			case INPROGRESS:// 处理中的话
				holder.sendProgress.setVisibility(View.VISIBLE);
				holder.msgStatus.setVisibility(View.GONE);
				break;
			// Any status other than the three above starts a send attempt through resendMessage,
			// which only acts while sending is true.
			default:// 默认状态
				// 重新发送
				resendMessage(message, holder);
				break;
			}
		}

	}

	private void bindImageMessage(EMMessage message, ViewHolder holder,
			final int position, View convertView) {// 给图片消息赋值

		if (holder == null || message == null) {
			Logger.logVerbose("msg", "NullPoint");
			return;
		}
		String filePath;
		String remotePath;
		String thumbnailUrl;
		Intent intent;
		RelativeLayout sendPictureLayout;
		RelativeLayout receiverPictureLayout;
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// 接受的消息
			sendPictureLayout = holder.sendPictureLayout;
			if (sendPictureLayout != null
					&& sendPictureLayout.getVisibility() != View.GONE) {
				sendPictureLayout.setVisibility(View.GONE);
			}
			receiverPictureLayout = holder.receiverPictureLayout;
			if (receiverPictureLayout != null
					&& receiverPictureLayout.getVisibility() != View.VISIBLE) {
				receiverPictureLayout.setVisibility(View.VISIBLE);
			}
			// 图片下载中
			if (message.status == EMMessage.Status.INPROGRESS) {
				// A placeholder image is shown while the download runs; ImageDownloadCallback,
				// attached in showDownloadProgress, receives the status updates.
				holder.receiverPicture.setImageResource(R.drawable.ic_launcher);
				showDownloadProgress(message, holder);
			} else {
				// 常规，下载完成
				if (holder.receiverProgress != null
						&& holder.receiverProgress.getVisibility() != View.GONE) {
					holder.receiverProgress.setVisibility(View.GONE);
				}
				if (holder.receiverPercentage != null
						&& holder.receiverPercentage.getVisibility() != View.GONE) {
					holder.receiverPercentage.setVisibility(View.GONE);
				}
				ImageMessageBody body = (ImageMessageBody) message.getBody();

				filePath = body.getLocalUrl();
				Logger.logWarning("msg",
						"-Local filename-" + filePath + "  "
								+ "null".equals(filePath) + " local:"
								+ body.getLocalUrl());

				// Tagging the picture with the local path lets the checks below confirm the view
				// still belongs to this message before an image is loaded into it.
				if (filePath != null && holder.receiverPicture != null) {
					holder.receiverPicture.setTag(filePath);

					// FIXME 图片地址 1. 小图 2. 大图
					remotePath = body.getRemoteUrl(); // large image remote url
					StringUtils.getImagePath(remotePath);
					String localPath = StringUtils.getLocalPath(remotePath);
					thumbnailUrl = body.getThumbnailUrl(); // thumbnail remote
															// url

					if (TextUtils.isEmpty(thumbnailUrl)
							&& !TextUtils.isEmpty(remotePath)) {
						// With no thumbnail URL the full image URL stands in, so thumbLocalPath is
						// still derived from a real address when only remotePath is known.
						thumbnailUrl = remotePath;
					}
					File f2 = new File(localPath);
					Logger.logWarning("msg", "文件是否存在??" + f2.exists());

					String thumbLocalPath = StringUtils
							.getThumbnailPath(thumbnailUrl);
					Logger.logWarning(
							"msg",
							"是否为指定图片缓存目录"
									+ (body.getLocalUrl() + "/")
											.equals(AppConstants.imageDir));

					// 如果是指定图片的目录,直接显示
					if ((body.getLocalUrl() + "/").equals(AppConstants.imageDir)) {
						// A local URL that equals the image cache directory carries no file name,
						// so there is no local file and the remote URL is loaded. Re-tagging with
						// remotePath makes the check pass unless remotePath is null, and then no
						// load happens.
						holder.receiverPicture.setTag(remotePath);
						if (holder.receiverPicture.getTag() != null
								&& holder.receiverPicture.getTag().equals(
										remotePath)) {
							ImageLoaderHelper.displayFadeMemory(remotePath,
									holder.receiverPicture);
						}

					} else {
						// The else branch shows the cached thumbnail at thumbLocalPath, not the
						// file at filePath, even though filePath is what the tag is compared
						// against.
						if (holder.receiverPicture.getTag() != null
								&& holder.receiverPicture.getTag().equals(
										filePath)) {
							ImageLoaderHelper.displayLocalFile(thumbLocalPath,
									holder.receiverPicture);
						}
					}
					// The viewer always gets the remote URL under the key url_recerve, whether or
					// not a local copy was shown.
					intent = new Intent(activity, ShowBigImgActivity.class)
							.putExtra("url_recerve", remotePath);

					holder.receiverPicture.setOnClickListener(new ActivityIntentClickListener(
							this, intent));// 显示大图片

				}
			}
			// Ends the received branch, so the sent-image code below only runs for messages whose
			// direction is not RECEIVE.
			return;
		}

		// 发送的消息
		sendPictureLayout = holder.sendPictureLayout;
		if (sendPictureLayout != null
				&& sendPictureLayout.getVisibility() != View.VISIBLE) {
			sendPictureLayout.setVisibility(View.VISIBLE);
		}
		receiverPictureLayout = holder.receiverPictureLayout;
		if (receiverPictureLayout != null
				&& receiverPictureLayout.getVisibility() != View.GONE) {
			receiverPictureLayout.setVisibility(View.GONE);
		}

		ImageMessageBody body = (ImageMessageBody) message.getBody();

		filePath = body.getLocalUrl();
		remotePath = body.getRemoteUrl();

		// The tag is set before any check, so the comparisons below see this message's path.
		holder.sendPicture.setTag(filePath);

		// FIXME 这里需要上传远程路径，还是需要上传为压缩过的路径。???、
		File dd = filePath == null ? null : new File(filePath);
		Logger.logVerbose("msg", "发送filePath是否存在?:" + (dd != null && dd.exists()) + " \n filePath:"
				+ filePath + " \n remotePath:" + remotePath);
		if (filePath != null && new File(filePath).exists()
				&& holder.sendPicture != null) {
			Logger.logVerbose(
					"msg",
					" 是否为指定缓存图片路径:)---"
							+ (filePath + "/").equals(AppConstants.imageDir));
			if ((filePath + "/").equals(AppConstants.imageDir)) {
				holder.sendPicture.setTag(remotePath);
				if (holder.sendPicture.getTag() != null
						&& holder.sendPicture.getTag().equals(remotePath)) {
					ImageLoaderHelper.displayFadeMemory(remotePath,
							holder.sendPicture);
				}
			} else {
				// display local path image
				if (holder.sendPicture.getTag() != null
						&& holder.sendPicture.getTag().equals(filePath)) {
					ImageLoaderHelper.displayLocalFile(filePath,
							holder.sendPicture);
					// After a local display the viewer is given the local path in place of the
					// remote URL, so the full-size image opens from disk.
					remotePath = filePath;
				}
			}
		}

		intent = new Intent(activity, ShowBigImgActivity.class).putExtra(
				"url_send", remotePath);
		// Sent pictures use ActivityResultClickListener, while received pictures use
		// ActivityIntentClickListener.
		holder.sendPicture.setOnClickListener(new ActivityResultClickListener(
				this, intent));

		switch (message.status) {
		case SUCCESS:
			holder.sendProgress.setVisibility(View.GONE);
			holder.sendPercentage.setVisibility(View.GONE);
			holder.msgStatus.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.sendProgress.setVisibility(View.GONE);
			holder.sendPercentage.setVisibility(View.GONE);
			holder.msgStatus.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.msgStatus.setVisibility(View.GONE);
			holder.sendProgress.setVisibility(View.VISIBLE);
			holder.sendPercentage.setVisibility(View.VISIBLE);
			// The task runs at once and then every 500 ms, and it is given this holder, message
			// and timer. This method never removes the map entry, so a message id keeps blocking
			// new timers until other code removes it.
			if (!timers.containsKey(message.getMsgId())) {
				Timer timer = new Timer();
				timers.put(message.getMsgId(), timer);
				timer.schedule(new ProgressPollTask(this, holder, message,
						timer), 0, 500);
			}
			break;
		default:
			// Any other status starts the upload through sendImageWithProgress, which also
			// requires sending to be true.
			sendImageWithProgress(message, holder);
		}
	}

	/**
	 * 绑定语音消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 * @param convertView
	 */
	private void bindVoiceMessage(EMMessage message, ViewHolder holder,
			final int position, View convertView) {
		if (holder == null || message == null) {
			Logger.logVerbose("msg", "NullPoint");
			return;
		}

		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
		int len = voiceBody.getLength();// 语音播放的时长
		int maxVoiceBarWidth = NetworkUtils.getScreenWidth(context) / 2;
		// Bar width grows linearly with the length and reaches half the screen at 60 seconds. If
		// NetworkUtils.getScreenWidth returns 1080, the cap is 540: 10 gives 90, 3 gives 27, which
		// is at most 30 and so becomes width 0, and 90 gives 810, which the check below clamps to
		// 540. The double division avoids 10/60 truncating to 0.
		int voiceBarWidth = (int) (maxVoiceBarWidth * ((double) len / (double) 60));
		ViewGroup.LayoutParams mp = null;
		RelativeLayout sendVoiceLayout = null;
		RelativeLayout reVoiceLayout = null;

		if (message.direct == EMMessage.Direct.RECEIVE) {// 接收的消息
			reVoiceLayout = holder.receiverVoiceLayout;
			if (reVoiceLayout != null
					&& reVoiceLayout.getVisibility() != View.VISIBLE) {
				reVoiceLayout.setVisibility(View.VISIBLE);
			}
			sendVoiceLayout = holder.sendVoiceLayout;
			if (sendVoiceLayout != null
					&& sendVoiceLayout.getVisibility() != View.GONE) {
				sendVoiceLayout.setVisibility(View.GONE);
			}
			if (holder.receiverVoiceLength != null) {
				if (len > 0) {
					// Shows the length followed by a double quote, for example 12"; a length of 0
					// or less hides the text but keeps its space.
					holder.receiverVoiceLength.setText(voiceBody.getLength()
							+ "\"");
					holder.receiverVoiceLength.setVisibility(View.VISIBLE);
				} else {
					holder.receiverVoiceLength.setVisibility(View.INVISIBLE);
				}
			}
			mp = holder.receiverVoiceView.getLayoutParams();
			if (voiceBarWidth > maxVoiceBarWidth) {
				mp.width = maxVoiceBarWidth;

			} else if (voiceBarWidth > 30) {
				mp.width = voiceBarWidth;
			} else {
				mp.width = 0;
			}
			holder.receiverVoiceView.setLayoutParams(mp);
			// A new VoiceMessagePlayer per bind ties the click to this message and its icon. Only
			// the received variant also gets the unread dot view.
			holder.receiverVoiceContainer
					.setOnClickListener(new VoiceMessagePlayer(message,
							holder.receiverVoice, holder.receiverUnreadVoice,
							this, activity, chatId));
		} else {
			// 发送的语音
			sendVoiceLayout = holder.sendVoiceLayout;
			if (sendVoiceLayout.getVisibility() != View.VISIBLE) {
				sendVoiceLayout.setVisibility(View.VISIBLE);
			}
			reVoiceLayout = holder.receiverVoiceLayout;
			if (reVoiceLayout.getVisibility() != View.GONE) {
				reVoiceLayout.setVisibility(View.GONE);
			}
			if (len > 0) {
				holder.sendVoiceLength.setText(voiceBody.getLength() + "\"");
				holder.sendVoiceLength.setVisibility(View.VISIBLE);
			} else {
				holder.sendVoiceLength.setVisibility(View.INVISIBLE);
			}
			mp = holder.sendVoiceView.getLayoutParams();
			if (voiceBarWidth > maxVoiceBarWidth) {
				mp.width = maxVoiceBarWidth;
			} else if (voiceBarWidth > 30) {
				mp.width = voiceBarWidth;
			} else {
				mp.width = 0;
			}
			holder.sendVoiceView.setLayoutParams(mp);
			holder.sendVoiceContainer.setOnClickListener(new VoiceMessagePlayer(
					message, holder.sendVoice, null, this, activity, chatId));
		}

		// The playing animation is restored only for the message the activity reports as playing,
		// and only while VoiceMessagePlayer.isPlaying is set. Otherwise a recycled row
		// would keep a stale animation. This cast requires the adapter to be hosted by
		// ConsultActivity.
		if (((ConsultActivity) activity).playingMessageId != null
				&& ((ConsultActivity) activity).playingMessageId.equals(message
						.getMsgId())
				&& VoiceMessagePlayer.isPlaying) {

			AnimationDrawable voicebg;
			if (message.direct == EMMessage.Direct.RECEIVE) {
				// Setting the animation resource replaces the drawable, so the cast on the next
				// line gets the AnimationDrawable that was just set.
				holder.receiverVoice.setImageResource(R.anim.voice_from_icon);
				voicebg = (AnimationDrawable) holder.receiverVoice
						.getDrawable();

			} else {
				holder.sendVoice.setImageResource(R.anim.voice_to_icon);
				voicebg = (AnimationDrawable) holder.sendVoice.getDrawable();
			}
			voicebg.start();// 开启动画
		} else {

			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.receiverVoice
						.setImageResource(R.drawable.chatfrom_voice_playing);
			} else {
				holder.sendVoice
						.setImageResource(R.drawable.chatto_voice_playing);

			}
		}
		if (message.direct == EMMessage.Direct.RECEIVE) {// 对于接收的信息 如果没有听
			// 也就是没有播放 显示红点
			if (message.isListened()) {
				holder.receiverUnreadVoice.setVisibility(View.INVISIBLE);
			} else {
				holder.receiverUnreadVoice.setVisibility(View.VISIBLE);
			}
			// 如果是接收中的消息，则显示loading
			Logger.logDebug("msg", "it is receive msg");
			// For a voice message still being received, VoiceReceiveCallback is attached so the
			// spinner can update when the status changes.
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.receiverVoiceProgress.setVisibility(View.VISIBLE);
				Logger.logDebug("msg", "!!!! back receive");
				VoiceReceiveCallback voiceReceiveCallback = new VoiceReceiveCallback(
						this, holder);
				message.setMessageStatusCallback(voiceReceiveCallback);
			} else {
				// 确定是否下载了
				Logger.logInfo("msg", "voice-:" + message.status + " local:"
						+ voiceBody.getLocalUrl() + "  " + AppConstants.soundMsgDir + "    " + voiceBody.getLocalUrl().contains(AppConstants.soundMsgDir));
				if ((voiceBody.getLocalUrl() + "/")
						.equals(AppConstants.soundMsgDir)) {// 本地路径只是语音目录时说明未下载，开始下载
					Logger.logInfo("msg", "开始下载");
					try {
						holder.receiverVoiceProgress.setVisibility(View.VISIBLE);
						// A new SoundDownloader thread from the remote URL is started on every
						// bind that still finds only the directory; VoiceDownloadListener receives
						// the message and its body.
						SoundDownloader thread = new SoundDownloader(voiceBody.getRemoteUrl(), new VoiceDownloadListener(
								this, message, voiceBody));
						thread.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					// INVISIBLE rather than GONE keeps the spinner's space, so the row layout does
					// not shift when loading ends.
					holder.receiverVoiceProgress.setVisibility(View.INVISIBLE);
				}
			}
			// Received voice rows end here, so the send status switch below applies only to
			// messages whose direction is not RECEIVE.
			return;
		}

		// More cases when message is sending or sent.
		switch (message.status) {
		case SUCCESS:
			Logger.logInfo("msg", "voice-SUCCESS:");
			// A sent voice that succeeded but has only the directory as its local URL is
			// downloaded too, through SentVoiceDownloadListener instead of VoiceDownloadListener.
			if ((voiceBody.getLocalUrl() + "/")
					.equals(AppConstants.soundMsgDir)) {// 本地路径只是语音目录时说明未下载，开始下载
				Logger.logInfo("msg", "开始下载");
				try {
					holder.sendVoiceProgress.setVisibility(View.VISIBLE);
					SoundDownloader thread = new SoundDownloader(voiceBody.getRemoteUrl(), new SentVoiceDownloadListener(
							this, message, voiceBody));
					thread.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				holder.sendVoiceProgress.setVisibility(View.GONE);
				holder.voiceStatus.setVisibility(View.GONE);

			}

			break;
		case FAIL:
			Logger.logInfo("msg", "voice-FAIL:");
			if (holder.sendVoiceProgress != null) {
				holder.sendVoiceProgress.setVisibility(View.GONE);
			}
			// The failed icon is shown only while retryEnabled is true; the progress spinner is
			// hidden in either case.
			if (holder.voiceStatus != null && retryEnabled)
				holder.voiceStatus.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			Logger.logInfo("msg", "voice-INPROGRESS:");
			holder.sendVoiceProgress.setVisibility(View.VISIBLE);
			holder.voiceStatus.setVisibility(View.GONE);
			break;
		// Any status other than the three above resends through resendMessage.
		default:
			// 重发
			resendMessage(message, holder);
		}
	}

	private void bindFileMessage(EMMessage message, ViewHolder holder,
			int position) {
		// File messages show the file name through the text view fields of the holder.
		FileMessageBody fileBody = (FileMessageBody) message.getBody();
		Spannable span = SmileUtils.getSmiledText(context,
				fileBody.getFileName());
		// The file name goes through SmileUtils like message text and is written to
		// sendPercentage, the chat text view of the type 1 holder that file rows get.
		holder.sendPercentage.setText(span, BufferType.SPANNABLE);
		// Unlike text rows, this long-press listener is given only the adapter and not the
		// message.
		holder.sendPercentage.setOnLongClickListener(new ChatLongClickListener(
				this));

		// Send status is drawn with the same three states as text messages, and any other status
		// triggers resendMessage.
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				holder.sendProgress.setVisibility(View.GONE);
				holder.msgStatus.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.sendProgress.setVisibility(View.GONE);
				holder.msgStatus.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.sendProgress.setVisibility(View.VISIBLE);
				holder.msgStatus.setVisibility(View.GONE);
				break;
			default:
				resendMessage(message, holder);
			}
		}

	}

	/**
	 * 重新发送消息
	 * 
	 * @param message
	 * @param holder
	 */
	public void resendMessage(final EMMessage message, final ViewHolder holder) {
		Logger.logVerbose("ConsultActivity", "是否发送" + sending);
		// Voice rows use voiceStatus and sendVoiceProgress, and other types use msgStatus and
		// sendProgress, because each holder fills only the fields of its own view type. The
		// progress is shown before sendMessage so the row reflects the attempt at once.
		if (sending && message != null) {
			if (message.getType() == EMMessage.Type.VOICE) {
				holder.voiceStatus.setVisibility(View.GONE);
				holder.sendVoiceProgress.setVisibility(View.VISIBLE);
			} else {
				holder.msgStatus.setVisibility(View.GONE);
				holder.sendProgress.setVisibility(View.VISIBLE);
			}
			Logger.logVerbose("ConsultActivity", "" + message.getBody());
			try {
				// Send failures thrown here are only printed. The status shown afterwards depends
				// on MessageSendCallback.
				EMChatManager.getInstance().sendMessage(message,new MessageSendCallback(this,message, holder));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Logger.logVerbose("ConsultActivity", "mCount" + count);
	}

	/**
	 * 消息下载进度 在EM上加载图片
	 */
	private void showDownloadProgress(EMMessage message, ViewHolder holder) {
		EMLog.a("msg", "!!! show download image progress");
		ImageMessageBody imgBody = (ImageMessageBody) message.getBody();

		if (holder.receiverProgress != null) {
			holder.receiverProgress.setVisibility(View.VISIBLE);
		}
		if (holder.receiverPercentage != null) {
			holder.receiverPercentage.setVisibility(View.VISIBLE);
		}

		// The callback is set on the message, not on the row, and it is given the holder bound
		// now, so status updates reach this row's views.
		ImageDownloadCallback callback = new ImageDownloadCallback(this, message,
				holder);
		message.setMessageStatusCallback(callback);
	}

	private void sendImageWithProgress(EMMessage message, final ViewHolder holder) {
		try {
			message.getTo();
			if (sending && message != null) {
				holder.msgStatus.setVisibility(View.GONE);
				holder.sendProgress.setVisibility(View.VISIBLE);
				holder.sendPercentage.setVisibility(View.VISIBLE);
				// The percentage starts at 0% before the send. An exception from the send is
				// printed and swallowed, which leaves the row showing progress.
				holder.sendPercentage.setText("0%");
				System.currentTimeMillis();
				EMChatManager.getInstance().sendMessage(message,
						new ImageSendCallback(this, holder));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void runOnUi(final EMMessage message, final ViewHolder holder) {
		// Android views may only be changed on the main thread, so callers off that thread can use
		// this to post SendStatusRunnable and update a row.
		activity.runOnUiThread(new SendStatusRunnable(this, message, holder));
	}

	/**
	 * Caches a row's subviews so findViewById runs once per inflated row. Only the fields for its
	 * view type are looked up and the rest stay null, which is why some bind code checks for null.
	 */
	public static class ViewHolder {// 把item上的控件定义出来
		ImageView userHead;
		TextView userId;

		RelativeLayout sendTextLayout;
		ProgressBar sendProgress;
		ImageView msgStatus;
		TextView sendPercentage;

		ImageView sendPicture;
		RelativeLayout sendPictureLayout;

		ImageView sendVoice;
		TextView sendVoiceLength;
		ProgressBar sendVoiceProgress;
		ImageView voiceStatus;
		TextView voiceUserId;
		LinearLayout sendVoiceContainer;
		View sendVoiceView;
		RelativeLayout sendVoiceLayout;

		RelativeLayout receiverTextLayout;
		TextView receiverPercentage;
		ImageView receiverUserHead;
		TextView receiverUserId;

		RelativeLayout receiverPictureLayout;
		ImageView receiverPicture;
		ProgressBar receiverProgress;

		RelativeLayout receiverVoiceLayout;
		ImageView receiverVoice;
		TextView receiverVoiceLength;
		ProgressBar receiverVoiceProgress;
		TextView receiverVoiceUserId;
		ImageView receiverUnreadVoice;
		LinearLayout receiverVoiceContainer;
		View receiverVoiceView;

		/**
		 * A failed cast inside a branch is logged, and every field after it in that branch stays
		 * null. Type 1 and type 2 rows take sendProgress from different ids, while msg_status is
		 * shared by all three types.
		 */
		public ViewHolder(View item, int viewType) {
			if (viewType == 2) {
				try {
					sendPictureLayout = (RelativeLayout) item
							.findViewById(R.id.send_picture);
					sendPicture = ((ImageView) item
							.findViewById(R.id.iv_sendPicture));
					userHead = (ImageView) item.findViewById(R.id.iv_userhead);
					// Text, progressBar, status
					sendPercentage = ((TextView) item
							.findViewById(R.id.percentage));
					sendProgress = (ProgressBar) item
							.findViewById(R.id.progressBar);
					msgStatus = (ImageView) item
							.findViewById(R.id.msg_status);
					userId = ((TextView) item.findViewById(R.id.tv_userid));

					// The receiver subviews sit in the same layout as the sender ones, under ids
					// prefixed with r_, which is how one row serves both directions.
					receiverPictureLayout = ((RelativeLayout) item
							.findViewById(R.id.receiver_picture));

					receiverPicture = ((ImageView) item
							.findViewById(R.id.r_iv_sendPicture));
					receiverUserHead = (ImageView) item
							.findViewById(R.id.r_iv_userhead);
					receiverPercentage = ((TextView) item
							.findViewById(R.id.r_percentage));
					receiverProgress = (ProgressBar) item
							.findViewById(R.id.r_progressBar);

				} catch (Exception e) {
					Logger.logVerbose("msg", "findID错误:" + e);
				}

			} else if (viewType == 1) {
				try {
					sendTextLayout = (RelativeLayout) item
							.findViewById(R.id.send_text);

					// Text rows find their send spinner under pb_sending, the same id that voice
					// rows use for sendVoiceProgress.
					sendProgress = (ProgressBar) item
							.findViewById(R.id.pb_sending);
					msgStatus = (ImageView) item
							.findViewById(R.id.msg_status);
					userHead = (ImageView) item.findViewById(R.id.iv_userhead);
					sendPercentage = ((TextView) item
							.findViewById(R.id.tv_chatcontent));
					userId = ((TextView) item.findViewById(R.id.tv_userid));

					receiverTextLayout = (RelativeLayout) item
							.findViewById(R.id.receiver_text);
					receiverUserHead = (ImageView) item
							.findViewById(R.id.r_iv_userhead);
					receiverPercentage = ((TextView) item
							.findViewById(R.id.r_tv_chatcontent));
					receiverUserId = ((TextView) item
							.findViewById(R.id.r_tv_userid));
				} catch (Exception e) {
					Logger.logVerbose("msg", "findID错误:" + e);
				}

			} else if (viewType == 6) {
				try {
					sendVoiceLayout = (RelativeLayout) item
							.findViewById(R.id.send_voice);
					sendVoice = (ImageView) item.findViewById(R.id.iv_voice);
					userHead = (ImageView) item.findViewById(R.id.iv_userhead);
					sendVoiceLength = ((TextView) item
							.findViewById(R.id.tv_length));
					sendVoiceProgress = (ProgressBar) item
							.findViewById(R.id.pb_sending);
					voiceStatus = (ImageView) item
							.findViewById(R.id.msg_status);
					voiceUserId = ((TextView) item.findViewById(R.id.tv_userid));
					sendVoiceContainer = (LinearLayout) item
							.findViewById(R.id.ll_iv_voice);
					sendVoiceView = item.findViewById(R.id.view);

					receiverVoiceLayout = (RelativeLayout) item
							.findViewById(R.id.receiver_voice);
					receiverVoice = (ImageView) item
							.findViewById(R.id.r_iv_voice);
					receiverUserHead = (ImageView) item
							.findViewById(R.id.r_iv_userhead);
					receiverVoiceLength = ((TextView) item
							.findViewById(R.id.r_tv_length));
					receiverVoiceProgress = (ProgressBar) item
							.findViewById(R.id.r_pb_sending);
					receiverVoiceUserId = ((TextView) item
							.findViewById(R.id.r_tv_userid));
					receiverUnreadVoice = ((ImageView) item
							.findViewById(R.id.r_iv_unread_voice));
					receiverVoiceContainer = (LinearLayout) item
							.findViewById(R.id.r_ll_iv_voice);
					receiverVoiceView = item.findViewById(R.id.r_view);
				} catch (Exception e) {
					Logger.logVerbose("msg", "findID错误:" + e);
				}

			}
		}
	}

}
