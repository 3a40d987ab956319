/*
 * Builds an editorial card from content items: applyContent walks them in order and routes each
 * recognised name to a private setter that fills, shows or hides the image, headline, body or
 * button, sets the colours, or wires the link. A later item of the same name overwrites an earlier
 * one. The colours and body setters share textColor, so the last colours item decides the body's
 * text colour. Clicks on the button or the card open the link through an ACTION_VIEW intent, and
 * the button runs the listenActionButtonOnClick block first.
 */
package com.soltator.views

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.soltator.restmanager.vivinomodels.ContentWidget
import extensions.hide
import extensions.show
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import app.ui2.RichTextRenderer

class EditorialShowCaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val TAG = "EditorialShowCaseView"

    private lateinit var topImage: ImageView
    private lateinit var headline: TextView
    private lateinit var body: TextView
    private lateinit var actionButton: MaterialButton
    private lateinit var container: ConstraintLayout
    var textColor = ContextCompat.getColor(context, R.color.smoke_247)
    /**
     * Runs before the redirect on action button clicks and from openUrlFromClick, but not on
     * clicks on the card itself.
     */
    private var actionButtonListenerBlock: ((View) -> Unit)? = null

    init {
        initControl(context)
    }

    private fun initControl(context: Context) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.editorial_show_case_layout, this)
        topImage = view.findViewById(R.id.top_image)
        headline = view.findViewById(R.id.headline)
        body = view.findViewById(R.id.body)
        actionButton = view.findViewById(R.id.action_button)
        container = view.findViewById(R.id.showcase_container)
    }


    /**
     * Shows the headline with the given text, or hides it when the item has no value; the button
     * and image setters follow the same show-or-hide rule.
     */
    private fun setHeadline(value: String?) {
        if (value != null) {
            this.headline!!.show()
            this.headline!!.text = value
        } else {
            this.headline!!.hide()
        }
    }

    private fun setBody(value: String?) {
        if (value != null) {
            this.body!!.show()
            // Renders the value as markdown and colours it with textColor as it stands now; a
            // colours item later in the list recolours the body again.
            RichTextRenderer.setMarkdownText(this.body, value)
            this.body.setTextColor(textColor)
        } else {
            this.body!!.hide()
        }
    }


    private fun setActionButton(value: String?) {
        if (value != null) {
            this.actionButton!!.show()
            this.actionButton!!.text = value
        } else {
            this.actionButton!!.hide()
        }
    }


    private fun setImage(value: String?) {
        if (value != null) {
            this.topImage!!.show()
            Picasso.get().load(value).into(this.topImage!!, null)
        } else {
            this.topImage!!.hide()
        }
    }


    /**
     * Starts from the default background and text colours, which stay in force when value is null
     * or unparsable. It then paints the headline, body, button fill, text and stroke, and the card
     * background, and resets textColor even for a null value.
     */
    private fun applyColors(value: String?) {
        var primary = ContextCompat.getColor(context, R.color.glass_bright_247)
        textColor = ContextCompat.getColor(context, R.color.smoke_247)
        if (value != null) {
            // Expected format: "<background color>/<text color>"
            runCatching {
                // Each part is kept as soon as it parses: for "#000000" with no slash, primary
                // becomes black, colors[1] throws, runCatching absorbs it, and textColor stays the
                // default.
                val colors = value.split("/")
                primary = Color.parseColor(colors[0])
                textColor = Color.parseColor(colors[1])
            }.getOrElse { error ->
                error.message
            }
        }

        this.headline!!.setTextColor(textColor)
        this.body.setTextColor(textColor)
        this.actionButton?.setBackgroundColor(primary)
        this.actionButton?.setTextColor(textColor)
        this.actionButton?.strokeColor = ColorStateList.valueOf(textColor)
        this.setBackgroundColor(primary)
    }


    private fun applyLinkToNavigate(value: String?) {
        value?.let {
            this.setOnClickListener {
                startRedirectActivity(value)
            }
        }
    }


    /**
     * The button runs the registered block and then opens the link, and the whole card also opens
     * the same link, without the block.
     */
    private fun applyOnclick(value: String?) {
        value?.let {
            this.actionButton?.setOnClickListener { view ->
                actionButtonListenerBlock?.let { it(view) }
                startRedirectActivity(value)
            }
            applyLinkToNavigate(value)
        }
    }

    /**
     * A null list leaves the views as they are but still reaches the padding check; items with
     * unrecognised names are skipped.
     */
    fun applyContent(content: List<ContentWidget.Item>?) {
        content?.let {
            it.forEach { item ->
                if (ContentWidget.Item.Name.headline == item.name) {
                    setHeadline(item.value)
                } else if (ContentWidget.Item.Name.image == item.name) {
                    // Image items take their address from item.image.location rather than
                    // item.value.
                    setImage(item.image.location)
                } else if (ContentWidget.Item.Name.cta_copy == item.name) {
                    setActionButton(item.value)
                } else if (ContentWidget.Item.Name.colors == item.name) {
                    applyColors(item.value)
                } else if (ContentWidget.Item.Name.cta_link == item.name) {
                    applyOnclick(item.value)
                } else if (ContentWidget.Item.Name.body == item.name) {
                    setBody(item.value)
                }
            }
        }
        // When headline, body and button are all hidden, as in an image-only card, the container
        // padding becomes 0 dp, which converts to 0 pixels, on every side; views no item mentioned
        // keep their layout visibility.
        if (!body.isVisible && !actionButton.isVisible && !headline.isVisible) {
            val bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0F,
                context.resources.displayMetrics
            ).toInt()
            container.setPadding(0, 0, 0, bottomMargin)
        }
    }

    fun listenActionButtonOnClick(listenerBlock: (View) -> Unit) {
        actionButtonListenerBlock = listenerBlock
    }

    /**
     * Parses the link into a URI and starts whichever activity handles ACTION_VIEW for it, using
     * this view's context.
     */
    private fun startRedirectActivity(value: String?) {
        val openURL = Intent(Intent.ACTION_VIEW, Uri.parse(value))
        context.startActivity(openURL)
    }



    companion object {
        /**
         * A click that opens the link: the registered action button block runs first, as for the
         * card's own button.
         */
        @JvmStatic
        fun openUrlFromClick(showCase: EditorialShowCaseView, url: String?, view: View) {
            showCase.actionButtonListenerBlock?.invoke(view)
            showCase.startRedirectActivity(url)
        }
    }
}
