/*
 * Gson target for the Login reply, which is stored raw in the login prefs and parsed again by
 * APIUtilsMethod.hit and ProfileFragment. While a login is stored, hit copies userID and sessionID
 * from Data into each request body, so these two keys tie calls to the signed-in session.
 */
package com.melvevia.ybspaynew.Authentication.dto;

public class LoginResponse {

    /**
     * Gson leaves this null if the reply has no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String userID;
        private String sessionID;
        private String name;
        private String roleID;
        private String roleName;
        private String loginTypeID;
        private String mobileNo;
        private String emailID;
        private boolean isEmailVerified;
        private boolean isSocialAlert;

        public String getUserID() {
            return userID;
        }

        public String getSessionID() {
            return sessionID;
        }

        public String getName() {
            return name;
        }

        public String getRoleID() {
            return roleID;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getLoginTypeID() {
            return loginTypeID;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getEmailID() {
            return emailID;
        }

        public boolean isEmailVerified() {
            return isEmailVerified;
        }

        public boolean isSocialAlert() {
            return isSocialAlert;
        }
    }
}
