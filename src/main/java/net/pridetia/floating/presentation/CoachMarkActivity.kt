/*
 * Shows a swipeable guide and ends it once the user reaches page index 4, either by swiping or
 * through the skip button. The page-change listener hides the skip button and indicator on that
 * page. Once scrolling settles there, it calls complete, which marks the guide as done through
 * ClipboardHelper and closes the activity.
 */
package net.pridetia.floating.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import net.pridetia.floating.R
import net.pridetia.floating.binding.CoachMarkActivityBinding
import net.pridetia.floating.tools.ClipboardHelper

class CoachMarkActivity : AppCompatActivity() {


    companion object {
        @JvmStatic
        fun startActivity(context:Context){
            // CLEAR_TOP with SINGLE_TOP reuses an instance already on top of the task instead of
            // stacking a second guide.
            context.startActivity(
                Intent(context, CoachMarkActivity::class.java)
                    .addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
            )
        }
    }
    /**
     * Jumps straight to index 4; completion then follows from PageChangeListener when the scroll
     * goes idle.
     */
    class SkipClickListener(private val binding: CoachMarkActivityBinding): View.OnClickListener{
        override fun onClick(v: View) {
            binding.viewpager.currentItem = 4
        }
    }

    class PageChangeListener(private val pager:ViewPager,
                             private val activity: CoachMarkActivity,
                             private val binding: CoachMarkActivityBinding): ViewPager.OnPageChangeListener{
        /**
         * Waiting for IDLE means complete runs only after the scroll to index 4 has finished,
         * including a scroll started by the skip button.
         */
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE){
                if (pager.currentItem == 4){
                    activity.complete()
                }
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            if (pager.currentItem == 4){
                binding.skip.visibility = View.GONE
                binding.indicator.visibility = View.GONE
            }
        }
    }

    fun complete(){
        ClipboardHelper.setGuideComplete()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = CoachMarkActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.viewpager.adapter = CoachMarkAdapter(this)
        binding.viewpager.addOnPageChangeListener(PageChangeListener(binding.viewpager,this,binding))

        binding.indicator.setIndicatorImage(R.drawable.indicator)
        binding.indicator.setViewPager(binding.viewpager)

        binding.skip.setOnClickListener(SkipClickListener(binding))
    }

}
