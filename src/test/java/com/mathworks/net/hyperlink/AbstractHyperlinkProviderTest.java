/*
 * Checks that each link is the site root followed by the owner, a per-link code, the client and
 * the release, joined by underscores.
 */
package com.mathworks.net.hyperlink;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AbstractHyperlinkProviderTest
{
    @Test
    public void linksJoinOwnerLocationClientAndRelease()
    {
        HyperlinkProvider provider = new AbstractHyperlinkProvider()
        {
            @Override
            protected String getOwnerIdentifier()
            {
                return "acme";
            }

            @Override
            protected String getClientIdentifier()
            {
                return "installer";
            }

            @Override
            protected String getReleaseIdentifier()
            {
                return "R7";
            }
        };

        // With owner "acme", client "installer" and release "R7", the code "fp" gives
        // acme_fp_installer_R7. The other built-in links use lc, pp and fq.
        assertEquals("https://www.mathworks.com/acme_fp_installer_R7", provider.getForgotPasswordLink());
        assertEquals("https://www.mathworks.com/acme_lc_installer_R7", provider.getLicenseCenterLink());
        assertEquals("https://www.mathworks.com/acme_pp_installer_R7", provider.getPrivacyPolicyLink());
        assertEquals("https://www.mathworks.com/acme_fq_installer_R7", provider.getFAQLink());
        // A custom link puts its argument where a built-in code would go, so "home" yields
        // acme_home_installer_R7.
        assertEquals("https://www.mathworks.com/acme_home_installer_R7", provider.getCustomLink("home"));
    }
}
