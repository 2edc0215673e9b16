/*
 * Gson-mapped pair of an api_token string and a nested UserResponseModelObject under the key user.
 * Both fields are private and reached only through their getters and setters.
 */
package zennelor.rezk.model;

import com.google.gson.annotations.SerializedName;

public class RezkUserObject {
    @SerializedName("api_token")
        private String api_token;
    @SerializedName("user")
        private UserResponseModelObject user;

        public String getApi_token() {
            return api_token;
        }

        public void setApi_token(String api_token) {
            this.api_token = api_token;
        }

        public UserResponseModelObject getUser() {
            return user;
        }

        public void setUser(UserResponseModelObject user) {
            this.user = user;
        }
    }
