/*
 * A wrapped service; EnterpriseSession returns the CMS's answer word through getInternalService.
 */
package com.dranetor.sdk.framework;

/**
 * A service from IEnterpriseSession.getService.
 */
public interface IService
{
    public Object getInternalService();
}
