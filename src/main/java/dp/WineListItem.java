package dp;

/** One entry of a scanned wine list, as shown by WineListAdapterView. */
public interface WineListItem {
}
