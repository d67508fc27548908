/*
 * Builds a localized SSL error text from a message for the error's primary type, a blank line,
 * then a shared warning.
 */
package net.pridetia.floating.presentation.browser

import android.content.Context
import android.net.http.SslError
import net.pridetia.floating.R

internal object SslErrorMessage {
	fun getMessage(context: Context, error: SslError): String {
		// primaryError is the most severe error in the set; types not listed here fall back to a
		// generic message.
		val errorMsg: String = when (error.primaryError) {
			SslError.SSL_UNTRUSTED -> context.getString(R.string.SSL_UNTRUSTED)
			SslError.SSL_EXPIRED -> context.getString(R.string.SSL_EXPIRED)
			SslError.SSL_IDMISMATCH -> context.getString(R.string.SSL_IDMISMATCH)
			SslError.SSL_NOTYETVALID -> context.getString(R.string.SSL_NOTYETVALID)
			else -> context.getString(R.string.SSL_ERROR)
		}

		return "$errorMsg\n\n${context.getString(R.string.ssl_warning_msg)}"
	}
}
