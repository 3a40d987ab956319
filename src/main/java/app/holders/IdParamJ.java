package app.holders;

public final class IdParamJ {
    public final long itemId;

    public IdParamJ(final long itemId) {
        this.itemId = itemId;
    }
}
