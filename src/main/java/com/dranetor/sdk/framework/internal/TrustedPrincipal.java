/*
 * Holds the name, password and CMS name that createTrustedPrincipalEx builds. cmsName is null when
 * a two-argument overload made the principal.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.framework.ITrustedPrincipal;

class TrustedPrincipal implements ITrustedPrincipal
{
    private final String m_name;
    private final String m_password;
    private final String m_cmsName;

    TrustedPrincipal( String name, String password, String cmsName )
    {
        m_name = name;
        m_password = password;
        m_cmsName = cmsName;
    }

    public String getName()
    {
        // This is the name that java.security.Principal requires of every principal.
        return m_name;
    }

    public String getPassword()
    {
        return m_password;
    }

    public String getCMSName()
    {
        return m_cmsName;
    }
}
