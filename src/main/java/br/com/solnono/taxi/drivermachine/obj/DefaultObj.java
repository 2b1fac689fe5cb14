/*
 * Holds the common fields of a server response: a success flag, plain error strings, field-tagged
 * validation errors and an optional time value. getErrorMessage and getError turn the error lists
 * into display text. Plain errors win over validation errors when both are present.
 */
package br.com.solnono.taxi.drivermachine.obj;

import br.com.solnono.taxi.drivermachine.obj.json.ValidationErrors;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;

public class DefaultObj implements Serializable {
	private static final long serialVersionUID = 3951621082754628110L;
	
	private boolean success;
	private String[] errors;
	private ValidationErrors[] validationErrors;
	private Integer time;
	
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String[] getErros() {
		return errors;
	}
	public void setErros(String[] erros) {
		this.errors = erros;
	}
	public ValidationErrors[] getValidationErrors() {
		return validationErrors;
	}
	
	/**
	 * Joins messages with newlines. It uses only the plain errors when at least one exists, else
	 * the validation messages, and returns null when both lists are null or empty. For example,
	 * errors {"a","b"} give "a\nb" and any validation errors are ignored.
	 */
	public String getErrorMessage() {
		StringBuilder sb = new StringBuilder();
		if(errors != null && errors.length > 0) {
			for(String erro : errors) {
				// A newline goes before a message only when Util.ehVazio says the text built so
				// far is not empty, so the first message gets no leading separator.
				sb.append(Util.ehVazio(sb.toString()) ? "" : "\n");
				sb.append(erro);
			}
			return sb.toString();
		}
		if(validationErrors != null && validationErrors.length > 0) {
			for(ValidationErrors ve : validationErrors) {
				sb.append(Util.ehVazio(sb.toString()) ? "" : "\n");
				sb.append(ve.getMessage());
			}
			return sb.toString();
		}
		return null;
	}
	
	public void setValidationErrors(ValidationErrors[] validationErrors) {
		this.validationErrors = validationErrors;
	}
	
	/**
	 * Matches field names case-insensitively and returns the message of the first match. Returns
	 * null when there are no validation errors, when field is null or when nothing matches.
	 */
	public String getError(String field) {
		if(validationErrors == null || validationErrors.length == 0 || field == null) {
			return null;
		}
		
		for(int i = 0; i < validationErrors.length; i++) {
			if(field.equalsIgnoreCase(validationErrors[i].getField())) {
				return validationErrors[i].getMessage();
			}
		}
		
		return null;
	}
	
	/**
	 * time is nullable, so callers test it here before unboxing getTime().
	 */
	public boolean hasTime() {
		return time != null;
	}

	public Integer getTime() {
		return time;
	}
	public void setTime(Integer time) {
		this.time = time;
	}
	
}
