package com.soltator.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui2.CountryQueries
import com.squareup.picasso.Picasso
import soltator.database.DatabaseHelper
import soltator.web.app.R

/**
 * Page of the image pager about a region (argument "object_id"): the region's picture, its name
 * and the line naming it with its country.
 */
open class RegionImageDetailsFragment : Fragment(R.layout.fragment_region_image_details) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val regionId = arguments?.getLong("object_id") ?: return
        // A region missing from the local database leaves the page as laid out.
        val region = DatabaseHelper.getRegionDao2().load(regionId) ?: return

        view.findViewById<TextView>(R.id.region_name).text = region.name

        val image = view.findViewById<ImageView>(R.id.region_image)
        val imageUri = region.wineImage?.variation_large
        if (imageUri != null) {
            Picasso.get().load(imageUri)
                .placeholder(R.drawable.red_bubbles_placeholder)
                .error(R.drawable.red_bubbles_placeholder)
                .fit()
                .centerCrop()
                .into(image)
        } else {
            image.setImageResource(R.drawable.red_bubbles_placeholder)
        }

        val country = region.country
        if (country != null) {
            view.findViewById<TextView>(R.id.region_flag_country).apply {
                text = getString(R.string.region_flag_country, region.name, country, CountryQueries.getCountryNameByCode(country))
                visibility = View.VISIBLE
            }
        }
    }
}
