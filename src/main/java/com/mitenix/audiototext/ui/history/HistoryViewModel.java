/*
 * Wraps RecognitionDao for the history screen. It offers a LiveData of all rows, plus deletes and
 * updates that run on the IO scheduler and deliver results on the main thread. Every subscription
 * goes into one CompositeDisposable that is cleared in onCleared. updateRecognitions first updates
 * each record by its server job id and inserts the record when no row matched. It then runs a bulk
 * update whose result goes to the caller's observer.
 */
package com.mitenix.audiototext.ui.history;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.database.RecognitionDao;
import com.mitenix.audiototext.database.models.RecognitionModel;
import com.mitenix.audiototext.utils.supports.Debug;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HistoryViewModel extends ViewModel {
    private RecognitionDao recognitionDao = App.getInstance().getDatabase().recognitionDao();
    /**
     * Collects every subscription so that onCleared can dispose of all of them at once.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    public LiveData<List<RecognitionModel>> getHistory() {
        return recognitionDao.getAll();
    }

    /**
     * The result reaches the caller's observer on the main thread, so the observer may touch the
     * UI directly.
     */
    public void deleteRecognition(DisposableCompletableObserver disposableCompletableObserver, List<RecognitionModel> recognitionModels) {
        mDisposable.add(recognitionDao.delete(recognitionModels)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableCompletableObserver));
    }

    public void updateRecognitions(DisposableCompletableObserver disposableCompletableObserver, List<RecognitionModel> recognitionModels) {
        // Each record's text, status and quality are written to the row with its server job id,
        // and onSuccess receives the number of rows changed.
        for (RecognitionModel recognitionModel: recognitionModels) {
            Debug.Log("updateRecognitions() recognitionModel - " + recognitionModel.toString());
            mDisposable.add(recognitionDao.update(
                    recognitionModel.getText(),
                    recognitionModel.getStatus(),
                    recognitionModel.getQuality(),
                    recognitionModel.getIdServerJob()
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableMaybeObserver<Integer>() {
                        @Override
                        public void onSuccess(@io.reactivex.annotations.NonNull Integer count) {
                            Debug.Log("updateRecognitions() onSuccess() update count - " + count +"; " + recognitionModel.toString());
                            // Zero means no row has that job id, so the record is inserted.
                            // Example: three models give counts 1, 1 and 0, and only the third is
                            // inserted.
                            if(count == 0){
                                mDisposable.add(App.getInstance().getDatabase().recognitionDao()
                                        .insert(recognitionModel)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                                result -> {},
                                                e -> {
                                                    Debug.Log("Update model error");
                                                    e.printStackTrace();
                                                }
                                        ));
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            Debug.Log("On error insert");
                        }

                        @Override
                        public void onComplete() {
                            Debug.Log("On complete insert");
                        }
                    }));
        }

        // This bulk update is subscribed right after the per-record ones are queued and does not
        // wait for them, so the caller's observer may complete before any insert does.
        mDisposable.add(recognitionDao.update(recognitionModels)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableCompletableObserver));
    }

    @Override
    protected void onCleared() {
        // clear disposes of every subscription while leaving the container usable.
        mDisposable.clear();
        super.onCleared();
    }

}
