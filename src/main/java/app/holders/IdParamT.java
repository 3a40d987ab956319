package app.holders;

public final class IdParamT {
    public final long itemId;

    public IdParamT(final long itemId) {
        this.itemId = itemId;
    }
}
