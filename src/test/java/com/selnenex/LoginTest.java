/*
 * Drives Loginpage, forgetpass and the sign-up that the Facebook and Google buttons lead to, using
 * the screens' own widgets against the server AppTest starts, then checks the next screen started,
 * the dialog or toast shown, the stored registration and what the server recorded. Every test
 * reaches Loginpage through loginPage, which opens MainActivity and taps its login area, so the
 * route from the home screen is exercised too. submit and send type into a form, click its button,
 * read the dialog's message and press OK, so the next call on the same screen starts with no
 * dialog showing. Accounts added to the AccountManager shadow decide what the Facebook and Google
 * buttons find.
 */
package com.selnenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.GoogleMAp_Activity;
import com.selnenex.utils.Constant;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in with e-mail or mobile, with Facebook, with Google, and the forgotten password. */
public class LoginTest extends AppTest
{
	@Test
	public void emailAndPasswordOpenHomeAndStoreTheRegistration() throws Exception
	{
		// newUser registers and verifies the user through the server's endpoints, so this login is
		// for a verified account whose password is secret1.
		Map<String, String> user = newUser("Meera Nair");
		Loginpage login = loginPage();
		type(login, R.id.ed_loginemailTxt, user.get("email"));
		type(login, R.id.ed_loginpassTxt, "secret1");
		click(login, R.id.submit_login);
		// Reaching GoogleMAp_Activity shows the login succeeded; the checks below read what
		// Loginpage had stored by then.
		nextScreen(GoogleMAp_Activity.class);
		SharedPreferences p = app().getSharedPreferences("registartion", 0);
		assertTrue(p.getBoolean("register", false));
		assertEquals(user.get("id"), p.getString("Id", null));
		assertEquals("Meera Nair", p.getString("Name", null));
		assertEquals(user.get("mobile"), p.getString("MobileNo", null));
		assertEquals(user.get("email"), p.getString("EmailId", null));
		assertEquals(user.get("id"), Constant.id);
		// The password has to travel in the request body, not in the login.php URL the server
		// logs.
		assertNotInUrls("login.php", "secret1");
	}

	@Test
	public void loginMistakesAreToldAndUnverifiedUserGetsANewOtp() throws Exception
	{
		// Nanoseconds modulo 10^9, padded to nine digits after a leading 8: 123456789 gives
		// 8123456789, so each run is unlikely to hit a mobile the server already holds.
		String mobile = "8" + String.format("%09d", System.nanoTime() % 1000000000L);
		// Registered but the OTP is never sent back, so this user stays unverified for the last
		// two submits.
		String id = get("/app/registration.php?name=Ravi&email=ravi" + mobile + "@mail.in&password=secret1&phone="
				+ mobile + "&who_riffer=&u_id=null").getString("id");
		Loginpage login = loginPage();
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the connection check is told before any field check; the network
		// saved just above is restored next, so later submits reach the field checks and the
		// server.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("Please check your internet connection.", submit(login, "", ""));
		shadowOf(cm).setActiveNetworkInfo(network);
		// Each submit shows which check fires: no login text, a mobile with no password, a
		// 3-character password, a wrong password refused by the server, then the right password of
		// an unverified user.
		assertEquals("Please enter Valid Email id", submit(login, "", "secret1"));
		assertEquals("Please Enter Valid Password", submit(login, mobile, ""));
		assertEquals("Please enter password between 6 to 15 character", submit(login, mobile, "abc"));
		// Compared trimmed, so whitespace around the server's message does not matter.
		assertEquals("Email id and password not matched", submit(login, mobile, "secret2").trim());
		assertEquals("You are Not Verified", submit(login, mobile, "secret1"));
		// The unverified login goes on to Verification with the user's id and mobile, and a toast
		// tells that a fresh OTP was sent.
		Intent verify = nextScreen(Verification.class);
		assertEquals(id, verify.getStringExtra("id"));
		assertEquals(mobile, verify.getStringExtra("Mobile"));
		assertEquals("Otp Sent Successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookSignsUpANewPersonThenOpensHome() throws Exception
	{
		// An account of this type is what the Facebook button finds; its name arrives as the Name
		// extra of the sign-up form.
		shadowOf(AccountManager.get(app())).addAccount(new Account("Kiran Fb", "com.facebook.auth.login"));
		click(loginPage(), R.id.btn_fblogin);
		Intent signUp = nextScreen(Register_data.class);
		assertEquals("Kiran Fb", signUp.getStringExtra("Name"));
		// Opening the very intent Loginpage started checks the form as it arrives, with the name
		// already filled in.
		Register_data form = open(Register_data.class, signUp);
		assertEquals("Kiran Fb", ((TextView) form.findViewById(R.id.name)).getText().toString());
		String mobile = "7" + String.format("%09d", System.nanoTime() % 1000000000L);
		type(form, R.id.email, "kiran" + mobile + "@mail.in");
		type(form, R.id.phone, mobile);
		type(form, R.id.pass, "secret1");
		click(form, R.id.submit);
		nextScreen(Verification.class);
		Map<String, String> user = server.user(mobile);
		// The server stores the facebookid extra as u_id, which is what lets the second Facebook
		// click find this user.
		assertEquals(signUp.getStringExtra("facebookid"), user.get("u_id"));

		// The same account now matches a registered user, so home opens with that user's id
		// instead of the sign-up form.
		click(loginPage(), R.id.btn_fblogin);
		assertEquals(user.get("id"), nextScreen(GoogleMAp_Activity.class).getStringExtra("id"));
	}

	@Test
	public void googleOpensHomeForARegisteredEmailAndSignUpForANewOne() throws Exception
	{
		// The Google account's e-mail is registered, so the button goes straight to home.
		Map<String, String> user = newUser("Gita Google");
		AccountManager accounts = AccountManager.get(app());
		shadowOf(accounts).addAccount(new Account(user.get("email"), "com.google"));
		click(loginPage(), R.id.btn_sign_in);
		assertEquals(user.get("id"), nextScreen(GoogleMAp_Activity.class).getStringExtra("id"));

		// An unknown e-mail sends the button to sign-up; the Name extra is the part before "@",
		// "new.person".
		shadowOf(accounts).removeAllAccounts();
		shadowOf(accounts).addAccount(new Account("new.person@mail.in", "com.google"));
		click(loginPage(), R.id.btn_sign_in);
		Intent signUp = nextScreen(Register_data.class);
		assertEquals("new.person", signUp.getStringExtra("Name"));
		assertEquals("new.person@mail.in", signUp.getStringExtra("Email"));
	}

	@Test
	public void withoutAccountsFacebookCancelsAndGoogleAsksForOne() throws Exception
	{
		Loginpage login = loginPage();
		click(login, R.id.btn_fblogin);
		// Running the looper lets any toast the click posts appear before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		// none on opening either: Google's missing account is resolved by adding one
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		click(login, R.id.btn_sign_in);
		// With no Google account the button starts the add-account settings screen for a result
		// and Loginpage stays open.
		Intent add = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_ADD_ACCOUNT, add.getAction());
		assertFalse(login.isFinishing());
		// the added account goes on signing in
		shadowOf(AccountManager.get(app())).addAccount(new Account("added@mail.in", "com.google"));
		// RESULT_OK after an account was added makes Loginpage go on signing in with it; the
		// e-mail is new, so Register_data follows.
		shadowOf(login).receiveResult(add, Activity.RESULT_OK, null);
		assertEquals("added@mail.in", nextScreen(Register_data.class).getStringExtra("Email"));
	}

	@Test
	public void failedGoogleCheckIsToldOnTheLoginPage() throws Exception
	{
		shadowOf(AccountManager.get(app())).addAccount(new Account("new.person@mail.in", "com.google"));
		Loginpage login = loginPage();
		// Proves the server answers before it is taken down; submit has already closed that
		// dialog.
		assertEquals("Email id and password not matched", submit(login, "nobody@mail.in", "secret2").trim());
		serverDown();
		// With nothing answering, the Google check fails: "Please try again" is shown and no
		// screen is started.
		click(login, R.id.btn_sign_in);
		assertEquals("Please try again", dialogText());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordMailsThePassword() throws Exception
	{
		Map<String, String> user = newUser("Farah Khan");
		Loginpage login = loginPage();
		click(login, R.id.forgot_password_login);
		forgetpass forgot = open(forgetpass.class, nextScreen(forgetpass.class));
		type(forgot, R.id.edt_email, user.get("email"));
		click(forgot, R.id.submit);
		// After mailing, forgetpass returns to Loginpage and the toast names the address.
		nextScreen(Loginpage.class);
		assertEquals("Your password has been sent to " + user.get("email"), ShadowToast.getTextOfLatestToast());
		// The mail the server recorded for that address carries the password newUser set.
		assertTrue(server.lastMail(user.get("email")).contains("secret1"));
	}

	@Test
	public void forgotPasswordMistakesAreTold() throws Exception
	{
		forgetpass forgot = open(forgetpass.class);
		// Empty, then "farah@mail" with no dot after "@", then a well-formed address the server
		// does not know, for which no mail is sent.
		assertEquals("Please Enter Your Email id", send(forgot, ""));
		assertEquals("Please Enter Valid Email id", send(forgot, "farah@mail"));
		assertEquals("This Email id is not registered", send(forgot, "nobody@nowhere.in"));
		assertNull(server.lastMail("nobody@nowhere.in"));
	}

	/** Loginpage as MainActivity's login area opens it. */
	private static Loginpage loginPage() throws Exception
	{
		// touch sends a down and an up event because the login area reacts to onTouch, not to
		// clicks.
		touch(open(MainActivity.class), R.id.login_layout);
		Intent intent = nextScreen(Loginpage.class);
		// Clearing drops the intent just taken and anything started after it, so the test's own
		// nextScreen calls see only what Loginpage starts.
		shadowOf(app()).clearNextStartedActivities();
		return open(Loginpage.class, intent);
	}

	private static void ok(AlertDialog d)
	{
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dismissal run, so the next dialogText, which waits for a showing dialog,
		// waits for a new one rather than reading this one.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message shown for these login fields, answered. */
	private static String submit(Loginpage login, String who, String password) throws Exception
	{
		type(login, R.id.ed_loginemailTxt, who);
		type(login, R.id.ed_loginpassTxt, password);
		click(login, R.id.submit_login);
		// dialogText waits up to 20 s, enough for the server round trip behind the message.
		String text = dialogText();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		return text;
	}

	private static String send(forgetpass forgot, String email) throws Exception
	{
		type(forgot, R.id.edt_email, email);
		click(forgot, R.id.submit);
		String text = dialogText();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		return text;
	}
}
