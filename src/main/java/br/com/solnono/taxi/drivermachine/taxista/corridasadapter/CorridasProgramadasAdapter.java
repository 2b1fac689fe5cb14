/*
 * Supplies scheduled rides from an array to the shared CorridasAdapter row rendering. For each
 * position, getView copies the ride's values into the inherited fields, mostly through
 * Util.getSafeString, and then calls super.getView to draw the row from them. The inherited fields
 * describe only the row currently being drawn, and the alert rule differs from the pending-rides
 * adapter.
 */
package br.com.solnono.taxi.drivermachine.taxista.corridasadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.solnono.taxi.drivermachine.obj.json.CorridasProgramadasObj.CorridaProgramadaJson;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.solnono.taxi.drivermachine.util.Util;

/**
 * Rows for scheduled rides, copying each CorridaProgramadaJson into the base-class fields before
 * rendering.
 */
public class CorridasProgramadasAdapter extends CorridasAdapter {
	/**
	 * The context is kept for Util.gerarObservacaoSolicitacao on delivery rides.
	 */
	private Context ctx;
	private CorridaProgramadaJson[] corridasProgramadas;

	public CorridasProgramadasAdapter(Context ctx, CorridaProgramadaJson[] corridasProgramadas) {
		super(ctx);
		this.ctx = ctx;
		this.corridasProgramadas = corridasProgramadas;
	}

	@Override
	public int getCount() {
		// A null array gives zero rows. The other methods index the array directly.
		return corridasProgramadas == null ? 0 : corridasProgramadas.length;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the CorridaProgramadaJson itself.
		return corridasProgramadas[position];
	}

	@Override
	public long getItemId(int position) {
		// The ride id must parse as a long, or this throws.
		return Long.parseLong(corridasProgramadas[position].getId());
	}
	
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		// Every row field is set below, so nothing from the previously drawn row leaks into this one.
		CorridaProgramadaJson corrida = corridasProgramadas[position];

		this.id = Util.getSafeString(corrida.getId());
		this.bairro = Util.getSafeString(corrida.getBairro_partida());
		this.cidade = Util.getSafeString(corrida.getNome_cidade_partida());
		this.endereco = Util.getSafeString(corrida.getEndereco_partida());
		this.enderecoDesejado = Util.getSafeString(corrida.getEndereco_desejado());
		this.apelido = Util.getSafeString(corrida.getApelido_endereco_partida());
		this.nota = Util.getSafeString(corrida.getAviso_taxista());
		this.tipo_operacao = Util.getSafeString(corrida.getTipo_operacao());
		this.categoria = Util.getSafeString(corrida.getNome_categoria());
		this.fator = Util.getSafeString(corrida.getFator());
		// The earnings value is copied as is, without going through getSafeString.
		this.valor = corrida.getValor_ganho();
		if (DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(this.tipo_operacao)) {
			// Delivery rides show a generated summary built from distance, stops and return trip
			// instead of the free-text note.
			this.obs = Util.gerarObservacaoSolicitacao(ctx, 0.0, corrida.getEstimativa_km(), corrida.getQtd_paradas(), corrida.isRetorno());
		} else {
			this.obs = Util.getSafeString(corrida.getObservacao());
		}
		// The payment text combines the payment type, the company name and the discount
		// percentage, using the parent's context.
		this.pagamento = Util.formatTipoPagamento(corrida.getTipo_pagamento(), corrida.getNomeEmpresa(),
				corrida.getPerc_desconto(), parent.getContext());
		// Scheduled rides carry no call flag, so only a positive discount raises the alert.
		this.alerta = corrida.getPerc_desconto() != null && corrida.getPerc_desconto() > 0;
		// The base class draws the row from the fields set above.
		return super.getView(position, rowView, parent);
	}
}
