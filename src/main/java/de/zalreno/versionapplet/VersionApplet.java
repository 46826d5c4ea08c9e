/*
 * Checks whether the running Java version meets a minimum and reports the result to the hosting
 * page. init reads the version, the "minVersion" and "script" parameters, and tries to obtain the
 * page's JavaScript window. start then calls connect, which uses the fields set in init. In script
 * mode, connect calls a JavaScript function in the page. Otherwise it redirects the browser to a
 * success or failure URL through the applet context.
 */
package de.zalreno.versionapplet;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.javascript.JSObject;

/**
 * <h2>VersionApplet</h2>
 * Applet to check the installed Java VM version
 * 
 */
public class VersionApplet extends Applet {

    private static final long serialVersionUID = -4851416914254445857L;

    private static final boolean debug = false;

    /**
     * Cached page window, set by establish and reused by connect, so the lookup only repeats while
     * it is still null.
     */
    private JSObject window = null;

    /**
     * Default minimum, kept when the "minVersion" parameter is missing (null makes substring
     * throw), shorter than three characters, or not a number; "1.7.0" gives 1.7.
     */
    private double minVersion = 1.5;

    private double browserVersion;

    /**
     * True only when the "script" parameter is exactly "true", which selects the JavaScript
     * callback over the URL redirect.
     */
    private boolean scriptingControll;

    public void init() {
        final String version = System.getProperty("java.version");
        // Only the first three characters are compared, so "1.6.0_20" becomes 1.6.
        this.browserVersion = Double.parseDouble(version.substring(0,
                Math.min(3, version.length())));
        try {
            this.minVersion = Double
                    .parseDouble(this.getParameter("minVersion")
                            .substring(0, 3));
        } catch (final RuntimeException e) {
            // keep the default minimum version
        }
        this.scriptingControll = "true".equals(this.getParameter("script"));

        // A failure here is only logged, because connect tries establish again before calling into
        // the page.
        if (this.establish()) {
            System.out
                    .println("connection between java and javascript established");
        } else {
            System.out
                    .println("could not initlialize liveconnect bridge during init");
        }
    }

    public void start() {
        this.connect();
    }

    /**
     * Both paths compare the same two doubles, so a version equal to the minimum counts as
     * success; for example, 1.4 against 1.5 fails.
     */
    public void connect() {
        if (this.scriptingControll) {
            String functionName = "javaCheckSuccess";
            if (this.browserVersion < this.minVersion) {
                System.out.println("Check for java version failed");
                functionName = "javaCheckFailure";
            }
            try {
                if (this.window == null) {
                    this.establish();
                }

                if (this.window != null) {
                    // Builds and evaluates a call such as "window.javaCheckFailure();", so the
                    // page must define both functions; any exception is only printed.
                    this.window.eval(new StringBuffer("window.").append(
                            functionName).append("();").toString());
                } else {
                    System.out
                            .println("could not establish liveconnect bridge to javascript");
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else {
            URL failureURL = null;
            URL successURL = null;

            try {
                // If successURL is malformed, failureURL is never parsed, so it is parsed again
                // below before it is looked up as a class resource.
                successURL = new URL(this.getParameter("successURL"));
                failureURL = new URL(this.getParameter("failureURL"));
            } catch (final MalformedURLException ex) {
                ex.printStackTrace();
                System.out.println(this.getCodeBase());

                try {
                    // getResource returns null for a path it cannot find.
                    if (successURL == null) {
                        // The fallback treats the parameter as a resource path relative to this
                        // class.
                        successURL = VersionApplet.this.getClass().getResource(
                                this.getParameter("successURL"));
                    }
                    try {
                        failureURL = new URL(this.getParameter("failureURL"));
                    } catch (final MalformedURLException malformed) {
                        failureURL = VersionApplet.this.getClass().getResource(
                                this.getParameter("failureURL"));
                    }
                } catch (final Exception e) {
                    System.out
                            .println(new StringBuffer(
                                    "Exception on connect() (scriptless): ")
                                    .append(e.getMessage()).toString());
                    e.printStackTrace();
                    // If the resource fallback throws, connect returns without redirecting.
                    return;
                }
            }

            URL targetURL = null;

            if (this.browserVersion < this.minVersion) {
                targetURL = failureURL;
            } else {
                targetURL = successURL;
            }

            // Null when the chosen parameter was neither a valid URL nor a resource this class
            // could find.
            if (targetURL == null) {
                System.out.println("could not resolve the URL to redirect to");
                return;
            }

            final String frame = this.getParameter("targetFrame");

            // Without a "targetFrame" parameter, the current page is replaced; otherwise the
            // document opens in the named frame.
            if (frame == null) {
                System.out.println(new StringBuffer("Redirect to: ").append(
                        targetURL).append(" without frame").toString());
                this.getAppletContext().showDocument(targetURL);
            } else {
                System.out.println(new StringBuffer("Redirect to: ").append(
                        targetURL).append(" with frame").toString());
                this.getAppletContext().showDocument(targetURL, frame);
            }
        }
    }

    /**
     * Returns whether a window is available, looking it up only when none is cached yet.
     */
    private boolean establish() {
        if (this.window == null) {
            this.window = JSObject.getWindow(this);
        }

        if (this.window != null) {
            return true;
        }

        return false;
    }

    public String getAppletInfo() {
        return "Photoweb VersionApplet\nVersion: 2\nCopyright (C) 2004-2010 Example Imaging Ltd";
    }
}
