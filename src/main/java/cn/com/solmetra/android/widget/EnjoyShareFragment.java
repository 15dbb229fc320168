/*
 * Shows a share panel whose title and editable text come from the fragment arguments. The view is
 * inflated once and reused on later onCreateView calls. The share button dispatches on ids: 1
 * calls ShareQQ, 2 calls ShareWeixin and 0 calls ShareFriend. Cancel removes the panel by popping
 * the activity's fragment back stack.
 */
package cn.com.solmetra.android.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.enjoy.entity.ArticleVo;

/**
 * FileName：EnjoyShareFragment.java
 */

public class EnjoyShareFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {
	private ArticleVo articleVo;
	/**
	 * The default of 10 matches no case in onClick, so the share button does nothing unless the
	 * arguments supply an id.
	 */
	private int ids = 10;
	private LayoutInflater mInflater;
	private View mCenterView;
	private BaseActivity superActivity;
	private ArticleVo oldarticleVo;
	private String uid, name,names;
	private TextView nameTx;
	private EditText et;
	private Button cancel, shared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		// Reusing mCenterView keeps the same view and its touch listener when the fragment's view
		// is recreated.
		if (mCenterView == null) {
			mCenterView = inflater.inflate(R.layout.share_tops, container, false);
			mCenterView.setOnTouchListener(this);
		}
		Bundle args = getArguments();
		if (args != null) {
			// id is applied only when all three keys are present; name and names are read
			// regardless and are null when absent.
			if (args.containsKey("id") && args.containsKey("name") && args.containsKey("names")) {
				ids = args.getInt("id");
			}
			name=args.getString("name");
			names=args.getString("names");
		}
		
		initView();
		
		return mCenterView;
	}

	private void initView() {
		nameTx=(TextView) mCenterView.findViewById(R.id.share_top_tx);
		nameTx.setText(name);
		et=(EditText) mCenterView.findViewById(R.id.shared_top_et);
		et.setText(names);
		
		cancel=(Button) mCenterView.findViewById(R.id.share_top_cancel);
		cancel.setOnClickListener(this);
		shared=(Button) mCenterView.findViewById(R.id.share_top_shared);
		shared.setOnClickListener(this);
	}


	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Returning false leaves touches on the root unconsumed, so they still reach other
		// handlers.
		return false;
	}

	// 分享到QQ
	public void ShareQQ() {

	}

	// 分享到微信
	public void ShareWeixin() {

	}

	public void ShareFriend() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_top_shared:
			switch (ids) {
			case 1:
				// QQ好友
				ShareQQ();
				break;
			case 2:
				// 微信好友
				ShareWeixin();
				break;
			case 0:
				// 朋友分享
				ShareFriend();
				break;
			}
			break;
		case R.id.share_top_cancel:
			getActivity().getSupportFragmentManager().popBackStack();
			break;

		}

	}

}
