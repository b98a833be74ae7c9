/*
 * Wraps a version number and derives the major release from it by integer division, so 1420 gives
 * 14 and 1499 gives 14 too.
 */
package com.dranetor.sdk.framework;

/**
 * An enterprise version made from its number, the release times 100 (see
 * IEnterpriseSession.CeEnterpriseVersion).
 */
public class EnterpriseVersion
{
    private final int m_version;

    public EnterpriseVersion( int version )
    {
        m_version = version;
    }

    public int getMajor()
    {
        return m_version / 100;
    }
}
