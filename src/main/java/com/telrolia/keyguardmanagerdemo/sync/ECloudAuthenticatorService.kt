/*
 * Hosts an account authenticator so the system AccountManager can bind to this app's account type.
 * Each of the seven authenticator callbacks returns null, so no Bundle is produced for adding
 * accounts, confirming or updating credentials, issuing tokens or checking features. The
 * authenticator is built in onCreate and its binder is handed out in onBind. This order matters
 * because the field is lateinit and the Service lifecycle runs onCreate before any bind.
 */
package com.telrolia.keyguardmanagerdemo.sync

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

internal class ECloudAuthenticatorService : Service() {

    /**
     * All overrides return null, and getAuthTokenLabel returns no label for any token type.
     */
    class ECloudAccountAuthenticator(context: Context) : AbstractAccountAuthenticator(context) {
        override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? {
            return null
        }

        override fun addAccount(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?, requiredFeatures: Array<out String>?, options: Bundle?): Bundle? {
            return null
        }

        override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? {
            return null
        }

        override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? {
            return null
        }

        override fun getAuthTokenLabel(authTokenType: String?): String? {
            return null
        }

        override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? {
            return null
        }

        override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle? {
            return null
        }
    }

    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var eCloudAccountAuthenticator: ECloudAccountAuthenticator

    override fun onBind(intent: Intent): IBinder {
        // The framework talks to the authenticator only through this binder, which
        // AbstractAccountAuthenticator supplies.
        return eCloudAccountAuthenticator.iBinder
    }

    override fun onCreate() {
        super.onCreate()
        // The service itself is the Context the authenticator is built with.
        eCloudAccountAuthenticator = ECloudAccountAuthenticator(this)
    }
}
