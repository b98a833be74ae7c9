/*
 * A marker that extends IEnterpriseSession with nothing added; EnterpriseSession implements it.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.framework.IEnterpriseSession;

public interface IEnterpriseSession2 extends IEnterpriseSession
{
}
