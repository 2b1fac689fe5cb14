/*
 * Saves the driver's request filters, payment filters and maximum discount to the server. enviar
 * takes a FiltrosObj and fills in the user id from the stored FCM config token and the driver id
 * from the stored taxi setup, then hands off to the base class. prepareToSend flattens the object
 * into parameters and encodes each filter list as a JSON string. prepareToReceive parses the reply
 * back into a FiltrosObj. The constructor turns on forced retry and the progress indicator.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FiltroTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Salva Filtros no Servidor
 */
public class SalvarFiltrosService extends CoreCommOkHttp {

    private static final String URL_MODELO = "taxista/salvarFiltros";

    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String FILTRO_TAXISTA = "filtros_solicitacao";
    private static final String DESCONTO_MAXIMO = "desconto_maximo";
    private static final String FILTRO_PAGAMENTO = "filtros_pagamento";

    /**
     * Set by enviar, read by prepareToSend, then replaced by the parsed reply in prepareToReceive.
     */
    private FiltrosObj objeto;

    public SalvarFiltrosService(Context pContext, ICallback pListener) {
        super(pContext, pListener, URL_MODELO,false);
        setForceRetry(true);
        super.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String paramString) {
        Gson gson = new Gson();
        objeto = gson.fromJson(paramString, FiltrosObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<>();

        addParam(map, TAXISTA_ID, objeto.getTaxistaId());
        addParam(map, USER_ID, objeto.getUser_id());

        // Each filter list goes out as one Gson-encoded JSON string under a single key rather than
        // as nested parameters; a list that was never set is encoded as the string "null".
        String filtrosSolicitacao = gson.toJson(objeto.getFiltrosSolicitacao());
        addParam(map, FILTRO_TAXISTA, filtrosSolicitacao);

        String FiltrosPagamento = gson.toJson(objeto.getFiltrosPagamento());
        addParam(map, FILTRO_PAGAMENTO, FiltrosPagamento);
        // desconto_maximo is an Integer and stays null when setDescontoMaximo was never called.
        addParam(map, DESCONTO_MAXIMO,objeto.getDescontoMaximo());
        return map;
    }

    @Override
    public boolean enviar(DefaultObj pObjeto) {
        objeto = (FiltrosObj) pObjeto;
        // The identity fields are overwritten from stored preferences on every send, so whatever
        // the caller put in user_id or taxista_id is replaced.
        FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(ctx);
        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);
        objeto.setUser_id(fcmConfigObj.getToken());
        objeto.setTaxistaId(taxiSetupObj.getTaxistaID());
        return super.enviar();
    }


    /**
     * Serves as both the request payload and the shape of the reply; the field names are the JSON
     * keys Gson matches when parsing, so renaming a field changes what is read back.
     */
    public static class FiltrosObj extends DefaultObj {
        private String taxista_id;
        private String user_id;
        private ArrayList<FiltroTaxistaObj> filtros_solicitacao;
        private ArrayList<FiltroTaxistaObj> filtros_pagamento;
        private Integer desconto_maximo;

        public String getTaxistaId() {
            return taxista_id;
        }

        public void setTaxistaId(String taxista_id) {
            this.taxista_id = taxista_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public ArrayList<FiltroTaxistaObj> getFiltrosSolicitacao() {
            return filtros_solicitacao;
        }

        /**
         * Stores a clone of each element in a new list instead of the caller's instances; an empty
         * array gives an empty list, and a null array throws NullPointerException in the loop.
         */
        public void setFiltrosSolicitacao(FiltroTaxistaObj[] filtros_taxista) {
            ArrayList<FiltroTaxistaObj> filtrosClone = new ArrayList<>();
            for (FiltroTaxistaObj filtrosObj : filtros_taxista) {
                filtrosClone.add(filtrosObj.clone());
            }
            this.filtros_solicitacao = filtrosClone;
        }

        public ArrayList<FiltroTaxistaObj> getFiltrosPagamento() {
            return filtros_pagamento;
        }

        /**
         * Builds the payment list the same way as the request filters: clones go into a new list,
         * and a null array throws.
         */
        public void setFiltrosPagamento(FiltroTaxistaObj[] filtros_pagamento) {
            ArrayList<FiltroTaxistaObj> filtrosPagamentoClone = new ArrayList<>();
            for (FiltroTaxistaObj filtrosPagamentoObj : filtros_pagamento) {
                filtrosPagamentoClone.add(filtrosPagamentoObj.clone());
            }
            this.filtros_pagamento = filtrosPagamentoClone;
        }

        public Integer getDescontoMaximo() {
            return desconto_maximo;
        }

        public void setDescontoMaximo(Integer pDescontoMaximo) {
            this.desconto_maximo = pDescontoMaximo;
        }
    }
}
