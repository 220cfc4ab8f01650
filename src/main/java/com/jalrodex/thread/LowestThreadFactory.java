package com.jalrodex.thread;

/**
 * 极低优先级线程工厂
 */
public class LowestThreadFactory extends PriorityThreadFactory {

    public LowestThreadFactory() {
        super();
    }

    public LowestThreadFactory(String name) {
        super(name);
    }

    @Override
    protected final int getThreadPriority() {
        // The weakest scheduling priority an Android thread can take.
        return android.os.Process.THREAD_PRIORITY_LOWEST;
    }
}
