/*
 * Shows team palette indices as tappable swatches and reports the tapped team's value through
 * callback. On each bind, the holder stores the row's palette index and tints its background. Rows
 * for teams other than currentTeam stay enabled and are multiplied by their palette colour. The
 * currentTeam row is disabled and darkened with a grey-shifted version of its colour. Clicks go
 * through TeamClickListener, which reads the team value from the list at the time of the tap.
 */
package app.chess.ui.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.R;

import app.chess.board.ChessColors;
import app.util.function.Callback;
import app.common.android.view.ViewInflater;

import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.TeamViewHolder> {
    public List<Integer> teams;
    public Callback<Integer> callback;
    /**
     * Compared against each row's team to decide which row is disabled and shaded. Changing it
     * only affects rows when they are bound again.
     */
    public int currentTeam;

    public TeamAdapter(List<Integer> teams, Callback<Integer> callback, int currentTeam) {
        this.teams = teams;
        this.callback = callback;
        this.currentTeam = currentTeam;
    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View piece = ViewInflater.inflate(parent, R.layout.layout_team, parent, false);
        return new TeamViewHolder(piece);
    }

    @Override
    public void onBindViewHolder(TeamViewHolder viewHolder, int position) {
        viewHolder.container.setOnClickListener(new TeamClickListener(this, position));
        // Stored before setHighlighted because that method takes its colour from colorIndex.
        viewHolder.colorIndex = teams.get(position);
        viewHolder.setHighlighted(viewHolder.container.isEnabled());
        // This second call sets the state the row keeps: enabled and highlighted only when its
        // team is not currentTeam.
        viewHolder.setHighlighted(teams.get(position) != currentTeam);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    public static class TeamViewHolder extends RecyclerView.ViewHolder {
        public View preview;
        public View container;
        /**
         * Palette index for this row. A value of -1 makes the unhighlighted state use plain grey.
         */
        public int colorIndex;

        public void setHighlighted(boolean on) {
            container.setEnabled(on);
            if (on) {
                container.getBackground().setColorFilter(ChessColors.paletteColor(colorIndex), PorterDuff.Mode.MULTIPLY);
            } else {
                Drawable background = container.getBackground();
                int filter = Color.GRAY;
                if (colorIndex != -1) {
                    // Mix 80% of the team colour with 20% grey
                    int color = ChessColors.PALETTE[colorIndex];
                    float alpha = Color.alpha(Color.GRAY) * 0.2F + Color.alpha(color) * 0.8F;
                    float red = Color.red(Color.GRAY) * 0.2F + Color.red(color) * 0.8F;
                    float green = Color.green(Color.GRAY) * 0.2F + Color.green(color) * 0.8F;
                    float blue = Color.blue(Color.GRAY) * 0.2F + Color.blue(color) * 0.8F;
                    // Example: grey's channels are 136. For a fully opaque team colour with red
                    // 255, red becomes 136*0.2+255*0.8 = 231.2, which is truncated to 231, and
                    // alpha stays 255.
                    filter = Color.argb((int) alpha, (int) red, (int) green, (int) blue);
                }
                // DARKEN keeps the darker of the filter colour and the background in each channel,
                // so light areas take on the muted tint.
                background.setColorFilter(filter, PorterDuff.Mode.DARKEN);
            }
        }

        public TeamViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.teamContainer);
            preview = itemView.findViewById(R.id.teamPreview);
        }
    }
}
