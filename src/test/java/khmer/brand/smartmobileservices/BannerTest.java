/*
 * Checks the main screen's banner: a feed line of an image URL and a click URL, served by a local
 * HTTP process, is read by a background task. A settings press loads the image into the banner and
 * a touch on the banner opens the click URL. Feed entries that are not http or https are ignored,
 * and when offline the bundled asset is loaded and shown only after a delay. The JVM's HTTP proxy
 * properties are shared state, so each test that sets them relies on the @After method to clear
 * them and stop the process.
 */
package khmer.brand.smartmobileservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the banner feed from the ad server's stand-in, the offline banner, the click URL. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	/**
	 * Child process serving the feed; it stays null in the offline test, which starts no server.
	 */
	private Process adServer;

	/** Starts stubs/AdFeedServer.java with the feed line and points the JVM's HTTP proxy at it. */
	private void startAdServer(String feed) throws Exception {
		int port;
		// Binding port 0 yields a free port, and the socket is closed at once so the child process
		// can bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// Uses the JDK running the tests, which can launch a single .java file from source without
		// compiling it first.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		adServer = new ProcessBuilder(java, "stubs/AdFeedServer.java", String.valueOf(port), feed).start();
		// Blocks until the child prints its first line, so the proxy is only pointed at a server
		// that is already listening.
		new BufferedReader(new InputStreamReader(adServer.getInputStream())).readLine();
		// Plain HTTP requests in this JVM now go to the local server, which answers every path
		// with the feed line.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@After
	public void stopAdServer() {
		// Later tests in the same JVM would otherwise send their HTTP requests to a dead port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (adServer != null) {
			adServer.destroy();
		}
	}

	/** Opens the main screen with the feed, waits until its feed task has delivered, then presses a button. */
	private Activity pressAfterFeed(String feed) throws Exception {
		startAdServer(feed);
		Activity main = Screens.openMain();
		CountDownLatch feedRead = new CountDownLatch(1);
		// The countdown runs only after every task queued earlier on the serial executor has
		// finished, including the activity's feed read.
		AsyncTask.SERIAL_EXECUTOR.execute(feedRead::countDown);
		feedRead.await(10, TimeUnit.SECONDS);
		// Runs the main-thread work the feed task posted, so the feed is applied before the press.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btnSmartservicessettings).performClick();
		// Takes the picker intent off the queue, so the next nextStarted call sees only the
		// banner's click intent.
		Screens.nextStarted(0);
		return main;
	}

	private static WebView touch(Activity main) {
		WebView banner = (WebView) main.findViewById(R.id.wvBanner);
		long now = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		return banner;
	}

	@Test
	public void feedImageLoadsOnAPressAndTouchOpensTheClickUrl() throws Exception {
		// The feed line is the image URL and the click URL separated by one space.
		Activity main = pressAfterFeed("http://img.example/banner.png https://shop.example/offer");

		WebView banner = touch(main);
		assertEquals("http://img.example/banner.png", shadowOf(banner).getLastLoadedUrl());
		Intent click = Screens.nextStarted(0);
		assertEquals(Intent.ACTION_VIEW, click.getAction());
		assertEquals("https://shop.example/offer", click.getDataString());
	}

	@Test
	public void feedEntriesThatAreNotWebUrlsAreIgnored() throws Exception {
		// A javascript: and a file: entry; the test expects nothing loaded into the banner and no
		// activity started on touch.
		Activity main = pressAfterFeed("javascript:alert(1) file:///sdcard/offer.html");

		assertEquals("", shadowOf(touch(main)).getLastLoadedUrl());
		assertNull(Screens.nextStarted(0));
	}

	@Test
	public void offlineThePressShowsTheBundledBannerAfterItsDelay() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the device look offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity main = Screens.openMain();
		WebView banner = (WebView) main.findViewById(R.id.wvBanner);
		main.findViewById(R.id.btnCheckbalance).performClick();

		assertEquals("file:///android_asset/banner/Banner.jpg", shadowOf(banner).getLastLoadedUrl());
		// Throws if the asset is missing, so the URL check cannot pass against an absent file.
		app.getAssets().open("banner/Banner.jpg").close();
		assertEquals(View.GONE, banner.getVisibility());
		// Waits 1.5 s of real time and then runs the due main-thread tasks; the test expects the
		// banner hidden before this and visible after.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
