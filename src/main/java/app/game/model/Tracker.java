package app.game.model;

/**
 * Something that listens to the history of a certain ply of a game.
 */
public abstract class Tracker {
  public History history;
  public int ply;

  public Tracker(Player otherPlayer, int ply) {
    // otherPlayer is accepted but not stored, and history starts out null.
    this.ply = ply;
  }

  public abstract void onChange(History history);
}
