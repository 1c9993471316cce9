package com.telrolia.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telrolia.dialog.fragment.BaseDialog;

/**
 * A title, a message and a row of buttons. Setters only store values; the views are built from
 * them each time the dialog is shown.
 */
public class MessageDialog extends BaseDialog {
    /**
     * A button colour of -1 keeps the default text colour.
     */
    private static final int DEFAULT_COLOR = -1;
    /**
     * Used for every button without its own colour.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;

    private String title;
    private String message;
    /**
     * Boxed so that null means not set: the message keeps the layout's colour and links keep the
     * colour the span gives them.
     */
    private Integer messageColor;
    private Integer linkColor;
    private String[] buttonTexts;
    private int[] buttonColors;
    private View.OnClickListener[] buttonListeners;
    private OnLinkClickListener linkClickListener;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialoglib_message, null, false);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        // With a null or empty title the title view keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        if (messageColor != null) {
            tvMessage.setTextColor(messageColor);
        }
        bindMessage(tvMessage);
        bindButtons(view.findViewById(R.id.llButtons));
        return view;
    }

    /**
     * A message holding HTML links shows them as clickable text that goes to the link listener;
     * any other message is shown as plain text.
     */
    private void bindMessage(TextView tvMessage) {
        if (message == null) {
            return;
        }
        Spanned html = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
        URLSpan[] urlSpans = html.getSpans(0, html.length(), URLSpan.class);
        // Without links the unparsed message string is shown as is.
        if (urlSpans.length == 0) {
            tvMessage.setText(message);
            return;
        }
        // The parsed text is copied into a builder so its spans can be removed and replaced.
        SpannableStringBuilder text = new SpannableStringBuilder(html);
        for (final URLSpan urlSpan : urlSpans) {
            int start = text.getSpanStart(urlSpan);
            int end = text.getSpanEnd(urlSpan);
            final String clickableText = text.subSequence(start, end).toString();
            // Removing the URLSpan leaves only the new span to answer clicks, so a click goes to
            // the link listener instead of the span's own URL handling.
            text.removeSpan(urlSpan);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The listener is read at click time; with none set a link click does nothing.
                    if (linkClickListener != null) {
                        linkClickListener.onLinkClick(clickableText, urlSpan);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The parent call sets link colour and underline; a set linkColor replaces
                    // only the colour.
                    if (linkColor != null) {
                        ds.setColor(linkColor);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvMessage.setText(text);
        // LinkMovementMethod is what passes taps on the text to the clickable spans.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * One button per text. A button with a listener calls it with the button's view, and the
     * listener decides whether to dismiss; a button without one just dismisses the dialog.
     */
    private void bindButtons(LinearLayout llButtons) {
        // No texts means no buttons, and the empty row is hidden.
        if (buttonTexts == null || buttonTexts.length == 0) {
            llButtons.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < buttonTexts.length; i++) {
            TextView button = new TextView(llButtons.getContext());
            button.setText(buttonTexts[i]);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(16);
            button.setBackgroundResource(R.drawable.dialoglib_bg_selector);
            // Colours and listeners are matched by index; with texts {"No", "Yes"} and colours
            // {-1, c}, "No" gets DEFAULT_TEXT_COLOR and "Yes" gets c, and any button past the end
            // of the colour array gets the default too.
            boolean hasColor = buttonColors != null && i < buttonColors.length && buttonColors[i] != DEFAULT_COLOR;
            button.setTextColor(hasColor ? buttonColors[i] : DEFAULT_TEXT_COLOR);
            // A listeners array shorter than the texts leaves the remaining buttons without a
            // listener, so they dismiss.
            final View.OnClickListener listener = buttonListeners != null && i < buttonListeners.length ? buttonListeners[i] : null;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    } else {
                        dismissAllowingStateLoss();
                    }
                }
            });
            // Width 0 with weight 1 gives every button an equal share of the row; three buttons
            // each take a third.
            llButtons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Stored boxed so that a colour never set stays null and the layout's colour is kept.
     */
    public MessageDialog setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return this;
    }

    public MessageDialog setLinkColor(int linkColor) {
        this.linkColor = linkColor;
        return this;
    }

    public MessageDialog setButtonTexts(String... buttonTexts) {
        this.buttonTexts = buttonTexts;
        return this;
    }

    public MessageDialog setButtonColors(int... buttonColors) {
        this.buttonColors = buttonColors;
        return this;
    }

    public MessageDialog setButtonListeners(View.OnClickListener... buttonListeners) {
        this.buttonListeners = buttonListeners;
        return this;
    }

    public MessageDialog setOnLinkClickListener(OnLinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
        return this;
    }

    public interface OnLinkClickListener {

        /**
         * clickableText is the link's text in the message; span carries its URL.
         */
        void onLinkClick(String clickableText, URLSpan span);

    }
}
