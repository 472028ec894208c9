package com.selnenex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selnenex.utils.Constant;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/**
 * Base of the tests: the backend stand-in runs in this JVM and the app's backend.url points at
 * it; the device holds what a signed app has (its signature). Helpers drive screens as a person does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	protected static BackendServer server;
	private static int users;

	@BeforeClass
	public static void startBackend() throws Exception
	{
		if (server == null)
		{
			server = BackendServer.start(0);
		}
		System.setProperty("backend.url", server.url());
	}

	@Before
	public void device()
	{
		System.setProperty("backend.url", server.url());
		Constant.id = null;
		Constant.NAME = null;
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo("com.selnenex").signatures =
				new Signature[] { new Signature("0102") };
	}

	/** Points the app at a port where nothing answers, so that each request fails as with the server down. */
	protected static void serverDown() throws Exception
	{
		ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		free.close();
		System.setProperty("backend.url", "http://127.0.0.1:" + free.getLocalPort());
	}

	/** Fails when a URL sent to the endpoint holds text: the server's and proxies' logs keep URLs. */
	protected static void assertNotInUrls(String endpoint, String text)
	{
		for (String url : server.requestLog())
		{
			if (url.contains(endpoint))
			{
				assertFalse(url, url.contains(text));
			}
		}
	}

	protected static Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent)
	{
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen)
	{
		return open(screen, new Intent(app(), screen));
	}

	/** Runs the main looper (and the clock) until the condition holds, for 20 s at the most. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call())
		{
			if (System.currentTimeMillis() > end)
			{
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** The next screen the app starts, waited for; null when the time runs out is a failure. */
	protected static Intent nextScreen(final Class<?> screen) throws Exception
	{
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				Intent i = shadowOf(app()).peekNextStartedActivity();
				if (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(screen.getName())))
				{
					shadowOf(app()).getNextStartedActivity();
					return false;
				}
				return i != null;
			}
		});
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The message of the newest dialog once one with a message shows. */
	protected static String dialogText() throws Exception
	{
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && shadowOf(d).getMessage() != null;
			}
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected static void type(Activity a, int id, String text)
	{
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id)
	{
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
	}

	/** A tap on a view that answers onTouch. */
	protected static void touch(Activity a, int id)
	{
		View v = a.findViewById(id);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	protected static JSONObject get(String path) throws Exception
	{
		return JSONfunctions.getJSONfromURL(server.url() + path).getJSONArray("response").getJSONObject(0);
	}

	/** A new verified user on the server, with its own e-mail and mobile. */
	protected static Map<String, String> newUser(String name) throws Exception
	{
		users++;
		String email = "user" + users + "_" + System.nanoTime() % 100000 + "@mail.in";
		String mobile = "9" + String.format("%09d", System.nanoTime() % 1000000000L);
		String id = get("/app/registration.php?name=" + URLEncoder.encode(name, "UTF-8") + "&email=" + email
				+ "&password=secret1&phone=" + mobile + "&who_riffer=&u_id=null").getString("id");
		get("/app/otpmetch.php?id=" + id + "&otp=" + server.lastOtp(mobile));
		return server.user(email);
	}

	/** The stored registration the app keeps after a login, as Verification and Loginpage write it. */
	protected static Map<String, String> loggedIn(Map<String, String> user)
	{
		SharedPreferences.Editor e = app().getSharedPreferences("registartion", 0).edit();
		e.putBoolean("register", true).putString("Id", user.get("id")).putString("Name", user.get("name"))
				.putString("EmailId", user.get("email")).putString("MobileNo", user.get("mobile")).commit();
		Constant.id = user.get("id");
		return user;
	}
}
