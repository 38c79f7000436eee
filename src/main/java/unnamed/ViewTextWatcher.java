package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the text of a watched EditText as the value of its ViewProperties. */
public final class ViewTextWatcher implements TextWatcher {
    public final ViewProperties viewProperties;

    public ViewTextWatcher(ViewProperties viewProperties) {
        this.viewProperties = viewProperties;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        viewProperties.value = String.valueOf(s);
    }
}
