/* Stand-in for the org.tecunhuman voice activity (absent from the project): applies no voice effect, hands the recording to the upload service as it is. */
package org.tecunhuman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.solmetra.android.net.HttpService;

public class recordsound extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, HttpService.class).putExtras(getIntent()).putExtra("flag", "0"));
		finish();
	}
}
