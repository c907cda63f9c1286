package app.storage;

import android.content.Context;
import android.text.TextUtils;

import app.chess.net.JsonCallback;

import common.util.PreferenceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class FileStorage {

    public Context context;

    // provides a simple way of reading/writing activity data to file
    public FileStorage(Context ctx) {
        context = ctx;
    }

    // shortcut for reading file data, by accepting an inputstream
    public final String readStream(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        // Lines are joined back with "\n", so any "\r\n" endings or a trailing newline are not
        // kept exactly.
        ArrayList<String> lines = new ArrayList<>();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            lines.add(line);
        }
        // The stream is closed only when reading succeeds; an IOException from readLine leaves it
        // to the caller.
        inputStream.close();
        return TextUtils.join("\n", lines);
    }

    // return the contents of a file as a string
    public String readFile(String path) {
        try {
            InputStream inputStream = context.openFileInput(path);
            return readStream(inputStream);
        } catch (Exception err) {
            // A missing or unreadable file looks the same as an empty one, so callers cannot tell
            // them apart.
            return "";
        }
    }

    // return the lines of a file as a list (empty if the file is missing or empty)
    public List<String> readLines(String path) {
        String data = readFile(path);
        // Without this check, splitting "" would give a list holding one empty id.
        if (data.length() == 0)
            return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(data.split("\n")));
    }

    // write the given text to a file
    public void writeFile(String path, String data) {
        try {
            // MODE_PRIVATE replaces the whole file, so each write is a full rewrite, not an
            // append.
            try (OutputStreamWriter ows = new OutputStreamWriter(context.openFileOutput(path, Context.MODE_PRIVATE))) {
                ows.write(data);
            }
        } catch (Exception err) {
            // Write failures are only logged; the caller gets no signal that data was lost.
            err.printStackTrace();
        }
    }

    // write a list of strings to the specified file
    public void writeLines(String path, List<String> paths) {
        writeFile(path, TextUtils.join("\n", paths));
    }

    // store the item under its id and move the id to the end of the index file named by its first character
    public void appendMove(JsonCallback data, String id) {
        try {
            writeFile(id, PreferenceUtil.toJson(data).toString());
            // The index file is named by the id's first character, so ids must be non-empty or
            // charAt throws.
            String prefix = "" + id.charAt(0);
            List<String> paths = readLines(prefix);
            // Removing first keeps each id once in the index and makes the latest saved id the
            // last line.
            paths.remove(id);
            paths.add(id);
            writeLines(prefix, paths);
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }
}
