package k4;

/**
 * Marker type of androidx.room.q_2; it declares no members.
 */
public interface e_2 {
}
