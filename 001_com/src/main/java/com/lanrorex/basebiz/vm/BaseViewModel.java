/*
 * Base for view models that publish one main data value through LiveData together with a status
 * flag. Subclasses call the set* methods to record a status and post data, and the is* checks read
 * that status. RxJava subscriptions passed to addDisposable are disposed when the view model is
 * cleared.
 */
package com.lanrorex.basebiz.vm;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 所有viewmodel的基类
 *
 * @param <MainData> 主要界面数据
 */
public abstract class BaseViewModel<MainData> extends ViewModel {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_EMPTY = 3;
    public static final int STATUS_CANCEL = 4;
    /**
     * Volatile because it may be written on one thread and read on another; it changes at once
     * while postValue delivers the data later, so observers receiving the value already see the
     * new status.
     */
    private volatile int status = STATUS_IDLE;
    protected MutableLiveData<MainData> mainData = new MutableLiveData<>();

    protected int page = 1;

    protected void setIdle(@NonNull MainData data) {
        status = STATUS_IDLE;
        mainData.postValue(data);
    }

    protected void setLoading() {
        // Posts the current value again so observers hear about the loading state; getValue does
        // not yet include a value still waiting from an earlier postValue.
        setLoading(mainData.getValue());
    }

    protected void setLoading(MainData data) {
        status = STATUS_LOADING;
        mainData.postValue(data);
    }

    protected void setEmpty(MainData data) {
        status = STATUS_EMPTY;
        mainData.postValue(data);
    }

    protected void setError(MainData data) {
        status = STATUS_ERROR;
        mainData.postValue(data);
    }

    public boolean isIdle() {
        return status == STATUS_IDLE;
    }

    public boolean isIdleWithData() {
        return isIdle() && mainData.getValue() != null;
    }

    @Deprecated
    protected void doLoadData() {

    }

    @Deprecated
    public <T> MutableLiveData<MainData> loadData() {
        doLoadData();
        return mainData;
    }

    public <T> MutableLiveData<MainData> getMainData() {
        return mainData;
    }

    public boolean isLoading() {
        return status == STATUS_LOADING;
    }

    public boolean isError() {
        return status == STATUS_ERROR;
    }

    public boolean isEmpty() {
        return status == STATUS_EMPTY;
    }

    private CompositeDisposable compositeDisposable;

    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public void dispose() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            // A disposed CompositeDisposable disposes anything added to it later, so it is dropped
            // and the next addDisposable creates a fresh one.
            compositeDisposable = null;
        }
    }

    @CallSuper
    @Override
    protected void onCleared() {
        super.onCleared();
        dispose();
    }
}
