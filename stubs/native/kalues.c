/*
 * Stand-in for the app's native key libraries (libnative-lib.so and libflipper-native-lib.so,
 * which net/wellavik/planner/cpp/KaluesProvider.kt and FlipperKaluesProvider.kt load; they are not
 * part of the project). Every function answers a setting of the run: the JVM system property
 * "kalues.<function>" (or "kalues.<function>.<countryCode>" first, where the function takes one),
 * else the value for the local stand-ins given below. build.sh compiles this file into both
 * libraries.
 */
#include <jni.h>
#include <stdio.h>

static jstring property(JNIEnv *env, const char *key, jstring fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
        "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring name = (*env)->NewStringUTF(env, key);
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name, fallback);
}

/* kalues.<name>.<countryCode>, then kalues.<name>, then the local default. */
static jstring setting(JNIEnv *env, const char *name, jstring countryCode, const char *localDefault) {
    char key[256];
    jstring value = (*env)->NewStringUTF(env, localDefault);
    snprintf(key, sizeof key, "kalues.%s", name);
    value = property(env, key, value);
    if (countryCode != NULL) {
        const char *cc = (*env)->GetStringUTFChars(env, countryCode, NULL);
        snprintf(key, sizeof key, "kalues.%s.%s", name, cc);
        (*env)->ReleaseStringUTFChars(env, countryCode, cc);
        value = property(env, key, value);
    }
    return value;
}

#define PLAIN(cls, name, localDefault) \
    JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_##cls##_##name(JNIEnv *env, jobject self) { \
        return setting(env, #name, NULL, localDefault); }
#define BY_COUNTRY(cls, name, localDefault) \
    JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_##cls##_##name(JNIEnv *env, jobject self, jstring cc) { \
        return setting(env, #name, cc, localDefault); }
#define BY_COUNTRY_DEBUG(cls, name, localDefault) \
    JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_##cls##_##name(JNIEnv *env, jobject self, jstring cc, jboolean debug) { \
        return setting(env, #name, cc, localDefault); }

/* KaluesProvider: credentials and keys of the local stand-ins (the API server checks none of the
 * keys; the consent, push, analytics and payment stand-ins only keep them). */
BY_COUNTRY(KaluesProvider, googleSigningRequestIdToken, "local-google-client-id")
BY_COUNTRY(KaluesProvider, pusherPrdKey, "local-pusher-key")
BY_COUNTRY(KaluesProvider, pusherPreKey, "local-pusher-key-pre")
PLAIN(KaluesProvider, apiAuthUser, "local-app")
PLAIN(KaluesProvider, apiAuthPwd, "local-secret")
PLAIN(KaluesProvider, apiPartner, "local-partner")
PLAIN(KaluesProvider, comscoreProjectId, "local-comscore")
PLAIN(KaluesProvider, consentCdnLocation, "cdn0.site-a.example")
BY_COUNTRY(KaluesProvider, consentDomainId, "local-consent-domain")
BY_COUNTRY(KaluesProvider, consentTestDomainId, "local-consent-domain-test")
BY_COUNTRY(KaluesProvider, firebaseProjectApiKey, "local-firebase-key")
BY_COUNTRY(KaluesProvider, firebaseProjectAppId, "1:000000000000:android:local")
PLAIN(KaluesProvider, pusherChannelAnonymousPrefix, "anonymous-")
/* The app subscribes its user channel as a public channel, so its prefix is not "private-". */
PLAIN(KaluesProvider, pusherChannelSignedPrefix, "user-")
PLAIN(KaluesProvider, pusherEndPoint, "https://api.nuptials.example/pusher/auth")
PLAIN(KaluesProvider, stripePrdPublishableKey, "pk_local")
PLAIN(KaluesProvider, stripePrePublishableKey, "pk_local_pre")

/* FlipperKaluesProvider: the experiments API key (the local server only needs one) and the
 * experiment ids; an empty id means the run buckets into no experiment. */
JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_FlipperKaluesProvider_apiKey(JNIEnv *env, jobject self, jboolean debug) {
    return setting(env, "apiKey", NULL, "local-experiments-key");
}
BY_COUNTRY_DEBUG(FlipperKaluesProvider, checkListWebVsNativeExperimentId, "")
BY_COUNTRY_DEBUG(FlipperKaluesProvider, onboardingSkipOnTopVsBottomExperimentId, "")
BY_COUNTRY_DEBUG(FlipperKaluesProvider, signupAfterOnBoardingExperimentId, "")
