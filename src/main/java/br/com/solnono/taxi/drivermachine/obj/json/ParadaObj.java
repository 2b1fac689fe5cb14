/*
 * Holds one stop of a ride as plain text fields: street address, neighbourhood, city, state and a
 * free-text note. It implements Serializable and Cloneable, so a stop can travel through Java
 * serialization along with its ride data.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import java.io.Serializable;

public class ParadaObj implements Serializable, Cloneable {
	private String endereco_parada;
	private String bairro_parada;
	private String nome_cidade_parada;
	private String nome_uf_parada;
	private String observacao_parada;
	
	/**
	 * Leaves every field null; callers fill them through the setters.
	 */
	public ParadaObj() {
	
	}
	
	/**
	 * Sets only the address; neighbourhood, city, state and note stay null until they are set.
	 */
	public ParadaObj(String endereco) {
		this.endereco_parada = endereco;
	}
	
	public String getEndereco_parada() {
		return endereco_parada;
	}
	public void setEndereco_parada(String endereco_parada) {
		this.endereco_parada = endereco_parada;
	}

	/**
	 * @return the bairro_parada
	 */
	public String getBairro_parada() {
		return bairro_parada;
	}

	/**
	 * @param bairro_parada the bairro_parada to set
	 */
	public void setBairro_parada(String bairro_parada) {
		this.bairro_parada = bairro_parada;
	}

	/**
	 * @return the nome_cidade_parada
	 */
	public String getNome_cidade_parada() {
		return nome_cidade_parada;
	}

	/**
	 * @param nome_cidade_parada the nome_cidade_parada to set
	 */
	public void setNome_cidade_parada(String nome_cidade_parada) {
		this.nome_cidade_parada = nome_cidade_parada;
	}

	/**
	 * @return the nome_uf_parada
	 */
	public String getNome_uf_parada() {
		return nome_uf_parada;
	}

	/**
	 * @param nome_uf_parada the nome_uf_parada to set
	 */
	public void setNome_uf_parada(String nome_uf_parada) {
		this.nome_uf_parada = nome_uf_parada;
	}

	/**
	 * The note is optional and stays null unless setObservacao_parada is called.
	 */
	public String getObservacao_parada() {
		return observacao_parada;
	}

	public void setObservacao_parada(String observacao_parada) {
		this.observacao_parada = observacao_parada;
	}
}
