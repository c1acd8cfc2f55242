/*
 * Answers the KidLockDialog twice: first with one key chosen to be wrong, then with the right
 * answer, which AppDriver reads from the dialog and types. driver.follow(main) gives back main
 * itself when nothing new was started. That is how the test tells that the wrong answer opened
 * nothing.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ss.android.kids.parent.ParentCenterActivity;
import com.ss.android.kids.ui.KidLockDialog;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The lock button on the main screen asks a multiplication question before the parent centre. */
@RunWith(AppTestRunner.class)
public class ParentGateTest {

    @Test
    public void wrongAnswerIsMarkedAndRightAnswerOpensTheParentCentre() throws Exception {
        AppDriver driver = new AppDriver();
        Activity main = driver.openMainScreen();

        main.findViewById(AppDriver.id("kid_main_lock")).performClick();
        driver.idle(700);
        Dialog gate = driver.latestDialog();
        assertTrue("the lock button shows the gate", gate instanceof KidLockDialog);

        // lockAnswer reads the expected product from the dialog itself.
        String answer = AppDriver.lockAnswer(gate);
        // a first digit that cannot start the product is wrong at once
        gate.findViewById(AppDriver.id(AppDriver.LOCK_KEYS[wrongDigit(answer)])).performClick();
        View wrongMark = gate.findViewById(AppDriver.id("kid_lock_wrong"));
        TextView input = gate.findViewById(AppDriver.id("kid_lock_result"));
        assertEquals("a wrong answer shows the mark", View.VISIBLE, wrongMark.getVisibility());
        assertEquals("and clears the input", "", input.getText().toString());
        // After 500 ms the mark is hidden again.
        driver.idle(500);
        assertEquals(View.GONE, wrongMark.getVisibility());
        assertEquals("nothing opens on a wrong answer", main, driver.follow(main));

        driver.typeOnLock(gate, answer);
        Activity next = driver.follow(main);
        assertEquals(ParentCenterActivity.class, next.getClass());
        assertNotNull(next.findViewById(AppDriver.id("parent_control_seekbar")));
    }

    /** A digit that does not start the answer. */
    private static int wrongDigit(String answer) {
        // The answer has one first character, so at most one of 1 to 9 matches it. The loop
        // returns 1, or 2 when the answer starts with 1; for example, 18 gives 2.
        for (int d = 1; d <= 9; d++) {
            if (!answer.startsWith(String.valueOf(d))) {
                return d;
            }
        }
        throw new AssertionError();
    }
}
