package com.braveno.vflow.fragment;

/**
 * Base of the permission and recommend tabs. Their carousel registers an {@link UpdateListener}
 * through which the tab turns exposure logging on and off and clears the logged ads.
 */
public abstract class PermissionAndRecommendBaseFragment extends BaseFragment {

    protected UpdateListener mUpdateListener;

    public void setUpdateListener(UpdateListener updateListener) {
        mUpdateListener = updateListener;
    }

    public interface UpdateListener {
        /** Forgets which ads were already logged. */
        void clean();

        /** Turns exposure logging on (the tab is shown) or off. */
        void setUpdate(boolean isRecommend);
    }
}
