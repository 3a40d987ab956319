package app.holders;

import api.ApiResponse;

public final class ClassNameParams {
    public final ApiResponse classRef;
    public final String name;
    public final String code;

    public ClassNameParams(final ApiResponse classRef, final String name, final String code) {
        this.classRef = classRef;
        this.name = name;
        this.code = code;
    }
}
