/*
 * Tests how TaTaStringRequest fails when it is sent through a real Volley RequestQueue. The
 * queue's HTTP stack answers in-process, either by throwing or with a set status and body. The
 * test waits on the main looper for TaTaVolleyErrorListener's toast and checks that the success
 * listener never ran.
 */
package com.telvetro.tata.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;
import com.telvetro.tata.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A screen's request as it goes through Volley: the failure it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaTaStringRequestTest {

    /**
     * A bare Activity under a plain Application gives the error listener a context for its toast
     * and for reading R.string.no_network.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private RequestQueue queue;
    private String reply;

    /** A server that answers with the given status and UTF-8 body (no charset header). */
    private void startQueue(final int status, final String body) {
        // Builds the queue with no cache and one network thread, on a stack that never touches the
        // network.
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new BaseHttpStack() {
            @Override
            public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException {
                // A negative status stands for a connection that fails: the stack throws an
                // IOException rather than answering.
                if (status < 0)
                    throw new IOException("no route to host");
                // Sends the body with no headers, so no charset is declared.
                return new HttpResponse(status, Collections.emptyList(), body.getBytes(StandardCharsets.UTF_8));
            }
        }), 1);
        queue.start();
    }

    @After
    public void tearDown() {
        // Stops the queue's dispatcher threads so they do not outlive the test.
        queue.stop();
    }

    private TaTaStringRequest topicRequest(final String city) {
        // reply is written only on success, so it stays null whenever the error listener handled
        // the request.
        return new TaTaStringRequest("https://api.example/topic/list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                reply = response;
            }
        }, new TaTaVolleyErrorListener(activity)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("uid", null);
                params.put("city", city);
                return params;
            }
        };
    }

    /**
     * Volley hands results from its network thread to the main looper, so each round runs the
     * looper and then sleeps 10 ms. It gives up after 500 rounds, about 5 s, without failing, and
     * the assertions that follow report the timeout.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aFailedRequestTellsTheUserTheNetworkIsDown() throws Exception {
        // A thrown IOException must end in the no_network toast.
        startQueue(-1, "");
        queue.add(topicRequest("北京"));
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertNull(reply);

        // Clears the first toast, so the next wait ends only on a new one.
        ShadowToast.reset();
        // A 500 status with a JSON body must show the same no_network toast, and the success
        // listener must still not run.
        startQueue(500, "{\"error\":\"server down\"}");
        queue.add(topicRequest("北京"));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.no_network)));
        assertNull(reply);
    }
}
