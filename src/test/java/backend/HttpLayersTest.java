/*
 * Robolectric tests that run two HTTP client layers against the backend started before each test,
 * checking a successful login and a refused wrong password. Every callback writes its outcome into
 * the single answer slot. await waits for that slot while idling the main looper, so callbacks
 * posted there can run.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import cn.com.daldebex.felicity.api.UserApi;
import cn.com.daldebex.felicity.main.jsonBeam.User;
import cn.com.daldebex.felicity.request.AsyncRequestManager;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.SinException;

import com.daldebex.httptask.HttpAsynTask;
import com.daldebex.httptask.impl.HttpTaskCompleteListener;

/** Both programs' HTTP layers reach the backend stand-in through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayersTest {
	/**
	 * An array lets the anonymous callbacks write a value that the test method can read.
	 */
	private final Object[] answer = new Object[1];

	@Before
	public void startBackend() {
		Backend.startWithProxy();
	}

	private Object await() throws Exception {
		// Up to 200 rounds of idling plus a 25 ms sleep, about five seconds in total; if nothing
		// arrives, null is returned.
		for (int i = 0; i < 200 && answer[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		Object a = answer[0];
		// Clearing the slot makes the next await wait for a new answer.
		answer[0] = null;
		return a;
	}

	@Test
	public void appAApiLogsInAndRefusesAWrongPassword() throws Exception {
		UserApi api = UserApi.getInstance(new AsyncRequestManager(new ResultCallback() {
			public void onResult(String tag, Object result, String requestId) {
				answer[0] = result;
			}

			// The String overload carries refusals, and the prefix lets the assertions tell them
			// apart from results.
			public void onResult(String tag, String result, String requestId) {
				answer[0] = "refused: " + result;
			}
		}));
		api.getUserId("13800000001", "123456");
		String uid = ((cn.com.daldebex.felicity.model.User) await()).getUid();
		assertNotNull(uid);
		// The uid from the first answer is used to log in, and the account is expected to have
		// role id 3.
		api.login(uid);
		assertEquals(3, ((cn.com.daldebex.felicity.model.User) await()).getRoleId());
		api.getUserId("13800000001", "wrong");
		assertTrue(((String) await()).startsWith("refused: "));
	}

	@Test
	public void appBTasksLogInAndRefuseAWrongPassword() throws Exception {
		AsyncTaskCompleteNewListerner<String> listener = new AsyncTaskCompleteNewListerner<String>() {
			public void onPreExecute(int id, String url, Map<String, Object> params) {
			}

			public void onTaskComplete(int id, Map<String, Object> params, String result) {
				answer[0] = result;
			}

			public void lauchNewHttpTask(int id, String url, Map<String, Object> params) {
			}

			public void onOAException(int id, SinException e) {
				answer[0] = e;
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", "client1");
		params.put("psw", "123456");
		new HttpDataNewTask(listener, params, "http://203.0.113.10/app_getuid.jsp", 1, RuntimeEnvironment.getApplication()).execute();
		JSONObject ok = new JSONObject((String) await());
		// The result field is 1 for a correct password and 2 for a wrong one.
		assertEquals(1, ok.getInt("result"));
		params.put("psw", "wrong");
		new HttpDataNewTask(listener, params, "http://203.0.113.10/app_getuid.jsp", 1, RuntimeEnvironment.getApplication()).execute();
		assertEquals(2, new JSONObject((String) await()).getInt("result"));
		// a status other than 200 reaches the screen as that status's message
		new HttpDataNewTask(listener, params, "http://203.0.113.10/app_no_such_page.jsp", 1, RuntimeEnvironment.getApplication()).execute();
		// The failed status arrives through onOAException, and its message must equal the one
		// SinException gives for 404.
		assertEquals(SinException.getServiceMsg(404), ((SinException) await()).getMessage());

		HttpAsynTask hat = new HttpAsynTask(new HttpTaskCompleteListener() {
			public void onTaskSuc(String taskName, Object obj) {
				answer[0] = obj;
			}

			public void onTaskFail(String taskName, String msg) {
				answer[0] = "refused: " + msg;
			}
		});
		// Names and values are passed as parallel arrays, and the answer is parsed into the given
		// User class.
		hat.execute("http://203.0.113.10/app_login.jsp", new String[] { "uid" }, new String[] { ok.getString("uid") }, User.class);
		assertEquals("小明", ((User) await()).getNickName());
		hat.execute("http://203.0.113.10/app_login.jsp", new String[] { "uid" }, new String[] { "nobody" }, User.class);
		// An unknown uid is reported through onTaskFail.
		assertTrue(((String) await()).startsWith("refused: "));
	}
}
