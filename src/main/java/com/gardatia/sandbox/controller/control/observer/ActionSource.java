/*
 * An inner Action publishes itself to the enclosing source as the event.
 */
package com.gardatia.sandbox.controller.control.observer;

public abstract class ActionSource extends ActionObservable {

    public abstract class Action {

        public void fire() {
            ActionSource.this.publish(this);
        }

    }

    public abstract Action createAction(Object... array);

}
