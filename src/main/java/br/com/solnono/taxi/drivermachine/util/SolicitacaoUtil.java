/*
 * Builds the ordered route list for a ride request: the start address first, then each stop in
 * array order, then the destination, each added only when its source address is non-empty. Every
 * entry carries a type constant telling start, stop and destination apart. All three use an
 * optional nickname prefix then the street text, but only start and stops add a complement and
 * only the start may add a city.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.EnderecoRota;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.EnderecoSolicitacaoSetupObj;

import java.util.ArrayList;

public class SolicitacaoUtil
{
    /**
     * Returns an empty list, not null, when the request has no start address, no stops and no
     * destination.
     */
    public static ArrayList<EnderecoRota> formatarRota(Context ctx, EnderecoSolicitacaoSetupObj enderecoSolicitacao, DetalhesCorridaJson.SolicitacaoParada[] arrayParadas) {
        ArrayList<EnderecoRota> rotas = new ArrayList<EnderecoRota>();
        if(!Util.ehVazio(enderecoSolicitacao.getEndereco())){
            EnderecoRota enderecoPartida = formatarEnderecoPartida(ctx, enderecoSolicitacao);
            rotas.add(enderecoPartida);
        }
        if(!Util.ehVazio(arrayParadas)){
            ArrayList<EnderecoRota> paradas = formatarParadas(arrayParadas);
            rotas.addAll(paradas);
        }
        if(!Util.ehVazio(enderecoSolicitacao.getEnderecoDesejado())) {
            EnderecoRota enderecoDesejado = formatarEnderecoDesejado(enderecoSolicitacao);
            rotas.add(enderecoDesejado);
        }
        return rotas;
    }

    private static EnderecoRota formatarEnderecoPartida(Context ctx, EnderecoSolicitacaoSetupObj enderecoSolicitacao) {
        EnderecoRota enderecoPartida = new EnderecoRota();
        // The loaded driver configuration supplies the city name that the start city is compared
        // against below.
        ConfiguracaoTaxistaSetupObj configObj = ConfiguracaoTaxistaSetupObj.carregar(ctx);

        StringBuilder stringBuilder = new StringBuilder();

        if (!Util.ehVazio(enderecoSolicitacao.getApelido_partida())) {
            stringBuilder.append(enderecoSolicitacao.getApelido_partida() + ", ");
        }
        stringBuilder.append(enderecoSolicitacao.getEndereco());
        if (!Util.ehVazio(enderecoSolicitacao.getComplemento())) {
            // Separators depend on what is already built, so nickname 'Home', street 'Rua A 10',
            // complement 'ap 2' and neighbourhood 'Centro' give 'Home, Rua A 10, ap 2 - Centro'.
            stringBuilder.append((Util.ehVazio(stringBuilder.toString()) ? "" : ", ") + enderecoSolicitacao.getComplemento());
        }
        if (!Util.ehVazio(enderecoSolicitacao.getBairro())) {
            stringBuilder.append((Util.ehVazio(stringBuilder.toString()) ? "" : " - ") + enderecoSolicitacao.getBairro());
        }
        // The city is appended only when present and different, ignoring case, from the configured
        // city name, so a start inside that city shows no city suffix.
        String end = !Util.ehVazio(enderecoSolicitacao.getCidade()) && !enderecoSolicitacao.getCidade().equalsIgnoreCase(configObj.getNomeCidadeBandeira()) ? stringBuilder.toString() + ", " + enderecoSolicitacao.getCidade() : stringBuilder.toString();

        enderecoPartida.setEndereco(end);
        // The start is the only entry marked as highlighted; stops and destination leave the flag
        // at its default.
        enderecoPartida.setDestaque(true);
        enderecoPartida.setTipo(EnderecoRota.ENDERECO_PARTIDA);

        return enderecoPartida;
    }

    private static ArrayList<EnderecoRota> formatarParadas(DetalhesCorridaJson.SolicitacaoParada[] arrayParadas) {
        ArrayList<EnderecoRota> enderecosParada = new ArrayList<EnderecoRota>();
        EnderecoRota enderecoRota = new EnderecoRota();

        // Each stop gets a fresh entry with the same nickname, complement and neighbourhood layout
        // as the start but no city, and it copies the stop's external id.
        for (DetalhesCorridaJson.SolicitacaoParada solicitacaoParada : arrayParadas) {
            EnderecoRota parada = new EnderecoRota();

            StringBuilder stringBuilder = new StringBuilder();

            if (!Util.ehVazio(solicitacaoParada.getApelido_endereco())) {
                stringBuilder.append(solicitacaoParada.getApelido_endereco() + ", ");
            }
            stringBuilder.append(solicitacaoParada.getEndereco());
            if (!Util.ehVazio(solicitacaoParada.getComplemento())) {
                stringBuilder.append((Util.ehVazio(stringBuilder.toString()) ? "" : ", ") + solicitacaoParada.getComplemento());
            }
            if (!Util.ehVazio(solicitacaoParada.getBairro())) {
                stringBuilder.append((Util.ehVazio(stringBuilder.toString()) ? "" : " - ") + solicitacaoParada.getBairro());
            }
            parada.setEndereco(stringBuilder.toString());
            parada.setIdExterno(solicitacaoParada.getIdExterno());
            parada.setTipo(EnderecoRota.ENDERECO_PARADA);

            enderecosParada.add(parada);
        }

        return enderecosParada;
    }

    private static EnderecoRota formatarEnderecoDesejado(EnderecoSolicitacaoSetupObj enderecoSolicitacao) {
        EnderecoRota enderecoDesejado = new EnderecoRota();

        String endereco = "";
        // The destination text has no complement and no city: only an optional nickname, the
        // street text and the neighbourhood after ' - '.
        if (!Util.ehVazio(enderecoSolicitacao.getApelido_desejado())) {
            endereco += enderecoSolicitacao.getApelido_desejado() + ", ";
        }
        endereco += enderecoSolicitacao.getEnderecoDesejado();
        if (!Util.ehVazio(enderecoSolicitacao.getBairroDesejado())) {
            endereco += Util.ehVazio(endereco) ? "" : " - ";
            endereco += enderecoSolicitacao.getBairroDesejado();
        }

        enderecoDesejado.setEndereco(endereco);
        enderecoDesejado.setTipo(EnderecoRota.ENDERECO_DESTINO);

        return enderecoDesejado;
    }
}
