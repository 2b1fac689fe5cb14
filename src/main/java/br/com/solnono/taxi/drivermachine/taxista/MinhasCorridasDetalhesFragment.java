/*
 * Shows the details of one ride, identified by a request id passed in the fragment arguments.
 * onCreate reads that id and the driver configuration. onCreateView inflates the layout, binds the
 * views and keeps the content hidden. onViewCreated then sends a request through
 * DetalhesCorridaTaxistaService. Its callback is posted to uiHandler, which stores the response in
 * detalhe and calls preencherCampos. That method fills the passenger, date, origin, surge, payment
 * and status fields, builds the value lists and route, and only then reveals the content. The
 * lifecycle methods drop view references, the service and pending callbacks so nothing touches a
 * dead screen.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.EnderecoRota;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.json.ItemExtratoObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.EnderecoSolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.DetalhesCorridaTaxistaService;
import br.com.solnono.taxi.drivermachine.taxista.adapters.RotaAdapter;
import br.com.solnono.taxi.drivermachine.taxista.adapters.ValoresExtratoAdapter;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.SolicitacaoUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MinhasCorridasDetalhesFragment extends Fragment {

    /**
     * Argument key written by newInstance and read back in onCreate; both must use this same
     * constant.
     */
    public static final String PARAM_SOLICITACAO_ID = "solicitacao_id";
    private ConfiguracaoTaxistaSetupObj configTaxistaObj;
    private Handler uiHandler;
    private String solicitacaoId;
    private DetalhesCorridaTaxistaService service;
    /**
     * Response body of the last successful request; null until the callback fills it and again
     * after onDestroy.
     */
    private DetalhesCorridaJson detalhe;
    private String siglaMoeda;
    private ImageView imgIconePagamento;
    private TextView txtCorridaDetalheNome, txtCorridaDetalheData, txtCorridaDetalheOS, txtSolicitadoPor, txtCorridaDetalheTipoPagamento, txtCorridaDetalheValorGanho,
            txtCorridaDetalheStatus, txtCorridaDetalheObservacao, txtCorridaDetalheObservacaoLabel, txtCorridaDetalheFator, txtLabelCorridaDetalheFator, txtLabelSolicitadoPor,
            txtValorGanhoLabel, txtAvisoPagamentoViaApp;
    private View layCorridas, viewIndicator;
    private RecyclerView rvRota, rvDetalhesPagamento, rvDetalhesGanhos;

    public MinhasCorridasDetalhesFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the id in the arguments Bundle rather than a field, so it survives the fragment being
     * recreated by the system.
     */
    public static MinhasCorridasDetalhesFragment newInstance(String solicitacaoId) {
        MinhasCorridasDetalhesFragment fragment = new MinhasCorridasDetalhesFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_SOLICITACAO_ID, solicitacaoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            solicitacaoId = getArguments().getString(PARAM_SOLICITACAO_ID);
        }
        // Created in onCreate on the main thread, so runnables posted from the service callback
        // run on the UI thread where views may be touched.
        uiHandler = new Handler();
        configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_minhas_corridas_detalhe, container, false);

        // The content container stays hidden until preencherCampos has filled every field, so
        // half-filled data is never shown.
        view.findViewById(R.id.layCorridas).setVisibility(View.GONE);
        view.findViewById(R.id.btnBackHeader).setOnClickListener(v -> getActivity().onBackPressed());
        view.findViewById(R.id.btnBackHeader).setOnTouchListener(SoundManager.touchListenerSoundButton);

        // Currency symbol used as the prefix for the earnings value, both in the formatted text
        // and in the fallback text.
        siglaMoeda = ConfiguracaoTaxistaSetupObj.carregar(getContext()).getSiglaMoeda();
        String strInfoCorrida = Util.getDynamicString(getContext(), R.string.informacoes_corrida);
        ( (TextView) view.findViewById(R.id.txtHeader)).setText(strInfoCorrida);
        ( (TextView) view.findViewById(R.id.txtDetalhesCorridaLabel)).setText(Util.getDynamicString(getContext(), R.string.detalhesCorrida));
        imgIconePagamento = ( (ImageView) view.findViewById(R.id.imgIconePagamento));
        txtCorridaDetalheNome = ( (TextView) view.findViewById(R.id.txtCorridaDetalheNome));
        txtCorridaDetalheData = ( (TextView) view.findViewById(R.id.txtCorridaDetalheData));
        txtCorridaDetalheOS = ( (TextView) view.findViewById(R.id.txtCorridaDetalheOS));
        txtSolicitadoPor = ( (TextView) view.findViewById(R.id.txtSolicitadoPor));
        txtCorridaDetalheTipoPagamento = ( (TextView) view.findViewById(R.id.txtCorridaDetalheTipoPagamento));
        txtCorridaDetalheValorGanho = ( (TextView) view.findViewById(R.id.txtCorridaDetalheValorGanho));
        txtCorridaDetalheStatus = ( (TextView) view.findViewById(R.id.txtCorridaDetalheSituacao));
        txtCorridaDetalheObservacao = ( (TextView) view.findViewById(R.id.txtCorridaDetalheObservacao));
        txtCorridaDetalheObservacaoLabel = ( (TextView) view.findViewById(R.id.txtCorridaDetalheObservacaoLabel));
        txtCorridaDetalheFator = ( (TextView) view.findViewById(R.id.txtCorridaDetalheFator));
        txtLabelCorridaDetalheFator = ( (TextView) view.findViewById(R.id.txtLabelCorridaDetalheFator));
        txtLabelSolicitadoPor = ( (TextView) view.findViewById(R.id.txtLabelSolicitadoPor));
        txtValorGanhoLabel = ( (TextView) view.findViewById(R.id.txtValorGanhoLabel));
        layCorridas = view.findViewById(R.id.layCorridas);
        viewIndicator = view.findViewById(R.id.viewIndicator);
        rvRota = ( (RecyclerView) view.findViewById(R.id.rvRota));
        rvDetalhesPagamento = ( (RecyclerView) view.findViewById(R.id.rvDetalhesPagamento));
        rvDetalhesGanhos = ( (RecyclerView) view.findViewById(R.id.rvDetalhesGanhos));

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the request only after all views are bound in onCreateView, because the callback
        // writes straight into those fields.
        carregarDetalhes();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (service != null) {
            // Hides the progress indicator when the screen loses focus so it is not left showing
            // over another screen.
            service.hideProgress();
        }
    }

    private void carregarDetalhes() {
        FcmConfigObj fcm = FcmConfigObj.carregar(getContext());
        TaxiSetupObj taxista = TaxiSetupObj.carregar(getContext());
        // The callback can run off the main thread, so it is re-posted to uiHandler. A successful
        // response fills the screen and returns early. Otherwise, a non-empty error text is shown
        // as a warning, whether or not a response object came back. Nothing happens if the
        // activity is already gone.
        service = new DetalhesCorridaTaxistaService(getContext(), true, (erro, httpResponse) -> uiHandler.post(() -> {
            if (isActivityAtiva()) {
                if (httpResponse != null) {
                    DetalhesCorridaTaxistaObj detalhesCorridaTaxistaObj = (DetalhesCorridaTaxistaObj) httpResponse;
                    if (detalhesCorridaTaxistaObj.isSuccess()) {
                        detalhe = detalhesCorridaTaxistaObj.getResponse();
                        preencherCampos();
                        return;
                    }
                }
                if (!Util.ehVazio(erro)) {
                    Util.showMessageAviso(getContext(), erro);
                }
            }
        }));

        // The request carries the FCM token, the logged-in driver id and the ride id taken from
        // the arguments.
        DetalhesCorridaTaxistaObj request = new DetalhesCorridaTaxistaObj(fcm.getToken(), taxista.getTaxistaID(), solicitacaoId);
        service.enviar(request);
    }

    private boolean isActivityAtiva() {
        // True only when a context exists and the host activity is neither finishing nor
        // destroyed; used to skip UI work that would reach a dead activity.
        return getContext() != null && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    private void preencherCampos() {
        if (!isActivityAtiva()) {
            return;
        }

        // A missing passenger name or the flag checked here both show the not-informed text.
        // Otherwise a delivery shows the company name, falling back to the same text when there is
        // no company, and any other ride shows the passenger name.
        if (Util.ehVazio(detalhe.getNome_passageiro()) || detalhe.isClienteMacaneta()) {
            txtCorridaDetalheNome.setText(getString(R.string.usuario_nao_informado));
        } else {
            if (detalhe.isEntrega()) {
                if (detalhe.getEmpresa() != null) {
                    txtCorridaDetalheNome.setText(Util.getSafeString(detalhe.getEmpresa().getNome()));
                } else {
                    txtCorridaDetalheNome.setText(getString(R.string.usuario_nao_informado));
                }
            } else {
                txtCorridaDetalheNome.setText(detalhe.getNome_passageiro());
            }
        }

        // formatarData returns null on a parse failure, which leaves the date field empty.
        txtCorridaDetalheData.setText(formatarData(detalhe.getData_hora_solicitacao()));
        txtCorridaDetalheOS.setText(detalhe.getId());

        // Both the note and its label are hidden together when there is no note; otherwise only
        // the text is set.
        if (Util.ehVazio(detalhe.getObservacao())) {
            txtCorridaDetalheObservacao.setVisibility(View.GONE);
            txtCorridaDetalheObservacaoLabel.setVisibility(View.GONE);
        } else {
            txtCorridaDetalheObservacao.setText(detalhe.getObservacao());
        }

        // Maps the request-origin id to a label. 3 uses the dynamic driver term, 1 and 2 the app,
        // 7 the user, and 8, 10, 5 and 9 the company. 4 maps to the central label and 6 to the
        // establishment label. Any other id hides both the value and its label.
        if (3 == detalhe.getOrigemSolicitacaoId().intValue()) {
            txtSolicitadoPor.setText(Util.getDynamicConductor(getContext()));
        } else if (1 == detalhe.getOrigemSolicitacaoId().intValue() ||
                2 == detalhe.getOrigemSolicitacaoId().intValue()) {
            txtSolicitadoPor.setText(R.string.aplicativo);
        } else if (7 == detalhe.getOrigemSolicitacaoId().intValue()) {
            txtSolicitadoPor.setText(R.string.usuario);
        } else if (8 == detalhe.getOrigemSolicitacaoId().intValue() ||
                10 == detalhe.getOrigemSolicitacaoId().intValue()) {
            txtSolicitadoPor.setText(R.string.empresa);
        } else if (4 == detalhe.getOrigemSolicitacaoId().intValue()) {
            txtSolicitadoPor.setText(getString(R.string.central));
        } else if (5 == detalhe.getOrigemSolicitacaoId().intValue() ||
                9 == detalhe.getOrigemSolicitacaoId().intValue()) {
            txtSolicitadoPor.setText(getString(R.string.empresa));
        } else if (6 == detalhe.getOrigemSolicitacaoId().intValue()) {
            txtSolicitadoPor.setText(getString(R.string.estabelecimento));
        } else {
            txtSolicitadoPor.setVisibility(View.GONE);
            txtLabelSolicitadoPor.setVisibility(View.GONE);
        }

        // A surge factor of "1.5" is shown as "1.5x".
        if (!Util.ehVazio(detalhe.getFatorDinamica())) {
            txtCorridaDetalheFator.setText(Util.getSafeString(detalhe.getFatorDinamica()) + "x");
        } else {
            // Setting endToStart to -1 (ConstraintLayout's unset value) removes this view's end
            // constraint before it is hidden, so it no longer anchors the neighbouring view.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) txtCorridaDetalheFator.getLayoutParams();
            params.endToStart = -1;
            txtCorridaDetalheFator.setLayoutParams(params);
            txtCorridaDetalheFator.setVisibility(View.GONE);
            txtLabelCorridaDetalheFator.setVisibility(View.GONE);
        }

        // An icon id of 0 means no icon for this payment type, so the image is hidden instead of
        // loading an invalid resource.
        int iconeTipoPgto = Util.getIconeTipoPagamento(detalhe.getTipo_pagamento_tipo());
        if (0 != iconeTipoPgto) {
            imgIconePagamento.setImageDrawable(ContextCompat.getDrawable(getContext(), iconeTipoPgto));
        } else {
            imgIconePagamento.setVisibility(View.GONE);
        }

        txtCorridaDetalheTipoPagamento.setText(Util.getSafeString(detalhe.getTipo_pagamento()));
        // The status is shown as "-" when the response has no status object.
        txtCorridaDetalheStatus.setText(detalhe.getStatusSolicitacao() != null ? detalhe.getStatusSolicitacao().getNomeCorreto() : "-");

        //Valor
        exibirEPreencherValorPassageiro();
        exibirEPreencherValorGanhoMotorista();

        carregarRota();
        // Shown last, after every field, list and the route have been set.
        layCorridas.setVisibility(View.VISIBLE);
    }

    private void exibirEPreencherValorGanhoMotorista() {
        ItemExtratoObj[] detalhesGanhos;
        double totalGanhos;

        String valorGanho = detalhe.getValorGanho();

        // The earnings block (value, label and breakdown list) is hidden when the configuration
        // disables driver values or the value is empty.
        if (!configTaxistaObj.isExibirValoresCondutor() || Util.ehVazio(valorGanho)) {
            txtCorridaDetalheValorGanho.setVisibility(View.GONE);
            txtValorGanhoLabel.setVisibility(View.GONE);
            rvDetalhesGanhos.setVisibility(View.GONE);
            return;
        }

        try {
            // A parsable value such as "12.5" is formatted with the currency symbol. One that
            // fails to parse, such as "1.234.5", is shown raw as the symbol plus "1,234,5", and
            // the exception is logged.
            totalGanhos = Double.valueOf(valorGanho);
            txtCorridaDetalheValorGanho.setText(Util.formatarMoeda(totalGanhos, siglaMoeda));
        } catch (Exception e) {
            txtCorridaDetalheValorGanho.setText(siglaMoeda + " " + valorGanho.replace(".", ","));
            CrashUtil.logException(e);
        }

        detalhesGanhos = detalhe.getDetalhesGanhos();
        // The breakdown list appears only when the response has at least one earnings item; the
        // total above is shown either way.
        if (!Util.ehVazio(detalhesGanhos)) {
            ValoresExtratoAdapter adapter = new ValoresExtratoAdapter(getContext(), detalhesGanhos, R.layout.lay_lista_detalhes_ganhos);
            rvDetalhesGanhos.setAdapter(adapter);
            rvDetalhesGanhos.setVisibility(View.VISIBLE);
            rvDetalhesGanhos.setLayoutManager(getLayoutmanager());
        } else {
            rvDetalhesGanhos.setVisibility(View.GONE);
        }

        txtCorridaDetalheValorGanho.setVisibility(View.VISIBLE);
        txtValorGanhoLabel.setVisibility(View.VISIBLE);
    }

    private RecyclerView.LayoutManager getLayoutmanager() {
        // A new instance is returned on each call because a LayoutManager can be attached to only
        // one RecyclerView. Vertical scrolling is turned off so the list does not scroll
        // independently of the screen.
        return new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    private void exibirEPreencherValorPassageiro() {
        ItemExtratoObj[] detalhesPagamento = detalhe.getDetalhesPagamento();
        // When the response has no payment breakdown but has a ride value, a single row is built
        // with the paid-by-user label and that value. If the value does not parse, the error is
        // logged and the list stays empty, which hides it below.
        if (Util.ehVazio(detalhesPagamento) && !Util.ehVazio(detalhe.getValor_corrida())) {
            try {
                double valorCorrida = Double.valueOf(detalhe.getValor_corrida());
                detalhesPagamento = new ItemExtratoObj[] { new ItemExtratoObj(Util.getDynamicString(getContext(), R.string.pago_usuario), valorCorrida, null) };
            } catch (Exception ex) {
                CrashUtil.logException(ex);
            }
        }

        // The indicator view is hidden together with the payment list, both when values are
        // disabled by configuration and when there are no rows.
        if (!configTaxistaObj.isExibirValoresCondutor() || Util.ehVazio(detalhesPagamento)) {
            viewIndicator.setVisibility(View.GONE);
            rvDetalhesPagamento.setVisibility(View.GONE);
        } else {
            ValoresExtratoAdapter adapter = new ValoresExtratoAdapter(getContext(), detalhesPagamento, R.layout.lay_lista_detalhes_pagamento);
            rvDetalhesPagamento.setAdapter(adapter);
            rvDetalhesPagamento.setVisibility(View.VISIBLE);
            rvDetalhesPagamento.setLayoutManager(getLayoutmanager());
            // Nested scrolling is turned off so this list does not take scroll gestures from its
            // parent.
            ViewCompat.setNestedScrollingEnabled(rvDetalhesPagamento, false);
        }
    }

    private void carregarRota() {
        // Copies the pickup fields (nickname, street, complement, district, city, coordinates) and
        // the destination street and district into an address object. The ride note is copied too,
        // so SolicitacaoUtil can build the route rows from it and the stops.
        EnderecoSolicitacaoSetupObj endereco = new EnderecoSolicitacaoSetupObj();
        endereco.setObservacao(detalhe.getObservacao());
        endereco.setApelido_partida(detalhe.getApelido_endereco_partida());
        endereco.setEndereco(detalhe.getEndereco_partida());
        endereco.setComplemento(detalhe.getComplemento_partida());
        endereco.setBairro(detalhe.getBairro_partida());
        endereco.setCidade(detalhe.getNome_cidade_partida());
        endereco.setLat(detalhe.getLat_partida());
        endereco.setLng(detalhe.getLng_partida());
        endereco.setEnderecoDesejado(detalhe.getEndereco_destino());
        endereco.setBairroDesejado(detalhe.getBairro_destino());

        ArrayList<EnderecoRota> rota = SolicitacaoUtil.formatarRota(getContext(), endereco, detalhe.getSolicitacao_paradas());
        // The stop count passed here is 0 when the response has no stops array, matching the
        // null-safe handling used to build the rows.
        RotaAdapter rotaAdapter = new RotaAdapter(getContext(),
                R.layout.list_rota_row_detalhes_corrida, false,
                detalhe.getSolicitacao_paradas() != null ? detalhe.getSolicitacao_paradas().length : 0, rota,
                null, 0.0, 0.0, 0, detalhe.getTipo_operacao(), detalhe.isRetorno());
        // Scrolling is disabled for the same reason as in getLayoutmanager.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvRota.setLayoutManager(layoutManager);
        rvRota.setAdapter(rotaAdapter);
    }

    private String formatarData(String dataOriginal) {
        try {
            // The server date is expected as year-month-day hour:minute:second. Any other shape
            // throws, which is logged, and null is returned.
            SimpleDateFormat sdfOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date data = sdfOriginal.parse(dataOriginal);

            DateFormatSymbols symbols = new DateFormatSymbols();
            // Month names from the default-locale symbols get their first letter upper-cased. The
            // null and empty check skips the blank thirteenth entry that the Gregorian symbols
            // array carries.
            String[] meses = symbols.getMonths();
            for(int i = 0; i < meses.length; i++)
                if (meses[i] != null && !meses[i].isEmpty())
                    meses[i] = meses[i].substring(0, 1).toUpperCase() + meses[i].substring(1);

            symbols.setMonths(meses);

            // Produces the day, "de", the full capitalized month name, "de", the four-digit year,
            // "às" and the 24-hour time.
            SimpleDateFormat sdfNovo =new SimpleDateFormat("dd 'de' MMMM 'de' yyyy 'às' HH:mm", symbols);
            return sdfNovo.format(data);
        } catch (Exception e) {
            CrashUtil.logException(e);
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are cleared because the view hierarchy is destroyed while the fragment
        // instance may live on.
        imgIconePagamento = null;
        txtCorridaDetalheNome = null;
        txtCorridaDetalheData = null;
        txtCorridaDetalheOS = null;
        txtSolicitadoPor = null;
        txtCorridaDetalheTipoPagamento = null;
        txtCorridaDetalheValorGanho = null;
        txtCorridaDetalheStatus = null;
        txtCorridaDetalheObservacao = null;
        txtCorridaDetalheObservacaoLabel = null;
        txtCorridaDetalheFator = null;
        txtLabelCorridaDetalheFator = null;
        txtLabelSolicitadoPor = null;
        txtValorGanhoLabel = null;
        layCorridas = null;
        viewIndicator = null;
        rvRota = null;
        rvDetalhesPagamento = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        configTaxistaObj = null;
        service = null;
        detalhe = null;
        // Removes any callback runnable still queued on uiHandler, so a response arriving late
        // cannot touch a destroyed fragment.
        uiHandler.removeCallbacksAndMessages(null);
    }
}
