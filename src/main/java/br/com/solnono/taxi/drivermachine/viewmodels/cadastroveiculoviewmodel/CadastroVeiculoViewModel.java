/*
 * Holds the state of a vehicle registration form: field values and their validation live in a
 * CadastroVeiculoFields object, while this class adds focus listeners and the option arrays for
 * the state, city and color selectors. The state and city lists come from EnderecoUtil. Each load
 * refreshes its array inside a Runnable, which runs from the EnderecoUtil callback and also runs
 * at once when that call returns null. Progress is exposed as two LiveData flags. setEstadoCidade
 * clears the plate location, then selects the matching state and, once that state's cities have
 * loaded, the matching city.
 */
package br.com.solnono.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel;

import android.app.Application;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.AfirmacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.json.CidadeObj;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.AfirmacaoOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.CidadeOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.CorOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.EstadoOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.EnderecoUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.viewmodels.CadastroBaseViewModel;

public class CadastroVeiculoViewModel extends CadastroBaseViewModel {
  private CadastroVeiculoFields veiculo;
  private EstadoOptionSelectorItem[] opcoesUF;
  private CidadeOptionSelectorItem[] opcoesCidade;
  private MutableLiveData<Boolean> loadingUFs;
  private MutableLiveData<Boolean> loadingCidades;
  private CorOptionSelectorItem[] opcoesCor;
  private View.OnFocusChangeListener onFocusPlaca;
  private AfirmacaoEnum veiculoProprioEnum;
  private View.OnFocusChangeListener onFocusCNH;
  private View.OnFocusChangeListener onFocusModelo;
  private View.OnFocusChangeListener onFocusAno;
  private View.OnFocusChangeListener onFocusCor;
  private View.OnFocusChangeListener onFocusCNHVencimento;
  private View.OnFocusChangeListener onFocusCrlv;
  private View.OnFocusChangeListener onFocusVeiculoProprio;
  private View.OnFocusChangeListener onFocusCidadeEmplacamento;
  private View.OnFocusChangeListener onFocusUfEmplacamento;
  private String ufSelecionada;

  public CadastroVeiculoViewModel(@NonNull Application application, String[] masks) {
    super(application);
    veiculo = new CadastroVeiculoFields(application.getApplicationContext(), masks);
    // Built at once from whatever state list EnderecoUtil already holds, so selectors have data
    // before loadUFS refreshes it; cities and colors start as empty arrays.
    opcoesUF = getListOpcoesUF();
    opcoesCidade = new CidadeOptionSelectorItem[0];
    loadingUFs = new MutableLiveData<>(false);
    loadingCidades = new MutableLiveData<>(false);
    opcoesCor = new CorOptionSelectorItem[0];

    // Each listener below follows one pattern: when focus leaves, the field is validated so its
    // error shows; when focus arrives, that field's error is cleared.
    onFocusPlaca = (v, hasFocus) -> {
      if (!hasFocus) {
        veiculo.isPlacaValid(true);
      } else {
        veiculo.clearErrorField(veiculo.placaError);
      }
    };

    onFocusCNH = (v, hasFocus) -> {
      if (!hasFocus) {
        veiculo.isCNHValid(true);
      } else {
        veiculo.clearErrorField(veiculo.cnhError);
      }
    };

    onFocusModelo = (v, hasFocus) -> {
      if (!hasFocus) {
        veiculo.isModeloValid(true);
      } else {
        veiculo.clearErrorField(veiculo.modeloError);
      }
    };

    onFocusAno = (v, hasFocus) -> {
      if (!hasFocus) {
        veiculo.isAnoValid(true);
      } else {
        veiculo.clearErrorField(veiculo.anoError);
      }
    };

    onFocusCor = (v, hasFocus) -> {
      if (!hasFocus) {
        veiculo.isCorValid(true);
      } else {
        veiculo.clearErrorField(veiculo.corError);
      }
    };

    // Unlike the other fields, this also revalidates the whole form on every focus change.
    onFocusCNHVencimento = (v, hasFocus) -> {
      if (!hasFocus) {
        veiculo.isCNHVencimentoValido(true);
      } else {
        veiculo.clearErrorField(veiculo.cnhVencimentoError);
      }
      veiculo.validateFields();
    };

    onFocusCrlv = (v, hasFocus) -> {
      if (!hasFocus) {
        veiculo.isCrlvValid(true);
      } else {
        veiculo.clearErrorField(veiculo.crlvError);
      }
    };

    onFocusVeiculoProprio = (v, hasFocus) -> {
      if (!hasFocus) {
        veiculo.isVeiculoProprioValid(true);
      } else {
        veiculo.clearErrorField(veiculo.veiculoProprioError);
      }
    };

    onFocusCidadeEmplacamento = (v, hasFocus) -> {
      if (!hasFocus) {
        veiculo.isCidadeValid(true);
      } else {
        veiculo.clearErrorField(veiculo.cidadeEmplacamentoError);
      }
    };

    onFocusUfEmplacamento = (v, hasFocus) -> {
      if (!hasFocus) {
        veiculo.isEstadoValid(true);
      } else {
        veiculo.clearErrorField(veiculo.ufEmplacamentoError);
      }
    };
  }

  public CadastroVeiculoFields getVeiculo() {
    return veiculo;
  }

  public void setVeiculoProprioEnum(AfirmacaoEnum veiculoProprioEnum) {
    this.veiculoProprioEnum = veiculoProprioEnum;
  }

  public View.OnFocusChangeListener getOnFocusCNH() {
    return onFocusCNH;
  }

  public View.OnFocusChangeListener getOnFocusPlaca() {
    return onFocusPlaca;
  }

  public View.OnFocusChangeListener getOnFocusModelo() {
    return onFocusModelo;
  }

  public View.OnFocusChangeListener getOnFocusAno() {
    return onFocusAno;
  }

  public View.OnFocusChangeListener getOnFocusCor() {
    return onFocusCor;
  }

  public CorOptionSelectorItem[] getOpcoesCor() {
    return opcoesCor;
  }

  public void setOpcoesCor(CorOptionSelectorItem[] opcoesCor) {
    this.opcoesCor = opcoesCor;
  }

  public View.OnFocusChangeListener getOnFocusCNHVencimento() {
    return onFocusCNHVencimento;
  }

  public View.OnFocusChangeListener getOnFocusCrlv() {
    return onFocusCrlv;
  }

  public View.OnFocusChangeListener getOnFocusVeiculoProprio() {
    return onFocusVeiculoProprio;
  }

  public View.OnFocusChangeListener getOnFocusUfEmplacamento() {
    return onFocusUfEmplacamento;
  }

  public View.OnFocusChangeListener getOnFocusCidadeEmplacamento() {
    return onFocusCidadeEmplacamento;
  }

  public void loadUFS() {
    // The flag goes true before the request and back to false only inside r, after opcoesUF has
    // been rebuilt, so observers see the loading state for the whole request.
    loadingUFs.setValue(true);

    Runnable r = () -> {
      opcoesUF = getListOpcoesUF();
      loadingUFs.setValue(false);
    };

    // r runs from the callback, and also runs directly when setListaUFs returns null, so the flag
    // is reset on both paths.
    if (EnderecoUtil.setListaUFs(getApplication().getApplicationContext(), true, (status, parametro) -> r.run()) == null) {
      r.run();
    }
  }

  /**
   * A uf shorter than two characters is ignored: no flag change and no callback. Only the first
   * two characters are used, so "SPX" loads "SP". The loading argument decides whether
   * loadingCidades is toggled. The callback fires after opcoesCidade has been replaced, with
   * (null, null).
   */
  private void loadCidades(String uf, boolean loading, final ICallback callback) {
    if (uf.length() >= 2) {
      if (loading) {
        loadingCidades.setValue(true);
      }

      String ufSigla = uf.substring(0, 2);

      Runnable r = () -> {
        opcoesCidade = getListOpcoesCidade(ufSigla);
        // An empty result, which includes the null case in getListOpcoesCidade, shows an error
        // toast but still resets the flag and fires the callback.
        if (opcoesCidade.length <= 0) {
          Toast.makeText(getApplication().getApplicationContext(), R.string.erroCarregarCidades,
              Toast.LENGTH_LONG).show();
        }

        if (loading) {
          loadingCidades.setValue(false);
        }

        if (callback != null) {
          callback.callback(null, null);
        }
      };

      // Same pattern as loadUFS: r runs from the callback, and also runs at once when the call
      // returns null.
      if (EnderecoUtil.setCidadesFromUF(getApplication().getApplicationContext(), ufSigla,
          (status, parametro) -> r.run()) == null) {
        r.run();
      }
    }
  }

  /**
   * Public entry point: skips empty input, always shows the loading flag and passes no callback.
   */
  public void loadCidades(String uf) {
    if (!Util.ehVazio(uf)) {
      loadCidades(uf, true, null);
    }
  }

  private EstadoOptionSelectorItem[] getListOpcoesUF() {
    String[] estados = EnderecoUtil.getStringArrayUFs();
    EstadoOptionSelectorItem[] array = new EstadoOptionSelectorItem[estados.length];

    for (int i = 0; i < estados.length; i++) {
      array[i] = new EstadoOptionSelectorItem(estados[i]);
    }

    return array;
  }

  private CidadeOptionSelectorItem[] getListOpcoesCidade(String uf) {
    CidadeObj.CidadeJson[] cidades = EnderecoUtil.getCidadesFromUF(uf);
    // A null lookup becomes an empty array, so callers can read length without a null check.
    if (cidades == null) {
      return new CidadeOptionSelectorItem[0];
    }
    CidadeOptionSelectorItem[] array = new CidadeOptionSelectorItem[cidades.length];

    for (int i = 0; i < cidades.length; i++) {
      array[i] = new CidadeOptionSelectorItem(cidades[i]);
    }
    return array;
  }

  public LiveData<Boolean> getLoadingUFs() {
    return loadingUFs;
  }

  public LiveData<Boolean> getLoadingCidades() {
    return loadingCidades;
  }

  public CidadeOptionSelectorItem[] getOpcoesCidade() {
    return opcoesCidade;
  }

  public EstadoOptionSelectorItem[] getOpcoesUF() {
    return opcoesUF;
  }

  @Override
  public AfirmacaoOptionSelectorItem[] getOpcoesAfirmacao() {
    return super.getOpcoesAfirmacao();
  }

  public String getUfSelecionada() {
    return ufSelecionada;
  }

  public void setUfSelecionada(String ufSelecionada) {
    this.ufSelecionada = ufSelecionada;
  }

  public void setEstadoCidade(String uf, final String cidade) {
    // Clearing first means that a state or city which matches no option leaves the plate location
    // null instead of keeping old values.
    veiculo.setUfEmplacamento(null);
    veiculo.setCidadeEmplacamento(null);
    veiculo.setCidadeEmplacamentoId(null);
    setUfSelecionada(null);

    // Both uf and cidade must be present; with either missing, the method only clears the fields.
    if (!Util.ehVazio(uf) && uf.length() >= 2 && !Util.ehVazio(cidade)) {
      // The abbreviation is upper-cased, but the comparison below ignores case anyway. It is
      // stored in this form in ufSelecionada and in the vehicle.
      final String ufSigla = uf.substring(0, 2).toUpperCase();

      if (opcoesUF.length > 0) {
        // Every state option is deselected, and an option is selected when the first two
        // characters of its title equal the abbreviation. With an empty opcoesUF nothing is
        // selected.
        for (EstadoOptionSelectorItem e : opcoesUF) {
          e.setSelected(false);
          if (e.getOptionTitle().substring(0, 2).equalsIgnoreCase(ufSigla)) {
            e.setSelected(true);
            setUfSelecionada(ufSigla);
            veiculo.setUfEmplacamento(ufSigla);

            // City matching waits for this callback because opcoesCidade is replaced only when the
            // load finishes. Cities are compared by full title, ignoring case, and a match stores
            // both the name and its id.
            loadCidades(ufSigla, true, (status, parametro) -> {
              if (opcoesCidade.length > 0) {
                for (CidadeOptionSelectorItem ci : opcoesCidade) {
                  ci.setSelected(false);
                  if (ci.getOptionTitle().equalsIgnoreCase(cidade)) {
                    ci.setSelected(true);
                    veiculo.setCidadeEmplacamento(cidade);
                    veiculo.setCidadeEmplacamentoId(ci.getCidadeJson().getId());
                  }
                }
              }
            });
          }
        }
      }
    }
  }
}
