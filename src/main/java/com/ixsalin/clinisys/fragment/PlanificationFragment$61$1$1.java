package com.ixsalin.clinisys.fragment;

class PlanificationFragment$61$1$1 implements Runnable {
    final PlanificationFragment$61$1 owner;

    public PlanificationFragment$61$1$1(PlanificationFragment$61$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the handler's thread. The lookup and drop-down happen only if
        // designationPosologieIsSelected is still true when the delay ends.
        if (PlanificationFragment.designationPosologieIsSelected) {
            this.owner.owner.fragment.getSpinnerDesignationPousse(this.owner.text);
            PlanificationFragment.spnDesignationPousse.showDropDown();
        }

    }
}
