/*
 * Holds developer actions. One creates a new empty board and opens it in BoardActivity, one picks
 * a saved board from a two-column dialog, and one dumps four internal files named B, P, U and R
 * into a text view. Others start a Google sign-in or create socket clients. Each action is a
 * public method taking a View, the form Android accepts for onClick handlers declared in a layout.
 * The GameSession made in onCreate is shared by the board and position actions.
 */
package com.symevan.chness2.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;

import com.symevan.chness2.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import androidx.appcompat.app.AppCompatActivity;
import common.util.PreferenceUtil;

import app.game.GameSession;
import app.curve.Mesh;
import app.chess.net.ActivityLauncher;
import app.chess.net.GameSocketClient;
import app.chess.net.MainSocketClient;
import app.chess.net.NewGameSocketClient;
import app.chess.ui.adapters.PositionSmallAdapter;
import app.ui.dialog.choice.ChoiceDialog;
import app.ui.listeners.DevPositionListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DevActivity extends AppCompatActivity {
    public GameSession repository;
    public TextView output;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev);
        repository = new GameSession(this);
        output = findViewById(R.id.output);
    }

    /**
     * Generates an id with prefix "B", stores a new Mesh under it, and only then starts
     * BoardActivity with the id in the intent extras. BoardActivity loads its board through
     * loadSetup in its own onCreate, so the board must be stored first.
     */
    public void buildBoard(View view) {
        Intent intent = new Intent(this, BoardActivity.class);
        String id = repository.generateId("B");
        Mesh board = new Mesh(id);
        repository.storage.appendMove(board, id);
        intent.putExtra("com.example.chness2.id", board.id);
        startActivity(intent);
    }

    public void placePieces(View view) {
        // The dialog lists saved files with prefix "B" in a two-column grid, and
        // DevPositionListener, given this activity, handles the chosen entry.
        ChoiceDialog<PositionSmallAdapter> test = new ChoiceDialog<>(this, "On Which Board?", new GridLayoutManager(this, 2), new PositionSmallAdapter(repository.listSavedFiles("B"), new DevPositionListener(this), repository));
        test.show();
    }

    /**
     * Reads the four files line by line and shows them in output, one labelled section per file
     * with the lines separated by commas. For example, if B holds the lines "B1" and "B2" and the
     * other files are absent, the text begins "B: B1, B2" and is followed by empty P, U and R
     * sections.
     */
    public void loadIds(View view) {
        String B = "";
        // Any failure, such as the file not existing yet, is caught and leaves B as the empty
        // string, so one unreadable file does not stop the others from being shown.
        try {
            InputStream inputStream = openFileInput("B");
            
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String receiveString = "";
            List<String> stringBuilder = new ArrayList<>();
             
            while ( (receiveString = bufferedReader.readLine()) != null ) {
                stringBuilder.add(receiveString);
            }
             
            inputStream.close();
            // readLine drops line terminators, so joining on newline rebuilds the text without a
            // trailing newline; the newlines become commas only when the output is built.
            B = TextUtils.join("\n", stringBuilder);
        }
        catch (Exception e) {
        } 
        
        
        String P = "";
        // Same read as for B, applied to file P; a failure leaves P empty.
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
            // Same read again for file U.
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
            // Same read again for file R; this local String R hides the generated resource class
            // inside the rest of this method.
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

        // Sections are separated by a blank line.
        output.setText("B: " + B.replaceAll("\n", ", ") + "\n\nP: " + P.replaceAll("\n", ", ") + "\n\nU: " + U.replaceAll("\n", ", ") + "\n\nR: " + R.replaceAll("\n", ", "));
    }

    /**
     * Uses the activity and result launcher that MainActivity stored in
     * PreferenceUtil.signInLauncher during its onCreate, so the sign-in result goes to that
     * launcher rather than to this activity.
     */
    public void signin(View view) {
        ActivityLauncher signer = PreferenceUtil.signInLauncher;
        GoogleSignInAccount savedAccount = GoogleSignIn.getLastSignedInAccount(signer.activity);
        // only start the sign-in flow when no account is stored yet
        if (savedAccount == null) {
            // DEFAULT_SIGN_IN asks for the basic profile and user ID, and requestIdToken also asks
            // for an ID token issued for the given server client id.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("YOUR_CLIENT_ID.apps.googleusercontent.com")
                    .build();
            AppCompatActivity activity = signer.activity;
            ActivityResultLauncher<Intent> launcher = signer.launcher;
            Intent intent = GoogleSignIn.getClient(activity, options).getSignInIntent();
            launcher.launch(intent);
        }
    }

    /**
     * The client is created and not kept; whatever it does starts from its constructor.
     */
    public void connectGame(View v) {
        new GameSocketClient();
    }

    /**
     * Same pattern for the main client.
     */
    public void connectMain(View v) {
        new MainSocketClient();
    }

    public void connectNewGame(View v) {
        new NewGameSocketClient();
    }
}
