/*
 * Inflates a layout with no parent, fills this fragment's @D3View fields from it and returns the
 * inflated view.
 */
package org.lorvovan.d3utils.d3view;

import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

public class D3DialogFragment extends DialogFragment {

	public View setContentView(LayoutInflater inflater, int layoutId) {
		View view = inflater.inflate(layoutId, null);
		EventListener.inject(this, view);
		return view;
	}
}
