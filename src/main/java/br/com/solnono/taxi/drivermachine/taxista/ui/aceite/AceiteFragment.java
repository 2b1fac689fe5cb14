/*
 * Shows an accept/reject screen for the payload passed in its arguments, and hands user actions
 * back to the host. onCreateView reads the arguments and binds an AceiteViewModel.
 * onActivityCreated loads the data, registers this fragment as the view model's callback target
 * and, when ignored offers are to be rejected, starts a one-second countdown on the accept button.
 * Accept and reject remove the fragment before forwarding to the host's callbacks; finish is
 * forwarded as is. The host must call all three setters before the fragment is attached, because
 * onCreateView may already call onFinishCallback.
 */
package br.com.solnono.taxi.drivermachine.taxista.ui.aceite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.databinding.AceiteFragmentBinding;
import br.com.solnono.taxi.drivermachine.obj.enumerator.TipoCorridaEnum;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;

public class AceiteFragment extends Fragment implements AceiteViewModel.OnAceitarCallback,
        AceiteViewModel.OnFinishCallback,
        AceiteViewModel.OnRejeitarCallback {

    public static final String INTENT_TIPO_CORRIDA = "br.com.solnono.drivermachine.tipo.corridas";
    public static final String INTENT_REJEITAR_IGNORADAS = "br.com.solnono.drivermachine.tipo.rejeitarignoradas";
    private boolean contandoSegundosRestantes = false;
    /**
     * Static, so the wait time loaded from configuration in onActivityCreated replaces the initial
     * 10 for every later instance of this fragment.
     */
    private static Integer SEGUNDOS_RESTANTES = 10;

    /**
     * Decremented once per tick after its value is shown, so the countdown ends when it drops
     * below zero.
     */
    private int segundosRestantes;

    private Handler handler;
    private AceiteViewModel mViewModel;

    private AceiteFragmentBinding binding;

    private OnAceitarCallback onAceitarCallback;
    private OnRejeitarCallback onRejeitarCallback;
    private OnFinishCallback onFinishCallback;

    private TipoCorridaEnum tipoCorrida;
    private Serializable serializableExtra;
    private boolean rejeitarIgnoradas;

    /**
     * Values go into the arguments Bundle so they survive fragment recreation; the payload is
     * stored under the Intent.EXTRA_INTENT key and read back in onCreateView.
     */
    public static AceiteFragment newInstance(int tipoCorrida, Serializable obj, boolean rejeitarIgnoradas) {
        Bundle args = new Bundle();
        args.putBoolean(INTENT_REJEITAR_IGNORADAS, rejeitarIgnoradas);
        args.putInt(INTENT_TIPO_CORRIDA,tipoCorrida);
        args.putSerializable(Intent.EXTRA_INTENT, obj);
        AceiteFragment aceiteFragment = new AceiteFragment();
        aceiteFragment.setArguments(args);
        return aceiteFragment;
    }

    public interface OnAceitarCallback {
        void onAceitar(String corridaID, boolean imprimirCorrida, boolean imprimirVale);
    }

    public interface OnRejeitarCallback {
        void onRejeitar(String corridaID);
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {

        // A missing type argument falls back to id 0.
        tipoCorrida = TipoCorridaEnum.getEnumFromID(getArguments().getInt(INTENT_TIPO_CORRIDA, 0));
        serializableExtra = getArguments().getSerializable(Intent.EXTRA_INTENT);
        rejeitarIgnoradas = getArguments().getBoolean(INTENT_REJEITAR_IGNORADAS,false);

        // With no payload the fragment removes itself and signals finish, but inflation still
        // continues so that a view is returned.
        if(serializableExtra == null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(AceiteFragment.this).commit();
            onFinishCallback.onFinish();
        }

        binding = DataBindingUtil.inflate(
                inflater, R.layout.aceite_fragment, container, false);

        mViewModel = new ViewModelProvider(this).get(AceiteViewModel.class);

        binding.setViewmodel(mViewModel);
        // Lets LiveData-backed expressions in the layout update while this fragment is active.
        binding.setLifecycleOwner(this);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bound to the main looper so that countdown ticks run on the UI thread, where the
        // binding's views may be touched.
        if(this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }

        // Data and route are loaded before the callbacks are registered.
        this.mViewModel.updateData(getContext(), serializableExtra, tipoCorrida, rejeitarIgnoradas);
        this.mViewModel.carregarRota(getContext(), binding.rvRota);

        this.mViewModel.setOnFinishCallback(this);
        this.mViewModel.setOnAceitarCallback(this);
        this.mViewModel.setOnRejeitarCallback(this);

        ConfiguracaoTaxistaSetupObj configuracaoTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(getContext());
        // The countdown runs only when rejeitarIgnoradas is set.
        if(rejeitarIgnoradas && !Util.ehVazio(String.valueOf(configuracaoTaxistaObj.getTempo_espera()))) {
            SEGUNDOS_RESTANTES = configuracaoTaxistaObj.getTempo_espera();
            this.segundosRestantes = SEGUNDOS_RESTANTES;

            this.contandoSegundosRestantes = true;
            this.contarTempoAceite();
        }
    }

    /**
     * Each call posts a single tick 1000 ms later, and the tick calls back into this method while
     * time remains. With 10 seconds, the button shows 10, 9, down to 0; after showing 0 the
     * counter becomes -1, and the fragment is removed about 11 seconds after the start.
     */
    private void contarTempoAceite() {
        if(this.contandoSegundosRestantes) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the fragment is no longer added, the else branch clears the flag, so no
                    // further tick is posted.
                    if (contandoSegundosRestantes && isAdded()) {
                        binding.btnAceitar.setText(Util.getDynamicString(getContext(), R.string.aceitar_corrida_tempo, segundosRestantes--));
                        contandoSegundosRestantes = segundosRestantes >= 0;

                        if (contandoSegundosRestantes) {
                            contarTempoAceite();
                        } else {
                            try {
                                // The payload is cleared before removal, marking the offer as
                                // expired.
                                serializableExtra = null;
                                getActivity().getSupportFragmentManager().beginTransaction().remove(AceiteFragment.this).commit();
                                onFinishCallback.onFinish();
                            } catch (IllegalStateException e) {
                                CrashUtil.logException(e);
                            }
                        }
                    } else {
                        contandoSegundosRestantes = false;
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onAceitar(String corridaID, boolean imprimirCorrida, boolean imprimirVale) {
        // The fragment removes itself first, then passes the id and both print flags to the host.
        getActivity().getSupportFragmentManager().beginTransaction().remove(AceiteFragment.this).commit();
        this.onAceitarCallback.onAceitar(corridaID,imprimirCorrida,imprimirVale);
    }

    @Override
    public void onFinish() {
        // Unlike accept and reject, this only forwards and leaves removal to the host.
        this.onFinishCallback.onFinish();
    }

    @Override
    public void onRejeitar(String corridaID) {
        getActivity().getSupportFragmentManager().beginTransaction().remove(AceiteFragment.this).commit();
        this.onRejeitarCallback.onRejeitar(corridaID);
    }

    public void setOnAceitarCallback(OnAceitarCallback onAceitarCallback) {
        this.onAceitarCallback = onAceitarCallback;
    }

    public void setOnRejeitarCallback(OnRejeitarCallback onRejeitarCallback) {
        this.onRejeitarCallback = onRejeitarCallback;
    }

    public void setOnFinishCallback(OnFinishCallback onFinishCallback) {
        this.onFinishCallback = onFinishCallback;
    }
}
