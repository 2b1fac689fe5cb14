/*
 * Provides one process-wide Room database for the log_geral entity, reached through a LogGeralDAO
 * and built lazily on the first getDatabase call.
 */
package br.com.solnono.taxi.drivermachine.DatabaseManager;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import br.com.solnono.taxi.drivermachine.DAO.LogGeralDAO;
import br.com.solnono.taxi.drivermachine.obj.entities.LogGeral;

@Database(entities = {LogGeral.class}, version = 1, exportSchema = false)
public abstract class AppLogsDatabase extends RoomDatabase {
    public abstract LogGeralDAO logGeralDAO();

    private static volatile AppLogsDatabase INSTANCE;
    public static final String ROOM_DB_NAME = "db_logs_2";

    // Double-checked locking: the volatile INSTANCE is tested without the lock and again inside
    // it, so concurrent first callers build a single instance. The application context keeps no
    // Activity alive. Because of fallbackToDestructiveMigration, a version change with no
    // migration drops the stored log rows.
    public static AppLogsDatabase getDatabase(final Context context){
        if(INSTANCE == null) {
            synchronized (AppLogsDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                                    AppLogsDatabase.class, ROOM_DB_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
