/*
 * Plain stand-in for the browser page and its Java Plug-in, which no browser here runs:
 * creates the applet named in args[0], hands it the page's parameters (name=value),
 * prints showDocument and eval calls instead of carrying them out.
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import netscape.javascript.JSObject;

public class AppletPage extends JSObject implements AppletStub, AppletContext {

    private final Map<String, String> parameters = new HashMap<String, String>();

    public static void main(final String[] args) throws Exception {
        final AppletPage page = new AppletPage();
        for (int i = 1; i < args.length; i++) {
            final int eq = args[i].indexOf('=');
            page.parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        final Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        applet.setStub(page);
        System.out.println(applet.getAppletInfo());
        applet.init();
        applet.start();
    }

    public String getParameter(final String name) {
        return this.parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    /**
     * Returns the working directory, where a browser's plug-in returns the URL of the directory
     * holding the applet's code.
     */
    public URL getCodeBase() {
        try {
            return new File("").getAbsoluteFile().toURI().toURL();
        } catch (final MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public URL getDocumentBase() {
        return this.getCodeBase();
    }

    /**
     * Always true here, even before start() runs, whereas a real applet is active only from just
     * before start until stop.
     */
    public boolean isActive() {
        return true;
    }

    public void showDocument(final URL url) {
        this.showDocument(url, "_self");
    }

    public void showDocument(final URL url, final String target) {
        System.out.println("showDocument " + url + " " + target);
    }

    public Object eval(final String script) {
        System.out.println("eval " + script);
        return null;
    }

    public void appletResize(final int width, final int height) {
    }

    public AudioClip getAudioClip(final URL url) {
        return null;
    }

    public Image getImage(final URL url) {
        return null;
    }

    public Applet getApplet(final String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return null;
    }

    public void showStatus(final String status) {
    }

    public void setStream(final String key, final InputStream stream) {
    }

    public InputStream getStream(final String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return null;
    }
}
