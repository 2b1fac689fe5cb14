/*
 * Holds the data for opening a ride: a driver id, a reply whose only field is an id, and a
 * NovaSolicitacaoObj that describes the request's start point, destination, passenger and
 * category. Of the outer fields, only taxista_id and response are non-transient. user_id and
 * solicitacao are transient, so default Java serialization leaves them out. NovaSolicitacaoObj is
 * a static nested class, so it can be built and filled on its own and then handed to
 * setSolicitacao. AbrirCorridaJson is an inner class, so each instance is tied to an enclosing
 * AbrirCorridaObj.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class AbrirCorridaObj extends DefaultObj {

	private static final long serialVersionUID = -6824062642179209837L;
	private String taxista_id;
	private AbrirCorridaJson response;
	private transient String user_id;
	/**
	 * Starts as an empty request, so getSolicitacao returns a usable object before any setter
	 * runs. setSolicitacao replaces this object instead of copying values into it, so a caller
	 * holding the old one will not see later changes.
	 */
	private transient NovaSolicitacaoObj solicitacao = new NovaSolicitacaoObj();
	
	
	public AbrirCorridaJson getResponse() {
		return response;
	}


	public void setResponse(AbrirCorridaJson response) {
		this.response = response;
	}


	public String getUser_id() {
		return user_id;
	}


	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}


	public NovaSolicitacaoObj getSolicitacao() {
		return solicitacao;
	}


	public void setSolicitacao(NovaSolicitacaoObj solicitacao) {
		this.solicitacao = solicitacao;
	}


	public String getTaxista_id() {
		return taxista_id;
	}


	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
	}


	/**
	 * A non-static inner class: creating one outside the outer class needs an existing instance,
	 * as in outer.new AbrirCorridaJson(). Its id stays null until set.
	 */
	public class AbrirCorridaJson{
		private String id;


		public String getId() {
			return id;
		}


		public void setId(String id) {
			this.id = id;
		}
		
	}
	
	
	/**
	 * Keeps the start point (partida) and the destination (desejado) as parallel groups of address
	 * text and coordinates. No setter checks its input, and nothing checks that the text and
	 * coordinates agree or that any field is filled.
	 */
	public static class NovaSolicitacaoObj{
		
		private String endereco_desejado_provider,
						endereco_partida,
						bairro_partida,
						nome_cidade_partida,
						nome_uf_partida,
						cep_partida,
						cliente_id,
						endereco_desejado,
						bairro_desejado,
						nome_cidade_desejado,
						nome_uf_desejado, 
						apelido_endereco_desejado,
						nome_passageiro,
						telefone_passageiro;
		
		/**
		 * Boxed Doubles, so an unset coordinate is null rather than 0.0. Assigning a null getter
		 * result to a primitive double throws NullPointerException.
		 */
		private Double lat_partida,lng_partida,lat_desejado,lng_desejado;
		
		private Integer categoria_id;

		public Double getLat_partida() {
			return lat_partida;
		}

		public void setLat_partida(Double latPartida) {
		 lat_partida = latPartida;
		}

		public Double getLng_partida() {
		return lng_partida;
		}

		public void setLng_partida(Double lngPartida) {
			lng_partida = lngPartida;
		}

		

		public void setEndereco_partida(String endereco) {
			endereco_partida = endereco;
		}

		public String getEndereco_partida() {
			return endereco_partida;
		}

		public void setBairro_partida(String bairro) {
			bairro_partida = bairro;
		}

		public String getBairro_partida() {
			return bairro_partida;
		}
		
		public void setNome_cidade_partida(String nomeCidade) {
			nome_cidade_partida = nomeCidade;
		}

		public String getNome_cidade_partida() {
			return nome_cidade_partida;
		}

		public void setNome_uf_partida(String nomeUf) {
			nome_uf_partida = nomeUf;
		}

		public String getNome_uf_partida() {
			return nome_uf_partida;
		}

		public void setCep_partida(String cep) {
			cep_partida = cep;
		}

		public String getCep_partida() {
			return cep_partida;
		}
		
		/**
		 * Reads cliente_id. The matching setter is spelled setclienteId with a lower-case c, so
		 * callers must use that exact name.
		 */
		public String getClienteId() {
			return cliente_id;
		}

		public void setclienteId(String clienteId) {
			cliente_id = clienteId;
		}
		
		/**
		 * Reads nome_passageiro. The accessors carry the Macaneta suffix but the field does not,
		 * so searching by field name will not find these methods.
		 */
		public String getNomePassageiroMacaneta() {
			return nome_passageiro;
		}

		public String getTelefonePassageiroMacaneta() {
			return telefone_passageiro;
		}

		public void setNomePassageiroMacaneta(String nomePassageiro) {
			nome_passageiro = nomePassageiro;
		}

		public void setTelefonePassageiroMacaneta(String telefonePassageiro) {
			telefone_passageiro = telefonePassageiro;
		}

		public Double getLatDesejado() {
			return lat_desejado;
		}

		public void setLatDesejado(Double latDesejado) {
			lat_desejado = latDesejado;
		}

		public Double getLngDesejado() {
			return lng_desejado;
		}

		public void setLngDesejado(Double lngDesejado) {
			lng_desejado = lngDesejado;
		}
		
		public String getEnderecoDesejado() {
			return endereco_desejado;
		}

		public void setEnderecoDesejado(String enderecoDesejado) {
			endereco_desejado = enderecoDesejado;
		}

		public String getBairroDesejado() {
			return bairro_desejado;
		}

		public void setBairroDesejado(String bairroDesejado) {
			bairro_desejado = bairroDesejado;
		}

		public String getNomeCidadeDesejado() {
			return nome_cidade_desejado;
		}

		public void setNomeCidadeDesejado(String nomeCidadeDesejado) {
			nome_cidade_desejado = nomeCidadeDesejado;
		}

		public String getNomeUfDesejado() {
			return nome_uf_desejado;
		}

		public void setNomeUfDesejado(String nomeUfDesejado) {
			nome_uf_desejado = nomeUfDesejado;
		}

		public String getApelidoEnderecoDesejado() {
			return apelido_endereco_desejado;
		}

		public void setApelidoEnderecoDesejado(String apelidoEnderecoDesejado) {
			apelido_endereco_desejado = apelidoEnderecoDesejado;
		}

		public String getEnderecoDesejadoProvider() {
			return endereco_desejado_provider;
		}

		public void setEnderecoDesejadoProvider(String enderecoDesejadoProvider) {
			endereco_desejado_provider = enderecoDesejadoProvider;
		}

		public void setCategoriaId(Integer categoriaId) {
			categoria_id = categoriaId;
			
		}

	}
	
}
