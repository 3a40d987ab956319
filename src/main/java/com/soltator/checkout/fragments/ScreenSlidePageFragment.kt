/*
 * Shows one page of a slide sequence: onCreate reads the page position from the fragment
 * arguments, onCreateView inflates the binding and keeps it in a field, and onViewCreated picks
 * the title, image and animation from that position. The position must be stored before the view
 * is built, because onViewCreated checks only the field and not the arguments.
 */
package com.soltator.checkout.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import animations.bounce
import animations.pulse
import app.ui.binding.ScreenSlidePageBinding
import com.soltator.checkout.R

class ScreenSlidePageFragment : Fragment() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Stays 0 when no arguments are supplied, so such a page shows the first-page content.
     */
    private var position = DEFAULT_POSITION
    private var binding: ScreenSlidePageBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            getInt("title_param")
            getInt("icon_param")
            position = getInt("position_param")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentBinding = ScreenSlidePageBinding.inflate(inflater, container, false)
        binding = fragmentBinding
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Position 0 gets the confirmation title, confetti image and pulse animations; any other
        // value, e.g. 1, gets the subtitle text, truck image and bounce animations.
        if (position == DEFAULT_POSITION) {
            binding!!.title.setText(R.string.subscription_confirmed)
            binding!!.img.setImageResource(R.drawable.ic_soltator_confetti)
            binding!!.imgLogo.pulse()
            binding!!.subTitle.pulse()
        } else {
            binding!!.title.setText(R.string.subscription_confirmed_subtitle)
            binding!!.img.setImageResource(R.drawable.ic_truck_of_wine)
            binding!!.imgLogo.bounce()
            binding!!.subTitle.bounce()
        }
    }
}
