/*
 * Shows the driver's account statement in a RecyclerView where row 0 is a header and later rows
 * are statement entries. The header shows the current credit string, recharge and withdraw buttons
 * whose visibility comes from MetodosRecargaSaqueObj, an optional minimum-balance line, and a
 * low-credit warning read from TaxiSetupObj. Other rows split the entry name into title and order
 * text, format the amount in the configured currency and choose arrow and colour by sign. Button
 * taps go through the adapter's own onClick to the listener set with setOnClickListener, and the
 * info icon fires the tooltip callback.
 */
package br.com.solnono.taxi.drivermachine.taxista.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.ObterExtratoObj.ExtratoItem;
import br.com.solnono.taxi.drivermachine.obj.json.SaldoObj.MetodosRecargaSaqueObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.IBasicCallback;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.android.gms.common.util.ArrayUtils;

public class ExtratoAdapter extends RecyclerView.Adapter<ExtratoAdapter.ExtratoHolder> implements View.OnClickListener {

	/**
	 * Statement entries indexed by adapter position; element 0 shares the header's slot and is
	 * never drawn as an entry, yet it still counts toward getItemCount.
	 */
	private ExtratoItem[] dados;
	private Context ctx;
	private LayoutInflater mInflater;
	/**
	 * Already formatted currency text, shown as-is in the header.
	 */
	private String creditos;
	private MetodosRecargaSaqueObj metodosRecargaSaque;
	private View.OnClickListener listener;
	private TaxiSetupObj taxiObj;
	private IBasicCallback callbackTooltip;
	private ConfiguracaoTaxistaSetupObj configTaxistaObj;
    /**
     * Currency code read once at construction and used to format every entry amount.
     */
    private String moeda;

	/**
	 * Loads the driver and taxi setups from the context immediately, so getSiglaMoeda is called on
	 * the loaded driver config during construction.
	 */
	public ExtratoAdapter(Context ctx, String creditos, MetodosRecargaSaqueObj metodosRecargaSaque, IBasicCallback callbackTooltip) {
		this.ctx = ctx;
		this.creditos = creditos;
		this.metodosRecargaSaque = metodosRecargaSaque;
		this.callbackTooltip = callbackTooltip;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(ctx);
        taxiObj= TaxiSetupObj.carregar(ctx);
		moeda= configTaxistaObj.getSiglaMoeda();
	}

	/**
	 * Replaces the array without notifying; the caller must refresh the list afterwards.
	 */
	public void setDados(ExtratoItem[] dados) {
		this.dados = dados;
	}

	/**
	 * Appends the new items to the current array; position should be the old length so the
	 * notified range covers the inserted rows.
	 */
	public void addListItem(ExtratoItem[] dados, int position) {
		// New items go after the existing ones; e.g. 5 current items plus 3 new with position 5
		// notifies rows 5 to 7 as inserted.
		this.dados = ArrayUtils.concat(this.dados, dados);
		notifyItemRangeInserted(position, dados.length);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public ExtratoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ExtratoHolder(mInflater.inflate(R.layout.list_extrato_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ExtratoHolder holder, int position) {
		// Position 0 always renders the header block and hides the entry block, whatever dados[0]
		// holds.
		if (position == 0) {
			holder.clToolbarContent.setVisibility(View.VISIBLE);
			holder.clContent.setVisibility(View.GONE);

			holder.txtCreditoAtualValue.setText(creditos);

			validarBotoesRecargaSaque(holder);

			// The adapter itself handles both button clicks and forwards them through onClick, so
			// one external listener serves both.
			holder.clAdicionar.setOnClickListener(this);
			holder.clRetirar.setOnClickListener(this);

			// The minimum-balance line is shown only when the driver config defines a value,
			// formatted in the config's currency.
			if (configTaxistaObj.getSaldo_minimo_corrida_presencial() != null) {
				String mensagemLimite = ctx.getString(R.string.limite_minimo_valor, Util.formatarMoeda(configTaxistaObj.getSaldo_minimo_corrida_presencial(),configTaxistaObj.getSiglaMoeda()));
				holder.txtLimiteMinimo.setText(mensagemLimite);
				holder.layLimiteMinimo.setVisibility(View.VISIBLE);
			} else {
				holder.layLimiteMinimo.setVisibility(View.GONE);
			}

			holder.imgInfo.setOnClickListener(view -> {
				callbackTooltip.callback();
			});

			// The no-credit warning wins over the recharge warning when both flags are set; with
			// neither, only the warning text is hidden.
			if (taxiObj.isAvisoCreditoSemCredito()) {
				//cor vermelha
				holder.txtCreditoAtualValue.setTextColor(ContextCompat.getColor(ctx,R.color.red));
				holder.imgAvisoCreditos.setColorFilter(ContextCompat.getColor(ctx,R.color.red), android.graphics.PorterDuff.Mode.SRC_IN);
				holder.txtTituloRepasse.setText(ctx.getString(R.string.saldo_insuficiente));
				holder.txtLimiteMinimoAviso.setText(Util.getDynamicString(ctx, R.string.aviso_saldo_creditos_insuficientes));
				holder.txtLimiteMinimoAviso.setVisibility(View.VISIBLE);
				holder.imgAvisoCreditos.setVisibility(View.VISIBLE);
			} else if (taxiObj.isAvisoCreditoAcionarRecarga()) {
				//cor gold
				holder.txtCreditoAtualValue.setTextColor(ContextCompat.getColor(ctx, R.color.aviso_creditos_esgotando_highlight));
				holder.imgAvisoCreditos.setColorFilter(ContextCompat.getColor(ctx, R.color.aviso_creditos_esgotando_highlight), android.graphics.PorterDuff.Mode.SRC_IN);
				holder.txtTituloRepasse.setText(ctx.getString(R.string.saldo_esgotando));
				holder.txtLimiteMinimoAviso.setText(Util.getDynamicString(ctx, R.string.aviso_saldo_creditos_esgotando));
				holder.txtLimiteMinimoAviso.setVisibility(View.VISIBLE);
				holder.imgAvisoCreditos.setVisibility(View.VISIBLE);
			} else {
				holder.txtLimiteMinimoAviso.setVisibility(View.GONE);
			}
		} else {
			holder.clToolbarContent.setVisibility(View.GONE);
			holder.clContent.setVisibility(View.VISIBLE);
			// Entry rows read dados at the same index as the adapter position, which is why
			// element 0 is skipped.
			ExtratoItem item = dados[position];
			// A name such as "Corrida - OS 12" gives title "Corrida" and order text "OS 12"; parts
			// after the second are dropped, and names without the separator hide the order text.
			if (item.getNome().contains(" - ")) {
				String[] partes = item.getNome().split(" - ");
				holder.txtTitulo.setText(partes[0]);
				holder.txtOS.setText(partes[1]);
				holder.txtOS.setVisibility(View.VISIBLE);
			} else {
				holder.txtTitulo.setText(item.getNome());
				holder.txtOS.setVisibility(View.GONE);
			}
			holder.txtValor.setText(Util.formatarMoeda(item.getValor(),moeda));
			holder.txtDataHora.setText(Util.formataDataHoraExtrato(item.getData_hora()));
			// Negative amounts get the neutral style and an upward gray arrow; zero and positive
			// amounts get green text and a downward green arrow.
			if (item.getValor() < 0) {
				holder.txtValor.setTextAppearance(R.style.SemanticTextColor);
				holder.imgStatus.setImageDrawable(ctx.getDrawable(R.drawable.ic_arrow_up_gray));
			} else {
				holder.txtValor.setTextAppearance(R.style.SemanticGreenTextColor);
				holder.imgStatus.setImageDrawable(ctx.getDrawable(R.drawable.ic_arrow_down_green));
			}
		}
	}

	@Override
	public int getItemCount() {
		return dados == null ? 0 : dados.length;
	}

	public static class ExtratoHolder extends RecyclerView.ViewHolder {
		private ConstraintLayout clToolbarContent, clContent, clAdicionar, clRetirar;
		private View viewEspacoBotoes;
		private TextView txtCreditoAtualValue, txtTitulo, txtValor, txtDataHora, txtOS, txtTituloRepasse, txtLimiteMinimo, txtLimiteMinimoAviso;
		private ImageView imgInfo, imgStatus;
		private AppCompatImageView imgAvisoCreditos;
		private ConstraintLayout layLimiteMinimo;

		public ExtratoHolder(View itemView) {
			super(itemView);
			clToolbarContent = itemView.findViewById(R.id.clToolbarContent);
			clContent = itemView.findViewById(R.id.clContent);
			clAdicionar = itemView.findViewById(R.id.clAdicionar);
			clRetirar = itemView.findViewById(R.id.clRetirar);
			viewEspacoBotoes = itemView.findViewById(R.id.viewEspacoBotoes);
			txtTituloRepasse = itemView.findViewById(R.id.txtTituloRepasse);
			imgInfo = itemView.findViewById(R.id.imgInfo);
			imgAvisoCreditos = itemView.findViewById(R.id.imgAvisoCarteira);
			txtCreditoAtualValue = itemView.findViewById(R.id.txtCreditoAtualValue);
			txtLimiteMinimoAviso = itemView.findViewById(R.id.txtLimiteMinimoAviso);
			txtLimiteMinimo = itemView.findViewById(R.id.txtLimiteMinimo);
			layLimiteMinimo = itemView.findViewById(R.id.layLimiteMinimo);
			txtTitulo = itemView.findViewById(R.id.txtTitulo);
			txtValor = itemView.findViewById(R.id.txtValor);
			txtDataHora = itemView.findViewById(R.id.txtDataHora);
			txtOS = itemView.findViewById(R.id.txtOS);
			imgStatus = itemView.findViewById(R.id.imgStatus);
		}
	}

	@Override
	public void onClick(View view) {
		// Passes the clicked view through unchanged, so the receiver can tell the recharge and
		// withdraw buttons apart by the view.
		if (listener != null) listener.onClick(view);
	}

	/**
	 * Both buttons are hidden when there is no methods object or both flags are off; if only
	 * withdraw is off, only its button goes; if only recharge is off, its button and the spacer
	 * between buttons go.
	 */
	private void validarBotoesRecargaSaque(ExtratoHolder holder) {
		if (metodosRecargaSaque != null) {
			if (!metodosRecargaSaque.getExibirRecarga() && !metodosRecargaSaque.getExibirSaque()) {
				holder.clAdicionar.setVisibility(View.GONE);
				holder.clRetirar.setVisibility(View.GONE);
			} else if (!metodosRecargaSaque.getExibirSaque()) {
				holder.clRetirar.setVisibility(View.GONE);
			} else if (!metodosRecargaSaque.getExibirRecarga()) {
				holder.clAdicionar.setVisibility(View.GONE);
				holder.viewEspacoBotoes.setVisibility(View.GONE);
			}
		} else {
			holder.clAdicionar.setVisibility(View.GONE);
			holder.clRetirar.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the formatted value without notifying, so the header shows it only once row 0 is
	 * bound again.
	 */
	public void setCreditos(float creditos) {
		this.creditos = Util.formatarMoeda(Float.valueOf(creditos),configTaxistaObj.getSiglaMoeda());
	}
}
