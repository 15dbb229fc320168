/*
 * Dialog fragment that steps through a sequence of layouts. It inflates the first one, and each
 * touch replaces the dialog content with the next layout, dismissing after the last. The layout
 * ids are held in a static field set by getInstance and also saved in the arguments.
 */
package cn.com.solmetra.android.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daldebex.felicity.R;

/**
 * 
 * @Description: 主要功能,<br>
 * 			引导页面   实现DialogFragment
 * 
 * @FileName:  cn.com.solmetra.android.widget.GuideDialogFragment.java
 */
public class GuideDialogFragment extends DialogFragment implements View.OnTouchListener
{
	/**
	 * The ids go into a static field, so every instance shares the list from the latest call;
	 * they are also kept in the arguments for restoring. At least one id is required.
	 */
	public static GuideDialogFragment getInstance(int... guideResourceIdList)
	{
		guideResourceId = guideResourceIdList;
		GuideDialogFragment f = new GuideDialogFragment();
		Bundle args = new Bundle();
		args.putIntArray("guideResourceId", guideResourceIdList);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The arguments are used only when the static list is null, as after process recreation;
		// otherwise the list from the latest getInstance call wins.
		if (guideResourceId == null && getArguments() != null)
			guideResourceId = getArguments().getIntArray("guideResourceId");
		style = R.style.MyDialogStyle;
		theme = R.style.MyDialogStyle;
		setStyle(style, theme);
	}

	private int style;
	private int theme;
	private View mView;
	private LayoutInflater mInflater;
	private static int[] guideResourceId;
	private int mIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// mIndex starts at 0, so the first id is shown.
		mView = inflater.inflate(guideResourceId[mIndex], container, false);
		mInflater = inflater;

		mView.setOnTouchListener(this);
		return mView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		Log.d("onTouch", "onTouch==>" + (guideResourceId.length - 1));
		// With three ids, the first and second touches show layouts 1 and 2, and the third touch
		// dismisses.
		if (mIndex < guideResourceId.length - 1)
		{
			// Inflating with a null parent drops the new root's layout parameters.
			mView = mInflater.inflate(guideResourceId[++mIndex], null);
			mView.setOnTouchListener(this);
			getDialog().setContentView(mView);
		}
		else
			dismiss();
		return false;
	}

}
