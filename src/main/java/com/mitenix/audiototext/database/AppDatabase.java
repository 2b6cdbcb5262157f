package com.mitenix.audiototext.database;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.mitenix.audiototext.database.converters.RecognitionDateConverter;
import com.mitenix.audiototext.database.models.OrderModel;
import com.mitenix.audiototext.database.models.RecognitionModel;

/**
 * The app's Room database: saved recognitions and purchase orders.
 */
@Database(entities = {RecognitionModel.class, OrderModel.class}, version = 4, exportSchema = false)
@TypeConverters(RecognitionDateConverter.class)
public abstract class AppDatabase extends RoomDatabase {

    public abstract RecognitionDao recognitionDao();

    public abstract OrderDao orderDao();

    /**
     * Version 2 adds the server job of long audio and its expected end.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Recognitions ADD COLUMN `id` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Recognitions ADD COLUMN `date_end` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Version 3 adds the purchase orders.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `Orders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "`order_id` TEXT, `sku` TEXT, `token` TEXT, `price` TEXT, `status` INTEGER NOT NULL, "
                    + "`packageId` TEXT, `flag` INTEGER NOT NULL, `date` INTEGER NOT NULL)");
        }
    };

    /**
     * Version 4 adds the consume and server-delivery state of an order.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Orders ADD COLUMN `may_consumed` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Orders ADD COLUMN `consumed` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Orders ADD COLUMN `consumed_status` TEXT");
            database.execSQL("ALTER TABLE Orders ADD COLUMN `saved` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Orders ADD COLUMN `signature` TEXT");
            database.execSQL("ALTER TABLE Orders ADD COLUMN `response_code` INTEGER NOT NULL DEFAULT 0");
        }
    };
}
