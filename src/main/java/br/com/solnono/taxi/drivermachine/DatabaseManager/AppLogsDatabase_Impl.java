/*
 * Implements AppLogsDatabase on Room's runtime. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops and validates the single log_geral table, and createInvalidationTracker
 * tells Room which table to watch. logGeralDAO hands out a lazily built DAO bound to this
 * database. When the database opens, the delegate stores the handle in mDatabase and starts the
 * invalidation tracker before user callbacks run, so DAO queries and observers rely on that open
 * step having happened. clearAllTables empties the table and then compacts the file.
 */
package br.com.solnono.taxi.drivermachine.DatabaseManager;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import br.com.solnono.taxi.drivermachine.DAO.LogGeralDAO;
import br.com.solnono.taxi.drivermachine.DAO.LogGeralDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppLogsDatabase_Impl extends AppLogsDatabase {
  private volatile LogGeralDAO _logGeralDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 1 given to the delegate must match the @Database version. Room compares the hash
    // strings passed after the delegate with the hash stored in room_master_table to detect a
    // changed schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and nullability here must agree with what onValidateSchema expects.
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `log_geral` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tipo` INTEGER NOT NULL, `data_hora` INTEGER NOT NULL, `solicitacao_id` TEXT, `log` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row, so reopening overwrites the stored identity hash rather
        // than adding another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ea6e26ddbe1bdf3c2d5c24c01b2b4036')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration: only the entity table is dropped, then each registered
        // callback is told in list order.
        _db.execSQL("DROP TABLE IF EXISTS `log_geral`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is initialised and before callbacks run, so both
        // see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text sync triggers before a migration. This schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Describes the expected shape of log_geral. In each Column the boolean means NOT NULL and
        // the number is the primary-key position, so id is key column 1 and the other columns are
        // 0.
        final HashMap<String, TableInfo.Column> _columnsLogGeral = new HashMap<String, TableInfo.Column>(5);
        _columnsLogGeral.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogGeral.put("tipo", new TableInfo.Column("tipo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogGeral.put("data_hora", new TableInfo.Column("data_hora", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogGeral.put("solicitacao_id", new TableInfo.Column("solicitacao_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogGeral.put("log", new TableInfo.Column("log", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogGeral = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogGeral = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogGeral = new TableInfo("log_geral", _columnsLogGeral, _foreignKeysLogGeral, _indicesLogGeral);
        // The live table is read back from SQLite and compared with the expected description. Any
        // mismatch returns false with both descriptions, and Room then refuses to open the
        // database.
        final TableInfo _existingLogGeral = TableInfo.read(_db, "log_geral");
        if (! _infoLogGeral.equals(_existingLogGeral)) {
          return new RoomOpenHelper.ValidationResult(false, "log_geral(br.com.solnono.taxi.drivermachine.obj.entities.LogGeral).\n"
                  + " Expected:\n" + _infoLogGeral + "\n"
                  + " Found:\n" + _existingLogGeral);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ea6e26ddbe1bdf3c2d5c24c01b2b4036", "78526670acbec9236f33be3f38c642b4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder configuration creates the real SQLite helper, with the callback
    // above driving create, upgrade and open.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only log_geral is tracked. There are no views or FTS shadow tables, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "log_geral");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, because the delete, checkpoint and VACUUM below block
    // on I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction. endTransaction in finally commits only if
      // setTransactionSuccessful was reached, and otherwise rolls back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `log_geral`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and VACUUM shrink the file. VACUUM is
      // skipped while an outer transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converter classes its implementation reports as required.
    _typeConvertersMap.put(LogGeralDAO.class, LogGeralDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no auto-migrations: the empty spec set and the empty list together leave Room
    // nothing to run.
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public LogGeralDAO logGeralDAO() {
    // Same double-checked pattern as getDatabase: a volatile read as the fast path, then a locked
    // check, so one DAO instance is shared per database.
    if (_logGeralDAO != null) {
      return _logGeralDAO;
    } else {
      synchronized(this) {
        if(_logGeralDAO == null) {
          _logGeralDAO = new LogGeralDAO_Impl(this);
        }
        return _logGeralDAO;
      }
    }
  }
}
