/*
 * Single no-argument callback fired when state-view data has changed.
 */
package com.braveno.component.StateControl;

public interface IStateViewDataChange {
    void dataChange();
}
