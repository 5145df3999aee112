package net.wellavik.launcher.presentation.screens.main

import androidx.lifecycle.w_2
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.reviews3.ReviewViewModel

/**
 * Obtains ReviewViewModel for the given owner each time invoke runs, with the optional qualifier
 * and parameters.
 */
class ReviewViewModelProvider(
    private val owner: w_2,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ReviewViewModel> {
    override fun invoke(): ReviewViewModel {
        return ls0.b_2.b(
            owner,
            ReviewViewModel::class,
            qualifier,
            parameters
        )
    }
}
