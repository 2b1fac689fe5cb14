package br.com.calnovan.google;

/**
 * Timing of the address autocomplete requests.
 */
public class PlacesAutocompleteRequest {
    /**
     * Default wait, in milliseconds, after the last keystroke before a search is sent; used until
     * the configuration sends its own autocompleteDelay.
     */
    public static final int AUTOCOMPLETE_REQUEST_DELAY = 500;
}
