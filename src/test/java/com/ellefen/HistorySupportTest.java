/*
 * Robolectric tests for the screens reached from the drawer apart from booking: ride history and
 * its details, support with FAQs and feedback, the privacy policy page, and logout. Data is put on
 * the test server through its HTTP endpoints, each screen is opened with the user's id extra, and
 * waits poll until lists or texts fill in. The history and feedback tests then take the server
 * down to check that the failure is reported rather than an earlier result being shown again.
 */
package com.ellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.GoogleMAp_Activity;
import com.Ride_History_date;
import com.selnenex.AppTest;
import com.selnenex.Loginpage;
import com.selnenex.R;

import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Ride history, support (FAQs, feedback), about (privacy policy), logout. */
public class HistorySupportTest extends AppTest
{
	@Test
	public void rideHistoryListsTheUsersRidesAndOpensOnesDetails() throws Exception
	{
		String id = loggedIn(newUser("Kiran Das")).get("id");
		Intent drawer = new Intent(app(), Ride_History_date.class).putExtra("id", id);
		open(Ride_History_date.class, drawer);
		// A user with no rides gets a dialog instead of an empty list.
		assertEquals("There are no Ride", dialogText());

		String first = get("/app/book_ride.php?user_id=" + id + "&latitude=28.6&longitude=77.2&address=Rajiv%20Chowk")
				.getString("ride_id");
		String second = get("/app/book_ride.php?user_id=" + id + "&latitude=28.6&longitude=77.1&address=Karol%20Bagh")
				.getString("id");
		get("/app/cancel_ride.php?ride_id=" + second + "&cancel_status_reson=5");
		// The second ride is cancelled with reason 5 before the list is fetched, so its row and
		// details show the cancelled state.
		Activity history = open(Ride_History_date.class, drawer);
		ListView list = rows(history, R.id.listView1, 2);
		// Row 0 is the first booking, so the list keeps booking order.
		assertEquals("Ride Id: " + first, text(list, 0, R.id.ride_id));
		assertEquals("Total: 40", text(list, 1, R.id.total_price));

		// Tapping row 1 opens History for that ride's id.
		shadowOf(list).performItemClick(1);
		Intent details = nextScreen(History.class);
		assertEquals(second, details.getStringExtra("id"));
		ListView ride = rows(open(History.class, details), R.id.listhisty, 1);
		assertEquals("From :Karol Bagh", text(ride, 0, R.id.from));
		// The detail line joins the state, the reason's text and the payment mode.
		assertEquals("Detail :Cancelled - Driver is late (paid by Cash)", text(ride, 0, R.id.detail));
		assertEquals("40", text(ride, 0, R.id.rutxt));

		// Dismissed so that dialogText reads the next dialog and not this one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		serverDown(); // told, not the earlier fetch's status shown as an empty list, nor a crash
		open(Ride_History_date.class, drawer);
		assertEquals("Please try again", dialogText());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		Activity failed = open(History.class, details);
		assertEquals("Please try again", dialogText());
		// The progress WebView is hidden after a failed fetch as well.
		assertEquals(View.GONE, failed.findViewById(R.id.webView1).getVisibility());
	}

	@Test
	public void supportShowsFaqsAndFeedbackIsEditedAndSaved() throws Exception
	{
		// Existing feedback is seeded on the server, so the feedback screen opens in edit mode
		// with it filled in.
		String id = loggedIn(newUser("Meena Iyer")).get("id");
		get("/appcontent/feedback_add.php?id=" + id + "&rating=4.0&comment=Late%20pickup");
		Activity support = open(Support.class, new Intent(app(), Support.class).putExtra("id", id));
		click(support, R.id.faqsRl);
		final Activity faqs = open(Faqs.class, nextScreen(Faqs.class));
		// FAQs load in the background; the wait ends once a known question appears in the text.
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return ((TextView) faqs.findViewById(R.id.txttream)).getText().toString().contains("How do I book an auto?");
			}
		});

		click(support, R.id.feedbackRl);
		Activity feedback = open(Feedback.class, nextScreen(Feedback.class));
		assertEquals("Edit Your Feedback", answer());
		assertEquals("Late pickup", ((TextView) feedback.findViewById(R.id.write_content)).getText().toString());
		RatingBar stars = (RatingBar) feedback.findViewById(R.id.rating_write_review);
		// The stored 4.0 rating shows as four stars.
		assertEquals(4f, stars.getRating(), 0f);

		type(feedback, R.id.write_content, "");
		click(feedback, R.id.submit);
		assertEquals("Please Enter Your Feedback", answer());
		// The & checks that the comment reaches the server whole rather than cut at the ampersand.
		type(feedback, R.id.write_content, "On time & polite");
		stars.setRating(5);
		click(feedback, R.id.submit);
		assertEquals("Your Feedback Submitted Successfully", answer());
		Map<String, String> saved = server.feedback(id);
		assertEquals("On time & polite", saved.get("comment"));
		// The server stores the rating as the float text 5.0.
		assertEquals("5.0", saved.get("rating"));

		serverDown(); // a failed save is not told as the earlier one's success
		click(feedback, R.id.submit);
		assertEquals("Please try again", answer());
	}

	@Test
	public void aboutOpensThePrivacyPolicyPage() throws Exception
	{
		Activity about = open(About.class, new Intent(app(), About.class).putExtra("id", "0"));
		click(about, R.id.privacyRl);
		Activity policy = open(Privatepolicy.class, nextScreen(Privatepolicy.class));
		// The WebView must load a page from the test server, whose body is then fetched directly.
		String url = shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.url() + "/"));
		// The \A delimiter makes the whole stream one token, so next() returns the full page.
		Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
		assertTrue(page.next().contains("<h2>Privacy Policy</h2>"));
		page.close();
	}

	@Test
	public void logoutFromTheDrawerAndFromTheProfileClearsTheRegistration() throws Exception
	{
		Map<String, String> user = newUser("Farhan Ali");
		GoogleMAp_Activity home = home(user);
		click(home, R.id.draewbtn);
		shadowOf((ListView) home.findViewById(R.id.left_drawer)).clickFirstItemContainingText("Logout");
		assertEquals("Do you want to logout?", answer());
		nextScreen(Loginpage.class);
		// Logout empties the registartion preference file entirely.
		assertTrue(app().getSharedPreferences("registartion", 0).getAll().isEmpty());

		// home calls loggedIn again, restoring the registration that the first logout cleared.
		click(home(user), R.id.profilepic);
		Activity profile = open(Edit_Prifile.class, nextScreen(Edit_Prifile.class));
		click(profile, R.id.logout);
		assertEquals("Do you want to logout?", answer());
		nextScreen(Loginpage.class);
		assertTrue(app().getSharedPreferences("registartion", 0).getAll().isEmpty());
	}

	/** The home screen as Loginpage opens it for a logged-in user, once it shows the user's name. */
	private static GoogleMAp_Activity home(Map<String, String> user) throws Exception
	{
		// The user is registered on the device first, as the home screen is reached only after
		// login.
		loggedIn(user);
		final GoogleMAp_Activity home = open(GoogleMAp_Activity.class,
				new Intent(app(), GoogleMAp_Activity.class).putExtra("id", user.get("id")));
		final String name = user.get("name");
		// Waits for the name, so the profile request has finished before the test taps anything.
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return name.equals(((TextView) home.findViewById(R.id.username)).getText().toString());
			}
		});
		return home;
	}

	/** The newest dialog's message, answered with its positive button. */
	private static String answer() throws Exception
	{
		String message = dialogText();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	private static ListView rows(Activity a, int id, final int count) throws Exception
	{
		final ListView list = (ListView) a.findViewById(id);
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				// Waits for exactly count rows, so a list still loading, or one holding extra
				// rows, keeps the wait going.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		return list;
	}

	private static String text(ListView list, int row, int id)
	{
		// Builds the row through the adapter's getView with no recycled view, so rows off screen
		// can be read too.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}
}
