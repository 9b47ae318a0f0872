/*
 * Shows a splash layout, applies the saved language, then after one second opens either the tariff
 * plan picker or the main screen. The language code is read from the common preferences file,
 * defaulting to "kh", and changeLang writes it back. A background thread picks the next screen by
 * whether the tariff plan preference is empty, then finishes this activity. Pressing back
 * interrupts that thread, so neither screen is launched.
 */
package khmer.brand.smartmobileservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import java.util.Locale;

public class SplashScreen extends Activity{
	
	
	/**
	 * Background thread that holds the delay; kept in a field so the back key can interrupt it.
	 */
	private Thread splash;
	private Locale myLocale;
	
	private SharedPreferences commonSettings;
	private SharedPreferences tariffPlanSetting;
	
	private String preferenceName = "khmer.brand.smartmobileservices_preferences";
	private String langPref = "Language";
	private String commonSettingsName = "CommonPrefs";
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		
		/* Initialize preference*/
		
		tariffPlanSetting = getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		
		String language = this.loadLocale();
		changeLang(language);
		

				
		splash = new Thread(){
			
			@Override
			public void run(){
				
				try{
					sleep(1000);
					
					 // A missing key reads as "", so a first run with no plan chosen goes to the
					 // picker.
					 if(tariffPlanSetting.getString("pref_tariffplans", "").equals("")){			
							//Switch to Pick Tariff Plans Activity if TariffPlans is empty
							
							Intent start_pick_tariff_Plans = new Intent ("khmer.brand.smartmobileservices.PickTariffPlan");			
							startActivity(start_pick_tariff_Plans);	
							
						} else{
							// Switch to MAIN ACTIVITY
							
							Intent mainIntent = new Intent ("khmer.brand.smartmobileservices.MAINACTIVITY");
							startActivity(mainIntent);
							
						}	
					finish();
				}
				catch (Exception e){
					
					// An interrupt during the sleep lands here, which skips both the launch and
					// finish().
					e.printStackTrace();
				}
			}
			
		};
		splash.start();
			
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		super.onKeyDown(keyCode, event);
		if (event.getAction() == KeyEvent.ACTION_DOWN){
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				splash.interrupt();
				this.finish();
				break;
			}
		}
		// Returns false whatever the key, so the event is never reported as consumed here.
		return false;
		
		
	}

	/*apply and save the language setting*/
	private void changeLang(String lang){
		myLocale = new Locale(lang);
		Resources res = getBaseContext().getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		this.saveLocale(lang);
		Locale.setDefault(myLocale);
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
	}
	
	public void saveLocale(String lang){
		commonSettings = getSharedPreferences(commonSettingsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = commonSettings.edit();
		editor.putString(langPref, lang);
		editor.commit();
	}
	
	private String loadLocale(){
		commonSettings = getSharedPreferences(commonSettingsName, Context.MODE_PRIVATE);
		// Falls back to "kh" when no language has been saved yet.
		return commonSettings.getString(langPref, "kh");
	}
		
	
}
