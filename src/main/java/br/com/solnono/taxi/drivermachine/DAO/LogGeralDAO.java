package br.com.solnono.taxi.drivermachine.DAO;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import br.com.solnono.taxi.drivermachine.obj.entities.LogGeral;

import java.util.List;

/**
 * Room DAO for the log_geral table. Every method is blocking, so call it off the main thread and
 * outside a suspending transaction.
 */
@Dao
public interface LogGeralDAO {

    // Inserir novo log
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(LogGeral logGeral);

    // Deletar log
    @Delete
    void delete(LogGeral logGeral);

    // Obter todos os logs
    @Query("SELECT * FROM log_geral")
    List<LogGeral> getAllLogs();

    //Obter todos os logs por tipo
    @Query("SELECT * FROM log_geral WHERE tipo = :tipo")
    List<LogGeral> getAllLogs(int tipo);

    //Obter todos os logs por periodo
    @Query("SELECT * FROM log_geral WHERE data_hora BETWEEN :dataInicial AND :dataFinal ORDER BY data_hora")
    List<LogGeral> getAllLogs(long dataInicial, long dataFinal);

    // Consultar por solicitacao_id
    @Query("SELECT * FROM log_geral WHERE solicitacao_id = :solicitacaoId")
    List<LogGeral> getLogsBySolicitacaoId(String solicitacaoId);

    // Atualizar o log
    @Update
    void update(LogGeral logGeral);

    /**
     * Deletes only rows with tipo 0 whose data_hora is strictly below the given value, a cutoff in
     * the same unit as data_hora.
     */
    @Query("DELETE FROM log_geral WHERE tipo = 0 AND data_hora < :limiteDataHora")
    void deleteOldDataGeral(long limiteDataHora);

    /**
     * Same cutoff rule as deleteOldDataGeral, applied to any tipo. A row whose data_hora equals
     * the cutoff is kept.
     */
    @Query("DELETE FROM log_geral WHERE tipo = :tipo AND data_hora < :limiteDataHora")
    void deleteOldDataByTipo(int tipo, long limiteDataHora);

}
