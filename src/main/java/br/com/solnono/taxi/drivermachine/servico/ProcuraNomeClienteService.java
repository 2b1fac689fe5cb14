/*
 * Looks up a customer by phone number and parses the reply into a ProcurarNomeClienteObj.
 * prepareToSend normalizes the phone number stored by enviar, then sends it with the taxista ID
 * from the same object. The progress indicator is hidden.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ProcurarNomeClienteObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProcuraNomeClienteService extends CoreCommOkHttp {
	private static final String TAXISTA_ID = "taxista_id";
	private static final String TELEFONE = "telefone";
	private static final String URL_PESQUISAR_CLIENTE = "solicitacao/pesquisaCliente";

	private ProcurarNomeClienteObj objeto;

	public ProcuraNomeClienteService(Context ctx, ICallback callback) {
		super(ctx, callback, URL_PESQUISAR_CLIENTE, true);
		setShowProgress(false);
	}

	@Override
	protected Serializable prepareToReceive(String json) {
		Gson gson = new Gson();
		objeto = gson.fromJson(json, ProcurarNomeClienteObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Gson g = new Gson();
		HashMap<String, Object> nvps = new HashMap<String, Object>();

		// Expects an area code in parentheses. With no '(' or ')', inicio becomes 0 and fim
		// becomes -1, and substring throws StringIndexOutOfBoundsException.
		String telefone = objeto.getTelefone();
		int inicio = telefone.indexOf('(') + 1;
		int fim = telefone.lastIndexOf(')');
		String parte = telefone.substring(inicio, fim);
		// a two-digit area code gets a leading zero
		if (parte.length() == 2) {
			// Example: "(11) 91234-5678" gives inicio 1, fim 3 and parte "11", so it is sent as
			// "(011) 91234-5678". replace acts on every '(' in the string, and a code such as
			// "(011)" is sent unchanged.
			telefone = telefone.replace("(", "(0");
			addParam(nvps, TELEFONE, telefone);
		} else
			addParam(nvps, TELEFONE, objeto.getTelefone());

		addParam(nvps, TAXISTA_ID, objeto.getTaxistaId());
		return nvps;
	}

	@Override
	public boolean enviar(DefaultObj obj) {
		objeto = (ProcurarNomeClienteObj) obj;
		return super.enviar();
	}

}
