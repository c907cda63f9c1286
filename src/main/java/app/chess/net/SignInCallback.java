/*
 * Completion listener used when the sign-in task is still pending. Once the task finishes, it
 * hands the task back to ActivityLauncher.
 */
package app.chess.net;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignInCallback implements OnCompleteListener<GoogleSignInAccount> {
    public final ActivityLauncher launcher;
    public final AppCompatActivity activity;

    public SignInCallback(ActivityLauncher launcher, AppCompatActivity activity){
        this.launcher = launcher;
        this.activity = activity;
    }
    /**
     * Runs when the task finishes, whether it succeeded or failed.
     */
    @Override
    public final void onComplete(Task<GoogleSignInAccount> task){
        launcher.handleSignInResult(task, activity);
    }
}
