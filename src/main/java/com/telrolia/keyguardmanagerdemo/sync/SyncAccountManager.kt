/*
 * Keeps one fixed account for the app and registers it for automatic, periodic sync against the
 * app's sync provider authority. The authority, type and name are read from the application once,
 * when the object is first touched, so AppHelper's application must already be set.
 */
package com.telrolia.keyguardmanagerdemo.sync

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.telrolia.ecloudbase.R
import com.telrolia.ecloudbase.common.AppHelper

object SyncAccountManager {

    /**
     * The lookup is lazy and the cast is safe, so a missing service gives null, and every call
     * below becomes a no-op.
     */
    private val accountManager by lazy {
        AppHelper.getApplication().getSystemService(Context.ACCOUNT_SERVICE) as? AccountManager
    }
    /**
     * The authority is the package name plus ".sync.provider", e.g. com.example gives
     * com.example.sync.provider.
     */
    private val authority = "${AppHelper.getApplication().packageName}.sync.provider"
    private val accountType: String = AppHelper.getApplication().getString(R.string.sync_account_type)
    private val accountName = AppHelper.getApplication().getString(R.string.app_name) + "账号"
    private val account = Account(accountName, accountType)

    /**
     * The callback for removeAccount on older APIs ignores the result.
     */
    class RemoveAccountCallback : AccountManagerCallback<Boolean> {
        override fun run(future: AccountManagerFuture<Boolean>?) {
        }
    }

    fun addAccount() {
        accountManager?.addAccountExplicitly(account, null, null)
    }

    fun removeAccount() {
        // API 22 and later removes the account directly. Older versions use the asynchronous
        // removeAccount, with its callback run on the main looper.
        if (Build.VERSION.SDK_INT >= 22) {
            accountManager?.removeAccountExplicitly(account)
        } else {
            accountManager?.removeAccount(account, RemoveAccountCallback(), Handler(Looper.getMainLooper()))
        }
    }

    fun enableSync() {
        // The account is added before the sync flags are set on it. addAccountExplicitly returns
        // false when the account already exists, so repeated calls are harmless.
        addAccount()
        //可以允许同步
        ContentResolver.setIsSyncable(account, authority, 1)
        //自动同步
        ContentResolver.setSyncAutomatically(account, authority, true)
        //设置同步频率
        ContentResolver.addPeriodicSync(account, authority, Bundle.EMPTY, 60)
    }
}
