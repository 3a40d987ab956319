package listeners;

/**
 * The screen a top list's row clicks are handed to (TopListDetailsScreenFragment); ToplistAdapter
 * keeps it and opens comments and profiles from it.
 */
public interface ClickCallback {
}
