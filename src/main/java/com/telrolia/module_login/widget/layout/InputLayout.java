/*
 * A text-entry widget built from an inflated layout holding a label, an optional icon, an edit
 * field and a clear button, all configured from XML attributes when it is constructed. The widget
 * listens to its own edit field for text and focus changes. The clear button shows only while the
 * field has focus and holds text, and clicking it empties the field. Text changes and clears go to
 * one optional OnInputEventListener. Every public method relies on editText, which init assigns
 * during construction.
 */
package com.telrolia.module_login.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrolia.module_login.R;

public class InputLayout extends FrameLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private EditText editText;
    private ImageView clearIcon;
    /**
     * Null until setOnInputEventListener is called; afterTextChanged and onClick check for null
     * before calling it.
     */
    private OnInputEventListener inputListener;

    public InputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        //加载布局
        LayoutInflater.from(context).inflate(R.layout.login_view_inputlayout, this, true);

        // The attributes are read both here and for inputType further down, so the array is
        // recycled only at the very end of init.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.login_inputlayout);
        String name = array.getString(R.styleable.login_inputlayout_inputTypeName);
        String hint = array.getString(R.styleable.login_inputlayout_inputTypeHint);
        int hintColorId = array.getColor(R.styleable.login_inputlayout_hintTextColor, Color.parseColor("#a3a3a3"));
        int inputColorId = array.getColor(R.styleable.login_inputlayout_inputTextColor, Color.parseColor("#000000"));
        // -1 marks a missing size; the later check keeps the layout's own text size unless the
        // value is positive.
        float inputSize = array.getDimension(R.styleable.login_inputlayout_inputTextSize, -1);
        // -1 marks a missing icon; only a positive id makes ivIcon visible, otherwise ivIcon keeps
        // whatever visibility the layout gives it.
        int iconResId = array.getResourceId(R.styleable.login_inputlayout_inputIcon, -1);
        TextView tvInputTypeName = findViewById(R.id.tvInputTypeName);
        // A null or empty name hides the label with GONE, so it takes up no space.
        if (!TextUtils.isEmpty(name)) {
            tvInputTypeName.setVisibility(View.VISIBLE);
            tvInputTypeName.setText(name);
        } else {
            tvInputTypeName.setVisibility(View.GONE);
        }

        if (iconResId > 0) {
            ImageView ivIcon = findViewById(R.id.ivIcon);
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(iconResId);
        }

        editText = findViewById(R.id.etInput);
        editText.setHint(hint);
        editText.setHintTextColor(hintColorId);
        editText.setTextColor(inputColorId);

        if (inputSize > 0) {
            // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from being
            // scaled a second time as sp.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputSize);
        }

        // 1 gives a numeric keyboard and 2 a masked password field; any other value, including the
        // default 0, keeps the layout's input type.
        int inputType = array.getInt(R.styleable.login_inputlayout_inputType, 0);
        if (inputType == 1) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == 2) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        clearIcon = findViewById(R.id.imgClear);
        // Runs after clearIcon is found, because bindListeners uses both clearIcon and editText.
        bindListeners();
        array.recycle();
    }

    private void bindListeners() {
        clearIcon.setOnClickListener(this);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The icon needs both focus and text. For example, setInput("abc") on an unfocused field
        // leaves the icon hidden until the field gains focus.
        if (editText.hasFocus() && !TextUtils.isEmpty(editable)) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
        }
        if (inputListener == null) {
            return;
        }
        // Null or empty text is reported as "" and never as null.
        inputListener.onInputChanged(TextUtils.isEmpty(editable) ? "" : editable.toString());
    }

    /**
     * Returns "" for empty content, so callers never get null.
     */
    public String getInput() {
        Editable edContent = editText.getText();
        if (TextUtils.isEmpty(edContent)) {
            return "";
        } else {
            return edContent.toString();
        }
    }

    /**
     * setText(null) runs afterTextChanged synchronously, which hides the icon and reports "" to
     * onInputChanged before onClear is called.
     */
    @Override
    public void onClick(View v) {
        ((EditText) findViewById(R.id.etInput)).setText(null);
        if (inputListener != null) {
            inputListener.onClear();
        }
    }

    /**
     * Kept empty because TextWatcher requires it; all the work happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Gaining focus shows the icon only if there is text; losing focus always hides it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TextUtils.isEmpty(editText.getText())) {
                clearIcon.setVisibility(View.GONE);
            } else {
                clearIcon.setVisibility(View.VISIBLE);
            }
        } else {
            clearIcon.setVisibility(View.GONE);
        }
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Forces the icon visible, even when no inputIcon attribute was set.
     */
    public void setIcon(int resId) {
        ImageView ivIcon = findViewById(R.id.ivIcon);
        if (ivIcon != null) {
            ivIcon.setVisibility(VISIBLE);
            ivIcon.setImageResource(resId);
        }
    }

    /**
     * Runs afterTextChanged, so the listener also hears about text set from code.
     */
    public void setInput(String input) {
        editText.setText(input);
    }

    public void setInputEnable(boolean enabled) {
        editText.setEnabled(enabled);
    }

    /**
     * Replaces any type set from the inputType attribute, but leaves the transformation method set
     * in init unchanged.
     */
    public void setInputType(int type) {
        if (editText != null) {
            editText.setInputType(type);
        }
    }

    public void setOnInputEventListener(OnInputEventListener listener) {
        this.inputListener = listener;
    }

    public interface OnInputEventListener {

        /**
         * Called after the clear button has emptied the field, which is after onInputChanged("").
         */
        void onClear();

        /**
         * input changed callback
         *
         * @param input input content, maybe empty
         */
        void onInputChanged(String input);
    }
}
