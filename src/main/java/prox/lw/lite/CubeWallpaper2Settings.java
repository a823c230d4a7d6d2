/*
 * Settings screen that edits the same preference file the wallpaper engine listens to. Clicking a
 * preference keyed by a style name stores that name under "wallpaper", which makes a running
 * engine reload its animation. Two other entries open store pages through GoGooglePlay_page.
 * Visiting this app's page records "golos" as "1", and later openings of the screen remove that
 * entry.
 */
package prox.lw.lite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.Toast;

public class CubeWallpaper2Settings extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Store page addresses opened by the two link preferences.
	 */
	String app_page="https://play.google.com/store/apps/details?id=prox.lw.lite";
	String pro_page="https://play.google.com/store/apps/details?id=prox.lw.pro";
	
	 
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must run before addPreferencesFromResource so the inflated preferences use the
        // wallpaper's file rather than the default one.
        getPreferenceManager().setSharedPreferencesName(CubeWallpaper2.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.cube2_settings);
        getPreferenceManager().getSharedPreferences()
          .registerOnSharedPreferenceChangeListener(this);
        
        String[] Styles = CubeWallpaper2.Styles;
        // Each style name must also be a preference key in cube2_settings, since the result of
        // findPreference is used without a check.
        for (int i=0;i<Styles.length;i++)
        {
         final String val = Styles[i];
        findPreference(val)
        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        public boolean onPreferenceClick(Preference preference) {
          SharedPreferences mySharedPreferences = getBaseContext()
                           .getSharedPreferences(CubeWallpaper2.SHARED_PREFS_NAME, MODE_WORLD_READABLE);
         SharedPreferences.Editor editor = mySharedPreferences.edit();
                     // The engine's preference listener reacts to this write by calling
                     // loadAnimation with the new name.
                     editor.putString("wallpaper", val);
                    editor.commit();
                      Toast.makeText(getBaseContext(), "Ok", Toast.LENGTH_SHORT).show();
        return true;
        }
        });
    }
        
  findPreference("this_app_page_go").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
  public boolean onPreferenceClick(Preference preference) {
	  SharedPreferences mySharedPreferences = getBaseContext()
              .getSharedPreferences(CubeWallpaper2.SHARED_PREFS_NAME, MODE_WORLD_READABLE);
	  SharedPreferences.Editor editor = mySharedPreferences.edit();
            // The end of onCreate checks this flag to hide this entry on later openings.
            editor.putString("golos", "1");
           editor.commit();
         GoGooglePlay_page(app_page);
              	return true;
  			  }
     });

  findPreference("pro_app_page_go").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
              public boolean onPreferenceClick(Preference preference) {
              	GoGooglePlay_page(pro_page);	
              	return true;
              }
          });
  // hide the rating entry once the user has already visited the app page
  if(getBaseContext().getSharedPreferences(CubeWallpaper2.SHARED_PREFS_NAME, MODE_WORLD_READABLE).getString("golos","0").equals("1") ) {
    	// Removal goes through the parent screen, which is looked up by its key.
    	Preference this_app_page_go = findPreference("this_app_page_go");
        PreferenceScreen  settingsScreen = (PreferenceScreen) findPreference("cube2wallpaper_settings");
        settingsScreen.removePreference(this_app_page_go);
		}
        
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        getPreferenceManager().getSharedPreferences()
        .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
    
    /**
     * Registered in onCreate and unregistered in onDestroy, but it ignores every change.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                String key) {
    }
    
    /**
     * Opens the address in whichever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if no app does.
     */
    void GoGooglePlay_page(String url){
		Intent browseIntent = new Intent(android.content.Intent.ACTION_VIEW);
        browseIntent.setData(Uri.parse(url));
        startActivity(browseIntent);
   }

}
