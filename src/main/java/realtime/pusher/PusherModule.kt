/*
 * Builds a Koin module that registers a single PusherUserChannel. The channel is built from the
 * given endpoint, channel prefixes, key, cluster, authorization header pair and class.
 */
package realtime.pusher

import app.data.pusher.PusherUserChannel
import org.koin.dsl.module

fun createPusherModule(
    endpoint: String,
    channelSignedPrefix: String,
    channelAnonymousPrefix: String,
    apiKey: String,
    cluster: String,
    headersAuthorizationKey: String,
    headersAuthorizationValue: String,
    conciergeClass: Class<*>,
) =
    module {
        // Koin creates this on first request and returns the same instance afterwards.
        single<PusherUserChannel> {
            PusherUserChannel(
                endpoint = endpoint,
                channelSignedPrefix = channelSignedPrefix,
                channelAnonymousPrefix = channelAnonymousPrefix,
                apiKey = apiKey,
                cluster = cluster,
                headersAuthorizationKey = headersAuthorizationKey,
                headersAuthorizationValue = headersAuthorizationValue,
                conciergeClass = conciergeClass
            )
        }
    }
