/*
 * Shows a share panel with a title and an editable text taken from the fragment arguments, plus
 * cancel and share buttons. Cancel pops the back stack, and share dispatches on ids to ShareQQ,
 * ShareWeixin or ShareFriend.
 */
package cn.com.daldebex.felicity.enjoy;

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

public class EnjoyShareFragment extends Fragment implements View.OnTouchListener,
		View.OnClickListener {
	private BaseActivity superActivity;
	private View mCenterView;
	private LayoutInflater mInflater;
	private Button shared, cancel;
	private EditText et;
	/**
	 * Defaults to 10, which matches none of the cases in onClick, so pressing share does nothing
	 * unless an id of 0, 1 or 2 arrived in the arguments.
	 */
	private int ids = 10;
	private ArticleVo articleVo;
	private ArticleVo oldarticleVo;
	private TextView nameTx;
	private String name;
	private String names;
	private String uid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// Kept across onCreateView calls; the arguments are re-read and the views rebound each
		// time.
		if (mCenterView == null) {
			mCenterView = inflater.inflate(R.layout.share_tops, container,
					false);
			// onTouch returns false, so touches on the root pass through unconsumed.
			mCenterView.setOnTouchListener(this);
		}

		Bundle args = getArguments();
		// id is read only when all three keys are present, while name and names are read whenever
		// arguments exist.
		if (args != null && args.containsKey("id") && args.containsKey("name")
				&& args.containsKey("names")) {

			ids = args.getInt("id");

		}
		name = args != null ? args.getString("name") : null;
		names = args != null ? args.getString("names") : null;
		initView();
		return mCenterView;
	}

	private void initView() {
		nameTx = (TextView) mCenterView.findViewById(R.id.share_top_tx);
		// name and names are null when no arguments were given, which leaves both fields empty.
		nameTx.setText(name);
		et = (EditText) mCenterView.findViewById(R.id.shared_top_et);
		et.setText(names);
		cancel = (Button) mCenterView.findViewById(R.id.share_top_cancel);
		cancel.setOnClickListener(this);
		shared = (Button) mCenterView.findViewById(R.id.share_top_shared);
		shared.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

	public void ShareQQ() {

	}

	public void ShareWeixin() {

	}

	public void ShareFriend() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_top_cancel:
			// Pops the top back-stack entry, which removes this panel when it was added with
			// addToBackStack.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.share_top_shared:
			switch (ids) {
			case 1:
				ShareQQ();
				break;
			case 2:
				ShareWeixin();
				break;
			case 0:
				ShareFriend();
				break;
			}

			break;

		}
	}
}
