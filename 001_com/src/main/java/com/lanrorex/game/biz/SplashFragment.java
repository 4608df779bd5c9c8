/*
 * Runs the launch screen. Once the view exists, it starts one RxJava chain that passes an
 * agreement step, checks or restores the login, may show a splash ad, and then calls
 * onSplashFinish to open the game page. A failed login switches to the forced login from the
 * QttSDK. That result arrives on the QTT_LOGIN_CALLBACK bus and goes through UserModel.loginQtt.
 * The chain, the account-event observer, the login callback and onResume can all reach
 * onSplashFinish, and its isSplashFinished flag limits navigation to at most once.
 */
package com.lanrorex.game.biz;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.UserAccountEvent;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.basebiz.listener.SimpleRxObserver;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;
import com.lanrorex.basebiz.utils.LaunchTimer;
import com.lanrorex.basebiz.utils.ToastUtil;
import com.lanrorex.game.BaseFragment;
import com.lanrorex.game.Navigator;
import com.lanrorex.game.databinding.FragmentSplashBinding;
import com.lanrorex.game.qtt.QttAdHelper;
import com.lanrorex.game.qtt.QttSDK;
import com.lanrorex.game.qtt.QttSplashAdListener;
import com.lanrorex.game.stats.applog.logger.AppActLogger;
import com.qtt.gcenter.sdk.GCenterSDK;
import com.qtt.gcenter.sdk.entities.GCUserInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * des: 欢迎界面fragment
 */
public class SplashFragment extends BaseFragment {
    private static final int MIN_DELAY = 3000;
    /**
     * Error message the chain throws when checkLogin emits false; onError matches this text to
     * start the forced login.
     */
    private static final String EXCEPT_LOGIN_FAIL = "login_fail";
    /**
     * Set while waiting for the forced login. While it is true, a login event from AccountManager
     * finishes the splash; it is cleared when that event arrives or when the splash finishes.
     */
    private boolean checkLogin = false;
    /**
     * Guards sendHomeInit so HOME_INIT is posted at most once per fragment instance.
     */
    private boolean isHomeInitSent = false;
    private FragmentSplashBinding binding;
    /**
     * Lets init start the chain only once even if onViewCreated runs again; the error view's retry
     * calls startActions directly and bypasses it.
     */
    private boolean isInited = false;
    //操作完成
    private boolean isActionsFinished = false;
    //登录完成
    private volatile boolean isLoginFinished = false;
    //欢迎页完成
    private boolean isSplashFinished = false;
    /**
     * Error message for the agreement step emitting false; onError then finishes the activity and
     * exits the app.
     */
    private static final String EXCEPT_DISAGREE = "disagree";
    private AgreePrivacyDialogNew agreePrivacyDialog;
    /**
     * While true, onSplashFinish does nothing; onResume clears it and may finish the splash at
     * that point.
     */
    private boolean isUserLeft = false;
    private UserModel userModel;
    /**
     * True between the ad's show and hide callbacks.
     */
    private boolean isADShowing = false;
    private static final String EXCEPT_LOAD_DATA_FAIL = "load_data_fail";
    /**
     * Auto-close subscription, disposed by stopAutoClose when the splash ends or the forced login
     * starts.
     */
    private Disposable autoCloseDisposable;
    /**
     * Kept so callQttLogin registers its bus observer only on the first call, however many times
     * the login is retried.
     */
    private Observer<Object> qttLoginObserver;


    @SuppressLint("WrongConstant")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentSplashBinding.inflate(inflater, container, false);
        // Scoped to this fragment, so the same UserModel serves both checkLogin and qttLogin.
        userModel = new ViewModelProvider(this).get(UserModel.class);
        // Account events are ignored unless checkLogin is set, so only a login finished after
        // gotoLogin ends the splash here; HOME_INIT is posted before navigating.
        AccountManager.getInstance().observeAccountEvent(this, new Observer<UserAccountEvent>() {
            @Override
            public void onChanged(UserAccountEvent userAccountEvent) {
                if (checkLogin) {
                    if (userAccountEvent.isLoginEvent()) {
                        checkLogin = false;
                        sendHomeInit();
                        onSplashFinish();
                    }
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public String getPageName() {
        return "开屏页面";
    }

    private void init() {
        if (!isInited) {
            isInited = true;
            startActions();
        }
    }

    /**
     * Sets the finished flag before anything else, so every later caller returns early. If the
     * fragment is no longer visible, the flag stays set and no navigation happens, so later calls
     * do nothing either. Otherwise it clears the first-open mark, opens the game page and posts
     * SPLASH_FINISH.
     */
    private void onSplashFinish() {
        if (isSplashFinished || isUserLeft) {
            return;
        }
        isSplashFinished = true;
        stopAutoClose();
        if (!isVisible()) {
            LaunchTimer.addRecord("onSplashFinish 执行但fragment已不可见，直接返回");
            return;
        }
        // Clearing first-open here matters because the chain skips the splash ad while the mark is
        // set; from the next launch on, the ad can be considered.
        if (AppManager.isFirstOpen()) {

            AppManager.setFirstOpen(false);
        }
        Navigator.gotoGamePage(false);
        LiveEventBus.get("SPLASH_FINISH").post(null);
        LaunchTimer.addRecord("splash 结束");
        checkLogin = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each resume turns off light status-bar mode. If isUserLeft was set, it is cleared, and the
     * splash finishes only when a non-empty PRIVATE value is stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        BarUtils.setStatusBarLightMode(getActivity(), false);
        if (isUserLeft) {
            isUserLeft = false;
            if (!AppSPHolder.AppInfoSp.getString("PRIVATE").equals("")) {
                onSplashFinish();
            }
        }
    }


    private void sendHomeInit() {
        if (isHomeInitSent) {
            return;
        }
        isHomeInitSent = true;
        LiveEventBus.get("HOME_INIT").post(null);

    }

    /**
     * Requests three runtime permissions and emits true only when all are granted, false
     * otherwise; it emits once per subscription and never completes.
     */
    @NonNull
    private Observable<Boolean> checkPermissions() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Throwable {
                //必须的三个权限申请
                PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                        .callback(new PermissionUtils.SingleCallback() {
                            @Override
                            public void callback(boolean isAllGranted, @NonNull @NotNull List<String> granted, @NonNull @NotNull List<String> deniedForever, @NonNull @NotNull List<String> denied) {
                                if (isAllGranted) {
                                    emitter.onNext(true);
                                } else {
                                    emitter.onNext(false);
                                }
                            }
                        }).request();
            }
        });
    }

    /**
     * Emits true at once, which sends the chain straight on to checkLogin.
     */
    @NonNull
    private Observable<Boolean> checkPrivateAgreement() {
        return Observable.just(true);
    }

    /**
     * Shows the error page. Its reset button hides the page and calls startActions, which builds a
     * new chain instead of reusing the failed one.
     */
    private void showErrorView() {
        binding.pageErrView.setOnResetClickListener(new PageErrorView.OnResetClickListener() {
            @Override
            public void onReset() {
                binding.pageErrView.setViewGone();
                startActions();
            }
        });
        binding.pageErrView.setViewVisible();
    }

    /**
     * Each step's value only gates the next. A false from checkLogin becomes EXCEPT_LOGIN_FAIL.
     * The ad step runs only when CloudControl.showSplashAD is on and this is not the first open,
     * and the ad source emits when the ad hides. onNext then ends the splash.
     */
    private void startActions() {
        checkPrivateAgreement()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Throwable {
                        if (aBoolean) {
                            return checkLogin();
                        } else {
                            throw new RuntimeException(EXCEPT_DISAGREE);
                        }
                    }
                })
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Throwable {
                        // Turning false into an error sends a failed login to onError, where the
                        // message text selects the forced login.
                        if (!aBoolean) {
                            throw new RuntimeException(EXCEPT_LOGIN_FAIL);
                        }
                    }
                })
                .flatMap(aBoolean -> {
                    // Example: with showSplashAD on and a returning user, the chain waits for the
                    // ad to close; on first open the value passes straight through.
                    if (CloudControl.showSplashAD && !AppManager.isFirstOpen()) {
                        return addSplashAdv();
                    } else {
                        return Observable.just(aBoolean);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleRxObserver<Boolean>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        LogUtils.dTag("splash", e);
                        // With no network, every error ends the splash without a login. That
                        // includes the false checkLogin emits when offline.
                        if (!NetworkUtils.isConnected()) {
                            onSplashFinish();
                            return;
                        }
                        // Errors are told apart only by message text; any message other than the
                        // two constants also finishes the splash.
                        switch (e.getMessage()) {
                            case EXCEPT_DISAGREE:
                                getActivity().finish();
                                AppUtils.exitApp();
                                break;
                            case EXCEPT_LOGIN_FAIL:
                                checkLogin = true;
                                gotoLogin();
                                break;
                            default:
                                onSplashFinish();
                                break;
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Boolean result) {
                        isActionsFinished = true;
                        onSplashFinish();
                    }

                });


    }

    private void startAutoClose() {
    }

    /**
     * Disposes only when a subscription is held and still live, so it can be called repeatedly.
     */
    private void stopAutoClose() {
        if (autoCloseDisposable != null && !autoCloseDisposable.isDisposed()) {
            autoCloseDisposable.dispose();
        }
    }


    /**
     * Shows the splash ad when subscribed and emits true once the ad reports hide, whatever
     * errCode is passed; the source never completes. isADShowing is reset here and raised by show.
     */
    protected Observable<Boolean> addSplashAdv() {
        LaunchTimer.addRecord("开始加载广告");
        isADShowing = false;
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Throwable {
                LaunchTimer.addRecord("检测到广告配置已加载结束，开始加载和展示广告");
                QttAdHelper.showSplash(getActivity(), new QttSplashAdListener() {
                    @Override
                    public void hide(View adView, String errCode) {
                        super.hide(adView, errCode);
                        emitter.onNext(true);
                        isADShowing = false;
                    }

                    @Override
                    public void show(View adView, String adId) {
                        super.show(adView, adId);
                        isADShowing = true;
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Emits false at once when there is no login token or no network; the chain turns that into
     * the forced login or, when offline, into finishing. Otherwise it runs UserModel.autoLogin and
     * emits true on the first result, even a null one, so a failed auto-login still lets the
     * splash go on.
     */
    protected Observable<Boolean> checkLogin() {
        isLoginFinished = false;
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Throwable {
                LaunchTimer.addRecord("splash页面，账户未登录，开始登录");
                if (AccountManager.getInstance().getLoginToken() == null || !NetworkUtils.isConnected()) {
                    emitter.onNext(false);
                } else {
                    LiveData<UserInfoData> user = userModel.autoLogin();
                    user.observeForever(new Observer<UserInfoData>() {
                        @Override
                        public void onChanged(UserInfoData userInfoData) {
                            // Removing the observer on the first change stops observeForever from
                            // keeping this emitter after the result.
                            user.removeObserver(this);
                            emitter.onNext(userInfoData != null ? true : true);
                        }
                    });
                }
            }
        });
    }

    private ObservableSource<Boolean> waitForFullLogin() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<Boolean> emitter) throws Throwable {

            }
        });
    }

    /**
     * Arms checkLogin so the account-event observer can finish the splash, stops auto-close, and
     * starts the SDK login.
     */
    public void gotoLogin() {
        checkLogin = true;
        stopAutoClose();
        callQttLogin();
    }

    /**
     * Marks the agreement accepted, initializes the SDK and asks GCenterSDK for a forced login.
     * The outcome comes back on QTT_LOGIN_CALLBACK: user info goes to qttLogin, while null shows a
     * toast and calls this method again. The observer follows this fragment's lifecycle.
     */
    private void callQttLogin() {
        //保存同意条款
        AppSpHelper.setAcceptAgreement(true);
        QttSDK.initQttSDK(getActivity());
        AppActLogger.portActionLog("50000023", "微信登录", "click", false);
        QttSDK.canSendLoginNotify = true;
        GCenterSDK.getInstance().forceLogin(getActivity(), "force_wechat_login");
        if (qttLoginObserver == null) {
            qttLoginObserver = new Observer<Object>() {
                @Override
                public void onChanged(Object o) {
                    LogUtils.eTag("login", "收到qtt登录成功通知");
                    if (o != null) {
                        GCUserInfo info = (GCUserInfo) o;
                        qttLogin(info);
                    } else {
                        ToastUtil.toastShortMessage("登录失败");
                        callQttLogin();
                    }
                }
            };
            LiveEventBus.get("QTT_LOGIN_CALLBACK").observe(this, qttLoginObserver);
        }
    }

    /**
     * While UserModel reports loading, a loading dialog shows. Once loading ends, non-null data
     * with a logged-in account finishes the splash; any other result restarts the forced login.
     * The dialog is dismissed in both cases.
     */
    public void qttLogin(GCUserInfo info) {
        userModel.loginQtt(info).observe(this, userInfoData -> {
            if (userModel.isLoading()) {
                showLoadingDialog();
            } else {
                if (userInfoData != null && AccountManager.getInstance().isUserLogin()) {
                    onSplashFinish();
                } else {
                    callQttLogin();
                }
                dismissLoadingDialog();
            }
        });
    }
}
