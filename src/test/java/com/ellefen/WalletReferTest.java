/*
 * Robolectric tests cover the wallet history, the refer screen (Freeride) with its leaderboard and
 * activity fragments, and the promotion screen. Each screen is opened with the intent that drawer
 * builds. Data is first set up through direct endpoint calls: promo_code.php credits the wallet,
 * ride books and cancels a ride, and refer registers friends with a referral code. column reads a
 * list's content by building each adapter row and taking the text of one view, and ok presses a
 * dialog's positive button and then drains the main looper.
 */
package com.ellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnenex.AppTest;
import com.selnenex.Expense_History_Adapter;
import com.selnenex.R;
import com.selnenex.Wallet_Activity;
import com.selnenex.Wallet_Adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The wallet, the refer program and the promotion, each opened as the drawer opens it. */
public class WalletReferTest extends AppTest
{
	@Test
	public void walletShowsBalanceTopUpsAndRidePayments() throws Exception
	{
		String id = loggedIn(newUser("Meera Joshi")).get("id");
		get("/app/promo_code.php?code=WELCOME50&user_id=" + id);
		ride(id);
		// Setup applies the WELCOME50 promo code and takes one ride before the wallet opens.
		final Wallet_Activity w = open(Wallet_Activity.class, drawer(Wallet_Activity.class, id));
		final ListView list = (ListView) w.findViewById(R.id.listView1);
		// The balance text starts with a backtick, exactly as the screen shows it.
		waitFor(() -> list.getAdapter() instanceof Wallet_Adapter
				&& "` 50".equals(text(w, R.id.textView6)));
		assertEquals("[Rs. 50, Rs. 40]", column(list, R.id.textView2).toString());
		// The first column shows each top-up amount; the second shows the balance after it.
		assertEquals("[Rs. 50, Rs. 50]", column(list, R.id.textView3).toString()); // the balance after each
		// The first row's date must start with four digits, a dash, two digits, a dash, two digits
		// and then a space.
		assertTrue(column(list, R.id.textView1).get(0).matches("\\d{4}-\\d\\d-\\d\\d .*"));

		click(w, R.id.expense);
		// Tapping expense swaps the list to Expense_History_Adapter, which has a single row for
		// the ride.
		waitFor(() -> list.getAdapter() instanceof Expense_History_Adapter);
		assertEquals("[Rs. 40]", column(list, R.id.textView2).toString());
		assertEquals("[Rs. 10]", column(list, R.id.textView3).toString());
		assertEquals("Ride", text(w, R.id.textView2));
		assertEquals("50", server.user(id).get("wallet_balance"));
	}

	@Test
	public void emptyWalletTellsThereIsNoHistory() throws Exception
	{
		String id = loggedIn(newUser("Vijay Nair")).get("id");
		Wallet_Activity w = open(Wallet_Activity.class, drawer(Wallet_Activity.class, id));
		assertEquals("There are no Recharge History", dialogText());
		waitFor(() -> "` 0".equals(text(w, R.id.textView6)));
		// The recharge message is dismissed before expense is tapped, so dialogText reads the
		// expense message next.
		ok();
		click(w, R.id.expense);
		assertEquals("There are no Expense", dialogText());
		assertEquals(View.GONE, w.findViewById(R.id.imageView2).getVisibility()); // the loader hidden
	}

	@Test
	public void historyTapWhileLoadingWaitsAndFailuresAreTold() throws Exception
	{
		String id = loggedIn(newUser("Asha Pillai")).get("id");
		get("/app/promo_code.php?code=WELCOME50&user_id=" + id);
		List<Runnable> asked = new ArrayList<Runnable>(); // the server answers after a quick tap on Ride
		// AsyncTask work is collected instead of run, so the tap on expense happens while the
		// wallet load is still pending.
		ShadowPausedAsyncTask.overrideExecutor(asked::add);
		final Wallet_Activity w = open(Wallet_Activity.class, drawer(Wallet_Activity.class, id));
		touch(w, R.id.expense);
		shadowOf(Looper.getMainLooper()).idle();
		// The executor is restored, and then each held task runs on its own thread and is joined
		// in order.
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable task : asked)
		{
			Thread t = new Thread(task);
			t.start();
			t.join();
		}
		final ListView list = (ListView) w.findViewById(R.id.listView1);
		waitFor(() -> "` 50".equals(text(w, R.id.textView6)));
		// The list still holds the recharge adapter with its one row, so the early tap did not
		// switch it to expense history.
		assertTrue(list.getAdapter() instanceof Wallet_Adapter);
		assertEquals("[Rs. 50]", column(list, R.id.textView2).toString());

		serverDown();
		click(w, R.id.expense);
		assertEquals("Please Try Again Later", dialogText());
		ok();
		click(w, R.id.recharge);
		assertEquals("Server Problem", dialogText());
		// After the failures, the loader is hidden and expense can be tapped again.
		assertEquals(View.GONE, w.findViewById(R.id.imageView2).getVisibility());
		assertTrue(w.findViewById(R.id.expense).isEnabled());
		int shown = ShadowDialog.getShownDialogs().size();
		open(Wallet_Activity.class, drawer(Wallet_Activity.class, id)); // the balance is told too
		// Reopening with the server down must show two more dialogs than before.
		waitFor(() -> ShadowDialog.getShownDialogs().size() == shown + 2);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp")
	public void referCodeCopiedSharedRankedAndActivityCounted() throws Exception
	{
		// low gets one referral and top gets two, and one of top's friends takes a ride.
		Map<String, String> low = newUser("Lalit Lowe"), top = newUser("Tara Topp");
		refer(low.get("riffral_code"), 1);
		List<String> friends = refer(top.get("riffral_code"), 2);
		ride(friends.get(0));
		loggedIn(top);
		String code = top.get("riffral_code");
		Intent in = drawer(Freeride.class, top.get("id")).putExtra("refercode", code);
		Freeride f = open(Freeride.class, in);
		assertEquals(code, text(f, R.id.ref_code));
		assertEquals(1, ((Button) f.findViewById(R.id.button2)).getLineCount()); // "Leaderboard" whole

		// A long click copies the code to the clipboard and reports it in a dialog.
		f.findViewById(R.id.ref_code).performLongClick();
		ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Text Copied", dialogText());
		ok();
		click(f, R.id.share);
		// Share starts a chooser whose wrapped intent carries the code as its text.
		Intent chooser = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(code, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		click(f, R.id.button2);
		Fragment board = fragment(f);
		final ListView list = (ListView) board.getView().findViewById(R.id.listView1);
		// In the leaderboard fragment, button1 loads the daily list and button2 the weekly one.
		board.getView().findViewById(R.id.button1).performClick();
		waitFor(() -> list.getAdapter() != null);
		ranked(list);
		ListAdapter daily = list.getAdapter();
		board.getView().findViewById(R.id.button2).performClick();
		// Each load is detected by a new adapter instance replacing the one that was there before.
		waitFor(() -> list.getAdapter() != daily);
		ranked(list);
		ListAdapter shown = list.getAdapter();
		final View weekly = board.getView().findViewById(R.id.button2);
		board.getView().findViewById(R.id.button1).performClick(); // weekly tapped while daily loads
		weekly.performClick();
		// After the tap overlaps a pending load, weekly must end enabled with a fresh adapter.
		waitFor(() -> weekly.isEnabled() && list.getAdapter() != shown);
		ranked(list);

		click(f, R.id.button3);
		final Fragment act = fragment(f);
		// The activity fragment shows 2 in textView2, 1 in ride and 25 in ref for the two
		// referrals and one ride set up above.
		waitFor(() -> "2".equals(((TextView) act.getView().findViewById(R.id.textView2)).getText().toString()));
		assertEquals("1", ((TextView) act.getView().findViewById(R.id.ride)).getText().toString());
		assertEquals("25", ((TextView) act.getView().findViewById(R.id.ref)).getText().toString());
	}

	@Test
	public void leaderboardAndActivityTellAFailedLoad() throws Exception
	{
		String id = loggedIn(newUser("Uma Rao")).get("id");
		Freeride f = open(Freeride.class, drawer(Freeride.class, id).putExtra("refercode", "X"));
		click(f, R.id.button2);
		View board = fragment(f).getView(), gif = board.findViewById(R.id.imageView2), weekly = board.findViewById(R.id.button2);
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		// With no active network the weekly tap shows a message with two spaces before Your, and
		// the button stays enabled.
		shadowOf(cm).setActiveNetworkInfo(null);
		weekly.performClick();
		assertEquals("Please Check  Your Internet Connection", dialogText());
		ok();
		assertTrue(weekly.isEnabled());
		// The network is restored before the server is taken down, so the next failures come from
		// the server.
		shadowOf(cm).setActiveNetworkInfo(on);
		serverDown();
		board.findViewById(R.id.button1).performClick();
		assertEquals("Server Problem", dialogText());
		ok();
		assertEquals(View.GONE, gif.getVisibility());
		weekly.performClick();
		assertEquals("Server Problem", dialogText());
		ok();
		assertTrue(weekly.isEnabled());
		assertEquals(View.GONE, gif.getVisibility());

		click(f, R.id.button3);
		View act = fragment(f).getView();
		// The activity fragment fails its load as soon as it is shown and hides its loader.
		assertEquals("Please try again", dialogText());
		assertEquals(View.GONE, act.findViewById(R.id.imageView2).getVisibility());
	}

	@Test
	public void promoCodeIsCreditedToTheWallet() throws Exception
	{
		String id = loggedIn(newUser("Farah Khan")).get("id");
		final Promotion p = open(Promotion.class, drawer(Promotion.class, id));
		type(p, R.id.edtpromo, "WELCOME50");
		click(p, R.id.btn_apply);
		// A successful apply finishes the screen; the message stays readable in textView2.
		waitFor(() -> p.isFinishing());
		assertEquals("You have successfully apply Promo Code", text(p, R.id.textView2));
		assertEquals("50", server.user(id).get("wallet_balance"));
	}

	@Test
	public void invalidOrReusedPromoCodeIsTold() throws Exception
	{
		String id = loggedIn(newUser("Gopal Das")).get("id");
		get("/app/promo_code.php?code=RIDE20&user_id=" + id);
		Promotion p = open(Promotion.class, drawer(Promotion.class, id));
		type(p, R.id.edtpromo, "RIDE20");
		click(p, R.id.btn_apply);
		assertEquals("Please Enter Valid Promo Code", dialogText());
		ok();
		type(p, R.id.edtpromo, "NOSUCH10");
		click(p, R.id.btn_apply);
		assertEquals("Please Enter Valid Promo Code", dialogText());
		// Only the first RIDE20 credit of 20 counts, and the screen stays open.
		assertEquals("20", server.user(id).get("wallet_balance"));
		assertFalse(p.isFinishing());
	}

	/** The intent DrawerActivity.selectItem starts: the screen and the user's "id". */
	private static Intent drawer(Class<? extends Activity> screen, String id)
	{
		return new Intent(app(), screen).putExtra("id", id);
	}

	/** A booked ride (paid from the wallet when it covers the fare), then cancelled to free the driver. */
	private static void ride(String userId) throws Exception
	{
		// The coordinates and address are fixed; only the user id varies.
		String rideId = get("/app/book_ride.php?user_id=" + userId + "&latitude=28.63&longitude=77.21&address=Janpath")
				.getString("ride_id");
		// Cancellation reason 7 must report success "1".
		assertEquals("1", get("/app/cancel_ride.php?ride_id=" + rideId + "&cancel_status_reson=7").getString("success"));
	}

	/** Users registered with the referral code, as Register_data sends it; their ids. */
	private static List<String> refer(String code, int n) throws Exception
	{
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < n; i++)
		{
			// nanoTime makes each friend's email and phone distinct, with the phone being "8" plus
			// nine zero-padded digits.
			long t = System.nanoTime();
			ids.add(get("/app/registration.php?name=Friend&email=f" + t + "@mail.in&password=secret1&phone=8"
					+ String.format("%09d", t % 1000000000L) + "&profile_image=&address=&who_riffer=" + code + "&u_id=null")
					.getString("id"));
		}
		return ids;
	}

	/** The leaderboard lists Tara Topp (2 downloads) once, ranked above Lalit Lowe (1). */
	private static void ranked(ListView list)
	{
		List<String> names = column(list, R.id.name), downloads = column(list, R.id.downlode), ranks = column(list, R.id.rank);
		int top = names.indexOf("Tara Topp"), low = names.indexOf("Lalit Lowe");
		// Tara Topp must appear exactly once, before Lalit Lowe, and her rank text must be her
		// 1-based position.
		assertTrue(names.toString(), top >= 0 && top < low && names.lastIndexOf("Tara Topp") == top);
		assertEquals("2", downloads.get(top));
		assertEquals("1", downloads.get(low));
		assertEquals(String.valueOf(top + 1), ranks.get(top));
	}

	private static Fragment fragment(Activity a)
	{
		// Idling lets a pending fragment transaction commit before fragment_place is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return a.getFragmentManager().findFragmentById(R.id.fragment_place);
	}

	private static List<String> column(ListView list, int id)
	{
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			// A fresh row view is built for every adapter position, so rows that are not on screen
			// are read too.
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void ok()
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
