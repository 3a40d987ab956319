package com.soltator.activities;

import app.paging.PagingState;

/**
 * The engagement card's names for a load's states, over the view model's PagingState.
 */
public final class LoadState {

    public enum BooleanState {
        IDLE, LOADING, COMPLETE, ERROR
    }

    /** The paging state for a card state; IDLE has none. */
    public static PagingState describe(BooleanState state) {
        switch (state) {
            case LOADING:
                return PagingState.RUNNING;
            case COMPLETE:
                return PagingState.SUCCESSFUL;
            case ERROR:
                return PagingState.FAILED;
            default:
                return null;
        }
    }
}
