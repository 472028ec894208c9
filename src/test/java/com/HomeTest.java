/*
 * Robolectric tests that drive the home screen through its views and check the result both on
 * screen and in the rides the test server records. Each test registers a fresh user through
 * AppTest, opens GoogleMAp_Activity with that user's id, and uses the private helpers at the end:
 * bookFrom fakes a device location and books, cancelFrom walks through Cancleride, and restart
 * clears the Constant statics to mimic a cold start. Every ride a test books ends cancelled on the
 * server, since bookingWithoutLocationOrFreeDriverIsTold shows that three open bookings leave no
 * auto free.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellefen.About;
import com.ellefen.Freeride;
import com.ellefen.Promotion;
import com.ellefen.Search;
import com.ellefen.Support;
import com.selnenex.AppTest;
import com.selnenex.Cancleride;
import com.selnenex.DrawerActivity;
import com.selnenex.Loginpage;
import com.selnenex.Notification_List;
import com.selnenex.R;
import com.selnenex.Wallet_Activity;
import com.selnenex.utils.Constant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The home screen and its drawer, booking and cancelling a ride, searching a place, the offers. */
public class HomeTest extends AppTest
{
	/**
	 * Dialog text the home screen shows when a booking finds no free auto.
	 */
	private static final String NO_AUTO = "No auto is free near you right now. Please try again later.";

	/**
	 * Checks that the drawer rows appear and can be tapped before the server's profile and wallet
	 * answers arrive, then that those answers fill in the name and the balance.
	 */
	@Test
	public void drawerShowsNameAndWalletAndOpensScreensWithUserId() throws Exception
	{
		Map<String, String> user = loggedIn(newUser("Meena Iyer"));
		get("/app/promo_code.php?user_id=" + user.get("id") + "&code=WELCOME50");
		DrawerActivity.wallet = null; // as on a fresh start of the app
		final List<Runnable> asked = new ArrayList<Runnable>(); // the server answers after the drawer is drawn
		// AsyncTasks are stored instead of run, holding back every server request the home screen
		// starts.
		ShadowPausedAsyncTask.overrideExecutor(new Executor()
		{
			public void execute(Runnable task)
			{
				asked.add(task);
			}
		});
		final GoogleMAp_Activity home = home(user);
		click(home, R.id.draewbtn);
		shadowOf(Looper.getMainLooper()).idle();
		final ListView rows = (ListView) home.findViewById(R.id.left_drawer);
		assertEquals(8, rows.getChildCount()); // the rows are drawn before the server answers
		rows.performItemClick(rows.getChildAt(1), 1, 1); // and can be tapped then
		assertEquals(user.get("id"), nextScreen(Wallet_Activity.class).getStringExtra("id"));
		// Restores the default executor, then runs the held tasks on plain threads so the deferred
		// requests now reach the server.
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable task : asked)
		{
			new Thread(task).start();
		}
		waitFor(shows(home, R.id.username, "Meena Iyer"));
		// The wallet row must show the balance from the WELCOME50 code applied above, in the row's
		// own format.
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				View row = rows.getChildAt(1);
				return row != null && ((TextView) row.findViewById(R.id.walet)).getText().toString().equals("` 50");
			}
		});
		assertEquals("My Wallet", text(rows.getChildAt(1), R.id.textViewName));

		// Drawer positions 1 to 6 in this order; position 0 is not tapped in this loop.
		Class<?>[] screens = { Wallet_Activity.class, Freeride.class, Ride_History_date.class, Support.class,
				Promotion.class, About.class };
		for (int i = 0; i < screens.length; i++)
		{
			rows.performItemClick(rows.getChildAt(i + 1), i + 1, i + 1);
			Intent next = nextScreen(screens[i]);
			assertEquals(screens[i].getSimpleName(), user.get("id"), next.getStringExtra("id"));
			// Index 1 is Freeride, which also receives the user's riffral_code.
			if (i == 1)
			{
				assertEquals(user.get("riffral_code"), next.getStringExtra("refercode"));
			}
		}
	}

	/**
	 * bookFrom places the device at 12.9716, 77.5946; the ride records that latitude and a from
	 * text with five decimals, and the screen shows the driver the server assigned.
	 */
	@Test
	public void getRideBooksAFreeDriverFromTheDeviceLocation() throws Exception
	{
		Map<String, String> user = loggedIn(newUser("Kiran Das"));
		GoogleMAp_Activity home = bookFrom(user);
		List<Map<String, String>> rides = server.rides(user.get("id"));
		Map<String, String> ride = rides.get(0);
		assertEquals(1, rides.size());
		assertEquals("Booked", ride.get("state"));
		assertEquals("12.9716", ride.get("latitude"));
		assertEquals("12.97160, 77.59460", ride.get("from"));
		assertEquals(ride.get("driver_name"), text(home, R.id.driver_name));
		assertEquals(ride.get("auto_no"), text(home, R.id.auto_no));
		assertEquals(ride.get("mobile"), text(home, R.id.mob));
		// Get Ride is hidden while a driver is booked; the ride is then cancelled on the server so
		// its driver is free again.
		assertEquals(View.GONE, home.findViewById(R.id.getride).getVisibility());
		get("/app/cancel_ride.php?ride_id=" + ride.get("ride_id") + "&cancel_status_reson=9");
	}

	@Test
	public void bookingWithoutLocationOrFreeDriverIsTold() throws Exception
	{
		Map<String, String> user = loggedIn(newUser("Farah Khan"));
		GoogleMAp_Activity home = home(user);
		// No location was faked here, so the home screen has no pickup to show.
		assertEquals("Your location is not known. Search a place to pick you up.", text(home, R.id.textView13));
		click(home, R.id.getride);
		assertEquals("Pickup not known", text(home, R.id.pickup));
		click(home, R.id.book);
		assertEquals("Your pickup location is not known. Please search a place first.", dialogText());

		// Three other users each book straight through the server, which the test expects to take
		// every free auto.
		String[] others = new String[3];
		try
		{
			for (int i = 0; i < 3; i++)
			{
				others[i] = newUser("Rider " + i).get("id");
				get("/app/book_ride.php?user_id=" + others[i] + "&latitude=12.9&longitude=77.5&address=MG%20Road");
			}
			// bookFrom now supplies a location, so only the lack of a driver can refuse this
			// booking.
			home = bookFrom(user);
			assertEquals(NO_AUTO, dialogText());
			assertEquals(View.VISIBLE, home.findViewById(R.id.getride).getVisibility());
			assertEquals(View.GONE, home.findViewById(R.id.noti_rl).getVisibility());
			// A refused booking must leave no ride recorded for the user.
			assertEquals(0, server.rides(user.get("id")).size());
		}
		finally
		{
			// Runs even when an assertion fails, so the three bookings never outlive the test.
			for (String id : others)
			{
				for (Map<String, String> r : server.rides(id))
				{
					get("/app/cancel_ride.php?ride_id=" + r.get("ride_id") + "&cancel_status_reson=9");
				}
			}
		}
	}

	/**
	 * cancelFrom picks the change-mind reason, which the server stores as 7; the screen then goes
	 * back to Get Ride with the driver panel hidden.
	 */
	@Test
	public void cancelRideWithReasonBringsBackGetRide() throws Exception
	{
		Map<String, String> user = loggedIn(newUser("Vikram Sen"));
		GoogleMAp_Activity home = bookFrom(user);
		cancelFrom(home);
		Map<String, String> ride = server.rides(user.get("id")).get(0);
		assertEquals("Cancelled", ride.get("state"));
		assertEquals("7", ride.get("reason"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.getride).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.noti_rl).getVisibility());
	}

	/**
	 * Leaving Cancleride by its on-screen back opens a new home screen, which must still show the
	 * booked driver and still let the ride be cancelled.
	 */
	@Test
	public void cancelsOnScreenBackOpensHomeWithTheDriverThatCanStillBeCancelled() throws Exception
	{
		Map<String, String> user = loggedIn(newUser("Rohit Bose"));
		click(bookFrom(user), R.id.cancelride);
		Cancleride cancel = open(Cancleride.class, nextScreen(Cancleride.class));
		click(cancel, R.id.textback);
		GoogleMAp_Activity home = open(GoogleMAp_Activity.class, nextScreen(GoogleMAp_Activity.class));
		assertEquals(server.rides(user.get("id")).get(0).get("driver_name"), text(home, R.id.driver_name));
		assertEquals(View.VISIBLE, home.findViewById(R.id.noti_rl).getVisibility());
		cancelFrom(home);
		assertEquals("Cancelled", server.rides(user.get("id")).get(0).get("state"));
	}

	/**
	 * The booked driver must survive a cold start for the booker, stay hidden from another user on
	 * the same device, and be gone after cancelling.
	 */
	@Test
	public void bookedDriverIsKeptOverRestartsForItsUserAloneUntilCancelled() throws Exception
	{
		Map<String, String> booker = loggedIn(newUser("Anil Kapoor"));
		bookFrom(booker);
		Map<String, String> ride = server.rides(booker.get("id")).get(0);
		Map<String, String> other = loggedIn(newUser("Sunita Rao")); // after the booker's logout
		// Same device, different user: Get Ride is offered and no driver panel is shown.
		GoogleMAp_Activity home = home(other);
		assertEquals(View.VISIBLE, home.findViewById(R.id.getride).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.noti_rl).getVisibility());

		loggedIn(booker);
		// restart clears the in-memory driver, so what the next home screen shows has to come from
		// stored data.
		restart();
		home = open(GoogleMAp_Activity.class, nextScreen(GoogleMAp_Activity.class));
		assertEquals(ride.get("driver_name"), text(home, R.id.driver_name));
		assertEquals(ride.get("mobile"), text(home, R.id.mob));
		cancelFrom(home);
		assertEquals("Cancelled", server.rides(booker.get("id")).get(0).get("state"));
		// Cancelling must also clear the stored driver, or this cold start would bring it back.
		restart();
		home = open(GoogleMAp_Activity.class, nextScreen(GoogleMAp_Activity.class));
		assertEquals(View.VISIBLE, home.findViewById(R.id.getride).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.noti_rl).getVisibility());
	}

	/**
	 * Each way a cancel can fail to happen must leave the driver shown: backing out, no network,
	 * the server refusing, and the user leaving while the request fails.
	 */
	@Test
	public void backingOutOfCancelKeepsDriverAndFailedCancelsAreTold() throws Exception
	{
		Map<String, String> user = loggedIn(newUser("Nisha Roy"));
		GoogleMAp_Activity home = bookFrom(user);
		Map<String, String> ride = server.rides(user.get("id")).get(0);
		click(home, R.id.cancelride);
		Intent toCancel = nextScreen(Cancleride.class);
		// The same intent opens a fresh Cancleride each time below.
		Cancleride cancel = open(Cancleride.class, toCancel);
		cancel.onBackPressed();
		assertEquals(ride.get("driver_name"), text(home, R.id.driver_name));
		assertEquals(ride.get("auto_no"), text(home, R.id.auto_no));
		assertEquals(View.VISIBLE, home.findViewById(R.id.noti_rl).getVisibility());

		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the app reports it and the ride stays Booked on the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		cancel = open(Cancleride.class, toCancel);
		touch(cancel, R.id.button1);
		assertEquals("Please check Internet", answer());
		assertEquals("Booked", server.rides(user.get("id")).get(0).get("state"));

		shadowOf(cm).setActiveNetworkInfo(online);
		get("/app/cancel_ride.php?ride_id=" + ride.get("ride_id") + "&cancel_status_reson=5");
		// The ride was just cancelled on the server with reason 5, so the app's own cancel is
		// refused.
		cancel = open(Cancleride.class, toCancel);
		touch(cancel, R.id.button1);
		assertEquals("Your Ride Is Not Cancel", answer());
		// The button is usable again, and the app did not overwrite the reason the server already
		// holds.
		assertTrue(cancel.findViewById(R.id.button1).isEnabled());
		assertEquals("5", server.rides(user.get("id")).get(0).get("reason"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.noti_rl).getVisibility()); // the driver stays shown
		assertEquals(ride.get("driver_name"), text(home, R.id.driver_name));

		serverDown();
		final Cancleride left = open(Cancleride.class, toCancel);
		touch(left, R.id.button1);
		left.onBackPressed(); // before the failed cancel answers
		// The pending request must still hide the progress view on the closed screen, and must not
		// raise a dialog over it.
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return left.findViewById(R.id.imageView2).getVisibility() == View.GONE;
			}
		});
		// The latest dialog can be one that answer already closed; either way none may be showing.
		assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void searchedPlaceBecomesThePickup() throws Exception
	{
		Map<String, String> user = loggedIn(newUser("Arjun Mehta"));
		click(home(user), R.id.btnserch);
		Search search = open(Search.class, nextScreen(Search.class));
		// The Geocoder answers two matches for the typed text; the test then picks the second.
		geocoder(search).setFromLocation(Arrays.asList(place("MG Road, Bengaluru", 12.9756, 77.6050),
				place("MG Road, Pune", 18.5167, 73.8790)));
		type(search, R.id.edtsearch, "MG Road");
		click(search, R.id.btnsearch);
		final ListView list = (ListView) search.findViewById(R.id.listView1);
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		assertEquals("MG Road, Pune", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		Intent back = nextScreen(GoogleMAp_Activity.class);
		// The chosen latitude travels back to the home screen as a string extra.
		assertEquals("18.5167", back.getStringExtra("latitude"));
		GoogleMAp_Activity home = open(GoogleMAp_Activity.class, back);
		assertEquals("Pickup: MG Road, Pune", text(home, R.id.textView13));
		click(home, R.id.getride);
		assertEquals("MG Road, Pune", text(home, R.id.pickup));
	}

	/**
	 * Search is opened with no user; its Geocoder has no answers set, so the made-up name finds
	 * nothing.
	 */
	@Test
	public void searchTellsEmptyTextAndNoMatch() throws Exception
	{
		Search search = open(Search.class);
		click(search, R.id.btnsearch);
		assertEquals("Please Enter a Place Name", answer());
		type(search, R.id.edtsearch, "Xyzzy Nagar");
		click(search, R.id.btnsearch);
		assertEquals("No place found for \"Xyzzy Nagar\"", dialogText());
	}

	/**
	 * The bell disables itself while the offers screen is open and must be enabled again after
	 * either way back: device back or the backs button.
	 */
	@Test
	public void bellListsTheOffers() throws Exception
	{
		Map<String, String> user = loggedIn(newUser("Leela Nair"));
		GoogleMAp_Activity home = home(user);
		click(home, R.id.imageButton10);
		assertTrue(!home.findViewById(R.id.imageButton10).isEnabled());
		Notification_List offers = open(Notification_List.class, nextScreen(Notification_List.class));
		final ListView list = (ListView) offers.findViewById(R.id.listView1);
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		});
		String[] titles = { "Flat 20% off on your first ride", "Refer a friend and earn Rs 25",
				"Weekend rides at a fixed fare" };
		for (int i = 0; i < 3; i++)
		{
			assertEquals(titles[i], text(list.getAdapter().getView(i, null, list), R.id.title));
		}
		offers.onBackPressed();
		assertTrue(home.findViewById(R.id.imageButton10).isEnabled());
		// Returning from the offers must not raise a toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		click(home, R.id.imageButton10);
		offers = open(Notification_List.class, nextScreen(Notification_List.class));
		click(offers, R.id.backs);
		touch(home, R.id.imageButton10); // a tap, which a disabled bell ignores
		shadowOf(Looper.getMainLooper()).idle();
		// A new Notification_List opening after the touch proves that backs enabled the bell
		// again.
		nextScreen(Notification_List.class);
	}

	/** The home screen as Loginpage opens it for a registered user. */
	private static GoogleMAp_Activity home(Map<String, String> user)
	{
		// The id extra is what the home screen passes on to the drawer screens, as the first test
		// checks.
		Intent in = new Intent(app(), GoogleMAp_Activity.class);
		in.putExtra("id", user.get("id"));
		return open(GoogleMAp_Activity.class, in);
	}

	/** The app started again from the launcher: memory is lost, stored files stay; Loginpage goes on home. */
	private static void restart()
	{
		// Only these statics are cleared; other Constant fields keep their values across the
		// restart.
		Constant.id = null;
		Constant.NAME = null;
		Constant.AUTONO = null;
		Constant.MOBILE = null;
		Constant.Ride_id = null;
		// With a registration stored, Loginpage goes on to GoogleMAp_Activity, which callers pick
		// up with nextScreen.
		open(Loginpage.class);
	}

	/** "Cancel Ride", a reason, and the cancel sent, until Cancleride closes. */
	private static void cancelFrom(GoogleMAp_Activity home) throws Exception
	{
		click(home, R.id.cancelride);
		final Cancleride cancel = open(Cancleride.class, nextScreen(Cancleride.class));
		((RadioButton) cancel.findViewById(R.id.radio_change_mind)).performClick();
		touch(cancel, R.id.button1);
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				// Cancleride finishing is taken as the cancel having gone through; callers then
				// check the server's record.
				return cancel.isFinishing();
			}
		});
	}

	/** The device at a known place; the home screen, "Get Ride", "Book Auto", until the answer shows. */
	private static GoogleMAp_Activity bookFrom(Map<String, String> user) throws Exception
	{
		// Permissions plus an enabled GPS provider with a last known fix give the home screen a
		// pickup without any search.
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app().getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.9716);
		here.setLongitude(77.5946);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		final GoogleMAp_Activity home = home(user);
		assertEquals("Pickup: 12.97160, 77.59460", text(home, R.id.textView13));
		click(home, R.id.getride);
		assertEquals(View.VISIBLE, home.findViewById(R.id.getriderl).getVisibility());
		assertEquals("12.97160, 77.59460", text(home, R.id.pickup));
		click(home, R.id.book);
		// The book button is disabled while the booking request runs; enabled again means the
		// answer has been shown.
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return home.findViewById(R.id.book).isEnabled();
			}
		});
		return home;
	}

	/**
	 * Condition for waitFor: the view with this id shows exactly this text.
	 */
	private static Callable<Boolean> shows(final android.app.Activity a, final int id, final String text)
	{
		return new Callable<Boolean>()
		{
			public Boolean call()
			{
				return text.equals(text(a, id));
			}
		};
	}

	private static String text(android.app.Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The dialog's message, then its OK pressed. */
	private static String answer() throws Exception
	{
		// Reads the message before pressing OK; idling the main looper lets the click's handlers
		// run before the caller goes on.
		String message = dialogText();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/** The Geocoder the Search screen asks: the device's answers are set on its shadow. */
	private static org.robolectric.shadows.ShadowGeocoder geocoder(Search search) throws Exception
	{
		// Reads the private field by name, so renaming it in Search breaks this helper.
		Field f = Search.class.getDeclaredField("geocoder");
		f.setAccessible(true);
		return shadowOf((Geocoder) f.get(search));
	}

	private static Address place(String line, double lat, double lng)
	{
		// Only the first address line and the coordinates are set; the list text and the latitude
		// extra checked above come from these.
		Address a = new Address(Locale.getDefault());
		a.setAddressLine(0, line);
		a.setLatitude(lat);
		a.setLongitude(lng);
		return a;
	}
}
