/*
 * Lists VeiculoObj entries in a RecyclerView, and each row shows model with colour name, plate and
 * a status badge. Binding styles a row as current or available from isEmUso, and it can forward
 * taps to a callback. selecionarVeiculo rewrites isEmUso on every entry and redraws the list, so
 * the styling and the click rule follow the newly selected vehicle.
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
import br.com.solnono.taxi.drivermachine.obj.json.MeusVeiculosObj.VeiculoObj;
import br.com.solnono.taxi.drivermachine.servico.core.ISimpleCallback;
import br.com.solnono.taxi.drivermachine.util.Util;

public class VeiculoAdapter extends RecyclerView.Adapter<VeiculoAdapter.VeiculoHolder> {
    
    private Context ctx;
    private VeiculoObj[] veiculoList;
    private LayoutInflater layoutInflater;
    private ISimpleCallback<VeiculoObj> onItemSelecionado;

    /**
     * onItemSelecionado may be null, and in that case rows get no click listener at all.
     */
    public VeiculoAdapter(Context ctx, VeiculoObj[] veiculoList, ISimpleCallback<VeiculoObj> onItemSelecionado) {
        this.ctx = ctx;
        this.veiculoList = veiculoList;
        this.layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onItemSelecionado = onItemSelecionado;
    }

    /**
     * Returns the same array reference the adapter holds, so changes made by selecionarVeiculo are
     * visible to the caller.
     */
    public VeiculoObj[] getVeiculoList() {
        return veiculoList;
    }

    @Override
    public int getItemCount() {
        return veiculoList == null ? 0 : veiculoList.length;
    }

    @Override
    public void onBindViewHolder(@NonNull VeiculoHolder holder, int position) {
        VeiculoObj obj = veiculoList[position];
        // The colour value is turned into a display name and appended after the model, separated
        // by one space.
        String cor = Util.obterNomeCor(ctx, obj.getCor());
        holder.txtVeiculo.setText(obj.getModelo() + " " + cor);
        holder.txtPlaca.setText(obj.getPlaca());
        // Each branch sets the row background, the status text and the status tint. This means a
        // recycled holder drops the look of the vehicle it showed before.
        if (obj.isEmUso()) {
            holder.itemView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.background_squared_rounded_primary));
            holder.txtStatus.setTextColor(ContextCompat.getColor(ctx, R.color.white));
            holder.txtStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.primary6)));
            holder.txtStatus.setText(ctx.getString(R.string.veiculo_atual));
        } else {
            holder.itemView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.background_squared_rounded));
            holder.txtStatus.setTextAppearance(ctx, R.style.TextDesafioStatus);
            holder.txtStatus.setBackgroundTintList(null);
            holder.txtStatus.setBackground(ContextCompat.getDrawable(ctx, R.drawable.bg_label_arredondada));
            holder.txtStatus.setText(ctx.getString(R.string.disponivel));
        }
        if (onItemSelecionado != null) {
            holder.itemView.setOnClickListener(v -> {
                // isEmUso is read when the tap happens, not when the row was bound, so tapping the
                // vehicle currently in use never reaches the callback.
                if (obj.isEmUso()) {
                    return;
                }
                onItemSelecionado.callback(obj);
            });
        }
    }

    @NonNull
    @Override
    public VeiculoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VeiculoHolder(layoutInflater.inflate(R.layout.veiculo_row, parent, false));
    }

    public static class VeiculoHolder extends RecyclerView.ViewHolder {

        private final TextView txtVeiculo;
        private final TextView txtPlaca;
        private final TextView txtStatus;

        public VeiculoHolder(@NonNull View itemView) {
            super(itemView);
            this.txtVeiculo = itemView.findViewById(R.id.txtVeiculoModeloCor);
            this.txtPlaca = itemView.findViewById(R.id.txtVeiculoPlaca);
            this.txtStatus = itemView.findViewById(R.id.txtStatus);
        }
    }

    /**
     * Marks the vehicle whose id equals veiculoId as in use and every other one as not in use. It
     * then notifies the whole data set so that every row rebinds with its new style.
     */
    public void selecionarVeiculo(Integer veiculoId) {
        for (int i = 0; i < veiculoList.length; i++) {
            veiculoList[i].setEmUso(veiculoList[i].getId() == veiculoId);
        }
        notifyDataSetChanged();
    }
}
