// Stand-in for RongCloud IM 1.x kit (remote IM cloud, not rebuilt): connects any non-empty token, shows no screens.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.RongIMClient;

import java.util.List;

public class RongIM {
    private static final String TAG = "RongIM";
    private static RongIM instance;
    private static GetFriendsProvider friendsProvider;

    public interface GetFriendsProvider {
        List<RongIMClient.UserInfo> getFriends();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new RongIM();
        }
    }

    public static synchronized RongIM getInstance() {
        return instance;
    }

    /** Answers on the main thread: onSuccess with a user id derived from the token, or onError. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        final boolean inited = getInstance() != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!inited) {
                    callback.onError(RongIMClient.ConnectCallback.ErrorCode.NOT_INIT);
                } else if (TextUtils.isEmpty(token)) {
                    callback.onError(RongIMClient.ConnectCallback.ErrorCode.TOKEN_INCORRECT);
                } else {
                    // This stub reaches no server and gives the token's hash in hex as the user
                    // id; RongCloud returns the id bound to the token.
                    callback.onSuccess(Integer.toHexString(token.hashCode()));
                }
            }
        });
    }

    public static void setGetFriendsProvider(GetFriendsProvider provider) {
        friendsProvider = provider;
    }

    /**
     * Only logs here; RongCloud's kit opens its chat screen.
     */
    public void startPrivateChat(Context context, String targetId, String title) {
        Log.i(TAG, "private chat with " + targetId + " (" + title + ")");
    }

    public void startConversationList(Context context) {
        Log.i(TAG, "conversation list");
    }

    public void startFriendSelect(Context context) {
        Log.i(TAG, "friend select: " + (friendsProvider == null ? "no provider" : friendsProvider.getFriends()));
    }
}
