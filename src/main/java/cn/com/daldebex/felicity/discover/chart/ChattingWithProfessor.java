/*
 * An activity that only calls the base onCreate and sets no layout of its own.
 */
package cn.com.daldebex.felicity.discover.chart;

import android.app.Activity;
import android.os.Bundle;

public class ChattingWithProfessor extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
