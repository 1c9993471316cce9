/*
 * A numeric code-entry field paired with a get-code button that runs a resend countdown. Text
 * changes and button clicks go to one OnGetVerificationListener, and clicks are passed on only
 * while no countdown is running. startCountdown greys the button and ticks once a second on an io
 * scheduler. Each tick updates the button text on the main thread, and the button is reset when
 * the count reaches zero. The countdownDisposable field is shared state: whether it is disposed
 * decides if a restart or a click goes through, and it is disposed when the view is detached.
 */
package com.telrolia.module_login.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.module_login.R;
import com.telrolia.widget.view.AlphaTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class VerificationInputLayout extends FrameLayout implements View.OnClickListener, TextWatcher {

    private OnGetVerificationListener listener;
    private EditText editText;
    /**
     * take reads this when startCountdown builds the chain, while map reads the field again on
     * every tick.
     */
    private int countSec = 60;
    /**
     * Null before the first countdown; it reports disposed once the countdown finishes or is
     * disposed on detach, which allows new clicks and restarts.
     */
    private Disposable countdownDisposable;
    /**
     * Read from the application context when the view is built; resetVerificationButton restores
     * the button to this colour.
     */
    private int verificationColor = ContextCompat.getColor(AppHelper.getApplication(), R.color.colorAccent);

    private AlphaTextView getCodeView;

    public VerificationInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        //加载布局
        LayoutInflater.from(context).inflate(R.layout.login_view_verification_inputlayout, this, true);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.verificationInputLayout);
        String hint = array.getString(R.styleable.verificationInputLayout_verifyHint);
        int hintColorId = array.getColor(R.styleable.verificationInputLayout_verifyHintTextColor, Color.parseColor("#a3a3a3"));
        int inputColorId = array.getColor(R.styleable.verificationInputLayout_verifyTextColor, Color.parseColor("#000000"));
        float inputSize = array.getDimension(R.styleable.verificationInputLayout_verifyTextSize, -1);
        int iconResId = array.getResourceId(R.styleable.verificationInputLayout_verifyIcon, -1);
        // Recycled straight away because every attribute has already been read.
        array.recycle();

        TextView tvInputTypeName = findViewById(R.id.tvInputTypeName);

        // Either the icon or the label is shown, never both; without an icon, ivIcon keeps the
        // visibility the layout gives it.
        if (iconResId > 0) {
            tvInputTypeName.setVisibility(GONE);
            ImageView ivIcon = findViewById(R.id.ivIcon);
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(iconResId);
        } else {
            tvInputTypeName.setVisibility(VISIBLE);
        }

        editText = findViewById(R.id.etInput);

        // An empty hint attribute leaves the layout's own hint in place.
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }

        editText.setHintTextColor(hintColorId);
        editText.setTextColor(inputColorId);

        if (inputSize > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputSize);
        }

        // Always numeric, whatever the attributes say.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        getCodeView = findViewById(R.id.tvVerificationGet);
        // 绑定事件
        bindListeners();
    }

    /**
     * 重置验证码的按钮
     */
    private void resetVerificationButton() {
        // Restores the press alpha effect, colour and text that startCountdown changed; it is
        // called when the count reaches zero.
        getCodeView.setChangeAlphaWhenPress(true);
        getCodeView.setTextColor(verificationColor);
        getCodeView.setText(getContext().getResources().getString(R.string.login_verification_get));
    }

    private void bindListeners() {
        getCodeView.setOnClickListener(this);
        ((EditText) findViewById(R.id.etInput)).addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A null listener silently drops the change.
        if (listener != null) {
            listener.onInputChanged(TextUtils.isEmpty(editable) ? "" : editable.toString());
        }
    }

    /**
     * Empties the field; afterTextChanged then reports "" to the listener.
     */
    public void clearInput() {
        EditText editText1 = findViewById(R.id.etInput);
        editText1.setText(null);
    }

    public String getInput() {
        Editable edContent = editText.getText();
        if (TextUtils.isEmpty(edContent)) {
            return "";
        } else {
            return edContent.toString();
        }
    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {
        // A running countdown is left alone, so repeated calls do not stack timers.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            return;
        }
        // 按钮置灰
        getCodeView.setChangeAlphaWhenPress(false);
        getCodeView.setTextColor(ContextCompat.getColor(AppHelper.getApplication(), R.color.base_color_gray));
        // 开始倒计时
        countdownDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                .take(countSec + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long count) throws Exception {
                        // interval emits 0, 1, 2 and so on, starting immediately. With countSec
                        // 60, take(61) keeps 0 to 60, which maps to 60 down to 0, so 60 shows at
                        // once and 0 shows after 60 seconds.
                        return countSec - count;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long countdown) throws Exception {
                        if (getCodeView != null) {
                            // The remaining seconds are turned into a string and placed into the
                            // resend format.
                            getCodeView.setText(String.format(getContext().getString(R.string.login_verification_resend_countdown), countdown + ""));
                        }
                        // At zero the countdown text is replaced straight away by the normal
                        // get-code text.
                        if (countdown <= 0) {
                            resetVerificationButton();
                        }
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        // Clicks during an active countdown are dropped, as are clicks from any other view id.
        if (v.getId() == R.id.tvVerificationGet && (countdownDisposable == null || countdownDisposable.isDisposed())) {
            if (listener != null) {
                listener.onGetVerificationClick();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so no updates reach a detached view; disposing also lets a later
        // startCountdown run.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    /**
     * Calls made during a countdown change the value that later ticks subtract from.
     */
    public void setCountSec(int countSec) {
        this.countSec = countSec;
    }

    /**
     * Goes through afterTextChanged, so the listener hears text that is set from code.
     */
    public void setInput(String input) {
        ((EditText) findViewById(R.id.etInput)).setText(input);
    }

    public void setInputEnable(boolean enabled) {
        findViewById(R.id.etInput).setEnabled(enabled);
    }

    public void setOnGetVerificationClickListener(OnGetVerificationListener listener) {
        this.listener = listener;
    }

    /**
     * 设置验证码的按钮的颜色
     */
    public void setVerificationColor(@ColorInt int verificationColor) {
        // Applies the colour to the button right away, even while a countdown has it greyed.
        this.verificationColor = verificationColor;
        getCodeView.setTextColor(verificationColor);
    }

    public interface OnGetVerificationListener {

        /**
         * input changed callback
         *
         * @param input input content, maybe empty
         */
        void onInputChanged(String input);

        /**
         * The layout does not start a countdown by itself; the listener has to call startCountdown
         * to lock the button.
         */
        void onGetVerificationClick();
    }
}
