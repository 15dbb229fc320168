/*
 * Loading dialog fragment. getInstance stores a style and an optional prompt in the arguments.
 * onCreate reads them back and applies the style with the MyDialogStyle theme, and onCreateView
 * shows the prompt in the loading layout.
 */
package cn.com.solmetra.android.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;

/**
 * 
 * @FileName: cn.com.solmetra.android.widget.LoadDialogFragment.java
 */
public class LoadDialogFragment extends DialogFragment
{
	TextView textView;
	int style;
	String prompt;

	public static LoadDialogFragment getInstance(int style)
	{
		LoadDialogFragment f = new LoadDialogFragment();
		Bundle b = new Bundle();
		b.putInt("style", style);
		f.setArguments(b);

		return f;
	}

	public static LoadDialogFragment getInstance(int style, String prompt)
	{
		LoadDialogFragment f = new LoadDialogFragment();
		Bundle b = new Bundle();
		b.putInt("style", style);
		b.putString("prompt", prompt);
		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getArguments must be non-null, so instances have to come from getInstance.
		style = getArguments().getInt("style");
		// Without a prompt (the one-argument getInstance) this is null, and setText shows an empty
		// label.
		prompt = getArguments().getString("prompt");
		int theme = R.style.MyDialogStyle;
		// style is passed to setStyle, which expects one of DialogFragment's STYLE_ constants.
		setStyle(style, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.loading, container, false);
		textView = (TextView) v.findViewById(R.id.prompt_tv);
		textView.setText(prompt);
		return v;
	}
}
