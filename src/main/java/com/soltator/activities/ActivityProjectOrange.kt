/*
 * Shows one of three game fragments, chosen by a boolean intent extra, or closes the activity when
 * no extra is set. It reads the default display's refresh rate into fps before choosing and passes
 * it only to the logo game. The extras are checked in a fixed order, so the first true one wins.
 */
package com.soltator.activities

import android.hardware.display.DisplayManager
import android.os.Bundle
import android.view.Display
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.soltator.fragments.BubbleGameFragment
import com.soltator.fragments.GatekeeperFragment
import com.soltator.fragments.SoltatorLogoGameFragment
import soltator.web.app.R
import soltator.web.app.databinding.ActivityProjectOrangeBinding

class ActivityProjectOrange : AppCompatActivity() {
    init {
        ActivityProjectOrange::class.simpleName
    }

    /**
     * Stays 60 when the display service or default display is unavailable.
     */
    var fps = 60

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        val displayManager = this.getSystemService(DISPLAY_SERVICE) as DisplayManager?
        setContentView(ActivityProjectOrangeBinding.inflate(layoutInflater).root)
        // The float refresh rate is truncated, so 59.94 Hz becomes 59.
        fps =
            displayManager?.getDisplay(Display.DEFAULT_DISPLAY)?.refreshRate?.toInt()
                ?: 60


        // On recreation the fragment manager restores the earlier fragment, so adding another
        // would duplicate it.
        if (savedInstanceState != null) return
        if (intent.getBooleanExtra("from_bubble_texture_view", false)) {
            supportFragmentManager.commit {
                add(R.id.fragment_container_view, BubbleGameFragment())
            }
        } else if (intent.getBooleanExtra("soltator_logo_texture_view", false)) {
            supportFragmentManager.commit {
                val fragment: Fragment = SoltatorLogoGameFragment()
                fragment.arguments = Bundle(1).apply { putInt("FPS", fps) }
                add(R.id.fragment_container_view, fragment)
            }
        } else if (intent.getBooleanExtra("the_net_easter_egg", false)) {
            supportFragmentManager.commit {
                add(R.id.fragment_container_view, GatekeeperFragment())
            }
        } else finish()
    }
}
