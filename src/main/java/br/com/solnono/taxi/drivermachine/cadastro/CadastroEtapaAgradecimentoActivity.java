/*
 * Final thank-you screen of the registration flow. It reuses the shared registration-step layout
 * and fills its centre with an inflated card whose two texts and icon are replaced with
 * registration-complete content. As a step it reports ETAPA_AGRADECIMENTO, returns no validators
 * and leaves loading and saving empty.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.solnono.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;

public class CadastroEtapaAgradecimentoActivity extends CadastroBaseActivity {

    FrameLayout centerContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_etapa);
        // inicializarView runs after setContentView because it looks up frameCenterContent in that
        // layout.
        inicializarView();

    }

    @Override
    public void inicializarView() {
        super.inicializarView();

        centerContent = findViewById(R.id.frameCenterContent);

        // Inflated with a null parent and then added to centerContent below.
        LinearLayout centerContentNpsReview = (LinearLayout) View.inflate(this, R.layout.content_center_nps_review_agradecimento, null);

        TextView txtViewConvite = centerContentNpsReview.findViewById(R.id.txtInAppModalConvite);
        TextView txtViewDescricao = centerContentNpsReview.findViewById(R.id.txtInAppModalDescricao);
        ImageView imgViewLogo = centerContentNpsReview.findViewById(R.id.imgInAppReviewIcon);
        txtViewConvite.setText(R.string.cadastroConcluido);
        txtViewDescricao.setText(R.string.cadastroConcluidoMensagem);
        imgViewLogo.setImageResource(R.drawable.ic_analise_cadastro);
        // Replaces the icon's layout params with wrap-content and a bottom margin of 24.
        // setMargins takes pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0, 24);
        imgViewLogo.setLayoutParams(params);

        centerContent.addView(centerContentNpsReview);


    }

    @Override
    public CadastroEtapaEnum etapaAtual() {
        return CadastroEtapaEnum.ETAPA_AGRADECIMENTO;
    }


    @Override
    protected FieldValidatorBaseObservable extractValidators() {

        // Null stands for no fields to validate on this step.
        return null;
    }

    @Override
    protected void carregarDados() {

    }
    @Override
    protected void salvarDados() {

    }


}
