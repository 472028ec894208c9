/*
 * Robolectric tests drive the profile screens (Edit_Prifile, Edithome, Workedit, Changepass and
 * Emergency_Contact) with clicks and typing. They then check both the text on screen and the
 * record that server.user returns. Each test registers and logs in a user through the inherited
 * helpers, opens a screen with an intent, and follows the screens it starts by way of nextScreen.
 * Phone is a stub content provider registered before every test. It answers the gallery and
 * contact-picker queries from its static rows map, which pick and uploadsGalleryPhoto fill just
 * before a result is delivered. told reads and dismisses message dialogs, and answer presses a
 * confirmation button and then drains the main looper.
 */
package com.ellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnenex.AppTest;
import com.selnenex.R;
import com.selnenex.Verification;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The profile, change password, emergency contacts, home and work address. */
public class ProfileTest extends AppTest
{
	/**
	 * One Phone class backs both the contacts and media authorities, so a single rows map, keyed
	 * by URI path, serves contact-picker and gallery queries alike.
	 */
	@Before
	public void phone()
	{
		Robolectric.setupContentProvider(Phone.class, "com.android.contacts");
		Robolectric.setupContentProvider(Phone.class, "media");
	}

	@Test
	public void profileShowsUserAndSavesNameEmailPhotoAndMobile() throws Exception
	{
		final String id = loggedIn(newUser("Ravi Kumar")).get("id");
		Map<String, String> u = server.user(id);
		Edit_Prifile p = profile(u);
		assertEquals(u.get("name"), text(p, R.id.name_editTxt));
		assertEquals(u.get("email"), text(p, R.id.email_editTxt));
		assertEquals(u.get("mobile"), text(p, R.id.moble_editTxt));

		// The new value is typed between two clicks of the field's edit button, and the second
		// click saves it.
		click(p, R.id.btn_ed_name);
		type(p, R.id.edt_name, "Ravi Shankar");
		click(p, R.id.btn_ed_name);
		// The expected text keeps its trailing space, because told compares with assertEquals
		// exactly.
		told("Update Data Sucessfully ");
		assertEquals("Ravi Shankar", server.user(id).get("name"));
		assertEquals("Ravi Shankar", text(p, R.id.name_editTxt));

		click(p, R.id.btn_ed_email);
		// The user id is part of the address so it cannot collide with another user's email, which
		// the screen refuses (see profileMistakesAreTold).
		type(p, R.id.edt_emailtx, "ravi" + id + "@mail.in");
		click(p, R.id.btn_ed_email);
		told("Update Data Sucessfully");
		assertEquals("ravi" + id + "@mail.in", server.user(id).get("email"));
		uploadsGalleryPhoto(p, id);

		click(p, R.id.e_homwRl); // open and leave the Home address screen
		click(open(Edithome.class, nextScreen(Edithome.class)), R.id.textback);
		// The profile is reopened from the intent that Edithome started, and it must still show
		// the name and email saved earlier.
		p = open(Edit_Prifile.class, nextScreen(Edit_Prifile.class));
		assertEquals("Ravi Shankar", text(p, R.id.name_editTxt));
		assertEquals("ravi" + id + "@mail.in", text(p, R.id.email_editTxt));

		// "8" followed by nanoTime modulo one billion, zero-padded to nine digits, gives a
		// ten-digit number; for example, a remainder of 12345678 gives 8012345678.
		String mobile = "8" + String.format("%09d", System.nanoTime() % 1000000000L);
		click(p, R.id.btn_ed_mobile);
		type(p, R.id.edt_mobile, mobile);
		click(p, R.id.btn_ed_mobile);
		// Saving a changed mobile starts Verification with the number and the user id, the record
		// already holds the new number, and an OTP exists for it.
		Intent v = nextScreen(Verification.class);
		assertEquals(mobile, v.getStringExtra("Mobile"));
		assertEquals(id, v.getStringExtra("id"));
		assertEquals(mobile, server.user(id).get("mobile"));
		assertNotNull(server.lastOtp(mobile));
	}

	/**
	 * This runs the same gallery upload as the first test, but under Robolectric's native graphics
	 * mode.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void galleryPhotoIsUploadedWhenScreensAreDrawn() throws Exception
	{
		String id = loggedIn(newUser("Asha Menon")).get("id");
		uploadsGalleryPhoto(profile(server.user(id)), id);
	}

	/** A photo chosen from the gallery on the profile reaches user_image.php and becomes the user's. */
	private static void uploadsGalleryPhoto(Edit_Prifile p, final String id) throws Exception
	{
		// A real 40x30 PNG is written to the cache directory, and the row for media item 3 points
		// its _data column at that file, so the screen can turn the content URI into a readable
		// path.
		File png = new File(app().getCacheDir(), "photo.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		Phone.rows.put("/external/images/media/3", new String[][] { { "_data" }, { png.getPath() } });
		click(p, R.id.profile_pic_editprofile);
		// Item 1 of the picture dialog is answered here with a gallery URI; item 0 is answered
		// with a bitmap in photoWithoutPathOrUnwritableIsLeftAndNextUploaded.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent chooser = shadowOf(app()).getNextStartedActivity();
		assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		shadowOf(p).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		// The upload completes asynchronously, so waitFor polls until the stored image name ends
		// with _photo.png.
		waitFor(() -> server.user(id).get("profile_image").endsWith("_photo.png"));
		String url = server.user(id).get("profile_image");
		// The stored URL must be under the server's uploadedimages folder with a user-and-id
		// prefix, and fetching it must report a PNG content type.
		assertTrue(url.startsWith(server.url() + "/uploadedimages/user" + id));
		assertEquals("image/png", new URL(url).openConnection().getContentType());
	}

	@Test
	public void profileMistakesAreTold() throws Exception
	{
		// This second user is registered but never logged in; its email and mobile are values the
		// screen must report as already taken.
		Map<String, String> other = newUser("Meena Iyer");
		Map<String, String> u = loggedIn(newUser("Arjun Rao"));
		Edit_Prifile p = profile(u);
		click(p, R.id.btn_ed_email);
		type(p, R.id.edt_emailtx, other.get("email"));
		click(p, R.id.btn_ed_email);
		told("Email id already registered");
		// Clicking the mobile button twice without typing leaves the current number in place,
		// which is refused.
		click(p, R.id.btn_ed_mobile);
		click(p, R.id.btn_ed_mobile);
		told("Please edit number");
		type(p, R.id.edt_mobile, other.get("mobile"));
		click(p, R.id.btn_ed_mobile);
		told("Mobile number already registered");
		// The whole record is compared map to map, so none of the refused edits may change any
		// field.
		assertEquals(u, server.user(u.get("id")));

		// Edithome and Workedit are opened directly with only the id extra, and saving their empty
		// address field is refused.
		click(open(Edithome.class, new Intent().putExtra("id", u.get("id"))), R.id.save);
		told("Please Enter Your Home Address");
		click(open(Workedit.class, new Intent().putExtra("id", u.get("id"))), R.id.save);
		told("Please Enter Your Work Address");
	}

	@Test
	public void changePasswordFromProfile() throws Exception
	{
		Map<String, String> u = loggedIn(newUser("Kiran Das"));
		click(profile(u), R.id.changepassRl);
		Changepass c = open(Changepass.class, nextScreen(Changepass.class));
		// "secret1" is the user's current password, as the later assertion in
		// changePasswordMistakesAreTold shows.
		type(c, R.id.edt_password, "secret1");
		type(c, R.id.edt_newpass, "secret22");
		type(c, R.id.edt_retype, "secret22");
		click(c, R.id.submit);
		told("Password Change Successfully");
		assertEquals("secret22", server.user(u.get("id")).get("password"));
		// assertNotInUrls is given the endpoint and the text shared by all three passwords typed
		// above.
		assertNotInUrls("changepassword.php", "secret");
	}

	@Test
	public void changePasswordMistakesAreTold() throws Exception
	{
		String id = loggedIn(newUser("Kiran Das")).get("id");
		Changepass c = open(Changepass.class, new Intent().putExtra("id", id));
		// Each row holds the old password, the new one, the retyped one and the expected message.
		// For example, the fourth row reuses the current password as the new one.
		String[][] cases = { { "", "secret22", "secret22", "Please Enter Old Password" },
				{ "secret1", "", "secret22", "Please Enter New Password" },
				{ "secret1", "secret22", "", "Please Enter Retype New Password" },
				{ "secret1", "secret1", "secret1", "Password must differ from old password" },
				{ "secret1", "secret22", "secret23", "Password Not match" },
				{ "wrong99", "secret22", "secret22", "Old Password Not Match" } };
		// The same screen is reused for every row, and all three fields are retyped, so no value
		// from an earlier row carries over.
		for (String[] k : cases)
		{
			type(c, R.id.edt_password, k[0]);
			type(c, R.id.edt_newpass, k[1]);
			type(c, R.id.edt_retype, k[2]);
			click(c, R.id.submit);
			told(k[3]);
		}
		assertEquals("secret1", server.user(id).get("password"));
		serverDown(); // after the refusal, a request that fails is told as such
		// Only the old password is retyped. The other two fields still hold secret22 from the last
		// row, so the form is valid and the request reaches the server that is down.
		type(c, R.id.edt_password, "secret1");
		click(c, R.id.submit);
		told("Please try again");
	}

	@Test
	public void emergencyContactsListedPickedAndDeleted() throws Exception
	{
		final String id = loggedIn(newUser("Sita Paul")).get("id");
		get("/app/emergencycontact.php?id=" + id + "&name=Asha&email=&phone=9811100001");
		// The contact saved through the endpoint call above is loaded into the first slot when the
		// screen opens.
		click(profile(server.user(id)), R.id.e_contactRl);
		final Emergency_Contact e = open(Emergency_Contact.class, nextScreen(Emergency_Contact.class));
		waitFor(() -> "9811100001".equals(text(e, R.id.first_num)));
		assertEquals("Asha", text(e, R.id.first_name));

		// The picked number keeps its +91 prefix and spaces, both on the server and on screen.
		pick(e, R.id.first_button, "Meera Nair", "+91 98450 12345");
		waitFor(() -> server.contacts(id).size() == 2);
		assertEquals("+91 98450 12345", server.contacts(id).get(1).get("mobile"));
		assertEquals("Meera Nair", server.contacts(id).get(1).get("name"));
		assertEquals("Meera Nair", text(e, R.id.two_name));

		click(e, R.id.delete1);
		// On this confirmation dialog the negative button carries out the delete; the positive one
		// is "No", as emergencyContactsAtMostThreeAndThirdDeleted notes.
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> server.contacts(id).size() == 1);
		assertEquals("Meera Nair", server.contacts(id).get(0).get("name"));
		waitFor(() -> e.findViewById(R.id.first_layout).getVisibility() == View.GONE);
	}

	@Test
	public void emergencyContactsAtMostThreeAndThirdDeleted() throws Exception
	{
		final String id = loggedIn(newUser("Gopal Sen")).get("id");
		// This saves contacts C1 and C2 with numbers 9811100001 and 9811100002.
		for (int i = 1; i <= 2; i++)
		{
			get("/app/emergencycontact.php?id=" + id + "&name=C" + i + "&email=&phone=981110000" + i);
		}
		final Emergency_Contact e = open(Emergency_Contact.class, new Intent().putExtra("id", id));
		waitFor(() -> "9811100002".equals(text(e, R.id.two_num)));
		// a third is saved meanwhile (another phone): the one picked on this screen is a fourth, refused
		get("/app/emergencycontact.php?id=" + id + "&name=C3&email=&phone=9811100003");
		pick(e, R.id.two_button, "Fourth One", "9811100004");
		// The screen's status field reading "0" marks the refused save of the fourth contact.
		waitFor(() -> "0".equals(e.status));
		final Emergency_Contact f = open(Emergency_Contact.class, new Intent().putExtra("id", id));
		waitFor(() -> "9811100003".equals(text(f, R.id.three_num)));
		assertEquals(3, server.contacts(id).size());
		// With three contacts listed, none of the add buttons is shown.
		for (int v : new int[] { R.id.button2, R.id.first_button, R.id.two_button })
		{
			assertFalse(f.findViewById(v).isShown());
		}

		// The first answer declines the delete, and the second confirms it; C1 and C2 remain in
		// their order.
		click(f, R.id.delete3);
		answer(DialogInterface.BUTTON_POSITIVE); // "No"
		click(f, R.id.delete3);
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> server.contacts(id).size() == 2);
		List<Map<String, String>> left = server.contacts(id);
		assertEquals("C1", left.get(0).get("name"));
		assertEquals("C2", left.get(1).get("name"));
	}

	@Test
	public void profileEditsSentWholeAndFailedOnesTold() throws Exception
	{
		String id = loggedIn(newUser("Ravi Kumar")).get("id");
		Edit_Prifile p = profile(server.user(id));
		// The name and email contain & and +, which would split the value or turn into a space if
		// sent unencoded in a query string; both must arrive unchanged.
		edit(p, R.id.btn_ed_name, R.id.edt_name, "Ravi & Sons+Co");
		told("Update Data Sucessfully ");
		edit(p, R.id.btn_ed_email, R.id.edt_emailtx, "ravi+" + id + "@mail.in");
		told("Update Data Sucessfully");
		Map<String, String> u = server.user(id);
		assertEquals("Ravi & Sons+Co", u.get("name"));
		assertEquals("ravi+" + id + "@mail.in", u.get("email"));

		serverDown();
		edit(p, R.id.btn_ed_name, R.id.edt_name, "Ravi Das");
		told("Not update ");
		edit(p, R.id.btn_ed_email, R.id.edt_emailtx, "das" + id + "@mail.in");
		told("Not update");
		edit(p, R.id.btn_ed_mobile, R.id.edt_mobile, "8123456789");
		told("Not update");
		// The "registartion" preferences still hold the last values saved successfully, so the
		// failed edits did not overwrite the stored name, email or mobile.
		SharedPreferences s = app().getSharedPreferences("registartion", 0);
		assertEquals(u.get("name"), s.getString("Name", null));
		assertEquals(u.get("email"), s.getString("EmailId", null));
		assertEquals(u.get("mobile"), s.getString("MobileNo", null));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoWithoutPathOrUnwritableIsLeftAndNextUploaded() throws Exception
	{
		String id = loggedIn(newUser("Asha Menon")).get("id");
		Edit_Prifile p = profile(server.user(id));
		// A gallery row whose _data is null gives the chosen image no file path.
		Phone.rows.put("/external/images/media/4", new String[][] { { "_data" }, { null } });
		click(p, R.id.profile_pic_editprofile);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(p).receiveResult(shadowOf(app()).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/4")));

		// External storage now points at a directory that does not exist, so a bitmap cannot be
		// written there.
		ShadowEnvironment.setExternalStorageDirectory(new File(app().getCacheDir(), "absent/card").toPath());
		final Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		// Any exception that escapes a thread is recorded instead of ending the run; the finally
		// block restores the previous handler for later tests.
		Thread.setDefaultUncaughtExceptionHandler((t, x) -> crash[0] = x);
		try
		{
			click(p, R.id.profile_pic_editprofile);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			// Item 0 of the picture dialog is answered with a 4x3 bitmap in the "data" extra.
			shadowOf(p).receiveResult(shadowOf(app()).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)));
			// After both of those results, a normal gallery upload must still succeed, and no
			// thread may have crashed.
			uploadsGalleryPhoto(p, id);
		}
		finally
		{
			Thread.setDefaultUncaughtExceptionHandler(was);
		}
		assertNull(crash[0]);
	}

	@Test
	public void emergencyContactsFailuresToldAndSlotsCleared() throws Exception
	{
		final String id = loggedIn(newUser("Tara Bose")).get("id");
		Emergency_Contact e = open(Emergency_Contact.class, new Intent().putExtra("id", id));
		// With no contacts saved, the screen tells so and hides the imageVie view.
		told("Contact Not Found");
		assertEquals(View.GONE, e.findViewById(R.id.imageVie).getVisibility());

		get("/app/emergencycontact.php?id=" + id + "&name=Asha&email=&phone=9811100001");
		final Emergency_Contact f = open(Emergency_Contact.class, new Intent().putExtra("id", id));
		waitFor(() -> "9811100001".equals(text(f, R.id.first_num)));
		pick(f, R.id.first_button, "Meera Nair", "98450 12345");
		waitFor(() -> server.contacts(id).size() == 2);
		click(f, R.id.delete1);
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> f.findViewById(R.id.first_layout).getVisibility() == View.GONE);
		assertEquals(1, server.contacts(id).size());
		pick(f, R.id.button2, "Ravi Roy", null); // into the freed slot, a contact with no number
		// The save fails, the freed slot's number stays empty, and the last logged request names
		// Ravi but holds no number from the deleted Meera Nair.
		told("Please try again");
		assertEquals("", text(f, R.id.first_num));
		List<String> log = server.requestLog();
		String last = log.get(log.size() - 1);
		assertTrue(last, last.contains("Ravi") && !last.contains("98450"));

		// With the server down, the delete failure arrives as a toast after the request, so the
		// test polls for it, and the count stays at one.
		serverDown();
		click(f, R.id.delete2);
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> "Contact Not Deleted".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.contacts(id).size());
	}

	@Test
	public void homeAndWorkAddressSavedAndShownOnProfile() throws Exception
	{
		String id = loggedIn(newUser("Nisha Jain")).get("id");
		get("/app/edithome.php?id=" + id + "&address=10%20MG%20Road");
		// as the drawer keeps it from user_details.php
		app().getSharedPreferences("registartion", 0).edit().putString("Address", "10 MG Road").commit();
		// Edithome is prefilled with the Address preference written above.
		click(profile(server.user(id)), R.id.e_homwRl);
		Edithome h = open(Edithome.class, nextScreen(Edithome.class));
		assertEquals("10 MG Road", text(h, R.id.edt_address));
		type(h, R.id.edt_address, "12 MG Road, Pune");
		click(h, R.id.save);
		Edit_Prifile p = open(Edit_Prifile.class, nextScreen(Edit_Prifile.class));
		// The server keeps the home address under the key "addrers" and the work address under
		// "at_work".
		assertEquals("12 MG Road, Pune", server.user(id).get("addrers"));
		assertEquals("12 MG Road, Pune", text(p, R.id.adress));

		click(p, R.id.addworkRl);
		Workedit w = open(Workedit.class, nextScreen(Workedit.class));
		type(w, R.id.edt_work, "Tech Park, Hinjewadi");
		click(w, R.id.save);
		p = open(Edit_Prifile.class, nextScreen(Edit_Prifile.class));
		assertEquals("Tech Park, Hinjewadi", server.user(id).get("at_work"));
		assertEquals("Tech Park, Hinjewadi", text(p, R.id.adresswork));
		assertEquals("12 MG Road, Pune", text(p, R.id.adress));

		click(p, R.id.e_homwRl);
		// Leaving the home screen with its back text keeps both addresses shown on the profile
		// that reopens.
		click(open(Edithome.class, nextScreen(Edithome.class)), R.id.textback);
		p = open(Edit_Prifile.class, nextScreen(Edit_Prifile.class));
		assertEquals("Tech Park, Hinjewadi", text(p, R.id.adresswork));
		assertEquals("12 MG Road, Pune", text(p, R.id.adress));
	}

	/** The profile as the drawer's picture opens it. */
	private static Edit_Prifile profile(Map<String, String> u)
	{
		// Only the user's at_work value is passed, under the extra key "work"; no id extra is set,
		// unlike the intents the tests build for Edithome and Changepass.
		return open(Edit_Prifile.class, new Intent(app(), Edit_Prifile.class).putExtra("work", u.get("at_work")));
	}

	/** A profile field edited and saved with its button. */
	private static void edit(Activity p, int button, int field, String text)
	{
		click(p, button);
		type(p, field, text);
		click(p, button);
	}

	/** The phone's contact picker answers the request the button started with this contact (number null: none). */
	private static void pick(Activity a, int button, String name, String number)
	{
		// The button is clicked first so that the picker intent is waiting to be read below.
		click(a, button);
		// Contact 7 reports has_phone_number "1" when a number is given and "0" for null.
		Phone.rows.put("/contacts/7", new String[][] { { "_id", "has_phone_number", "display_name" },
				{ "7", number == null ? "0" : "1", name } });
		// The phone row links contact_id 7 to its number in the data1 column.
		Phone.rows.put("/data/phones", new String[][] { { "contact_id", "data1" }, { "7", number } });
		Intent picker = shadowOf(app()).getNextStartedActivity();
		// The picker must target the contacts content URI, and its result points at contacts/7,
		// which Phone answers from the rows set above.
		assertEquals("content://com.android.contacts/contacts", picker.getDataString());
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void told(String message) throws Exception
	{
		// This checks the latest dialog's text exactly, then dismisses the dialog so it does not
		// stay over later steps.
		assertEquals(message, dialogText());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}

	private static void answer(int button)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs the work the button posted before the test's next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The phone's contacts and gallery providers: one row for each path asked. */
	public static class Phone extends ContentProvider
	{
		/**
		 * Each entry maps a URI path to two rows: the column names, then the single row of values.
		 */
		static final Map<String, String[][]> rows = new HashMap<String, String[][]>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// Each queried path must already be in rows. The projection, selection, arguments and
			// order are ignored, so the cursor always has exactly one row.
			String[][] r = rows.get(uri.getPath());
			MatrixCursor c = new MatrixCursor(r[0]);
			c.addRow(r[1]);
			return c;
		}

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public String getType(Uri uri)
		{
			// Type lookups, inserts, deletes and updates are not served; each returns null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}
}
