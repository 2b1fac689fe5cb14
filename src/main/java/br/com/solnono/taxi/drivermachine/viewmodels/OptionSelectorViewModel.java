/*
 * Holds the options of a selection list and publishes the item the user taps: the view reads the
 * options array, attaches the shared click listener and observes the selected-item LiveData.
 */
package br.com.solnono.taxi.drivermachine.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;

import java.lang.reflect.Array;

public class OptionSelectorViewModel<T extends OptionSelectorItem> extends ViewModel {

    private Class<? extends OptionSelectorItem> optionSelectorItemClass;
    private T[] options;

    public OptionSelectorViewModel() {
        this.optionSelectorItemClass = OptionSelectorItem.class;
        this.options = (T[]) Array.newInstance(OptionSelectorItem.class, 0);
    }

    public OptionSelectorViewModel(Class<? extends OptionSelectorItem> optionSelectorItemClass) {
        this.optionSelectorItemClass = optionSelectorItemClass;
        // Empty array whose runtime component type is the given item class, so getOptions returns
        // a usable array before setOptions replaces it.
        this.options = (T[]) Array.newInstance(optionSelectorItemClass, 0);
    }


    /**
     * Field initializers run before either constructor body, so this LiveData and the listener
     * exist once construction finishes; it starts with no selection.
     */
    private MutableLiveData<T> optionSelected = new MutableLiveData<>(null);

    public T[] getOptions() {
        return options;
    }

    public void setOptions(T[] options) {
        this.options = options;
    }

    public LiveData<T> getOptionSelected() {
        return optionSelected;
    }

    private OptionSelectorItem.OnItemClickListener mListener = (item, position) -> {
        if (optionSelected != null) {
            optionSelected.setValue((T) item);
        }
    };

    public OptionSelectorItem.OnItemClickListener getOnItemClickListener() {
        return mListener;
    }
}
