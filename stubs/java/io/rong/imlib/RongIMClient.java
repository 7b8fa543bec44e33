// Stand-in for RongCloud IM 1.x (remote IM cloud, not rebuilt): the client types IMWrapper uses.
package io.rong.imlib;

public class RongIMClient {

    public interface ConnectCallback {
        enum ErrorCode {
            TOKEN_INCORRECT, NOT_INIT
        }

        void onSuccess(String userId);

        void onError(ErrorCode errorCode);
    }

    public static class UserInfo {
        private final String userId;
        private final String name;
        private final String portraitUri;

        public UserInfo(String userId, String name, String portraitUri) {
            this.userId = userId;
            this.name = name;
            this.portraitUri = portraitUri;
        }

        @Override
        public String toString() {
            return userId + " " + name + " " + portraitUri;
        }
    }
}
