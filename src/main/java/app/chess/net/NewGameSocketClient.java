/*
 * Socket client for the NewGame room. It listens only for message events and prints and parses
 * their JSON payload.
 */
package app.chess.net;

import org.json.JSONException;
import org.json.JSONObject;

public class NewGameSocketClient extends SocketClient {

    public NewGameSocketClient(){
        super();
    }

    @Override
    public String[] getEvents() {
        return new String[]{"message"};
    }

    @Override
    public String getRoomName() {
        return "NewGame";
    }

    /**
     * args[0] must be a String containing JSON, since other types fail the cast. JSON parse errors
     * are printed and swallowed.
     */
    @Override
    public void onEvent(String event, Object[] args) {
        System.out.println(args[0]);
        try {
            JSONObject data = new JSONObject(((String) args[0]));
            switch (event){
                case "move":
                    break;
                default:
                    System.out.println("someone sent a " + event);
            }
        } catch (JSONException je){
            je.printStackTrace();
        }
    }
}
