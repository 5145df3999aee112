package app.homecards

import cardvariants.HomeCardVariantA
import cardvariants.HomeCardVariantB
import cardvariants.HomeCardVariantC
import cardvariants.HomeCardVariantD
import cardvariants.HomeCardVariantE
import cardvariants.HomeCardVariantF
import cardvariants.HomeCardVariantG
import cardvariants.HomeCardVariantH
import cardvariants.HomeCardVariantI
import cardvariants.HomeCardVariantJ
import cardvariants.HomeCardVariantK
import cardvariants.HomeCardVariantL
import cardvariants.HomeCardVariantM
import cardvariants.HomeCardVariantN
import cardvariants.HomeCardVariantO
import cardvariants.HomeCardVariantP
import cardmodel.HomeCard
import config.server.ServerConfig
import app.flags.FeatureFlags

/**
 * Picks one card variant from feature flags. The base URL from the server config goes into every
 * variant.
 */
class HomeCardFactoryImpl constructor(
    private val endpointsConfig: ServerConfig,
    private val flagSystemManager: FeatureFlags
) : HomeCardFactory {

    override fun createCard(
        isUserLogged: Boolean,
        showWeddingWebsite: Boolean,
        showFavorites: Boolean,
        showPaper: Boolean
    ): HomeCard =
        when {
            flagSystemManager.remoteConfigManager.isFacebookLoginEnabled -> HomeCard(
                card = HomeCardVariantA.create(endpointsConfig.webBaseUrl()),
                pusherInitializer = isPusherEnabled
            )
            flagSystemManager.isReviewPromptEnabled() -> HomeCard(
                card = HomeCardVariantB.create(endpointsConfig.webBaseUrl()),
                pusherInitializer = isPusherEnabled
            )
            // Only C, G, I, J and the fallback F pass an icon and a chat head. Each pair must
            // point to the same image URL.
            flagSystemManager.isConsentFlowEnabled() -> HomeCard(
                card = HomeCardVariantC.create(endpointsConfig.webBaseUrl()),
                pusherInitializer = isPusherEnabled,
                icon = CARD_C_ICON,
                chatHead = CARD_C_CHAT_HEAD
            )
            flagSystemManager.isDeepLinkDeferred() -> HomeCard(
                card = HomeCardVariantD.create(endpointsConfig.webBaseUrl()),
                pusherInitializer = isPusherEnabled
            )
            flagSystemManager.isSearchEnabled() -> HomeCard(
                card = HomeCardVariantE.create(endpointsConfig.webBaseUrl()),
                pusherInitializer = isPusherEnabled
            )
            flagSystemManager.isNativeAuthEnabled() -> HomeCard(
                card = HomeCardVariantG.create(endpointsConfig.webBaseUrl()),
                pusherInitializer = isPusherEnabled,
                icon = CARD_G_ICON,
                chatHead = CARD_G_CHAT_HEAD
            )
            flagSystemManager.isWeddingFlowEnabled() -> HomeCard(
                card = HomeCardVariantH.create(endpointsConfig.webBaseUrl()),
                pusherInitializer = isPusherEnabled
            )
            flagSystemManager.isSettingsSyncEnabled() -> HomeCard(
                card = HomeCardVariantI.create(endpointsConfig.webBaseUrl()),
                pusherInitializer = isPusherEnabled,
                icon = CARD_I_ICON,
                chatHead = CARD_I_CHAT_HEAD
            )
            flagSystemManager.isMatchFlowEnabled() -> HomeCard(
                card = HomeCardVariantJ.create(endpointsConfig.webBaseUrl()),
                pusherInitializer = isPusherEnabled,
                icon = CARD_J_ICON,
                chatHead = CARD_J_CHAT_HEAD
            )
            flagSystemManager.isBudgetFlowEnabled() -> HomeCard(
                card = HomeCardVariantK.create(endpointsConfig.webBaseUrl()),
                pusherInitializer = isPusherEnabled
            )
            flagSystemManager.isWebViewFallbackEnabled() -> HomeCard(
                card = HomeCardVariantL.create(endpointsConfig.webBaseUrl()),
                pusherInitializer = isPusherEnabled
            )
            flagSystemManager.isLoginFlowEnabled() -> HomeCard(
                card = HomeCardVariantM.create(endpointsConfig.webBaseUrl()),
                pusherInitializer = isPusherEnabled
            )
            flagSystemManager.isCmpEnabled() -> HomeCard(
                card = HomeCardVariantN.create(endpointsConfig.webBaseUrl()),
                pusherInitializer = isPusherEnabled
            )
            // This is the only variant built from the caller's arguments and the whole config. It
            // is reached only when isRoleSelectionEnabled is true, so isPusherEnabled is always
            // false here.
            flagSystemManager.isRoleSelectionEnabled() -> HomeCard(
                card = HomeCardVariantO.create(
                    endpointsConfig,
                    endpointsConfig.webBaseUrl(),
                    isUserLogged,
                    showWeddingWebsite,
                    showFavorites,
                    showPaper
                ),
                pusherInitializer = isPusherEnabled
            )
            flagSystemManager.isDebugOnlyFeatureEnabled() -> HomeCard(
                card = HomeCardVariantP.create(endpointsConfig.webBaseUrl()),
                pusherInitializer = isPusherEnabled
            )
            else -> HomeCard(
                card = HomeCardVariantF.create(endpointsConfig.webBaseUrl()),
                pusherInitializer = isPusherEnabled,
                icon = CARD_F_ICON,
                chatHead = CARD_F_CHAT_HEAD
            )
        }

    /**
     * A getter, so flags are read again on each access rather than fixed at construction. Enabling
     * role selection forces false, whatever the default review prompt flag says.
     */
    private val isPusherEnabled: Boolean
        get() = flagSystemManager.isReviewPromptEnabledByDefault() && !flagSystemManager.isRoleSelectionEnabled()

    private companion object {
        /**
         * Script run for the card's icon action. It opens chat with the image in CARD_C_CHAT_HEAD
         * after a 350 ms delay. Change both together.
         */
        const val CARD_C_ICON =
            "PusherManager.appInitPusher('open', 'https://cdn0.site-a.example/usr/chat_agent_a.jpg', 0, null);setTimeout(function(){mobile_appusers_openPusherChat(); }, 350);"
        /**
         * Same URL as the one inside CARD_C_ICON.
         */
        const val CARD_C_CHAT_HEAD = "https://cdn0.site-a.example/usr/chat_agent_a.jpg"
        /**
         * Same script as CARD_C_ICON, using the image in CARD_G_CHAT_HEAD. Keep both in step.
         */
        const val CARD_G_ICON =
            "PusherManager.appInitPusher('open', 'https://cdn0.site-b.example/usr/chat_agent_b.jpg', 0, null);setTimeout(function(){mobile_appusers_openPusherChat(); }, 350);"
        const val CARD_G_CHAT_HEAD = "https://cdn0.site-b.example/usr/chat_agent_b.jpg"
        /**
         * Same script shape, using the image in CARD_I_CHAT_HEAD.
         */
        const val CARD_I_ICON =
            "PusherManager.appInitPusher('open', 'https://cdn0.site-c.example/usr/chat_agent_c.jpg', 0, null);setTimeout(function(){mobile_appusers_openPusherChat(); }, 350);"
        const val CARD_I_CHAT_HEAD = "https://cdn0.site-c.example/usr/chat_agent_c.jpg"
        /**
         * Same script shape, using the image in CARD_J_CHAT_HEAD.
         */
        const val CARD_J_ICON =
            "PusherManager.appInitPusher('open', 'https://cdn0.site-d.example/usr/chat_agent_d.jpg', 0, null);setTimeout(function(){mobile_appusers_openPusherChat(); }, 350);"
        const val CARD_J_CHAT_HEAD = "https://cdn0.site-d.example/usr/chat_agent_d.jpg"
        /**
         * Same script shape for the fallback card, using the image in CARD_F_CHAT_HEAD.
         */
        const val CARD_F_ICON =
            "PusherManager.appInitPusher('open', 'https://cdn0.site-e.example/usr/chat_agent_e.jpg', 0, null);setTimeout(function(){mobile_appusers_openPusherChat(); }, 350);"
        const val CARD_F_CHAT_HEAD = "https://cdn0.site-e.example/usr/chat_agent_e.jpg"
    }
}
