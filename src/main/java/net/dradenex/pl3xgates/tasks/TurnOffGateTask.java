/*
 * Runnable that, when run, calls stopTurnOffTask on the gate it was built with.
 */
package net.dradenex.pl3xgates.tasks;

import net.dradenex.pl3xgates.gates.Gate;

public class TurnOffGateTask implements Runnable {
    private Gate gate;

    public TurnOffGateTask(Gate gate) {
        this.gate = gate;
    }

    public void run() {
        gate.stopTurnOffTask();
    }
}
