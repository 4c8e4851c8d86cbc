/*
 * Routes one-argument callbacks to one of several behaviours picked by the integer kind, with
 * target holding whatever object that behaviour works on. Most kinds refresh menu-item visibility
 * on a podcast screen when a network state arrives. Other kinds build or describe
 * kotlinx.serialization descriptors, adapt lambdas, format collection elements, or leave the
 * restore screen after a successful restore. Any kind without its own branch turns a one-shot
 * notice into a toast, snackbar or progress dialog on a BaseActivity. The only shared state is
 * AppState.config, NetworkUtils and the progress dialog holder, which are all read when the
 * callback runs.
 */
package app.hilt

import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.lvxingetch.podcast.R
import com.thsseek.shared.subscribe.RestoreFragment
import com.thsseek.shared.ui.base.BaseActivity
import com.thsseek.shared.ui.dialog.ProgressBottomDialog
import d3.RestoreResult
import i2.NetworkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import podcast.ui.screen.AddFeedFragment
import podcast.ui.screen.AllEpisodesFragment
import podcast.ui.screen.InboxFragment
import podcast.ui.screen.PlaybackHistoryFragment
import podcast.ui.screen.download.CompletedDownloadsFragment
import podcast.ui.screen.home.HomeFragment
import podcast.ui.screen.queue.QueueFragment
import podcast.ui.screen.subscriptions.SubscriptionFragment
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import h2.NetworkUtils
import z8.AppState
import a3.ProgressDialogHolder
import v2.NoticeType
import v2.OneShot

/**
 * One-argument callback shared by several screens and serializers; [kind] selects the behaviour.
 */
class ActionHandler(val target: Any?, val kind: Int) : (Any?) -> Any? {

    /**
     * Both target and p1 are cast to the types the chosen kind expects, so pairing a kind with the
     * wrong target or argument throws ClassCastException at the cast.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    @OptIn(InternalSerializationApi::class)
    override fun invoke(p1: Any?): Any? {
        // Each branch returns its own value: the menu branches return null, the builder and
        // restore branches return Unit, and the formatting branches return a String.
        return when (kind) {
            // The NetworkState argument only triggers the refresh; visibility comes from
            // AppState.config and NetworkUtils as they are read now.
            3 -> {
                val fragment = target as SubscriptionFragment
                val network = p1 as NetworkState
                val item = fragment.featureMenuItem
                // The menu item stays null until the fragment has created its menu, and in that
                // case there is nothing to update.
                if (item != null) {
                    val config = AppState.config
                    // The item shows only when config exists, config is enabled, config.feature is
                    // enabled and the network is not restricted; for example, an enabled config
                    // whose feature is null hides it.
                    item.setVisible(
                        config != null && config.enabled && !NetworkUtils.isRestricted() &&
                            AppState.config?.feature?.enabled == true && !NetworkUtils.isRestricted()
                    )
                }
                return null
            }

            5 -> {
                val fragment = target as QueueFragment
                val network = p1 as NetworkState
                val item = fragment.featureMenuItem
                if (item != null) {
                    val config = AppState.config
                    item.setVisible(
                        config != null && config.enabled && !NetworkUtils.isRestricted() &&
                            AppState.config?.feature?.enabled == true && !NetworkUtils.isRestricted()
                    )
                }
                return null
            }
            // Describes a polymorphic value as a "type" string plus a contextual "value"; for base
            // class Podcast the value descriptor is named
            // "kotlinx.serialization.Polymorphic<Podcast>".
            6 -> {
                val polymorphic = target as PolymorphicSerializer<*>
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.element("type", String.serializer().descriptor)
                builder.element(
                    "value",
                    buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<" + polymorphic.baseClass.simpleName + ">",
                        SerialKind.CONTEXTUAL
                    )
                )
                return kotlin.Unit
            }
            // Runs the stored zero-argument function and returns its result, ignoring p1.
            1 -> {
                val body = target as () -> Any?
                return body.invoke()
            }
            // Formats element i as "name: serialName", for example "title: kotlin.String"; an
            // index outside the descriptor's elements throws from getElementName.
            7 -> {
                val descriptor = target as SerialDescriptor
                val i = p1 as Int

                return "${descriptor.getElementName(i)}: ${descriptor.getElementDescriptor(i).serialName}"
            }

            // Same "name: serialName" format as kind 7, for a different caller.
            13 -> {
                val descriptor = target as SerialDescriptor
                val i = p1 as Int

                return "${descriptor.getElementName(i)}: ${descriptor.getElementDescriptor(i).serialName}"
            }
            // Home also has a second item tied to network state, so it gets one more visibility
            // rule than the other screens.
            0 -> {
                val fragment = target as HomeFragment
                val network = p1 as NetworkState
                val item = fragment.featureMenuItem
                if (item != null) {
                    val config = AppState.config
                    item.setVisible(
                        config != null && config.enabled && !NetworkUtils.isRestricted() &&
                            AppState.config?.feature?.enabled == true && !NetworkUtils.isRestricted()
                    )
                }
                // This item is visible only when NetworkUtils.state is non-null and active, and it
                // is independent of the feature item above.
                val stateItem = fragment.stateMenuItem
                if (stateItem != null) {
                    val state = NetworkUtils.state
                    stateItem.setVisible(state != null && state.active)
                }
                return null
            }
            8 -> {
                val fragment = target as AddFeedFragment
                val network = p1 as NetworkState
                val item = fragment.featureMenuItem
                if (item != null) {
                    val config = AppState.config
                    item.setVisible(
                        config != null && config.enabled && !NetworkUtils.isRestricted() &&
                            AppState.config?.feature?.enabled == true && !NetworkUtils.isRestricted()
                    )
                }
                return null
            }
            10 -> {
                val fragment = target as InboxFragment
                val network = p1 as NetworkState
                val item = fragment.featureMenuItem
                if (item != null) {
                    val config = AppState.config
                    item.setVisible(
                        config != null && config.enabled && !NetworkUtils.isRestricted() &&
                            AppState.config?.feature?.enabled == true && !NetworkUtils.isRestricted()
                    )
                }
                return null
            }
            11 -> {
                val fragment = target as PlaybackHistoryFragment
                val network = p1 as NetworkState
                val item = fragment.featureMenuItem
                if (item != null) {
                    val config = AppState.config
                    item.setVisible(
                        config != null && config.enabled && !NetworkUtils.isRestricted() &&
                            AppState.config?.feature?.enabled == true && !NetworkUtils.isRestricted()
                    )
                }
                return null
            }
            15 -> {
                val fragment = target as CompletedDownloadsFragment
                val network = p1 as NetworkState
                val item = fragment.featureMenuItem
                if (item != null) {
                    val config = AppState.config
                    item.setVisible(
                        config != null && config.enabled && !NetworkUtils.isRestricted() &&
                            AppState.config?.feature?.enabled == true && !NetworkUtils.isRestricted()
                    )
                }
                return null
            }
            9 -> {
                val fragment = target as AllEpisodesFragment
                val network = p1 as NetworkState
                val item = fragment.featureMenuItem
                if (item != null) {
                    val config = AppState.config
                    item.setVisible(
                        config != null && config.enabled && !NetworkUtils.isRestricted() &&
                            AppState.config?.feature?.enabled == true && !NetworkUtils.isRestricted()
                    )
                }
                return null
            }
            // Adapts a two-argument predicate to IndexedValue by passing index then value; a
            // non-Boolean result fails the cast.
            2 -> {
                val predicate = target as (Any?, Any?) -> Any?
                val pair = p1 as IndexedValue<*>
                return predicate.invoke(pair.index, pair.value) as Boolean
            }
            // Stringifies one element for a collection's text form, printing "(this Collection)"
            // when the collection holds itself, which prevents endless recursion.
            4 -> {
                val collection = target as AbstractCollection<*>

                return if (p1 === collection) "(this Collection)" else p1.toString()
            }
            // Only a non-null, successful RestoreResult pops the back stack; null or a failure
            // leaves the screen open.
            12 -> {
                val fragment = target as RestoreFragment
                val result = p1 as RestoreResult?
                if (result != null && result.success) {
                    fragment.parentFragmentManager.popBackStack()
                }
                return kotlin.Unit
            }
            // Describes a triple by reusing the target serializer's first three element
            // descriptors, so that descriptor must have at least three elements or
            // getElementDescriptor throws.
            14 -> {
                val serializer = target as KSerializer<*>
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.element("first", serializer.descriptor.getElementDescriptor(0))
                builder.element("second", serializer.descriptor.getElementDescriptor(1))
                builder.element("third", serializer.descriptor.getElementDescriptor(2))
                return kotlin.Unit
            }
            else -> {
                // Every kind not matched above reaches here, so new kinds need their own branch or
                // they will be cast to BaseActivity.
                val activity = target as BaseActivity
                val message = p1 as OneShot?
                if (message != null) {
                    // Setting handled makes each OneShot deliver its content once; a second
                    // delivery of the same object finds handled true and shows nothing.
                    val content = if (message != null && !message.handled) {
                        message.handled = true
                        message.content
                    } else {
                        null
                    }
                    content?.let {
                        val text = it.text
                        val holderProvider = ProgressDialogHolder.provider
                        // Dispatch on the notice type
                        when (it.getType()) {
                            // Uses the resource id with a long duration, while the snackbar
                            // branches use a short one.
                            NoticeType.TOAST_RES -> {
                                Toast.makeText(activity, it.resId, Toast.LENGTH_LONG).show()
                            }
                            NoticeType.TOAST -> {
                                Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
                            }
                            NoticeType.SNACKBAR_RES -> {
                                Snackbar.make(
                                    activity.window.decorView.findViewById<View>(android.R.id.content),
                                    it.resId,
                                    Snackbar.LENGTH_SHORT
                                ).show()
                            }
                            // Anchors on the activity's content view; a null text throws at the !!
                            // assertion.
                            NoticeType.SNACKBAR -> {
                                val rootView = activity.window.decorView.findViewById<View>(android.R.id.content)
                                Snackbar.make(rootView, text!!, Snackbar.LENGTH_SHORT).show()
                            }
                            // A progress dialog that is still showing is dismissed first, so the
                            // holder keeps at most one dialog. Any exception from creating or
                            // showing the dialog is printed and swallowed.
                            NoticeType.SHOW_PROGRESS -> {
                                val holder = holderProvider.get()
                                if (holder != null) {
                                    val loading = activity.resources.getString(R.string.thsseek_loading)
                                    try {
                                        val shown = holder.dialog
                                        if (shown != null && shown.isShowing) {
                                            holder.dialog!!.dismiss()
                                            holder.dialog = null
                                        }
                                        val progressDialog = ProgressBottomDialog(activity)
                                        holder.dialog = progressDialog
                                        progressDialog.binding.messageText.text = loading
                                        holder.dialog!!.show()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            // Dismissal is launched on the main dispatcher in a fresh scope, and
                            // the holder is cleared even when no dialog was showing.
                            NoticeType.HIDE_PROGRESS -> {
                                val holder = holderProvider.get()
                                if (holder != null) {
                                    CoroutineScope(Job() + Dispatchers.Main).launch {
                                        val shown = holder.dialog
                                        if (shown != null && shown.isShowing) {
                                            shown.dismiss()
                                        }
                                        holder.dialog = null
                                    }
                                }
                            }
                            // LOG and NONE deliberately produce no UI.
                            NoticeType.LOG, NoticeType.NONE -> {
                                Unit
                            }
                        }
                    }
                }
                // Returned for null messages, already-handled messages and every notice type
                // alike.
                return Unit
            }
        }
    }
}
