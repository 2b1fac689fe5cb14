/*
 * Shows the details of a ride request that is waiting in the queue, for a driver to review before
 * it starts. onViewCreated binds the views and loads two stored objects from the context: the
 * request state (solObj) and the driver configuration (configTaxistaObj). onResume then calls
 * atualizarCampos, which reads the waiting request into solEspera and hands off to one helper per
 * section (date, passenger, payment, discount, dynamic fare, total, route). The delivery flag on
 * solObj decides which passenger and company details appear and when the call and message buttons
 * show. Button clicks are passed to the host DetalhesCorridaActivity. onDestroyView releases the
 * view references.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.EnderecoRota;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.EnderecoSolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.taxista.adapters.RotaAdapter;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.SolicitacaoUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * View fields are set only between onViewCreated and onDestroyView. atualizarCampos is public and
 * uses them without null checks, so callers must invoke it only while the view exists.
 */
public class CorridaEmEsperaFragment extends Fragment {

    /**
     * Loaded in onViewCreated and then reused by onResume and atualizarCampos; those later calls
     * do not load it again from storage.
     */
    private SolicitacaoSetupObj solObj;

    private TextView txtNomeBandeiraCorrida;
    private TextView txtDataHoraSolicitacao;

    /**
     * Takes no arguments, because all data comes from the stored setup objects and not from a
     * Bundle.
     */
    public static CorridaEmEsperaFragment newInstance() {
        return new CorridaEmEsperaFragment();
    }

    /**
     * Set again at the start of atualizarCampos. Every private helper reads it as non-null, so
     * they run only after that method's null check.
     */
    private DetalhesCorridaJson solEspera;
    private TextView txtNomePassageiroCLiente;
    private TextView txtEndereco;
    private TextView txtRefPartida;
    private TextView txtParadasRetorno;
    private TextView txtObs;
    private TextView txtNota;
    private TextView txtCategoria;
    private TextView txtTarifaDinamica;
    private ImageView imgTipoPagamento;
    private TextView txtPagamento;
    private TextView txtNumOS;
    private TextView txtQtdCorridasPassageiroCliente;
    private TextView txtQtdEmpresa;
    private TextView txtInformacoesViagemDesconto;
    private TextView txtTotalValorObservacao;
    private TextView txtInformacoesSolicitacao;
    private TextView txtNomeEmpresa;

    private View layInformacoesAdicionais;
    private View layPassageiroCliente;
    private View layEmpresa;
    private View layNota;
    private View btnLigarPassageiroCliente;
    private View clMensagemPassageiroCliente;
    private View btnLigarEmpresa;
    private View btnMensagemEmpresa;
    private View clEndereco;
    private View clVerRotaCompleta;
    private View llCategoria;
    private View llDesconto;
    private View llTarifaDinamica;

    /**
     * Kept between clicks so that a second tap does not open another sheet while one is showing.
     * It is cleared in onDestroy, not in onDestroyView.
     */
    private RotaBottomSheet rotaBottomSheet;
    /**
     * Built again on each refresh. It is null when the formatted route has no entries, and that
     * hides the route button.
     */
    private RotaAdapter rotaAdapter;

    /**
     * Supplies the currency code for the total value and the flag that decides whether the full
     * route can be viewed.
     */
    private ConfiguracaoTaxistaSetupObj configTaxistaObj;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_corrida_em_espera, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Inside onViewCreated, getView() returns the view that onCreateView just inflated.
        txtNomeBandeiraCorrida = getView().findViewById(R.id.txtNomeBandeiraCorrida);
        txtDataHoraSolicitacao = getView().findViewById(R.id.txtDataHoraSolicitacao);
        txtNomePassageiroCLiente = getView().findViewById(R.id.txtNomePassageiroCLiente);
        txtEndereco = getView().findViewById(R.id.txtEndereco);
        txtRefPartida = getView().findViewById(R.id.txtRefPartida);
        txtParadasRetorno = getView().findViewById(R.id.txtParadasRetorno);
        txtObs = getView().findViewById(R.id.txtObs);
        txtNota = getView().findViewById(R.id.txtNota);
        txtCategoria = getView().findViewById(R.id.txtCategoria);
        txtPagamento = getView().findViewById(R.id.txtPagamento);
        txtNumOS = getView().findViewById(R.id.txtNumOS);
        txtQtdCorridasPassageiroCliente = getView().findViewById(R.id.txtQtdCorridasPassageiroCliente);
        txtQtdEmpresa = getView().findViewById(R.id.txtQtdEmpresa);
        txtInformacoesViagemDesconto = getView().findViewById(R.id.txtInformacoesViagemDesconto);
        // This field is bound to the txtTotalValor view, which atualizarValorTotalObservacao
        // fills.
        txtTotalValorObservacao = getView().findViewById(R.id.txtTotalValor);
        txtNomeEmpresa = getView().findViewById(R.id.txtNomeEmpresa);
        
        layInformacoesAdicionais = getView().findViewById(R.id.layInformacoesAdicionais);
        layPassageiroCliente = getView().findViewById(R.id.layPassageiroCliente);
        layEmpresa = getView().findViewById(R.id.layEmpresa);
        layNota = getView().findViewById(R.id.layNota);
        btnLigarPassageiroCliente = getView().findViewById(R.id.btnLigarPassageiroCliente);
        txtTarifaDinamica = getView().findViewById(R.id.txtTarifaDinamica);
        clMensagemPassageiroCliente = getView().findViewById(R.id.clMensagemPassageiroCliente);
        btnLigarEmpresa = getView().findViewById(R.id.btnLigarEmpresa);
        btnMensagemEmpresa = getView().findViewById(R.id.btnMensagemEmpresa);
        clEndereco = getView().findViewById(R.id.clEndereco);
        clVerRotaCompleta = getView().findViewById(R.id.clVerRotaCompleta);

        solObj = SolicitacaoSetupObj.carregar(getContext());

        // Makes the scroll container visible once the views are bound.
        getView().findViewById(R.id.scroll).setVisibility(View.VISIBLE);

        txtInformacoesSolicitacao = getView().findViewById(R.id.txtInformacoesSolicitacao);

        imgTipoPagamento = getView().findViewById(R.id.imgTipoPagamento);

        llCategoria = getView().findViewById(R.id.rlCategoria);
        llDesconto = getView().findViewById(R.id.rlDesconto);
        llTarifaDinamica = getView().findViewById(R.id.rlTarifaDinamica);

        // Both stored objects must be loaded here, before onResume calls atualizarCampos, which
        // reads the currency and route settings from them.
        configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(getContext());
        solObj = SolicitacaoSetupObj.carregar(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the screen on every resume, but only when a waiting request exists.
        // atualizarCampos reads the request again itself.
        if (solObj != null) {
            if (solObj.getSolicitacaoEspera() != null) {
                solEspera = solObj.getSolicitacaoEspera();
                atualizarCampos();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so each view reference is dropped here to avoid
        // holding destroyed views. solEspera, rotaAdapter and the stored objects are kept.
        txtNomeBandeiraCorrida = null;
        txtDataHoraSolicitacao = null;
        txtNomePassageiroCLiente = null;
        txtEndereco = null;
        txtRefPartida = null;
        txtParadasRetorno = null;
        txtObs = null;
        txtNota = null;
        txtCategoria = null;
        txtTarifaDinamica = null;
        txtPagamento = null;
        txtNumOS = null;
        txtQtdCorridasPassageiroCliente = null;
        txtQtdEmpresa = null;
        txtInformacoesViagemDesconto = null;
        txtTotalValorObservacao = null;
        txtNomeEmpresa = null;

        layInformacoesAdicionais = null;
        layPassageiroCliente= null;
        layEmpresa = null;
        layNota = null;
        btnLigarPassageiroCliente = null;
        clMensagemPassageiroCliente = null;
        btnLigarEmpresa = null;
        btnMensagemEmpresa = null;
        clEndereco = null;
        clVerRotaCompleta = null;

        imgTipoPagamento = null;
        txtInformacoesSolicitacao = null;
        llCategoria = null;
        llDesconto = null;
        llTarifaDinamica = null;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bottom sheet is released only when the fragment itself is destroyed, not when only
        // its view is.
        this.rotaBottomSheet = null;
    }

    /**
     * Shows the payment icon and label only when the request allows the payment type to be shown
     * before boarding and the formatted type is non-empty. tipoPgtoHid starts as true, so any
     * failed check hides both.
     */
    private void atualizarPagamento() {

        boolean tipoPgtoHid = true;
        if(solEspera.getExibir_tipo_pagamento_antes_embarque()) {
            String tipoPgto = Util.formatarTipoPagamento(solEspera.getTipo_pagamento_tipo(), getContext());
            if (tipoPgto != null && tipoPgto.length() > 0) {
                tipoPgtoHid = false;
                txtPagamento.setText(tipoPgto);
                imgTipoPagamento.setImageDrawable(
                        ContextCompat.getDrawable(getContext(), Util.getIconeTipoPagamento(solEspera.getTipo_pagamento_tipo())));
            }
        }
        imgTipoPagamento.setVisibility(tipoPgtoHid ? View.GONE : View.VISIBLE);
        txtPagamento.setVisibility(tipoPgtoHid ? View.GONE : View.VISIBLE);

    }

    /**
     * Returns early when there is no waiting request or when the fragment has no context (not
     * attached). Otherwise it fills the sections in order. The passenger section is set up before
     * the button block, which sets the button visibility again using the same predicates, so the
     * result matches.
     */
    public void atualizarCampos() {


        solEspera = solObj.getSolicitacaoEspera();

        if(solEspera == null) return;

        if(getContext() == null) return;

        // The call's flag name appears only when the request has one and it is not the app's own
        // flag. A null flag or the app flag hides the label.
        if (solEspera.getBandeira_chamada() == null || solEspera.getBandeira_chamada().getBandeira_app()) {
            txtNomeBandeiraCorrida.setVisibility(View.GONE);
        } else {
            txtNomeBandeiraCorrida.setText(solEspera.getBandeira_chamada().getNome());
            txtNomeBandeiraCorrida.setVisibility(View.VISIBLE);
        }
        formatarDataHora();

        ajustarLayPassageiroCliente(solEspera.getNome_passageiro());

        // For deliveries, the number of stops (0 when the array is null or empty) and the return
        // flag are formatted into one summary line. The line is hidden when that text comes out
        // empty, and always hidden for non-delivery rides.
        if (solObj.isEntrega()) {
            int quantPontos = !Util.ehVazio(solEspera.getSolicitacao_paradas()) ? solEspera.getSolicitacao_paradas().length : 0;
            String paradasRetorno = Util.formatarParadasRetorno(getContext(), quantPontos, solEspera.isRetorno());

            txtParadasRetorno.setVisibility(Util.ehVazio(paradasRetorno) ? View.GONE : View.VISIBLE);
            txtParadasRetorno.setText(paradasRetorno);
        } else {
            txtParadasRetorno.setVisibility(View.GONE);
        }


        // The company name is set whenever there is a company. The company's ride count shows only
        // for deliveries that carry a count. With no company, the whole company section is hidden.
        if (solEspera.getEmpresa() != null) {
            txtNomeEmpresa.setText(solEspera.getEmpresa().getNome());
            if (solObj.isEntrega() && solEspera.getQuantidade_corridas_passageiro() != null) {
                // The null check above allows this Integer to be unboxed without a
                // NullPointerException.
                int qtdCorridasEmpresa = solEspera.getQuantidade_corridas_passageiro();
                String quantidadeCorridas = Util.definirTextoQtdCorridas(getContext(), qtdCorridasEmpresa, R.string.empresa_nova);

                txtQtdEmpresa.setText(quantidadeCorridas);
                txtQtdEmpresa.setVisibility(View.VISIBLE);
            } else {
                txtQtdEmpresa.setVisibility(View.GONE);
            }
        } else {
            layEmpresa.setVisibility(View.GONE);
        }



        // The touch listener plays the button sound. The click handler casts the host to
        // DetalhesCorridaActivity and calls the passenger, passing the waiting request id and the
        // passenger's phone.
        btnLigarPassageiroCliente.setOnTouchListener(SoundManager.touchListenerSoundButton);
        btnLigarPassageiroCliente.setVisibility(isExibirBtnLigarPassageiroCliente() ? View.VISIBLE : View.GONE);
        btnLigarPassageiroCliente.setOnClickListener(view -> ((DetalhesCorridaActivity) getActivity()).iniciarLigacao(solObj.getSolicitacaoEsperaID(), null, solEspera.getTelefone_passageiro()));

        clMensagemPassageiroCliente.setOnTouchListener(SoundManager.touchListenerSoundButton);
        clMensagemPassageiroCliente.setVisibility(isExibirBtnMensagemPassageiroCliente() ? View.VISIBLE : View.GONE);
        // Opens the in-app private conversation (type 2) when client messaging is allowed.
        // Otherwise it shows SMS options, which is the case when the button is visible only
        // because isPermitirSmsPassageiro allowed it.
        clMensagemPassageiroCliente.setOnClickListener(view -> {
            // solEspera is read when the button is tapped, not when the listener is set, so a
            // later refresh changes what the click uses.
            if (solEspera.getPermite_mensagem_cliente()) {
                ((DetalhesCorridaActivity) getActivity()).buscarConversaPrivativa(2, solObj.getSolicitacaoEsperaID());
            } else {
                ((DetalhesCorridaActivity) getActivity()).exibirOpcoesEnvioSms(solObj.getSolicitacaoEsperaID());
            }
        });

        btnLigarEmpresa.setOnTouchListener(SoundManager.touchListenerSoundButton);
        // Uses the same flag-level "show passenger phone" setting as the passenger call button.
        btnLigarEmpresa.setVisibility(solEspera.getBandeira_chamada() != null
                && solEspera.getBandeira_chamada().getExibir_telefone_passageiro() ? View.VISIBLE : View.GONE);
        // Passes null for both the extra argument and the phone, unlike the passenger call, which
        // passes the passenger's phone.
        btnLigarEmpresa.setOnClickListener(view -> ((DetalhesCorridaActivity) getActivity()).iniciarLigacao(solObj.getSolicitacaoEsperaID(), null, null));


        btnMensagemEmpresa.setOnTouchListener(SoundManager.touchListenerSoundButton);
        btnMensagemEmpresa.setVisibility(solEspera.isPermiteMensagemEmpresa() ? View.VISIBLE : View.GONE);
        btnMensagemEmpresa.setOnClickListener(view -> {
                    // Checks the host type before casting. If the host is not
                    // DetalhesCorridaActivity, it logs an exception instead of crashing.
                    // Conversation type 3 is used for the company.
                    if (getActivity() instanceof  DetalhesCorridaActivity) {
                        ((DetalhesCorridaActivity) getActivity()).buscarConversaPrivativa(3, solObj.getSolicitacaoEsperaID());
                    } else {
                        CrashUtil.logException(new Exception("Activity não é instância de DetalhesCorrida"));
                    }
                });


        // A street-hail request has no pickup address to show, so the address block and route
        // button are hidden. Otherwise the pickup address is shown.
        if (solEspera.isSolicitacaoMacaneta()) {
            clEndereco.setVisibility(View.GONE);
            clVerRotaCompleta.setVisibility(View.GONE);
        } else {
            txtEndereco.setText(solEspera.getEndereco_partida());
            clEndereco.setVisibility(View.VISIBLE);
        }

        // The text is set even when the view is hidden, so a missing reference leaves no stale
        // text from an earlier request.
        String referencia = solEspera.getReferencia_partida();
        txtRefPartida.setVisibility(Util.ehVazio(referencia) ? View.GONE : View.VISIBLE);
        txtRefPartida.setText(referencia);

        // The whole additional-information block is hidden when there is no observation.
        String observacao = solEspera.getObservacao();
        layInformacoesAdicionais.setVisibility(Util.ehVazio(observacao) ? View.GONE : View.VISIBLE);
        txtObs.setText(observacao);


        String nota = solEspera.getAviso_taxista();
        if (Util.ehVazio(nota)) {
            layNota.setVisibility(View.GONE);
        } else {
            txtNota.setText(nota);
            layNota.setVisibility(View.VISIBLE);
        }

        // The header text comes from the dynamic string helper and not directly from the resource.
        txtInformacoesSolicitacao.setText(Util.getDynamicString(getContext(), R.string.informacoes_corrida));
        txtNumOS.setText(solEspera.getId());

        // Each of these helpers reads solEspera, so they must run after it is assigned above.
        atualizarCategoria();
        atualizarTarifaDinamica();
        atualizarPagamento();
        atualizarDesconto();
        atualizarValorTotalObservacao();

        // The route button shows only when the driver configuration allows addresses after
        // acceptance and the route has at least one entry.
        rotaAdapter = criarAdapterRota();
        clVerRotaCompleta.setOnTouchListener(SoundManager.touchListenerSoundButton);
        clVerRotaCompleta.setVisibility(configTaxistaObj.isExibirEnderecosAposAceite() && rotaAdapter != null ? View.VISIBLE : View.GONE);
        clVerRotaCompleta.setOnClickListener(view -> {
            // Creates a new sheet only when none exists or the last one was dismissed. The sheet
            // takes the adapter that is current at that moment.
            if (rotaBottomSheet == null || !rotaBottomSheet.isShowing()) {
                rotaBottomSheet = new RotaBottomSheet(getContext(), rotaAdapter);
                rotaBottomSheet.show();
            }

        });



    }

    /**
     * When the formatted request time is empty, the label is hidden and its text cleared, so no
     * date from an earlier request remains.
     */
    private void formatarDataHora() {
        String dataHoraSol = Util.getHoraFormatada(solEspera.getData_hora_solicitacao());

        if(Util.ehVazio(dataHoraSol)) {
            txtDataHoraSolicitacao.setVisibility(View.GONE);
            txtDataHoraSolicitacao.setText("");
        } else {
            txtDataHoraSolicitacao.setText(Util.getDynamicString(getContext(), R.string.dataSolicitacao, dataHoraSol));
            txtDataHoraSolicitacao.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The category row shows only when the request has a category name.
     */
    private void atualizarCategoria() {
        if (!Util.ehVazio(solEspera.getNome_categoria())) {
            txtCategoria.setText(solEspera.getNome_categoria());
            llCategoria.setVisibility(View.VISIBLE);
        } else {
            llCategoria.setVisibility(View.GONE);
        }

    }

    /**
     * Parses the total as a float and formats it with the driver's currency code. For example,
     * "25.5" becomes formatarMoeda(25.5f, code). A value like "abc" throws, the exception is
     * logged, and strTotal stays empty, so the label shows the a_definir string. An empty total
     * also shows that string.
     */
    private void atualizarValorTotalObservacao() {
        String strTotal = "";
        if (!Util.ehVazio(solEspera.getTotalObservacao())) {
            try {
                strTotal = Util.formatarMoeda(Float.parseFloat(solEspera.getTotalObservacao()), configTaxistaObj.getSiglaMoeda());
            } catch (Exception e) {
                CrashUtil.logException(e);
            }
        }

        txtTotalValorObservacao.setText(Util.ehVazio(strTotal) ? getString(R.string.a_definir) : strTotal);
    }

    /**
     * The discount is hidden when solObj disallows showing it for the waiting request, when the
     * percentage is empty, or when it is at most 0. The short-circuit order tests emptiness before
     * the comparison. A shown value is floored, so 12.9 displays as "12%".
     */
    private void atualizarDesconto() {
        if (!solObj.isExibirDescontoTaxistaSolEspera() || Util.ehVazio(solEspera.getPerc_desconto())
                || solEspera.getPerc_desconto() <= 0f) {
            llDesconto.setVisibility(View.GONE);
        } else {
            txtInformacoesViagemDesconto.setText(((int) Math.floor(solEspera.getPerc_desconto())) + "%");
            llDesconto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Formats the factor with one decimal using the English locale, so the separator is always a
     * period whatever the device locale. For example, "2" becomes "2.0", shown through the
     * tarifa_dinamica_x string.
     */
    private void atualizarTarifaDinamica() {
        if (!Util.ehVazio(solEspera.getFatorDinamica())) {
            String fator = String.format(Locale.ENGLISH,"%.1f", Float.parseFloat(solEspera.getFatorDinamica()));
            txtTarifaDinamica.setText(getString(R.string.tarifa_dinamica_x, fator));
            llTarifaDinamica.setVisibility(View.VISIBLE);
        } else {
            llTarifaDinamica.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a pickup and destination object from the request, using an empty city when none is
     * set. It then expands that object with the stops into route rows. Returns null when there are
     * no rows, and that hides the route button in atualizarCampos.
     */
    private RotaAdapter criarAdapterRota() {
        EnderecoSolicitacaoSetupObj enderecoSetupObj = new EnderecoSolicitacaoSetupObj();
        enderecoSetupObj.setEndereco(solEspera.getEndereco_partida());
        enderecoSetupObj.setBairro(solEspera.getBairro_partida());
        enderecoSetupObj.setCidade(solEspera.getCidadePartida() != null ? solEspera.getCidadePartida().getNome_cidade() : "");
        enderecoSetupObj.setEnderecoDesejado(solEspera.getEnderecoDesejado());
        enderecoSetupObj.setBairroDesejado(solEspera.getBairroDesejado());

        ArrayList<EnderecoRota> rotaList = SolicitacaoUtil.formatarRota(getContext(),
                enderecoSetupObj, solEspera.getSolicitacao_paradas());
        if (rotaList.size() > 0) {
            // The stop count is 0 when the stops array is null, and the company name is "" when
            // there is no company. The return flag and operation type come from the request.
            return new RotaAdapter(getContext(), R.layout.list_rota_row_detalhes_corrida, true,
                    solEspera.getSolicitacao_paradas() != null ? solEspera.getSolicitacao_paradas().length : 0, rotaList,
                    solEspera.getEmpresa() != null ? solEspera.getEmpresa().getNome() : "", 0, 0, 0, solEspera.getTipo_operacao(), solEspera.isRetorno());
        }

        return null;
    }

    /**
     * The section shows when the ride is not a delivery or came through the app, the client is not
     * a street hail, and there is a name, call button or message button to show. For example, a
     * delivery not made through the app stays hidden even with a name.
     */
    private void ajustarLayPassageiroCliente(String nomeCliente) {

        boolean habilitarLayPassageiro =
            (!solObj.isEntrega() || solEspera.getSolicitacao_via_app())
            && !solEspera.isClienteMacaneta()
            && (!Util.ehVazio(nomeCliente) || isExibirBtnLigarPassageiroCliente() || isExibirBtnMensagemPassageiroCliente());

        if (solObj.isEntrega()) {
            // For deliveries, an empty name falls back to the cliente string, and the ride count
            // shows only for app requests that carry a count.
            nomeCliente = Util.ehVazio(nomeCliente) ? getString(R.string.cliente) : nomeCliente;
            if(solEspera.getSolicitacao_via_app() && solEspera.getQuantidade_corridas_passageiro() != null) {
                int qtdCorridasPassageiro = solEspera.getQuantidade_corridas_passageiro();
                String quantidadeCorridas = Util.definirTextoQtdCorridas(getContext(), qtdCorridasPassageiro, R.string.passageiro_novo);
                txtQtdCorridasPassageiroCliente.setText(quantidadeCorridas);
                txtQtdCorridasPassageiroCliente.setVisibility(View.VISIBLE);
            } else {
                txtQtdCorridasPassageiroCliente.setVisibility(View.GONE);
            }
            btnLigarPassageiroCliente.setVisibility(isExibirBtnLigarPassageiroCliente() ? View.VISIBLE : View.GONE);

            clMensagemPassageiroCliente.setVisibility(isExibirBtnMensagemPassageiroCliente() ? View.VISIBLE : View.GONE);
        } else {
            // For other rides, an empty name falls back to the passageiro string, and the ride
            // count shows whenever a count is present.
            nomeCliente = Util.ehVazio(nomeCliente) ? getString(R.string.passageiro) : nomeCliente;
            if(solEspera.getQuantidade_corridas_passageiro() != null) {
                int qtdCorridasPassageiro = solEspera.getQuantidade_corridas_passageiro();
                String quantidadeCorridas = Util.definirTextoQtdCorridas(getContext(), qtdCorridasPassageiro, R.string.passageiro_novo);
                txtQtdCorridasPassageiroCliente.setText(quantidadeCorridas);
                txtQtdCorridasPassageiroCliente.setVisibility(View.VISIBLE);
            } else {
                txtQtdCorridasPassageiroCliente.setVisibility(View.GONE);
            }
        }

        txtNomePassageiroCLiente.setText(nomeCliente);
        layPassageiroCliente.setVisibility(habilitarLayPassageiro ? View.VISIBLE : View.GONE);

    }

    /**
     * Always false for a delivery not made through the app. Otherwise it is true when in-app
     * client messaging is allowed or SMS to the passenger is permitted.
     */
    private boolean isExibirBtnMensagemPassageiroCliente() {
        if(solObj.isEntrega() && !solEspera.getSolicitacao_via_app()) return false;
        return solEspera.getPermite_mensagem_cliente() || isPermitirSmsPassageiro();
    }

    /**
     * Follows the same delivery rule, then depends on the request's flag exposing the passenger
     * phone. It is false when there is no flag.
     */
    private boolean isExibirBtnLigarPassageiroCliente() {
        if(solObj.isEntrega() && !solEspera.getSolicitacao_via_app()) return false;
        return solEspera.getBandeira_chamada() != null
                && solEspera.getBandeira_chamada().getExibir_telefone_passageiro();
    }

    /**
     * SMS is permitted only when the request has an id and a phone, the call is not routed through
     * an integration, and the flag exposes the passenger phone. It reads the request from solObj,
     * which is the same object that atualizarCampos stored in solEspera.
     */
    private boolean isPermitirSmsPassageiro() {
        if (Util.ehVazio(solEspera.getId())) return false;

        boolean fromIntegracao = solObj.getSolicitacaoEspera().isLigacaoViaIntegracao();
        boolean exibirTelPassageiro = solObj.getSolicitacaoEspera().getBandeira_chamada() != null
                && solObj.getSolicitacaoEspera().getBandeira_chamada().getExibir_telefone_passageiro();

        return (!Util.ehVazio(obterTelefonePelaSolicitacao())
                && !fromIntegracao && exibirTelPassageiro);
    }

    /**
     * Returns "" when the phone is empty, so the caller always tests a non-null string.
     */
    private String obterTelefonePelaSolicitacao() {
        return Util.ehVazio(solObj.getSolicitacaoEspera().getTelefone_passageiro())
                ? "" : solObj.getSolicitacaoEspera().getTelefone_passageiro();
    }
}
