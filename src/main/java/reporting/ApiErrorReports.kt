package reporting

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports a failed API call as a non-fatal error named after the reporter, so each kind of call
 * is grouped apart; the JSON describes the call.
 */
abstract class ApiErrorReport {
    fun send(json: String) {
        FirebaseCrashlytics.getInstance().recordException(ReportedApiError(javaClass.simpleName, json))
    }
}

/** The non-fatal error a report records. */
class ReportedApiError(val reporter: String, val json: String) : Exception("$reporter: $json")

class ChecklistHomeReporter : ApiErrorReport()
class ChecklistTaskReporter : ApiErrorReport()
class ConciergeStatusReporter : ApiErrorReport()
class DirectoryCategoriesReporter : ApiErrorReport()
class DirectoryFavouritesReporter : ApiErrorReport()
class DirectoryMessagesReporter : ApiErrorReport()
class DirectorySearchReporter : ApiErrorReport()
class GenericReporter : ApiErrorReport()
class GuestlistEventCreateReporter : ApiErrorReport()
class GuestlistEventDeleteReporter : ApiErrorReport()
class GuestlistEventGetReporter : ApiErrorReport()
class GuestlistEventModifyReporter : ApiErrorReport()
class GuestlistGroupCreateReporter : ApiErrorReport()
class GuestlistGuestCreateReporter : ApiErrorReport()
class GuestlistGuestGetReporter : ApiErrorReport()
class GuestlistHomeReporter : ApiErrorReport()
class GuestlistImportReporter : ApiErrorReport()
class HomeToolsReporter : ApiErrorReport()
class NonNativeReporter : ApiErrorReport()
