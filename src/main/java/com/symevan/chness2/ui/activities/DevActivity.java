package com.symevan.chness2.ui.activities;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.symevan.chness2.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import d.b.c.l;
import d.r.m;

import app.game.GameSession;
import app.curve.Mesh;
import app.chess.net.ActivityLauncher;
import app.chess.net.GameSocketClient;
import app.chess.net.MainSocketClient;
import app.chess.net.NewGameSocketClient;
import app.chess.ui.adapters.PositionSmallAdapter;
import app.ui.dialog.choice.ChoiceDialog;
import app.ui.listeners.DevPositionListener;

import e.c.b.a.c.a.d.c.n;
import e.c.b.a.d.n.o;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Developer screen for creating boards, dumping stored id lists, starting sign-in and opening
 * sockets.
 */
public class DevActivity extends l {
    public GameSession repository;
    public TextView output;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev);
        repository = new GameSession(this);
        output = findViewById(R.id.output);
    }

    public void buildBoard(View view) {
        Intent intent = new Intent(this, BoardActivity.class);
        // The "B" prefix keeps board ids apart from the "P", "U" and "R" lists read in loadIds.
        String id = repository.generateId("B");
        Mesh board = new Mesh(id);
        repository.storage.save(board, id);
        // The extra key must match the one the board screen reads in getGameId.
        intent.putExtra("com.example.chness2.id", board.id);
        startActivity(intent);
    }

    public void placePieces(View view) {
        ChoiceDialog<String> test = new ChoiceDialog<>(this, "On Which Board?", new GridLayoutManager(this, 2), new PositionSmallAdapter(repository.listSavedFiles("B"), new DevPositionListener(this), repository));
        test.show();
    }

    /**
     * Reads four private files line by line; a missing or unreadable file leaves its section
     * empty, because every exception is swallowed.
     */
    public void loadIds(View view) {
        String B = "";
        try {
            InputStream inputStream = openFileInput("B");
            
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String receiveString = "";
            List<String> stringBuilder = new ArrayList<>();
             
            while ( (receiveString = bufferedReader.readLine()) != null ) {
                stringBuilder.add(receiveString);
            }
             
            inputStream.close();
            B = TextUtils.join("\n", stringBuilder);
        }
        catch (Exception e) {
        } 
        
        
        String P = "";
        try {
            InputStream inputStream = openFileInput("P");
            
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String receiveString = "";
            List<String> stringBuilder = new ArrayList<>();
             
            while ( (receiveString = bufferedReader.readLine()) != null ) {
                stringBuilder.add(receiveString);
            }
             
            inputStream.close();
            P = TextUtils.join("\n", stringBuilder);
        }
        catch (Exception e) {
        } 
 
        String U = "";
        try {
            InputStream inputStream = openFileInput("U");
            
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String receiveString = "";
            List<String> stringBuilder = new ArrayList<>();
             
            while ( (receiveString = bufferedReader.readLine()) != null ) {
                stringBuilder.add(receiveString);
            }
             
            inputStream.close();
            U = TextUtils.join("\n", stringBuilder);
        }
        catch (Exception e) {
        } 

        String R = "";
        try {
            InputStream inputStream = openFileInput("R");
            
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String receiveString = "";
            List<String> stringBuilder = new ArrayList<>();
             
            while ( (receiveString = bufferedReader.readLine()) != null ) {
                stringBuilder.add(receiveString);
            }
             
            inputStream.close();
            R = TextUtils.join("\n", stringBuilder);
        }
        catch (Exception e) {
        } 

        // Lines are joined with newlines, then shown comma-separated, for example "a\nb" becomes
        // "a, b".
        output.setText("B: " + B.replaceAll("\n", ", ") + "\n\nP: " + P.replaceAll("\n", ", ") + "\n\nU: " + U.replaceAll("\n", ", ") + "\n\nR: " + R.replaceAll("\n", ", "));
    }

    /**
     * Builds default sign-in options with a fixed server client id and launches the sign-in intent
     * through the launcher from the main screen.
     */
    public void signin(View view) {
        ActivityLauncher signer = m.c;
        n signInStore = n.a(signer.activity);
        GoogleSignInAccount savedAccount;
        // The stored account is read under the store's lock.
        synchronized (signInStore) {
            savedAccount = signInStore.b_3;
        }
        // only start the sign-in flow when no account is stored yet
        if (savedAccount == null) {
            GoogleSignInOptions defaults = GoogleSignInOptions.n;
            new HashSet<>();
            new HashMap<>();
            if (defaults == null) {
                throw new NullPointerException("null reference");
            }
            HashSet scopes = new HashSet<>(defaults.e_4);
            boolean serverAuthCodeRequested = defaults.h;
            boolean forceCodeForRefreshToken = defaults.i;
            String serverClientId = defaults.j;
            Account account = defaults.f;
            String hostedDomain = defaults.k_2;
            Map<Integer, e.c.b.a.c.a.d.c.a> extensions = GoogleSignInOptions.p(defaults.l);
            String logSessionId = defaults.m;
            o.e("YOUR_CLIENT_ID.apps.googleusercontent.com");
            // Fails if the defaults already hold a different server client id.
            o.b(serverClientId == null || serverClientId.equals("YOUR_CLIENT_ID.apps.googleusercontent.com"),
                    "two different server client ids provided");
            if (scopes.contains(GoogleSignInOptions.r)) {
                Scope otherScope = GoogleSignInOptions.q;
                if (scopes.contains(otherScope)) {
                    scopes.remove(otherScope);
                }
            }
            // The scope is added unless an account is set and the scope set is empty.
            if (account == null || !scopes.isEmpty()) {
                scopes.add(GoogleSignInOptions.p);
            }
            GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true,
                    serverAuthCodeRequested, forceCodeForRefreshToken,
                    "YOUR_CLIENT_ID.apps.googleusercontent.com", hostedDomain, extensions, logSessionId);
            l activity = signer.activity;
            e.c.b.a.c.a.d.a client = new e.c.b.a.c.a.d.a(activity, options);
            d.a.e.c_2<Intent> launcher = signer.signInLauncher;
            Context context = client.a_4;
            // Implementation 0 is rejected; index 2 yields the fallback action, index 3 the plain
            // intent, and any other the no-implementation action.
            int implementation = client.d();
            int implementationIndex = implementation - 1;
            if (implementation == 0) {
                throw null;
            }
            Intent intent;
            if (implementationIndex != 2) {
                if (implementationIndex != 3) {
                    GoogleSignInOptions clientOptions = (GoogleSignInOptions) client.d;
                    e.c.b.a.c.a.d.c.m.a.a("getNoImplementationSignInIntent()");
                    intent = e.c.b.a.c.a.d.c.m.a(context, clientOptions);
                    intent.setAction("com.google.android.gms.auth.NO_IMPL");
                } else {
                    intent = e.c.b.a.c.a.d.c.m.a(context, (GoogleSignInOptions) client.d);
                }
            } else {
                GoogleSignInOptions clientOptions = (GoogleSignInOptions) client.d;
                e.c.b.a.c.a.d.c.m.a.a("getFallbackSignInIntent()");
                intent = e.c.b.a.c.a.d.c.m.a(context, clientOptions);
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
            }
            launcher.a(intent, null);
        }
    }

    public void connectGame(View v) {
        new GameSocketClient();
    }

    public void connectMain(View v) {
        new MainSocketClient();
    }

    public void connectNewGame(View v) {
        new NewGameSocketClient();
    }
}
