package com.bravatec.android.lib.android.extensions

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

/**
 * Auto handle simple cases for [ActivityResult].
 *
 * @param onOk Received when [Activity.RESULT_OK] is thrown.
 * @param onCanceled Received when [Activity.RESULT_CANCELED] is thrown.
 * @param onOther Received when another results is thrown.
 */
fun ActivityResultCaller.observeActivityResult(
  onOk: ((result: ActivityResult) -> Unit)? = null,
  onCanceled: ((result: ActivityResult) -> Unit)? = null,
  onOther: ((result: ActivityResult) -> Unit)? = null
): ActivityResultLauncher<Intent> {
  // registerForActivityResult must run before the caller is started, for example as a field
  // initializer or in onCreate. Registering later throws IllegalStateException.
  return registerForActivityResult(StartActivityForResult()) { result ->
    when (result.resultCode) {
      // Codes other than OK and CANCELED, such as RESULT_FIRST_USER and above, go to onOther. A
      // null callback silently drops its case.
      Activity.RESULT_OK -> onOk?.invoke(result)
      Activity.RESULT_CANCELED -> onCanceled?.invoke(result)
      else -> onOther?.invoke(result)
    }
  }
}

/**
 * Auto handle simple cases for [ActivityResult].
 *
 * @param contract The returned contract object type. Defines generic types used for input/output model.
 * @param onResult Handles the [contract] response at its implementation level
 */
fun <I, O> ActivityResultCaller.observeActivityResult(
  contract: ActivityResultContract<I, O>,
  onResult: ((result: O) -> Unit)? = null
): ActivityResultLauncher<I> {
  // With a null onResult the contract is still registered, and its results are ignored.
  return registerForActivityResult(contract) { onResult?.invoke(it) }
}
