/*
 * Loading-state overlay that inflates a layout with a progress bar, a message text and a
 * LinearLayout, then toggles them by load outcome. Callers use show(state) or an onPost overload
 * once data arrives. The public handler lets other code post message 1000001 with an "errinfo"
 * string to show an error text. Hiding the whole view with GONE marks a load that produced data.
 */
package cn.com.solmetra.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.util.LogUtil;

import java.util.List;

public class SinLoadingView extends RelativeLayout {
	private Context mContext;
	private ProgressBar mProgressBar;
	private TextView mContentView;	

	private final int STATE_LOADING = 0;
	private final int STATE_LOADING_SUCCESSFUL = 1;
	private final int STATE_LOADING_UNSUCCESSFUL = 2;
	private final int RESULT_NO_DATA = 3;
	private LinearLayout linearLayout;
	
	/**
	 * For what 1000001 it routes the "errinfo" string to onPost(1, err), which hides the progress
	 * bar and shows the text.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000001:
				String err = msg.getData().getString("errinfo");
				onPost(1, err);
				break;
			}
		}
	};
	
	
	public SinLoadingView(Context context) {
		super(context);
		initView(context);
	}
	
	public SinLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public SinLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}	
	
	private void initView(Context context){
		mContext = context;
		// Inflated with no parent, so layout params are set after addView to make it fill this
		// view.
		RelativeLayout moreView = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.sin_data_loading,null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

		mContentView = (TextView)moreView.findViewById(R.id.data_lastUpdatedTextView);
		mProgressBar = (ProgressBar)moreView.findViewById(R.id.data_progressBar);
		linearLayout = (LinearLayout)moreView.findViewById(R.id.Linearlayout);
	}
	
	/**
	 * <p>功能描述: 设置ProgressBar显示状态</p>
	 * @param isShow
	 */
	private void isShowProgressBar(boolean isShow){
		if(isShow){
			mProgressBar.setVisibility(View.VISIBLE);
		}else{
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * <p>功能描述: 设置ContentTextView显示值</p>
	 * @param textValue
	 */
	private void setContentText(String textValue){
		mContentView.setText(textValue);
	}	
	
	/**
	 * <p>功能描述: 控制控件显示</p>
	 * @param stateId
	 */
	public void show(int stateId){
		// Every known state hides linearLayout, and only STATE_LOADING shows the progress bar.
		// Unknown ids change nothing.
		switch(stateId){
			case STATE_LOADING:
				isShowProgressBar(true);
				linearLayout.setVisibility(View.GONE);
				break;
			case STATE_LOADING_SUCCESSFUL:
				isShowProgressBar(false);
				linearLayout.setVisibility(View.GONE);
				break;
			case STATE_LOADING_UNSUCCESSFUL:
				isShowProgressBar(false);
				linearLayout.setVisibility(View.GONE);
				break;
			case RESULT_NO_DATA:
				isShowProgressBar(false);
				linearLayout.setVisibility(View.GONE);
				break;
			default:break;
		}
	}
	
	/**
	 * 	功能描述:列表数据交互完成后处理
	 * 	@param data
	 * 	@param prlistView
	 * 	@param exType
	 * 	@param erMsg
	 */
	@SuppressWarnings("rawtypes")
	public void onPost(List data,  SinPullToRefreshListView prlistView,  int exType, String erMsg) {
		// With null data, exType 1 shows erMsg and any other value shows the unsuccessful state.
		// With data, prlistView must be non-null: an empty first page (page 0) shows the no-data
		// state, and anything else hides the whole view.
		if (data == null) {
				switch (exType) {
				case 1:
					myShow(false, erMsg);
					break;
				default:
					show(STATE_LOADING_UNSUCCESSFUL);
					break;
				}
		} else {
			if (prlistView.getPage() == 0 && data.size() == 0) {
				show(RESULT_NO_DATA);
			} else {
				setVisibility(View.GONE);
			}
			LogUtil.d("XB", "[   ] data size :" + data.size());
		}
	}

	/**
	 * exType 1 shows erMsg, 2 hides the whole view, and any other value shows the unsuccessful
	 * state.
	 */
	public void onPost(int exType, String erMsg) {
		switch (exType) {
		case 1:
			myShow(false, erMsg);
			break;
		case 2:
			setVisibility(View.GONE);
			break;
		default:
			show(STATE_LOADING_UNSUCCESSFUL);
			break;
		}
	}

	@SuppressWarnings("rawtypes")
	public void onPost(List data, SinPullToRefreshListView prlistView) {
		
		if (data == null) {
			show(STATE_LOADING_UNSUCCESSFUL);
		} else {
			if (prlistView.getPage() == 0 && data.size() == 0) {
				show(RESULT_NO_DATA);
				// The list footer is also hidden when the first page comes back empty.
				prlistView.setShowFooter(false);
			}else{
				setVisibility(View.GONE);
			}
		}
	}

	@SuppressWarnings("rawtypes")
	public void onPost1(List data, SinPullToRefreshListView prlistView) {
		// Hides the view whatever data and prlistView hold.
		setVisibility(View.GONE);
	}

	/**
	 * INVISIBLE keeps the progress bar's space in the layout, so the text does not shift when it
	 * is hidden.
	 */
	public void myShow(boolean isShow, String text){
		setContentText(text);
		isShowProgressBar(isShow);
    }
}
