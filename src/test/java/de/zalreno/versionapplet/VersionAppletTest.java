/*
 * Starts VersionApplet through the stub browser page the way the start command would, passing each
 * name=value string as a page parameter. It then checks the captured standard output for the eval
 * line of a scripted check or the showDocument line of a redirect. Each test calls run once per
 * case, and run swaps System.out only for that call.
 */
package de.zalreno.versionapplet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import browser.AppletPage;

public class VersionAppletTest {

    private static final String APPLET = VersionApplet.class.getName();

    /** Runs the page as the start command does and returns what it printed. */
    private static String run(final String... params) throws Exception {
        // args[0] names the applet class for AppletPage.main and the parameters follow it, so
        // run("minVersion=1.5") builds { APPLET, "minVersion=1.5" }.
        final String[] args = new String[params.length + 1];
        args[0] = APPLET;
        System.arraycopy(params, 0, args, 1, params.length);
        final PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer at once; the buffer also collects the
        // applet info that AppletPage prints before init.
        System.setOut(new PrintStream(printed, true));
        try {
            AppletPage.main(args);
        } finally {
            // Restored in finally so that an applet which throws does not leave System.out
            // pointing at this buffer for later tests.
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void scriptedCheckCallsThePageFunction() throws Exception {
        assertTrue(run("minVersion=1.5", "script=true").contains("eval window.javaCheckSuccess();"));
        // 99.9 is a minimum the running JVM does not reach, so the failure function is the one
        // expected.
        assertTrue(run("minVersion=99.9", "script=true").contains("eval window.javaCheckFailure();"));
    }

    @Test
    public void scriptlessCheckRedirects() throws Exception {
        final String[] urls = { "successURL=http://example.org/ok", "failureURL=http://example.org/old" };
        assertTrue(run("minVersion=1.5", urls[0], urls[1])
                .contains("showDocument http://example.org/ok _self"));
        // targetFrame replaces the default _self target seen in the first case.
        assertTrue(run("minVersion=99.9", urls[0], urls[1], "targetFrame=top")
                .contains("showDocument http://example.org/old top"));
    }

    @Test
    public void namesThatAreNotUrlsAreClassResources() throws Exception {
        final String url = VersionAppletTest.class.getResource("/page.html").toString();
        // A success name that resolves on the test classpath becomes that resource's URL, while
        // the failure name may be missing because only the success side is expected here.
        assertTrue(run("minVersion=1.5", "successURL=/page.html", "failureURL=/missing.html")
                .contains("showDocument " + url + " _self"));
        assertTrue(run("minVersion=1.5", "successURL=http://example.org/ok", "failureURL=/page.html")
                .contains("showDocument http://example.org/ok _self"));
        assertTrue(run("minVersion=99.9", "successURL=/page.html", "failureURL=http://example.org/old")
                .contains("showDocument http://example.org/old _self"));
    }

    @Test
    public void scriptlessCheckWithoutUrlsDoesNotRedirect() throws Exception {
        final String printed = run("minVersion=1.5");
        assertTrue(printed.contains("Exception on connect() (scriptless)"));
        assertFalse(printed.contains("showDocument"));
        // A success name that resolves to no resource also gives no redirect, even though the
        // failure name exists.
        assertFalse(run("minVersion=1.5", "successURL=/missing.html", "failureURL=/page.html")
                .contains("showDocument"));
    }

    @Test
    public void missingMinVersionKeepsTheDefault() throws Exception {
        // Without minVersion, the applet's default minimum must be met by the running JVM.
        assertTrue(run("script=true").contains("eval window.javaCheckSuccess();"));
    }
}
