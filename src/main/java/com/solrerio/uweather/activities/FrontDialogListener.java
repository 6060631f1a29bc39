package com.solrerio.uweather.activities;

import com.anim.effect.Effect;

final class FrontDialogListener implements Effect.EffectListener {
    final A01_FrontActivity activity;

    FrontDialogListener(A01_FrontActivity a01FrontActivity) {
        activity = a01FrontActivity;
    }

    @Override
    public void onEffectStart(Effect effect) {
    }

    @Override
    public void onEffectEnd(Effect effect) {
        // The activity finishes only once the effect has ended.
        activity.finish();
    }

    @Override
    public void onEffectCancel() {
    }
}
