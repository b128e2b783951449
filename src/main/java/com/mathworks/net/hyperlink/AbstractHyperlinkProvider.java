package com.mathworks.net.hyperlink;

/**
 * Abstract class for implementing a HyperlinkProvider that forms links in a standard way.  Derived
 * classes should implement getOwnerIdentifier, getClientIdentifier, and getReleaseIdentifier
 * to appropriately define parts of their link strings to identify themselves and to make their
 * links unique.
 */
public abstract class AbstractHyperlinkProvider implements HyperlinkProvider
{
    // The location identifiers added to the custom location identifiers in the built-in
    // convenience calls
    private static final String FORGOT_PASSWORD_LOCATION_IDENTIFIER = "fp";
    /**
     * Two-letter codes placed between the owner and client identifiers, so each built-in link
     * differs from the others coming from the same client.
     */
    private static final String LICENSE_CENTER_LOCATION_IDENTIFIER = "lc";
    private static final String PRIVACY_POLICY_LOCATION_IDENTIFIER = "pp";
    private static final String FAQ_LOCATION_IDENTIFIER = "fq";

    /**
     * Get the first part of the identifier to go into a hyperlink identifying the owner.
     *
     * @return An identifier string
     */
    abstract protected String getOwnerIdentifier();

    /**
     * Get the second part of the identifier to go into a hyperlink identifying the client application.
     *
     * @return An identifier string
     */
    abstract protected String getClientIdentifier();

    /**
     * Get the third part of the identifier to go into a hyperlink identifying the release version
     * of a client application.
     * @return An identifier string
     */
    abstract protected String getReleaseIdentifier();

 /**
   * Get a link for use on the forgot password dialog launched from these clients
   *
   * @return A forgot password link
   */
    @Override
    public final String getForgotPasswordLink()
    {
        // Final, so subclasses can vary only the identifier parts and never the link layout.
        return getLink(FORGOT_PASSWORD_LOCATION_IDENTIFIER);
    }

    /**
     * Get a link for use in license center from the referenced location
     *
     * @return A link to the MathWorks web account license center.
     */
    @Override
    public final String getLicenseCenterLink()
    {
        return getLink(LICENSE_CENTER_LOCATION_IDENTIFIER);

    }

    /**
     * Get a link to provide access to the MathWorks Privacy Policy
     *
     * @return A privacy policy link
     */
    @Override
    public final String getPrivacyPolicyLink()
    {
        return getLink(PRIVACY_POLICY_LOCATION_IDENTIFIER);
    }

    /**
     * Get a link to a list of FAQ questions on mathworks.com
     *
     * @return A FAQ link.
     */
    @Override
    public final String getFAQLink()
    {
        return getLink(FAQ_LOCATION_IDENTIFIER);
    }

    /**
     * Get a link from a custom location on this client
     *
     * @param location The identifier for the client location
     * @return A link string
     */
    @Override
    public final String getCustomLink(final String location)
    {
        // The location goes in unchecked; a null gives the text "null" in the link, and a value
        // holding "_" can make two different locations produce the same link.
        return getLink(location);
    }

    /**
     * Get a link identifying a particular location on a particular client application.  This
     * method for forming links is global among all implementers.
     *
     * @param locationIdentifier An identifier for a particular location within the client app
     * @return A link string
     */
    private String getLink(String locationIdentifier)
     {
         return "https://www.mathworks.com/" + getOwnerIdentifier() + "_" + locationIdentifier + "_" + getClientIdentifier() + "_" + getReleaseIdentifier();
     }

}
