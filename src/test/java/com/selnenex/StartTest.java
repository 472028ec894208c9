package com.selnenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The start, and the README's start command: the launcher, the intro pages, the splash, sign up or log in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest
{
	@Test
	public void launcherLeadsThroughIntroAndSplashToSignUpAndLogin() throws Exception
	{
		Intent launch = app().getPackageManager().getLaunchIntentForPackage("com.selnenex");
		Activity intro = Robolectric.buildActivity(Slide_Imeges.class, launch).setup().visible().get();
		assertEquals(Slide_Imeges.class.getName(), launch.getComponent().getClassName());
		show(intro);
		ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());

		pager.setCurrentItem(3);
		Intent splash = nextScreen(SplashActivity.class);
		assertTrue(intro.isFinishing());
		open(SplashActivity.class, splash);
		Intent main = nextScreen(MainActivity.class);
		MainActivity home = open(MainActivity.class, main);
		touch(home, R.id.signup_layout);
		nextScreen(Register_data.class);
		touch(home, R.id.login_layout);
		nextScreen(Loginpage.class);
		assertTrue(app().getSharedPreferences("ban", 0).getBoolean("slide", false));
		assertEquals(null, splash.getStringExtra("id"));
	}

	@Test
	public void registeredUserGoesStraightToHome() throws Exception
	{
		loggedIn(newUser("Asha Rao"));
		open(Slide_Imeges.class);
		open(SplashActivity.class, nextScreen(SplashActivity.class));
		Intent main = nextScreen(MainActivity.class);
		open(MainActivity.class, main);
		Intent login = nextScreen(Loginpage.class);
		open(Loginpage.class, login);
		nextScreen(com.GoogleMAp_Activity.class);
	}

	/** Prints the screen's name and texts, and saves it as target/screen.png. */
	private static void show(Activity a) throws Exception
	{
		View root = a.getWindow().getDecorView();
		System.out.println("Screen: " + a.getClass().getName());
		texts(root);
		Bitmap b = Bitmap.createBitmap(root.getWidth() > 0 ? root.getWidth() : 480,
				root.getHeight() > 0 ? root.getHeight() : 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		FileOutputStream out = new FileOutputStream(new File("target", "screen.png"));
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void texts(View v)
	{
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
		{
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				texts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
