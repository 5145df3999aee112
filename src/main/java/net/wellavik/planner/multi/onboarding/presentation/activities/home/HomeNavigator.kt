/*
 * Drives the onboarding screen's accessibility as the user moves between the home, login,
 * registration and password-reset sections. The implementer stores isLoading. startLoading sets
 * it, and navigate reads it, peeks the given step stack without popping it, calls one show method
 * and then clears the flag, so each startLoading lets only one navigate act. Every show method
 * follows the same pattern: set the activity's accessibility label for that section, prepare the
 * target view, then disable the other sections on the same binding.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.app.Activity
import app.resources3.StringRes
import entities.OnboardingStep as AuthScreen
import com.bravatec.android.lib.accessibility.extensions.accessibilityLabel
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import databinding.OnboardingBinding
import java.util.Stack

interface HomeNavigator {

    /**
     * Interfaces hold no state, so the implementing class must back this property; it is the
     * one-shot gate that navigate checks.
     */
    var isLoading: Boolean

    /**
     * Must be called before navigate, or navigate does nothing; calling it several times still
     * allows only one navigation.
     */
    fun startLoading() {
        isLoading = true
    }

    // Shows the screen on top of the stack (home when the stack is empty), only while a navigation is pending
    fun navigate(homeBinding: OnboardingBinding, viewStack: Stack<AuthScreen>) {
        if (isLoading) {
            // Stack.peek throws EmptyStackException on an empty stack, so takeIf turns an empty
            // stack into null, which falls to the else branch along with any step not listed here.
            when (viewStack.takeIf { !it.empty() }?.peek()) {
                AuthScreen.LOGIN_VIEW -> showLogin(homeBinding)
                AuthScreen.REGISTER_VIEW_STEP_1 -> showRegisterStep1(homeBinding)
                AuthScreen.REGISTER_VIEW_STEP_2 -> showRegisterStep2(homeBinding)
                AuthScreen.RESET_PASSWORD_VIEW_STEP_1 -> showResetPasswordStep1(homeBinding)
                AuthScreen.RESET_PASSWORD_VIEW_STEP_2 -> showResetPasswordStep2(homeBinding)
                else -> showHome(homeBinding)
            }
            // The flag is cleared only after the show call returns, so if that call throws, the
            // flag stays set and the next navigate acts again.
            isLoading = false
        }
    }

    /**
     * The label is set only when the binding's context is an Activity; otherwise that step is
     * skipped, but the views are still switched.
     */
    fun showHome(homeBinding: OnboardingBinding): Unit = homeBinding.run {
        (root.context as? Activity)?.let { activity ->
            activity.accessibilityLabel(activity.getString(StringRes.accessibility_home))
        }
        // The home view uses the no-argument disable while every other section passes true; on
        // home, the view pager is the only section enabled.
        homeView.disableForAccessibility()
        viewPager.enableForAccessibility()
        login.disableForAccessibility(true)
        registerStep1.disableForAccessibility(true)
        registerStep2.disableForAccessibility(true)
        resetPassword.disableForAccessibility(true)
    }

    fun showLogin(homeBinding: OnboardingBinding): Unit = homeBinding.run {
        (root.context as? Activity)?.let { activity ->
            activity.accessibilityLabel(activity.getString(StringRes.accessibility_login))
        }
        login.prepareForAccessibility()
        viewPager.disableForAccessibility(true)
        homeView.disableForAccessibility(true)
        registerStep1.disableForAccessibility(true)
        registerStep2.disableForAccessibility(true)
        resetPassword.disableForAccessibility(true)
    }

    fun showRegisterStep1(homeBinding: OnboardingBinding): Unit = homeBinding.run {
        (root.context as? Activity)?.let { activity ->
            activity.accessibilityLabel(activity.getString(StringRes.accessibility_register_step1))
        }
        // The two register steps are separate views, so each step disables the other.
        registerStep1.initAccessibility()
        registerStep2.disableForAccessibility(true)
        viewPager.disableForAccessibility(true)
        homeView.disableForAccessibility(true)
        login.disableForAccessibility(true)
        resetPassword.disableForAccessibility(true)
    }

    fun showRegisterStep2(homeBinding: OnboardingBinding): Unit = homeBinding.run {
        (root.context as? Activity)?.let { activity ->
            activity.accessibilityLabel(activity.getString(StringRes.accessibility_register_step2))
        }
        registerStep2.initAccessibility()
        registerStep1.disableForAccessibility(true)
        viewPager.disableForAccessibility(true)
        homeView.disableForAccessibility(true)
        login.disableForAccessibility(true)
        resetPassword.disableForAccessibility(true)
    }

    fun showResetPasswordStep1(homeBinding: OnboardingBinding): Unit = homeBinding.run {
        (root.context as? Activity)?.let { activity ->
            activity.accessibilityLabel(activity.getString(StringRes.accessibility_reset_password))
        }
        // Both reset-password steps share one view and one label string; only the prepare call
        // differs between them.
        resetPassword.prepareAccessibilityStep1()
        viewPager.disableForAccessibility(true)
        homeView.disableForAccessibility(true)
        login.disableForAccessibility(true)
        registerStep1.disableForAccessibility(true)
        registerStep2.disableForAccessibility(true)
    }

    fun showResetPasswordStep2(homeBinding: OnboardingBinding): Unit = homeBinding.run {
        (root.context as? Activity)?.let { activity ->
            activity.accessibilityLabel(activity.getString(StringRes.accessibility_reset_password))
        }
        resetPassword.prepareAccessibilityStep2()
        viewPager.disableForAccessibility(true)
        homeView.disableForAccessibility(true)
        login.disableForAccessibility(true)
        registerStep1.disableForAccessibility(true)
        registerStep2.disableForAccessibility(true)
    }

}
