package khmer.brand.smartmobileservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens screens as Android does: each intent is resolved through the manifest. */
final class Screens {

	private Screens() {
	}

	static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** The activity that the manifest gives the intent, or null when none takes it. */
	static Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		return info == null ? null : Class.forName(info.activityInfo.name).asSubclass(Activity.class);
	}

	static Activity open(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity(resolve(intent), intent).setup().get();
	}

	/** Opens the main screen through the action that the app's own code sends. */
	static Activity openMain() throws ClassNotFoundException {
		return open(new Intent("khmer.brand.smartmobileservices.MAINACTIVITY"));
	}

	/** The next activity that the app starts, waiting up to the given time for a delayed start. */
	static Intent nextStarted(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		return null;
	}
}
