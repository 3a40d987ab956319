package k4;

/**
 * Marker type of androidx.room.o_2; it declares no members.
 */
public interface a_2 {
}
