package app.chess.net;

import d.b.c.l;

import e.c.b.a.j.c_2;
import e.c.b.a.j.g_2;

public final class SignInCallback implements c_2 {
    public final ActivityLauncher launcher;
    public final l activity;

    public SignInCallback(ActivityLauncher launcher, l activity){
        this.launcher = launcher;
        this.activity = activity;
    }
    @Override
    public final void a(g_2 task){
        launcher.handleSignInResult(task, activity);
    }
}
