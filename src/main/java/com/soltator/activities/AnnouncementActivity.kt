/*
 * Displays one Announcement passed as the serializable "ANNOUNCEMENT" extra, finishing at once
 * when the extra is missing or of another type. The image loads through Picasso, fitted and
 * center-cropped, or falls back to an error drawable when the URL is empty. Title and button text
 * fall back to fixed strings, while an empty subtitle leaves the layout's own text. Both the
 * container and the button simply go back.
 */
package com.soltator.activities

import android.os.Bundle
import com.soltator.jsonModels.Announcement
import com.soltator.views.databinding.ActivityAnnouncementBinding
import soltator.web.app.R
import com.squareup.picasso.Picasso

class AnnouncementActivity : BaseActivity() {

    companion object {
        const val DEFAULT_ERROR_FLAGS = 0
    }

    var announcement: Announcement? = null
    lateinit var binding: ActivityAnnouncementBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated before the extra is checked, but set as content only after an announcement is
        // present.
        binding = ActivityAnnouncementBinding.inflate(layoutInflater)

        announcement = intent.getSerializableExtra("ANNOUNCEMENT") as? Announcement
        announcement ?: run {
            supportFinishAfterTransition()
            return
        }

        setContentView(binding.root)

        // back button
        binding.clickableContainer.setOnClickListener{
            onBackPressed()
        }

        // set image
        val url = announcement?.image

        if (url.isNullOrEmpty()) {
            binding.imageView.setImageResource(R.drawable.announcement_error)

        } else {
            val picasso = Picasso.get()
            val request = picasso.load(announcement?.image)
            request.fit()
            request.centerCrop()
            // No callback is passed, so a failed load leaves the view without the fallback
            // drawable.
            request.into(binding.imageView, null)
        }

        // set title
        val title = announcement?.title
        if (title.isNullOrEmpty()) {
            binding.title.setText(R.string.we_are_having_some_technical_problems)
        } else {
            binding.title.text = announcement?.title
        }

        // set subtitle
        val subtitle = announcement?.text
        if (subtitle.isNullOrEmpty()) {
            // Do-nothing.
        } else {
            binding.subtitle.text = announcement?.text
        }

        // set button title
        val urlText = announcement?.urlText
        if (urlText.isNullOrEmpty()) {
            binding.buttonUrl.setText(R.string.continue_button)
        } else {
            binding.buttonUrl.text = announcement?.urlText
        }

        // button url
        binding.buttonUrl.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
