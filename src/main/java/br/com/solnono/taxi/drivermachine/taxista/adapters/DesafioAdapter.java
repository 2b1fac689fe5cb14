/*
 * Shows a list of challenges as cards in a RecyclerView, one desafio_row per DesafioObj. Each bind
 * fills the name, description, status label and period, sets the step progress bar from the
 * objective and completed counts, then picks background, status colours and bar visibility from
 * the challenge state. The caller owns the list passed in, and the same list is exposed through
 * getDesafiosList. A tap on a card hands the challenge id, not the row position, to the optional
 * callback.
 */
package br.com.solnono.taxi.drivermachine.taxista.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.customviews.StepProgressBar;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusDesafioEnum;
import br.com.solnono.taxi.drivermachine.obj.telas.DesafioObj;
import br.com.solnono.taxi.drivermachine.servico.core.ISimpleCallback;

import java.util.ArrayList;

public class DesafioAdapter extends RecyclerView.Adapter<DesafioAdapter.DesafioHolder> {

	private Context ctx;
	private LayoutInflater layoutInflater;
	private ArrayList<DesafioObj> desafiosList;
	/**
	 * Receives the id of the tapped challenge; when null, rows get no click listener at all.
	 */
	private ISimpleCallback<Integer> onItemSelecionado;

	public DesafioAdapter(Context ctx, ArrayList<DesafioObj> desafiosList,ISimpleCallback<Integer> onItemSelecionado) {
		this.ctx = ctx;
		this.desafiosList = desafiosList;
		layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.onItemSelecionado=onItemSelecionado;
	}

	/**
	 * Returns the same list object the adapter reads from, so any change a caller makes to it
	 * appears after the matching notify call.
	 */
	public ArrayList<DesafioObj> getDesafiosList(){
		return this.desafiosList;
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so the adapter can be built before data arrives.
		return desafiosList == null ? 0 : desafiosList.size();
	}

	@Override
	public DesafioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new DesafioHolder(layoutInflater.inflate(R.layout.desafio_row, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull DesafioHolder holder, int position) {

		// Final so the click listener below can capture this row's challenge and report its id.
		final DesafioObj desafioObj = desafiosList.get(position);

		holder.txtNome.setText(desafioObj.getNome());
		holder.txtHeader.setText(desafioObj.getDescricao());
		holder.txtStatus.setText(StatusDesafioEnum.getLabelForStatus(desafioObj));
		holder.txtPeriodo.setText(desafioObj.getPeriodo(ctx));
		// The bar's maximum is the target number of requests and its progress the number done,
		// e.g. objective 10 and 4 done gives 4 of 10 steps filled.
		holder.stepProgressBar.setMax(desafioObj.getQtdSolicitacoesObjetivo());
		holder.stepProgressBar.setProgress(desafioObj.getQtdSolicitacoesRealizadas());

		// Active challenges get the highlighted background and a primary-tinted status label;
		// every other state uses the plain background and is split further below.
		if (desafioObj.isAtivo()) {
			holder.stepProgressBar.setVisibility(View.VISIBLE);
			holder.stepProgressBar.setStatus(1);
			holder.itemView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.background_squared_rounded_primary));
			holder.txtStatus.setTextColor(ContextCompat.getColor(ctx, R.color.white));
			holder.txtStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.primary6)));
		} else {
			holder.itemView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.background_squared_rounded));

			// Finished challenges keep the bar visible with status 1, like active ones, but tint
			// the label with the success colour.
			if (desafioObj.isFinalizado()) {
				holder.stepProgressBar.setVisibility(View.VISIBLE);
				holder.stepProgressBar.setStatus(1);
				holder.txtStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.success6)));
				holder.txtStatus.setTextColor(ContextCompat.getColor(ctx, R.color.white));
			} else {
				// Scheduled or available challenges have no progress yet, so the bar is removed
				// from the layout; any remaining state falls to the else branch with bar status 0.
				if (desafioObj.isProgramado() || desafioObj.isDisponivel()) {
					holder.stepProgressBar.setVisibility(View.GONE);
				} else {//expirado
					holder.stepProgressBar.setVisibility(View.VISIBLE);
					holder.stepProgressBar.setStatus(0);
				}
				holder.txtStatus.setTextAppearance(ctx, R.style.TextDesafioStatus);
				holder.txtStatus.setBackgroundTintList(null);
				holder.txtStatus.setBackground(ContextCompat.getDrawable(ctx, R.drawable.bg_label_arredondada));
			}
		}
		// The listener is attached only when a callback exists, and it reports the challenge id
		// rather than the position.
		if(onItemSelecionado!=null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
						onItemSelecionado.callback(desafioObj.getId());
				}
			});
		}

	}

	/**
	 * Looks up the row's views once at creation so each bind only sets values.
	 */
	public static class DesafioHolder extends RecyclerView.ViewHolder{
		private final TextView txtNome,txtHeader,txtStatus,txtPeriodo;
		private final StepProgressBar stepProgressBar;

		public DesafioHolder(View itemView) {
			super(itemView);
			txtNome=itemView.findViewById(R.id.txtNome);
			txtHeader=itemView.findViewById(R.id.txtHeader);
			txtStatus=itemView.findViewById(R.id.txtStatus);
			txtPeriodo=itemView.findViewById(R.id.txtPeriodo);
			stepProgressBar=itemView.findViewById(R.id.stepProgressBar);
		}
	}
}
