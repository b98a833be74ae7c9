/*
 * The public field starts false, and the caller reads it after the callee returns.
 */
package com.dranetor.celib.holder;

/**
 * Holds a boolean that a callee fills in for its caller.
 */
public final class BooleanHolder
{
    public boolean value;
}
