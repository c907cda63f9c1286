/*
 * Runs the sign-in flow for an activity and keeps the returned ID token in shared preferences
 * under ID_TOKEN, where SocketClient reads it. The result comes back through SignInResultHandler.
 * If the task is not already finished, it waits through SignInCallback, which reports errors as a
 * toast.
 */
package app.chess.net;

import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import common.util.PreferenceUtil;

public class ActivityLauncher {

    public ActivityResultLauncher<Intent> launcher;
    public AppCompatActivity activity;

    /**
     * registerForActivityResult must run before the activity starts, so this object has to be
     * built during activity setup. launcher is then used to start the sign-in intent.
     */
    public ActivityLauncher(AppCompatActivity activity){
        this.activity = activity;
        SignInResultHandler srh = new SignInResultHandler(this, activity);
        launcher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), srh);
    }

    /**
     * getResult throws ApiException when sign-in failed; the message shows its status code.
     */
    void handleSignInResult(Task<GoogleSignInAccount> task, final AppCompatActivity activity){
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            PreferenceUtil.preferences.edit().putString("ID_TOKEN", account.getIdToken()).apply();
        } catch (ApiException e) {
            if(e.getStatusCode() !=16) // 16: canceled status code
                Toast.makeText(activity, "Error Code "+e.getStatusCode(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A task that has already succeeded is stored at once. Otherwise handling waits for completion
     * through SignInCallback.
     */
    void handleSignInResultActivity(final ActivityResult result, final AppCompatActivity activity){
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
        if(task.isSuccessful()){
            GoogleSignInAccount account = task.getResult();
            PreferenceUtil.preferences.edit().putString("ID_TOKEN", account.getIdToken()).apply();
        } else {
            task.addOnCompleteListener(new SignInCallback(this, activity));
        }
    }
}
