package net.wellavik.launcher.presentation.screens.main

import androidx.lifecycle.w_2
import app.mainscreen.MainViewModelImpl
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Obtains MainViewModelImpl for the given owner each time invoke runs, with the optional qualifier
 * and parameters.
 */
class MainViewModelProvider(
    private val owner: w_2,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<MainViewModelImpl> {
    override fun invoke(): MainViewModelImpl {
        return ls0.b_2.b(
            owner,
            MainViewModelImpl::class,
            qualifier,
            parameters
        )
    }
}
