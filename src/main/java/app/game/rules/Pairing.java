package app.game.rules;

import app.chess.net.JsonCallback;

import common.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splits player numbers into turn columns
 *
 */
public class Pairing implements JsonCallback {

    public List<List<Integer>> columns;
    public List<Integer> numbers;

    /**
     * Uses the given columns; numbers are the distinct values found in them
     */
    public Pairing(List<List<Integer>> cols) {
        this.columns = cols;
        Set<Integer> aux = new HashSet<>();
        for (List<Integer> col : cols) aux.addAll(col);
        // Numbers come from a HashSet, so their order does not follow the column order.
        numbers = new ArrayList<>(aux);
    }

    /**
     * @param src  group numbers
     * @param mode 1 for one column per number, 0 for interleaved columns
     */
    public Pairing(Set<Integer> src, int mode) {
        numbers = new ArrayList<>(src);
        int size = numbers.size();
        switch (mode) {
            //one column per number
            case 1: {
                initColumns(size);
                for (int p = 0; p < size; p++)
                    columns.get(p).add(numbers.get(p));
                break;
            }
            //two columns (one per number when the count is odd), each taking every second number
            case 0: {
                // An even count gives two columns; an odd count gives one column per number.
                int avIndex = (size % 2 == 0 ? 2 : size);
                initColumns(avIndex);
                for (int p = 0; p < columns.size(); p++)
                    for (int i = 0; i < size / 2; i++)
                        columns.get(p).add(numbers.get(((i * 2) + p) % size));
                break;
            }
        }
    }

    public static List<Pairing> makeSplits(Set<Integer> src) {
        List<Pairing> ret = new ArrayList<>();
        ret.add(new Pairing(src, 1));
        // The interleaved split is offered only for more than three numbers.
        if (src.size() > 3) ret.add(new Pairing(src, 0));
        return ret;
    }

    @Override
    public void accept(JSONObject out) throws JSONException {
        out.put("cols", PreferenceUtil.toValueArray(columns, MoveListParser.INSTANCE));
    }


    public final void initColumns(int size) {
        columns = new ArrayList<>(size);
        for (int s = 0; s < size; s++) columns.add(new ArrayList<>());
    }

}
