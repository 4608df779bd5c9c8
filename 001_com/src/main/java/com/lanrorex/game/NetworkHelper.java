/*
 * Reports network loss and recovery to the Cocos layer and keeps one modal retry dialog on screen
 * while offline. startNetworkWatch registers a single shared listener. On disconnect, the listener
 * sends "networkDisconnected" and shows the dialog. On connect, it sends "networkConnected" and
 * closes the dialog, first running a visitor login when no login token is stored. Both dialog
 * buttons call refreshNetwork, which waits three seconds and reopens the dialog if the device is
 * still offline.
 */
package com.lanrorex.game;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.basebiz.view.LoadingDialogUtil;
import com.lanrorex.game.biz.UserModel;
import com.lanrorex.game.bridge.CocosBridge;

public class NetworkHelper {

    /**
     * The dialog now on screen, or null; showNetWorkDialog replaces it and dismissNetworkDialog
     * resets it.
     */
    private static NetWorkDialog sNetWorkDialog;

    /**
     * One listener instance, used both for registration and for the direct onDisconnected call in
     * startNetworkWatch.
     */
    private static NetworkUtils.OnNetworkStatusChangedListener networkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onDisconnected() {
            CocosBridge.sendSystemEvent("networkDisconnected");
            showNetWorkDialog();
        }

        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            // With no login token, the connected event waits for visitLogin to produce a result; a
            // null result sends no event and leaves the dialog open.
            if (ObjectUtils.isEmpty(AccountManager.getInstance().getLoginToken())) {
                UserModel userModel = new UserModel();
                LiveData<UserInfoData> accountLiveData = userModel.visitLogin();
                Observer<UserInfoData> userInfoObserver = new Observer<UserInfoData>() {
                    @Override
                    public void onChanged(UserInfoData userInfoData) {
                        // The value posted while loading is skipped. The observer is registered
                        // with observeForever, so it has to detach itself on the result or it
                        // stays attached and repeats the work on later emissions.
                        if (userModel.isLoading()) {
                            return;
                        }
                        accountLiveData.removeObserver(this);
                        if (userInfoData != null) {
                            NetworkHelper.onNetConnected();
                        }
                    }
                };
                accountLiveData.observeForever(userInfoObserver);
            } else {
                // A token already exists, so the connection is reported at once.
                NetworkHelper.onNetConnected();
            }
        }
    };

    /**
     * With no dialog shown, this only resets the field.
     */
    public static void dismissNetworkDialog() {
        if (sNetWorkDialog != null) {
            sNetWorkDialog.dismiss();
        }
        sNetWorkDialog = null;
    }

    private static void onNetConnected(){
        CocosBridge.sendSystemEvent("networkConnected");
        dismissNetworkDialog();
    }
    /**
     * Closes the network dialog and shows a loading dialog, then checks connectivity once after
     * 3000 ms on the UI thread. If connected, only the loading dialog is removed, because
     * "networkConnected" comes from the listener and not from here. If still offline, the network
     * dialog is shown again, so each button press repeats this cycle.
     */
    public static void refreshNetwork() {
        dismissNetworkDialog();
        LoadingDialogUtil dialogUtil = LoadingDialogUtil.create();
        dialogUtil.showLoadingDialog(false);
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isConnected()) {
                    dialogUtil.dismissLoadingDialog();
                } else {
                    dialogUtil.dismissLoadingDialog();
                    showNetWorkDialog();
                }
            }
        }, 3000);
    }
    /**
     * Nothing happens unless MainActivity.sInstance is set. Each call closes the dialog already
     * shown and builds a new one, so the stored reference is the only one on screen.
     */
    public static void showNetWorkDialog() {
        if (MainActivity.sInstance != null) {
            dismissNetworkDialog();
            sNetWorkDialog = new NetWorkDialog(MainActivity.sInstance);
            sNetWorkDialog.setNetWorkDialogListener(new NetWorkDialog.NetWorkDialogListener() {
                @Override
                public void onCloseBtn() {
                    NetworkHelper.refreshNetwork();
                }

                @Override
                public void onRefresh() {
                    NetworkHelper.refreshNetwork();
                }
            });
            sNetWorkDialog.show();
        }
    }

    /**
     * If the device is already offline when watching starts, onDisconnected is called directly, so
     * the event and dialog appear without waiting for a status change.
     */
    public static void startNetworkWatch() {
        NetworkUtils.registerNetworkStatusChangedListener(networkStatusChangedListener);
        if (!NetworkUtils.isConnected()) {
            networkStatusChangedListener.onDisconnected();
        }
    }
}
