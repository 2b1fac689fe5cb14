/*
 * Implements the confirmation step, which hosts CadastroEtapaMenuFragment to list every
 * registration step. It answers the fragment's two callbacks: it reports which steps are
 * incomplete, and it navigates to the step the user taps.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.os.Bundle;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.solnono.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;

import java.util.List;

public class CadastroEtapaMenuActivity extends CadastroBaseActivity implements CadastroEtapaMenuFragment.CadastroEtapaMenuInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_etapa);

        inicializarView();
    }

    @Override
    public void inicializarView() {
        super.inicializarView();
        setDescricao(getString(R.string.conferirDadosCadastro));
        carregarCenterFragment(new CadastroEtapaMenuFragment());
    }

    @Override
    protected void carregarDados() {
    }

    @Override
    protected void salvarDados() {

    }

    @Override
    public CadastroEtapaEnum etapaAtual() {
        return CadastroEtapaEnum.ETAPA_CONFIRMACAO;
    }

    @Override
    protected FieldValidatorBaseObservable extractValidators() {
        return null;
    }

    @Override
    public List<CadastroEtapaEnum> getEtapasIncompletas() {
        // Incompleteness is computed from the saved registration together with the registration
        // settings JSON.
        return CadastroEtapaEnum.getEtapasIncompletas(this, getObterDadosCadastroJson());
    }

    @Override
    public void onEtapaSelecionada(CadastroEtapaEnum etapaRegistro) {
        // The second argument is true only outside edit mode, and the slide animation is applied
        // right after navigation starts.
        irParaEtapa(etapaRegistro, !isEditMode(), false);
        overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
    }
}
