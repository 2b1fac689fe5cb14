/*
 * Activity base that applies the stored theme preference before the context is attached, and
 * tracks its own destroyed state.
 */
package br.com.solnono.taxi.drivermachine;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;

import br.com.solnono.taxi.drivermachine.obj.shared.PreferencesObj;

public class BaseActivity extends Activity {

    private boolean isDestroyed = false;

    @Override
    protected void onDestroy() {
        // Set before `super.onDestroy()` so that `isDestroyed` already reports true while teardown
        // runs.
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    protected void attachBaseContext(Context context){

        Resources res = context.getResources();
        // A copy is edited so that the resources' own configuration is left untouched.
        Configuration configuration = new Configuration(res.getConfiguration());
        int itemId = PreferencesObj.getInstance(context).getTema();
        // An undefined stored theme value keeps the system uiMode; otherwise the stored value
        // replaces only the night bits of uiMode, keeping its type bits.
        if (itemId != Configuration.UI_MODE_NIGHT_UNDEFINED) {
            configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | itemId;
        }
        Context ctx = context.createConfigurationContext(configuration);
        // Maps the stored value onto AppCompat's default night mode. Any value other than
        // undefined or yes ends in `MODE_NIGHT_NO`.
        if (itemId == Configuration.UI_MODE_NIGHT_UNDEFINED) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }else if(itemId == Configuration.UI_MODE_NIGHT_YES){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        // The activity is given the reconfigured context, so resources it loads see the night bits
        // chosen above.
        super.attachBaseContext(ctx);
    }
}
