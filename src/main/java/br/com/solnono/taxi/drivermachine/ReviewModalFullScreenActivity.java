/*
 * Shows a full-screen modal with a header, a back button and up to three action buttons (coloured,
 * transparent and underlined), all configured by the package-private setters after onCreate.
 * Clicks on the action buttons are forwarded to the ReviewModalFullScreenAcoes object given to
 * setBotaosAcoes. Every way out goes through a voltar overload, which returns RESULT_OK with the
 * boolean extra DEVE_FECHAR_POPUP_MODAL and finishes with a slide-down exit animation. The setters
 * dereference view fields that are only assigned in onCreate, so they must be called after it.
 */
package br.com.solnono.taxi.drivermachine;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

public class ReviewModalFullScreenActivity extends BaseFragmentActivity { 

	private Button btnReviewModalColorido;
	private Button btnReviewModalTransparente;
	private Button btnReviewModaSublinhado;
	private TextView txtHeader;
	private ImageButton btnBack;
	
	/**
	 * Key of the boolean result extra written by both voltar overloads that build the result; the
	 * back button always writes false.
	 */
	public static final String DEVE_FECHAR_POPUP_MODAL = "DEVE_FECHAR_POPUP_MODAL";
	
	public View layReviewModalContainer;
	public ScrollView layReviewModalMiddleContent;

	private ReviewModalFullScreenAcoes acoes;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_modal_full_screen);
		
		// Must run after setContentView, because findViewById only finds views of the inflated
		// layout; until it runs, every view field is null and the setters below would throw.
		inicialiarView();
	}
	
	private void inicialiarView(){
		layReviewModalContainer = findViewById(R.id.layReviewModalContainer);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		layReviewModalMiddleContent = (ScrollView) findViewById(R.id.layReviewModalMiddleContent);
		btnReviewModalColorido = (Button) findViewById(R.id.btnReviewModalColorido);
		btnReviewModalTransparente = (Button) findViewById(R.id.btnReviewModalTransparente);
		btnReviewModaSublinhado = (Button) findViewById(R.id.btnReviewModaSublinhado);
		
		// The back button closes the modal through voltar(), so the result extra is false.
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				voltar();
			}
		});
	}
	
	/* Métodos do Activity */
	void setBotaosAcoes(ReviewModalFullScreenAcoes botaosAcoes){
		// The three action buttons get their click listeners only here, so before this call
		// clicking them does nothing; each listener re-checks acoes, so passing null is tolerated.
		this.acoes = botaosAcoes;
		btnReviewModalColorido.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(acoes != null){
					acoes.pressionouBotaoAcaoColorido();
				}
			}
		});
		
		btnReviewModalTransparente.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(acoes != null){
					acoes.pressionouBotaoAcaoTransparente();
				}
			}
		});
		
		
		btnReviewModaSublinhado.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(acoes != null){
					acoes.pressionouBotaoAcaoSublinhado();
				}
			}
		});
	}

	void setBotaoVoltarVisivel(boolean visivel){
		// Uses INVISIBLE, which keeps the button's space in the layout, while the action buttons
		// below use GONE and free their space.
		btnBack.setVisibility(visivel ? View.VISIBLE : View.INVISIBLE);
	}
	
	void setModalTitulo(String titulo){
		txtHeader.setText(titulo);
	}
	
	void setBotaoColoridoTitulo(String titulo){
		btnReviewModalColorido.setText(titulo);
	}
	
	void setBotaoColoridoVisivel(boolean visivel){
		btnReviewModalColorido.setVisibility(visivel ? View.VISIBLE : View.GONE);
	}

	void setBotaoTransparenteTitulo(String titulo){
		btnReviewModalTransparente.setText(titulo);
	}
		
	void setBotaoAcaoTransparenteVisivel(boolean visivel){
		btnReviewModalTransparente.setVisibility(visivel ? View.VISIBLE : View.GONE);
	}
	
	void setBotaoAcaoSublinhadoTitulo(String titulo){
		SpannableString content = new SpannableString( titulo );
		// The underline span covers the whole text, from index 0 to its length, so an empty title
		// gets a zero-length span.
		content.setSpan( new UnderlineSpan(), 0, content.length(), 0 );
		btnReviewModaSublinhado.setText( content );
	}
	
	void setBotaoAcaoSublinhadoVisivel(boolean visivel){
		btnReviewModaSublinhado.setVisibility(visivel ? View.VISIBLE : View.GONE);
	}
	
	void voltar(){
		voltar(false);
	}
	
	/**
	 * Lets the caller pass an intent that already carries other extras; the intent must not be
	 * null, since putExtra is called on it.
	 */
	void voltar(Intent intent, boolean esconderPopupTelaInicial){
		intent.putExtra(DEVE_FECHAR_POPUP_MODAL, esconderPopupTelaInicial);
        setResult(RESULT_OK, intent);
        
		finish();
		
		// Called after finish() so the slide-down animation replaces the default exit transition.
		overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_slide_exit_down);
	}
	
	void voltar(boolean esconderPopupTelaInicial){
		Intent resultIntent = new Intent();
		resultIntent.putExtra(DEVE_FECHAR_POPUP_MODAL, esconderPopupTelaInicial);
        setResult(RESULT_OK, resultIntent);
        
		finish();
		
		overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_slide_exit_down);
	}
}
