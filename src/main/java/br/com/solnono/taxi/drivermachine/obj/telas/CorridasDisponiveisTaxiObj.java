/*
 * Keeps, for the life of the process, one lazily created table of ride-offer state that callers
 * reach through getInstance. Each new list of available rides goes through addCorridaDisponivel,
 * which reports only ids not seen before. Pending and scheduled lists are compared only by hash.
 * Pending ride ids are checked with alertaPendente before trocaPendentes replaces them with the
 * current list. Every method synchronizes on the single instance, so concurrent callers see one
 * consistent state.
 */
package br.com.solnono.taxi.drivermachine.obj.telas;

import br.com.solnono.taxi.drivermachine.obj.json.CorridasDisponiveisObj;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * In-memory table of the ride offers of this session, shared by the whole process: the last list
 * of available rides, the ids already known and already reported as seen, the last hashes of the
 * pending and scheduled lists, and the pending ride ids already alerted.
 */
public class CorridasDisponiveisTaxiObj {

    /**
     * Created on the first getInstance call and never reassigned afterwards.
     */
    private static CorridasDisponiveisTaxiObj instance;

    private CorridasDisponiveisObj.CorridaJson[] corridasJson;
    /**
     * Every ride id added since the last apagar; the boolean returned by its add is what tells a
     * new ride from a known one.
     */
    private final Set<String> corridasDisponiveis = new HashSet<>();
    /**
     * Only removeCorridaDisponivelVisualizada takes an id out of this set.
     */
    private final Set<String> corridasVisualizadas = new HashSet<>();
    private String corridaDisponivelVisualizada;
    private String hashPendentes;
    private String hashProgramadas;
    private final Set<Integer> pendentesConhecidos = new HashSet<>();

    private CorridasDisponiveisTaxiObj() {
    }

    /**
     * Synchronized on the class, so two first calls at the same time cannot create two instances.
     */
    public static synchronized CorridasDisponiveisTaxiObj getInstance() {
        if (instance == null) {
            instance = new CorridasDisponiveisTaxiObj();
        }
        return instance;
    }

    public synchronized void setCorridasJson(CorridasDisponiveisObj.CorridaJson[] corridasJson) {
        this.corridasJson = corridasJson;
    }

    /**
     * Adds the rides of a new list to the table and returns the ids that were not there yet, in
     * list order; a null list adds nothing.
     */
    public synchronized ArrayList<String> addCorridaDisponivel(CorridasDisponiveisObj.CorridaJson[] corridas) {
        ArrayList<String> novas = new ArrayList<>();
        if (corridas == null) {
            return novas;
        }
        for (CorridasDisponiveisObj.CorridaJson corrida : corridas) {
            // Set.add returns false for an id already present, so a repeat within the same list or
            // from an earlier list is skipped, and null entries and empty ids are ignored; e.g.
            // with {a} stored, the list [a, b, b] returns [b].
            if (corrida != null && !Util.ehVazio(corrida.getId()) && corridasDisponiveis.add(corrida.getId())) {
                novas.add(corrida.getId());
            }
        }
        return novas;
    }

    /**
     * Stores the hash of the pending list; returns true when it differs from the last one.
     */
    public synchronized boolean addCorridaPendente(String hash) {
        // A null hash counts as a change only when a hash was stored, so stored "x" then "x" gives
        // false, "x" then null gives true, and null then null gives false; the first non-null hash
        // always reports a change.
        boolean mudou = hash == null ? hashPendentes != null : !hash.equals(hashPendentes);
        hashPendentes = hash;
        return mudou;
    }

    /**
     * Stores the hash of the scheduled list; returns true when it differs from the last one.
     */
    public synchronized boolean addCorridaProgramada(String hash) {
        boolean mudou = hash == null ? hashProgramadas != null : !hash.equals(hashProgramadas);
        hashProgramadas = hash;
        return mudou;
    }

    /**
     * True for a pending ride id that was not in the last pending list, so it deserves an alert.
     */
    public synchronized boolean alertaPendente(int id) {
        // Before the first trocaPendentes the set is empty, so every id alerts.
        return !pendentesConhecidos.contains(id);
    }

    /**
     * Replaces the known pending ids with the ids of the current list.
     */
    public synchronized void trocaPendentes(int[] ids) {
        // Clearing first means an id absent from the new list alerts again if it comes back later;
        // a null array leaves no id known.
        pendentesConhecidos.clear();
        if (ids != null) {
            for (int id : ids) {
                pendentesConhecidos.add(id);
            }
        }
    }

    public synchronized boolean isCorridaDisponivelVisualizada(String solicitacaoId) {
        return corridasVisualizadas.contains(solicitacaoId);
    }

    /**
     * Marks the ride as reported seen; it also becomes the last seen ride.
     */
    public synchronized void addCorridaDisponivelVisualizada(String solicitacaoId) {
        corridasVisualizadas.add(solicitacaoId);
        corridaDisponivelVisualizada = solicitacaoId;
    }

    public synchronized void removeCorridaDisponivelVisualizada(String solicitacaoId) {
        corridasVisualizadas.remove(solicitacaoId);
        // The last seen id is cleared only when it is the one removed; a null id leaves it
        // unchanged.
        if (solicitacaoId != null && solicitacaoId.equals(corridaDisponivelVisualizada)) {
            corridaDisponivelVisualizada = null;
        }
    }

    /**
     * Id of the last ride marked as seen, or null.
     */
    public synchronized String getCorridaDisponivelVisualizada() {
        return corridaDisponivelVisualizada;
    }

    /**
     * Forgets the list of available rides and the ids known from it (done when a ride is won).
     * The seen marks stay, so a ride is never reported seen twice.
     */
    public synchronized void apagar() {
        corridasJson = null;
        corridasDisponiveis.clear();
    }
}
