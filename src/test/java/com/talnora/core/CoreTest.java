/*
 * Tests the core networking. A command run by EfunCommandAsyncTask does its work off the main
 * thread while a progress dialog shows, then calls back on the main thread. HttpRequest get and
 * post reach a local GameServer route, and a refused connection yields an empty string.
 */
package com.talnora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.dravalix.host.GameServer;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.EfunCommandAsyncTask;
import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * Command that fetches the echo route and records which thread ran execute, so the test can
     * check it was not the main thread.
     */
    static class EchoCommand extends EfunCommand {
        private String response;
        Thread worker;

        @Override
        public void execute() {
            worker = Thread.currentThread();
            response = HttpRequest.get("http://127.0.0.1:" + GameServer.PORT + "/echo.shtml?q=1");
        }

        @Override
        public String getResponse() {
            return response;
        }
    }

    @Test
    public void commandRunsOffTheMainThreadAndCallsBackOnIt() throws Exception {
        GameServer.start();
        // The route answers with its parsed fields in sorted order, so the reply is predictable.
        GameServer.route("echo.shtml", fields -> new TreeMap<>(fields).toString());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EchoCommand command = new EchoCommand();
        command.setCommandMsg("waiting...");
        List<String> answers = new ArrayList<>();
        command.setCallback(cmd -> {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            answers.add(cmd.getResponse());
        });
        new EfunCommandAsyncTask(activity, command).asyncExcute();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each time so the
        // posted callback can run.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[{q=1}]", answers.toString());
        assertFalse(command.worker == Looper.getMainLooper().getThread());
        // The dialog no longer shows once the command has finished.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void postSendsAFormAndAFailedConnectionAnswersEmpty() throws Exception {
        GameServer.start();
        GameServer.route("echo.shtml", fields -> new TreeMap<>(fields).toString());
        Map<String, String> form = new TreeMap<>();
        // Cyrillic letters, spaces, & and = all need form encoding; the echo proves they arrive
        // intact.
        form.put("name", "Иван & co");
        form.put("code", "a=b");
        assertEquals("{code=a=b, name=Иван & co}", HttpRequest.post("http://127.0.0.1:" + GameServer.PORT + "/echo.shtml", form));
        // Nothing answers on port 1, and both methods then return an empty string instead of
        // throwing.
        assertEquals("", HttpRequest.get("http://127.0.0.1:1/closed"));
        assertEquals("", HttpRequest.post("http://127.0.0.1:1/closed", form));
    }
}
