/*
 * Drives the developer screen end to end under Robolectric. Each test starts MainActivity, presses
 * its Dev button and starts the DevActivity named by the recorded intent, then presses buttons by
 * their visible label and follows the next intent the same way. Clicks post work to the main
 * looper, so every press idles it before any assertion. The editor tests reuse the static helpers.
 * The connect test needs something listening on the local port, and it starts a stub game server
 * with node when nothing answers.
 */
package com.symevan.chness2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.symevan.chness2.ui.activities.BoardActivity;
import com.symevan.chness2.ui.activities.DevActivity;
import com.symevan.chness2.ui.activities.MainActivity;
import com.symevan.chness2.ui.activities.PositionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashSet;

import app.ui.dialog.choice.ChoiceDialog;

/** J8, J10, J12, J13, J14: the developer screen's buttons, reached from MainActivity's Dev button. */
@RunWith(RobolectricTestRunner.class)
public class DevJobsTest {
    /**
     * Set by dev(); kept because some buttons' intents and sign-in results are read from
     * MainActivity rather than from DevActivity.
     */
    MainActivity main;

    /**
     * Runs every task queued on the main looper, so posted clicks, dialogs and result handlers
     * finish before the next step.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Clicks the view showing this text, as a tap on the layout's button does. */
    static void press(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // performClick returns false when the view has no click listener, so this fails both for a
        // missing label and for a label with no action; the text is the failure message.
        assertTrue(text, v != null && v.performClick());
        idle();
    }

    /** Taps a button's middle through the window, after checking that it lies whole on the screen. */
    static void tap(Activity a, View button) {
        int[] at = new int[2];
        // Fills at with the button's left and top in window coordinates.
        button.getLocationInWindow(at);
        int w = button.getWidth(), h = button.getHeight();
        // The button must fit inside the display: a 300 pixel wide button at x 900 on a 1080 wide
        // screen fails, because 900 + 300 > 1080.
        assertTrue(w + " at " + at[0], w > 0 && at[0] >= 0 && at[0] + w <= a.getResources().getDisplayMetrics().widthPixels);
        assertTrue(h + " at " + at[1], h > 0 && at[1] >= 0 && at[1] + h <= a.getResources().getDisplayMetrics().heightPixels);
        // The down and up events go to the decor view, not to the button, at the button's centre,
        // so whether the button gets them depends on the window's layout.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            PlayJobsTest.touch(a.getWindow().getDecorView(), action, at[0] + w / 2f, at[1] + h / 2f);
        idle();
    }

    static View find(View v, String text) {
        // contentEquals compares character content, so styled text matches its plain label. The
        // walk returns the first match in child order, or null when nothing matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Starts the activity the last started intent names, checking it is the expected one. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Takes the next intent recorded as started from this activity and consumes it, so each
        // follow pairs with exactly one start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building with the intent passes its extras, such as the id, to the new activity; setup
        // runs it through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    DevActivity dev() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(main, "Dev");
        return follow(main, DevActivity.class);
    }

    @Test
    public void buildBoardStoresNewMeshAndOpensEditor() {
        DevActivity dev = dev();
        press(dev, "Build board");
        BoardActivity board = follow(dev, BoardActivity.class);
        String id = board.getIntent().getStringExtra("com.example.chness2.id");
        // New ids are the kind letter followed by eight digits or letters.
        assertTrue(id, id.matches("B[0-9a-zA-Z]{8}"));
        // The stored B00000000 comes first and the new id after it, in the order they were added.
        assertEquals("[B00000000, " + id + "]", dev.repository.listSavedFiles("B").toString());
        assertEquals(id, board.boardView.renderer.board.id);
        assertEquals(0, board.boardView.renderer.board.charts.size());
    }

    @Test
    public void placePiecesMakesPositionOnChosenMesh() {
        DevActivity dev = dev();
        press(dev, "Place pieces");
        ChoiceDialog<?> dialog = (ChoiceDialog<?>) ShadowDialog.getLatestDialog();
        // The dialog offers a single mesh, so row 0 is B00000000, which the new position takes as
        // its rules.
        assertEquals(1, dialog.recyclerView.getChildCount());
        dialog.recyclerView.getChildAt(0).performClick();
        PositionActivity position = follow(dev, PositionActivity.class);
        String id = position.getIntent().getStringExtra("com.example.chness2.id");
        assertTrue(id, id.matches("P[0-9a-zA-Z]{8}"));
        assertEquals("[P00000000, " + id + "]", dev.repository.listSavedFiles("P").toString());
        assertEquals("B00000000", position.positionView.renderer.state.rules.id);
        assertEquals(64, position.positionView.renderer.board.interiorPoints.size());
        assertTrue(position.positionView.renderer.state.occupied.isEmpty());
    }

    @Test
    public void loadIdsPrintsStoredLists() {
        DevActivity dev = dev();
        // New game is pressed on main, and its intent carries the new room id that the R list must
        // show.
        press(main, "New game");
        String room = shadowOf(main).getNextStartedActivity().getStringExtra("com.example.chness2.id");
        press(dev, "Build board");
        String mesh = shadowOf(dev).getNextStartedActivity().getStringExtra("com.example.chness2.id");
        press(dev, "Load ids");
        // Each kind prints as its letter, a colon and comma-separated ids, with blank lines
        // between kinds; U has nothing stored, so it ends at the colon.
        assertEquals("B: B00000000, " + mesh + "\n\nP: P00000000\n\nU: \n\nR: " + room, dev.output.getText().toString());
    }

    @Test
    public void signInRefusedShowsErrorCodeAndAcceptedKeepsIdToken() {
        DevActivity dev = dev();
        press(dev, "Sign in");
        // The sign-in screen is started for a result from main, so its results are delivered to
        // main.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(started.intent.toString(), started.intent.getComponent().getClassName().endsWith("SignInHubActivity"));
        // A cancelled result with no data produces the error toast checked next.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Error Code 8", ShadowToast.getTextOfLatestToast());

        // the sign-in screen answers with an account: its id token is kept for the game server
        press(dev, "Sign in");
        started = shadowOf(main).getNextStartedActivityForResult();
        // Builds an account through the library's zaa factory, with id token token-1 and most
        // other fields left empty.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", "token-1", null, null, null, null, null, 0L, "1", new HashSet<>());
        // The account travels under the googleSignInAccount extra.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        idle();
        // The token is kept under ID_TOKEN in the default preferences.
        assertEquals("token-1", PreferenceManager.getDefaultSharedPreferences(dev).getString("ID_TOKEN", ""));
    }

    @Test(timeout = 60000)
    public void connectButtonsReachTheirRooms() throws Exception {
        DevActivity dev = dev();
        // commit writes the token at once, before the connects read it.
        PreferenceManager.getDefaultSharedPreferences(dev).edit().putString("ID_TOKEN", "token").commit();
        // Starts the stub server only when nothing is listening; a server that is already running
        // is reused and is not stopped in finally.
        Process server = listening() ? null
                : new ProcessBuilder("node", "server.js").directory(new File("stubs/game-server"))
                        .redirectErrorStream(true).redirectOutput(new File("target/game-server.log")).start();
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        try {
            // Polls up to 100 times, 100 ms apart, so it waits at most about 10 s for the port to
            // open.
            for (int i = 0; i < 100 && !listening(); i++) Thread.sleep(100);
            // Output is captured from here on, with autoflush, so the room messages printed by the
            // connects can be searched while waiting.
            System.setOut(new PrintStream(seen, true));
            press(dev, "Connect game");
            press(dev, "Connect main");
            press(dev, "Connect new game");
            // Waits up to 15 s until all three room messages have been printed.
            for (int i = 0; i < 150 && !reached(seen.toString()); i++) Thread.sleep(100);
        } finally {
            // Restores the real output and stops a server this test started, waiting for it to
            // exit, even if a step failed.
            System.setOut(out);
            if (server != null) server.destroyForcibly().waitFor();
        }
        assertTrue(seen.toString(), reached(seen.toString()));
    }

    /** Each room's message names the room and says an id_token came. */
    static boolean reached(String printed) {
        for (String room : new String[]{"Game", "Main", "NewGame"})
            if (!printed.matches("(?s).*\\{\"room\":\"" + room + "\",\"sockets\":\\d+,\"id_token\":true}.*")) return false;
        return true;
    }

    static boolean listening() {
        try (Socket s = new Socket()) {
            // Any failure to connect within 200 ms, including a refusal, counts as not listening.
            s.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
