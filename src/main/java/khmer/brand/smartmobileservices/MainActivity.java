/*
 * Main screen that turns button taps into phone calls of star-and-hash codes, swaps content inside
 * a sliding drawer, and shows a web banner. Each tap first runs OpenBanner, which hides the
 * banner, loads a network or bundled-asset image through isOnline and shows the banner again after
 * a timer. Meanwhile RetreiveFeedTask fetches a one-line feed that fills imagurl and clickurl, and
 * touching the banner opens clickurl in a browser. The chosen language is kept in the CommonPrefs
 * file under the same key PickTariffPlan uses, and onResume reads it back to mark the matching
 * language button.
 */
package khmer.brand.smartmobileservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements View.OnClickListener, View.OnTouchListener, Handler.Callback,
		TextView.OnEditorActionListener {

	/**
	 * Opened on the same preferences file name that PickTariffPlan writes the chosen tariff plan
	 * into.
	 */
	private SharedPreferences appSettings;
	private WebView webviewBanner;
	private SlidingDrawer slidingdrawerAdditional;
	/**
	 * Container inside the drawer; inflateLayoutIntoSlidingDrawer replaces its children with the
	 * refill or exchange layout.
	 */
	private ViewGroup contentofSlidingDrawer;
	private TextView txtvPhoneNumber;
	private Button btnCallSmartGuide, btnCheckBalance, btnRefillBalance,
			btnCheckBonuses, btnSmartXchange, btnCheckSmartXchange,
			btnSmartServicesSettings, btnLangKhmer, btnLangEnglish;
	private Button btnRefillCancelInSlidingDrawer, btnRefillDoneInSlidingDrawer;
	private Button btnSmartXchangeOption1, btnSmartXchangeOption2,
			btnSmartXchangeOption3, btnSmartXchangeOption4,
			btnSmartXchangeOption5;
	private Button btnSmartXchangeCancel;
	private EditText edtRefillCode;

	private String strPhonenumber;
	private TelephonyManager tm;
	private WebViewClient client;
	/**
	 * Built with this activity as its callback, on the thread that constructs the activity, so its
	 * messages reach handleMessage on that thread.
	 */
	private final Handler handler = new Handler(this);
	/**
	 * Image and click targets for the banner; both start empty and are replaced only by
	 * RetreiveFeedTask, and only with values that pass isWebUrl.
	 */
	private String imagurl = "";
	private String clickurl = "";
	/**
	 * Milliseconds OpenBanner waits before showing the banner; isOnline sets it to 15000 when a
	 * network is up and 1000 when none is.
	 */
	private int delaytime = 15000;
	/**
	 * Result of the latest isOnline check made by OpenBanner.
	 */
	private boolean blonline = false;
	/**
	 * Message codes for handler: a touch on the banner posts CLICK_ON_WEBVIEW 500 ms later, and a
	 * URL load inside the banner posts CLICK_ON_URL, which cancels a pending CLICK_ON_WEBVIEW.
	 */
	private static final int CLICK_ON_WEBVIEW = 1;
	private static final int CLICK_ON_URL = 2;
	/**
	 * Feed endpoint read by each RetreiveFeedTask; only the first line of its response is used.
	 */
	private static final String urlPass = "http://ads.example/smads/smads.php?p1=APP_ID_PLACEHOLDER&p2=APP_KEY_PLACEHOLDER";
	private String preferenceName = "khmer.brand.smartmobileservices_preferences";
	/**
	 * Key and file name match those in PickTariffPlan, so both screens share one stored language.
	 */
	private String langPref = "Language";
	private String commonSettingsName = "CommonPrefs";
	private Locale myLocale;
	private SharedPreferences commonSettings;
	private String strCustomercareservice = "+855 10 200 888";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Any exception during setup is shown as a long toast prefixed with OnCreate instead of
		// ending the activity.
		try {
			initializeValue();
			// Starts the first feed fetch at once, so imagurl and clickurl may already be filled
			// by the first button tap.
			new RetreiveFeedTask().execute(urlPass);

			webviewBanner.setOnTouchListener(this);
			client = new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Each URL load inside the banner posts CLICK_ON_URL; returning false lets the
					// WebView load the URL itself.
					handler.sendEmptyMessage(CLICK_ON_URL);
					return false;
				}
			};
			webviewBanner.setWebViewClient(client);
			webviewBanner.setVerticalScrollBarEnabled(false);
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "OnCreate" + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
		// getLine1Number can give null or an empty value, and a single space is treated the same
		// way; in each such case the unavailable text follows the label.
		if (strPhonenumber != null
				&& !strPhonenumber.equals("") && !strPhonenumber.equals(" ")) {
			txtvPhoneNumber.setText(getResources().getString(
					R.string.str_phone_number_is)
					+ " " + strPhonenumber);
		} else {
			txtvPhoneNumber.setText(getResources().getString(
					R.string.str_phone_number_is)
					+ " "
					+ getResources().getString(
							R.string.str_phone_number_is_unavai));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// loadLocale returns an empty string when no language was ever saved, and then no button
		// background changes.
		String language = loadLocale();
		setLangButtonBackground(language);
	}

	private void initializeValue() {
		webviewBanner = (WebView) findViewById(R.id.wvBanner);
		webviewBanner.setVisibility(View.GONE);
		appSettings = getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		slidingdrawerAdditional = (SlidingDrawer) findViewById(R.id.slidingdrawerAdditional);
		contentofSlidingDrawer = (ViewGroup) findViewById(R.id.contentAdditional);
		txtvPhoneNumber = (TextView) findViewById(R.id.txtvPhonenumber);
		btnCallSmartGuide = (Button) findViewById(R.id.btnCallsmartguide);
		btnCheckBalance = (Button) findViewById(R.id.btnCheckbalance);
		btnRefillBalance = (Button) findViewById(R.id.btnRefillbalance);
		btnCheckBonuses = (Button) findViewById(R.id.btnCheckbonuses);
		btnSmartXchange = (Button) findViewById(R.id.btnSmartxchange);
		btnCheckSmartXchange = (Button) findViewById(R.id.btnChecksmartxchange);
		btnSmartServicesSettings = (Button) findViewById(R.id.btnSmartservicessettings);
		btnLangKhmer = (Button) findViewById(R.id.btnLangkhmer);
		btnLangEnglish = (Button) findViewById(R.id.btnLangenglish);

		btnCallSmartGuide.setOnClickListener(this);
		btnCheckBalance.setOnClickListener(this);
		btnRefillBalance.setOnClickListener(this);
		btnCheckBonuses.setOnClickListener(this);
		btnSmartXchange.setOnClickListener(this);
		btnCheckSmartXchange.setOnClickListener(this);
		btnSmartServicesSettings.setOnClickListener(this);
		btnLangKhmer.setOnClickListener(this);
		btnLangEnglish.setOnClickListener(this);
		tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Read once here; the number is used only for the label set in onCreate.
		strPhonenumber = tm.getLine1Number();
	}

	private void callTel(String phonenum) {
		// ACTION_CALL places the call directly rather than opening the dialer; callers pass star
		// and hash through Uri.encode, so the balance button builds tel:%2A888%23.
		Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonenum));
		startActivity(i);

	}

	private void setLangButtonBackground(String lang) {
		// Any value other than kh or en, ignoring case, including the empty default, leaves both
		// backgrounds as they are.
		if (lang.equalsIgnoreCase("kh")) {
			btnLangKhmer.setBackgroundResource(R.drawable.khmer_button_selected);
			btnLangEnglish
					.setBackgroundResource(R.drawable.english_button_unselected);
		} else if (lang.equalsIgnoreCase("en")) {
			btnLangKhmer
					.setBackgroundResource(R.drawable.khmer_button_unselected);
			btnLangEnglish
					.setBackgroundResource(R.drawable.english_button_selected);
		}
	}

	private void changeLang(String lang) {
		myLocale = new Locale(lang);
		Resources rs = getBaseContext().getResources();
		DisplayMetrics dm = rs.getDisplayMetrics();
		Configuration config = rs.getConfiguration();
		// Saves the choice before applying it, so the restarted activity's onResume finds the new
		// value.
		saveLocale(lang);
		Locale.setDefault(myLocale);
		config.locale = myLocale;
		// Changes the configuration of the base-context resources and the process default locale,
		// so the restarted activity loads strings in the new language.
		rs.updateConfiguration(config, dm);
		// Starting a fresh instance of this same class and finishing the current one rebuilds
		// every view with the updated resources.
		Intent refresh = new Intent(this, this.getClass());
		startActivity(refresh);
		finish();

	}

	private void saveLocale(String lang) {
		commonSettings = getSharedPreferences(commonSettingsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = commonSettings.edit();
		editor.putString(langPref, lang);
		editor.commit();
	}

	private String loadLocale() {
		// Reopens the CommonPrefs file on each call; the empty-string default stands for no saved
		// language.
		commonSettings = getSharedPreferences(commonSettingsName, Context.MODE_PRIVATE);
		return commonSettings.getString(langPref, "");
	}

	private void inflateLayoutIntoSlidingDrawer(int layoutid) {
		// Clearing first keeps only one layout in the drawer, the one for the button pressed last.
		contentofSlidingDrawer.removeAllViews();
		View.inflate(this, layoutid, contentofSlidingDrawer);
		switch (layoutid) {
		case R.layout.smart_refill_credit:
			// The inflated views belong to this window, so the activity's findViewById finds them;
			// fields and listeners are rebound after every inflate because the old views were
			// removed.
			edtRefillCode = (EditText) findViewById(R.id.edtxtRefillcode);
			btnRefillDoneInSlidingDrawer = (Button) findViewById(R.id.btnRefillDoneinslidingdrawer);
			btnRefillCancelInSlidingDrawer = (Button) findViewById(R.id.btnRefillCancelinslidingdrawer);
			btnRefillDoneInSlidingDrawer.setOnClickListener(this);
			btnRefillCancelInSlidingDrawer.setOnClickListener(this);
			break;
		case R.layout.smart_xchange_options:
			btnSmartXchangeOption1 = (Button) findViewById(R.id.btnSmartxchange1);
			btnSmartXchangeOption2 = (Button) findViewById(R.id.btnSmartxchange2);
			btnSmartXchangeOption3 = (Button) findViewById(R.id.btnSmartxchange3);
			btnSmartXchangeOption4 = (Button) findViewById(R.id.btnSmartxchange4);
			btnSmartXchangeOption5 = (Button) findViewById(R.id.btnSmartxchange5);
			btnSmartXchangeCancel = (Button) findViewById(R.id.btnSmartxchangecancel);
			btnSmartXchangeOption1.setOnClickListener(this);
			btnSmartXchangeOption2.setOnClickListener(this);
			btnSmartXchangeOption3.setOnClickListener(this);
			btnSmartXchangeOption4.setOnClickListener(this);
			btnSmartXchangeOption5.setOnClickListener(this);
			btnSmartXchangeCancel.setOnClickListener(this);
			break;
		default:
			break;
		}

	}

	private void ToggleSlidingDrawer() {
		// An open drawer closes at once without animation, and the soft keyboard the refill field
		// may have raised is hidden using the drawer's window token; a closed drawer opens with
		// animation.
		if (slidingdrawerAdditional.isOpened()) {
			slidingdrawerAdditional.toggle();
			InputMethodManager inputManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(
					slidingdrawerAdditional.getWindowToken(), 0);
		} else {
			slidingdrawerAdditional.animateToggle();
		}
	}

	@Override
	public void onClick(View v) {
		// Every tap, including language and cancel buttons, restarts the banner cycle before the
		// button's own action.
		OpenBanner();
		switch (v.getId()) {
		case R.id.btnCheckbalance:
			callTel(Uri.encode("*") + "888" + Uri.encode("#"));
			break;
		case R.id.btnRefillbalance:
			inflateLayoutIntoSlidingDrawer(R.layout.smart_refill_credit);
			ToggleSlidingDrawer();
			break;
		case R.id.btnCheckbonuses:
			// Builds tel:%2A888%2A20%23 the same way as the balance code.
			callTel(Uri.encode("*") + "888" + Uri.encode("*") + "20"
					+ Uri.encode("#"));
			break;
		case R.id.btnCallsmartguide:
			callTel(strCustomercareservice);
			break;
		case R.id.btnSmartxchange:
			inflateLayoutIntoSlidingDrawer(R.layout.smart_xchange_options);
			ToggleSlidingDrawer();

			break;
		case R.id.btnChecksmartxchange:
			callTel(Uri.encode("*") + "626" + Uri.encode("*") + "10"
					+ Uri.encode("#"));
			break;
		case R.id.btnLangkhmer:
			changeLang("kh");
			break;
		case R.id.btnLangenglish:
			changeLang("en");
			break;
		case R.id.btnSmartservicessettings:
			// Starts an activity by action string rather than by class, so the target depends on
			// the intent filters declared for it.
			final Intent settingmenu = new Intent(
					"khmer.brand.smartmobileservices.PickTariffPlan");
			startActivity(settingmenu);
			break;
		case R.id.btnRefillDoneinslidingdrawer:
			// The typed code goes between the encoded star and hash unchanged; code 1234 gives
			// tel:%2A888%2A1234%23, and an empty field gives tel:%2A888%2A%23.
			String refillcode = edtRefillCode.getText().toString();
			callTel(Uri.encode("*") + "888" + Uri.encode("*") + refillcode
					+ Uri.encode("#"));
			break;
		case R.id.btnRefillCancelinslidingdrawer:
			ToggleSlidingDrawer();
			break;
		case R.id.btnSmartxchange1:
			// Each exchange option dials the 656 code with a different second number, then closes
			// the drawer.
			callTel(Uri.encode("*") + "656" + Uri.encode("*") + "10"
					+ Uri.encode("#"));
			ToggleSlidingDrawer();
			break;
		case R.id.btnSmartxchange2:
			callTel(Uri.encode("*") + "656" + Uri.encode("*") + "20"
					+ Uri.encode("#"));
			ToggleSlidingDrawer();
			break;
		case R.id.btnSmartxchange3:
			callTel(Uri.encode("*") + "656" + Uri.encode("*") + "50"
					+ Uri.encode("#"));
			ToggleSlidingDrawer();
			break;
		case R.id.btnSmartxchange4:
			callTel(Uri.encode("*") + "656" + Uri.encode("*") + "100"
					+ Uri.encode("#"));
			ToggleSlidingDrawer();
			break;
		case R.id.btnSmartxchange5:
			callTel(Uri.encode("*") + "656" + Uri.encode("*") + "200"
					+ Uri.encode("#"));
			ToggleSlidingDrawer();
			break;
		case R.id.btnSmartxchangecancel:
			ToggleSlidingDrawer();
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer; only a closed drawer lets the activity handle back as
		// usual.
		if (slidingdrawerAdditional.isOpened()) {
			ToggleSlidingDrawer();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A URL load cancels the pending touch message, so CLICK_ON_WEBVIEW arrives only if no URL
		// load follows within 500 ms of the touch; both codes are consumed with no further action.
		if (msg.what == CLICK_ON_URL) {
			handler.removeMessages(CLICK_ON_WEBVIEW);
			return true;
		}
		if (msg.what == CLICK_ON_WEBVIEW) {

			return true;
		}
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	private void OpenBanner() {
		// Hiding first keeps the banner hidden for the whole delay, even when it was already
		// showing.
		CloseBanner();
		blonline = isOnline();
		// This local Handler, created on the main thread inside onClick, lets the timer thread
		// show the banner on the UI thread; it shadows the field handler.
		final Handler handler = new Handler();
		final Timer t = new Timer();
		// delaytime was just set by isOnline, so the banner appears after 15 s online or 1 s
		// offline; the timer cancels itself after its single run.
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				t.cancel();
				handler.post(new Runnable() {
					public void run() {
						webviewBanner.setVisibility(View.VISIBLE);
					}
				});
			}
		}, delaytime);
	}

	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		boolean bl = false;
		// Online, a new feed fetch starts, but loadUrl uses the imagurl from earlier fetches
		// because the new result arrives later; offline, the bundled banner asset is loaded
		// instead.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			bl = true;
			new RetreiveFeedTask().execute(urlPass);
			webviewBanner.loadUrl(imagurl);
			delaytime = 15000;
		} else {
			bl = false;
			webviewBanner.loadUrl("file:///android_asset/banner/Banner.jpg");
			delaytime = 1000;
		}

		return bl;
	}

	private void CloseBanner() {
		webviewBanner.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event on the banner returns true, so the WebView itself does not receive these
		// touches; other views report the event as not handled.
		boolean returnval = false;
		Intent browserIntent;
		switch (v.getId()) {
		case R.id.wvBanner:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Only ACTION_DOWN acts: it posts the delayed CLICK_ON_WEBVIEW and, when a click
				// URL has been fetched, opens it as a browsable VIEW intent.
				handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW,
						500);
				if (!clickurl.equals("")) {
					browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(clickurl));
					browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					startActivity(browserIntent);
				}
			}

			returnval = true;
			break;
		}

		return returnval;
	}

	// Reads the first line of the banner feed: image URL and click URL separated by a space.
	private class RetreiveFeedTask extends AsyncTask<String, Void, String> {
		/**
		 * Per-instance state; each fetch uses a new task because an AsyncTask instance can execute
		 * only once.
		 */
		URL url;
		BufferedReader rd;
		String line = "";

		@Override
		protected String doInBackground(String... urls) {
			// Any failure to connect or read is swallowed and leaves the result empty; readLine
			// gives null on an empty response, so the result may also be null.
			String s = "";
			try {
				url = new URL(urls[0]);
				URLConnection Conn = url.openConnection();
				rd = new BufferedReader(new InputStreamReader(
						Conn.getInputStream()));
				line = rd.readLine();
				s = line;
			} catch (Exception e) {
			} finally {
				// Closes the reader only if it was opened, ignoring close errors.
				try {
					if (rd != null) {
						rd.close();
					}
				} catch (Exception e) {
				}
			}
			return s;
		}

		@Override
		protected void onPostExecute(String text) {
			// Runs on the main thread, where isOnline and onTouch read these fields; null or empty
			// text keeps the previous values, and a part that fails isWebUrl leaves its field
			// unchanged.
			if (text != null && text.length() > 0) {
				// Splits on single spaces: image URL, one space, click URL fills both fields, and
				// any parts after the second are ignored.
				String[] parts = text.split(" ");
				if (isWebUrl(parts[0])) {
					imagurl = parts[0];
				}
				if (parts.length > 1 && isWebUrl(parts[1])) {
					clickurl = parts[1];
				}
			}
		}

		private boolean isWebUrl(String s) {
			Uri u = Uri.parse(s);
			String scheme = u.getScheme();
			// Accepts only http or https in any letter case with a non-empty host; a value with no
			// scheme, or with a scheme such as ftp, is rejected.
			return scheme != null
					&& (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
					&& u.getHost() != null && u.getHost().length() > 0;
		}
	}
}
