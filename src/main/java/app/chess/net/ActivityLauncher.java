package app.chess.net;

import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResultRegistry$1;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import d.a.e.c_2;
import d.b.c.l;

import e.c.b.a.c.a.d.c.m;
import e.c.b.a.d.k;
import e.c.b.a.j.g_2;
import e.c.b.a.j.q;
import e.c.b.a.j.z;

import java.util.concurrent.Executor;

public class ActivityLauncher {

    public c_2<Intent> launcher;
    public l activity;

    public ActivityLauncher(l activity){
        this.activity = activity;
        d.a.e.h.c_2 contract = new d.a.e.h.c_2();
        SignInResultHandler srh = new SignInResultHandler(this, activity);
        d.a.e.e_2 registry = activity.k;
        String key = "activity_rq#" + activity.j.getAndIncrement();
        d.o.l lifecycle = activity.f;
        if (lifecycle.b_3.compareTo(d.o.g_2.b.STARTED) >= 0) {
            throw new IllegalStateException("LifecycleOwner " + activity
                    + " is attempting to register while current state is " + lifecycle.b_3
                    + ". LifecycleOwners must call register before they are STARTED.");
        }
        int requestCode = registry.d(key);
        d.a.e.e_2.c_2 container = registry.d_4.get(key);
        if (container == null) {
            container = new d.a.e.e_2.c_2(lifecycle);
        }
        ActivityResultRegistry$1 observer = new ActivityResultRegistry$1(registry, key, srh, contract);
        container.a.a(observer);
        container.b.add(observer);
        registry.d_4.put(key, container);
        launcher = new d.a.e.d_2(registry, key, requestCode, contract);
    }

    void handleSignInResult(g_2 task, final l activity){
        try {
            GoogleSignInAccount account = (GoogleSignInAccount) task.i(e.c.b.a.d.m.b.class);
        } catch (e.c.b.a.d.m.b e) {
            if(e.d.e_4 !=16) // 16: canceled status code
                Toast.makeText(activity, "Error Code "+e.d.e_4, Toast.LENGTH_SHORT).show();
        }
    }

    void handleSignInResultActivity(final d.a.e.a result, final l activity){
        final Intent data = result.e_4;
        e.c.b.a.d.o.a logger = m.a;
        e.c.b.a.c.a.d.b signInResult;
        if (data == null) {
            signInResult = new e.c.b.a.c.a.d.b(null, Status.k_2);
        } else {
            Status status = (Status) data.getParcelableExtra("googleSignInStatus");
            GoogleSignInAccount signedIn = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
            if (signedIn == null) {
                signInResult = new e.c.b.a.c.a.d.b(null, status == null ? Status.k_2 : status);
            } else {
                signInResult = new e.c.b.a.c.a.d.b(signedIn, Status.i);
            }
        }
        GoogleSignInAccount resultAccount = signInResult.e;
        g_2 task;
        if (signInResult.d.n() && resultAccount != null) {
            z completed = new z<>();
            task = completed;
            completed.n(resultAccount);
        } else {
            task = k.n(k.o(signInResult.d));
        }
        if(task.k()){
            GoogleSignInAccount account = (GoogleSignInAccount) task.h();
        } else {
            SignInCallback callback = new SignInCallback(this, activity);
            z pending = (z) task;
            Executor executor = e.c.b.a.j.i.a;
            pending.b_3.a(new q<>(executor, callback));
            pending.q();
        }
    }
}
