/*
 * Click listener that does nothing; attaching it makes a view clickable so the view takes taps
 * itself.
 */
package cn.com.daldebex.felicity.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final SoundAdapter adapter;

	EmptyClickListener(SoundAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
	}
}
