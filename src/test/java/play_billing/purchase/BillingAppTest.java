/*
 * Runs the app's purchase flow under Robolectric with two product keys, "gem" and "ads", against a
 * store billing service that records its calls and defers to its base class for the answers. The
 * price request goes to a local StudioServer, reached through plain and TLS proxies. setUp starts
 * the servers and the app, then registers the store service for the billing intent. Each test
 * builds a Purchase with startPurchase() in v3 or v2 mode and checks binding, lifecycle, dialogs
 * and stored results, using dialogs() and waitFor() to read the dialog list and wait on background
 * work.
 */
package play_billing.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.obdeTia.ListNode;
import jp.obdeTia.PopupItem;
import jp.obdeTia.TestApp;
import selvevik.app.starVanisherUUUM.GameActivity;
import studio.StudioServer;
import studio.StudioTls;

/** Billing set up on the running app for two products, against the unpaid stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BillingAppTest {
	static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
	/**
	 * Synchronized because the store's methods may be called off the test thread.
	 */
	final List<String> storeCalls = Collections.synchronizedList(new ArrayList<String>());
	StudioServer studio;
	TestApp app;

	@Before
	public void setUp() throws Exception {
		File dir = Files.createTempDirectory("billing").toFile();
		File answers = new File(dir, "answers");
		answers.mkdir();
		// The price answer: key~value pairs for the two product keys.
		Files.write(new File(answers, "androidPurchasePrice.php").toPath(), "gem~1~ads~2~".getBytes("UTF-8"));
		studio = new StudioServer(answers);
		StudioTls tls = new StudioTls(studio.start(), dir, "api.studio.example");
		tls.start();
		// Both proxies are set, so plain and TLS requests from the app reach the same
		// StudioServer.
		studio.proxyThisJvm();
		tls.proxyThisJvm();
		// The app starts before the store service is registered; binding happens later, in
		// Purchase.start().
		app = TestApp.start();
		// the store's billing service, answering unpaid; this one only notes the calls
		IInAppBillingService.Stub store = new IInAppBillingService.Stub() {
			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
				storeCalls.add("isBillingSupported " + packageName);
				// Defers to the base stub for the answer, so the override only records the call.
				return super.isBillingSupported(apiVersion, packageName, type);
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String token) throws RemoteException {
				storeCalls.add("getPurchases");
				return super.getPurchases(apiVersion, packageName, type, token);
			}
		};
		// Robolectric hands this service to any bindService call for the billing intent aimed at
		// the store package.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BIND).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), store);
	}

	/**
	 * Builds a Purchase for the keys gem and ads with their SKUs and messages, sets it as the
	 * host's purchase before start(), then runs one frame.
	 */
	Purchase startPurchase(boolean v3) {
		HashMap<String, Purchase.PurchaseData> data = new HashMap<String, Purchase.PurchaseData>();
		data.put("gem", product("sku.gem", "Gems"));
		data.put("ads", product("sku.noads", "No ads"));
		Purchase purchase = new Purchase(app.host, "", new String[] { "gem", "ads" }, new int[] { 5, 1 }, data, v3);
		app.host.purchase = purchase;
		purchase.start();
		app.frames(1);
		return purchase;
	}

	static Purchase.PurchaseData product(String sku, String name) {
		Purchase.PurchaseData d = new Purchase.PurchaseData();
		d.productId = sku;
		// The same name for each message, so any of them shows as the product name in dialogs.
		d.messages = new String[] { name, name, name };
		return d;
	}

	List<String> dialogs() {
		List<String> shown = new ArrayList<String>();
		Object head = app.host.storageHelper.dialogHolder.head;
		// The dialog list is circular: the walk stops at null or when next leads back to head,
		// recording "title|linkUrl" for each entry.
		for (Object node = head; node != null; node = ((ListNode) node).next) {
			shown.add(((PopupItem) node).title + "|" + ((PopupItem) node).linkUrl);
			if (((ListNode) node).next == head) break;
		}
		return shown;
	}

	void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Sleeps and then idles, up to 500 times (about five seconds), and checks the condition
		// once more at the end so a timeout fails the test.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	@Test
	public void v3StartFindsNothingOwnedAndPricesComeFromTheServer() throws Exception {
		final Purchase purchase = startPurchase(true);
		// v3 connects to the store service during start().
		assertTrue(purchase.altBilling.connected);
		waitFor(() -> storeCalls.contains("getPurchases"));
		// The first store call is the support check for the app's own package.
		assertEquals("isBillingSupported selvevik.app.starVanisherUUUM", storeCalls.get(0));

		purchase.loadPrices();
		// Waiting on the last product's status shows the price answer was applied; the statuses
		// match the numbers in the answer file.
		waitFor(() -> ((Purchase.PurchaseData) purchase.productData.get("ads")).status == 2);
		// The fetch is flagged as failed even with the server answer, and gem gets no label.
		assertTrue(purchase.priceFetchFailed);
		assertEquals(1, ((Purchase.PurchaseData) purchase.productData.get("gem")).status);
		assertNull(((Purchase.PurchaseData) purchase.productData.get("gem")).label);
		String post = null;
		for (String r : studio.requests()) if (r.contains("androidPurchasePrice.php")) post = r;
		// Through the TLS proxy, the request line carries only the path, followed by the app name
		// from config.statusText.
		assertEquals("POST /php/androidPurchasePrice.php appName=" + app.host.config.statusText, post);
		assertFalse(purchase.purchased[0] || purchase.purchased[1]);
	}

	@Test
	public void v3LifecycleUnbindsOnStopRebindsOnStartAndEndsOnDestroy() throws Exception {
		Purchase purchase = startPurchase(true);
		waitFor(() -> storeCalls.contains("getPurchases"));
		assertNotNull(purchase.altBilling.billingService);
		// Stopping the activity unbinds the service connection and clears the service reference.
		app.controller.pause().stop();
		assertNull(purchase.altBilling.billingService);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections()
				.contains(purchase.altBilling.serviceConnection));
		shadowOf(Looper.getMainLooper()).idle(); // Robolectric then reports the service disconnected
		// Restarting binds again, and the service reference returns.
		app.controller.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(purchase.altBilling.billingService);
		app.controller.pause().stop().destroy();
		// Destroying the activity drops the v3 billing object entirely.
		assertNull(purchase.altBilling);
	}

	@Test
	public void v2ReportsUnsupportedAndAnswersRestoreAndBuyUnavailable() {
		Purchase purchase = startPurchase(false);
		// v2 starts its own billing path and registers the purchase observer in ResponseHandler's
		// static field.
		assertTrue(purchase.billingStarted);
		assertEquals(purchase.purchaseObserver, ResponseHandler.observer);
		// unsupported: no first-run restore was tried
		assertFalse(dialogs().contains("error|Restore fail"));

		// An explicit restore while billing is unsupported adds a "Restore fail" error dialog.
		purchase.billingService.restoreTransactions();
		assertTrue(dialogs().contains("error|Restore fail"));
		// The purchase request is refused, and nothing is marked as bought.
		assertFalse(purchase.billingService.requestPurchase("sku.gem", null));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(purchase.purchased[0] || purchase.purchased[1]);
		// the observer hears answers only while the app is started
		app.controller.pause().stop();
		// ResponseHandler.observer is static, so stopping clears it and restarting sets the same
		// observer back.
		assertNull(ResponseHandler.observer);
		app.controller.restart();
		assertEquals(purchase.purchaseObserver, ResponseHandler.observer);
	}

	@Test
	public void completedPurchaseMarksTheItemWritesItsFilesAndTellsTheGame() throws Exception {
		final Purchase purchase = startPurchase(false);
		final List<String> told = new ArrayList<String>();
		// A GameActivity that records each completion as the product key followed by the index; it
		// is attached to the host and set as its engine bridge.
		GameActivity game = new GameActivity() {
			@Override
			public void onPurchaseCompleted(String productKey, int index) {
				told.add(productKey + index);
			}
		};
		game.attach(app.host);
		app.host.engineBridge = game;
		// the store's answer, as the test's own call
		ResponseHandler.onPurchaseStateChanged(app.activity, PurchaseState.PURCHASED, "sku.noads", "order-1", 1000L, null);
		// sku.noads belongs to key "ads", which is index 1 in the key order passed to Purchase.
		waitFor(() -> purchase.purchased[1]);
		assertFalse(purchase.purchased[0]);
		assertEquals(1, app.host.storageHelper.readNumberFile("tmpads").intValue());
		assertEquals(1, app.host.storageHelper.readNumberFile("b3tmpads").intValue());
		assertEquals(2, app.host.storageHelper.readNumberFile("tmpadstmp").intValue());
		// The game is told once, with key "ads" and index 1.
		assertEquals(Collections.singletonList("ads1"), told);
		// The thank-you dialog uses the product's message text.
		assertTrue(dialogs().contains("Thank you!|No ads\n Purchase has been completed"));
	}
}
