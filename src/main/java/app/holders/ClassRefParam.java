package app.holders;

import api.ApiResponse;

public final class ClassRefParam {
    public final ApiResponse classRef;

    public ClassRefParam(final ApiResponse classRef) {
        this.classRef = classRef;
    }
}
