/*
 * Creates OptionSelectorViewModel instances for ViewModelProvider, passing the item class on so
 * the view model's empty options array gets that runtime type.
 */
package br.com.solnono.taxi.drivermachine.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;

public class OptionSelectorViewModelFactory<I extends OptionSelectorItem> implements ViewModelProvider.Factory {

    private final Class<I> optionSelectorItemClass;

    public OptionSelectorViewModelFactory() {
        this.optionSelectorItemClass = (Class<I>) OptionSelectorItem.class;
    }

    public OptionSelectorViewModelFactory(Class<I> optionSelectorItemClass) {
        this.optionSelectorItemClass = optionSelectorItemClass;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not consulted; the result is always an OptionSelectorViewModel, cast
        // unchecked to T.
        return (T) new OptionSelectorViewModel<I>(optionSelectorItemClass);
    }
}
