package app.game;

/**
 * Runs the AI search off the UI thread and stores the chosen move in the owner's history.
 */
public final class MoveSearchTask implements Runnable {
    public final AiPlayer owner;

    @Override
    public final void run() {
        // the player count is computed but not used; the search depth is fixed
        owner.currentNode.position.nonEmptyOwners().size();
        // Searches 4 plies deep with a window of plus or minus one million around a starting score
        // of 0.
        owner.history = owner.minimax(owner.currentNode, 0, -1000000, 1000000, 4, null).move;
        // Cleared only after history is set, so a reader that sees searching false also sees the
        // result.
        owner.searching = false;
    }

    public MoveSearchTask(AiPlayer ai) {
        owner = ai;
    }
}
