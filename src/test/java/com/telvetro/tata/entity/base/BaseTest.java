/*
 * Checks that Base.checkData rejects a reply that has no data field and shows the reply's error
 * text as a toast. Gson builds Base<TopicList> from the JSON and leaves the absent member null.
 * The check is made both for an error code and for code 200.
 */
package com.telvetro.tata.entity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.entity.TopicList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Server replies parsed the way the screens do: Gson into Base<T>, then checkData. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Base<TopicList> parse(String json) {
        // The anonymous TypeToken subclass keeps the generic argument TopicList, so Gson knows
        // which type the data member has.
        return new Gson().fromJson(json, new TypeToken<Base<TopicList>>() {
        }.getType());
    }

    @Test
    public void replyWithoutDataIsRejectedAndItsErrorShown() {
        Base<TopicList> failed = parse("{\"code\":403,\"error\":\"login expired\"}");
        assertFalse(failed.checkData(failed, activity));
        assertEquals(403, failed.getCode());
        assertEquals("login expired", ShadowToast.getTextOfLatestToast());

        // Code 200 alone does not pass: with data missing, the reply is still rejected and its
        // error text is shown.
        Base<TopicList> empty = parse("{\"code\":200,\"error\":\"nothing here\"}");
        assertFalse(empty.checkData(empty, activity));
        assertEquals("nothing here", ShadowToast.getTextOfLatestToast());
    }
}
