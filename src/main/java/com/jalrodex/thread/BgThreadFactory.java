/*
 * Reports Android's background scheduling priority through the getThreadPriority hook, which is
 * final so subclasses cannot change it.
 */
package com.jalrodex.thread;

/**
 * 后台优先级线程工厂
 */
public class BgThreadFactory extends PriorityThreadFactory {

    public BgThreadFactory() {
        super();
    }

    public BgThreadFactory(String name) {
        super(name);
    }

    @Override
    protected final int getThreadPriority() {
        return android.os.Process.THREAD_PRIORITY_BACKGROUND;
    }
}
