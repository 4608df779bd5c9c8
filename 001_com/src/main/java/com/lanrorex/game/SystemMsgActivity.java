/*
 * Shows the current user's system messages in a list that starts at the bottom. initView gets
 * SystemModel and then initMessageList loads the messages for AccountManager's uid. On the
 * response, it tells the Cocos layer to hide the message badge, replaces the list and stores the
 * last message's id. Tapping an item whose URL is valid opens it in the web page activity. When
 * notifications are off, noticePermission shows a prompt unless the "notice" flag in the
 * getTodayJson record is already set.
 */
package com.lanrorex.game;

import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;
import com.lanrorex.game.adapter.SystemMsgAdapter;
import com.lanrorex.game.bridge.CocosBridge;
import com.lanrorex.game.databinding.ActivitySystemMsgBinding;
import com.lanrorex.game.dialog.NoticeDialog;
import com.lanrorex.game.system.SystemModel;
import com.lanrorex.game.system.UserInstationList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 定义系统消息页面
 */
public class SystemMsgActivity extends AppBaseActivity {

    /**
     * Key in AppSPHolder.AccountSp under which the id of the list's last message is stored as a
     * string.
     */
    public static String KEY_LAST_SYSTEM_MSG_ID = "KEY_LAST_SYSTEM_MSG_ID";
    private ActivitySystemMsgBinding binding;
    private SystemModel model;
    private SystemMsgAdapter systemMsgAdapter;

    /**
     * Replaced with a new list on each response. The click listener reads this field, so positions
     * match the list last given to the adapter.
     */
    private List<UserInstationList.UserInstationBean> userInstationLists = new ArrayList<>();


    @Override

    public String getPageName() {
        return "系统消息";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_system_msg);
        initView();
    }
    private void initMessageList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end puts the last message at the bottom, and the view opens there.
        layoutManager.setStackFromEnd(true);
        binding.recycleEditFeedPic.setLayoutManager(layoutManager);
        systemMsgAdapter = new SystemMsgAdapter();
        binding.recycleEditFeedPic.setAdapter(systemMsgAdapter);
        // An empty list is set first, so the adapter has data before the response arrives.
        systemMsgAdapter.setNewData(userInstationLists);
        LiveData<ApiResponse<UserInstationList>> modelInstationUserInstationList = model.getInstationUserInstationList(AccountManager.getInstance().getUid());
        Observer<ApiResponse<UserInstationList>> observer = new Observer<ApiResponse<UserInstationList>>() {
            @Override
            public void onChanged(ApiResponse<UserInstationList> response) {
                // Detaches on the first emission, so only one response is handled even though
                // observe would keep it attached.
                modelInstationUserInstationList.removeObserver(this);
                // Sent on every response, including a null or empty one.
                CocosBridge.sendSystemEvent("showSysMessageBadge","{\"status\":\"0\"}");
                userInstationLists = new ArrayList<UserInstationList.UserInstationBean>();
                // Each check guards the next one; with no messages, nothing is stored and the list
                // shows empty.
                if(response != null && response.getData()!=null && response.getData().list != null && response.getData().list.size() > 0){
                    // Ids 5, 8 and 12 show all three messages and store "12"; the +"" turns the id
                    // into a string.
                    userInstationLists.addAll(response.getData().list);
                    // 记录最后一条消息的id
                    AppSPHolder.AccountSp.put(KEY_LAST_SYSTEM_MSG_ID, response.getData().list.get(response.getData().list.size()-1).getId()+"");
                }
                systemMsgAdapter.setNewData(userInstationLists);
            }
        };
        modelInstationUserInstationList.observe(this, observer);

        // The position indexes userInstationLists, which holds the same list the adapter shows.
        systemMsgAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 校验url后打开网页
            if(ObjectUtils.isNotEmpty(userInstationLists.get(position).getUrl()) && URLUtil.isValidUrl(userInstationLists.get(position).getUrl())){
                Navigator.gotoWebPageActivity("","",userInstationLists.get(position).getUrl(),"");
            }
        });
    }

    private void initView() {
        // Scoped to this activity; model must be set before initMessageList reads it.
        model = new ViewModelProvider(this).get(SystemModel.class);
        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initMessageList();
        noticePermission();
    }

    private void noticePermission() {
        boolean areNotificationsEnabled = NotificationUtils.areNotificationsEnabled();
        if (!areNotificationsEnabled) {

            // optBoolean defaults to false, so a record without the flag shows the dialog.
            if (!AppSPHolder.getTodayJson().optBoolean("notice",false)) {
               new NoticeDialog(this).show();
                // The flag is written after the dialog is shown. If put throws, the error is only
                // printed and saveTodayJson is skipped.
                try {
                    AppSPHolder.getTodayJson().put("notice",true);
                    AppSPHolder.saveTodayJson();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
