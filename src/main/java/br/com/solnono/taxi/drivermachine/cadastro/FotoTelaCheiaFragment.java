/*
 * Shows a single photo full screen with a title header. newInstance puts the URL and title in the
 * fragment arguments, and onCreate reads them back. onCreateView sets the header, hides the
 * options button and wires the back button. onViewCreated then loads the photo with Glide, showing
 * a spinner during the load or a "no photo" text when there is no URL. onDestroyView clears the
 * Glide target and removes FLAG_SECURE from the activity window.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FotoTelaCheiaFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FotoTelaCheiaFragment extends Fragment {
    /**
     * Argument keys; newInstance writes them and onCreate reads them.
     */
    private static final String PARAM_URL = "url_foto";
    private static final String PARAM_NOME_TITULO = "nome_titulo";

    private String mParamUrlFoto;
    private String mParamNomeTitulo;

    private ImageView imgFotoUrl;
    private View pbLoading;
    private View txtSemFoto;

    public FotoTelaCheiaFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param paramUrl URL da foto.
     * @param paramNomeTitulo Título exibido no cabeçalho.
     * @return A new instance of fragment FotoTelaCheiaFragment.
     */
    public static FotoTelaCheiaFragment newInstance(String paramUrl, String paramNomeTitulo) {
        FotoTelaCheiaFragment fragment = new FotoTelaCheiaFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_URL, paramUrl);
        args.putString(PARAM_NOME_TITULO, paramNomeTitulo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParamUrlFoto = getArguments().getString(PARAM_URL);
            mParamNomeTitulo = getArguments().getString(PARAM_NOME_TITULO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View retorno = inflater.inflate(R.layout.fragment_foto_tela_cheia, container, false);

        TextView txtTitulo = retorno.findViewById(R.id.txtHeader);
        // The title comes from the arguments and is null if the fragment was created without them.
        txtTitulo.setText(mParamNomeTitulo);
        txtSemFoto = retorno.findViewById(R.id.txtSemFoto);
        pbLoading = retorno.findViewById(R.id.pbLoading);

        View btnOpcoes = retorno.findViewById(R.id.btnOpcoes);
        btnOpcoes.setVisibility(View.GONE);
        View btnBack = retorno.findViewById(R.id.btnBackHeader);

        btnBack.setOnTouchListener(SoundManager.touchListenerSoundButton);
        btnBack.setOnClickListener(v -> {
            // Back is run 200 ms after the click, and getActivity is checked again because the
            // fragment may be detached by then.
            v.postDelayed(() -> {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }, 200);
        });

        imgFotoUrl = retorno.findViewById(R.id.imgFotoClienteUrl);
        return retorno;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        carregarFotoPassageiro();
    }

    private void carregarFotoPassageiro() {
        // An empty or null URL shows the "no photo" text and hides the spinner, and no request is
        // made.
        if (Util.ehVazio(mParamUrlFoto)) {
            txtSemFoto.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
            return;
        }

        txtSemFoto.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);

        // Glide.with(this) ties the request to the fragment's lifecycle, so the load stops with
        // it.
        Glide.with(this)
                .load(mParamUrlFoto)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        pbLoading.setVisibility(View.GONE);
                        // Returning false lets Glide go on to show the error drawable set below;
                        // only the spinner is hidden here.
                        return false; // Glide will display the error placeholder automatically
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        pbLoading.setVisibility(View.GONE);
                        // Returning false lets Glide put the drawable into the view itself.
                        return false;
                    }
                })
                .error(R.drawable.ic_user_neutral)
                .into(imgFotoUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the target cancels a pending load and releases the image before the view
        // reference is dropped.
        Glide.with(this).clear(imgFotoUrl);
        imgFotoUrl = null;
        // Removes the secure-window flag from the activity as the view goes, which allows
        // screenshots and the recents preview again.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
