/*
 * Holds one ride log entry with a registro value and its name in three languages, and can make a
 * field-for-field copy of itself.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import java.io.Serializable;

public class RegistroCorridaObj implements Serializable, Cloneable {

	private static final long serialVersionUID = -5084546022225789524L;
	private String nome;
	private String nome_en;
	private String nome_es;
	private String registro;

	/**
	 * @return the registro
	 */
	public String getRegistro() {
		return registro;
	}

	/**
	 * @param registro the registro to set
	 */
	public void setRegistro(String registro) {
		this.registro = registro;
	}

	public String getNome() {
		return nome;
	}
	
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	public String getNome_en() {
		return nome_en;
	}
	
	public void setNome_en(String nome_en) {
		this.nome_en = nome_en;
	}
	
	public String getNome_es() {
		return nome_es;
	}
	
	public void setNome_es(String nome_es) {
		this.nome_es = nome_es;
	}
	
	/**
	 * Object.clone makes a shallow copy; because every field is an immutable String, the copy can
	 * be changed through its setters without touching the original. The class implements
	 * Cloneable, so clone should not throw; if it does, the trace is printed and null is returned.
	 */
	public RegistroCorridaObj copy() {
		try {
			return (RegistroCorridaObj)this.clone();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
}
