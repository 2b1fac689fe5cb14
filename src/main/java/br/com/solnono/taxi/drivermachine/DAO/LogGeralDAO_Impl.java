/*
 * Maps LogGeral objects to and from the log_geral table through Room. Writes run the table's
 * insert, update or delete SQL inside a transaction, using entity adapters or shared statements
 * that the constructor builds once and each call reuses. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, run it through DBUtil and copy each cursor row into a new LogGeral. All DAO
 * methods share the one RoomDatabase passed to the constructor and first call
 * assertNotSuspendingTransaction, so these blocking calls must not run inside a suspending
 * transaction.
 */
package br.com.solnono.taxi.drivermachine.DAO;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.solnono.taxi.drivermachine.obj.entities.LogGeral;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LogGeralDAO_Impl implements LogGeralDAO {
  /**
   * Every statement, transaction and query here runs against this database; nothing in this class
   * closes it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LogGeral> __insertionAdapterOfLogGeral;

  private final EntityDeletionOrUpdateAdapter<LogGeral> __deletionAdapterOfLogGeral;

  private final EntityDeletionOrUpdateAdapter<LogGeral> __updateAdapterOfLogGeral;

  /**
   * A SharedSQLiteStatement hands out its compiled statement on acquire and takes it back on
   * release, so one prepared DELETE serves every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldDataGeral;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldDataByTipo;

  public LogGeralDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogGeral = new EntityInsertionAdapter<LogGeral>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) binds NULL instead of the literal 0 when id is 0; with an INTEGER PRIMARY
        // KEY the database then picks the key, while a nonzero id is inserted as given and OR
        // ABORT fails the insert if that id exists.
        return "INSERT OR ABORT INTO `log_geral` (`id`,`tipo`,`data_hora`,`solicitacao_id`,`log`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, LogGeral value) {
        // Bind indexes are 1-based and must follow the column order in createQuery.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.tipo);
        stmt.bindLong(3, value.dataHora);
        // The null check stores a missing value as SQL NULL, and reads turn it back into a Java
        // null.
        if (value.solicitacaoId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.solicitacaoId);
        }
        if (value.log == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.log);
        }
      }
    };
    this.__deletionAdapterOfLogGeral = new EntityDeletionOrUpdateAdapter<LogGeral>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only id is matched, so the other fields of the passed object are ignored; an id with no
        // row deletes nothing.
        return "DELETE FROM `log_geral` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, LogGeral value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfLogGeral = new EntityDeletionOrUpdateAdapter<LogGeral>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // All five columns are rewritten, id included, and the row is found by id again as the
        // sixth argument; both come from value.id, so the key itself never changes.
        return "UPDATE OR ABORT `log_geral` SET `id` = ?,`tipo` = ?,`data_hora` = ?,`solicitacao_id` = ?,`log` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, LogGeral value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.tipo);
        stmt.bindLong(3, value.dataHora);
        if (value.solicitacaoId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.solicitacaoId);
        }
        if (value.log == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.log);
        }
        // This sixth value fills the WHERE id placeholder, not a column.
        stmt.bindLong(6, value.id);
      }
    };
    this.__preparedStmtOfDeleteOldDataGeral = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM log_geral WHERE tipo = 0 AND data_hora < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldDataByTipo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM log_geral WHERE tipo = ? AND data_hora < ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LogGeral logGeral) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, for example an ABORT on a duplicate id, setTransactionSuccessful is
    // skipped, endTransaction rolls back and the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogGeral.insert(logGeral);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LogGeral logGeral) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity whose id matches no row affects zero rows, which is not treated as an error.
      __deletionAdapterOfLogGeral.handle(logGeral);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LogGeral logGeral) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An object whose id has no row updates nothing and does not insert it.
      __updateAdapterOfLogGeral.handle(logGeral);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOldDataGeral(final long limiteDataHora) {
    __db.assertNotSuspendingTransaction();
    // The statement taken here is handed back in the finally block, so an exception cannot keep it
    // checked out.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldDataGeral.acquire();
    int _argIndex = 1;
    // The cutoff is exclusive: with limiteDataHora 1000, a tipo 0 row at 999 is deleted and one at
    // 1000 stays.
    _stmt.bindLong(_argIndex, limiteDataHora);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldDataGeral.release(_stmt);
    }
  }

  @Override
  public void deleteOldDataByTipo(final int tipo, final long limiteDataHora) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldDataByTipo.acquire();
    int _argIndex = 1;
    // tipo fills the first placeholder, widened to long, and the cutoff the second; swapping them
    // would compare each column to the wrong value.
    _stmt.bindLong(_argIndex, tipo);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, limiteDataHora);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldDataByTipo.release(_stmt);
    }
  }

  @Override
  public List<LogGeral> getAllLogs() {
    // Without ORDER BY the rows come back in no guaranteed order.
    final String _sql = "SELECT * FROM log_geral";
    // The pooled query is sized for zero arguments and returned to the pool by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false reads straight from the database cursor instead of a copy, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop, so the column order of SELECT * does
      // not matter; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfDataHora = CursorUtil.getColumnIndexOrThrow(_cursor, "data_hora");
      final int _cursorIndexOfSolicitacaoId = CursorUtil.getColumnIndexOrThrow(_cursor, "solicitacao_id");
      final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
      // The list is presized to the row count; zero rows yield an empty list, never null.
      final List<LogGeral> _result = new ArrayList<LogGeral>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LogGeral _item;
        _item = new LogGeral();
        // id is read with getInt, so a stored key beyond the int range would be narrowed.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.tipo = _cursor.getInt(_cursorIndexOfTipo);
        _item.dataHora = _cursor.getLong(_cursorIndexOfDataHora);
        if (_cursor.isNull(_cursorIndexOfSolicitacaoId)) {
          _item.solicitacaoId = null;
        } else {
          _item.solicitacaoId = _cursor.getString(_cursorIndexOfSolicitacaoId);
        }
        if (_cursor.isNull(_cursorIndexOfLog)) {
          _item.log = null;
        } else {
          _item.log = _cursor.getString(_cursorIndexOfLog);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed in finally, so an exception while mapping
      // rows still releases them.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LogGeral> getAllLogs(final long dataInicial, final long dataFinal) {
    // BETWEEN includes both ends: with 100 and 200, rows at 100 and 200 are returned; if
    // dataInicial exceeds dataFinal nothing matches. Rows come sorted by data_hora ascending.
    final String _sql = "SELECT * FROM log_geral WHERE data_hora BETWEEN ? AND ? ORDER BY data_hora";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dataInicial);
    _argIndex = 2;
    _statement.bindLong(_argIndex, dataFinal);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfDataHora = CursorUtil.getColumnIndexOrThrow(_cursor, "data_hora");
      final int _cursorIndexOfSolicitacaoId = CursorUtil.getColumnIndexOrThrow(_cursor, "solicitacao_id");
      final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
      final List<LogGeral> _result = new ArrayList<LogGeral>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LogGeral _item;
        _item = new LogGeral();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.tipo = _cursor.getInt(_cursorIndexOfTipo);
        _item.dataHora = _cursor.getLong(_cursorIndexOfDataHora);
        if (_cursor.isNull(_cursorIndexOfSolicitacaoId)) {
          _item.solicitacaoId = null;
        } else {
          _item.solicitacaoId = _cursor.getString(_cursorIndexOfSolicitacaoId);
        }
        if (_cursor.isNull(_cursorIndexOfLog)) {
          _item.log = null;
        } else {
          _item.log = _cursor.getString(_cursorIndexOfLog);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LogGeral> getAllLogs(final int tipo) {
    // Only rows whose tipo equals the argument are returned, in no guaranteed order.
    final String _sql = "SELECT * FROM log_geral WHERE tipo = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tipo);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfDataHora = CursorUtil.getColumnIndexOrThrow(_cursor, "data_hora");
      final int _cursorIndexOfSolicitacaoId = CursorUtil.getColumnIndexOrThrow(_cursor, "solicitacao_id");
      final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
      final List<LogGeral> _result = new ArrayList<LogGeral>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LogGeral _item;
        _item = new LogGeral();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.tipo = _cursor.getInt(_cursorIndexOfTipo);
        _item.dataHora = _cursor.getLong(_cursorIndexOfDataHora);
        if (_cursor.isNull(_cursorIndexOfSolicitacaoId)) {
          _item.solicitacaoId = null;
        } else {
          _item.solicitacaoId = _cursor.getString(_cursorIndexOfSolicitacaoId);
        }
        if (_cursor.isNull(_cursorIndexOfLog)) {
          _item.log = null;
        } else {
          _item.log = _cursor.getString(_cursorIndexOfLog);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LogGeral> getLogsBySolicitacaoId(final String solicitacaoId) {
    final String _sql = "SELECT * FROM log_geral WHERE solicitacao_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL `solicitacao_id = NULL` is never true, so a null argument returns an empty list, not
    // the rows without a solicitacao_id.
    if (solicitacaoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, solicitacaoId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfDataHora = CursorUtil.getColumnIndexOrThrow(_cursor, "data_hora");
      final int _cursorIndexOfSolicitacaoId = CursorUtil.getColumnIndexOrThrow(_cursor, "solicitacao_id");
      final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
      final List<LogGeral> _result = new ArrayList<LogGeral>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LogGeral _item;
        _item = new LogGeral();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.tipo = _cursor.getInt(_cursorIndexOfTipo);
        _item.dataHora = _cursor.getLong(_cursorIndexOfDataHora);
        if (_cursor.isNull(_cursorIndexOfSolicitacaoId)) {
          _item.solicitacaoId = null;
        } else {
          _item.solicitacaoId = _cursor.getString(_cursorIndexOfSolicitacaoId);
        }
        if (_cursor.isNull(_cursorIndexOfLog)) {
          _item.log = null;
        } else {
          _item.log = _cursor.getString(_cursorIndexOfLog);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // The table maps only ints, longs and strings, so no type converters are needed and the list
    // is empty.
    return Collections.emptyList();
  }
}
