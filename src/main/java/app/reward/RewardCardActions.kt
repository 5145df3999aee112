/*
 * Declares the single get() trigger for a state holder of RewardCardResult.
 */
package app.reward

import rewardmodel.RewardCardResult
import uistate.StateHolder

interface RewardCardActions : StateHolder<RewardCardResult> {
    fun get()
}
