/*
 * Builds data-binding objects for ten layouts of this module and answers the reverse lookups the
 * binding library asks for. A static SparseIntArray maps each R.layout id to a local code from 1
 * to 10. getDataBinder switches on that code, checks that the root view's tag equals the expected
 * "layout/<name>_0" string, and constructs the matching binding. getLayoutId maps a tag string
 * back to its R.layout id, and convertBrIdToString maps a binding-variable id to its name. All
 * tables are static and filled once when their class initializes. collectDependencies returns the
 * base adapters mapper as this mapper's only dependency.
 */
package br.com.solnono.taxi.drivermachine;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import br.com.solnono.taxi.drivermachine.databinding.AceiteFragmentBindingImpl;
import br.com.solnono.taxi.drivermachine.databinding.AceiteServiceBindingImpl;
import br.com.solnono.taxi.drivermachine.databinding.FragmentCadastroDadosBancariosFormularioBindingImpl;
import br.com.solnono.taxi.drivermachine.databinding.FragmentCadastroDadosPessoaisFormularioBindingImpl;
import br.com.solnono.taxi.drivermachine.databinding.FragmentCadastroEnderecoFormularioBindingImpl;
import br.com.solnono.taxi.drivermachine.databinding.FragmentCadastroEtapaMenuBindingImpl;
import br.com.solnono.taxi.drivermachine.databinding.FragmentCadastroFotoCapturaBindingImpl;
import br.com.solnono.taxi.drivermachine.databinding.FragmentCadastroFotoInstrucoesBindingImpl;
import br.com.solnono.taxi.drivermachine.databinding.FragmentCadastroVeiculoFormularioBindingImpl;
import br.com.solnono.taxi.drivermachine.databinding.FragmentOptionSelectorWithSearchingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "not a layout of this mapper".
   */
  private static final int LAYOUT_ACEITEFRAGMENT = 1;

  private static final int LAYOUT_ACEITESERVICE = 2;

  private static final int LAYOUT_FRAGMENTCADASTRODADOSBANCARIOSFORMULARIO = 3;

  private static final int LAYOUT_FRAGMENTCADASTRODADOSPESSOAISFORMULARIO = 4;

  private static final int LAYOUT_FRAGMENTCADASTROENDERECOFORMULARIO = 5;

  private static final int LAYOUT_FRAGMENTCADASTROETAPAMENU = 6;

  private static final int LAYOUT_FRAGMENTCADASTROFOTOCAPTURA = 7;

  private static final int LAYOUT_FRAGMENTCADASTROFOTOINSTRUCOES = 8;

  private static final int LAYOUT_FRAGMENTCADASTROVEICULOFORMULARIO = 9;

  private static final int LAYOUT_FRAGMENTOPTIONSELECTORWITHSEARCHING = 10;

  /**
   * The keys are R.layout ids and the values are the local codes above; the capacity of 10 matches
   * the ten put calls below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // This static block runs once at class initialization, before any getDataBinder call can read
    // the table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aceite_fragment, LAYOUT_ACEITEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aceite_service, LAYOUT_ACEITESERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cadastro_dados_bancarios_formulario, LAYOUT_FRAGMENTCADASTRODADOSBANCARIOSFORMULARIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cadastro_dados_pessoais_formulario, LAYOUT_FRAGMENTCADASTRODADOSPESSOAISFORMULARIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cadastro_endereco_formulario, LAYOUT_FRAGMENTCADASTROENDERECOFORMULARIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cadastro_etapa_menu, LAYOUT_FRAGMENTCADASTROETAPAMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cadastro_foto_captura, LAYOUT_FRAGMENTCADASTROFOTOCAPTURA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cadastro_foto_instrucoes, LAYOUT_FRAGMENTCADASTROFOTOINSTRUCOES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cadastro_veiculo_formulario, LAYOUT_FRAGMENTCADASTROVEICULOFORMULARIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_option_selector_with_searching, LAYOUT_FRAGMENTOPTIONSELECTORWITHSEARCHING);
  }

  /**
   * Returns null for a layout id this mapper does not know. For a known id, it throws a
   * RuntimeException when the view has no tag and an IllegalArgumentException when the tag is
   * wrong. Example: R.layout.aceite_service gives code 2, so the tag must be
   * "layout/aceite_service_0" or the call throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is absent yields 0, which skips the whole block and reaches the final return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag check comes before the switch, so a missing tag fails the same way for every known
      // layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every code from 1 to 10 has a case that either returns or throws, so the final null is
      // reached only for unknown layout ids.
      switch(localizedLayoutId) {
        case  LAYOUT_ACEITEFRAGMENT: {
          // equals is called on the literal, so a tag that is not a String fails the comparison
          // and leads to the exception below instead of a ClassCastException.
          if ("layout/aceite_fragment_0".equals(tag)) {
            return new AceiteFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for aceite_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACEITESERVICE: {
          if ("layout/aceite_service_0".equals(tag)) {
            return new AceiteServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for aceite_service is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCADASTRODADOSBANCARIOSFORMULARIO: {
          if ("layout/fragment_cadastro_dados_bancarios_formulario_0".equals(tag)) {
            return new FragmentCadastroDadosBancariosFormularioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cadastro_dados_bancarios_formulario is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCADASTRODADOSPESSOAISFORMULARIO: {
          if ("layout/fragment_cadastro_dados_pessoais_formulario_0".equals(tag)) {
            return new FragmentCadastroDadosPessoaisFormularioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cadastro_dados_pessoais_formulario is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCADASTROENDERECOFORMULARIO: {
          if ("layout/fragment_cadastro_endereco_formulario_0".equals(tag)) {
            return new FragmentCadastroEnderecoFormularioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cadastro_endereco_formulario is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCADASTROETAPAMENU: {
          if ("layout/fragment_cadastro_etapa_menu_0".equals(tag)) {
            return new FragmentCadastroEtapaMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cadastro_etapa_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCADASTROFOTOCAPTURA: {
          if ("layout/fragment_cadastro_foto_captura_0".equals(tag)) {
            return new FragmentCadastroFotoCapturaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cadastro_foto_captura is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCADASTROFOTOINSTRUCOES: {
          if ("layout/fragment_cadastro_foto_instrucoes_0".equals(tag)) {
            return new FragmentCadastroFotoInstrucoesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cadastro_foto_instrucoes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCADASTROVEICULOFORMULARIO: {
          if ("layout/fragment_cadastro_veiculo_formulario_0".equals(tag)) {
            return new FragmentCadastroVeiculoFormularioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cadastro_veiculo_formulario is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOPTIONSELECTORWITHSEARCHING: {
          if ("layout/fragment_option_selector_with_searching_0".equals(tag)) {
            return new FragmentOptionSelectorWithSearchingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_option_selector_with_searching is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * This is the variant for a layout inflated into several root views. A null or empty array
   * returns null before any lookup is made, and only the first view's tag is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch lists no cases, so a known layout whose first view has a tag still ends in
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * This is the inverse of the tag check in getDataBinder. Example: "layout/aceite_fragment_0"
   * returns R.layout.aceite_fragment. A null or unrecognized tag returns 0, not an exception.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The nested holder class initializes on first access, so this HashMap is built only when
    // getLayoutId is first called. The null check is needed because the map stores Integer values
    // and unboxing a missing entry would throw.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Ids 0 to 41 return their name, with 0 giving "_all". SparseArray.get returns null for any
   * other id, and that null is passed straight back.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new one-element list is created on each call, so callers may change it without touching
    // shared state.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Ids run from 0 to 41 without gaps, so the capacity of 42 holds every entry. The lookup is
   * reached only through convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(42);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "ano");
      sKeys.put(2, "bairro");
      sKeys.put(3, "cep");
      sKeys.put(4, "cidade");
      sKeys.put(5, "cidadeEmplacamento");
      sKeys.put(6, "cnh");
      sKeys.put(7, "cnpj");
      sKeys.put(8, "codigoIndicacao");
      sKeys.put(9, "confirmacaoSenha");
      sKeys.put(10, "cor");
      sKeys.put(11, "cpf");
      sKeys.put(12, "dvAgencia");
      sKeys.put(13, "dvConta");
      sKeys.put(14, "email");
      sKeys.put(15, "endereco");
      sKeys.put(16, "estado");
      sKeys.put(17, "genero");
      sKeys.put(18, "inputFilters");
      sKeys.put(19, "model");
      sKeys.put(20, "modelo");
      sKeys.put(21, "nome");
      sKeys.put(22, "nomeCompleto");
      sKeys.put(23, "numero");
      sKeys.put(24, "numeroAgencia");
      sKeys.put(25, "numeroBanco");
      sKeys.put(26, "numeroConta");
      sKeys.put(27, "ocupacaoProfissional");
      sKeys.put(28, "pix");
      sKeys.put(29, "placa");
      sKeys.put(30, "placaTextWatcher");
      sKeys.put(31, "rendaMensal");
      sKeys.put(32, "semNumero");
      sKeys.put(33, "senha");
      sKeys.put(34, "telefoneContato");
      sKeys.put(35, "textWatcherCodIndicacao");
      sKeys.put(36, "textWatcherConfirmacaoSenha");
      sKeys.put(37, "textWatcherPix");
      sKeys.put(38, "textWatcherSenha");
      sKeys.put(39, "ufEmplacamento");
      sKeys.put(40, "veiculoProprio");
      sKeys.put(41, "viewmodel");
    }
  }

  /**
   * Its keys are exactly the ten tag strings that getDataBinder accepts. When a layout is added or
   * renamed, update this map together with the switch and INTERNAL_LAYOUT_ID_LOOKUP, or
   * getLayoutId will return 0 for a tag that getDataBinder accepts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/aceite_fragment_0", br.com.solnono.taxi.drivermachine.R.layout.aceite_fragment);
      sKeys.put("layout/aceite_service_0", br.com.solnono.taxi.drivermachine.R.layout.aceite_service);
      sKeys.put("layout/fragment_cadastro_dados_bancarios_formulario_0", br.com.solnono.taxi.drivermachine.R.layout.fragment_cadastro_dados_bancarios_formulario);
      sKeys.put("layout/fragment_cadastro_dados_pessoais_formulario_0", br.com.solnono.taxi.drivermachine.R.layout.fragment_cadastro_dados_pessoais_formulario);
      sKeys.put("layout/fragment_cadastro_endereco_formulario_0", br.com.solnono.taxi.drivermachine.R.layout.fragment_cadastro_endereco_formulario);
      sKeys.put("layout/fragment_cadastro_etapa_menu_0", br.com.solnono.taxi.drivermachine.R.layout.fragment_cadastro_etapa_menu);
      sKeys.put("layout/fragment_cadastro_foto_captura_0", br.com.solnono.taxi.drivermachine.R.layout.fragment_cadastro_foto_captura);
      sKeys.put("layout/fragment_cadastro_foto_instrucoes_0", br.com.solnono.taxi.drivermachine.R.layout.fragment_cadastro_foto_instrucoes);
      sKeys.put("layout/fragment_cadastro_veiculo_formulario_0", br.com.solnono.taxi.drivermachine.R.layout.fragment_cadastro_veiculo_formulario);
      sKeys.put("layout/fragment_option_selector_with_searching_0", br.com.solnono.taxi.drivermachine.R.layout.fragment_option_selector_with_searching);
    }
  }
}
