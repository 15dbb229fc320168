/*
 * Empty activity with no behaviour beyond the platform Activity.
 */
package cn.com.daldebex.felicity.camera;

import android.app.Activity;

public class DiscoverCuangkouActivity extends Activity {

}
