/*
 * Turns a Button into a countdown. start disables the button and schedules a one-second TimerTask
 * on a java.util.Timer; each tick posts a message to mHandler, which shows the remaining seconds
 * and decrements times until it reaches zero and calls cancel. cancel stops the task, restores the
 * text captured at start, notifies the listener and re-enables the button. Detaching from the
 * window cancels a running count and shuts the Timer down, and start recreates the Timer when
 * needed.
 */
package com.braveno.app.kits.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import com.braveno.app.kits.R;
import com.braveno.utils.log.JLog;

import java.util.Timer;
import java.util.TimerTask;

public class TimerButton extends Button {
    // 时间
    private int times;
    // 开始计时使用
    private TimerTask mTimerTask;
    private String mInitialText;

    private Timer timer;
    /**
     * 时间监听事件
     */
    public TimerListener mTimerListener;
    /**
     * 是否开始计数
     */
    private boolean isStarting;

    public interface TimerListener {
        /**
         * 计时开始
         */
        void onStart();

        /**
         * 计时取消
         */
        void onCancel();
    }

    public interface TimerCoutingListenr extends TimerListener {
        /**
         * 计时中
         * @param time 当前剩余时间
         */
        void onCounting(int time);
    }

    public TimerButton(Context context) {
        this(context, null);
        mInitialText = getText().toString();
        timer = new Timer();
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInitialText = getText().toString();
        timer = new Timer();
    }

    public TimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInitialText = getText().toString();
        timer = new Timer();
    }

    public TimerButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mInitialText = getText().toString();
        timer = new Timer();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, normally the
     * UI thread, so the text changes from ticks happen there rather than on the Timer thread.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // The task posts what 0x385, which equals 901.
                case 901:
                    JLog.d( "time:" + times);
                    // Example: start(3) shows 3, 2 and 1 on the first three ticks; the fourth tick
                    // sees 0 and calls cancel, about four seconds after start.
                    if (times > 0) {
                        // A TimerCoutingListenr takes over the display: it gets onCounting, and
                        // the button text is left unchanged.
                        if (mTimerListener != null && mTimerListener instanceof TimerCoutingListenr){
                            ((TimerCoutingListenr)mTimerListener).onCounting(times);
                        }else{
                            setText(getResources().getString(R.string.kits_second, times));
                        }
                        times--;
                    } else {
                        cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 开始计时
     */
    public void start(int time) {
        // A running count ignores further start calls; cancel clears mTimerTask to allow the next
        // one.
        if (mTimerTask != null) {
            return;
        }
        setEnabled(false);
        if (mTimerListener != null) {
            mTimerListener.onStart();
        }
        isStarting = true;

        // Captured here so that cancel restores the label as it was just before this count.
        mInitialText = getText().toString();
        times = time;
        if (timer == null) {
            timer = new Timer();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = mHandler.obtainMessage();
                message.what = 0x385;
                mHandler.sendMessage(message);
            }
        };
        // The first tick comes after one second, then one follows every second.
        timer.schedule(mTimerTask, 1000, 1000);
    }

    public void cancel() {
        isStarting = false;
        try {
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }

            // Runs before the listener is notified; the catch keeps a throwing listener from
            // blocking the task reset and re-enable below.
            setCompoundDrawables(null, null, null, null);
            setText(mInitialText);
            if (mTimerListener != null) {
                mTimerListener.onCancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTimerTask = null;
        setEnabled(true);
    }

    public void setTimerListener(TimerListener listener) {
        this.mTimerListener = listener;
    }

    public void setTimerCountingListenr(TimerCoutingListenr listener){
        this.mTimerListener = listener;
    }

    public boolean isStarting() {
        return isStarting;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimerTask != null) {
            cancel();
        }
        // A cancelled Timer cannot schedule again, so nulling it makes start build a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
