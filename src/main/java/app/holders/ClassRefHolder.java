package app.holders;

import api.ApiResponse;

public final class ClassRefHolder {
    public final ApiResponse classRef;

    public ClassRefHolder(final ApiResponse classRef) {
        this.classRef = classRef;
    }
}
