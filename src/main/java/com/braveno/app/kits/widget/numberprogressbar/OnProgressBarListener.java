package com.braveno.app.kits.widget.numberprogressbar;

public interface OnProgressBarListener {
    /**
     * Call when progress changed
     * 
     * @param current
     * @param max
     */
    public void onProgressChange(int current, int max);
}
