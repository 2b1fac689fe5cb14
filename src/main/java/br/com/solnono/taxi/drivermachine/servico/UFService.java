/*
 * Supplies a list parsed into UFObj without any network request. enviar reads the R.raw.uf
 * resource bundled with the app, parses it through prepareToReceive and hands the result straight
 * to the callback, all on the calling thread.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.UFObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class UFService extends CoreCommOkHttp
{
    private static final String URL = "uf";

    private DefaultObj objeto;

    public UFService(Context ctx, ICallback callback)
    {
        super(ctx, callback, URL, true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String jSon)
    {
        objeto = new Gson().fromJson(jSon, UFObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend()
    {
        return null;
    }

    public boolean enviar(DefaultObj objeto)
    {
        // The argument is stored, but the result comes only from the resource.
        this.objeto = objeto;
        // Reads the list from the bundled raw resource instead of calling the server
        Serializable resultado = prepareToReceive(Util.readRawData(ctx, R.raw.uf));
        ((ICallback) callback).callback(null, resultado);
        // Returns true whatever the content. Malformed resource JSON would surface as an exception
        // thrown by Gson, not as a false result.
        return true;
    }
}
