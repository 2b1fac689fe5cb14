/*
 * A bottom sheet that shows a title, a message and a list message, hides each one that is empty,
 * and has a button that closes it. The values live only in fields, not in arguments, so the
 * setters must be called before the view is created; onViewCreated reads the fields once.
 * onSaveInstanceState saves the three values and onViewCreated restores them when the fragment is
 * recreated.
 */
package br.com.solnono.taxi.drivermachine.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetFragment extends BottomSheetDialogFragment{

    public static final String TAG = "BOTTOM_SHEET_FRAGMENT";

    private static final String TITULO_SAVED_STATE = "TITULO_SAVED_STATE";
    private static final String DESCRICAO_SAVED_STATE = "DESCRICAO_SAVED_STATE";
    private static final String MENSAGEM_LISTA_SAVED_INSTANCE = "MENSAGEM_LISTA_SAVED_INSTANCE";

    private TextView txtTitulo, txtMensagem, txtMensagemLista;
    private Button btnFechar;
    private View view;
    private String titulo = null;
    private String mensagem = null;
    private String mensagemLista = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null container this two-argument inflate returns the inflated layout itself; with
        // a non-null container it attaches the layout and returns the container.
        view = inflater.inflate(R.layout.tooltip_saldo_rubrica, container);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);



        // These fields are not stored anywhere else, so without this step a recreated sheet would
        // show nothing.
        outState.putString(TITULO_SAVED_STATE, titulo);
        outState.putString(DESCRICAO_SAVED_STATE, mensagem);
        outState.putString(MENSAGEM_LISTA_SAVED_INSTANCE, mensagemLista);

    }

    @Override
    public void onViewCreated (View view, final Bundle savedInstances){
        super.onViewCreated(view, savedInstances);

        // On recreation the fields start out null, so the saved values replace them before the
        // views are filled.
        if(savedInstances != null) {
            titulo = savedInstances.getString(TITULO_SAVED_STATE);
            mensagem = savedInstances.getString(DESCRICAO_SAVED_STATE);
            mensagemLista = savedInstances.getString(MENSAGEM_LISTA_SAVED_INSTANCE);
        }

        txtTitulo = view.findViewById(R.id.txtTitulo);
        // Each text view is hidden when Util.ehVazio is true for its value, and visibility is set
        // both ways.
        if(Util.ehVazio(titulo))
            txtTitulo.setVisibility(View.GONE);
        else {
            txtTitulo.setVisibility(View.VISIBLE);
            txtTitulo.setText(titulo);
        }

        txtMensagem = view.findViewById(R.id.txtMensagem);
        if(Util.ehVazio(mensagem))
            txtMensagem.setVisibility(View.GONE);
        else {
            txtMensagem.setVisibility(View.VISIBLE);
            txtMensagem.setText(mensagem);
        }

        txtMensagemLista = view.findViewById(R.id.txtMensagemLista);
        if(Util.ehVazio(mensagemLista))
            txtMensagemLista.setVisibility(View.GONE);
        else {
            txtMensagemLista.setVisibility(View.VISIBLE);
            txtMensagemLista.setText(mensagemLista);
        }

        btnFechar = view.findViewById(R.id.btnAction);
        btnFechar.setOnClickListener(view1 -> dismiss());
    }

    /**
     * The setters only change what is shown if they are called before onViewCreated; later calls
     * do not update the views.
     */
    public void setTitulo(String titulo){
        this.titulo = titulo;
    }

    public String getTitulo(){
        return titulo;
    }

    /**
     * Returns the value set through setMensagem, which is saved under the DESCRICAO key.
     */
    public String getDescricao(){
        return this.mensagem;
    }

    public String getMensagemLista(){
        return this.mensagemLista;
    }

    public void setMensagem(String mensagem){
        this.mensagem = mensagem;
    }

    public void setTxtMensagemLista(String mensagemLista){
        this.mensagemLista = mensagemLista;
    }
}
