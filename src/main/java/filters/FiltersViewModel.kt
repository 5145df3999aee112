package filters

import androidx.lifecycle.ViewModel

/**
 * The view model of the filters screen, handed to its search fields as their suggestions source.
 */
class FiltersViewModel : ViewModel()
