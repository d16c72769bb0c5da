/*
 * Tests the static registry in TaTAObserverControl. Screens subscribe to a number,
 * updateChangeSubject hands the object, number and id to the subscribers of that number, and
 * removeSubject stops delivery. The registry is static, so the test removes every subscription
 * before it ends.
 */
package com.telvetro.tata.utils.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

/** A topic reply changed on one screen reaches the screens subscribed to its number, and only them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaTAObserverControlTest {

    /**
     * Records each update as "number:id" and keeps the last object, so the test can check the
     * order of updates and what each screen received.
     */
    private static class Screen implements Observer {
        final List<String> ids = new ArrayList<>();
        Object last;

        @Override
        public void update(Object obj, int observerValue, String id) {
            ids.add(observerValue + ":" + id);
            last = obj;
        }
    }

    @Test
    public void changesReachOnlySubscribersOfTheirNumberUntilTheyLeave() {
        Screen detail = new Screen(), userTopics = new Screen(), other = new Screen();
        TaTAObserverControl.addSubject(detail, 2);
        // detail is added twice but receives j1 once, so a repeated registration does not double
        // delivery.
        TaTAObserverControl.addSubject(detail, 2);
        TaTAObserverControl.addSubject(userTopics, 2);
        TaTAObserverControl.addSubject(other, 3);

        Object reply = new Object();
        TaTAObserverControl.updateChangeSubject(reply, 2, "j1");
        assertEquals(List.of("2:j1"), detail.ids);
        assertSame(reply, userTopics.last);
        assertEquals(0, other.ids.size());

        // After removal detail stays at one update, while userTopics, still subscribed, receives
        // j2.
        TaTAObserverControl.removeSubject(detail, 2);
        TaTAObserverControl.updateChangeSubject(reply, 2, "j2");
        assertEquals(1, detail.ids.size());
        assertEquals(List.of("2:j1", "2:j2"), userTopics.ids);
        // Removes the remaining subscriptions so that later tests in the same JVM do not deliver
        // to these screens.
        TaTAObserverControl.removeSubject(userTopics, 2);
        TaTAObserverControl.removeSubject(other, 3);
    }
}
