/*
 * Shows the preference screen built from an XML resource, without a title bar.
 */
package khmer.brand.smartmobileservices;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

public class SmartServicesSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState){		
		// Must run before any content is added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.smartmobileservicespreferences);	
		
	}

}
