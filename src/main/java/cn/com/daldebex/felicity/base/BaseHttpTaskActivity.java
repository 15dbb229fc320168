/*
 * Gives the base screen a per-screen HTTP task helper. The helper is created in onCreate with this
 * activity as its completion listener, driven by executeHttpTask and cancelHttpTask, and destroyed
 * in onDestroy before the superclass teardown. Subclasses override the empty onTaskSuc and
 * onTaskFail to receive results keyed by URL.
 */
package cn.com.daldebex.felicity.base;

import android.os.Bundle;

import com.daldebex.httptask.HttpAsynTask;
import com.daldebex.httptask.impl.HttpTaskCompleteListener;

public class BaseHttpTaskActivity extends BaseActivity implements
		HttpTaskCompleteListener {
	private HttpAsynTask httpAsynTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		httpAsynTask = new HttpAsynTask(this);

		super.onCreate(savedInstanceState);
	}

	public <T> void executeHttpTask(String url, String[] para, String[] data,
			Class<T> entity) {
		httpAsynTask.execute(url, para, data, entity);
	}

	public void cancelHttpTask(String url) {
		httpAsynTask.cancel(url);
	}

	@Override
	public void onTaskSuc(String url, Object obj) {
	}

	@Override
	public void onTaskFail(String url, String errMsg) {
	}

	@Override
	protected void onDestroy() {
		httpAsynTask.destroy();

		super.onDestroy();
	}
}
