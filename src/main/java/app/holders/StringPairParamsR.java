package app.holders;

public final class StringPairParamsR {
    public final String first;
    public final String second;

    public StringPairParamsR(final String first, final String second) {
        this.first = first;
        this.second = second;
    }
}
