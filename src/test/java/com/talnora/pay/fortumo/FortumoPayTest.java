/*
 * Tests the Fortumo payment flow against the payment routes of the local GameServer. fortumoPay
 * with a game code asks the server about the game and opens the amount screen (BillingActivity) or
 * a web page. Picking a pack, or paying with a given service, creates a server order and starts
 * BillingPaymentActivity with the service id and secret. That screen reports the payment status by
 * broadcast to the entrance's callback, and a pay from the game through PlatformInterface with the
 * fortumo key ends as a Unity message. Callback events are collected in mEvents as strings.
 */
package com.talnora.pay.fortumo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravalix.PlatformInterface;
import com.dravalix.ares.R;
import com.dravalix.ares.UnityPlayerNativeActivity;
import com.dravalix.host.GameServer;
import com.dravalix.host.PayRoutes;
import com.talnora.pay.fortumo.callback.EfunPayParamCallback;
import com.talnora.pay.fortumo.ui.BillingActivity;
import com.talnora.pay.fortumo.ui.BillingPaymentActivity;
import com.talnora.pay.fortumo.utils.FortumoConstants;
import com.talnora.pay.fortumo.utils.FortumoConstants.FortumoDEItem;
import com.talnora.pay.fortumo.utils.FortumoConstants.FortumoItem;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.sdk.entrance.EfunSDK;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import mp.MpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FortumoPayTest {
	/**
	 * Each callback adds one string: "success", "fail", or the code, message and pay form joined
	 * by spaces.
	 */
	private final List<String> mEvents = new ArrayList<String>();
	private final EfunPayParamCallback mCallback = new EfunPayParamCallback() {
		public void onfinishSuccessPay(String msg) { mEvents.add("success"); }
		public void onfinishfailPay() { mEvents.add("fail"); }
		public void payParamCallback(String code, String msg, String payForm) { mEvents.add(code + " " + msg + " " + payForm); }
	};
	/**
	 * Every controller created by start is kept here so tearDown can destroy it.
	 */
	private final List<ActivityController<?>> mStarted = new ArrayList<ActivityController<?>>();
	private Activity mHost;

	@Before
	public void setUp() throws Exception {
		GameServer.start();
		MpUtils.setPaying(false);
		EfunSDK.getInstance().reset();
		UnityPlayer.messages().clear();
		EfunFortumoEntrance.setCallBack(null);
		mHost = start(Activity.class, null);
	}

	/** A payment screen left alive would answer every later payment's status too. */
	@After
	public void tearDown() {
		for (ActivityController<?> started : mStarted) started.destroy();
	}

	private <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs the activity through create, start and resume before it is returned.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		mStarted.add(controller);
		return controller.get();
	}

	/** The pay commands answer from a worker thread: run the main looper until done. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 3000 rounds of 20 ms; the looper is idled before the check, so a condition already
		// met returns without sleeping.
		for (int i = 0; i < 3000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	private static Intent awaitStarted(Activity activity) throws InterruptedException {
		Intent[] started = new Intent[1];
		// The lambda cannot assign a local variable, so the intent goes through a one-slot array;
		// taking it removes it from the queue, so later waits see only later starts.
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	private static String[] array(int id) {
		return RuntimeEnvironment.getApplication().getResources().getStringArray(id);
	}

	/**
	 * Checks the order that the server recorded: the intent's orderId keys PayRoutes.orders(), and
	 * the money stored there must match.
	 */
	private Intent awaitOrder(Activity from, String serviceId, String secret, String money) throws InterruptedException {
		Intent intent = awaitStarted(from);
		assertEquals(BillingPaymentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(serviceId, intent.getStringExtra("serviceID"));
		assertEquals(secret, intent.getStringExtra("inAppSecret"));
		assertEquals(money, PayRoutes.orders().get(intent.getStringExtra("orderId")).get("money"));
		return intent;
	}

	private void serverCheck(String gameCode) {
		// The arguments after the activity are uid, game code, server, credit id, remark, role,
		// level, pay form and money type, as the amount screen's extras show.
		EfunFortumoEntrance.getInstance().fortumoPay(mHost, "u1", gameCode, "s1", "c1", "rm", "Hero", "9", "vk", "RUB", mCallback);
	}

	@Test
	public void serverCheckOpensAmountScreenOrWebPage() throws Exception {
		// "ares" is known to the server, so the amount screen opens with each argument as an
		// extra.
		serverCheck("ares");
		Intent intent = awaitStarted(mHost);
		assertEquals(BillingActivity.class.getName(), intent.getComponent().getClassName());
		Bundle extras = intent.getExtras();
		assertEquals("u1 ares s1 c1 rm Hero 9 vk RUB", String.join(" ", extras.getString("uid"), extras.getString("gameCode"),
				extras.getString("serverCode"), extras.getString("creditId"), extras.getString("remark"), extras.getString("efunRole"),
				extras.getString("efunLevel"), extras.getString("payForm"), extras.getString("moneyType")));

		// A game configured with a web address opens it in an ACTION_VIEW intent.
		PayRoutes.setGame("webgame", "http://127.0.0.1:18080/web_pay");
		serverCheck("webgame");
		intent = awaitStarted(mHost);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://127.0.0.1:18080/web_pay", intent.getDataString());

		// An unknown game falls back to the address in the e_fortumo_gameurl string resource.
		serverCheck("unknown");
		assertEquals(mHost.getString(R.string.e_fortumo_gameurl), awaitStarted(mHost).getDataString());
	}

	@Test
	public void amountScreenShowsPacksAndPaysTappedOne() throws Exception {
		// The static area selects the "_ru" resource arrays; it is set before the screen is built.
		EfunFortumoEntrance.fortumoArea = "ru";
		Intent start = new Intent().putExtra("uid", "u1").putExtra("gameCode", "ares").putExtra("serverCode", "s1").putExtra("creditId", "c1");
		BillingActivity billing = start(BillingActivity.class, start);
		String[] packs = array(R.array.e_fortumo_gamecurrency_ru);
		// Layout path: the root under content has a header at index 0, whose child 1 is the back
		// button, and a container at index 1, whose first child holds one row per pack.
		ViewGroup view = (ViewGroup) ((ViewGroup) billing.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup rows = (ViewGroup) ((ViewGroup) view.getChildAt(1)).getChildAt(0);
		assertEquals(packs.length, rows.getChildCount());
		for (int i = 0; i < packs.length; i++) {
			ViewGroup values = (ViewGroup) ((ViewGroup) rows.getChildAt(i)).getChildAt(1);
			List<String> shown = new ArrayList<String>();
			for (int j = 0; j < values.getChildCount(); j++) shown.add(((TextView) values.getChildAt(j)).getText().toString());
			// Each pack is shown split at spaces, with a space put before any "+", so a bonus such
			// as "+10" gets its own view.
			assertEquals(Arrays.asList(packs[i].replace("+", " +").split(" ")), shown);
		}

		((ViewGroup) rows.getChildAt(2)).getChildAt(3).performClick();
		// Tapping child 3 of the third row orders ITEM_THREE, priced at the third value of the ru
		// money array.
		awaitOrder(billing, FortumoItem.ITEM_THREE.name, FortumoConstants.getFortumoItem().get(FortumoItem.ITEM_THREE),
				array(R.array.e_fortumo_currencyvalue_ru)[2]);

		((ViewGroup) view.getChildAt(0)).getChildAt(1).performClick();
		// The header's back button finishes the amount screen.
		assertTrue(billing.isFinishing());
	}

	@Test
	public void localPayCreatesOrderOrReportsFailure() throws Exception {
		EfunFortumoEntrance.setCallBack(mCallback);
		// This overload takes the money, service id and secret directly, so it skips the amount
		// screen and goes straight to an order.
		EfunFortumoEntrance.getInstance().fortumoPay(mHost, "u1", "ares", "s1", "c1", "99", "rm", "Hero", "9", "vk", "RUB", "svc", "secret");
		assertEquals("u1", PayRoutes.orders().get(awaitOrder(mHost, "svc", "secret", "99").getStringExtra("orderId")).get("uid"));

		// Without a uid the server creates no order.
		EfunFortumoEntrance.getInstance().fortumoPay(mHost, null, "ares", "s1", "c1", "99", "rm", "Hero", "9", "vk", "RUB", "svc", "secret");
		// Two events are expected: the server's error through payParamCallback first, then the
		// fail callback, while an alert dialog stays open.
		await(() -> mEvents.size() == 2);
		assertEquals(Arrays.asList("1001 order parameter missing efun", "fail"), mEvents);
		assertEquals("create order failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void paymentStatusComesBackThroughReceiver() {
		EfunFortumoEntrance.setCallBack(mCallback);
		// paid, unpaid, and a request without a service id, which is not sent
		Object[][] cases = {{true, "svc", "success", "2 payment billed"}, {false, "svc", "fail", "3 payment failed"},
				{false, null, "fail", "0 payment not sent"}};
		for (Object[] c : cases) {
			mEvents.clear();
			MpUtils.setPaying((Boolean) c[0]);
			Intent start = new Intent().putExtra("orderId", "FT7").putExtra("serviceID", (String) c[1]).putExtra("inAppSecret", "secret");
			ActivityController<BillingPaymentActivity> payment = Robolectric.buildActivity(BillingPaymentActivity.class, start).setup();
			// Idling lets the payment screen send its broadcast and the receiver run before the
			// checks.
			shadowOf(Looper.getMainLooper()).idle();
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			// The broadcast carries the order id as product_name.
			assertEquals("FT7", sent.get(sent.size() - 1).getStringExtra("product_name"));
			// The second event is payParamCallback with the status code and text, and "Fortumo" as
			// the pay form.
			assertEquals(Arrays.asList(c[2], c[3] + " Fortumo"), mEvents);
			assertTrue(payment.get().isFinishing());
			// These controllers are not kept in mStarted, so each one is destroyed here before the
			// next case starts.
			payment.destroy();
		}
	}

	@Test
	public void itemIndexAndAreaPickPack() throws Exception {
		String[] ru = array(R.array.e_fortumo_currencyvalue_ru);
		EfunFortumoEntrance entrance = EfunFortumoEntrance.getInstance();
		// An enum picks the item directly; a string index is zero-based, so "4" gives ITEM_FIVE at
		// ru[4] and "1" gives ITEM_TWO at ru[1].
		entrance.fortumoPay2(mHost, "u1", "ares", "s1", "c1", "rm", "Hero", "9", "vk", "RUB", FortumoItem.ITEM_THREE, mCallback);
		awaitOrder(mHost, FortumoItem.ITEM_THREE.name, FortumoConstants.getFortumoItem().get(FortumoItem.ITEM_THREE), ru[2]);
		entrance.fortumoPay2(mHost, "u1", "ares", "s1", "c1", "rm", "Hero", "9", "vk", "RUB", "4", mCallback);
		awaitOrder(mHost, FortumoItem.ITEM_FIVE.name, FortumoConstants.getFortumoItem().get(FortumoItem.ITEM_FIVE), ru[4]);
		entrance.fortumoPayWithQuiet(mHost, "u1", "ares", "s1", "c1", "rm", "Hero", "9", "vk", "RUB", "1", "ru", mCallback);
		awaitOrder(mHost, FortumoItem.ITEM_TWO.name, FortumoConstants.getFortumoItem().get(FortumoItem.ITEM_TWO), ru[1]);
		// Area "de" switches to the DE item table and the de money array, and it stays as the
		// static area afterwards.
		entrance.fortumoPayWithQuiet(mHost, "u1", "ares", "s1", "c1", "rm", "Hero", "9", "vk", "EUR", "2", "de", mCallback);
		awaitOrder(mHost, FortumoDEItem.ITEM_THREE.name, FortumoConstants.getFortumoDeItem().get(FortumoDEItem.ITEM_THREE),
				array(R.array.e_fortumo_currencyvalue_de)[2]);
		assertEquals("de", EfunFortumoEntrance.fortumoArea);
	}

	@Test
	public void gamePayWithFortumoKeyEndsInFortumoScreens() throws Exception {
		// The game activity is the one the amount screen is started from.
		UnityPlayerNativeActivity game = start(UnityPlayerNativeActivity.class, null);
		// The account's uid 77 becomes the pay uid in the extras.
		EfunSDK.getInstance().setAccount(new LoginParameters("1000", 77, "sig", 1));
		PlatformInterface.doLogin();
		// Server "s7", role id "r42", role name and level 12 reach the amount screen; the order
		// string becomes the remark.
		PlatformInterface.SetGameInfo("Area", "s7", "r42", "Hero", 0, 12, "", 0, "", 0, 0);
		Bundle pay = new Bundle();
		pay.putString("ORDER_STRING", "order-1");
		pay.putFloat("MONEY", 99f);
		pay.putString("PAY_ITEM_STRING", "item3");
		pay.putString("PAY_PLATFORM_MULT_PAY_KEY", "fortumo");
		PlatformInterface.doPay(pay);
		Intent amounts = awaitStarted(game);
		assertEquals(BillingActivity.class.getName(), amounts.getComponent().getClassName());
		assertEquals("77 s7 r42 order-1 Hero 12", String.join(" ", amounts.getStringExtra("uid"), amounts.getStringExtra("serverCode"),
				amounts.getStringExtra("creditId"), amounts.getStringExtra("remark"), amounts.getStringExtra("efunRole"), amounts.getStringExtra("efunLevel")));

		// Paying in the screens reaches the game as the SDK's pay success.
		BillingActivity billing = start(BillingActivity.class, amounts);
		ViewGroup view = (ViewGroup) ((ViewGroup) billing.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) ((ViewGroup) ((ViewGroup) view.getChildAt(1)).getChildAt(0)).getChildAt(0)).getChildAt(3).performClick();
		// Tapping the first row's pack starts the payment screen with a new order.
		Intent order = awaitStarted(billing);
		// With the billed flag set, the payment succeeds, and the success reaches Unity as a
		// message naming the game's order string.
		MpUtils.setPaying(true);
		start(BillingPaymentActivity.class, order);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(UnityPlayer.messages().contains("ClientProxy.getOrderListWithNoCallBack(order-1)"));
	}
}
