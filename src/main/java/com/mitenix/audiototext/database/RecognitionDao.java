/*
 * Room data access for stored recognitions: insert them, list them newest first, look one up,
 * update and delete them. The LiveData queries re-run whenever the table changes, so list and
 * single-item views refresh after any write made here.
 */
package com.mitenix.audiototext.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.mitenix.audiototext.database.models.RecognitionModel;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface RecognitionDao {
    @Insert
    Maybe<Long> insert(RecognitionModel model);

    @Query("SELECT * from Recognitions ORDER BY `date_create` DESC")
    LiveData<List<RecognitionModel>> getAll();

    @Update
    Completable update(List<RecognitionModel> models);

    @Delete
    Completable delete(List<RecognitionModel> models);

    @Delete
    Completable delete(RecognitionModel model);

    /**
     * Runs synchronously on the calling thread, unlike the reactive methods, so it must not be
     * called on the main thread.
     */
    @Query("DELETE FROM Recognitions")
    void clearAll();

    @Query("SELECT * FROM Recognitions WHERE id = :id")
    LiveData<RecognitionModel> getById(long id);

    /**
     * Changes only the text, status and confidence columns; the Maybe emits how many rows matched
     * the id, 0 if none.
     */
    @Query("UPDATE Recognitions SET " +
            "text = :text, " +
            "status= :status," +
            "confidence= :confidence " +
            "WHERE id = :id")
    Maybe<Integer> update(String text, int status, float confidence, long id);
}
