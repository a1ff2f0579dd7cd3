// Stand-in for the framework's sign-in (com.garneren.lib.base.AppProxy): the signed-in user's token, "" when nobody is signed in.
package com.garneren.lib.base;

public class AppProxy {
    private static final AppProxy INSTANCE = new AppProxy();
    private final UserManager userManager = new UserManager();

    public static AppProxy getInstance() {
        return INSTANCE;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public static class UserManager {
        private String token = "";

        public String getToken() {
            return token;
        }

        public boolean isLogin() {
            return !token.isEmpty();
        }

        /** Signs a user in with the token (null or "" signs out). */
        public void setToken(String token) {
            this.token = token == null ? "" : token;
        }
    }
}
