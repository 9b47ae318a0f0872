/*
 * Covers the main screen and the picker beyond launch. Language buttons finish the current screen
 * and start the same class again in the new language, with the chosen button's background marked
 * selected. The choice is stored in CommonPrefs. Quick-call buttons and the refill and Xchange
 * drawers each start an ACTION_CALL intent whose USSD code the helpers unwrap. The settings
 * screen's list stores the same plan value the picker does, and the launch reads it. Each helper
 * consumes the started intent it checks, so later checks see only their own.
 */
package khmer.brand.smartmobileservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 4-9 and 11: the main screen, its drawer, the language switch and the tariff settings. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int background(Activity activity, int id) {
		// Resource id the background drawable was inflated from, compared against the selected and
		// unselected button drawables.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Presses the button and returns the number that the call intent dials. */
	private static String call(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		Intent call = Screens.nextStarted(0);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Decoded part after "tel:", so a call to "tel:*888#" yields "*888#".
		return call.getData().getSchemeSpecificPart();
	}

	private static SlidingDrawer openDrawer(Activity main, int button) {
		main.findViewById(button).performClick();
		// Advances the main looper by one second so the drawer's opening animation completes
		// before isOpened is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		SlidingDrawer drawer = (SlidingDrawer) main.findViewById(R.id.slidingdrawerAdditional);
		assertTrue(drawer.isOpened());
		return drawer;
	}

	/** Presses a language button and returns the screen that reopens in place of the old one. */
	private static Activity switchLanguage(Activity screen, int button) throws Exception {
		screen.findViewById(button).performClick();
		assertTrue(screen.isFinishing());
		// Takes the intent the old screen started and opens it, which must resolve to the same
		// activity class.
		Activity reopened = Screens.open(Screens.nextStarted(0));
		assertEquals(screen.getClass(), reopened.getClass());
		return reopened;
	}

	@Test
	public void languageButtonsReopenEachScreenInTheirLanguage() throws Exception {
		Activity picker = Screens.open(new Intent("khmer.brand.smartmobileservices.PickTariffPlan"));
		// The picker starts in Khmer, so switching to English changes its button text and
		// backgrounds.
		picker = switchLanguage(picker, R.id.btnLangenglishstart);
		assertEquals("Call Customer Care", text(picker, R.id.btnCallcustomercareservice));
		assertEquals(R.drawable.english_button_selected, background(picker, R.id.btnLangenglishstart));
		assertEquals(R.drawable.khmer_button_unselected, background(picker, R.id.btnLangkhmerstart));

		Activity main = switchLanguage(Screens.openMain(), R.id.btnLangkhmer);
		assertEquals("ពិនិត្យទឹកប្រាក់", text(main, R.id.btnCheckbalance));
		assertEquals(R.drawable.khmer_button_selected, background(main, R.id.btnLangkhmer));
		assertEquals(R.drawable.english_button_unselected, background(main, R.id.btnLangenglish));
		// The main screen keeps the language as "kh" under Language in CommonPrefs.
		assertEquals("kh", app.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).getString("Language", null));

		main = switchLanguage(main, R.id.btnLangenglish);
		assertEquals("Check Balance", text(main, R.id.btnCheckbalance));
		assertEquals(R.drawable.english_button_selected, background(main, R.id.btnLangenglish));
	}

	@Test
	public void ownNumberIsShownOrUnavailable() throws Exception {
		// With no line number set on the telephony shadow, the text falls back to "unavailable".
		assertEquals("Your phone number: unavailable", text(Screens.openMain(), R.id.txtvPhonenumber));

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+85510123456");
		assertEquals("Your phone number: +85510123456", text(Screens.openMain(), R.id.txtvPhonenumber));
	}

	@Test
	public void quickCallsDialTheirCodes() throws Exception {
		Activity main = Screens.openMain();
		assertEquals("*888#", call(main, R.id.btnCheckbalance));
		assertEquals("*888*20#", call(main, R.id.btnCheckbonuses));
		assertEquals("*626*10#", call(main, R.id.btnChecksmartxchange));
		assertEquals("+855 10 200 888", call(main, R.id.btnCallsmartguide));
	}

	@Test
	public void refillDrawerCallsTheCodeAndCancelAndBackCloseIt() throws Exception {
		Activity main = Screens.openMain();
		SlidingDrawer drawer = openDrawer(main, R.id.btnRefillbalance);
		((EditText) main.findViewById(R.id.edtxtRefillcode)).setText("12345678901234");
		assertEquals("*888*12345678901234#", call(main, R.id.btnRefillDoneinslidingdrawer));

		main.findViewById(R.id.btnRefillCancelinslidingdrawer).performClick();
		assertFalse(drawer.isOpened());

		openDrawer(main, R.id.btnRefillbalance);
		// Both the down and up events are sent; back should close the open drawer and leave the
		// activity running.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(drawer.isOpened());
		assertFalse(main.isFinishing());
	}

	@Test
	public void xchangeOptionsCallTheirCodesAndCloseTheDrawer() throws Exception {
		Activity main = Screens.openMain();
		int[] options = { R.id.btnSmartxchange1, R.id.btnSmartxchange2, R.id.btnSmartxchange3,
				R.id.btnSmartxchange4, R.id.btnSmartxchange5 };
		// Parallel to options, so index 2 expects "*656*50#". Each option closes the drawer, which
		// is why the loop reopens it.
		String[] amounts = { "10", "20", "50", "100", "200" };
		for (int i = 0; i < options.length; i++) {
			SlidingDrawer drawer = openDrawer(main, R.id.btnSmartxchange);
			assertEquals("*656*" + amounts[i] + "#", call(main, options[i]));
			assertFalse(drawer.isOpened());
		}
		SlidingDrawer drawer = openDrawer(main, R.id.btnSmartxchange);
		main.findViewById(R.id.btnSmartxchangecancel).performClick();
		assertFalse(drawer.isOpened());
	}

	@Test
	public void settingsButtonOpensThePicker() throws Exception {
		Screens.openMain().findViewById(R.id.btnSmartservicessettings).performClick();
		assertEquals(PickTariffPlan.class, Screens.resolve(Screens.nextStarted(0)));
	}

	@Test
	public void settingsScreenStoresThePlanThatTheLaunchReads() throws Exception {
		PreferenceActivity settings = (PreferenceActivity) Screens.open(new Intent(app, SmartServicesSettings.class));
		// Same key the picker writes, so both screens share one stored plan.
		ListPreference plans = (ListPreference) settings.findPreference("pref_tariffplans");
		assertEquals(Arrays.asList("Smart Laor", "Smart 6", "WOW", "Xtra Long"),
				Arrays.asList(plans.getEntries()).stream().map(String::valueOf).toList());

		// Index 2 is the third entry and is expected to store "3", the same value as the picker's
		// third button. The launch then skips the picker.
		plans.setValueIndex(2);
		Screens.open(Screens.launcherIntent());
		assertEquals(MainActivity.class, Screens.resolve(Screens.nextStarted(2000)));
		assertEquals("3", app.getSharedPreferences("khmer.brand.smartmobileservices_preferences", Context.MODE_PRIVATE)
				.getString("pref_tariffplans", null));
	}
}
