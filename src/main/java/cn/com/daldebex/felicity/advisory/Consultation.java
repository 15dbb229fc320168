/*
 * An Activity subclass with no members of its own.
 */
package cn.com.daldebex.felicity.advisory;

import android.app.Activity;

public class Consultation extends Activity {
}
