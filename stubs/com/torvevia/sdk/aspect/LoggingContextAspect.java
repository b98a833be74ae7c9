package com.torvevia.sdk.aspect;

import org.aspectj.runtime.internal.CFlowCounter;

/**
 * Stand-in for the woven logging-context aspect: its control-flow counter is AspectJ's real
 * CFlowCounter, and it has one instance.
 */
public class LoggingContextAspect
{
    public static final CFlowCounter ajc$cflowCounter$0 = new CFlowCounter();

    private static final LoggingContextAspect s_instance = new LoggingContextAspect();

    public static LoggingContextAspect aspectOf()
    {
        return s_instance;
    }
}
