/*
 * Mutable entry for a single-choice list: both the title and the selection flag can change after
 * construction. Equality and hash use only the title, so setSelected never changes how an entry
 * compares.
 */
package br.com.solnono.taxi.drivermachine.obj.optionselectorobjs;

import java.io.Serializable;
import java.util.Objects;

/**
 * One choice of a single-choice option list: its title and whether it is the selected one.
 * Subclasses add the data behind the choice. Serializable, so lists of options can go in fragment
 * arguments.
 */
public class OptionSelectorItem implements Serializable {
    private static final long serialVersionUID = -3570254118763093406L;

    private String optionTitle;
    /**
     * Starts false; the constructor sets only the title.
     */
    private boolean selected;

    public OptionSelectorItem(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Plain options are equal when their titles are; the selection flag does not count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an item never equals a subclass instance with
        // the same title. A subclass compares its own data only if it overrides equals.
        if (o == null || getClass() != o.getClass()) return false;
        OptionSelectorItem that = (OptionSelectorItem) o;
        return Objects.equals(optionTitle, that.optionTitle);
    }

    @Override
    public int hashCode() {
        // Hashes the title only, matching equals. Changing the title changes the hash, so an item
        // should not be retitled while it sits in a hash set.
        return Objects.hash(optionTitle);
    }

    /**
     * Receives the chosen option and its position in the list shown.
     */
    public interface OnItemClickListener {
        void onItemSelected(OptionSelectorItem item, int index);
    }
}
