/*
 * Prints the links built from three identifiers, the sizes of two trust stores, the byte count of
 * the URL given as the first argument, the current proxy settings, and the result of a proxy test
 * against that same URL. The steps run in order on the main thread, and an exception from any of
 * them ends the program.
 */
import com.mathworks.net.hyperlink.AbstractHyperlinkProvider;
import com.mathworks.net.ssl.TrustStores;
import com.mathworks.net.transport.MWTransportClientProperties;
import com.mathworks.net.transport.MWTransportClientPropertiesFactory;
import com.mathworks.net.transport.ProxyTestThread;
import com.mathworks.net.url.URL;

import java.io.InputStream;

/** Uses each package of the library once; the argument is the URL to fetch and test. */
public class Example {
    public static void main(final String[] args) throws Exception {
        final AbstractHyperlinkProvider links = new AbstractHyperlinkProvider() {
            protected String getOwnerIdentifier() { return "example"; }
            protected String getClientIdentifier() { return "cli"; }
            protected String getReleaseIdentifier() { return "R1"; }
        };
        System.out.println(links.getForgotPasswordLink());
        System.out.println(links.getLicenseCenterLink());
        System.out.println(links.getPrivacyPolicyLink());
        System.out.println(links.getFAQLink());
        System.out.println(links.getCustomLink("home"));

        System.out.println("JRE trust store: " + TrustStores.getJRETrustStore().size() + " certificates");
        System.out.println("System trust store: " + TrustStores.getSystemTrustStore().size() + " certificates");

        // This needs a first argument and throws ArrayIndexOutOfBoundsException without one.
        // Try-with-resources closes the stream even if the read fails.
        try (InputStream in = new URL(args[0]).openStream()) {
            System.out.println(args[0] + ": " + in.readAllBytes().length + " bytes");
        }

        final MWTransportClientProperties proxy = MWTransportClientPropertiesFactory.create();
        System.out.println("Proxy host " + proxy.getProxyHost() + ", port " + proxy.getProxyPort()
            + ", user " + proxy.getProxyUser() + ": " + proxy.getProxy());

        final ProxyTestThread proxyTest = new ProxyTestThread();
        proxyTest.setUrlString(args[0]);
        // run() is called directly, not start(), so the check finishes on this thread before
        // isSuccess is read.
        proxyTest.run();
        System.out.println("Proxy test: " + (proxyTest.isSuccess() ? "success" : "failed"));
    }
}
