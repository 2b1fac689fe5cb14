/*
 * Sends a new ride request to "solicitacao20/nova" and parses the reply. enviar(DefaultObj) stores
 * the request object, and prepareToSend reads that stored object to build the form fields, so
 * enviar must run first. prepareToReceive then overwrites the same field with the parsed
 * AbrirCorridaObj. No progress indicator is shown.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.AbrirCorridaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AbrirCorridaService extends CoreCommOkHttp {
	
	private static final String URL_SOLICITAR_TAXI = "solicitacao20/nova";
	private static final String USER_ID = "user_id";
	private static final String TAXI_ID = "taxista_id";
	private static final String SOLICITACAO = "solicitacao";

	/**
	 * Holds the outgoing request until a reply is parsed, and after that holds the parsed reply.
	 */
	private AbrirCorridaObj objeto;
	
	public AbrirCorridaService(Context context, ICallback callback) {
		super(context, callback, URL_SOLICITAR_TAXI, false);
		this.setShowProgress(false);
	}

	protected Serializable prepareToReceive(String response) {
		objeto = new Gson().fromJson(response, AbrirCorridaObj.class);		
		return objeto;		
	}
	
	@Override
	protected Map<String, Object> prepareToSend() {
		Gson gson = new Gson();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
				
		addParam(paramsMap, USER_ID, objeto.getUser_id());
		addParam(paramsMap, TAXI_ID, objeto.getTaxista_id());
		// Adiciona zero a esquerda do DDD do telefone do passageiro quando ele tem apenas dois digitos.
		if (objeto.getSolicitacao().getTelefonePassageiroMacaneta() != null) {
			String telefoneOriginal = objeto.getSolicitacao().getTelefonePassageiroMacaneta();
			// Takes the text between the first '(' and the last ')'. For example "(11) 91234-5678"
			// yields "11", which has length 2, so the area code is padded.
			if (telefoneOriginal.substring(telefoneOriginal.indexOf('(')+1, telefoneOriginal.lastIndexOf(')')).length() == 2) {
				// replace affects every '(' in the string, so "(11) 91234-5678" becomes "(011)
				// 91234-5678".
				String telefoneAjustado = telefoneOriginal.replace("(", "(0");
				objeto.getSolicitacao().setTelefonePassageiroMacaneta(telefoneAjustado);
			}
		}
		// The whole solicitation goes as one JSON string field. It is serialized after the phone
		// adjustment, so the padded number is what is sent.
		addParam(paramsMap, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));
		
		return paramsMap;	
	}

	@Override
	public boolean enviar(DefaultObj object) {
		this.objeto = (AbrirCorridaObj)object;
		return super.enviar();
	}
	
}
