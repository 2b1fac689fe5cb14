/*
 * Carries a status query for one or two rides of a driver. The constructor packs the ride id and
 * an optional waiting ride id into one comma-separated id, stored next to the user and driver ids,
 * all transient. The reply is a StatusCorridaResponse holding an array of per-ride
 * StatusCorridaJson entries and a polling interval. getSolicitacao looks up an entry by id, and
 * StatusCorridaJson.copy returns a clone whose cancellation reason and ride record come from their
 * own copy methods.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.util.Util;

public class StatusCorridaTaxistaObj extends DefaultObj {
	
	private static final long serialVersionUID = 6569270775961491395L;
	
	private transient String user_id;
	private transient String taxista_id;
	private transient String id;

	private StatusCorridaResponse response;
	
	/**
	 * When sol_espera_id is not empty per Util.ehVazio, it is appended after a comma; for example,
	 * sol_id 10 and sol_espera_id 20 give id 10,20. Otherwise id is sol_id alone.
	 */
	public StatusCorridaTaxistaObj(String use_id, String taxi_id, String sol_id, String sol_espera_id) {
		user_id = use_id;
		taxista_id = taxi_id;
		id = sol_id;
		if (!Util.ehVazio(sol_espera_id)) {
			id += ","+sol_espera_id; 
		}
	}
	
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTaxista_id() {
		return taxista_id;
	}

	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public StatusCorridaResponse getResponse() {
		return response;
	}

	public void setResponse(StatusCorridaResponse response) {
		this.response = response;
	}
	
	/**
	 * Static, so it can be built without an outer instance, unlike StatusCorridaJson, which is an
	 * inner class.
	 */
	public static class StatusCorridaResponse {
        private StatusCorridaJson[] solicitacoes;
        /**
         * An int, so it reads 0 when never set.
         */
        private int tempoPolling;

		public StatusCorridaJson[] getSolicitacoes() {
			return solicitacoes;
		}
		
		public void setSolicitacoes(StatusCorridaJson[] solicitacoes) {
			this.solicitacoes = solicitacoes;
		}
		
		/**
		 * Returns null at once for an id that is empty per Util.ehVazio. Otherwise it scans
		 * solicitacoes in order and returns the first entry whose id matches ignoring case, so abc
		 * finds ABC. Entries with a null id never match, and null is returned when nothing
		 * matches.
		 */
		public StatusCorridaJson getSolicitacao(String solicitacaoEsperaID) {
			if (Util.ehVazio(solicitacaoEsperaID)) {
				return null;
			}
			
			for (StatusCorridaJson sol : solicitacoes) {
				if (solicitacaoEsperaID.equalsIgnoreCase(sol.getId())) {
					return sol;
				}
			}
			
			return null;
		}

        public void setTempoPolling(int tempoPolling) {
            this.tempoPolling = tempoPolling;
        }

        public int getTempoPolling() {
            return tempoPolling;
        }
	}
	
	/**
	 * Non-static inner class; implementing Cloneable is what lets copy call Object.clone.
	 */
	public class StatusCorridaJson implements Cloneable {
		private String id;
		private String aviso_taxista;
		private String cancelamento;
		private String statusSolicitacao_status;
        private String responsavel_cancelamento;
        private MotivoCancelamentoObj.MotivoCancelamentoJson motivoCancelamento;
		private RegistroCorridaObj registroCorrida;
		private Boolean cancelada_pelo_cliente;
		private Float estimativa_km;
		private Double estimativa_km_passageiro;
        private Double estimativa_segundos_passageiro;
        private String checksum;
		
		public String getId() {
			return id;
		}
		
		public void setId(String id) {
			this.id = id;
		}
		
		public String getAviso_taxista() {
			return aviso_taxista;
		}
		
		public void setAviso_taxista(String aviso_taxista) {
			this.aviso_taxista = aviso_taxista;
		}
		
		public String getCancelamento() {
			return cancelamento;
		}
		
		public void setCancelamento(String cancelamento) {
			this.cancelamento = cancelamento;
		}
		
		public String getStatusSolicitacao_status() {
			return statusSolicitacao_status;
		}
		
		public void setStatusSolicitacao_status(String statusSolicitacao_status) {
			this.statusSolicitacao_status = statusSolicitacao_status;
		}
		
		public Boolean getCancelada_pelo_cliente() {
			return cancelada_pelo_cliente;
		}

		public void setCancelada_pelo_cliente(Boolean cancelada_pelo_cliente) {
			this.cancelada_pelo_cliente = cancelada_pelo_cliente;
		}

		public RegistroCorridaObj getRegistroCorrida() {
			return registroCorrida;
		}

		public void setRegistroCorrida(RegistroCorridaObj registroCorrida) {
			this.registroCorrida = registroCorrida;
		}
		
		public MotivoCancelamentoObj.MotivoCancelamentoJson getMotivoCancelamento() {
            return motivoCancelamento;
        }

        public void setMotivoCancelamento(MotivoCancelamentoObj.MotivoCancelamentoJson motivoCancelamento) {
            this.motivoCancelamento = motivoCancelamento;
        }

        public String getReponsavelCancelamento() {
            return responsavel_cancelamento;
        }

        public void setResponsavelCancelamento(String responsavel_cancelamento) {
            this.responsavel_cancelamento = responsavel_cancelamento;
        }

		public Double getEstimativa_km_passageiro() {
			return estimativa_km_passageiro;
		}

		public void setEstimativa_km_passageiro(Double estimativa_km_passageiro) {
			this.estimativa_km_passageiro = estimativa_km_passageiro;
		}

		public Float getEstimativaKm() {
			return estimativa_km;
		}

		public void setEstimativaKm(Float estimativaKm) {
			this.estimativa_km = estimativaKm;
		}

        /**
         * Object.clone makes a field-by-field copy, so the clone shares the same strings and boxed
         * numbers, which is harmless because they are immutable. motivoCancelamento and
         * registroCorrida are then replaced with what their own copy methods return. Because the
         * class implements Cloneable, the catch branch is not reached. The result is typed Object,
         * so callers must cast it back to StatusCorridaJson.
         */
        public Object copy() {
            StatusCorridaJson clone;
            try {
                clone = (StatusCorridaJson) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return null;
            }

            if (this.motivoCancelamento != null) {
                clone.motivoCancelamento = this.motivoCancelamento.copy();
            }
            if (this.registroCorrida != null) {
                clone.registroCorrida = this.registroCorrida.copy();
            }

            return clone;
        }

        public Double getEstimativa_segundos_passageiro() {
            return estimativa_segundos_passageiro;
        }

        public void setEstimativa_segundos_passageiro(Double estimativa_segundos_passageiro) {
            this.estimativa_segundos_passageiro = estimativa_segundos_passageiro;
        }

        public String getChecksum() {
            return checksum;
        }

        public void setChecksum(String checksum) {
            this.checksum = checksum;
        }

    }
}
