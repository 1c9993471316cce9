/*
 * Shows the current activity's simple class name and every key/value pair of this fragment's
 * arguments Bundle as text. The layout is inflated in onCreateView, then initView fills both text
 * views at once, so the content reflects the moment the view is created and is not refreshed
 * later.
 */
package com.telrolia.debuginfo.fragment

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telrolia.debuginfo.R
import com.telrolia.ecloudbase.base.BaseApplication

class IntentBundleFragment : Fragment() {

    /**
     * Stored from onAttach and never cleared here.
     */
    private var context: Context? = null
    private lateinit var rootView: View
    private lateinit var activityNameView: TextView
    private lateinit var bundleInfoView: TextView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_intent_bundle, container, false)
        // Must run after inflation, since initView looks up views inside rootView.
        initView()
        return rootView
    }

    private fun initView() {
        activityNameView = rootView.findViewById(R.id.tvActivityName)
        bundleInfoView = rootView.findViewById(R.id.tvBundleInfo)

        // Reads the activity that BaseApplication reports as current, which is not necessarily the
        // one hosting this fragment.
        val activityName = BaseApplication.currentActivity().javaClass.name
        // Keeps only the part after the last dot, e.g. "a.b.MainActivity" gives "MainActivity";
        // with no dot lastIndexOf is -1, so the whole name stays.
        activityNameView.text = activityName.substring(activityName.lastIndexOf(".") + 1)

        bundleInfoView.text = buildBundleText()
    }

    private fun buildBundleText(): String {
        val infoSb = StringBuilder()
        val spannable = SpannableStringBuilder()
        spannable.append(" ---> ")
        // Without arguments nothing is appended and the result is an empty string.
        arguments?.let {
            var index = 0
            for (key in it.keySet()) {
                // 获取的value有可能是基本数据类型，也有可能是对象，不过都可以直接打印出来
                val value: Any? = it.get(key)
                infoSb.append(key).append(" ---> ").append(value)
                // 加换行符
                if (index != it.keySet().size - 1) {
                    infoSb.append("\n\n")
                }
                index++
            }
        }

        return infoSb.toString()
    }
}
