// Small working replacement for the sticker library's text manager: it only keeps the listener
// that is told when a text sticker's text changes.
package unnamed;

import android.content.Context;
import android.view.View;

public class TextManager {

    public interface OnTextChangeListener {
        void onTextChanged(View view, String text);
    }

    private OnTextChangeListener onTextChangeListener;

    public TextManager(Context context) {
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }
}
