package com.ixsalin.clinisys.fragment;

import java.util.TimerTask;

class PlanificationFragment$61$1 extends TimerTask {
    final PlanificationFragment$61 owner;
    final String text;

    public PlanificationFragment$61$1(PlanificationFragment$61 owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        // Timer threads must not touch views, so the work is posted to the watcher's Handler,
        // which is bound to the thread that built the watcher.
        PlanificationFragment$61.getTimerHandler(this.owner).post(new PlanificationFragment$61$1$1(this));
    }
}
