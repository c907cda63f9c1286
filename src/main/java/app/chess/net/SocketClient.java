/*
 * Base socket.io client for one room, and it connects as soon as it is built. The constructor
 * registers a listener for each event name from getEvents, connects, then emits init with the room
 * name and the stored ID token. Subclasses supply these through the three abstract methods.
 */
package app.chess.net;

import android.content.SharedPreferences;

import common.util.PreferenceUtil;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocketClient {
    public Socket socket;

    /**
     * getEvents and getRoomName run inside this constructor, before subclass fields are set, so
     * overrides must not read such fields.
     */
    public SocketClient(){
        try {
            socket = IO.socket("https://game-server.example");
            // Listeners are attached before connect so that no early event is missed.
            for(final String event : getEvents()){
                socket.on(
                        event,
                        new Emitter.Listener() {
                            @Override
                            public void call(final Object... args) {
                                onEvent(event, args);
                            }
                        }
                );
            }
            socket.connect();
            JSONObject initMsg = new JSONObject();
            try {
                initMsg.put("which", getRoomName());
                SharedPreferences prefs = PreferenceUtil.preferences;
                // A missing preferences object or token sends an empty string.
                initMsg.put(
                        "id_token",
                        prefs != null ? prefs.getString("ID_TOKEN", "") : ""
                );
                socket.emit("init", initMsg);
            } catch (JSONException je) {
                System.out.println("SPECIFY WHICH FAILED?");
            }
        }catch (URISyntaxException e) {
            System.out.println("CONNECTION FAILED.");
        }
    }

    public abstract String getRoomName();

    public abstract String[] getEvents();

    public abstract void onEvent(String event, Object[] args);
}
