package m8;

/**
 * Event of the app posted when a background job is cancelled: kind tells which job (10: the Net
 * Promoter prompt lookup), value carries its detail (0 when there is none).
 */
public final class JobCancelledEvent {
    public final int kind;
    public final int value;

    public JobCancelledEvent(int kind, int value) {
        this.kind = kind;
        this.value = value;
    }
}
