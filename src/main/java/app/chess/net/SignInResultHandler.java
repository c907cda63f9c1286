package app.chess.net;

import d.b.c.l;

public final class SignInResultHandler implements d.a.e.b {
    public final ActivityLauncher launcher;
    public final l activity;

    public SignInResultHandler(ActivityLauncher launcher, l activity){
        this.launcher = launcher;
        this.activity = activity;
    }
    @Override
    public final void a(final Object o) {
        launcher.handleSignInResultActivity((d.a.e.a) o, activity);
    }
}
