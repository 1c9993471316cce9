/*
 * Holder for a token answer read from JSON. DataBean carries the access and refresh tokens and
 * their expiry times, exposed through getters only.
 */
package com.telrolia.module_login.api.bean;

/**
 * Token answer of /ebu/api/v1/token and /ebu/api/v1/refreshToken; expiry times in ms.
 */
public class Token {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accessToken;
        private String refreshToken;
        /**
         * A primitive long, so an absent value reads as 0 rather than null.
         */
        private long tokenExp;
        private long refreshTokenExp;

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public long getTokenExp() {
            return tokenExp;
        }

        public long getRefreshTokenExp() {
            return refreshTokenExp;
        }
    }
}
