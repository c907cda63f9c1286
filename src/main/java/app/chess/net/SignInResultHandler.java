/*
 * Receives the sign-in activity's result from the launcher registration and passes it, with the
 * activity, to ActivityLauncher.
 */
package app.chess.net;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

public final class SignInResultHandler implements ActivityResultCallback<ActivityResult> {
    public final ActivityLauncher launcher;
    public final AppCompatActivity activity;

    public SignInResultHandler(ActivityLauncher launcher, AppCompatActivity activity){
        this.launcher = launcher;
        this.activity = activity;
    }
    /**
     * Called once per launched sign-in activity.
     */
    @Override
    public final void onActivityResult(final ActivityResult result) {
        launcher.handleSignInResultActivity(result, activity);
    }
}
