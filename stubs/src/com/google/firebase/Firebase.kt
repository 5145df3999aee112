// Stand-in for Firebase's Kotlin entry object (firebase-common's `Firebase`, not served without the
// rest of Firebase): the receiver of the app's `Firebase.crashlytics` extension.
package com.google.firebase

object Firebase
