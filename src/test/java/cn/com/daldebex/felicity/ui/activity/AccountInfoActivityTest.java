/*
 * Tests the account page against the backend through login helpers that other tests reuse. login
 * starts the backend and signs in; signIn repeats the two requests to read what the server now
 * holds; open launches an activity in a fresh Start. Tests change the nickname and avatar through
 * the UI, then sign in again to confirm the server kept the change.
 */
package cn.com.daldebex.felicity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import backend.Backend;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.api.ApiRequester;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.User;
import cn.com.daldebex.felicity.utils.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {

	/** Logs in as LoginActivity does: app_getuid, then app_login, kept in DaldebexApp and prefs. */
	public static User login(String phone, String password) {
		Backend.startWithProxy();
		return signIn(phone, password);
	}

	/** Logs in again without reseeding the backend, to see what it now holds. */
	static User signIn(String phone, String password) {
		// The first request turns phone and password into a uid, and a null uid means the login
		// was refused, so null is returned before any shared state is changed.
		User id = (User) ApiRequester.getInstance().request("http://www.server.example/OldAPI/app_getuid.jsp", new String[] { "phone", "password" }, new String[] { phone, password }, User.class);
		if (id.getUid() == null) return null;
		// The second request loads the full user for that uid, and both results are then placed in
		// DaldebexApp and in prefs so that screens opened next see a signed-in user.
		User u = (User) ApiRequester.getInstance().request("http://www.server.example/OldAPI/app_login.jsp", new String[] { "uid" }, new String[] { id.getUid() }, User.class);
		DaldebexApp.currentUserId = id.getUid();
		DaldebexApp.currentUser = u;
		PrefsUtils.putString("uid", id.getUid());
		PrefsUtils.putObject("user_info", u);
		return u;
	}

	/**
	 * open does not start the backend, so callers log in first.
	 */
	public static Start open(Class<? extends Activity> c) throws Exception {
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), c));
		return s;
	}

	@Test
	public void nicknameIsChangedOnTheServer() throws Exception {
		login("13800000001", "123456");
		Start s = open(AccountInfoActivity.class);
		s.step("click:edName");
		s.step("type:editText=阿明");
		s.step("click:btn_right_text");
		assertEquals("阿明", ((TextView) s.find("nickName")).getText().toString());
		// Signing in again reads the nickname from the server, which shows the change was saved
		// there.
		assertEquals("阿明", signIn("13800000001", "123456").getNickName());
		s.step("click:edName");
		s.step("type:editText=一个很长很长的名字");
		s.step("click:btn_right_text");
		// The long name is refused: the editor stays on top and the server keeps the previous
		// name.
		assertTrue(s.top() instanceof EditNameActivity);
		assertEquals("阿明", signIn("13800000001", "123456").getNickName());
	}

	@Test
	public void avatarFromAFileIsCroppedAndUploaded() throws Exception {
		login("13800000001", "123456");
		// A 200×150 PNG is written to the cache directory so it can be returned as the picked
		// image.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		try (FileOutputStream o = new FileOutputStream(file)) {
			Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		Start s = open(AccountInfoActivity.class);
		s.step("click:userHead");
		Activity picker = s.top();
		s.step("click:fromGallry");
		// The gallery choice must start an ACTION_PICK request, and delivering its result with the
		// file's Uri leads to ClipImgActivity.
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		s.settle();
		assertTrue(s.top() instanceof ClipImgActivity);
		s.step("click:gl_modify_avatar_save");
		assertTrue(s.top() instanceof AccountInfoActivity);
		// Saving the crop uploads the image and stores a path with the uid-based prefix, and a
		// fresh sign-in returns that same path.
		assertTrue(DaldebexApp.currentUser.getUserPicPath().startsWith("upload/avatar_1_"));
		assertEquals(DaldebexApp.currentUser.getUserPicPath(), signIn("13800000001", "123456").getUserPicPath());
		assertEquals("13800000001", ((TextView) s.find("phoneNo")).getText().toString());
	}
}
