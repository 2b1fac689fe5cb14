/*
 * Shows the points of a route in a RecyclerView using a row layout chosen by the caller: the
 * start, the stops and the destination. For each row, onBindViewHolder picks a title and an icon
 * from the entry's type, the operation type (delivery or not), the stop count, the company name
 * and the return flag. It then adds distance and estimated-time text from trip-wide values passed
 * to the constructor. The list_rota_row_detalhes_corrida layout gets themed icons, and
 * list_rota_row gets white text. adicionarPontilhado fills a connector with dots after layout has
 * measured it, and any row whose title ends up empty is hidden.
 */
package br.com.solnono.taxi.drivermachine.taxista.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.EnderecoRota;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.ArrayList;

public class RotaAdapter extends RecyclerView.Adapter<RotaAdapter.RotaHolder> {

    LayoutInflater mInflater;
    Context ctx;
    /**
     * The layout resource for every row. Its id also chooses between themed and plain icons and
     * decides whether the text is drawn in white.
     */
    private int row_layout;
    /**
     * When false, the root layout's padding is cleared on every bind. When true, the padding from
     * the XML is kept.
     */
    private boolean incluirPadding;
    private ArrayList<EnderecoRota> listPercurso;
    private String empresa;
    /**
     * The stop count decides stop titles: singular or plural summary text for entries with an
     * empty address, and none at all when it is zero or less. In that case those rows are hidden.
     */
    private int paradas;
    /**
     * Formatted into the start row's distance text.
     */
    private double distanciaEmbarqueColeta;
    /**
     * Appended to the destination row's title when the formatter returns non-empty text.
     */
    private double distanciaEstimativa;
    /**
     * Minutes. Estimate text is shown only when this is greater than zero.
     */
    private int tempoEstimadoMin;
    private String tipoOperacao;
    /**
     * For delivery operations, replaces the destination title with the return text.
     */
    private boolean retorno;

    public RotaAdapter(Context ctx, int row_layout, boolean incluirPadding, int paradas, ArrayList<EnderecoRota> listPercurso, String empresa, double distanciaEmbarqueColeta, double distanciaEstimativa, int tempoEstimadoMin, String tipoOperacao, boolean retorno) {
        this.ctx = ctx;
        this.row_layout = row_layout;
        this.incluirPadding = incluirPadding;
        this.listPercurso = listPercurso;
        this.empresa = empresa;
        this.paradas = paradas;
        this.distanciaEmbarqueColeta = distanciaEmbarqueColeta;
        this.distanciaEstimativa = distanciaEstimativa;
        this.tempoEstimadoMin = tempoEstimadoMin;
        this.tipoOperacao = tipoOperacao;
        this.retorno = retorno;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public RotaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RotaHolder(mInflater.inflate(row_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RotaHolder holder, int position) {

        String titulo = "";

        // The default icon, kept for entries whose type matches none of the three branches below.
        int icone = row_layout == R.layout.list_rota_row_detalhes_corrida
                ? R.drawable.ic_pin_theme
                : R.drawable.ic_pin;

        if (!incluirPadding) {
            holder.cl.setPadding(0, 0, 0, 0);
        }

        // Hidden first; formatarTituloComNumeroPedido shows it again only for delivery entries
        // that have an order number. Layouts without this view give null here.
        if (holder.txtNumPedido != null) {
            holder.txtNumPedido.setVisibility(View.GONE);
        }

        if (listPercurso.get(position).getTipo() == EnderecoRota.ENDERECO_PARTIDA) {

            icone = R.drawable.ic_trade_theme;

            // Title priority for the start row: company name if present, then boarding for
            // non-delivery operations, otherwise pickup.
            if (!Util.ehVazio(empresa)) {
                titulo = empresa;
                icone = row_layout == R.layout.list_rota_row_detalhes_corrida ? R.drawable.ic_trade_theme : R.drawable.ic_trade;
            } else if (!DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(this.tipoOperacao)) {
                titulo = ctx.getString(R.string.embarque);
                icone = row_layout == R.layout.list_rota_row_detalhes_corrida ? R.drawable.ic_person_theme : R.drawable.ic_person_solid_black;
            } else {
                titulo = ctx.getString(R.string.coleta);
                icone = row_layout == R.layout.list_rota_row_detalhes_corrida ? R.drawable.ic_trade_theme : R.drawable.ic_trade;
            }

            String distanciaFormatada = Util.formatarDistanciaKm(distanciaEmbarqueColeta);

            // A formatted value X is shown as "- (X)". An empty result hides the distance view.
            if (!Util.ehVazio(distanciaFormatada)) {
                holder.txtDistancia.setText("- (" + distanciaFormatada + ")");
                holder.txtDistancia.setVisibility(View.VISIBLE);
            } else {
                holder.txtDistancia.setVisibility(View.GONE);
            }

        } else if (listPercurso.get(position).getTipo() == EnderecoRota.ENDERECO_PARADA) {

            // An entry with an empty address stands for the stops as a group, so it gets a count
            // title instead of a number.
            if (listPercurso.get(position).getEndereco().isEmpty()) {
                if (this.paradas == 1) {
                    if (DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(this.tipoOperacao)) {
                        titulo = ctx.getString(R.string.parada, this.paradas);
                    } else {
                        titulo = ctx.getString(R.string.corrida_destino, this.paradas);
                    }
                } else if (this.paradas > 1) {
                    if (DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(this.tipoOperacao)) {
                        titulo = ctx.getString(R.string.paradas, this.paradas);
                    } else {
                        titulo = ctx.getString(R.string.corrida_destinos, this.paradas);
                    }
                }
            } else if (this.paradas > 0) {
                String indice = "";
                if (DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(this.tipoOperacao)) {
                    // The adapter position is used as the stop number, and it counts the start row
                    // too. The first stop after the start is therefore number 1.
                    indice = formatarTituloComNumeroPedido(listPercurso.get(position).getIdExterno(), position, holder);

                    // Only the final row of a delivery route, when it is a stop entry, shows the
                    // total time here.
                    if (position == listPercurso.size() - 1 && tempoEstimadoMin > 0) {
                        String estimativa = "- " + ctx.getString(R.string.tempo_total_estimado, tempoEstimadoMin);
                        holder.txtEstimativaTempo.setText(estimativa);
                        holder.txtEstimativaTempo.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Non-delivery stops are numbered by position in the same way.
                    indice = ctx.getString(R.string.numero_destino, position);
                }
                titulo = indice;
            }
            icone = row_layout == R.layout.list_rota_row_detalhes_corrida ? R.drawable.ic_pin_theme : R.drawable.ic_pin;


        } else if (listPercurso.get(position).getTipo() == EnderecoRota.ENDERECO_DESTINO) {

            if (DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(this.tipoOperacao)) {
                // This call also sets the order-number view's visibility. When retorno is true the
                // title is then replaced, but the order-number view stays as the call left it.
                titulo = formatarTituloComNumeroPedido(listPercurso.get(position).getIdExterno(), position, holder);
                if (this.retorno) {
                    titulo = ctx.getString(R.string.retorno);
                }
            } else if (this.paradas > 0) {
                titulo = ctx.getString(R.string.ultimo_destino);
            } else {
                titulo = ctx.getString(R.string.destino);
            }

            // For a title T and formatted distance X, the title becomes "T - (X)".
            String distanciaFormatada = Util.formatarDistanciaKm(distanciaEstimativa);
            if (!Util.ehVazio(distanciaFormatada)) {
                titulo = titulo.concat(" - (" + distanciaFormatada + ")");
            }

            if (tempoEstimadoMin > 0) {
                // The dash is added only when the title has no distance. With a distance the row
                // reads "T - (X)" followed by the estimate; without one the estimate itself starts
                // with "- ", so only one dash separates the two.
                String textoDistancia = Util.ehVazio(distanciaFormatada) ? "- " : "";
                String estimativa = textoDistancia.concat(ctx.getString(R.string.tempo_total_estimado, tempoEstimadoMin));
                holder.txtEstimativaTempo.setText(estimativa);
                holder.txtEstimativaTempo.setVisibility(View.VISIBLE);
            }
            icone = row_layout == R.layout.list_rota_row_detalhes_corrida ? R.drawable.ic_destination_solid_theme : R.drawable.ic_destination_solid_black;
        }

        // The last row gets the destination icon unless it is a start entry, so a route that ends
        // on a stop entry still ends with a destination pin.
        if (position == listPercurso.size() - 1 && listPercurso.get(position).getTipo() != EnderecoRota.ENDERECO_PARTIDA) {
            icone = row_layout == R.layout.list_rota_row_detalhes_corrida ? R.drawable.ic_destination_solid_theme : R.drawable.ic_destination_solid_black;
        }

        if (holder.layLinear != null && position == listPercurso.size() - 1) {
            // INVISIBLE hides the connecting line below the last row but keeps its space, so the
            // row's layout does not shift.
            holder.layLinear.setVisibility(View.INVISIBLE);
        }

        // Dots are added before the row's visibility is decided, so hidden rows still get their
        // listener registered.
        adicionarPontilhado(holder, position);

        // An empty title hides the whole row content. Titled rows are made visible again.
        if (Util.ehVazio(titulo)) {
            holder.cl.setVisibility(View.GONE);
        } else {
            holder.cl.setVisibility(View.VISIBLE);
        }

        holder.txtTitulo.setText(titulo);
        holder.txtEndereco.setText(listPercurso.get(position).getEndereco());
        holder.imgIcone.setImageResource(icone);

        // White text is applied only for list_rota_row. Other layouts keep the colours from their
        // XML.
        if (row_layout == R.layout.list_rota_row) {
            holder.txtTitulo.setTextColor(ContextCompat.getColor(ctx, R.color.solid_white));
            holder.txtEndereco.setTextColor(ContextCompat.getColor(ctx, R.color.solid_white));
            holder.txtDistancia.setTextColor(ContextCompat.getColor(ctx, R.color.solid_white));
            holder.txtEstimativaTempo.setTextColor(ContextCompat.getColor(ctx, R.color.solid_white));
        }

    }

    /**
     * Returns the title prefix for a delivery entry. With an order number and a txtNumPedido view,
     * it shows the order number, hides the distance and returns "Nº - ". Otherwise it returns the
     * numero_parada string with the position.
     */
    private String formatarTituloComNumeroPedido(String numPedido, int position, RotaHolder holder) {
        String indice;
        if (!Util.ehVazio(numPedido) && holder.txtNumPedido != null) {
            holder.txtNumPedido.setVisibility(View.VISIBLE);
            holder.txtNumPedido.setText(ctx.getString(R.string.num_pedido, numPedido));
            holder.txtDistancia.setVisibility(View.GONE);
            indice = position + "\u00ba - ";
        } else {
            indice = ctx.getString(R.string.numero_parada, position);
        }
        return indice;
    }


    @Override
    public int getItemCount() {
        return listPercurso == null ? 0 : listPercurso.size();
    }

    private void adicionarPontilhado(RotaHolder holder, int position) {
        // Layouts without a dotted container skip the dots altogether.
        if (holder.layDotted == null)
            return;

        // The last row has no next point to connect to, so its connector is hidden.
        if (position == listPercurso.size() - 1) {
            holder.layDotted.setVisibility(View.INVISIBLE);
            return;
        }

        // fill the container with dots once its height is known
        final ViewTreeObserver observer = holder.layDotted.getViewTreeObserver();
        // The listener runs on each global layout pass until it is removed. The measured height is
        // only valid once layout has run.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Dots inflated into the container stay there when the holder is recycled. This
                // per-holder flag stops later binds from adding a second set, so the dot count
                // comes from the holder's first measurement.
                if (holder.pontilhadoGerado)
                    return;

                holder.pontilhadoGerado = true;

                int containerHeight = holder.layDotted.getMeasuredHeight();
                int spacing = (int) ctx.getResources().getDimension(R.dimen.espacamento_pontos_aceite);
                int pontos = (int) ctx.getResources().getDimension(R.dimen.ponto_cinza_aceite);

                // Each dot takes spacing plus dot size. For example a height of 100 with spacing 6
                // and dot 4 gives floor(10 - 1) = 9, then 11 after adding 2, so 12 dots in total
                // with the first one. A height of 0 gives -1, which is clamped to 0 and then
                // becomes 2.
                int numeroPontos = (int) Math.floor(((double) containerHeight / (spacing + pontos)) - 1.0);
                numeroPontos = numeroPontos < 0 ? 0 : numeroPontos;
                numeroPontos += 2;

                LayoutInflater.from(ctx).inflate(R.layout.ponto_cinza_imageview, holder.layDotted);
                for (int i = 0; i < numeroPontos; i++) {
                    LayoutInflater.from(ctx).inflate(R.layout.espacamento, holder.layDotted);
                    LayoutInflater.from(ctx).inflate(R.layout.ponto_cinza_imageview, holder.layDotted);
                }

                // A ViewTreeObserver can stop being alive after layout changes, and removing a
                // listener from a dead observer throws IllegalStateException, so the removal is
                // guarded.
                if (observer.isAlive()) {
                    observer.removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public static class RotaHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout cl;
        private ConstraintLayout clParada;
        private TextView txtTitulo;
        private TextView txtDistancia;
        private TextView txtEndereco;
        private TextView txtNumPedido;
        private AppCompatImageView imgIcone;
        private LinearLayout layDotted;
        private LinearLayout layLinear;
        private TextView txtEstimativaTempo;
        /**
         * Set once the dots are generated and never reset for the life of the holder.
         */
        private boolean pontilhadoGerado = false;

        /**
         * Ids missing from the chosen layout give null fields. Only txtNumPedido, layDotted and
         * layLinear are null-checked; the others are used directly, so every row layout must
         * contain them.
         */
        public RotaHolder(View itemView) {
            super(itemView);
            cl = itemView.findViewById(R.id.clRota);
            clParada = itemView.findViewById(R.id.clParada);
            txtTitulo = itemView.findViewById(R.id.txtTitulo);
            txtDistancia = itemView.findViewById(R.id.txtDistancia);
            txtEndereco = itemView.findViewById(R.id.txtEndereco);
            txtNumPedido = itemView.findViewById(R.id.txtNumPedido);
            imgIcone = itemView.findViewById(R.id.imgIcone);
            layDotted = itemView.findViewById(R.id.layDotted);
            layLinear = itemView.findViewById(R.id.layLinear);
            txtEstimativaTempo = itemView.findViewById(R.id.txtTempo);
        }
    }

}
