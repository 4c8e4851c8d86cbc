/*
 * Handles clicks on the about screen's preferences, with the type fixed at construction picking
 * the action. Types 0 and 1 open WebViewActivity with a "url" extra, type 2 hands an external
 * address to whichever app handles ACTION_VIEW, and any other type composes a mailto link to the
 * contact address. The listener returns true, so each click counts as handled.
 */
package about

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.preference.Preference
import com.lvxingetch.podcast.R
import com.thsseek.shared.ui.webview.WebViewActivity
import podcast.ui.preferences.screen.about.AboutFragment

class AboutClickListener(val fragment: AboutFragment, val type: Int) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        if(type == 0){
            val mContext = fragment?.getContext()
            val intent = Intent(mContext, WebViewActivity::class.java)
            intent.putExtra("url", "https://app.example/agreement/MTAxN1_mkq3lrqLkuYvpn7Nf5Lit5bGx5biC6am06KGM56eR5oqA5pyJ6ZmQ5YWs5Y-4")

            fragment?.startActivity(intent)
        }else if(type == 1){
            val mContext = fragment?.getContext()
            val intent = Intent(mContext, WebViewActivity::class.java)
            intent.putExtra("url", "https://app.example/privacy_policy/MTAxN1_mkq3lrqLkuYvpn7Nf5Lit5bGx5biC6am06KGM56eR5oqA5pyJ6ZmQ5YWs5Y-4")

            fragment?.startActivity(intent)
        }
        else if(type == 2){
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = android.net.Uri.parse("https://beian.miit.gov.cn")
            fragment?.startActivity(intent)
        }else{
            // requireContext throws when the fragment is detached, unlike the nullable getContext
            // used in the branches above.
            val context = fragment.requireContext()
            val email = fragment.getString(R.string.contact_us_email)
            val subject = fragment.getString(R.string.app_name)

            val uri = Uri.parse(StringBuilder()
                .apply {
                    this.append("mailto:$email")
                    // The app name becomes the subject only when non-empty, and Uri.encode escapes
                    // it, so "My App" becomes My%20App.
                    if (subject.isNotEmpty()) {
                        this.append("?subject=${Uri.encode(subject)}")
                    }
                }
                .toString())
            val intent = Intent(Intent.ACTION_SENDTO, uri)

            // resolveActivity returns null when no app accepts SENDTO for mailto. In that case a
            // short toast is shown instead of the chooser.
            if (intent.resolveActivity(context.packageManager) != null)
                context.startActivity(Intent.createChooser(intent, "选择邮件应用"))
            else
                Toast.makeText(context, "未安装邮件应用", Toast.LENGTH_SHORT).show()
        }

        return true
    }
}
