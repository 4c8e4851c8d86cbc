/*
 * Wires a fragment into Hilt. It lazily creates one FragmentComponentManager, replaces the
 * fragment's context and layout inflater with component-aware wrappers, and sends view-model
 * creation through Hilt's default factories. During attach, initializeContext first builds the
 * context wrapper from the host context and reads the context-fix flag. Then the first attach call
 * requests the generated component. getContext depends on that order: before attach the flag is
 * still false and the base context is null, so it returns null.
 */
package app.hilt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import android.content.ContextWrapper;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import podcast.ui.screen.home.HomeFragment;

public abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Created once by initializeContext from the base context and reused afterwards;
     * onAttach(Activity) checks the activity it resolves to.
     */
    public ContextWrapper contextWrapper;

    /**
     * Stays false until initializeContext runs, so an unattached fragment's getContext returns
     * null. Once true, getContext keeps returning the stored wrapper even after the base context
     * is gone.
     */
    public boolean contextFixDisabled;

    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    // Set once the component has been requested for this instance
    public boolean injected = false;

    @Override // androidx.fragment.app.Fragment
    @NonNull
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models are created through Hilt's fragment factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // GeneratedComponentManager
    public final Object generatedComponent() {
        // Double-checked locking. The field is volatile, so at most one FragmentComponentManager is ever created per
        // fragment, even when several threads call this.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void initializeContext() {
        if (this.contextWrapper == null) {
            // The null check makes this a one-time step, so a later attach reuses the first
            // wrapper and the first flag value.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public Context getContext() {
        if (super.getContext() == null && !this.contextFixDisabled) {
            return null;
        }
        initializeContext();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // A repeated attach passes only when the existing wrapper resolves to this same activity;
        // otherwise checkState throws IllegalStateException with this message.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        // Both onAttach overloads can run for one attach. Whichever runs first sets the flag, so
        // the component is requested only once.
        if (!this.injected) {
            this.injected = true;
            FragmentComponent fragmentComponent = (FragmentComponent) generatedComponent();
            // The cast throws ClassCastException for any subclass other than HomeFragment.
            // getClass on the component throws NullPointerException if generatedComponent returned
            // null.
            HomeFragment homeFragment = (HomeFragment) this;
            fragmentComponent.getClass();
        }
    }

    @Override // androidx.fragment.app.Fragment
    @NonNull
    public final LayoutInflater onGetLayoutInflater(@Nullable Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone keeps the inflater's settings but inflates with a context wrapped for this
        // fragment, so inflated views see the component context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initializeContext();
        if (!this.injected) {
            this.injected = true;
            FragmentComponent fragmentComponent = (FragmentComponent) generatedComponent();
            HomeFragment homeFragment = (HomeFragment) this;
            fragmentComponent.getClass();
        }
    }
}
