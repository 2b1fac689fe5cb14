/*
 * Base for ListView adapters that draw one ride per card inflated from corrida_taxista_row. A
 * subclass copies one item into the shared protected fields and then calls getView here. getView
 * builds the pickup text, toggles the destination, value, factor, note, payment, observation and
 * category views, and decides whether txtNovaSolicitacao shows. These fields hold only one row at
 * a time, so they must all be set before each super.getView call.
 */
package br.com.solnono.taxi.drivermachine.taxista.corridasadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasDisponiveisObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasProgramadasObj;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class CorridasAdapter extends BaseAdapter {
	private Context ctx;
	protected LayoutInflater mInflater;

	protected String id;
	protected String bairro;
	protected String cidade;
	protected String endereco;
	protected String enderecoDesejado;
	protected String apelido;
	protected String nota;
	protected String pagamento;
	protected String obs;
	protected String nome_cidade_bandeira;
	protected String tipo_operacao;
	protected String categoria;
	protected String fator;
	protected double valor;
	protected boolean alerta;
	
	/**
	 * Starts every text field as an empty string except fator, which starts as null. It then
	 * replaces nome_cidade_bandeira with the city name from the saved setup, and getView compares
	 * each ride's city against that name.
	 */
	public CorridasAdapter(Context ctx) {
		this.id = "";
		this.bairro = "";
		this.cidade = "";
		this.endereco = "";
		this.enderecoDesejado = "";
		this.apelido = "";
		this.nota = "";
		this.pagamento = "";
		this.obs="";
		this.nome_cidade_bandeira = "";
		this.tipo_operacao = "";
		this.categoria = "";
		this.fator=null;
		this.valor=0;
		this.alerta = false;
		this.ctx = ctx;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		nome_cidade_bandeira = ConfiguracaoTaxistaSetupObj.carregar(ctx).getNomeCidadeBandeira();
	}

	/**
	 * A CorridaJson array goes to CorridasDisponiveisAdapter and any ArrayList goes to
	 * CorridasPendentesAdapter. Anything else, including null, is cast to a CorridaProgramadaJson
	 * array.
	 */
	public static CorridasAdapter createAdapter(Context ctx, Serializable lista) {
		if(lista  instanceof CorridasDisponiveisObj.CorridaJson[]) {
			return new CorridasDisponiveisAdapter(ctx, (CorridasDisponiveisObj.CorridaJson[]) lista);
		}
		if(lista  instanceof ArrayList<?>) {
			return new CorridasPendentesAdapter(ctx, (ArrayList) lista);
		}
		return new CorridasProgramadasAdapter(ctx, (CorridasProgramadasObj.CorridaProgramadaJson[]) lista);
	}

	protected View getRowView(ViewGroup parent) {
		return mInflater.inflate(R.layout.corrida_taxista_row, parent, false);
	}

	/**
	 * These base values give an empty list. Subclasses override them to expose their own items.
	 */
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		String endereco;
		// A recycled row is reused as it is. Every view below gets its visibility set on each
		// call, so a field left empty hides whatever the earlier ride put there.
		if (rowView == null) {
			rowView = getRowView(parent);
		}
		rowView.setOnTouchListener(SoundManager.touchListenerSoundButton);
		final ConstraintLayout layoutFator = rowView.findViewById(R.id.clFatorDinamica);
		final TextView txtEndereco = rowView.findViewById(R.id.txtEndereco);
		final TextView txtNovaSolicitacao = rowView.findViewById(R.id.txtNovaSolicitacao);
		final TextView txtEnderecoDesejado = rowView.findViewById(R.id.txtEnderecoDesejado);
		final TextView txtOS = rowView.findViewById(R.id.txtOS);
		final TextView txtValor = rowView.findViewById(R.id.txtValor);
		final TextView txtFator = rowView.findViewById(R.id.txtFatorDinamica);
		final ImageView imgPartida = rowView.findViewById(R.id.imgPartida);
		final ImageView imgChegada = rowView.findViewById(R.id.imgChegada);
		final View viewLinha = rowView.findViewById(R.id.viewLinha);
		// Example: endereco "Rua A, 10", bairro "Centro", cidade "Campinas" (not the setup city)
		// and apelido "Casa" give "Casa, Rua A, 10 - Centro, Campinas". The city is left out when
		// it equals the setup city, ignoring case.
		endereco = this.endereco;
		if (!Util.ehVazio(bairro)) {
			endereco = endereco + " - " + bairro;
		}
		if (!Util.ehVazio(cidade) && !cidade.equalsIgnoreCase(nome_cidade_bandeira)) {
			endereco = endereco + ", " + cidade;
		}
		if (!Util.ehVazio(apelido)) {
			endereco = apelido + ", " + endereco;
		}
		if (DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(this.tipo_operacao)) {
			imgPartida.setBackground(ContextCompat.getDrawable(ctx, R.drawable.ic_store));
		} else {
			imgPartida.setBackground(ContextCompat.getDrawable(ctx, R.drawable.pin_passenger));
		}
		// An empty pickup text hides the address, the pin and the connecting line, and shows
		// txtNovaSolicitacao instead.
		if (!Util.ehVazio(endereco)) {
			txtEndereco.setText(endereco);
			txtEndereco.setVisibility(View.VISIBLE);
			imgPartida.setVisibility(View.VISIBLE);
			viewLinha.setVisibility(View.VISIBLE);
			txtNovaSolicitacao.setVisibility(View.GONE);
		} else {
			txtNovaSolicitacao.setVisibility(View.VISIBLE);
			txtEndereco.setVisibility(View.GONE);
			imgPartida.setVisibility(View.GONE);
			viewLinha.setVisibility(View.GONE);
		}
		txtOS.setText(ctx.getString(R.string.os, this.id));
		txtOS.setVisibility(View.VISIBLE);
		if (!Util.ehVazio(enderecoDesejado)) {
			txtEnderecoDesejado.setText(enderecoDesejado);
			txtEnderecoDesejado.setVisibility(View.VISIBLE);
			imgChegada.setVisibility(View.VISIBLE);
		} else {
			// Without a destination the connecting line is hidden even if the pickup branch showed
			// it, so the line appears only when both addresses are present.
			viewLinha.setVisibility(View.GONE);
			txtEnderecoDesejado.setVisibility(View.GONE);
			imgChegada.setVisibility(View.GONE);
		}
		if (valor > 0) {
			txtValor.setText(Util.formatarMoeda(valor, ConfiguracaoTaxistaSetupObj.carregar(ctx).getSiglaMoeda()));
			txtValor.setVisibility(View.VISIBLE);
		} else {
			// A row with no value hides the value text; the branch above shows it again for a
			// recycled row.
			txtValor.setVisibility(View.GONE);
		}
		if(!Util.ehVazio(fator)) {
			// fator is parsed and printed back as a float, so "1.5" shows as "1.5x" and "2" shows
			// as "2.0x".
			txtFator.setText(Float.parseFloat(this.fator) + "x");
			layoutFator.setVisibility(View.VISIBLE);
		} else {
			layoutFator.setVisibility(View.GONE);
		}

		final TextView txtNota = rowView.findViewById(R.id.txtNota);
		txtNota.setText(this.nota);
		if (Util.ehVazio(this.nota)) {
			txtNota.setVisibility(View.GONE);
		} else {
			txtNota.setVisibility(View.VISIBLE);
		}

		final TextView txtPagamento = rowView.findViewById(R.id.txtPagamento);
		// When pagamento is empty, the old text stays in the view but the view is hidden.
		if (!Util.ehVazio(this.pagamento)) {
			txtPagamento.setText(this.pagamento);
		}
		txtPagamento.setVisibility(Util.ehVazio(this.pagamento) ? View.GONE : View.VISIBLE);
		final TextView txtObs = rowView.findViewById(R.id.txtObs);
		// The observation is wrapped in the R.string.obs template and written back into the obs
		// field, so after this call the field holds the formatted text.
		if (!Util.ehVazio(this.obs)) {
			this.obs = ctx.getString(R.string.obs, this.obs);
		}
		txtObs.setText(this.obs);
		if (Util.ehVazio(this.obs)) {
			txtObs.setVisibility(View.GONE);
		} else {
			txtObs.setVisibility(View.VISIBLE);
		}

		final TextView txtCategoria = rowView.findViewById(R.id.txtCategoria);
		txtCategoria.setVisibility(!Util.ehVazio(this.categoria) ? View.VISIBLE : View.GONE);
		txtCategoria.setText(this.categoria);

		// With no category, no positive value, no payment and no note, txtNovaSolicitacao is shown
		// even when an address exists, which overrides the earlier choice.
		if (Util.ehVazio(this.categoria) && valor <= 0 && Util.ehVazio(this.pagamento) && Util.ehVazio(this.nota)) {
			txtNovaSolicitacao.setVisibility(View.VISIBLE);
		}
		return rowView;
	}
}
