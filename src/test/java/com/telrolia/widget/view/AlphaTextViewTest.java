/*
 * Checks that AlphaTextView drops to half alpha while pressed or disabled, returns to full
 * otherwise, and that turning off press fading applies at once.
 */
package com.telrolia.widget.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlphaTextViewTest {

    @Test
    public void fadesWhilePressedOrDisabledAndRestores() {
        AlphaTextView view = new AlphaTextView(RuntimeEnvironment.getApplication(), null);
        view.setPressed(true);
        assertEquals(0.5f, view.getAlpha(), 0f);
        view.setChangeAlphaWhenPress(false);
        // The view is still pressed here.
        assertEquals(1f, view.getAlpha(), 0f);
        view.setPressed(false);
        view.setEnabled(false);
        assertEquals(0.5f, view.getAlpha(), 0f);
        view.setEnabled(true);
        assertEquals(1f, view.getAlpha(), 0f);
    }
}
