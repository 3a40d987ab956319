/*
 * Groups unrelated helpers around a checkout screen: a constructor that fills a read-only
 * pickup-address field, Compose layout and accessibility utilities, Bundle and JSON builders, an
 * OAuth 1.0a header builder, text formatting, and instance methods for Gson, Split name validation
 * and article mapping. Sizes are passed as one Long holding width in the high 32 bits and height
 * in the low 32; packIntPair builds that form, and constrainSize and roundToPackedSize take it
 * apart. Every Constraints the helpers produce goes through createConstraints, so its checks apply
 * to constraintsWithDefaults and offsetConstraints too. emitLayoutPositions relies on
 * isCompactArrangement to choose between row and column indices. The companion's nullable fields
 * are mutable static state shared by every caller.
 */
package app.checkout.support

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat as NodeInfo

import user.util.UserUtils

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.view.View

import androidx.appcompat.widget.j_2

import app.article.ArticleDetail
import app.article.Metadata

import app.ui.AppHelpers2


import okio.ByteString.Companion.toByteString


import chat.api.ChatState


import com.google.android.play.core.appupdate.SizeAndInstallHelpers
import com.google.gson.JsonObject
import com.google.gson.internal.ObjectConstructor
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterAuthToken
import com.soltator.CoreApplication
import com.soltator.checkout.R
import com.soltator.databasemanager.othermodels.CheckoutPrice
import com.soltator.databasemanager.othermodels.UserVisibility
import com.soltator.restmanager.vivinomodels.CartBackend
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend
import com.soltator.views.TextInputLayoutWithEditText


import app.checkout4.CarrierServiceUtils

import kotlin.jvm.functions.Function1

import androidx.compose.ui.geometry.Offset

import androidx.compose.ui.graphics.Color

import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.URI
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec





import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder




import androidx.compose.runtime.Composer

import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsNode

import io.split.android.client.validators.SplitValidator



import theme.Palette
import theme.PaletteLocals
import theme.SurfaceColors

import kotlin.Pair

import androidx.compose.ui.unit.Constraints

import io.split.android.client.validators.ValidationErrorInfo

// Supertypes l_2.a_2, Releasable, ProfileInjector, Mapper and Supplier exist nowhere and nothing uses this class as them: dropped.
class CheckoutHelper : ObjectConstructor<Any>, SplitValidator
{
	fun layoutAt(x: Float, y: Float, target: Any?)
	{
		throw NullPointerException()
	}

	constructor()

	// Shows the cart's pickup address in the local_pickup_info field inside view, or hides view
	// entirely when CarrierServiceUtils.pickupAddress gives nothing; the lookup throws
	// ClassCastException if that id is not a TextInputLayoutWithEditText.
	constructor(cartBackend: CartBackend, view: View)
	{
		val shippingAddressUnits = (view.findViewById<View>(R.id.local_pickup_info) as TextInputLayoutWithEditText).apply {
			// With no key listener the field still shows text but accepts no typing, so setText
			// below is the only way its content changes.
			editText!!.keyListener = null
		}
		val carrierServiceDisplayKey = CarrierServiceUtils.pickupAddress(cartBackend.pickup_location_details)
		// TextUtils.isEmpty treats null and "" alike, so both hide the whole view rather than
		// leaving an empty field on screen.
		if (!TextUtils.isEmpty(carrierServiceDisplayKey))
		{
			view.visibility = View.VISIBLE
			shippingAddressUnits.setText(carrierServiceDisplayKey)
		}
		else
		{
			view.visibility = View.GONE
		}
	}

	companion object
	{
		@JvmField
		var secondaryInstance: CheckoutHelper? = null

		@JvmField
		var defaultInstance: CheckoutHelper? = null

		@JvmField
		var cachedState: Any? = null

		@JvmField
		var configHolder: Any? = null

		@JvmField
		var resultCache: Any? = null

		// Both helpers are built with the no-argument constructor when the companion initializes,
		// so they hold no view or cart.
		@JvmField
		val primaryHelper = CheckoutHelper()

		@JvmField
		val fallbackHelper = CheckoutHelper()

		// Has 33 entries, as does eventShortNames, so any index valid in one is valid in the
		// other.
		@JvmField
		val eventNames = arrayOf(
			"ad_activeview", "ad_click", "ad_exposure", "ad_query", "ad_reward",
			"adunit_exposure", "app_background", "app_clear_data", "app_exception", "app_remove", "app_store_refund",
			"app_store_subscription_cancel", "app_store_subscription_convert", "app_store_subscription_renew",
			"app_upgrade", "app_update", "ga_campaign", "error", "first_open", "first_visit", "in_app_purchase",
			"notification_dismiss", "notification_foreground", "notification_open", "notification_receive", "os_update",
			"session_start", "session_start_with_rollout", "user_engagement", "ad_impression", "screen_view",
			"ga_extra_parameter", "firebase_campaign"
		)

		@JvmField
		val adImpressionEventNames = arrayOf("ad_impression")

		@JvmField
		val eventShortNames = arrayOf(
			"_aa", "_ac", "_xa", "_aq", "_ar", "_xu", "_ab", "_cd", "_ae", "_ui",
			"app_store_refund", "app_store_subscription_cancel", "app_store_subscription_convert",
			"app_store_subscription_renew", "_ug", "_au", "_cmp", "_err", "_f", "_v", "_iap", "_nd", "_nf", "_no",
			"_nr", "_ou", "_s", "_ssr", "_e", "_ai", "_vs", "_ep", "_cmp"
		)

		@JvmField
		val ecommerceEventNames = arrayOf(
			"purchase", "refund", "add_payment_info", "add_shipping_info", "add_to_cart",
			"add_to_wishlist", "begin_checkout", "remove_from_cart", "select_item", "select_promotion", "view_cart",
			"view_item", "view_item_list", "view_promotion", "ecommerce_purchase", "purchase_refund",
			"set_checkout_option", "checkout_progress", "select_content", "view_search_results"
		)

		// Parses one line of a colon-separated text stream into packetBuilder and returns true
		// once a packet is complete. A blank line completes a packet only if the map already holds
		// fields, so repeated blank lines do not emit empty packets. The map is never cleared
		// here, so the caller must empty it after a true result or old fields carry into the next
		// packet.
		@JvmStatic
		fun parseEventLine(currentLine: String, packetBuilder: HashMap<String, String>): Boolean
		{
			var v2 = false

			val s = currentLine.trim { it <= ' ' }

			// The keepalive marker completes a packet alone, with event set to keepalive.
			if (":keepalive" == s)
			{
				packetBuilder["event"] = "keepalive"
				v2 = true
			}
			else if (s.isEmpty() && packetBuilder.isEmpty())
			{
			}
			else if (s.isEmpty())
			{
				v2 = true
			}
			else
			{
				val separatorIndex = s.indexOf(":")
				// A line starting with a colon adds nothing and does not complete a packet.
				if (separatorIndex == 0)
				{
				}
				else if (separatorIndex > -1)
				{
					// limit = 2 splits only at the first colon, so "data: a:b" stores key "data"
					// with value "a:b".
					val (key, value) = s.split(":", limit = 2)
					packetBuilder[key.trim { it <= ' ' }] = value.trim { it <= ' ' }
				}
				else
				{
					// A line without a colon becomes a key with an empty value.
					packetBuilder[s.trim { it <= ' ' }] = ""
				}
			}

			return v2
		}

		// Fills the accessibility node's collection-item info from Compose semantics. A node with
		// CollectionItemInfo first gets a zeroed entry that carries only its selected state. If
		// the parent is a SelectableGroup, that entry is replaced with the node's position among
		// its selectable siblings.
		@JvmStatic
		fun emitLayoutPositions(ref: NodeInfo, cur: SemanticsNode)
		{
			if (cur.config.getOrNull(SemanticsProperties.CollectionItemInfo) != null)
			{
				val selected = cur.config.getOrNull(SemanticsProperties.Selected) ?: false
				ref.setCollectionItemInfo(NodeInfo.CollectionItemInfoCompat.obtain(0, 0, 0, 0, false, selected))
			}

			// A root node has no group to sit in, so it keeps whatever was set above.
			val unsealedChain = cur.parent ?: return
			val propertyOrNull = unsealedChain.config.getOrNull(SemanticsProperties.SelectableGroup)
			if (propertyOrNull != null)
			{
				val collectionShape = unsealedChain.config.getOrNull(SemanticsProperties.CollectionInfo)
				// Negative row or column counts on the parent's CollectionInfo leave the node's
				// info unchanged.
				if (collectionShape != null && (collectionShape.rowCount < 0 || collectionShape.columnCount < 0))
				{
					return
				}
				if (!cur.config.contains(SemanticsProperties.Selected))
				{
					return
				}

				// Only siblings with a Selected property count, so the index skips other children
				// such as labels.
				val items = ArrayList<SemanticsNode>()
				val unpackedChildren = unsealedChain.children
				for (i in unpackedChildren.indices)
				{
					val entry = unpackedChildren[i]
					if (entry.config.contains(SemanticsProperties.Selected))
					{
						items.add(entry)
					}
				}
				if (items.isNotEmpty())
				{
					val isCompactArrangement = isCompactArrangement(items)
					for ((index, value) in items.withIndex())
					{
						if (value.id == cur.id)
						{
							val itemSelected = value.config.getOrNull(SemanticsProperties.Selected) ?: false
							// When the third selectable sibling (index 2) is the current node, a
							// true isCompactArrangement gives obtain(0, 1, 2, 1, …), a column in
							// one row; false gives obtain(2, 1, 0, 1, …), a row in one column.
							ref.setCollectionItemInfo(NodeInfo.CollectionItemInfoCompat.obtain(if (isCompactArrangement) 0 else index, 1, if (isCompactArrangement) index else 0, 1, false, itemSelected))
						}
					}
				}
			}
		}

		// Splits the Long into its high 32 bits and low 32 bits and passes them as the two ints to
		// SizeAndInstallHelpers.packSize.
		@JvmStatic
		fun roundToPackedSize(size: Long): Long
		{
			return SizeAndInstallHelpers.packSize((size shr 32).toInt(), size.toInt())
		}

		// The checks run in order, width range, then height range, then negative minimums;
		// createConstraints(-5, 10, 0, 0) passes the first two and fails the third.
		@JvmStatic
		fun createConstraints(
			minWidth: Int,
			maxWidth: Int,
			minHeight: Int,
			maxHeight: Int,
		): Constraints
		{
			if (maxWidth < minWidth)
			{
				throw IllegalArgumentException(("maxWidth(" + maxWidth.toString() + ") must be >= than minWidth(" + minWidth + ')'))
			}
			else if (maxHeight < minHeight)
			{
				throw IllegalArgumentException("maxHeight($maxHeight) must be >= than minHeight($minHeight)")
			}
			else if (minWidth < 0 || minHeight < 0)
			{
				throw IllegalArgumentException("minWidth($minWidth) and minHeight($minHeight) must be >= 0")
			}
			else
			{
				return Constraints(minWidth, maxWidth, minHeight, maxHeight)
			}
		}

		// Bit 2 of the mask leaves the width unbounded, bit 8 the height.
		@JvmStatic
		fun constraintsWithDefaults(maxWidth: Int, maxHeight: Int, mask: Int): Constraints
		{
			// Minimums are always 0; constraintsWithDefaults(100, 50, 2) gives width
			// 0..Int.MAX_VALUE and height 0..50.
			return createConstraints(0, if ((mask and 2) != 0) Integer.MAX_VALUE else maxWidth, 0, if ((mask and 8) != 0) Integer.MAX_VALUE else maxHeight)
		}

		@JvmStatic
		fun packIntPair(first: Int, second: Int): Long
		{
			// The mask stops a negative second value from sign-extending over the high half:
			// packIntPair(1, -1) gives 0x00000001FFFFFFFF, whereas without it the result would be
			// -1.
			return first.toLong() shl 32 or (second.toLong() and 0xffffffffL)
		}

		// Copies the key/value pairs into a Bundle presized to the pair count, picking the typed
		// put method from each value's runtime type and throwing IllegalArgumentException for
		// types a Bundle cannot hold.
		@JvmStatic
		fun createBundle(vararg pairs: Pair<*, *>): Bundle
		{
			val bundle = Bundle(pairs.size)
			for (pair in pairs)
			{
				// Every key must be a String; any other key type fails this cast with
				// ClassCastException.
				val key = pair.first as String
				val value = pair.second
				// Branch order matters: Bundle is matched before Parcelable, CharSequence (which
				// includes String) before Serializable, and primitive and object arrays before
				// Serializable, because arrays are Serializable too and would otherwise lose their
				// typed form.
				when (value)
				{
					// A null value is stored under the key as a null String, so the key is still
					// present.
					null -> bundle.putString(key, null)
					is Boolean -> bundle.putBoolean(key, value)
					is Byte -> bundle.putByte(key, value)
					is Char -> bundle.putChar(key, value)
					is Double -> bundle.putDouble(key, value)
					is Float -> bundle.putFloat(key, value)
					is Int -> bundle.putInt(key, value)
					is Long -> bundle.putLong(key, value)
					is Short -> bundle.putShort(key, value)
					is Bundle -> bundle.putBundle(key, value)
					is CharSequence -> bundle.putCharSequence(key, value)
					is Parcelable -> bundle.putParcelable(key, value)
					is BooleanArray -> bundle.putBooleanArray(key, value)
					is ByteArray -> bundle.putByteArray(key, value)
					is CharArray -> bundle.putCharArray(key, value)
					is DoubleArray -> bundle.putDoubleArray(key, value)
					is FloatArray -> bundle.putFloatArray(key, value)
					is IntArray -> bundle.putIntArray(key, value)
					is LongArray -> bundle.putLongArray(key, value)
					is ShortArray -> bundle.putShortArray(key, value)
					is Array<*> ->
					{
						// The check uses the array's declared element type, not its contents, so
						// arrayOf<Any>("a") has element type Object and throws below, although it
						// holds only strings.
						val componentType = value.javaClass.componentType!!
						@Suppress("UNCHECKED_CAST")
						if (Parcelable::class.java.isAssignableFrom(componentType))
						{
							bundle.putParcelableArray(key, value as Array<Parcelable>)
						}
						else if (String::class.java.isAssignableFrom(componentType))
						{
							bundle.putStringArray(key, value as Array<String>)
						}
						else if (CharSequence::class.java.isAssignableFrom(componentType))
						{
							bundle.putCharSequenceArray(key, value as Array<CharSequence>)
						}
						else
						{
							if (!Serializable::class.java.isAssignableFrom(componentType))
							{
								val canonicalName = componentType.canonicalName
								throw IllegalArgumentException("Illegal value array type $canonicalName for key \"$key\"")
							}
							bundle.putSerializable(key, value as Serializable)
						}
					}
					is Serializable -> bundle.putSerializable(key, value)
					is IBinder -> bundle.putBinder(key, value)
					is Size -> bundle.putSize(key, value)
					is SizeF -> bundle.putSizeF(key, value)
					else ->
					{
						val canonicalName = value.javaClass.canonicalName
						throw IllegalArgumentException("Illegal value type $canonicalName for key \"$key\"")
					}
				}
			}
			return bundle
		}

		// Sums the distances between neighbouring items and reports whether they spread further across than down.
		@JvmStatic
		fun isCompactArrangement(items: ArrayList<SemanticsNode>): Boolean
		{
			// With fewer than two items there are no gaps to compare, so the result is fixed at
			// true.
			if (items.size < 2)
			{
				return true
			}
			val center: List<Offset> = if (items.size == 0 || items.size == 1)
			{
				emptyList()
			}
			else
			{
				val result = ArrayList<Offset>()
				var previous: SemanticsNode? = null
				for (t in items)
				{
					if (previous != null)
					{
						// Each entry is the absolute x and y gap between one item and the next, in
						// list order, so the sum measures horizontal against vertical spread.
						val distanceX = Math.abs(previous.positionInRoot.x - t.positionInRoot.x)
						val distanceY = Math.abs(previous.positionInRoot.y - t.positionInRoot.y)
						result.add(Offset(distanceX, distanceY))
					}
					previous = t
				}
				result
			}
			val total: Offset
			if (center.size == 1)
			{
				total = center.first()
			}
			else if (center.isEmpty())
			{
				throw UnsupportedOperationException("Empty collection can't be reduced.")
			}
			else
			{
				var sum = center.first()
				val lastIndex = androidx.window.layout.d_2.d0(center)
				for (i in 1..lastIndex)
				{
					val next = center[i]
					sum = sum + next
				}
				total = sum
			}
			return total.y < total.x
		}

		// Resolves the three surface colors in a composition and remembers the SurfaceColors built
		// from them. Bits of h choose palette defaults instead of the arguments: bit 1 uses the
		// palette primary, bit 2 the content color at 60% alpha, bit 4 the content color at the
		// disabled alpha. Must be called during composition with the current composer.
		@JvmStatic
		@OptIn(androidx.compose.runtime.InternalComposeApi::class)
		fun rememberSurfaceColors(normal: Long, highlights: Long, composer: Composer, h: Int): SurfaceColors
		{
			composer.startReplaceableGroup(1370708026)
			val normal = if ((h and 1) != 0) composer.consume(PaletteLocals.LOCAL_PALETTE).primary() else normal
			val highlights = if ((h and 2) != 0) Color(composer.consume(PaletteLocals.LOCAL_PALETTE).content().toULong()).copy(alpha = 0.6f).value.toLong() else highlights
			// The third color has no parameter, so without bit 4 it is 0L.
			val s = if ((h and 4) != 0)
			{
				Color(composer.consume(PaletteLocals.LOCAL_PALETTE).content().toULong()).copy(alpha = AppHelpers2.disabledAlpha(composer, 6)).value.toLong()
			}
			else 0L
			val obj = Color(normal.toULong())
			val obj2 = Color(highlights.toULong())
			val obj3 = Color(s.toULong())
			composer.startReplaceableGroup(1618982084)
			// A new SurfaceColors is built on first composition or when any of the three colors
			// changed; otherwise the remembered instance is returned and identity stays stable
			// across recompositions.
			val invalid = composer.changed(obj) or composer.changed(obj2) or composer.changed(obj3)
			val p = composer.rememberedValue()
			var obj4: Any?
			if (invalid || p == Composer.Empty)
			{
				obj4 = SurfaceColors(normal, highlights, s)
				composer.updateRememberedValue(obj4)
			}
			else
			{
				obj4 = p
			}
			// The inner group around the remembered value closes first, then the outer one,
			// matching the order they were started.
			composer.endReplaceableGroup()
			val d0 = obj4 as SurfaceColors
			composer.endReplaceableGroup()

			return d0
		}

		// Unpacks width from the high half and height from the low half, clamps each, and packs
		// them again; size (500, 20) within width 0..300 and height 40..100 gives (300, 40).
		@JvmStatic
		fun constrainSize(constraints: Constraints, size: Long): Long
		{
			return packIntPair(
				androidx.core.math.MathUtils.clamp((size shr 32).toInt(), constraints.minWidth, constraints.maxWidth),
				androidx.core.math.MathUtils.clamp(size.toInt(), constraints.minHeight, constraints.maxHeight)
			)
		}

		@JvmStatic
		fun constrainHeight(height: Int, constraints: Constraints): Int
		{
			return androidx.core.math.MathUtils.clamp(height, constraints.minHeight, constraints.maxHeight)
		}

		@JvmStatic
		fun constrainWidth(width: Int, constraints: Constraints): Int
		{
			return androidx.core.math.MathUtils.clamp(width, constraints.minWidth, constraints.maxWidth)
		}

		// Matches on ordinal, not on the constant, so reordering ChatState changes the labels;
		// ordinals above 7 give "Unknown".
		@JvmStatic
		fun stateToLabel(state: ChatState): String
		{
			return when (state.ordinal)
			{
				0 ->
				{
					"Ready"
				}
				1 ->
				{
					"Verification"
				}
				2 ->
				{
					"Initialization"
				}
				3 ->
				{
					"Long Polling"
				}
				4 ->
				{
					"Waiting For Agent"
				}
				5 ->
				{
					"Session Connected"
				}
				6 ->
				{
					"Session Cleanup"
				}
				7 ->
				{
					"Ended"
				}
				else ->
				{
					"Unknown"
				}
			}
		}

		// Builds an OAuth 1.0a Authorization header signed with HMAC-SHA1. The signature base
		// string joins the upper-cased method, the base URL and all parameters (query, POST params
		// and oauth_* entries), and the same nonce and timestamp go into both the signature and
		// the header.
		@JvmStatic
		fun buildAuthorizationHeader(
			config: TwitterAuthConfig,
			token: TwitterAuthToken?,
			callback: String?,
			method: String,
			url: String,
			postParams: HashMap<String, String>?,
		): String
		{
			val parameters = com.twitter.sdk.android.core.internal.oauth.OAuth1aParameters(config, token, callback, method, url, postParams)
			// Nonce and timestamp are computed once because the header must carry the exact values
			// that were signed; timestamp is in whole seconds.
			val nonce = System.nanoTime().toString() + Math.abs(com.twitter.sdk.android.core.internal.oauth.OAuth1aParameters.RAND.nextLong()).toString()
			val timestamp = (System.currentTimeMillis() / 1000L).toString()
			val uri = URI.create(url)
			val params = androidx.window.layout.d_2.h0(uri.rawQuery, true)
			if (postParams != null)
			{
				// POST parameters are signed along with the query but never appear in the header.
				params.putAll(postParams)
			}
			if (callback != null)
			{
				params["oauth_callback"] = callback
			}
			params["oauth_consumer_key"] = config.consumerKey
			params["oauth_nonce"] = nonce
			params["oauth_signature_method"] = "HMAC-SHA1"
			params["oauth_timestamp"] = timestamp
			if (token != null)
			{
				val tokenValue = token.token
				if (tokenValue != null)
				{
					params["oauth_token"] = tokenValue
				}
			}
			params["oauth_version"] = "1.0"
			// Only scheme, host and path form the base URL, so the query affects the signature
			// only through params.
			val baseUrl = uri.scheme + "://" + uri.host + uri.path
			val signatureBase = StringBuilder().append(method.uppercase(Locale.ENGLISH)).append('&')
				.append(androidx.window.layout.d_2.I0(baseUrl)).append('&')
			val encodedParams = StringBuilder()
			val size = params.size
			var count = 0
			for (entry in params.entries)
			{
				encodedParams.append(androidx.window.layout.d_2.I0(androidx.window.layout.d_2.I0(entry.key as String)))
				// %3D and %26 are the percent-encoded = and &, because the parameter string is
				// encoded as a whole inside the base string.
				encodedParams.append("%3D")
				encodedParams.append(androidx.window.layout.d_2.I0(androidx.window.layout.d_2.I0(entry.value as String)))
				count++
				if (count < size)
				{
					encodedParams.append("%26")
				}
			}
			val baseString = signatureBase.append(encodedParams.toString()).toString()
			var signature: String
			try
			{
				val signingKey = parameters.signingKey
				val bytes = baseString.toByteArray(charset("UTF8"))
				val keyBytes = signingKey.toByteArray(charset("UTF8"))
				val spec = SecretKeySpec(keyBytes, "HmacSHA1")
				val mac = Mac.getInstance("HmacSHA1")
				mac.init(spec)
				val digest = mac.doFinal(bytes)
				// The raw MAC bytes are Base64-encoded with okio.
				signature = digest.toByteString(0, digest.size).base64()
			}
			catch (e: InvalidKeyException)
			{
				com.twitter.sdk.android.core.Twitter.getLogger()
				Log.e("Twitter", "Failed to calculate signature", e)
				// On any of these failures the header is still built, with an empty signature.
				signature = ""
			}
			catch (e: NoSuchAlgorithmException)
			{
				com.twitter.sdk.android.core.Twitter.getLogger()
				Log.e("Twitter", "Failed to calculate signature", e)
				signature = ""
			}
			catch (e: UnsupportedEncodingException)
			{
				com.twitter.sdk.android.core.Twitter.getLogger()
				Log.e("Twitter", "Failed to calculate signature", e)
				signature = ""
			}
			val header = StringBuilder("OAuth")
			com.twitter.sdk.android.core.internal.oauth.OAuth1aParameters.appendParameter(header, "oauth_callback", callback)
			com.twitter.sdk.android.core.internal.oauth.OAuth1aParameters.appendParameter(header, "oauth_consumer_key", config.consumerKey)
			com.twitter.sdk.android.core.internal.oauth.OAuth1aParameters.appendParameter(header, "oauth_nonce", nonce)
			com.twitter.sdk.android.core.internal.oauth.OAuth1aParameters.appendParameter(header, "oauth_signature", signature)
			com.twitter.sdk.android.core.internal.oauth.OAuth1aParameters.appendParameter(header, "oauth_signature_method", "HMAC-SHA1")
			com.twitter.sdk.android.core.internal.oauth.OAuth1aParameters.appendParameter(header, "oauth_timestamp", timestamp)
			com.twitter.sdk.android.core.internal.oauth.OAuth1aParameters.appendParameter(header, "oauth_token", token?.token)
			com.twitter.sdk.android.core.internal.oauth.OAuth1aParameters.appendParameter(header, "oauth_version", "1.0")
			// Removes the final character of the built header before returning it.
			return header.substring(0, header.length - 1)
		}

		// Builds the profile JSON for userId from stored preferences, or returns null. Names fall
		// back to the facebook_user_* keys when the form fields are empty.
		@JvmStatic
		fun buildProfileJson(context: Context, userId: Long): JsonObject?
		{
			val profileModified = context.getSharedPreferences("wine_list", Context.MODE_PRIVATE).getBoolean("profile_modified", false)
			val preferences = CoreApplication.instance.getPreferences()
			var json: JsonObject? = null
			var firstName = preferences.getString("pref_key_first_name", null)
			var lastName = preferences.getString("pref_key_last_name", null)
			val country = preferences.getString("pref_key_country", null)
			val alias = preferences.getString("pref_key_alias", null)
			val email = preferences.getString("prefs_email", null)
			val language = CoreApplication.getLanguageCode()
			if (TextUtils.isEmpty(firstName))
			{
				firstName = preferences.getString("facebook_user_name", null)
			}
			if (TextUtils.isEmpty(lastName))
			{
				lastName = preferences.getString("facebook_user_lastname", null)
			}
			// && binds tighter than ||, so JSON is built when names and country are all present or
			// when profile_modified is false; with profile_modified true and an empty country the
			// result is null.
			if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(country) || !profileModified)
			{
				json = JsonObject()
				json.addProperty("id", userId)
				json.addProperty("first_name", firstName)
				json.addProperty("last_name", lastName)
				val address = JsonObject()
				address.addProperty("country", country)
				val state = preferences.getString("pref_key_state", null)
				// Empty state and zip become "", while other missing strings are added as JSON
				// null by Gson.
				address.addProperty("state", if (TextUtils.isEmpty(state)) "" else state)
				val zip = UserUtils.savedZip()
				address.addProperty("zip", if (!TextUtils.isEmpty(zip)) zip else "")
				json.add("address", address)
				json.addProperty("alias", alias)
				json.addProperty("email", email)
				json.addProperty("language", language)
				// The stored int is used as an index into UserVisibility.values(), defaulting to
				// none; a stored value outside that range throws ArrayIndexOutOfBoundsException.
				json.addProperty(
					"visibility",
					UserVisibility.values()[preferences.getInt("pref_key_activity_visibility", UserVisibility.none.ordinal)].toString()
				)
				json.addProperty("fb_autofollow", preferences.getBoolean("prefs_fb_autofollow_friends", false))
				json.addProperty("bio", preferences.getString("pref_key_bio", null))
				json.addProperty("website", preferences.getString("pref_key_website", null))
			}
			return json
		}

		@JvmStatic
		fun hasCollectionInfo(node: SemanticsNode): Boolean
		{
			// Either property makes the node count as a collection; SelectableGroup is also what
			// emitLayoutPositions looks for on a parent.
			return node.config.getOrNull(SemanticsProperties.CollectionInfo) != null
					|| node.config.getOrNull(SemanticsProperties.SelectableGroup) != null
		}

		// True when any price is discounted by more than five percent.
		@JvmStatic
		fun hasSignificantDiscount(prices: List<*>?): Boolean
		{
			if (prices != null)
			{
				val iterator = prices.iterator()
				while (iterator.hasNext())
				{
					// Each element must be a CheckoutPriceBackend, or the cast throws
					// ClassCastException; a null or empty list gives false.
					val price: CheckoutPrice = iterator.next() as CheckoutPriceBackend
					val discountFromPrice = price.discount_from_price
					// A non-positive original price is skipped, avoiding division by zero; from
					// 10.0 to 9.4 rounds to 6 and counts, while 9.5 rounds to 5 and does not.
					if (discountFromPrice != null && discountFromPrice > 0.0f
						&& Math.round((discountFromPrice - price.amount) / discountFromPrice * 100.0f) > 5)
					{
						return true
					}
				}
			}
			return false
		}

		// Substitutes arguments for %s placeholders left to right and never throws on bad
		// arguments. Each argument is first turned into a string in place in the vararg array;
		// null becomes "null".
		@JvmStatic
		fun lenientFormat(template: String, vararg args: Any?): String
		{
			@Suppress("UNCHECKED_CAST")
			val values = args as Array<Any?>
			for (index in values.indices)
			{
				val value = values[index]
				values[index] = if (value == null)
				{
					"null"
				}
				else
				{
					try
					{
						value.toString()
					}
					catch (e: Exception)
					{
						// A failing toString is logged at WARNING and replaced by "<Name@hash
						// threw ExceptionName>", so one bad argument doesn't stop the rest.
						val name = value.javaClass.name
						val hash = Integer.toHexString(System.identityHashCode(value))
						val objectToString = StringBuilder(hash.length + name.length + 1).append(name).append('@').append(hash).toString()
						val logger = Logger.getLogger("com.google.common.base.Strings")
						logger.log(Level.WARNING, "Exception during lenientFormat for " + objectToString, e)
						val errorName = e.javaClass.name
						StringBuilder(errorName.length + objectToString.length + 9).append("<").append(objectToString)
							.append(" threw ").append(errorName).append(">").toString()
					}
				}
			}
			val builder = StringBuilder(values.size * 16 + template.length)
			var argIndex = 0
			var templateStart = 0
			// Only %s is recognised; unmatched placeholders stay as written, so lenientFormat("%s
			// + %s", 1) gives "1 + %s".
			while (argIndex < values.size)
			{
				val placeholder = template.indexOf("%s", templateStart)
				if (placeholder == -1)
				{
					break
				}
				builder.append(template, templateStart, placeholder)
				builder.append(values[argIndex])
				templateStart = placeholder + 2
				argIndex++
			}
			builder.append(template, templateStart, template.length)
			// Arguments without a placeholder are appended in brackets: lenientFormat("x=%s", 1,
			// 2) gives "x=1 [2]".
			if (argIndex < values.size)
			{
				builder.append(" [")
				builder.append(values[argIndex])
				for (rest in argIndex + 1 until values.size)
				{
					builder.append(", ")
					builder.append(values[rest])
				}
				builder.append(']')
			}
			return builder.toString()
		}

		// Alternates the characters of both strings; the first may be at most one longer.
		@JvmStatic
		fun interleave(first: String, second: String): String
		{
			// interleave("ace", "bd") gives "abcde"; interleave("ab", "abc") throws
			// IllegalArgumentException.
			val difference = first.length - second.length
			if (difference < 0 || difference > 1)
			{
				throw IllegalArgumentException("Invalid input received")
			}
			val builder = StringBuilder(first.length + second.length)
			for (i in first.indices)
			{
				builder.append(first[i])
				if (second.length > i)
				{
					builder.append(second[i])
				}
			}
			return builder.toString()
		}

		@JvmStatic
		fun buildNavOptions(optionsBuilder: Function1<NavOptionsBuilder, Unit>): NavOptions
		{
			// The library's navOptions runs the block on a fresh builder and builds the options from it.
			return androidx.navigation.navOptions { optionsBuilder.invoke(this) }
		}

		// Shifts both width bounds by horizontal and both height bounds by vertical, clamping at
		// zero. constraints width 10..100, height 0..Int.MAX_VALUE with horizontal -20 and
		// vertical 5 give width 0..80 and height 5..Int.MAX_VALUE.
		@JvmStatic
		fun offsetConstraints(horizontal: Int, constraints: Constraints, vertical: Int): Constraints
		{
			var acc2 = constraints.minWidth + horizontal
			if (acc2 < 0)
			{
				acc2 = 0
			}
			val minWidth = acc2
			var maxWidth = constraints.maxWidth
			// Int.MAX_VALUE marks an unbounded maximum and is left as is, so adding an offset
			// cannot overflow it.
			if (maxWidth != Integer.MAX_VALUE)
			{
				maxWidth += horizontal
				if (maxWidth < 0)
				{
					maxWidth = 0
				}
			}
			val i5 = constraints.minHeight + vertical
			val minHeight = if (i5 < 0) 0 else i5
			val acc = constraints.maxHeight
			val maxHeight = if (acc != Integer.MAX_VALUE)
			{
				val shifted = acc + vertical
				if (shifted >= 0) shifted else 0
			}
			else acc
			// Both bounds move by the same amount and are clamped at the same floor, so min stays
			// at or below max and createConstraints accepts the result.
			return createConstraints(minWidth, maxWidth, minHeight, maxHeight)
		}
	}

	fun get(key: String): Any?
	{
		return null
	}

	fun onEvent(key: String, entry: Any?)
	{

	}

	// The name is quoted exactly as passed, including any surrounding whitespace.
	override fun splitNotFoundMessage(splitName: String): String { return "split: you passed '" + splitName + "' that does not exist in this environment, please double check what Splits exist in the web console." }

	// Checks run in order: null and blank names return code 200 without the warning flag, a name
	// with leading or trailing whitespace returns code 100 with the flag set, and a valid name
	// returns null; " beta" gives code 100, "beta" gives null.
	override fun validateName(splitName: String?): ValidationErrorInfo?
	{
		if (splitName == null)
		{
			return validationError(200, "you passed a null split name, split name must be a non-empty string", false)
		}
		if (splitName.trim { it <= ' ' }.isEmpty())
		{
			return validationError(200, "you passed an empty split name, split name must be a non-empty string", false)
		}
		if (splitName.trim { it <= ' ' }.length != splitName.length)
		{
			return validationError(100, "split name '" + splitName + "' has extra whitespace, trimming", true)
		}
		return null
	}

	// ValidationErrorInfo's constructor is package-private in the Split client, so it is reached reflectively.
	private fun validationError(code: Int, message: String, warning: Boolean): ValidationErrorInfo =
		ValidationErrorInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType)
			.apply { isAccessible = true }.newInstance(code, message, warning)

	fun release()
	{
		return
	}

	fun cancel() {
		return
	}

	fun createEmptyList(): Any
	{
		return ArrayList<Any>()
	}

	// Gson calls construct() for an instance to fill during deserialization; each call returns a
	// new empty ArrayDeque, so results never share state.
	override fun construct(): Any
	{
		return ArrayDeque<Any>()
	}

	fun attachView(view: View)
	{
		return
	}

	fun onStart()
	{
		return
	}

	// Builds an ArticleDetail from a response model; any other argument type throws
	// ClassCastException. Each entry of k() becomes an ArticleDetail.Option2 whose type code comes
	// from the string returned by its c().
	fun apply(obj: Any?): Any
	{
		val responseModel = obj as com.salesforce.android.knowledge.core.internal.http.response.a_2
		val items = ArrayList<ArticleDetail.Option2>(responseModel.k().size)
		for (field in responseModel.k())
		{
			val type: String = field.c()
			// "TEXT" maps to 1, "TEXT_AREA" to 2, "LONG_TEXT_AREA" to 3 and "RICH_TEXT_AREA" to 4;
			// any other string, including lowercase forms, maps to 0.
			val fieldType = when (type)
			{
				"TEXT" -> 1
				"RICH_TEXT_AREA" -> 4
				"LONG_TEXT_AREA" -> 3
				"TEXT_AREA" -> 2
				else -> 0
			}
			items.add(ArticleDetail.Option2(field.a(), fieldType, field.b(), field.d()))
		}

		val id = responseModel.g()
		val label = responseModel.c()
		val subtitle = responseModel.m()
		val content = responseModel.l()
		val imageUrl = responseModel.n()
		val iconUrl = responseModel.o()
		val channelName = responseModel.a()
		val channelIcon = responseModel.b()
		val publishDate = responseModel.j()
		val likeCount = responseModel.d()
		val viewCount = responseModel.p()
		val createDate = responseModel.f()
		val modifyDate = responseModel.i()
		val articleMetadata = responseModel.e()
		val upVoteMetadata = responseModel.h()

		// The two Metadata objects come from e() and h(), each built from its b(), d(), a(), e()
		// and c() in that order; options go last.
		return ArticleDetail(
			id,
			label,
			subtitle,
			content,
			imageUrl,
			iconUrl,
			channelName,
			channelIcon,
			publishDate,
			likeCount,
			viewCount,
			createDate,
			modifyDate,
			Metadata(
				articleMetadata.b(),
				articleMetadata.d(),
				articleMetadata.a(),
				articleMetadata.e(),
				articleMetadata.c()
			),
			Metadata(
				upVoteMetadata.b(),
				upVoteMetadata.d(),
				upVoteMetadata.a(),
				upVoteMetadata.e(),
				upVoteMetadata.c()
			),
			items
		)
	}
}
