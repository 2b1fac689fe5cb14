/*
 * Full-screen fragment that shows a passenger's photo under a title, optionally blurred with an
 * explanatory panel. newInstance puts the URL, title and blur flag into the arguments bundle,
 * onCreate copies them into fields, onCreateView inflates the layout, sets FLAG_SECURE on the host
 * activity's window and wires the back button, and onViewCreated loads the image with Glide.
 * onDestroyView cancels the load, drops the view references and clears FLAG_SECURE, so screen
 * capture stays blocked only while this fragment's view exists.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FotoPassageiroTelaCheiaFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FotoPassageiroTelaCheiaFragment extends Fragment {

    /**
     * Keys for the arguments bundle, written in newInstance and read back in onCreate.
     */
    private static final String PARAM_URL = "url_foto_passageiro";
    private static final String PARAM_NOME_TITULO = "nome_titulo";
    private static final String PARAM_DESFOCAR = "desfocar_foto_passageiro";

    private String mParamUrlFotoPassageiro;
    private String mParamNomeTitulo;
    private boolean mParamDesfocar;

    private ImageView imgFotoClienteUrl;
    private ConstraintLayout clInfoDesfocado;

    /**
     * The framework recreates fragments through this constructor, and their state then comes back
     * only through the arguments bundle.
     */
    public FotoPassageiroTelaCheiaFragment() {
        // Required empty public constructor
    }

    /**
     * Storing the values as arguments instead of fields lets them survive when the framework
     * recreates the fragment.
     */
    public static FotoPassageiroTelaCheiaFragment newInstance(String urlFotoCliente,
                                                              String nomeTitulo,
                                                              boolean desfocarFotoCliente) {
        FotoPassageiroTelaCheiaFragment fragment = new FotoPassageiroTelaCheiaFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_URL, urlFotoCliente);
        args.putString(PARAM_NOME_TITULO, nomeTitulo);
        args.putBoolean(PARAM_DESFOCAR, desfocarFotoCliente);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null URL and title, and no blur, so
        // the neutral icon is shown unblurred.
        if (getArguments() != null) {
            mParamUrlFotoPassageiro = getArguments().getString(PARAM_URL);
            mParamNomeTitulo = getArguments().getString(PARAM_NOME_TITULO);
            mParamDesfocar = getArguments().getBoolean(PARAM_DESFOCAR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_foto_passageiro_tela_cheia, container, false);

        //Desativar o prints na activity
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        TextView txtHeader = view.findViewById(R.id.txtHeader);
        txtHeader.setText(mParamNomeTitulo);
        view.findViewById(R.id.btnOpcoes).setVisibility(View.GONE);

        View btnBack = view.findViewById(R.id.btnBackHeader);
        btnBack.setOnTouchListener(SoundManager.touchListenerSoundButton);
        btnBack.setOnClickListener((View v) -> {
                // The back action runs 200 ms after the click, and the null check covers the
                // fragment having been detached from its activity during that delay.
                v.postDelayed(() -> {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }, 200);
        });

        imgFotoClienteUrl = view.findViewById(R.id.imgFotoClienteUrl);
        clInfoDesfocado = view.findViewById(R.id.clInfoDesfocada);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        carregarFotoPassageiro();
    }

    private void carregarFotoPassageiro() {
        // Declared as Object because Glide's load takes either a URL string or a drawable resource
        // id, and an empty URL falls back to the neutral user icon.
        Object url;
        if (!Util.ehVazio(mParamUrlFotoPassageiro)) {
            url = mParamUrlFotoPassageiro;
        } else {
            url = R.drawable.ic_user_neutral;
        }
        if (mParamDesfocar) {
            clInfoDesfocado.setVisibility(View.VISIBLE);
            // A blur of radius 150 is applied as the only transformation, and the panel made
            // visible above explains the blurred photo.
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new BlurTransformation(150));
            Glide.with(this)
                    .load(url)
                    .transform(multiTransformation)
                    .error(R.drawable.ic_user_neutral)
                    .into(imgFotoClienteUrl);
        } else {
            clInfoDesfocado.setVisibility(View.GONE);

            // Same load without the transformation; in both branches a failed load also shows the
            // neutral icon.
            Glide.with(this)
                    .load(url)
                    .error(R.drawable.ic_user_neutral)
                    .into(imgFotoClienteUrl);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending load is cancelled and its resources released before the ImageView reference
        // is dropped.
        Glide.with(this).clear(imgFotoClienteUrl);
        imgFotoClienteUrl = null;
        clInfoDesfocado = null;

        // The flag was set on the whole activity window, so it must be cleared here or capture
        // stays blocked after the fragment is gone.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
