package app.chess.net;

import android.content.SharedPreferences;

import f.a.b.k;
import f.a.b.m;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocketClient {
    public k socket;

    public SocketClient(){
        try {
            socket = f.a.b.b.a("http://game-server.example");
            for(final String event : getEvents()){
                socket.c(
                        event,
                        new f.a.c.a.a_2() {
                            @Override
                            public void a(final Object[] args) {
                                onEvent(event, args);
                            }
                        }
                );
            }
            f.a.g.a.a(new m(socket));
            JSONObject initMsg = new JSONObject();
            try {
                initMsg.put("which", getRoomName());
                SharedPreferences prefs = d.r.m.d_4;
                initMsg.put(
                        "id_token",
                        prefs != null ? prefs.getString("ID_TOKEN", "") : ""
                );
                socket.a("init", initMsg);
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
