package com.torvevia.sdk.utils.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.holder.BooleanHolder;
import com.sap.tracelog.Scope;

/**
 * Stand-in for the SDK utilities' trace helper: opens a per-thread trace scope around a traced
 * call unless one is open already.
 */
public final class TraceHelper
{
    private static final ILogger LOG = LoggerManager.getLogger( "com.torvevia.sdk.utils.internal.TraceHelper" );

    /**
     * Opens the scope "className.methodName" when none is open on this thread; setBySDK tells
     * whether this call opened it.
     */
    public static Scope.Scoper push( String className, String methodName, BooleanHolder setBySDK )
    {
        setBySDK.value = Scope.current() == null;
        if ( !setBySDK.value ) return null;

        LOG.debug( "enter " + className + "." + methodName, null );
        return Scope.open( className + "." + methodName );
    }

    public static void pop( Scope.Scoper scoper, BooleanHolder setBySDK )
    {
        if ( !setBySDK.value ) return;

        scoper.close();
        LOG.debug( "exit", null );
    }
}
