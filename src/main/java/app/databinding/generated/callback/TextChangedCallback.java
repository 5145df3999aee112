/*
 * What the data-binding build generates for the app: a text-changed callback that hands each change
 * to its binding together with the id of the binding expression it stands for.
 */
package app.databinding.generated.callback;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class TextChangedCallback implements TextViewBindingAdapter.OnTextChanged {
    final TextChangedCallbackListener mListener;
    final int mSourceId;

    public TextChangedCallback(TextChangedCallbackListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onTextChanged(CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        mListener.onTextChanged(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
    }

    public interface TextChangedCallbackListener {
        void onTextChanged(int sourceId, CharSequence s, int start, int before, int count);
    }
}
