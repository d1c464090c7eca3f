package cn.fentelin.umanager.data;

import android.util.Log;

import cn.fentelin.umanager.utils.TextUtil;

import java.security.GeneralSecurityException;

/**
 * The params of unas_login: the user name, and the password encrypted with the NAS's public key
 * (TextUtil.getPublicKey must have kept it).
 */
public class ParamsLogin {
    private String username;
    private String password;

    public ParamsLogin(String username, String password) {
        this.username = username;
        try {
            this.password = TextUtil.encryptByPublicKey(password);
        } catch (GeneralSecurityException e) {
            Log.e("ParamsLogin", "password not encrypted", e);
        }
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
