package app.game.model;

/**
 * A no-op implementation of Tracker when no tracking is needed.
 */
public class NoOpTracker extends Tracker {
  /**
   * Holds ply only, and onChange ignores every history.
   */
  public NoOpTracker(Player otherPlayer, int ply) {
    super(otherPlayer, ply);
  }

  @Override
  public void onChange(History history) {}
}
