/*
 * Abstract base fragment activity that tracks its own paused, logged-out and destroyed flags and
 * creates a main-looper handler each time it starts. On resume it fetches the connectivity object,
 * and on pause it unregisters this activity from it. The network callback shows or hides the
 * no-network header views when the current layout has them.
 */
package br.com.solnono.taxi.drivermachine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import br.com.solnono.taxi.drivermachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.solnono.taxi.drivermachine.obj.shared.ConnectivityObj;

public abstract class SimpleBaseFragmentActivity extends FragmentActivity implements INetworkStatusChangeReceiver{

	protected boolean loggedOut = false;
	protected boolean isPaused = false;
	protected boolean isDestroyed = false;
	protected Handler h = null;
	
	// CAMADA VISUAL
	private View layNoNet;
	private View layEmptyViewHeaderNoNet;
	
	protected ConnectivityObj connObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		h = new Handler(Looper.getMainLooper());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		isPaused = false;
		loggedOut = false;
		
		// onPause calls unregisterListener on this field, so it relies on onResume having set it
		// first.
		connObj = ConnectivityObj.getInstance(this, true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
		connObj.unregisterListener(this);
	}
	
	public boolean isActivityRunning(){
		// Counts as running only when not paused, not finishing and not destroyed by this class's
		// own flag.
		return !(isPaused() || isFinishing() || isDestroyed());
	}
	
	@Override
	public void networkStatusChangeCallback(Boolean isNetworkAvailable) {
		try{
			// The views are looked up on every callback because the current layout may not contain
			// them; any exception is ignored.
			layNoNet = findViewById(R.id.incHeaderNoNet);
			layEmptyViewHeaderNoNet = findViewById(R.id.layEmptyViewHeaderNoNet);
			
			if(layNoNet != null){
				if (isNetworkAvailable){
					if(layEmptyViewHeaderNoNet != null) layEmptyViewHeaderNoNet.setVisibility(View.GONE);
					layNoNet.setVisibility(View.GONE);
				}
				else{
					if(layEmptyViewHeaderNoNet != null) layEmptyViewHeaderNoNet.setVisibility(View.VISIBLE);
					layNoNet.setVisibility(View.VISIBLE);
				}
			}
		}
		catch (Exception e) {
			// Ignora o erro
		}
	}

	public boolean isPaused() {
		return isPaused;
	}
	
	@Override
	protected void onDestroy() {
		// Set before super.onDestroy, so isDestroyed() already returns true during teardown.
		isDestroyed = true;
		super.onDestroy();
	}
	
	@Override
	public boolean isDestroyed() {
		return isDestroyed;
	}
}
