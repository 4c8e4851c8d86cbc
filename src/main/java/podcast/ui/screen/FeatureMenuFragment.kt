/*
 * Each subclass gets a placeholder TextView showing its title and adds its menu to the host
 * activity for as long as the view lives. The network-state LiveData drives ActionHandler(this,
 * kind) on every change, and once more when the menu is built.
 */
package podcast.ui.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import app.hilt.ActionHandler
import com.lvxingetch.podcast.R
import h2.NetworkUtils
import observer.ObserverDelegate
import podcast.activity.MainActivity

/**
 * A screen with the feature menu item, which is shown when the configuration and the network allow
 * it ([kind] is its ActionHandler kind) and starts a reward video.
 */
open class FeatureMenuFragment(private val kind: Int, private val title: Int) : Fragment(), MenuProvider {
    /**
     * Null until onCreateMenu has run.
     */
    var featureMenuItem: MenuItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        TextView(requireContext()).apply { setText(title) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, the provider is removed when the view is destroyed, so
        // recreating the view adds no duplicate menu.
        requireActivity().addMenuProvider(this, viewLifecycleOwner)
        NetworkUtils.networkState.observe(viewLifecycleOwner, ObserverDelegate(1, ActionHandler(this, kind)))
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.feature, menu)
        featureMenuItem = menu.findItem(R.id.action_feature)
        // The item exists only now, so the current state is applied here too; with no value yet,
        // nothing runs.
        NetworkUtils.networkState.value?.let { ActionHandler(this, kind).invoke(it) }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returning false leaves other items to the activity and other providers.
        if (menuItem.itemId != R.id.action_feature) return false
        (requireActivity() as MainActivity).showRewardVideo {}
        return true
    }
}
