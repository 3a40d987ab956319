package app.holders;

import api.ApiResponse;

public final class ClassRefParamV {
    public final ApiResponse classRef;

    public ClassRefParamV(final ApiResponse classRef) {
        this.classRef = classRef;
    }
}
