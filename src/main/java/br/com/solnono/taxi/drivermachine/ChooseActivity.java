/*
 * Entry screen that checks connectivity first. When offline, it shows a warning and finishes once
 * the warning is dismissed. When online, it refreshes the push token if the stored push-config
 * version differs from the app's version code, then opens SplashActivity and finishes.
 */
package br.com.solnono.taxi.drivermachine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;

public class ChooseActivity extends BaseActivity {

	MessageController mc;
	private static final int TXM_VERSION_FIREBASE = 202;
	private static final int PLAY_SERVICES_RETURN = 5;

	private Intent it;
	private Handler h;
	private final int DELAY_BETWEEN_CHECK_GCM = 2000;
	private int contadorGCM = 3;
	private ProgressDialog pdGCM;
	private boolean isRunning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mc = MessageController.getInstance(this);
		setContentView(R.layout.choose);
		boolean internet = ManagerUtil.isDeviceOnline(ChooseActivity.this);
		if (!internet) {
			Util.showMessageAviso(ChooseActivity.this,
					R.string.deviceNotOnline,
					new ICallback() {
						@Override
						public void callback(String msgErro, Serializable resposta) {
							ChooseActivity.this.finish();
						}
					});
		} else {
			FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(this);
			int versao_atual = ManagerUtil.getAppVersionCode(this);
			// A stored version of 0 means none is recorded, so no refresh happens. For example, a
			// stored 1300 against a current 1346 triggers a refresh, and a stored 1346 does not.
			if(fcmConfigObj.getVersion() > 0 && fcmConfigObj.getVersion() != versao_atual){
				ManagerUtil.refreshPushToken(this);
			}

			it = new Intent(this, SplashActivity.class);
			startActivity(it);
			// Finishing here keeps this screen out of the back stack behind the splash screen.
			finish();
		}
	}
}
