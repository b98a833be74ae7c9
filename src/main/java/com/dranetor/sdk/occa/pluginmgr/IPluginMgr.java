package com.dranetor.sdk.occa.pluginmgr;

/**
 * The session's plug-in manager.
 */
public interface IPluginMgr
{
}
