/*
 * Supplies onboarding pages to a ViewPager, one page per OnboardingStep value in declaration
 * order. Each page is inflated straight into the container, filled from its step, and removed
 * again in destroyItem.
 */
package onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import pagebinding.OnboardingPageBinding

class OnboardingPagerAdapter : PagerAdapter() {

    private lateinit var layoutInflater: LayoutInflater

    private fun OnboardingPageBinding.bindPage(step: OnboardingStep) {
        title.setText(step.title)
        description.setText(step.description)
        image.setImageResource(step.imageRes)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(container.context)
        }

        // With attachToRoot true the page is added to the container here, and destroyItem later
        // removes that same root view.
        val binding = OnboardingPageBinding.inflate(layoutInflater, container, true)
        binding.bindPage(OnboardingStep.values()[position])

        // This is read after bindPage, so screen readers announce the title and description as one
        // phrase.
        binding.contentView.contentDescription = "${binding.title.text}. ${binding.description.text}"

        return binding.root
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount() = OnboardingStep.values().size

    override fun isViewFromObject(view: View, `object`: Any) = view == `object`
}
