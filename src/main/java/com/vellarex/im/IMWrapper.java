/*
 * Wraps the RongCloud IM SDK for one Android context. initChat initializes the SDK, starts a
 * connection with a fixed token and registers a friend list provider. The start methods then open
 * the private chat, conversation list and friend selection screens through the RongIM singleton.
 */
package com.vellarex.im;

import android.content.Context;

import com.alrarel.baselib.utils.log.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class IMWrapper {
    /**
     * Used only by initChat, to initialize the SDK.
     */
    private Context mContext;

    public IMWrapper(Context context) {
        this.mContext = context;
    }
    
    public void initChat() {
        /**
         * 初始化 SDK。
         */
        RongIM.init(mContext);

        String token = "YOUR_RONGCLOUD_TOKEN";
        /**
         * 连接服务器，需在 init 之后调用。
         */
        try {
            // Success and failure are only logged, so the caller of initChat gets no sign of
            // whether the connection worked.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * 连接融云成功
                 */
                @Override
                public void onSuccess(String userid) {
                    LogUtils.d("Login successfully.");
                }
                /**
                 * 连接融云失败
                 */
                @Override
                public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
                    LogUtils.d("Login failed.");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when connect throws, because the catch above only prints the stack trace.
        setGetFriendsProvider();
    }

    public void startChat(Context context, String targetId, String title) {
        RongIM.getInstance().startPrivateChat(context, targetId, title);
    }

    public void startConversationList(Context context) {
        RongIM.getInstance().startConversationList(context);
    }

    public void startFriendSelect(Context context) {
        /**
         * 好友选择界面
         */
       RongIM.getInstance().startFriendSelect(context);

    }

    public void setGetFriendsProvider() {

        /**
         * 提供好友列表。
         * */
        RongIM.GetFriendsProvider rPorovider = new RongIM.GetFriendsProvider() {
            @Override
            public List<RongIMClient.UserInfo> getFriends() {
                // 返回固定的示例好友列表
                List<RongIMClient.UserInfo> userInfoList = new ArrayList<>();
                // Each call builds a new one-entry list with the same user.
                RongIMClient.UserInfo userInfo =  new RongIMClient.UserInfo("1","韩梅梅","http://rongcloud-web.qiniudn.com/docs_demo_rongcloud_logo.png");
                userInfoList.add(userInfo);
                return userInfoList;
            }
        };


        // Registered on the RongIM class itself, not on an instance.
        RongIM.setGetFriendsProvider(rPorovider);


    }

}
