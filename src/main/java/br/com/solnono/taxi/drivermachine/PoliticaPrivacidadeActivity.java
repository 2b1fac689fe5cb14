/*
 * Reuses the terms-of-use screen to show the privacy policy, putting in its own title and texts
 * and hiding the item list and notice.
 */
package br.com.solnono.taxi.drivermachine;

import android.os.Bundle;
import android.view.View;

import br.com.solnono.taxi.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.solnono.taxi.drivermachine.util.Util;

public class PoliticaPrivacidadeActivity extends TermosUsoPrivacidadeActivity
{
  public static final String POLITICA_PRIVACIDADE_TEXTO = "POLITICA_PRIVACIDADE_TEXTO";
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    inicializarView();
  }
  
  private void inicializarView()
  {
    layModalTitle.setText(R.string.termos_politica_privacidade_titulo);
    txtDescricao.setText(R.string.politica_privacidade_aceite);
    txtAceitoTermos.setText(R.string.termos_de_uso_aceito_politica_privacidade);
    layItemList.setVisibility(View.GONE);
    txtImportanteLerPoliticaPrivacidade.setVisibility(View.GONE);
    
    // Text passed in the launching Intent wins; otherwise the inherited obterTermoAtualJson is
    // used, and the shared instance is cleared so that it is used only once.
    String textoPolitica = getIntent().getStringExtra(POLITICA_PRIVACIDADE_TEXTO);
    
    if (textoPolitica == null && obterTermoAtualJson != null)
    {
      textoPolitica = obterTermoAtualJson.getPolitica_privacidade();
      
      ObterTermoAtualObj.ObterTermoAtualJson.setInstance(null);
    }
    
    CharSequence spanned = Util.getSpannedStringFromHtml(textoPolitica);
    
    // Shows empty text when the HTML conversion yields null.
    txtTermosDeUso.setText(spanned == null ? "" : spanned);
  }
}
