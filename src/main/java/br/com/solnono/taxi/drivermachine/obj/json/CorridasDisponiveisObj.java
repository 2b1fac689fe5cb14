/*
 * Holds the reply of the offered-rides poll and the ride types it shares with the pending list.
 * The outer object wraps a response whose array of CorridaJson is filtered against the rejected
 * ids kept by RejeitarListSetupObj, through eliminarCorridasRejeitadas. The hashes, pending ids
 * and poll interval pass through untouched. Cloning goes from the outer object to the response and
 * then to its arrays, so a copy can be filtered on its own while the ride objects stay shared with
 * the original. CorridaBase carries the per-ride fields and derived checks, and both this file and
 * the pending-ride type extend it.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.shared.RejeitarListSetupObj;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Rides offered to the driver (solicitacao20/listaDisponiveis), plus the hashes and ids the
 * polling uses to notice changes in the pending and scheduled lists. Clone copies the response one
 * level deep, so the popup copy can drop rides without touching the original.
 */
public class CorridasDisponiveisObj extends DefaultObj implements Cloneable {
    private static final long serialVersionUID = -1583297745009874131L;

    /**
     * Transient, like taxista_id and objetoTratado, so Java serialization leaves it out and a
     * deserialized copy has it null until it is set again.
     */
    private transient String user_id;
    private transient String taxista_id;
    /**
     * Set once a screen or the floating widget has shown this list, so it is not shown twice.
     */
    private transient boolean objetoTratado;
    /**
     * Null until it is set or read from the reply; clone gives the copy its own instance through
     * CorridasDisponiveis.clone instead of sharing this one.
     */
    private CorridasDisponiveis response;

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

    public void setObjetoTratado(boolean objetoTratado) {
        this.objetoTratado = objetoTratado;
    }

    public CorridasDisponiveis getResponse() {
        return response;
    }

    public void setResponse(CorridasDisponiveis response) {
        this.response = response;
    }

    @Override
    public CorridasDisponiveisObj clone() throws CloneNotSupportedException {
        // super.clone copies every field by reference, the transient ones included; the next three
        // lines replace the parts the copy must own.
        CorridasDisponiveisObj result = (CorridasDisponiveisObj) super.clone();
        // The errors and validation errors get their own copies, so changes made on the copy do
        // not reach the original; a null value stays null.
        result.setErros(getErros() != null ? getErros().clone() : null);
        result.setValidationErrors(getValidationErrors() != null ? getValidationErrors().clone() : null);
        // Because the response itself is cloned, running eliminarCorridasRejeitadas on the copy
        // assigns a new array to the copy's field only. Without this line both objects would share
        // one response, and the original would lose the same rides.
        result.setResponse(getResponse() != null ? getResponse().clone() : null);
        return result;
    }

    public class CorridasDisponiveis implements Serializable, Cloneable {
        private static final long serialVersionUID = 2961775340261802235L;

        /**
         * May arrive null; after eliminarCorridasRejeitadas it is never null and holds no null
         * entries.
         */
        private CorridaJson[] disponiveis;
        /**
         * Credit warning for the driver: TaxiSetupObj.AVISO_CREDITO_* values.
         */
        private String aviso_credito;
        /**
         * Change markers of the pending and scheduled lists; a new value means the list changed.
         */
        private String hash_pendentes;
        private String hash_programadas;
        /**
         * May be null; clone copies the array, so the two objects never share it.
         */
        private int[] pendentes_ids;
        /**
         * Seconds until the next poll, as a string; empty means the default.
         */
        private String tempoListaDisponiveis;

        /**
         * Drops the rides the driver already rejected, by ride id or by the id of its first offer
         * event. A null list becomes empty.
         */
        public void eliminarCorridasRejeitadas() {
            // With no list, an empty array is stored so that callers of getDisponiveis after
            // filtering need no null check, and the rejected-id store is not consulted.
            if (disponiveis == null) {
                disponiveis = new CorridaJson[0];
                return;
            }
            // Shared store of the driver's rejections; its content decides which rides survive, so
            // calling this again after new rejections drops more rides.
            RejeitarListSetupObj rejeitadas = RejeitarListSetupObj.getInstance();
            ArrayList<CorridaJson> restantes = new ArrayList<>();
            for (CorridaJson corrida : disponiveis) {
                // Null entries are dropped as well, so the result never contains null.
                if (corrida == null || rejeitadas.isSolicitacaoIDRejected(corrida.getId())) {
                    continue;
                }
                // getEventoSolicitacaos never returns null, so reading length is always possible.
                // Only the first event is checked: a ride with events [e1, e2] where only e2 is
                // rejected stays in the list.
                EventoSolicitacao[] eventos = corrida.getEventoSolicitacaos();
                if (eventos.length > 0 && rejeitadas.isEventoSolicitacaoIDRejected(eventos[0].getId())) {
                    continue;
                }
                restantes.add(corrida);
            }
            // A new array is assigned instead of changing the old one, and kept rides stay in the
            // server's order. For example, five rides with the second and fourth rejected become
            // an array of three. A caller still holding the array from an earlier getDisponiveis
            // keeps the unfiltered list.
            disponiveis = restantes.toArray(new CorridaJson[0]);
        }

        @Override
        public CorridasDisponiveis clone() throws CloneNotSupportedException {
            // super.clone shares the String fields, which cannot change, and the two arrays, which
            // the next lines copy.
            CorridasDisponiveis result = (CorridasDisponiveis) super.clone();
            // Copies the array but not the rides, so both copies point to the same CorridaJson
            // objects.
            result.disponiveis = disponiveis != null ? disponiveis.clone() : null;
            result.pendentes_ids = pendentes_ids != null ? pendentes_ids.clone() : null;
            return result;
        }

        public CorridaJson[] getDisponiveis() {
            return disponiveis;
        }

        public String getAviso_credito() {
            return aviso_credito;
        }

        public String getHash_pendentes() {
            return hash_pendentes;
        }

        public String getHash_programadas() {
            return hash_programadas;
        }

        public int[] getPendentes_ids() {
            return pendentes_ids;
        }

        public String getTempoListaDisponiveis() {
            return tempoListaDisponiveis;
        }
    }

    /**
     * The data every listed ride carries (offered here, pending in CorridasPendentesObj). The card
     * and voucher/ticket checks are worked out from tipo_pagamento, as in
     * CorridasProgramadasObj.CorridaProgramadaJson.
     */
    public abstract static class CorridaBase implements Serializable {
        private static final long serialVersionUID = 3170214981532268411L;

        /**
         * Ride id; eliminarCorridasRejeitadas matches it against the rejected request ids.
         */
        private String id;
        private String apelido_endereco_partida;
        private String endereco_partida;
        private String bairro_partida;
        private String nome_cidade_partida;
        /**
         * Coordinates arrive as text here, unlike the Double coordinates of DetalhesCorridaJson.
         */
        private String lat_partida;
        private String lng_partida;
        private String endereco_desejado;
        private String bairro_desejado;
        private ArrayList<ParadaObj> paradas;
        /**
         * The stop count comes as text while qtd_paradas_rota is an int; each getter returns its
         * field as received.
         */
        private String qtd_paradas;
        private int qtd_paradas_rota;
        private boolean retorno;
        private boolean retorno_rota;

        private String observacao;
        private String aviso_taxista;
        private String nome_categoria;
        private String nome_bandeira_chamada;
        private String tipo_operacao;
        /**
         * Payment code. isPedido_via_ticket and isPedido_via_voucher test it for "T" and "V", and
         * getAviso_taxista passes it on to strip the payment text.
         */
        private String tipo_pagamento;
        /**
         * Boxed, so it is null when the reply omits it; check it before unboxing.
         */
        private Float perc_desconto;
        private Boolean solicitacao_via_app;
        private String[] tags;
        private String fator;
        /**
         * Primitive, so an absent value reads as 0 and cannot be told apart from a real zero; the
         * same holds for the money, distance and time fields below.
         */
        private float avaliacao_media;
        private CorridasProgramadasObj.Empresa empresa;

        private double valor_ganho;
        private double valor_km;
        private boolean exibir_valor_km_aceite_app;
        private double estimativa_km;
        private int estimativa_tempo_minutos;
        private double taxa_deslocamento;

        public String getId() {
            return id;
        }

        public String getApelido_endereco_partida() {
            return apelido_endereco_partida;
        }

        public String getEndereco_partida() {
            return endereco_partida;
        }

        public String getBairro_partida() {
            return bairro_partida;
        }

        public String getNome_cidade_partida() {
            return nome_cidade_partida;
        }

        public String getLat_partida() {
            return lat_partida;
        }

        public String getLng_partida() {
            return lng_partida;
        }

        public String getEndereco_desejado() {
            return endereco_desejado;
        }

        public String getBairro_desejado() {
            return bairro_desejado;
        }

        public ArrayList<ParadaObj> getParadas() {
            return paradas;
        }

        public String getQtd_paradas() {
            return qtd_paradas;
        }

        public int getQtd_paradas_rota() {
            return qtd_paradas_rota;
        }

        public boolean isRetorno() {
            return retorno;
        }

        public boolean isRetorno_rota() {
            return retorno_rota;
        }

        public String getObservacao() {
            return observacao;
        }

        /**
         * The warning without the payment and category texts, which the card already shows.
         */
        public String getAviso_taxista() {
            // The payment text is removed first, using the payment code and the company name (null
            // when there is no company); the category text is then removed from that result. The
            // second helper takes the category before the text.
            String aviso = Util.removerPagamentoDeAlerta(aviso_taxista, getTipo_pagamento(), getNomeEmpresa());
            return Util.removerCategoriaDeAlerta(this.nome_categoria, aviso);
        }

        public String getNome_categoria() {
            return nome_categoria;
        }

        public String getNome_bandeira_chamada() {
            return nome_bandeira_chamada;
        }

        public String getTipo_operacao() {
            return tipo_operacao;
        }

        public String getTipo_pagamento() {
            return tipo_pagamento;
        }

        public boolean isPedido_via_ticket() {
            // A null payment code gives false, since the literal is the receiver of equals.
            return "T".equals(getTipo_pagamento());
        }

        public boolean isPedido_via_voucher() {
            return "V".equals(getTipo_pagamento());
        }

        public Float getPerc_desconto() {
            return perc_desconto;
        }

        /**
         * A missing value reads as false.
         */
        public Boolean getSolicitacao_via_app() {
            // Declared Boolean, yet it never returns null.
            return solicitacao_via_app != null && solicitacao_via_app;
        }

        public String[] getTags() {
            return tags;
        }

        public String getFator() {
            return fator;
        }

        public float getAvaliacaoMedia() {
            return avaliacao_media;
        }

        /**
         * Null when the ride has no company.
         */
        public String getNomeEmpresa() {
            return empresa != null ? empresa.getNome() : null;
        }

        public double getValor_ganho() {
            return valor_ganho;
        }

        public double getValorKm() {
            return valor_km;
        }

        public boolean isExibirValorKmAceiteApp() {
            return exibir_valor_km_aceite_app;
        }

        public double getEstimativa_km() {
            return estimativa_km;
        }

        public int getEstimativaTempoMinutos() {
            return estimativa_tempo_minutos;
        }

        public double getTaxaDeslocamento() {
            return taxa_deslocamento;
        }
    }

    /**
     * One offered ride.
     */
    public class CorridaJson extends CorridaBase {
        private static final long serialVersionUID = -7707458405271722436L;

        /**
         * Offer events of this ride; the first one carries the driver's distance to the pickup.
         */
        private EventoSolicitacao[] eventoSolicitacaos;

        /**
         * Never null; a ride without events gives an empty array.
         */
        public EventoSolicitacao[] getEventoSolicitacaos() {
            // Returns a fresh empty array on each call without storing it, so writing into it
            // changes nothing in this object.
            return eventoSolicitacaos != null ? eventoSolicitacaos : new EventoSolicitacao[0];
        }
    }

    /**
     * One offer round of a ride (data_hora = when it was offered).
     */
    public class EventoSolicitacao implements Serializable {
        private static final long serialVersionUID = 4787323012945305632L;

        private String id;
        private String data_hora;
        private TaxistaEventoSolicitacao[] taxistaEventoSolicitacaos;

        public String getId() {
            return id;
        }

        public String getData_hora() {
            return data_hora;
        }

        /**
         * Never null; an event without driver entries gives an empty array.
         */
        public TaxistaEventoSolicitacao[] getTaxistaEventoSolicitacaos() {
            return taxistaEventoSolicitacaos != null ? taxistaEventoSolicitacaos : new TaxistaEventoSolicitacao[0];
        }
    }

    /**
     * This driver's entry in an offer event; distancia_km is the distance to the pickup as text.
     */
    public class TaxistaEventoSolicitacao implements Serializable {
        private static final long serialVersionUID = -2288624125787426935L;

        /**
         * Text here, while CorridaPendenteJson keeps its distance as a Double, so numeric use of
         * this value needs parsing.
         */
        private String distancia_km;

        public String getDistancia_km() {
            return distancia_km;
        }
    }
}
