package com.quaredex.network.event.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

/**
 * Fetches a BaseViewModel for an activity or fragment from the androidx ViewModelProviders, then
 * passes that same owner to setLifecycleOwner before returning it. Callers get an owner-aware view
 * model in a single call, and repeat lookups for the same owner and class return the same
 * instance.
 */
public class LViewModelProviders {
    public static <T extends BaseViewModel> T of(FragmentActivity activity, Class<T> modelClass) {
        T viewModel = ViewModelProviders.of(activity)
                .get(modelClass);

        viewModel.setLifecycleOwner(activity);
        return viewModel;
    }

    public static <T extends BaseViewModel> T of(Fragment fragment, Class<T> modelClass) {
        T viewModel = ViewModelProviders.of(fragment)
                .get(modelClass);

        viewModel.setLifecycleOwner(fragment);
        return viewModel;
    }
}
