package events;

/**
 * Posted with the class of the screen that finished signing in.
 */
public final class ClassRefParamW {
    public final Class<?> classRef;

    public ClassRefParamW(Class<?> classRef) {
        this.classRef = classRef;
    }
}
