/*
 * Gives fragments a page name and collects Rx subscriptions to cancel in onDestroy. Loading-dialog
 * calls are forwarded to the host activity when it implements ILoadingDialog, as AppBaseActivity
 * does.
 */
package com.lanrorex.game;

import androidx.fragment.app.Fragment;

import com.lanrorex.basebiz.view.ILoadingDialog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Base of the app's fragments: a page name, subscriptions disposed with the view, and the host
 * activity's loading dialog.
 */
public class BaseFragment extends Fragment {
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void showLoadingDialog() {
        // With a host that is not an ILoadingDialog, or with no host at all because getActivity()
        // is null, the call does nothing.
        if (getActivity() instanceof ILoadingDialog) {
            ((ILoadingDialog) getActivity()).showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof ILoadingDialog) {
            ((ILoadingDialog) getActivity()).dismissLoadingDialog();
        }
    }

    @Override
    public void onDestroy() {
        // clear disposes every added subscription but leaves the container usable for later adds.
        compositeDisposable.clear();
        super.onDestroy();
    }
}
