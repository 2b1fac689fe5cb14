/*
 * Pairs a driver's ride-history query with its result. The outer object carries who is asking
 * (taxista_id, user_id), a date range held as strings, a start position and a count. The response
 * field holds the returned entries as an array of the nested static class. Each entry is read-only
 * from Java: its snake_case fields are exposed through camelCase getters, and two flags are
 * derived from raw values.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class SolicitacaoHistoricoTaxistaObj extends DefaultObj {
	private String taxista_id;
	private String user_id;
    private String data_inicial;
    private String data_final;
    /**
     * Both ints default to 0 when never set, so an unset query holds position 0 and count 0.
     */
    private int posicao_partida;
    private int qtd;
    /**
     * Stays null until setResponse runs, so readers must check it before iterating.
     */
    private SolicitacaoHistoricoTaxistaJson[] response;

	public String getTaxistaId() {
		return taxista_id;
	}
	
	public void setTaxistaId(String taxistaId) {
		this.taxista_id = taxistaId;
	}
	
	public SolicitacaoHistoricoTaxistaJson[] getResponse() {
		return response;
	}
	
	public void setResponse(SolicitacaoHistoricoTaxistaJson[] response) {
		this.response = response;
	}

	public String getUserId() {
		return user_id;
	}

	public void setUserId(String userId) {
		this.user_id = userId;
	}
	
	public String getDataInicial() {
		return data_inicial;
	}

	public void setDataInicial(String dataInicial) {
		this.data_inicial = dataInicial;
	}

	public String getDataFinal() {
		return data_final;
	}

	public void setDataFinal(String dataFinal) {
		this.data_final = dataFinal;
	}
	
	public int getPosicaoPartida() {
		return posicao_partida;
	}

	public void setPosicaoPartida(int posicaoPartida) {
		this.posicao_partida = posicaoPartida;
	}

	public int getQtd() {
		return qtd;
	}

	public void setQtd(int qtd) {
		this.qtd = qtd;
	}

    /**
     * Static, so entries can be built without an outer instance. It has no setters, so every field
     * gets its value from outside this class, and amounts, distances and coordinates stay strings
     * that callers must parse.
     */
    public static class SolicitacaoHistoricoTaxistaJson {
		private String id;
		private String categoria;
        private String data_hora_solicitacao;
        private String valor_ganho_motorista;
		private String valor_corrida;
		private String estimativa_km;
		private String empresa;
		private String endereco_partida;
		private String complemento_partida;
		private String referencia_partida;
		private String bairro_partida;
		private String nome_cidade_partida;
		private String cep_partida;
		private String lat_partida;
		private String lng_partida;
		private String apelido_endereco_partida;
		private String endereco_destino;
		private String bairro_destino;
		private String nome_cidade_destino;
		private String lat_destino;
		private String lng_destino;
		/**
		 * Plain ints, so a missing value reads as 0, meaning zero stops and no return trip.
		 */
		private int quantidade_paradas;
		private int com_retorno;
        private String tipo_operacao;
 
		public String getId() {
			return id;
		}
		
		public String getCategoria() {
			return categoria;
		}

        public String getDataHoraSolicitacao() {
            return data_hora_solicitacao;
        }

        public String getValorGanhoMotorista() {
            return valor_ganho_motorista;
        }

		public String getValorCorrida() {
			return valor_corrida;
		}

		public String getEstimativaKm() {
			return estimativa_km;
		}
		
		public String getEmpresa() {
			return empresa;
		}

		public String getEnderecoPartida() {
			return endereco_partida;
		}
		
		public String getComplementoPartida() {
			return complemento_partida;
		}

		public String getReferenciaPartida() {
			return referencia_partida;
		}

		public String getBairroPartida() {
			return bairro_partida;
		}
		
		public String getCidadePartida() {
			return nome_cidade_partida;
		}
		
		public String getCepPartida() {
			return cep_partida;
		}

		public String getLatPartida() {
			return lat_partida;
		}

		public String getLngPartida() {
			return lng_partida;
		}
		
		public String getApelidoEnderecoPartida() {
			return apelido_endereco_partida;
		}

		public String getEnderecoDestino() {
			return endereco_destino;
		}

		public String getBairroDestino() {
			return bairro_destino;
		}

		public String getCidadeDestino() {
			return nome_cidade_destino;
		}

		public String getLatDestino() {
			return lat_destino;
		}

		public String getLngDestino() {
			return lng_destino;
		}
		
		public int getQuantidadeParadas() {
			return quantidade_paradas;
		}

		/**
		 * True only for exactly 1; 0, 2 or any other number reads as false.
		 */
		public boolean isComRetorno() {
			return (com_retorno == 1);
		}

        public String getTipoOperacao() {
            return tipo_operacao;
        }

        /**
         * True only when tipo_operacao equals the delivery constant from DetalhesCorridaJson; any
         * other operation type, including one that differs only in letter case, gives false.
         */
        public boolean isSolicitacaoEntregas() {
            return DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(tipo_operacao);
        }
	}
}
