/*
 * Downloads a photo from the foto endpoint by user_id and photo id, using ImageCoreCommJ with its
 * own client and a progress message from R.string.obterFoto. prepareToReceive accepts either text
 * or raw bytes. JSON text containing "success" becomes a new ObterFotoObj, while a byte array is
 * attached to the current objeto as image data.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterFotoObj;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.core.ImageCoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterFotoService extends ImageCoreCommJ {

	private static final String URL        = "foto";

	private static final String USER_ID = "user_id";
	private static final String FOTO_ID = "id";

	private ObterFotoObj objeto;

	public ObterFotoService(Context ctx, ICallback callback) {
		super(ctx, callback, URL);
		setUseOwnClient(true);
		setShowProgress(true);
	}

	@Override
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.obterFoto);
	}

	@Override
	protected Serializable prepareToReceive(Object saida) {
		// null and unsupported response types yield null. A String without "success" leaves objeto
		// untouched, so the request object itself is returned.
		if (saida == null) {
			return null;
		} else  if (saida instanceof String) {
			String resposta = (String) saida;
			if (resposta.contains("success")) {
				objeto = new Gson().fromJson(resposta, ObterFotoObj.class);
			}
		} else if (saida instanceof byte[]) {
			byte[] bits = (byte[]) saida;
			// The bytes go onto whatever objeto holds at this point: either the request from
			// enviar or a reply parsed earlier.
			objeto.setImageBytes(bits);
		} else {
			return null;
		}
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> parametros = new HashMap<String, Object>();
		addParam(parametros, USER_ID, objeto.getUser_id());
		addParam(parametros, FOTO_ID, objeto.getId());
		
		return parametros;
	}

	@Override
	public boolean enviar(DefaultObj object) {

		this.objeto = (ObterFotoObj) object;

		return super.enviar();
	}


}
