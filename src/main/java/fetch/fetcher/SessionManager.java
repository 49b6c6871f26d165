/*
 * Wraps a private SharedPreferences file named by PREF_NAME that holds two boolean flags. Each
 * flag has a getter defaulting to false and a setter that commits immediately through the single
 * editor created in the constructor.
 */
package fetch.fetcher;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context mContext;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    public static final String PREF_NAME = "weebaagent_pref";
    public static final String ISCHECK = "ischeck";
    public static final String IS_AGREE = "Isagree";


    public SessionManager(Context mContext) {
        this.mContext = mContext;
        pref = this.mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
        editor.commit();
    }

    public boolean getCHECKDIALOG() {
        return pref.getBoolean(ISCHECK, false);
    }

    public void setCHECKDIALOG(boolean isLoggedIn) {

        editor.putBoolean(ISCHECK, isLoggedIn);
        editor.commit();
    }

    public boolean isFbLoggedIn() {
        return pref.getBoolean(IS_AGREE, false);
    }



    public void setFbIsLogin(boolean isFbLogin) {
        editor.putBoolean(IS_AGREE, isFbLogin);
        editor.commit();
    }
}
