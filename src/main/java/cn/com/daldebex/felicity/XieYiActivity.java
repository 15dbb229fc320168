package cn.com.daldebex.felicity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

//协议

public class XieYiActivity extends Activity implements View.OnClickListener{
	/**
	 * Loads the agreement layout; the back image is the only control wired here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xie_yi);
		initView();
	}

	private void initView() {
		//内容显示
		TextView view = (TextView)findViewById(R.id.tv_content);
		
		ImageView go_back = (ImageView)findViewById(R.id.go_back);
		//点击后返回上一页
		go_back.setOnClickListener(this);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.xie_yi, menu);
		return true;
	}

	/**
	 * Only the back image registers this listener, so any click closes this screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

}
