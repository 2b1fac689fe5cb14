/*
 * Read-only pair with no setters, so only deserialization of a reply fills it; either value is
 * null when the entry lacks it.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import java.io.Serializable;

/**
 * One entry of a reply's validationErrors array: the form field that failed and the message to
 * show for it.
 */
public class ValidationErrors implements Serializable {

    private static final long serialVersionUID = 2870402556291742125L;
    private String field;
    private String message;

    public String getField() {
        return field;
    }

    public String getMessage() {
        return message;
    }
}
