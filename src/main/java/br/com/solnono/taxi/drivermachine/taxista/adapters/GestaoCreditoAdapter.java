/*
 * Lists credit management options in a RecyclerView, each a MetodoGestaoCredito carrying its own
 * title, description, icon resource id and click listener. Binding copies those four values onto a
 * list_metodo_item row, so what a tap does is decided entirely by whoever builds the list. The
 * list can be replaced with setDados, which leaves notifying to the caller.
 */
package br.com.solnono.taxi.drivermachine.taxista.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;

import java.util.ArrayList;

public class GestaoCreditoAdapter extends RecyclerView.Adapter<GestaoCreditoAdapter.ExtratoHolder> {

	Context ctx;
	LayoutInflater mInflater;
	/**
	 * Options in display order; a null list shows no rows.
	 */
	private ArrayList<MetodoGestaoCredito> dados;

	public GestaoCreditoAdapter(Context ctx, ArrayList<MetodoGestaoCredito> dados) {
		this.ctx = ctx;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dados = dados;
	}

	/**
	 * Swaps the list without any notify call; the caller must trigger the refresh.
	 */
	public void setDados(ArrayList<MetodoGestaoCredito> dados) {
		this.dados = dados;
	}

	@Override
	public ExtratoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ExtratoHolder(mInflater.inflate(R.layout.list_metodo_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ExtratoHolder holder, int position) {
		holder.txtTitulo.setText(dados.get(position).titulo);
		holder.txtDescricao.setText(dados.get(position).descricao);
		// The stored id goes straight to Context.getDrawable, so every item needs a valid drawable
		// id set before it is bound.
		holder.imgIcone.setImageDrawable(ctx.getDrawable(dados.get(position).icon_resource_id));
		// Each row takes its item's own listener; an item without one leaves a null listener on
		// the row.
		holder.view.setOnClickListener(dados.get(position).getOnClickListener());
	}

	@Override
	public int getItemCount() {
		return dados == null ? 0 : dados.size();
	}

	public static class ExtratoHolder extends RecyclerView.ViewHolder {
		/**
		 * The whole row view, kept so the item's click listener applies to the entire row.
		 */
		View view;
		TextView txtTitulo, txtDescricao;
		ImageView imgIcone;
		public ExtratoHolder(View itemView) {
			super(itemView);
			view = itemView;
			txtTitulo = itemView.findViewById(R.id.txtTitulo);
			txtDescricao = itemView.findViewById(R.id.txtDescricao);
			imgIcone = itemView.findViewById(R.id.imgIcone);
		}
	}

	/**
	 * Plain holder for one option; the adapter reads its fields directly, and the setters must be
	 * called before the item is bound.
	 */
	public static class MetodoGestaoCredito {
		private String titulo, descricao;
		private int icon_resource_id;
		private View.OnClickListener onClickListener;

		public int getIcon_resource_id() {
			return icon_resource_id;
		}

		public void setIcon_resource_id(int icon_resource_id) {
			this.icon_resource_id = icon_resource_id;
		}

		public String getTitulo() {
			return titulo;
		}

		public void setTitulo(String titulo) {
			this.titulo = titulo;
		}

		public String getDescricao() {
			return descricao;
		}

		public void setDescricao(String descricao) {
			this.descricao = descricao;
		}

		public View.OnClickListener getOnClickListener() {
			return onClickListener;
		}

		public void setOnClickListener(View.OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}
	}
}
