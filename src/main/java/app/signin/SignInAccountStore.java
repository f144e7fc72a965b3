/*
 * Reads the stored default Google sign-in account from a shared-preferences file. getInstance
 * creates one process-wide instance under instanceLock, using the application context.
 * getDefaultSignInAccount reads the account id stored under "defaultGoogleSignInAccount" and
 * builds the key "googleSignInAccount:<id>". It then reads the JSON stored there and parses it
 * into a GoogleSignInAccount. A missing id, missing JSON or JSON that fails to parse all give
 * null. Preference reads are serialised through prefsLock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

import com.google.android.gms.common.internal.Preconditions;

public class SignInAccountStore {
	@GuardedBy("sLk") private static SignInAccountStore instance;
	private static final Lock instanceLock = new ReentrantLock();
	@GuardedBy("mLk") private final SharedPreferences prefs;
    private final Lock prefsLock = new ReentrantLock();
    
    private SignInAccountStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }
    
    public static SignInAccountStore getInstance(Context context) {
        Preconditions.checkNotNull(context);
        instanceLock.lock();
        
        try {
            if(instance == null) {
                // Built from the application context, so the shared instance holds no activity or
                // other short-lived context.
                instance = new SignInAccountStore(context.getApplicationContext());
            }
            
            SignInAccountStore store = instance;
            return store;
        } finally {
            instanceLock.unlock();
        }
    }
    
    @Nullable
    private final GoogleSignInAccount readSignInAccount(String account) {
       // A null or empty id returns null without touching the preferences.
       if(!TextUtils.isEmpty(account)) {
            String json = this.readString(buildKey("googleSignInAccount", account));
            if(json != null) {
				try {
                    return GoogleSignInAccount.zab(json);
                } catch (JSONException e) {
                    // unparsable stored account is treated as absent
                }
            }
        }
        
        return null;
    }
    
    @Nullable
    private final String readString(String key) {
        prefsLock.lock();
        
        try {
            return prefs.getString(key, null);
        } finally {
            prefsLock.unlock();
        }
    }
    
    @Nullable
    public GoogleSignInAccount getDefaultSignInAccount() {
        return readSignInAccount(readString("defaultGoogleSignInAccount"));
    }
    
	private static String buildKey(String prefix, String id) {
        // Joins prefix and id with a colon, so ("googleSignInAccount", "123") gives
        // "googleSignInAccount:123". The capacity covers prefix, colon and id, and String.valueOf
        // lets a null id count as "null".
        return (new StringBuilder(1 + String.valueOf(prefix).length() + String.valueOf(id).length())).append(prefix).append(":").append(id).toString();
    }
}
