/*
 * Stand-in for the LiveConnect class of the browser's Java Plug-in (plugin.jar), which no
 * registry serves and whose getWindow(Applet) Java 17's jdk.jsobject no longer has.
 * Only the members that VersionApplet calls.
 */
package netscape.javascript;

import java.applet.Applet;
import java.applet.AppletContext;

public abstract class JSObject {

    /** The page's window: the applet's context when it is a JSObject, else null. */
    public static JSObject getWindow(final Applet applet) {
        final AppletContext context = applet.getAppletContext();
        return context instanceof JSObject ? (JSObject) context : null;
    }

    public abstract Object eval(String script);
}
