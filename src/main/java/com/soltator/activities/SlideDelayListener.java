/*
 * When the transition it listens to ends, moves the start delay from a Slide to another
 * transition: the slide's delay becomes 0 and the other transition gets 250 ms.
 */
package com.soltator.activities;

import android.transition.Slide;
import android.transition.Transition;

import app.transition.TransitionListenerAdapter;

public final class SlideDelayListener extends TransitionListenerAdapter
{

    private final Slide slide;
    private final Transition startTransition;

    public SlideDelayListener(Transition startTransition, Slide slide) {
        this.startTransition = startTransition;
        this.slide = slide;
    }

    // Runs once: clears the slide's delay and delays the other transition instead
    @Override
    public void onTransitionEnd(Transition transition) {
        startTransition.removeListener(this);
        slide.setStartDelay(0L);
        startTransition.setStartDelay(250L);
    }
}
