/*
 * Robolectric tests for the start-up consent flow. Each test begins from a freshly set-up
 * AppActivity and looks up the shown Option_isFirst by its tag. Clicks go to views inside the
 * dialog's own window, and the main looper is then idled so the queued fragment transactions and
 * finish calls have run before anything is asserted. Together the tests pin the message text, the
 * two links, the window look, the agree and decline outcomes, and the quiet handling of a null
 * listener or a dismiss after the state is saved.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.shibeikeji.jieyunqiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private Option_isFirst dialog;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so onCreate has already
        // asked for the dialog to be shown.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // If this tag differs from the one onCreate passes to show, the lookup returns null and
        // every test fails.
        dialog = (Option_isFirst) activity.getFragmentManager().findFragmentByTag("Option_isFirst");
    }

    private TextView message() {
        // The lookup goes through the dialog, because its views live in the dialog's window, not
        // in the activity's content.
        return dialog.getDialog().findViewById(R.id.Text_yisi);
    }

    private ClickableSpan[] links() {
        Spanned text = (Spanned) message().getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    private void click(int id) {
        dialog.getDialog().findViewById(id).performClick();
        // Idling runs the posted work, such as the dismiss transaction, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheDialogWithItsLinksAndWindow() {
        assertTrue(dialog.getDialog().isShowing());
        Spanned text = (Spanned) message().getText();
        assertTrue(text.toString().startsWith("欢迎进入《接云桥》"));
        ClickableSpan[] links = links();
        // The index checks below assume the spans come back in text order: privacy first, then the
        // user terms.
        assertEquals(2, links.length);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        WindowManager.LayoutParams lp = dialog.getDialog().getWindow().getAttributes();
        // A delta of 0 demands an exact dim of 0.8. The width is a fixed 860 pixels, and the
        // window is centred and uses the named animation.
        assertEquals(0.8f, lp.dimAmount, 0f);
        assertEquals(860, lp.width);
        assertEquals(Gravity.CENTER, lp.gravity);
        assertEquals(R.style.BottomDialogAnimation, lp.windowAnimations);
    }

    @Test
    public void agreeDismissesAndDisagreeFinishes() {
        click(R.id.myok);
        assertFalse(dialog.isAdded());
        assertFalse(activity.isFinishing());
        // Shown again and dismissed before the transaction runs, it must stay closed.
        dialog.show(activity.getFragmentManager(), "Option_isFirst");
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());

        // Rebuilding gives a dialog that has not been answered yet, so the decline path runs on
        // its own.
        start();
        click(R.id.mynook);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachLinkOpensItsOwnPage() {
        ClickableSpan[] links = links();
        links[0].onClick(message());
        // getNextStartedActivity removes the intent it returns, so the second call below sees only
        // the second link's intent.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getData().toString().endsWith("/jyqys.html"));
        links[1].onClick(message());
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().endsWith("/ymxy.html"));
    }

    @Test
    public void errorPathsStayQuiet() {
        // With no listener, neither button may close the dialog or finish the activity.
        dialog.setOnDialogListener(null);
        click(R.id.myok);
        click(R.id.mynook);
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(activity.isFinishing());

        // Once the state is saved, a plain fragment commit would throw, so this checks that
        // dismiss still removes the dialog quietly.
        controller.saveInstanceState(new Bundle());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
