/*
 * Walks the first-launch path: the launcher intent opens the splash screen, which after a delay
 * starts the tariff picker in Khmer. Each picker button saves its plan number under
 * pref_tariffplans in the default preferences file and starts the main screen. Once a plan is
 * stored, the next launch goes to the main screen instead of the picker. The customer care button
 * starts the dialer.
 */
package khmer.brand.smartmobileservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1-3: launch, picking a tariff plan, calling customer care. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Application context, used to read the preferences the screens write.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void firstLaunchAppliesKhmerAndOpensThePicker() throws Exception {
		Activity splash = Screens.open(Screens.launcherIntent());
		assertEquals(SplashScreen.class, splash.getClass());

		// Waits up to 2 s because the splash starts the picker only after its delay.
		Activity picker = Screens.open(Screens.nextStarted(2000));
		assertEquals(PickTariffPlan.class, picker.getClass());
		assertTrue(splash.isFinishing());
		assertEquals("ហៅទៅសេវាអតិថិជន",
				((Button) picker.findViewById(R.id.btnCallcustomercareservice)).getText().toString());
	}

	@Test
	public void backDuringTheSplashClosesItAndOpensNothing() throws Exception {
		Activity splash = Screens.open(Screens.launcherIntent());
		// Back pressed before the delay ends should finish the splash; the 1.5 s wait shows the
		// delayed start never fires.
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertTrue(splash.isFinishing());
		assertNull(Screens.nextStarted(1500));
	}

	@Test
	public void eachPlanIsSavedAndTheNextLaunchOpensTheMainScreen() throws Exception {
		// Order matters: the button at index i stores i + 1, so btnSmart6 at i = 1 stores "2".
		int[] buttons = { R.id.btnSmartlaor, R.id.btnSmart6, R.id.btnWOW, R.id.btnXtralong };
		for (int i = 0; i < buttons.length; i++) {
			Activity picker = Screens.open(new Intent("khmer.brand.smartmobileservices.PickTariffPlan"));
			picker.findViewById(buttons[i]).performClick();

			assertEquals(String.valueOf(i + 1), app.getSharedPreferences(
					"khmer.brand.smartmobileservices_preferences", Context.MODE_PRIVATE).getString("pref_tariffplans", null));
			assertEquals(MainActivity.class, Screens.resolve(Screens.nextStarted(0)));
			assertTrue(picker.isFinishing());
		}

		Screens.open(Screens.launcherIntent());
		assertEquals(MainActivity.class, Screens.resolve(Screens.nextStarted(2000)));
	}

	@Test
	public void customerCareOpensTheDialer() throws Exception {
		Activity picker = Screens.open(new Intent("khmer.brand.smartmobileservices.PickTariffPlan"));
		picker.findViewById(R.id.btnCallcustomercareservice).performClick();

		// ACTION_DIAL opens the dialer with the number filled in but places no call.
		Intent dial = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+855 10 200 888", dial.getDataString());
	}
}
