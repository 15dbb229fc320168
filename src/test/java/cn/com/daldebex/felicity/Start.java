/*
 * Drives the app's activities under Robolectric from a text script. start() splits the "start"
 * property into an opening activity spec and a series of steps. intent() turns a spec into an
 * Intent, launch() pushes the built activity onto stack, and step() performs one action. After
 * each launch and step, settle() runs the main looper, follows the activities and services the app
 * starts, pops finishing activities and hands their results back. print() then dumps the top
 * screen and a PNG. The other test classes reuse launch, step, find and settle directly, and rely
 * on stack and services persisting across those calls.
 */
package cn.com.daldebex.felicity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric the way the device would.
 * mvn -q test -Dtest=Start -Dstart="A|B|<Activity class> [key=value, key:int=1, key:bool=true, key:model.Class={json} extras] [steps]"
 * steps: start:<Activity class> [extras] (as the system starts it)  click:ID  hold:ID (press for 3 s)  type:ID=text (a RatingBar: the stars; @sms:TEL: the last code sent to TEL)  item:ID=N  back  wait  ok  cancel (a dialog's buttons);
 * ids are looked up in a showing dialog or popup first; an ID that is no id names a shown text (a button without an id)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	public static final String PKG = "cn.com.daldebex.felicity";
	/**
	 * Back stack in launch order: the last element is the top activity; launch appends and settle
	 * removes finishing activities from the end.
	 */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Counts screenshots so the PNG names sort in the order they were taken, e.g. 01-..., 02-....
	 */
	private int shot;
	/**
	 * Keyed by service class name so each service is created only once and later start intents
	 * reuse the same instance.
	 */
	private final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();
	/**
	 * Static because the security manager that sets it is static; settle reads it to end the run
	 * and clears it again.
	 */
	static boolean exited;

	static {
		// The device's part: the app's System.exit ends the app's process, not the JVM that hosts it.
		System.setSecurityManager(new SecurityManager() {
			// Left empty so that installing this manager refuses nothing except the exits caught
			// below; the inherited check would throw for permissions the policy does not grant.
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				// Refuses the exit only when some frame on the stack is an app class under PKG
				// other than Start or its nested classes, since startsWith also matches names like
				// Start$1. Exits from anywhere else go through.
				for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
					if (e.getClassName().startsWith(PKG) && !e.getClassName().startsWith(Start.class.getName())) {
						exited = true;
						throw new SecurityException("the app ends its process");
					}
				}
			}
		});
	}

	@Test
	public void start() throws Exception {
		// Splits only on whitespace followed by a step keyword, so a typed value may contain
		// spaces. For example, "A k=v click:b type:e=x y back" gives "A k=v", "click:b", "type:e=x
		// y" and "back". The bare keywords must be followed by whitespace or the end, so a word
		// that merely begins with "back" is not split.
		String[] args = System.getProperty("start", "A").trim().split("\\s+(?=(?:click:|type:|item:|start:|hold:|(?:back|wait|ok|cancel)(?:\\s|$)))");
		// The activity spec and its extras are split on whitespace, so extra values in the opening
		// part cannot contain spaces.
		String[] first = args[0].split("\\s+");
		Backend.startWithProxy();
		// the device plays any sound it is given: one minute long
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent intent = intent(first);
		launch(intent);
		print();
		for (int i = 1; i < args.length; i++) {
			step(args[i].trim());
			print();
		}
	}

	/** The intent for "A", "B" or an activity class, with its extras key=value, key:int=1, key:bool=true, key:model.Class={json}. */
	public static Intent intent(String[] spec) throws Exception {
		// "A" and "B" are shortcuts. A name under PKG or starting with com., cn. or org. is used
		// as is, and anything else is taken relative to PKG, e.g. "ui.X" becomes PKG + ".ui.X".
		String name = spec[0].equals("A") ? PKG + ".ui.activity.FirstActivity"
				: spec[0].equals("B") ? PKG + ".main.AppStartActivity"
				: spec[0].startsWith(PKG) || spec[0].matches("(com|cn|org)\\..*") ? spec[0] : PKG + "." + spec[0];
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
		for (int i = 1; i < spec.length; i++) {
			// The limit of 2 keeps any '=' inside the value; each extra needs an '=' or kv[1] does
			// not exist.
			String[] kv = spec[i].split("=", 2);
			// The ":int" and ":bool" suffixes are tested before the general ':' case so they are
			// not read as class names. Their 4 and 5 characters are cut off, e.g. "count:int=3"
			// puts the int 3 under "count".
			if (kv[0].endsWith(":int")) intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
			else if (kv[0].endsWith(":bool")) intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(kv[1]));
			else if (kv[0].contains(":")) // key:model.Sound={"soundId":1}: an object given as JSON
				intent.putExtra(kv[0].split(":")[0], (java.io.Serializable) new com.google.gson.Gson().fromJson(kv[1], Class.forName(PKG + "." + kv[0].split(":")[1])));
			else intent.putExtra(kv[0], kv[1]);
		}
		return intent;
	}

	@SuppressWarnings("unchecked")
	public void launch(Intent intent) throws Exception {
		System.setProperty("robolectric.bindRealServices", "true");
		// External storage is mounted, DCIM/Camera exists and at least one front-facing camera is
		// registered before the activity is built, so app code that checks these during creation
		// finds them.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
		if (android.hardware.Camera.getNumberOfCameras() == 0) {
			android.hardware.Camera.CameraInfo cam = new android.hardware.Camera.CameraInfo();
			cam.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
			org.robolectric.shadows.ShadowCamera.addCameraInfo(0, cam);
		}
		// Needs an explicit component; settle resolves implicit intents before passing them here.
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// Mirrors the platform order: the previous top is paused before the new activity is set up
		// and stopped after. A top that is already finishing is left for settle to destroy.
		ActivityController<? extends Activity> prev = stack.isEmpty() || top().isFinishing() ? null : stack.get(stack.size() - 1);
		if (prev != null) prev.pause();
		stack.add(Robolectric.buildActivity(c, intent).setup());
		if (prev != null) prev.stop();
		// setup() has already run the lifecycle up to resume, so settle follows anything the new
		// activity started at once.
		settle();
	}

	public Activity top() {
		// Throws on an empty stack; callers check stack.isEmpty() first.
		return stack.get(stack.size() - 1).get();
	}

	public void step(String s) throws Exception {
		System.out.println("> " + s);
		// A start step works even after the app closed; every other step is ignored once the stack
		// is empty.
		if (s.startsWith("start:")) {
			launch(intent(s.substring(6).split("\\s+")));
			return;
		}
		if (stack.isEmpty()) return;
		if (s.equals("back")) {
			top().onBackPressed();
		} else if (s.equals("ok") || s.equals("cancel")) {
			((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(s.equals("ok") ? android.content.DialogInterface.BUTTON_POSITIVE : android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		} else if (s.startsWith("hold:")) {
			// A long press: DOWN, settle so the press is handled, then the looper clock moves 3 s
			// so long-press timers fire before UP arrives with an event time of 3000 ms.
			View v = find(s.substring(5));
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
			settle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 3000, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		} else if (s.startsWith("click:")) {
			find(s.substring(6)).performClick();
		} else if (s.startsWith("type:")) {
			String[] kv = s.substring(5).split("=", 2);
			View v = find(kv[0]);
			// "@sms:TEL" is replaced by Backend.smsCode(TEL) before anything is typed.
			if (kv[1].startsWith("@sms:")) kv[1] = Backend.smsCode(kv[1].substring(5)); // the code the phone got by SMS
			// A RatingBar takes the value as a float star count, e.g. "type:rb=3.5". Any other
			// target is cast to TextView, which EditText also passes.
			if (v instanceof android.widget.RatingBar) ((android.widget.RatingBar) v).setRating(Float.parseFloat(kv[1]));
			else ((TextView) v).setText(kv[1]);
		} else if (s.startsWith("item:")) {
			String[] kv = s.substring(5).split("=", 2);
			View v = find(kv[0]);
			// When the found view is not an AdapterView, its direct children are searched and the
			// last AdapterView among them is used.
			if (!(v instanceof AdapterView)) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (((ViewGroup) v).getChildAt(i) instanceof AdapterView) v = ((ViewGroup) v).getChildAt(i);
			// With an AdapterView, n is an adapter position, headers included. Without one, n
			// indexes the ViewGroup's children directly.
			int n = Integer.parseInt(kv[1]);
			if (!(v instanceof AdapterView)) {
				((ViewGroup) v).getChildAt(n).performClick();
			} else {
				AdapterView<?> list = (AdapterView<?>) v;
				// The row is built afresh by getView with no convertView rather than taken from
				// the screen. A row with its own click listener gets performClick; otherwise the
				// list's item click runs with the adapter's item id.
				View row = list.getAdapter().getView(n, null, list);
				if (row.hasOnClickListeners()) row.performClick(); // a row that takes its own taps
				else list.performItemClick(row, n, list.getAdapter().getItemId(n));
			}
		}
		settle();
	}

	/** The dialog or popup window showing over the activity, if any. */
	public View over() {
		// A showing dialog wins over a popup; the popup is checked only when no dialog is showing.
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) return d.getWindow().getDecorView();
		android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p.getContentView() : null;
	}

	public View find(String id) {
		// The lookup order is: id in the overlay, id in the activity, shown text in the overlay,
		// then shown text in the activity. over() is recomputed on each call.
		int res = top().getResources().getIdentifier(id, "id", PKG);
		View v = over() == null ? null : over().findViewById(res);
		if (v == null) v = top().getWindow().getDecorView().findViewById(res);
		if (v == null && over() != null) v = withText(over(), id);
		if (v == null) v = withText(top().getWindow().getDecorView(), id);
		// Failure names both the id and the top activity in the exception message.
		if (v == null) throw new IllegalArgumentException("no view " + id + " on " + top().getClass().getSimpleName());
		return v;
	}

	/** The shown view whose text is the given one (a button that has no id). */
	private static View withText(View v, String text) {
		// An invisible or gone view hides its whole subtree. The search is depth first and returns
		// the first match in child order.
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Runs the main looper (advancing its clock a few seconds), follows the activities the app starts and runs the services it starts. */
	@SuppressWarnings("unchecked")
	public void settle() throws Exception {
		// Runs for at most 15 s of wall time. quiet marks the last moment work was seen, and the
		// loop returns after 1.5 s without any.
		long end = System.currentTimeMillis() + 15000, quiet = System.currentTimeMillis();
		// Caps how far the looper clock is moved during one settle: 5000 ms in 250 ms steps, so at
		// most 20 advances.
		long advanced = 0;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (System.currentTimeMillis() < end) {
			looper.idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// An implicit intent is resolved through the package manager. If nothing resolves it,
			// it has already been taken from the queue and is dropped.
			if (next != null && next.getComponent() == null) {
				android.content.pm.ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
				if (r != null) next.setClassName(r.activityInfo.packageName, r.activityInfo.name);
			}
			if (next != null && next.getComponent() != null) {
				System.out.println("started " + next.getComponent().getShortClassName());
				// launch settles on its own, so this settle returns rather than keep looping after
				// the nested one has finished.
				launch(next);
				return;
			}
			Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (svc != null && svc.getComponent() != null) {
				String name = svc.getComponent().getClassName();
				System.out.println("service " + svc.getComponent().getShortClassName());
				// The service is created on its first intent only; onStartCommand then runs for
				// this and every later intent.
				if (!services.containsKey(name)) // created once, as the device does, then started for each intent
					services.put(name, Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), svc).create().get());
				services.get(name).onStartCommand(svc, 0, services.size());
				quiet = System.currentTimeMillis();
			}
			// Pops every finishing activity from the top. When the newly exposed top is live, it
			// receives the popped activity's result and goes through restart, start and resume.
			// receiveResult throws when the popped activity was not started for a result, and that
			// exception is ignored.
			while (!stack.isEmpty() && top().isFinishing()) {
				ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
				done.pause().stop().destroy();
				if (!stack.isEmpty() && !top().isFinishing()) {
					try {
						shadowOf(top()).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
					} catch (RuntimeException notForResult) {
					}
					stack.get(stack.size() - 1).restart().start().resume();
				}
			}
			// Clearing the stack and resetting exited lets a later start step begin from nothing.
			if (stack.isEmpty() || exited) {
				System.out.println(exited ? "(app ended its process)" : "(app closed)");
				stack.clear();
				exited = false;
				return;
			}
			Thread.sleep(50);
			// Running AsyncTask work keeps the loop alive up to the 15 s bound. Otherwise, pending
			// delayed looper tasks are reached by moving the clock while the budget lasts, and
			// only when neither holds does the 1.5 s quiet rule end the loop.
			if (((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) {
				quiet = System.currentTimeMillis();
			} else if (!looper.getNextScheduledTaskTime().isZero() && advanced < 5000) {
				looper.idleFor(Duration.ofMillis(250));
				advanced += 250;
				quiet = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quiet > 1500) {
				return;
			}
		}
	}

	public void print() throws Exception {
		if (stack.isEmpty()) return;
		Activity a = top();
		System.out.println("== " + a.getClass().getName());
		View root = a.getWindow().getDecorView();
		dump(root, "");
		if (over() != null) {
			System.out.println("-- over it:");
			dump(over(), "");
		}
		if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		File dir = new File(System.getProperty("start.dir", "target/start"));
		dir.mkdirs();
		// A PNG is written only once the decor view has been laid out with a nonzero size. It goes
		// into start.dir (default target/start), named e.g. "03-MainActivity.png".
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			File f = new File(dir, String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
			try (FileOutputStream o = new FileOutputStream(f)) {
				b.compress(Bitmap.CompressFormat.PNG, 100, o);
			}
			System.out.println("png " + f);
		}
	}

	private void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		// Only ids in the app's resource package (top byte 0x7f, e.g. 0x7f0a0012 >>> 24 == 0x7f)
		// get a name; framework ids and views without an id print as "-".
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
		String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
		// Views with neither id nor text are not printed, but their children still are, one indent
		// deeper.
		if (id != null || !text.isEmpty()) {
			System.out.println(indent + (id == null ? "-" : id) + " " + v.getClass().getSimpleName() + (text.isEmpty() ? "" : " \"" + text + "\""));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
		}
	}
}
