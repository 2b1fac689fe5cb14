/*
 * Lets a ViewModelProvider build CadastroVeiculoViewModel with the Application and input masks
 * that its constructor needs.
 */
package br.com.solnono.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class CadastroVeiculoViewModelFactory implements ViewModelProvider.Factory {
  private final Application application;
  private final String[] masks;

  public CadastroVeiculoViewModelFactory(Application application, String[] masks) {
    this.application = application;
    this.masks = masks;
  }

  @NonNull
  @Override
  public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
    // The requested modelClass is not checked; the cast is unchecked, and every call returns a new
    // CadastroVeiculoViewModel.
    return (T) new CadastroVeiculoViewModel(application, masks);
  }
}
