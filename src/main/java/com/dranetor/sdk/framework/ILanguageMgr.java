/*
 * Locale queries; getEffectiveInstalledLocale maps a wanted locale onto an installed one, which is
 * how EnterpriseSession resolves preferred viewing locales.
 */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;
import java.util.Locale;

public interface ILanguageMgr
{
    public List getSupportedLocales();

    public List getInstalledLocales() throws SDKException;

    public Locale getEffectiveInstalledLocale( Locale locale ) throws SDKException;
}
