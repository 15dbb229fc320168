/*
 * Inflates a layout with no parent and injects @D3View fields, in the same way as the dialog
 * fragment variant.
 */
package org.lorvovan.d3utils.d3view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

public class D3Fragment extends Fragment {

	public View setContentView(LayoutInflater inflater, int layoutId) {
		View view = inflater.inflate(layoutId, null);
		EventListener.inject(this, view);
		return view;
	}

	/**
	 * Returns the hosting activity, so the result is null while the fragment is detached.
	 */
	public Context getContext() {
		return getActivity();
	}
}
