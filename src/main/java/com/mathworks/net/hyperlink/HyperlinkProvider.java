package com.mathworks.net.hyperlink;

/**
 * Interface for producing hyperlinks from this client
 */
public interface HyperlinkProvider
{
    /**
     * Get a link for use in password resetting from this client
     *
     * @return A link to use to reset a MathWorks account password
     */
    public String getForgotPasswordLink();

    /**
     * Get a link to provide access to the MathWorks license center
     *
     * @return A link to the MathWorks web account license center.
     */
    public String getLicenseCenterLink();

    /**
     * Get a link to provide access to the MathWorks Privacy Policy
     *
     * @return A link to MathWorks privacy policy.
     */
    String getPrivacyPolicyLink();

    /**
     * Get a link to a list of FAQ questions on mathworks.com
     *
     * @return A FAQ link.
     */
    String getFAQLink();

    /**
     * Get a custom link, the string formed will be unique for each location passed in.
     *
     * @param location A string identifying a location that will differentiate it from other
     * links from the same client
     * @return A link string pointing at a MathWorks web location
     */
    String getCustomLink(String location);
}
