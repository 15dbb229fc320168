/*
 * Checks the home screen's tiles for a signed-in user and for a guest. home starts the backend,
 * stores the given uid with role id 3 and launches ActivityMain, and each test clicks a tile and
 * checks which screen or dialog follows.
 */
package cn.com.daldebex.felicity.main;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import backend.Backend;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.camera.DiscoverCaptureFragment;
import cn.com.solmetra.android.dialog.pay_dialog;
import cn.com.solmetra.android.util.PreferencesUtil;

import com.daldebex.secretchatting.ClientLeadPage;
import com.daldebex.secretchatting.ProtocolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
	private Start home(String uid) throws Exception {
		Backend.startWithProxy();
		Application app = RuntimeEnvironment.getApplication();
		PreferencesUtil.setString(app, "uid", uid);
		// The role id is the same for both tests, so they differ only by uid.
		PreferencesUtil.setInt(app, "roleId", 3);
		Start s = new Start();
		s.launch(new Intent(app, ActivityMain.class));
		return s;
	}

	@Test
	public void tileOpensCameraAndFirstSecretChatAsksAgreement() throws Exception {
		Start s = home("1_a7f3");
		s.step("click:xinqing_xiangji");
		assertTrue(s.top() instanceof DiscoverCaptureFragment);
		s.step("back");
		assertTrue(s.top() instanceof ActivityMain);
		// The first entry into secret chat shows ProtocolDialog; accepting it must store the
		// protocol flag and then open ClientLeadPage.
		s.step("click:everyday_yiwen");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ProtocolDialog && d.isShowing());
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		s.settle();
		assertTrue(PreferencesUtil.getBoolean(s.top(), "protocol", false));
		assertTrue(s.top() instanceof ClientLeadPage);
	}

	@Test
	public void guestGetsPayDialogInsteadOfCamera() throws Exception {
		// A uid with the guest prefix gets the pay dialog and stays on the home screen instead of
		// opening the camera.
		Start s = home("5548_guest");
		s.step("click:xinqing_xiangji");
		assertTrue(s.top() instanceof ActivityMain);
		assertTrue(ShadowDialog.getLatestDialog() instanceof pay_dialog);
	}
}
