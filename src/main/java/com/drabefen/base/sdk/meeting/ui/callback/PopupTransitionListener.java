/*
 * Transition.TransitionListener with empty default bodies for all five callbacks. An
 * implementation therefore overrides only the transition events it cares about and inherits no-ops
 * for the rest.
 */
package com.drabefen.base.sdk.meeting.ui.callback;

import android.transition.Transition;

public interface PopupTransitionListener extends Transition.TransitionListener {
    @Override
    default void onTransitionStart(Transition transition) {
    }

    @Override
    default void onTransitionEnd(Transition transition) {
    }

    @Override
    default void onTransitionCancel(Transition transition) {
    }

    @Override
    default void onTransitionPause(Transition transition) {

    }

    @Override
    default void onTransitionResume(Transition transition) {

    }
}
