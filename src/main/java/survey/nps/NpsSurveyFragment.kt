/*
 * Shows an NPS question as a list of answer options and submits the tapped option as a
 * SurveyAnswer. bindViews must run first to look up the views. applyColorScheme must then run
 * before setupContent, because setupContent reads the lateinit colorScheme to build the adapter.
 * The adapter reports taps back to this fragment only between onStart and onStop. Instances are
 * built by Factory.newInstance, which passes the survey point in the arguments.
 */
package survey.nps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.survey.manager.IdResources
import app.survey.manager.LayoutResources
import com.talsano.surveys.entities.models.TalsanoNpsAnswerOption
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import display.ScreenUtils
import components.SurveyContentFragment

internal class NpsSurveyFragment : SurveyContentFragment<MicroColorScheme>(), NpsAnswersAdapter.AnswerListener {

	/**
	 * Null until setupContent runs, which is why the lifecycle methods use safe calls.
	 */
	private var adapter:NpsAnswersAdapter? = null
	private lateinit var colorScheme: MicroColorScheme
	private lateinit var recyclerView: RecyclerView
	private lateinit var leftDescriptionView: TextView
	private lateinit var rightDescriptionView: TextView

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = inflater.inflate(LayoutResources.npsFragment, container, false)

	override fun setupContent(bundle: Bundle?) {
		val isLandscape = ScreenUtils.isLandscape(resources)
		// In portrait the third argument, reverseLayout, is true, so the vertical list is drawn
		// from the bottom; in landscape it is false and rows run left to right.
		recyclerView.layoutManager =
			LinearLayoutManager(requireContext(), if (isLandscape) LinearLayoutManager.HORIZONTAL else
                LinearLayoutManager.VERTICAL, !isLandscape)
		// Without the argument from Factory, settings are null, so both description labels and the
		// endpoint captions are blank.
		val surveyPoint = arguments?.getParcelable<SurveyNpsSurveyPoint>(SURVEY_POINT)
		adapter = NpsAnswersAdapter(isLandscape, colorScheme, surveyPoint?.settings)
		recyclerView.adapter = adapter
		leftDescriptionView.text = surveyPoint?.settings?.c() ?: ""
		rightDescriptionView.text = surveyPoint?.settings?.d() ?: ""
	}

	override fun applyColorScheme(colorScheme: MicroColorScheme) {
		// Kept for setupContent, which passes it to the adapter.
		this.colorScheme = colorScheme
		leftDescriptionView.setTextColor(colorScheme.a())
		rightDescriptionView.setTextColor(colorScheme.a())
	}

	override fun bindViews(view: View) {
		recyclerView = view.findViewById(IdResources.npsRecycler)
		leftDescriptionView = view.findViewById(IdResources.npsLabelLeft)
		rightDescriptionView = view.findViewById(IdResources.npsLabelRight)
	}

	override fun onStart() {
		super.onStart()
		adapter?.setListener(this)
	}

	override fun onStop() {
		super.onStop()
		// Clearing the listener stops taps from submitting answers while the fragment is stopped.
		adapter?.setListener(null)
	}

	override fun onNpsSelected(option: TalsanoNpsAnswerOption) {
		val surveyAnswer = SurveyAnswer()
		// The answer value is the option's e() value as a string.
		surveyAnswer.c = option.e().toString()
		answerSubmitter.submitAnswer(surveyAnswer)
	}

	/**
	 * Stores the survey point under SURVEY_POINT, where setupContent reads it back.
	 */
	object Factory {

		@JvmStatic
		fun newInstance(surveyPoint: SurveyNpsSurveyPoint): NpsSurveyFragment {
			val surveyFragment = NpsSurveyFragment()
			surveyFragment.arguments = Bundle().apply {
				putParcelable(SURVEY_POINT, surveyPoint)
			}
			return surveyFragment
		}

	}

	companion object Companion {

		private const val SURVEY_POINT = "SURVEY_POINT"

	}

}
