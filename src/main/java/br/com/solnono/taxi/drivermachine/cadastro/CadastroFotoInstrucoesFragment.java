/*
 * Shows a photo-instruction screen: an optional description text above one row per instruction,
 * each with a title, a description and an icon. All content arrives as resource ids in the
 * fragment arguments, so it is rebuilt the same way after recreation.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import br.com.solnono.taxi.drivermachine.R;

import java.io.Serializable;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CadastroFotoInstrucoesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CadastroFotoInstrucoesFragment extends Fragment {
    private static final String ARG_LISTA_INSTRUCOES = "lista_instrucoes";
    private static final String ARG_DESCRICAO = "descricao";

    /**
     * Read from the arguments in onCreate; may be null, in which case no rows are added.
     */
    private CadastroFotoInstrucao[] listaInstrucoes;
    /**
     * String resource for the description; zero, which getInt returns when the key is absent,
     * hides the text.
     */
    private int descricaoResource;

    /**
     * The array is stored as a Serializable, which is why CadastroFotoInstrucao implements
     * Serializable.
     */
    public static CadastroFotoInstrucoesFragment newInstance(int resourceInstrucao, CadastroFotoInstrucao[] listaInstrucoes) {
        CadastroFotoInstrucoesFragment fragment = new CadastroFotoInstrucoesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DESCRICAO, resourceInstrucao);
        args.putSerializable(ARG_LISTA_INSTRUCOES, listaInstrucoes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listaInstrucoes = (CadastroFotoInstrucao[]) getArguments().getSerializable(ARG_LISTA_INSTRUCOES);
            descricaoResource = getArguments().getInt(ARG_DESCRICAO);
        }
    }

    private LinearLayout layListaInstrucoes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_cadastro_foto_instrucoes, container, false);
        layListaInstrucoes = view.findViewById(R.id.layListaInstrucoes);
        TextView txtDescricao = view.findViewById(R.id.txtDescricao);

        // Any value above zero is used as a string resource id; anything else hides the
        // description view.
        if (descricaoResource > 0) {
            txtDescricao.setText(descricaoResource);
        } else {
            txtDescricao.setVisibility(View.GONE);
        }

        preencherItemList();

        return view;
    }

    private void preencherItemList() {
        // Existing rows are removed first, so rebuilding the view does not duplicate them.
        layListaInstrucoes.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (listaInstrucoes != null) {
            for (CadastroFotoInstrucao instrucao : listaInstrucoes) {
                // Inflated without a parent; addView below attaches each row in array order.
                final View view = inflater.inflate(R.layout.cadastro_foto_instrucao_row, null);

                TextView txtItemTitulo = view.findViewById(R.id.txtItemTitulo);
                txtItemTitulo.setText(instrucao.getTitle());

                TextView txtItemDescricao = view.findViewById(R.id.txtItemDescricao);
                txtItemDescricao.setText(instrucao.getDescription());

                ImageView imgItem = view.findViewById(R.id.imgItem);
                // AppCompatResources loads the icon resource so vector drawables also work on
                // older platform versions.
                imgItem.setImageDrawable(AppCompatResources.getDrawable(getContext(), instrucao.getIcon_resource()));

                layListaInstrucoes.addView(view);
            }
        }
    }

    /**
     * Holds three resource ids, not text; the getters hand those ids to setText and getDrawable.
     */
    public static class CadastroFotoInstrucao implements Serializable {
        private int title_resource, description_resource, icon_resource;

        public CadastroFotoInstrucao(final int title_resource, final int description_resource, final int icon_resource) {
            this.title_resource = title_resource;
            this.description_resource = description_resource;
            this.icon_resource = icon_resource;
        }

        public int getTitle() { return title_resource; }

        public int getDescription() {
            return description_resource;
        }

        public int getIcon_resource() {
            return icon_resource;
        }
    }
}
