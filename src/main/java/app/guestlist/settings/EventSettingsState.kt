/*
 * Holds a CompositeDisposable and a holder of BehaviorSubjects for the event form. By default the
 * holder receives the same composite. Each subject is created lazily on first access and replays
 * its latest value to new subscribers.
 */
package app.guestlist.settings

import io.reactivex.rxjava3.disposables.CompositeDisposable
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormSetting
import io.reactivex.rxjava3.subjects.BehaviorSubject

class EventSettingsState(
    val composite: CompositeDisposable,
    val settingsInformation: EventSettingsState.SettingsInformation = SettingsInformation(composite)
) {

    class SettingsInformation(
        private val composite: CompositeDisposable
    ) {
        val formSettingFlow: BehaviorSubject<EventFormSetting> by lazy { BehaviorSubject.create() }
        val booleanFlow: BehaviorSubject<Boolean> by lazy { BehaviorSubject.create() }
        /**
         * Saving and loading start as false, so new subscribers get false at once. The two
         * subjects above emit nothing until a value is pushed.
         */
        val savingState: BehaviorSubject<Boolean> by lazy { BehaviorSubject.createDefault(false) }
        val loadingState: BehaviorSubject<Boolean> by lazy { BehaviorSubject.createDefault(false) }
    }

}
