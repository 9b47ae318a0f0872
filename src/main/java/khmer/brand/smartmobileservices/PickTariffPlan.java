/*
 * Plan-picking screen: each of four plan buttons stores a code from 1 to 4 under pref_tariffplans
 * in the app preferences file, then starts an activity by the MAINACTIVITY action string and
 * closes itself. The Khmer and English buttons save the language in the CommonPrefs file and
 * restart this activity, as MainActivity does, and onResume marks the stored choice. The
 * customer-care button opens the dialer with a fixed number rather than placing the call.
 */
package khmer.brand.smartmobileservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.Locale;

public class PickTariffPlan extends Activity implements View.OnClickListener {

	private Button btnSmartLaor, btnSmart6, btnWOW, btnXtraLong,
			btnCallCustomerCareService, btnLangKhmer, btnLangEnglish;
	/**
	 * Same file name MainActivity opens as appSettings; the editor is created once in
	 * initializeValue and reused for each plan choice.
	 */
	private SharedPreferences tariffPlanSetting;
	private SharedPreferences.Editor editor;
	private String str_customercareservice = "+855 10 200 888";
	private String preferenceName = "khmer.brand.smartmobileservices_preferences";
	private String langPref = "Language";
	/**
	 * Language file and key shared with MainActivity.
	 */
	private String commonSettingsName = "CommonPrefs";
	private Locale myLocale;
	private SharedPreferences commonSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start_up_tariff_plans);
		initializeValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String language = loadLocale();
		setLangButtonBackground(language);
	}

	private void initializeValue() {
		tariffPlanSetting = getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		editor = tariffPlanSetting.edit();

		btnSmartLaor = (Button) findViewById(R.id.btnSmartlaor);
		btnSmart6 = (Button) findViewById(R.id.btnSmart6);
		btnWOW = (Button) findViewById(R.id.btnWOW);
		btnXtraLong = (Button) findViewById(R.id.btnXtralong);
		btnCallCustomerCareService = (Button) findViewById(R.id.btnCallcustomercareservice);
		btnLangKhmer = (Button) findViewById(R.id.btnLangkhmerstart);
		btnLangEnglish = (Button) findViewById(R.id.btnLangenglishstart);

		btnSmartLaor.setOnClickListener(this);
		btnSmart6.setOnClickListener(this);
		btnWOW.setOnClickListener(this);
		btnXtraLong.setOnClickListener(this);
		btnCallCustomerCareService.setOnClickListener(this);
		btnLangKhmer.setOnClickListener(this);
		btnLangEnglish.setOnClickListener(this);
	}

	private void setTariffPlanandLaunch(String tariffpref) {
		// commit writes the plan to storage synchronously, before the next activity is started.
		editor.putString("pref_tariffplans", tariffpref);
		editor.commit();
		// Launched by action string, so the target depends on declared intent filters; finish
		// removes this screen from the back stack.
		Intent startMain = new Intent("khmer.brand.smartmobileservices.MAINACTIVITY");
		startActivity(startMain);
		finish();
	}

	private void callTel(String phonenum) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call, unlike MainActivity's callTel.
		Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phonenum));
		startActivity(i);

	}

	private void setLangButtonBackground(String lang) {
		// Values other than kh or en, such as the empty default, leave the backgrounds unchanged.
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
		// Saved before applying, so the restarted instance's onResume marks the right button; the
		// locale update and restart then work as in MainActivity.
		saveLocale(lang);
		Locale.setDefault(myLocale);
		config.locale = myLocale;
		rs.updateConfiguration(config, dm);
		Intent refresh = new Intent(this, this.getClass());
		startActivity(refresh);
		finish();

	}

	private void saveLocale(String lang) {
		commonSettings = getSharedPreferences(commonSettingsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = commonSettings.edit();
		editor.putString(langPref, lang);
		editor.commit();
	}

	private String loadLocale() {
		// An empty string means no language has been saved yet.
		commonSettings = getSharedPreferences(commonSettingsName,
				Context.MODE_PRIVATE);
		return commonSettings.getString(langPref, "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCallcustomercareservice:
			callTel(str_customercareservice);
			break;
		// Plan codes: btnSmartLaor stores 1, btnSmart6 stores 2, btnWOW stores 3 and btnXtraLong
		// stores 4.
		case R.id.btnSmartlaor:
			setTariffPlanandLaunch("1");
			break;
		case R.id.btnSmart6:
			setTariffPlanandLaunch("2");
			break;
		case R.id.btnWOW:
			setTariffPlanandLaunch("3");
			break;
		case R.id.btnXtralong:
			setTariffPlanandLaunch("4");
			break;
		case R.id.btnLangkhmerstart:
			changeLang("kh");
			break;
		case R.id.btnLangenglishstart:
			changeLang("en");
			break;

		}

	}

}
