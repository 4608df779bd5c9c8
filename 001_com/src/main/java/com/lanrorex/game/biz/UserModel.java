/*
 * Account actions for the launch and login screens: each public method fires one backend call and
 * returns LiveData that receives the outcome. autoLogin, loginQtt, bindPhone and cloudControl
 * return a fresh LiveData per call. phoneLogin and visitLogin report through the shared mainData
 * of BaseViewModel via setLoading, setIdle and setError. bindPhone can send a logged-in visitor
 * into phoneLogin after a confirmation dialog. Values are posted with postValue, so observers
 * receive them on the main thread.
 */
package com.lanrorex.game.biz;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.torsavex.manage.api.HabityApi;

import com.blankj.utilcode.util.ActivityUtils;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.AccountExistBean;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiResultObserver;
import com.lanrorex.basebiz.api.CommonApi;
import com.lanrorex.basebiz.cloud.bean.CloudControlBean;
import com.lanrorex.basebiz.utils.AppCommonParamUtil;
import com.lanrorex.basebiz.utils.ToastUtil;
import com.lanrorex.basebiz.utils.ToolUtil;
import com.lanrorex.basebiz.vm.BaseViewModel;
import com.qtt.gcenter.sdk.entities.GCUserInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class UserModel extends BaseViewModel<UserInfoData> {

    /**
     * Posts the bound account's data, or null when the call fails or succeeds without data, so
     * observers get exactly one value either way.
     */
    private void doBindPhone(String phone, String code, MutableLiveData<UserInfoData> bindPhoneData) {
        //绑定手机号
        CommonApi.bindPhone(phone, code, AppCommonParamUtil.getIstourist()).subscribe(new ApiResultObserver<ApiResponse<UserInfoData>>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                bindPhoneData.postValue(null);
            }

            @Override
            protected void onResult(@NonNull ApiResponse<UserInfoData> response) {
                if (response.isSucceedWithData()) {
                    bindPhoneData.postValue(response.getData());
                } else {
                    bindPhoneData.postValue(null);
                }
            }
        });
    }

    /**
     * Shows a confirmation dialog over the current top activity and exposes the pressed button as
     * a DialogEvent source.
     */
    private ObservableSource<DialogEvent> showAccountAlert() {
        return new CommonDialog(ActivityUtils.getTopActivity())
                .setTitle("提示")
                .setContent("该账号已注册，点击确定将会注销当前游客账号，是否确定？")
                .showAsObservable();
    }

    /**
     * Returns a new LiveData that receives one auto-login result, or null on error.
     */
    public MutableLiveData<UserInfoData> autoLogin() {
        return autoLogin(null);
    }

    /**
     * A logged-in visitor first has the phone checked for an existing account, with type 1. With
     * no account, a synthetic SKIP event binds directly. An existing account shows the dialog, and
     * confirming calls phoneLogin with loginType 1 instead of binding. In the confirm and cancel
     * branches, bindPhoneData gets no value from this call. Everyone else binds directly.
     */
    public MutableLiveData<UserInfoData> bindPhone(String phone, String code) {
        MutableLiveData<UserInfoData> bindPhoneData = new MutableLiveData<>();
        if (AccountManager.getInstance().isUserLogin() && AccountManager.getInstance().isVisitor()) {
            //游客登录进行校验
            CommonApi.accountExist(phone, 1).map(new Function<ApiResponse<AccountExistBean>, Boolean>() {
                @Override
                public Boolean apply(ApiResponse<AccountExistBean> response) throws Throwable {
                    if (!response.isSucceedWithData()) {
                        // An unsuccessful check becomes an error, which onError posts as null.
                        throw new RuntimeException("检查账号失败");
                    } else {
                        return response.getData().isIs_exists();
                    }
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Function<Boolean, ObservableSource<DialogEvent>>() {
                        @Override
                        public ObservableSource<DialogEvent> apply(Boolean accountExists) throws Throwable {
                            if (accountExists) {
                                return showAccountAlert();
                            } else {
                                return Observable.just(new DialogEvent(null, DialogEvent.TYPE_SKIP));
                            }
                        }
                    }).subscribe(new ApiResultObserver<DialogEvent>(this) {
                        @Override
                        protected void onResult(@NonNull DialogEvent event) {
                            if (event.eventType == DialogEvent.TYPE_SKIP) {
                                doBindPhone(phone, code, bindPhoneData);

                            } else if (event.eventType == DialogEvent.TYPE_BUTTON_CONFIRM) {
                                phoneLogin(phone, code, 1);
                            } else {
                                // Any other button sets mainData idle with no data.
                                setIdle(null);
                            }
                        }

                        @Override
                        protected void onError(@NonNull ApiException e) {
                            bindPhoneData.postValue(null);
                        }
                    });

        } else {
            doBindPhone(phone, code, bindPhoneData);
        }
        return bindPhoneData;
    }

    /**
     * On a successful response, the review mode is updated in doOnNext, before the observer posts
     * the data.
     */
    public MutableLiveData<CloudControlBean> cloudControl() {
        MutableLiveData<CloudControlBean> cloud = new MutableLiveData<>();
        HabityApi.cloudControl().doOnNext(new Consumer<ApiResponse<CloudControlBean>>() {
            @Override
            public void accept(ApiResponse<CloudControlBean> response) throws Throwable {
                if (response.isSucceedWithData()) {
                    //更新审核状态
                    CloudControl.setReviewMode(response.getData());
                }
            }
        }).subscribe(new ApiResultObserver<ApiResponse<CloudControlBean>>(this, false) {
            @Override
            protected void onError(@NonNull ApiException e) {
                cloud.postValue(null);
            }

            @Override
            protected void onResult(@NonNull ApiResponse<CloudControlBean> response) {
                // An unsuccessful response posts null, as an error does.
                if (response.isSucceedWithData()) {
                    cloud.postValue(response.getData());
                } else {
                    cloud.postValue(null);
                }
            }
        });
        return cloud;
    }

    /**
     * Sends the platform and ticket from the SDK user info, plus the nickname and avatar from its
     * ext map, empty when absent. The response data is posted without a success check; an
     * ApiException posts null.
     */
    public LiveData<UserInfoData> loginQtt(GCUserInfo info) {
        String nickname = ToolUtil.getOrDefault(info.ext, "wechatNickname", "");
        String avatar = ToolUtil.getOrDefault(info.ext, "wechatAvatar", "");
        MutableLiveData<UserInfoData> user = new MutableLiveData<>();

        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        CommonApi.loginQtt(info.platform, info.ticket, params).subscribe(new ApiResultObserver<ApiResponse<UserInfoData>>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                user.postValue(null);
            }

            @Override
            protected void onResult(@NonNull ApiResponse<UserInfoData> response) {
                user.postValue(response.getData());
            }
        });
        return user;
    }

    /**
     * Shorthand that lets the four-argument overload create the LiveData.
     */
    public MutableLiveData<ApiResponse<UserInfoData>> oneKeyLogin(String operator_type, String token, String access_code) {
        return oneKeyLogin(operator_type, token, access_code, null);
    }

    /**
     * Results come through the shared mainData; an ApiException leaves it unchanged. Loading at
     * once, so an observer added now can tell the last attempt's result from this one's.
     */
    public MutableLiveData<UserInfoData> phoneLogin(String phone, String code, int loginType) {
        setLoading();

        CommonApi.loginByPhone(phone, code, AppCommonParamUtil.getIstourist(), loginType, null).subscribe(new ApiResultObserver<ApiResponse<UserInfoData>>(UserModel.this) {
            @Override
            protected void onResult(@NonNull ApiResponse<UserInfoData> response) {
                // Success is judged by isSucceed rather than isSucceedWithData, so the data goes
                // to setIdle unchecked.
                if (response.isSucceed()) {
                    setIdle(response.getData());
                } else {
                    setError(null);
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {

            }
        });
        return mainData;
    }

    /**
     * Sets loading first, then idle with data on success. An ApiException sets the error state and
     * shows a generic failure toast. A failed response sets the error state and toasts the server
     * message, except for code -20303, which sets the error state without a toast.
     */
    public MutableLiveData<UserInfoData> visitLogin() {
        setLoading();
        CommonApi.loginVisit(null).subscribe(new ApiResultObserver<ApiResponse<UserInfoData>>(this, false) {
            @Override
            protected void onError(ApiException e) {
                setError(null);
                ToastUtil.toastShortMessage("登录失败");
            }

            @Override
            protected void onResult(@NonNull ApiResponse<UserInfoData> response) {
                if (response.isSucceed()) {
                    setIdle(response.getData());
                } else if (response.getCode() == -20303) {
                    setError(null);
                } else {
                    setError(null);
                    ToastUtil.toastShortMessage(response.getMessage());
                }
            }
        });
        return mainData;
    }

    /**
     * Posts into the given LiveData, or into a new one when null, and returns that same object so
     * a caller can reuse one holder across attempts.
     */
    private MutableLiveData<UserInfoData> autoLogin(MutableLiveData<UserInfoData> data) {
        if (data == null) {
            data = new MutableLiveData<>();
        }
        // A separate local is needed because data is reassigned above, and the anonymous observer
        // can capture only effectively final locals.
        MutableLiveData<UserInfoData> user = data;
        CommonApi.loginAuto(null).subscribe(new ApiResultObserver<ApiResponse<UserInfoData>>(this, false) {
            @Override
            protected void onError(@NonNull ApiException e) {
                user.postValue(null);
            }

            @Override
            protected void onResult(@NonNull ApiResponse<UserInfoData> response) {
                user.postValue(response.getData());
            }
        });
        return data;
    }


    /**
     * Posts the whole response, so callers must check its code. On an ApiException it only shows a
     * long toast with the display message and posts nothing.
     */
    public MutableLiveData<ApiResponse<UserInfoData>> oneKeyLogin(String operator_type, String token, String access_code, MutableLiveData<ApiResponse<UserInfoData>> data) {
        if (data == null) {
            data = new MutableLiveData<>();
        }
        // Same effectively final copy as in autoLogin, for capture by the observer.
        MutableLiveData<ApiResponse<UserInfoData>> user = data;
        CommonApi.loginOneKeyMob(operator_type, token, access_code, null).subscribe(new ApiResultObserver<ApiResponse<UserInfoData>>(this, false) {
            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtil.toastLongMessage(e.getDisplayMessage());
            }

            @Override
            protected void onResult(@NonNull ApiResponse<UserInfoData> response) {
                user.postValue(response);
            }
        });
        return data;
    }
}
