package podcast

import androidx.fragment.app.Fragment
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent

/**
 * The app's Hilt component, written by hand (this build runs no Hilt code generation): it answers
 * for the application, MainActivity and HomeFragment, which has nothing to inject and no Hilt view
 * models.
 */
object PodcastComponent : FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder, FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    override fun fragmentComponentBuilder() = this

    override fun fragment(fragment: Fragment) = this

    override fun build() = this

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(emptyMap(), null)
}
