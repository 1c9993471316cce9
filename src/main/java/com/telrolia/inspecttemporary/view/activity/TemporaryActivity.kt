/*
 * Hosts the list of temporary inspection records. It sets the title and the back button. On first
 * creation it builds the /temporary/tab fragment through ARouter, passes it the inspectType extra
 * (or "" when the extra is absent), and places it in flTemporaryRoot.
 */
package com.telrolia.inspecttemporary.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.telrolia.inspecttemporary.R

/**
 * 暂存记录：巡查页面顶部栏的“暂存记录”打开的页面，显示该巡查类型暂存未上传的巡查（/temporary/tab）
 */
@Route(path = "/temporary/page")
class TemporaryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_temporary)
        findViewById<TextView>(R.id.tvTitle).text = "暂存记录"
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        // Runs only on first creation. After a recreation the fragment manager restores the
        // earlier fragment itself.
        if (savedInstanceState == null) {
            // The cast assumes the route resolves to a Fragment. Anything else returned by
            // navigation() throws ClassCastException here.
            val fragment = ARouter.getInstance().build("/temporary/tab")
                .with(bundleOf("inspectType" to (intent.getStringExtra("inspectType") ?: "")))
                .navigation() as Fragment
            supportFragmentManager.beginTransaction().replace(R.id.flTemporaryRoot, fragment).commit()
        }
    }
}
