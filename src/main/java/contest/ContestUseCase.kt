package contest

import io.reactivex.rxjava3.core.Single
import rewardmodel.RewardCardResult

/** Loads the reward (contest) card of the home screen. */
interface ContestUseCase {
    fun getCard(): Single<RewardCardResult>
}
