/*
 * Supplies fixed preference key names to the dependency graph as qualified Koin singletons. Each
 * nested object is a definition function that ignores its scope and parameters and returns one
 * constant string. The invoke function binds every one of these objects to a string qualifier,
 * once each. All definitions have type String, so a consumer resolves a key only by asking for
 * String together with the matching qualifier.
 */
package app.prefs

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// Registers the shared preference key names as named String singletons.
object PrefsModuleDefinition : (Module) -> Unit {
    /**
     * Bound to ObneVio.appearanceDelayPrefixKey; this and the next two values end in an
     * underscore, so any text joined after them is separated by it.
     */
    object ObneVioDelayPrefix : (Scope, DefinitionParameters) -> String {
        /**
         * Changing a returned string changes the stored key itself, so values already saved under
         * the old string are no longer found through this qualifier.
         */
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "BOTTOM_ALERT_DELAY_"
        }
    }

    object ObneVioClickedPrefix : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "BOTTOM_ALERT_CLICKED_"
        }
    }

    object ObneVioCloseClickedPrefix : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "BOTTOM_ALERT_CLOSE_CLICKED_"
        }
    }

    /**
     * The object name differs from the qualifier it is bound to in invoke, so trace its consumers
     * by that qualifier string.
     */
    object TalsanoEventSentKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "talsanoEventHasBeenSent"
        }
    }

    /**
     * Bound to Chat.botCanBeShownFromBackend, whose wording differs from both this object's name
     * and its value.
     */
    object ChatbotShownFromBackendKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "CHATBOT_CAN_BE_SHOWN_FROM_BACKEND_LAST_VALUE"
        }
    }

    /**
     * Resolved by qualifier Parameters.tokenKey, not by a name mentioning shared preferences.
     */
    object SharedPreferencesTokenKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "sharedPreferencesToken"
        }
    }

    object RandomGuidKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "PREF_RANDOM_GUID"
        }
    }

    /**
     * The _v2 suffix is part of the key, so a value stored under the same name without it is a
     * separate entry that this key never reads.
     */
    object NumSessionsDoneKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "NUM_SESSIONS_DONE_v2"
        }
    }

    /**
     * Also carries _v2 and is bound under the Reviews group together with NumSessionsDoneKey.
     */
    object InstallOrUpdateDateKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "INSTALL_OR_UPDATE_DATE_v2"
        }
    }

    object RemindMeLaterKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "REMIND_ME_LATER"
        }
    }

    object AvoidShowOnCurrentVersionKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "AVOID_SHOW_ON_CURRENT_VERSION"
        }
    }

    /**
     * Bound to the longest qualifier in invoke; both the value and the qualifier must be copied
     * exactly by consumers.
     */
    object UserInteractedReviewsKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "USER_HAS_INTERACTED_WITH_REVIEWS_ON_CURRENT_VERSION"
        }
    }

    object InternalReviewSentKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "INTERNAL_REVIEW_SENT"
        }
    }

    object LastAppVersionKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "LAST_APP_VERSION"
        }
    }

    object ReviewDoneKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "REVIEW_DONE"
        }
    }

    object DontReviewKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "DONT_REVIEW"
        }
    }

    /**
     * This and CloseAppAlertClickedKey share the UpdateAppLayer qualifier group and differ only in
     * UPDATE versus CLOSE.
     */
    object UpdateAppAlertClickedKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "USER_HAS_CLICKED_ON_UPDATE_APP_ALERT"
        }
    }

    object CloseAppAlertClickedKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "USER_HAS_CLICKED_ON_CLOSE_APP_ALERT"
        }
    }

    /**
     * Only value here with the PREFERENCE_KEY_ prefix, bound under the Vendors group.
     */
    object GeoPreferencesIdKey : (Scope, DefinitionParameters) -> String {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): String {
            return "PREFERENCE_KEY_GEO_PREFERENCES_ID"
        }
    }

    /**
     * Koin calls this with the module being built; each single call only records a definition, and
     * the string is produced when it is first resolved. A request for String without one of these
     * qualifiers matches none of them.
     */
    override fun invoke(module: Module) {
        module.single(
            named("ObneVio.appearanceDelayPrefixKey"), definition = ObneVioDelayPrefix)
        module.single(
            named("ObneVio.appearanceClickedPrefixKey"), definition = ObneVioClickedPrefix)
        module.single(
            named("ObneVio.appearanceCloseClickedPrefixKey"), definition = ObneVioCloseClickedPrefix)
        module.single(
            named("Chat.botCanBeShownFromBackend"), definition = ChatbotShownFromBackendKey)
        // Qualifiers follow a group.name pattern, and the group part does not always match the
        // object's naming, as here and with GUID.randomKey.
        module.single(named("Parameters.tokenKey"), definition = SharedPreferencesTokenKey)
        module.single(named("GUID.randomKey"), definition = RandomGuidKey)
        // The Reviews entries from here through dontReviewKey share one qualifier prefix, but each
        // still maps to its own distinct value.
        module.single(named("Reviews.numSessionsKey"), definition = NumSessionsDoneKey)
        module.single(named("Reviews.installOrUpdateDateKey"), definition = InstallOrUpdateDateKey)
        module.single(named("Reviews.remindMeLaterKey"), definition = RemindMeLaterKey)
        module.single(
            named("Reviews.avoidShowOnCurrentVersionKey"), definition = AvoidShowOnCurrentVersionKey)
        module.single(
            named(
                "Reviews.userHasInteractedWithReviewsOnCurrentVersionKey"), definition = UserInteractedReviewsKey)
        module.single(named("Reviews.internalReviewSentKey"), definition = InternalReviewSentKey)
        module.single(named("Reviews.lastAppVersionKey"), definition = LastAppVersionKey)
        module.single(named("Reviews.reviewDoneKey"), definition = ReviewDoneKey)
        module.single(named("Reviews.dontReviewKey"), definition = DontReviewKey)
        // This is registered under the Survey qualifier even though the value and object name
        // refer to Talsano, so consumers must ask for Survey.eventSentKey.
        module.single(named("Survey.eventSentKey"), definition = TalsanoEventSentKey)
        module.single(
            named(
                "UpdateAppLayer.userHasClickedOnUpdateAppAlertKey"), definition = UpdateAppAlertClickedKey)
        module.single(
            named(
                "UpdateAppLayer.userHasClickedOnCloseAppAlertKey"), definition = CloseAppAlertClickedKey)
        // Last binding; every nested object above has now been registered exactly once.
        module.single(named("Vendors.geoPreferencesIdKey"), definition = GeoPreferencesIdKey)
    }
}
