/*
 * Fetches a user's station-message list through HabityApi and tells the Cocos side whether to show
 * the system-message badge. getInstationUserInstationList posts the API response, or null on
 * error, into one shared LiveData. getLastSystemMsgId observes that LiveData once and compares the
 * ID of the list's last entry with the one kept in account preferences. It sends badge status "1"
 * only when that ID differs, and stores the new ID so the next check sends "0".
 */
package com.lanrorex.game.system;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import cn.torsavex.manage.api.HabityApi;

import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiResultObserver;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;
import com.lanrorex.basebiz.vm.BaseViewModel;
import com.lanrorex.game.SystemMsgActivity;
import com.lanrorex.game.bridge.CocosBridge;

public class SystemModel extends BaseViewModel<UserInstationList> {
    /**
     * One holder shared by every call: each request posts into this same instance, and the method
     * returns it rather than a new LiveData.
     */
    MutableLiveData<ApiResponse<UserInstationList>> userResponseData = new MutableLiveData<>();


    public LiveData<ApiResponse<UserInstationList>> getInstationUserInstationList(String uid) {
        HabityApi.getInstationUserInstationList(uid).subscribe(new ApiResultObserver<ApiResponse<UserInstationList>>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                // Posting null lets observers treat a failed request the same as an empty list, as
                // getLastSystemMsgId does.
                userResponseData.postValue(null);
            }

            @Override
            protected void onResult(@NonNull ApiResponse<UserInstationList> userInstationListApiResponse) {
                userResponseData.postValue(userInstationListApiResponse);
            }
        });
        return userResponseData;
    }

    public void getLastSystemMsgId(String uid) {
        getInstationUserInstationList(uid).observeForever(new Observer<ApiResponse<UserInstationList>>() {
            @Override
            public void onChanged(ApiResponse<UserInstationList> response) {
                // Removing itself on the first value makes this a one-shot listener, so later
                // posts into the shared holder don't re-run the badge logic.
                userResponseData.removeObserver(this);
                // A null response, missing data or an empty list all mean there is nothing to
                // flag, so the badge is hidden with status "0".
                if (response == null || response.getData() == null || response.getData().list == null || response.getData().list.size() <= 0) {
                    CocosBridge.sendSystemEvent("showSysMessageBadge", "{\"status\":\"0\"}");
                } else {
                    // The ID is compared as a string: a last entry with ID 42 becomes "42". If
                    // that equals the stored ID, the message was already seen and the badge stays
                    // off. An empty stored value always falls to the else branch, which stores the
                    // ID and shows the badge.
                    if (ObjectUtils.isNotEmpty(AppSPHolder.AccountSp.getString(SystemMsgActivity.KEY_LAST_SYSTEM_MSG_ID))
                            && ("" + response.getData().list.get(response.getData().list.size() - 1).getId()).equals(AppSPHolder.AccountSp.getString(SystemMsgActivity.KEY_LAST_SYSTEM_MSG_ID))) {
                        CocosBridge.sendSystemEvent("showSysMessageBadge", "{\"status\":\"0\"}");
                    } else {
                        // 存起来最新的一条消息ID
                        AppSPHolder.AccountSp.put(SystemMsgActivity.KEY_LAST_SYSTEM_MSG_ID, "" + response.getData().list.get(response.getData().list.size() - 1).getId());
                        CocosBridge.sendSystemEvent("showSysMessageBadge", "{\"status\":\"1\"}");
                    }
                }
            }
        });
    }
}
