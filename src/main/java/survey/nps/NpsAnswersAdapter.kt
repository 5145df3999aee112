/*
 * Shows one row per TalsanoNpsAnswerOption value in a RecyclerView and reports a tapped option
 * through AnswerListener. Orientation picks the row style. Landscape uses ScoreViewHolder, which
 * shows only the option's e() value. Otherwise LabelViewHolder is used, which adds the settings
 * captions to the Zero and Ten rows. Both holders tint their background and text from the color
 * scheme once, when created, and attach the listener held at bind time.
 */
package survey.nps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.survey.manager.IdResources
import app.survey.manager.LayoutResources
import graphics.ColorFilterFactory
import graphics.PorterDuffMode
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.models.TalsanoNpsAnswerOption
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsPointSettings
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import app.survey.color.ColorUtil
import survey2.ClickAction

internal class NpsAnswersAdapter(
	private val isLandscape: Boolean,
	private val colorScheme: MicroColorScheme,
	private val settings: SurveyNpsPointSettings?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Rows follow the enum's declaration order, and the item count always equals the number of
	 * enum values.
	 */
	private val answers: List<TalsanoNpsAnswerOption> = TalsanoNpsAnswerOption.values().toList()
	/**
	 * While null, taps on rows are ignored.
	 */
	private var listener: AnswerListener? = null

	override fun getItemCount(): Int = answers.size

	/**
	 * Every position gets the same view type, so one adapter never mixes both holder kinds.
	 */
	override fun getItemViewType(position: Int): Int {
		return if (isLandscape) VIEW_TYPE_NUMBER else VIEW_TYPE_STRING
	}

	fun setListener(listener: AnswerListener?) {
		this.listener = listener
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val answer = answers[position]
		// The holder class follows from the view type chosen in onCreateViewHolder, so exactly one
		// branch matches.
		if (holder is ScoreViewHolder) {
			holder.bind(answer, listener)
		} else if (holder is LabelViewHolder) {
			holder.bind(answer, settings, listener)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		// VIEW_TYPE_NUMBER is 0 and is used only in landscape; it pairs the horizontal item layout
		// with ScoreViewHolder.
		return if (viewType == VIEW_TYPE_NUMBER) {
			inflater.inflate(LayoutResources.npsHorizontalItem, parent, false).let { ScoreViewHolder(it, colorScheme) }
		} else {
			inflater.inflate(LayoutResources.npsVerticalItem, parent, false).let { LabelViewHolder(it, colorScheme) }
		}
	}

	inner class ScoreViewHolder(view: View, colorScheme: MicroColorScheme) : RecyclerView.ViewHolder(view) {

		val scoreLabelView: TextView = view.findViewById(IdResources.npsHorizontalLabel)

		init {
			// The scheme color is combined with the AnswerBackground opacity, and the SRC_IN
			// filter recolors the drawable while keeping its shape.
			val backgroundColor = ColorUtil
				.applyOpacity(colorScheme.a(), MicroColorControlOpacity.AnswerBackground.e())
			scoreLabelView.background.colorFilter =
				ColorFilterFactory.createColorFilter(backgroundColor, PorterDuffMode.SRC_IN)
			scoreLabelView.setTextColor(colorScheme.a())
		}

		fun bind(item: TalsanoNpsAnswerOption, listener: AnswerListener?) {
			// The row text is just the option's e() value, with no captions.
			scoreLabelView.text = item.e().toString()
			scoreLabelView.setOnClickListener(object : ClickAction() {
				override fun onClicked(view: View) {
					// The option reported is the one this holder was last bound to.
					listener?.onNpsSelected(item)
				}
			})
		}

	}

	inner class LabelViewHolder(view: View, colorScheme: MicroColorScheme) : RecyclerView.ViewHolder(view) {

		val labelView: TextView = view.findViewById(IdResources.npsVerticalLabel)

		init {
			val backgroundColor = ColorUtil
				.applyOpacity(colorScheme.a(), MicroColorControlOpacity.AnswerBackground.e())
			labelView.background.colorFilter =
				ColorFilterFactory.createColorFilter(backgroundColor, PorterDuffMode.SRC_IN)
			labelView.setTextColor(colorScheme.a())
		}

		fun bind(
			item: TalsanoNpsAnswerOption,
			settings: SurveyNpsPointSettings?,
			listener: AnswerListener?
		) {
			// Only the Zero and Ten rows get a caption, from settings c() and d(). With null
			// settings they show their e() value followed by " ()".
			val labelText: String = when (item) {
				TalsanoNpsAnswerOption.Zero -> "${item.e()} (${settings?.c() ?: ""})"
				TalsanoNpsAnswerOption.Ten -> "${item.e()} (${settings?.d() ?: ""})"
				else -> item.e().toString()
			}
			labelView.text = labelText
			labelView.setOnClickListener(object : ClickAction() {
				override fun onClicked(view: View) {
					listener?.onNpsSelected(item)
				}
			})
		}

	}

	/**
	 * Implemented by NpsSurveyFragment to turn a tap into a submitted answer.
	 */
	interface AnswerListener {

		fun onNpsSelected(option: TalsanoNpsAnswerOption)

	}

	companion object Companion {

		/**
		 * Any view type other than VIEW_TYPE_NUMBER is treated as the label row style.
		 */
		private const val VIEW_TYPE_STRING = 1
		private const val VIEW_TYPE_NUMBER = 0

	}

}
