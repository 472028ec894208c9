/*
 * Fills Register_data as a person would and checks, against the test server, the user it creates,
 * the referral it records and the Verification screen it opens; then drives Verification's submit
 * and resend, and delivers an SMS broadcast to check that the code is filled in. fresh gives each
 * test a new mobile and e-mail so the server does not refuse them as taken, and clears the static
 * Facebook id so a value another test left cannot reach the sign-up. form opens an empty
 * Register_data and types all five fields; verification builds on it to reach Verification for the
 * test's own user.
 */
package com.selnenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.widget.TextView;

import com.android.internal.telephony.GsmAlphabet;
import com.selnenex.utils.Constant;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign up in Register_data, verify the OTP in Verification, the OTP from an SMS. */
public class SignUpTest extends AppTest
{
	private String email, mobile;

	@Before
	public void fresh()
	{
		Constant.facebook_id = null;
		mobile = "8" + String.format("%09d", System.nanoTime() % 1000000000L);
		email = "new" + mobile + "@mail.in";
	}

	@Test
	public void signUpWithReferralCodeOpensVerification() throws Exception
	{
		Map<String, String> referrer = newUser("Ravi Kumar");
		// The referrer's riffral_code typed as promo code links the new user to the referrer.
		click(form("Meena Devi", email, mobile, "secret9", referrer.get("riffral_code")), R.id.submit);
		Intent v = nextScreen(Verification.class);
		Map<String, String> user = server.user(email);
		assertEquals(user.get("id"), v.getStringExtra("id"));
		assertEquals(mobile, v.getStringExtra("Mobile"));
		assertTrue(v.getStringExtra("otptext").contains(mobile));
		assertEquals("Meena Devi", user.get("name"));
		assertEquals("secret9", user.get("password"));
		// The password reaches the server without showing in the registration.php URL.
		assertNotInUrls("registration.php", "secret9");
		// Unverified until the OTP comes back, though the server has already sent one to the
		// mobile.
		assertEquals("0", user.get("verified"));
		assertNotNull(server.lastOtp(mobile));
		assertEquals(referrer.get("id"), user.get("referred_by"));
		// The first referral makes the referrer's download count "1".
		assertEquals("1", get("/app/activity.php?id=" + referrer.get("id")).getString("no_of_download"));
	}

	@Test
	public void signUpTellsEachMistake() throws Exception
	{
		// All fields empty give the general message; filling fields one at a time moves the
		// failing check on, showing their order: name, e-mail format, number, number length,
		// password, password length.
		Register_data r = form("", "", "", "", "");
		told(r, "Please fill all the fields");
		type(r, R.id.email, email);
		told(r, "Enter Name");
		type(r, R.id.name, "Meena Devi");
		type(r, R.id.email, "meena@mail");
		told(r, "Please enter Valid Email id");
		type(r, R.id.email, email);
		told(r, "Enter Number");
		// A short number is told by a toast, not a dialog, so told cannot check it.
		type(r, R.id.phone, "98765");
		click(r, R.id.submit);
		assertEquals("Enter 10 digit Mobile Number", ShadowToast.getTextOfLatestToast());
		type(r, R.id.phone, mobile);
		told(r, "Enter Password");
		type(r, R.id.pass, "12345");
		// Five characters, one short of the six required.
		told(r, "Enter Password Atleast 6 character");
		// No mistake started a screen or created the user.
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertNull(server.user(email));
	}

	@Test
	public void serverRefusesTakenEmailOrPhoneAndUnknownCode() throws Exception
	{
		Map<String, String> old = newUser("Asha Rao");
		Register_data r = form("Meena Devi", old.get("email"), mobile, "secret9", "");
		// A registered e-mail and a registered mobile are refused with the same message, an
		// unknown promo code with its own, and no user is created.
		told(r, "Email OR Phone Already Registered");
		type(r, R.id.email, email);
		type(r, R.id.phone, old.get("mobile"));
		told(r, "Email OR Phone Already Registered");
		type(r, R.id.phone, mobile);
		type(r, R.id.promo_code, "NOPE0000");
		told(r, "Promo Code Does Not Exist");
		assertNull(server.user(email));
	}

	@Test
	public void sentCodeSavesProfileAndOpensHome() throws Exception
	{
		Verification v = verification();
		// The code the server last sent to this mobile.
		type(v, R.id.otpno, server.lastOtp(mobile));
		click(v, R.id.send_verification);
		nextScreen(com.GoogleMAp_Activity.class);
		Map<String, String> user = server.user(email);
		assertEquals("1", user.get("verified"));
		SharedPreferences p = app().getSharedPreferences("registartion", 0);
		assertTrue(p.getBoolean("register", false));
		assertEquals(user.get("id"), p.getString("Id", null));
		assertEquals("Meena Devi", p.getString("Name", null));
		assertEquals(email, p.getString("EmailId", null));
		assertEquals(mobile, p.getString("MobileNo", null));
		assertEquals(user.get("riffral_code"), p.getString("riffral_code", null));
		// Only its presence is checked.
		assertNotNull(p.getString("otp_verify", null));
	}

	@Test
	public void verificationTellsEmptyAndWrongCodeAndResends() throws Exception
	{
		Verification v = verification();
		told(v, R.id.send_verification, "Please fill required field");
		type(v, R.id.otpno, "0000");
		told(v, R.id.send_verification, "OTP Not Match");
		// A wrong code leaves the user unverified on the server.
		assertEquals("0", server.user(email).get("verified"));
		told(v, R.id.resendotp, "Otp Sent Successfully");
		// Resend replaces the user's stored OTP with the one just sent to the mobile.
		assertEquals(server.user(email).get("otp"), server.lastOtp(mobile));
		assertNull(shadowOf(app()).getNextStartedActivity());
		// a failed resend is told, hides the loader and leaves resend usable, as offline does
		serverDown();
		told(v, R.id.resendotp, "Send Again....");
		assertEquals(View.GONE, v.findViewById(R.id.imageView2).getVisibility());
		assertTrue(v.findViewById(R.id.resendotp).isEnabled());
		// Without a network the connection check answers before any request, and resend stays
		// enabled.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		told(v, R.id.resendotp, "Please check internet connection");
		assertTrue(v.findViewById(R.id.resendotp).isEnabled());
	}

	@Test
	public void incomingSmsFillsTheOtpField() throws Exception
	{
		Verification v = verification();
		String otp = server.lastOtp(mobile);
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// The bytes before the text are written as given; the text follows packed in the GSM 7-bit
		// alphabet, read as the 3gpp format the intent names.
		pdu.write(new byte[] { 0, 4, 10, (byte) 0x81, (byte) 0x89, 0x67, 0x45, 0x23, 1, 0, 0, 0x52, 0x10, 0x21, 0x21,
				0x43, 0, 0 });
		pdu.write(GsmAlphabet.stringToGsm7BitPacked("Your OTP is " + otp));
		Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new Object[] { pdu.toByteArray() }).putExtra("format", "3gpp");
		app().sendBroadcast(sms);
		// Idling runs SmsReceiver on the main looper, which finds the open Verification screen and
		// fills in the code it matched.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(otp, ((TextView) v.findViewById(R.id.otpno)).getText().toString());
	}

	/** Register_data as MainActivity opens it, filled in. */
	private static Register_data form(String name, String mail, String phone, String pass, String code)
	{
		// Opened with a plain intent, so no Name or Email extras prefill it.
		Register_data r = open(Register_data.class);
		type(r, R.id.name, name);
		type(r, R.id.email, mail);
		type(r, R.id.phone, phone);
		type(r, R.id.pass, pass);
		type(r, R.id.promo_code, code);
		return r;
	}

	/** Verification as a sign-up through Register_data opens it. */
	private Verification verification() throws Exception
	{
		click(form("Meena Devi", email, mobile, "secret9", ""), R.id.submit);
		// Submitting a valid form opens Verification with the intent Register_data started, for
		// this test's e-mail and mobile.
		return open(Verification.class, nextScreen(Verification.class));
	}

	private static void told(Register_data r, String message) throws Exception
	{
		told(r, R.id.submit, message);
	}

	/** Clicks the view, checks the dialog's message and answers it. */
	private static void told(Activity a, int id, String message) throws Exception
	{
		click(a, id);
		assertEquals(message, dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
